/*
 * Lazily creates one JProgressDialog for the given context and shows or dismisses it. Calling show
 * or stop again is harmless.
 */
package com.bradara.isite.utils;

import android.app.Activity;
import android.content.Context;

import com.bradara.isite.view.JProgressDialog;

/**
 * Shows and hides one JProgressDialog for the given screen.
 */
public class CustomProgressService {
	private Context context;
	private JProgressDialog progressDialog;

	public CustomProgressService(Context context) {
		this.context = context;
	}

	public void startProgressDialog() {
		// Nothing is shown for an Activity that is already finishing, since its window is going
		// away.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Created once and reused by every later show and dismiss.
		if (progressDialog == null) {
			progressDialog = JProgressDialog.createDialog(context);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void stopProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
