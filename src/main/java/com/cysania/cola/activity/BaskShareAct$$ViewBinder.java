/*
 * Generated ButterKnife binder that fills the six view fields of BaskShareAct from the layout when
 * bound and sets them back to null when unbound.
 */
package com.cysania.cola.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysania.cola.R;
import com.rensafen.common.widget.ListView.XListView;

public class BaskShareAct$$ViewBinder<T extends BaskShareAct>
implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T t, Object object) {
    // Each lookup uses findRequiredView, so a layout that lacks any of these ids fails when bind
    // runs. castView checks each view against its field type, such as XListView for mGridView.
    t.mbt_back = (ImageView)finder.castView((View)finder.findRequiredView(object, R.id.bt_base_top_back, "field 'mbt_back'"), R.id.bt_base_top_back, "field 'mbt_back'");
    t.mtv_promt = (TextView)finder.castView((View)finder.findRequiredView(object, R.id.tv_content_promt, "field 'mtv_promt'"), R.id.tv_content_promt, "field 'mtv_promt'");
    t.mtv_title = (TextView)finder.castView((View)finder.findRequiredView(object, R.id.tv_base_top_title, "field 'mtv_title'"), R.id.tv_base_top_title, "field 'mtv_title'");
    t.miv_animation = (ProgressBar)finder.castView((View)finder.findRequiredView(object, R.id.iv_content_animation, "field 'miv_animation'"), R.id.iv_content_animation, "field 'miv_animation'");
    t.mGridView = (XListView)finder.castView((View)finder.findRequiredView(object, R.id.lv_base_listview, "field 'mGridView'"), R.id.lv_base_listview, "field 'mGridView'");
    t.mll_refresh = (LinearLayout)finder.castView((View)finder.findRequiredView(object, R.id.ll_content_refresh, "field 'mll_refresh'"), R.id.ll_content_refresh, "field 'mll_refresh'");
  }

  @Override
  public void unbind(T t) {
    // Nulling the fields lets go of the views, so the activity must not use them after unbind.
    t.mbt_back = null;
    t.mtv_promt = null;
    t.mtv_title = null;
    t.miv_animation = null;
    t.mGridView = null;
    t.mll_refresh = null;
  }
}
