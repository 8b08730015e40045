/*
 * Stateless helpers for the pay screens. setItemVisible toggles a pay-way row together with its
 * divider. bindPayment writes a PayWay's title, description and logo into the given views and
 * returns its method code.
 */
package com.cysania.cola.actions;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysania.cola.bean.AlipayConfigBean;
import com.rensafen.common.util.ImageLoader;

/**
 * Fills the pay-way rows of the pay screen from the config.
 */
public class PaymentViewBinder {

	/**
	 * Shows or hides a pay-way row together with its divider line.
	 */
	public void setItemVisible(LinearLayout item, TextView line, Boolean visible) {
		// visible is a Boolean, so a null value throws NullPointerException on unboxing.
		int visibility = visible ? View.VISIBLE : View.GONE;
		item.setVisibility(visibility);
		line.setVisibility(visibility);
	}

	/**
	 * Sets the row's name, description and (when a logo view and an image are given) logo. Texts
	 * the config leaves empty keep the layout's own.
	 *
	 * @return the pay method of the row (爱贝 401/403), 0 when none
	 */
	public int bindPayment(AlipayConfigBean.PayWay way, TextView name, TextView desc, ImageView logo) {
		if (way == null) {
			return 0;
		}
		if (!TextUtils.isEmpty(way.title)) {
			name.setText(way.title);
		}
		if (!TextUtils.isEmpty(way.desc)) {
			desc.setText(way.desc);
		}
		if (logo != null && !TextUtils.isEmpty(way.img)) {
			// A new ImageLoader is made on each call, from the logo view's own context.
			new ImageLoader(logo.getContext()).display(logo, way.img);
		}
		return way.method;
	}
}
