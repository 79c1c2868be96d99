package com.jj.tool.validate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Validates an EditText using numbers, including integers, longs, floats, or doubles.
 * </p>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NumberRule {

    double gt() default Double.MAX_VALUE;

    double lt() default Double.MIN_VALUE;

    double eq() default Double.MAX_VALUE;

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

    /**
     * The type of numbers to check.
     */
    NumberType type();

    public static enum NumberType {
        INTEGER,
        LONG,
        FLOAT,
        DOUBLE
    }
}
