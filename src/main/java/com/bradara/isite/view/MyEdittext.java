package com.bradara.isite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The edit box the forms declare in their layouts. Callers use it as a plain EditText.
 */
public class MyEdittext extends EditText {

	public MyEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
