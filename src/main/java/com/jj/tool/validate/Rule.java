package com.jj.tool.validate;

import android.view.View;

/**
 * 
 * <p>
 * Rules validate views and hold the message to show when validation fails.
 * </p>
 * 
 */
public abstract class Rule<T extends View> {

    private String mFailureMessage;

    public Rule(String failureMessage) {
        mFailureMessage = failureMessage;
    }

    public String getFailureMessage() {
        return mFailureMessage;
    }

    public void setFailureMessage(String failureMessage) {
        mFailureMessage = failureMessage;
    }

    public abstract boolean isValid(T value);
}
