package com.jj.tool.validate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Rule for views that can be checked or not, such as a Radio Button or a
 * Check Box.
 * </p>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Checked {

    /**
     * What this rule will check for. If set to true, then the view(s) must be
     * checked. If set to false, then the view(s) must not be checked.
     */
    public boolean checked() default true;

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
