/*
 * Pairs a Validator with the text it checks: either an EditText, read when the form is validated,
 * or a fixed literal string. Each constructor sets only one of the two and leaves the other null,
 * and FormValidator tells them apart by the null input. isInputEmpty treats a rule with no
 * EditText as empty.
 */
package com.cysania.cola.validation;

import android.text.TextUtils;
import android.widget.EditText;

public class ValidationRule {

	private EditText input;
	private String literalText;
	private Validator validator;
	
	public ValidationRule(EditText input, Validator validator) {
		this.input = input;
		this.validator = validator;
	}

	public ValidationRule(String literalText, Validator validator) {
		this.literalText = literalText;
		this.validator = validator;
	}

	public String getLiteralText() {
		return this.literalText;
	}

	public EditText getInput() {
		return input;
	}
	
	public ValidationRule setInput(EditText input) {
		this.input = input;
		return this;
	}

	public Validator getValidator() {
		return validator;
	}
	
	public ValidationRule setValidator(Validator validator) {
		this.validator = validator;
		return this;
	}
	
	public boolean isInputEmpty() {
		return input == null || TextUtils.isEmpty(input.getText());
	}
	
}
