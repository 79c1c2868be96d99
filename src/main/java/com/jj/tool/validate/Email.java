package com.jj.tool.validate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Validates an EditText as an email address.
 * </p>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Email {

    /**
     * The error message to be shown if the rule fails.
     */
    public String message() default "";

    /**
     * The error message resource to be shown if the rule fails.
     */
    public int messageResId() default 0;

    /**
     * The order this rule was registered in.
     */
    int order();

}
