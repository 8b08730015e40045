/*
 * Looks up the three TextViews of a balance row by layout id and stores them in the holder's
 * fields, throwing if any is absent or of the wrong type; unbind sets the same fields back to
 * null.
 */
package com.cysania.cola.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysania.cola.R;

/**
 * Comment：余额适配器  Holder 的viewBind
 */
public class BalanceAdapter$ViewHolder$$ViewBinder<T extends BalanceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted "field '...'" text appears only in the error message when a lookup or cast fails;
     * the assignment target is the field that receives the view.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_balance_status, "field 'tv_status'");
        target.tv_status = finder.castView(view, R.id.tv_balance_status, "field 'tv_status'");
        view = finder.findRequiredView(source, R.id.tv_balance_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_balance_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_balance_money, "field 'tv_money'");
        target.tv_money = finder.castView(view, R.id.tv_balance_money, "field 'tv_money'");
    }

    @Override public void unbind(T target) {
        target.tv_status = null;
        target.tv_time = null;
        target.tv_money = null;
    }
}
