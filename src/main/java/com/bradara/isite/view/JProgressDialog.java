package com.bradara.isite.view;

import android.app.Dialog;
import android.content.Context;

import com.solsalor.isite.R;

/**
 * The busy indicator shown while a request runs: a spinner and a short text in a floating window
 * without a title.
 */
public class JProgressDialog extends Dialog {

	private JProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Builds the dialog without showing it. Callers show and dismiss it around their request, and
	 * may still make it cancelable.
	 */
	public static JProgressDialog createDialog(Context context) {
		JProgressDialog dialog = new JProgressDialog(context, R.style.dialog);
		dialog.setContentView(R.layout.jprogress_dialog);
		// A tap beside the box must not close it while the request is still running.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

}
