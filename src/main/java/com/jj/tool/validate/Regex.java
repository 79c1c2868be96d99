package com.jj.tool.validate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Makes sure the value of the EditText(s) matches the given regex pattern.
 * </p>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Regex {

    /**
     * The regular expression the EditText(s) value should be compared with.
     */
    String pattern() default ".";

    /**
     * The error message to be shown if the rule fails.
     */
    public String message() default "";

    /**
     * The error message resource to be shown if the rule fails.
     */
    public int messageResId() default 0;

    /**
     * The regular expression resource the EditText(s) value should be compared with.
     */
    public int patternResId() default 0;

    /**
     * The order this rule was registered in.
     */
    int order();

    /**
     * If true, then the value of the EditText(s) will be trimmed before matching it.
     */
    boolean trim() default true;

}
