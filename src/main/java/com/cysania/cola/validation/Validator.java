/*
 * Base for the form checks; validate returns whether content passes.
 */
package com.cysania.cola.validation;

public abstract class Validator extends BaseValidator {

    public abstract boolean validate(String content);
}
