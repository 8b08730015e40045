/*
 * Looks up the six views of a shared-record row (five TextViews and the RelativeLayout wrapping
 * the content) by layout id and assigns them to the holder's fields, throwing if any is missing or
 * mistyped; unbind sets the same six fields back to null.
 */
package com.cysania.cola.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysania.cola.R;

/**
 * Comment：晒单记录  适配器Holder 的viewBind
 */
public class BaskRecordAdapter$ViewHolder$$ViewBinder<T extends BaskRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when source has no view with the id and castView fails when the type
     * does not match; both name the field from the quoted text.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_bask_record_reason, "field 'tv_reason'");
        target.tv_reason = finder.castView(view, R.id.tv_bask_record_reason, "field 'tv_reason'");
        view = finder.findRequiredView(source, R.id.tv_bask_record_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_bask_record_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.tv_bask_record_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_bask_record_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_bask_record_status, "field 'tv_status'");
        target.tv_status = finder.castView(view, R.id.tv_bask_record_status, "field 'tv_status'");
        // rl_content is the layout the adapter attaches its status-dependent click listener to.
        view = finder.findRequiredView(source, R.id.rl_bask_record_content, "field 'rl_content'");
        target.rl_content = finder.castView(view, R.id.rl_bask_record_content, "field 'rl_content'");
        view = finder.findRequiredView(source, R.id.tv_bask_record_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_bask_record_title, "field 'tv_title'");
    }

    @Override public void unbind(T target) {
        target.tv_reason = null;
        target.tv_content = null;
        target.tv_time = null;
        target.tv_status = null;
        target.rl_content = null;
        target.tv_title = null;
    }
}
