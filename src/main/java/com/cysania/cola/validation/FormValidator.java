/*
 * Holds an ordered list of ValidationRule entries and checks them as one form. watchInputs
 * attaches a FormWatcher to each rule's input, so every edit calls refreshSubmitState. That method
 * disables rootView while any rule's input is empty and enables it otherwise. validate runs the
 * rules in the order they were added and stops at the first false, so only that rule's toast
 * appears.
 */
package com.cysania.cola.validation;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

public class FormValidator {

	private View rootView;
	private ArrayList<ValidationRule> rules;
	
	public FormValidator() {
		bindView(null);
	}
	
	public FormValidator(View rootView) {
		bindView(rootView);
	}
	
	private void bindView(View rootView) {
		this.rootView = rootView;
		rules = new ArrayList<ValidationRule>();
	}
	
	public FormValidator setRootView(View rootView) {
		this.rootView = rootView;
		return this;
	}
	
	public View getRootView() {
		return rootView;
	}
	
	public FormValidator addRule(ValidationRule rule) {
		rules.add(rule);
		return this;
	}
	
	public FormValidator watchInputs() {
		for (ValidationRule rule : rules) {
			if (rule.getInput() == null) {
				break;
			}
			rule.getInput().addTextChangedListener(new FormWatcher(this));
		}
		return this;
	}
	
	protected void refreshSubmitState() {
		for (ValidationRule rule : rules) {
			if (rootView == null) {
				break;
			}
			if (rule.isInputEmpty()) {
				rootView.setEnabled(false);
				break;
			}else {
				if (!rootView.isEnabled()) {
					rootView.setEnabled(true);
				}
			}
		}
	}
	
	public boolean validate() {
		for (ValidationRule rule : rules) {
			// A rule that lacks an input or a validator ends the loop with its own result. Empty
			// literal text, or no validator at all, counts as passing.
			if (rule.getValidator() == null || rule.getInput() == null) {
				String content = rule.getLiteralText();
				return TextUtils.isEmpty(content) || rule.getValidator() == null ? true : rule.getValidator().validate(content);
			}
			if (!rule.getValidator().validate(rule.getInput().getText().toString())) {
				return false;
			}
		}
		return true;
	}
}
