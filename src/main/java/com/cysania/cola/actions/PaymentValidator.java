/*
 * Collects pay-way check boxes and reports whether any of them is checked. With no boxes added it
 * is never valid.
 */
package com.cysania.cola.actions;

import android.widget.CheckBox;

import java.util.ArrayList;

/**
 * A payment can be made once one of the pay-way check boxes is checked.
 */
public class PaymentValidator {
	private ArrayList<CheckBox> boxes = new ArrayList<CheckBox>();

	public PaymentValidator add(CheckBox box) {
		boxes.add(box);
		return this;
	}

	public boolean isValid() {
		for (CheckBox box : boxes) {
			if (box.isChecked()) {
				return true;
			}
		}
		return false;
	}
}
