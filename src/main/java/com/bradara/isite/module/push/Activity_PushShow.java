/*
 * Shows a pushed message in a window with no title bar and closes when the user confirms it.
 * onCreate reads the "content" intent extra, initView puts it into the text view after a run of
 * leading spaces, and a click on the yes button ends the activity.
 */
package com.bradara.isite.module.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solsalor.isite.R;

public class Activity_PushShow extends Activity implements OnClickListener {
	private Button button_yes;
	TextView text_pushContent;
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature can only be requested before any content is set, so this must stay
		// ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_push_show);
		content = getIntent().getStringExtra("content");
		
		initView();
	}

	private void initView() {
		button_yes = (Button) findViewById(R.id.button_yes);
		text_pushContent = (TextView) findViewById(R.id.text_pushContent);
		button_yes.setOnClickListener(this);
		text_pushContent.setText("        "+content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_yes:
			finish();
			break;
		}
	}

}
