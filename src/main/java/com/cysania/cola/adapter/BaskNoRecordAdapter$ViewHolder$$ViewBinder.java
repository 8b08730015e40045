/*
 * Resolves the eleven views of a row for a won record not yet shared (seven TextViews, three
 * Buttons and one ImageView) by layout id and assigns each to the holder field of the same name.
 * bind throws on the first id that is absent from the source or whose view does not match the
 * field type. unbind nulls exactly the fields bind set.
 */
package com.cysania.cola.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysania.cola.R;

/**
 * Comment：未晒单记录适配器Holder 的viewBind
 */
public class BaskNoRecordAdapter$ViewHolder$$ViewBinder<T extends BaskNoRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls finds the view by id inside source, throwing with the quoted field name
     * if it is absent, then casts it to the field's declared type; the pairs are independent of
     * each other, so their order does not matter.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_nobask_record_total, "field 'tv_total'");
        target.tv_total = finder.castView(view, R.id.tv_nobask_record_total, "field 'tv_total'");
        view = finder.findRequiredView(source, R.id.tv_nobask_record_join, "field 'tv_join'");
        target.tv_join = finder.castView(view, R.id.tv_nobask_record_join, "field 'tv_join'");
        view = finder.findRequiredView(source, R.id.tv_nobask_record_status, "field 'tv_status'");
        target.tv_status = finder.castView(view, R.id.tv_nobask_record_status, "field 'tv_status'");
        view = finder.findRequiredView(source, R.id.bt_nobask_record_logistics, "field 'bt_logistics'");
        target.bt_logistics = finder.castView(view, R.id.bt_nobask_record_logistics, "field 'bt_logistics'");
        view = finder.findRequiredView(source, R.id.iv_nobask_record_img, "field 'iv_image'");
        target.iv_image = finder.castView(view, R.id.iv_nobask_record_img, "field 'iv_image'");
        view = finder.findRequiredView(source, R.id.tv_nobask_record_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_nobask_record_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.bt_nobask_record_address, "field 'bt_address'");
        target.bt_address = finder.castView(view, R.id.bt_nobask_record_address, "field 'bt_address'");
        view = finder.findRequiredView(source, R.id.tv_nobask_record_type, "field 'tv_type'");
        target.tv_type = finder.castView(view, R.id.tv_nobask_record_type, "field 'tv_type'");
        view = finder.findRequiredView(source, R.id.tv_nobask_record_winner, "field 'tv_winnumber'");
        target.tv_winnumber = finder.castView(view, R.id.tv_nobask_record_winner, "field 'tv_winnumber'");
        view = finder.findRequiredView(source, R.id.tv_nobask_record_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_nobask_record_time, "field 'tv_time'");
        // The field bt_sure is bound to the id bt_nobask_record_return, so field and id names
        // differ here; the adapter relabels and restyles this button on every row.
        view = finder.findRequiredView(source, R.id.bt_nobask_record_return, "field 'bt_sure'");
        target.bt_sure = finder.castView(view, R.id.bt_nobask_record_return, "field 'bt_sure'");
    }

    /**
     * Clears every field that bind assigned, so a holder kept after its row is discarded no longer
     * holds those views through these fields.
     */
    @Override public void unbind(T target) {
        target.tv_total = null;
        target.tv_join = null;
        target.tv_status = null;
        target.bt_logistics = null;
        target.iv_image = null;
        target.tv_title = null;
        target.bt_address = null;
        target.tv_type = null;
        target.tv_winnumber = null;
        target.tv_time = null;
        target.bt_sure = null;
    }
}
