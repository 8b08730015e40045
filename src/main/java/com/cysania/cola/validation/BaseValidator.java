package com.cysania.cola.validation;

/**
 * Root of the form validators.
 */
public abstract class BaseValidator {
}
