/*
 * Builds a TextWatcher that caps an EditText at limit characters. The caller must register it with
 * addTextChangedListener. After each edit it either records the text as the last accepted value
 * or, when it is too long, shows a JToast and puts the last accepted text back.
 */
package com.jj.tool.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jj.tool.pop.JToast;

public class JEditTextTool {
	/**
	 * 限制editText可输入的最大字数
	 * 
	 * @param context
	 * @param view
	 *            EditText组件
	 * @param limit
	 *            允许输入的最大字数
	 * @return TextWatcher 供委托EditText组件的addTextChangedListener(watcher)
	 */
	public static TextWatcher getLimitNumberTextWatcher(Context context, EditText view,
			int limit) {
		final Context temp_context = context;
		final EditText view_watcher = view;
		final int limit_watcher=limit;
		TextWatcher watcher = new TextWatcher() {

			// The last text that fit the limit. It starts empty, so if the very first change is
			// already over the limit, the field is cleared.
			String temp = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {				
			    final String content=view_watcher.getText().toString();
				int titleNum = content.length();
				// With limit 5, "abcde" is accepted. Typing "f" gives length 6, which triggers the
				// toast and restores "abcde".
				if (titleNum > limit_watcher) {
					JToast.show(temp_context, "输入的字数不能超过"
							+ limit_watcher);
					// setText calls afterTextChanged again. The restored text is within the limit,
					// so that nested call only stores it in temp and does not loop. The cursor is
					// then moved to the end.
					view_watcher.setText(temp);
					view_watcher.setSelection(temp.length());
				} else {
					temp = s.toString();
				}
			}
		};
		return watcher;
	}
}
