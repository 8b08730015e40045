/*
 * Binds six views of the goods category screen into fields of a GoodsSortAct: bind looks each id
 * up in the source, casts the view to the field's type and assigns it, and unbind sets the same
 * six fields back to null.
 */
package com.cysania.cola.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysania.cola.R;
import com.rensafen.common.widget.SlideTabListView;

public class GoodsSortAct$$ViewBinder<T extends GoodsSortAct> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is absent from the source, and the quoted field name is used
   * in that error message, so a layout that drops any of these ids stops binding at that view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stb_goods_kind_bar, "field 'mslv_kind'");
    target.mslv_kind = finder.castView(view, R.id.stb_goods_kind_bar, "field 'mslv_kind'");
    view = finder.findRequiredView(source, R.id.et_goods_list_search, "field 'met_search'");
    target.met_search = finder.castView(view, R.id.et_goods_list_search, "field 'met_search'");
    view = finder.findRequiredView(source, R.id.sv_goods_kind_content, "field 'msv_content'");
    target.msv_content = finder.castView(view, R.id.sv_goods_kind_content, "field 'msv_content'");
    view = finder.findRequiredView(source, R.id.ll_goods_kind_content, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_goods_kind_content, "field 'mll_content'");
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'");
    target.mbt_back = finder.castView(view, R.id.bt_base_top_back, "field 'mbt_back'");
  }

  /**
   * Nulls only the fields set in bind, so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.mslv_kind = null;
    target.met_search = null;
    target.msv_content = null;
    target.mll_content = null;
    target.mtv_title = null;
    target.mbt_back = null;
  }
}
