package com.bradara.isite.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.solsalor.isite.R;

/**
 * The photo menu that slides up from the bottom of a form. Its buttons are chosen by the digits of
 * control: 1 look at the photo, 2 take a photo, 3 pick one from the gallery, 4 delete it. For
 * example "234" offers take, pick and delete, and "1" only lets the photo be viewed. The caller's
 * listener gets the clicks of these buttons and tells them apart by id; cancel only closes the menu.
 * It holds its PopupWindow rather than being one: callers pass findViewById(...) straight to
 * showAtLocation, which the platform's hidden showAtLocation(IBinder, ...) overload would make
 * ambiguous.
 */
public class PicPopupWindow {

	private PopupWindow popupWindow;
	private View mMenuView;

	public PicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String control) {
		popupWindow = new PopupWindow(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pic_popup_window, null);

		initButton(R.id.btn_look_photo, '1', control, itemsOnClick);
		initButton(R.id.btn_take_photo, '2', control, itemsOnClick);
		initButton(R.id.btn_pick_photo, '3', control, itemsOnClick);
		initButton(R.id.btn_delete_photo, '4', control, itemsOnClick);
		Button btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		popupWindow.setContentView(mMenuView);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with a background, so a touch outside the menu or the back key closes it.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Shows the button only when its digit is in control.
	 */
	private void initButton(int id, char digit, String control, View.OnClickListener itemsOnClick) {
		Button button = (Button) mMenuView.findViewById(id);
		if (control.indexOf(digit) != -1) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(itemsOnClick);
		} else {
			button.setVisibility(View.GONE);
		}
	}

}
