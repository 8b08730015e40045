/*
 * Copies the views of one winning-order row into the fields of PrizeRecordAdapter.ViewHolder and
 * clears them again, under ButterKnife's ViewBinder contract. bind looks up each view by id,
 * requires it to exist and casts it to the field's declared type. unbind sets every field back to
 * null. The ButterKnife.bind call in the ViewHolder constructor is what reaches this class. Each
 * id here must match the @Bind annotation on the same field there.
 */
package com.cysania.cola.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class PrizeRecordAdapter$ViewHolder$$ViewBinder<T extends PrizeRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, and the quoted field
   * description names the culprit in that error. castView then converts the view to the field's
   * type, which is inferred from the assignment target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The lines do not follow the layout's order and each lookup is independent. A new @Bind field
    // only needs its own line here and a matching line in unbind.
    target.tv_progress2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_prize_record_progress2, "field 'tv_progress2'"), R.id.tv_prize_record_progress2, "field 'tv_progress2'");
    target.iv_progress4 = finder.castView((View) finder.findRequiredView(source, R.id.iv_prize_record_progress4, "field 'iv_progress4'"), R.id.iv_prize_record_progress4, "field 'iv_progress4'");
    target.ll_gray = finder.castView((View) finder.findRequiredView(source, R.id.ll_prize_record_gray, "field 'll_gray'"), R.id.ll_prize_record_gray, "field 'll_gray'");
    target.iv_progress2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_prize_record_progress2, "field 'iv_progress2'"), R.id.iv_prize_record_progress2, "field 'iv_progress2'");
    target.tv_progress3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_prize_record_progress3, "field 'tv_progress3'"), R.id.tv_prize_record_progress3, "field 'tv_progress3'");
    target.iv_progress3 = finder.castView((View) finder.findRequiredView(source, R.id.iv_prize_record_progress3, "field 'iv_progress3'"), R.id.iv_prize_record_progress3, "field 'iv_progress3'");
    target.tv_join = finder.castView((View) finder.findRequiredView(source, R.id.tv_prize_record_join, "field 'tv_join'"), R.id.tv_prize_record_join, "field 'tv_join'");
    target.tv_progress4 = finder.castView((View) finder.findRequiredView(source, R.id.tv_prize_record_progress4, "field 'tv_progress4'"), R.id.tv_prize_record_progress4, "field 'tv_progress4'");
    target.iv_image = finder.castView((View) finder.findRequiredView(source, R.id.iv_prize_record_img, "field 'iv_image'"), R.id.iv_prize_record_img, "field 'iv_image'");
    target.tv_progress1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_prize_record_progress1, "field 'tv_progress1'"), R.id.tv_prize_record_progress1, "field 'tv_progress1'");
    target.tv_winnumber = finder.castView((View) finder.findRequiredView(source, R.id.tv_prize_record_winner, "field 'tv_winnumber'"), R.id.tv_prize_record_winner, "field 'tv_winnumber'");
    target.iv_progress1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_prize_record_progress1, "field 'iv_progress1'"), R.id.iv_prize_record_progress1, "field 'iv_progress1'");
    target.tv_red = finder.castView((View) finder.findRequiredView(source, R.id.tv_prize_record_red, "field 'tv_red'"), R.id.tv_prize_record_red, "field 'tv_red'");
    target.rl_content = finder.castView((View) finder.findRequiredView(source, R.id.rl_prize_record_content, "field 'rl_content'"), R.id.rl_prize_record_content, "field 'rl_content'");
    target.tv_reward = finder.castView((View) finder.findRequiredView(source, R.id.tv_prize_record_reward, "field 'tv_reward'"), R.id.tv_prize_record_reward, "field 'tv_reward'");
    // ll_text is the one field whose id carries the win_record prefix rather than prize_record.
    // The row layout must still define that id or bind fails.
    target.ll_text = finder.castView((View) finder.findRequiredView(source, R.id.ll_win_record_text, "field 'll_text'"), R.id.ll_win_record_text, "field 'll_text'");
    target.ll_right = finder.castView((View) finder.findRequiredView(source, R.id.ll_prize_record_right, "field 'll_right'"), R.id.ll_prize_record_right, "field 'll_right'");
    // bt_sure takes the bt_prize_record_return view. PrizeRecordAdapter sets its text, colour,
    // background and listener per status.
    target.bt_sure = finder.castView((View) finder.findRequiredView(source, R.id.bt_prize_record_return, "field 'bt_sure'"), R.id.bt_prize_record_return, "field 'bt_sure'");
    target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_prize_record_title, "field 'tv_title'"), R.id.tv_prize_record_title, "field 'tv_title'");
    target.tv_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_prize_record_time, "field 'tv_time'"), R.id.tv_prize_record_time, "field 'tv_time'");
  }

  /**
   * Sets all twenty fields to null so the holder stops referencing the row's views. Any field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tv_progress2 = null;
    target.iv_progress4 = null;
    target.ll_gray = null;
    target.iv_progress2 = null;
    target.tv_progress3 = null;
    target.iv_progress3 = null;
    target.tv_join = null;
    target.tv_progress4 = null;
    target.iv_image = null;
    target.tv_progress1 = null;
    target.tv_winnumber = null;
    target.iv_progress1 = null;
    target.tv_red = null;
    target.rl_content = null;
    target.tv_reward = null;
    target.ll_text = null;
    target.ll_right = null;
    target.bt_sure = null;
    target.tv_title = null;
    target.tv_time = null;
  }
}
