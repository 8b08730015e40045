/*
 * Looks up the eight views of a share row by layout id and casts each to its field's type: five
 * TextViews, an ImageView for the level, a CircleImageView avatar and the RelativeLayout body.
 * bind stores them in the holder and throws on the first id that is missing or mistyped. unbind
 * resets all eight fields to null.
 */
package com.cysania.cola.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysania.cola.R;
import com.rensafen.common.widget.CircleImageView;

/**
 * Comment：晒单分享 Holder 的viewBind
 */
public class BaskShareAdapter$ViewHolder$$ViewBinder<T extends BaskShareAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when source has no view with the id, and castView throws when the
     * view is not the field's type, each naming the field from the quoted text, so a layout
     * missing one of these ids fails at bind time rather than later.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_bask_share_status, "field 'tv_status'");
        target.tv_status = finder.castView(view, R.id.tv_bask_share_status, "field 'tv_status'");
        view = finder.findRequiredView(source, R.id.iv_bask_share_level, "field 'iv_level'");
        target.iv_level = finder.castView(view, R.id.iv_bask_share_level, "field 'iv_level'");
        view = finder.findRequiredView(source, R.id.tv_bask_share_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_bask_share_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.rl_bask_share_content, "field 'rl_body'");
        target.rl_body = finder.castView(view, R.id.rl_bask_share_content, "field 'rl_body'");
        view = finder.findRequiredView(source, R.id.tv_bask_share_nickname, "field 'tv_nickname'");
        target.tv_nickname = finder.castView(view, R.id.tv_bask_share_nickname, "field 'tv_nickname'");
        // The field type is CircleImageView, so the layout must use that widget for this id or the
        // cast fails.
        view = finder.findRequiredView(source, R.id.rv_bask_share_head, "field 'rv_head'");
        target.rv_head = finder.castView(view, R.id.rv_bask_share_head, "field 'rv_head'");
        view = finder.findRequiredView(source, R.id.tv_bask_share_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_bask_share_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.tv_bask_share_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_bask_share_title, "field 'tv_title'");
    }

    @Override public void unbind(T target) {
        target.tv_status = null;
        target.iv_level = null;
        target.tv_time = null;
        target.rl_body = null;
        target.tv_nickname = null;
        target.rv_head = null;
        target.tv_content = null;
        target.tv_title = null;
    }
}
