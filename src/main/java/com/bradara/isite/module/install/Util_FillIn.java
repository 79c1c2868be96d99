/*
 * Binds the rows of a dynamic fill-in form. Each JSON object in the item array describes one row,
 * and initView picks a layout for the given style code, fills it and wires up its inputs. Input
 * rows are backed by one or more FillinChlidBean records in a local ORMLite table, keyed by the
 * parent FillinBean id and the item's itemID. initCreateInstallChildBean creates those records on
 * first display, and getInstallChildbean and getInstallChildbean_Style8 read them back. Text
 * watchers write each edit straight to the database: updateInstallChildValue and
 * updateInstallChildRemark handle single-value rows, and the AutoSave classes handle table styles
 * 11, 14, 15 and 16, whose per-sector values are stored as Gson JSON and restored by the
 * recoverTableValue methods. Static fields carry shared state across calls (two cached DAOs, the
 * last tapped image row and the last picker date), and a record must exist before it is read,
 * because lookups return the first query result.
 */
package com.bradara.isite.module.install;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.bradara.isite.domain.Style16Bean;
import com.bradara.isite.domain.Style8Bean;
import com.bradara.isite.module.install.ViewHolderStyle.ViewHolder_Style0;
import com.bradara.isite.module.install.ViewHolderStyle.ViewHolder_Style1;
import com.bradara.isite.module.install.ViewHolderStyle.ViewHolder_Style14;
import com.bradara.isite.module.install.ViewHolderStyle.ViewHolder_Style15;
import com.bradara.isite.module.install.ViewHolderStyle.ViewHolder_Style16;
import com.bradara.isite.module.install.ViewHolderStyle.ViewHolder_Style3;
import com.bradara.isite.module.install.ViewHolderStyle.ViewHolder_Style456;
import com.bradara.isite.module.install.ViewHolderStyle.ViewHolder_Style7;
import com.bradara.isite.module.install.ViewHolderStyle.ViewHolder_Style8;
import com.bradara.isite.module.install.ViewHolderStyle.ViewHolder_Style9;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.MyEdittext;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.LocActivity3;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check silenced here flags findViewById calls that look copied, such as the same id cast
 * to different types; ids like label_TextView and content_EditText are looked up in several switch
 * cases, each on a different inflated layout.
 */
@SuppressLint("CutPasteId")
public class Util_FillIn {
	/**
	 * Together with day1 and year1, holds the date the picker opened on or last returned. The
	 * month is zero-based, as Calendar.MONTH and DatePicker give it. The click handler of a date
	 * row resets all three to today, and MydateSetListener.onDateSet overwrites them with the
	 * chosen date.
	 */
	protected static int month1;
	/**
	 * Child-record DAO cache, filled lazily by getInstallChildDao. The query helpers also reassign
	 * it from that getter before each query, so after the first call it keeps the same instance.
	 */
	static Dao<FillinChlidBean, Integer> dao_InstallChlid;
	/**
	 * Parent-record DAO cache, filled lazily by getInstallParentDao; nothing else in this class
	 * writes it.
	 */
	static Dao<FillinBean, Integer> dao_InstallParent;
	/**
	 * Day of month paired with month1 and year1; see month1.
	 */
	protected static int day1;
	/**
	 * Four-digit year paired with month1 and day1; see month1.
	 */
	protected static int year1;

	/**
	 * List position of the image row tapped most recently, written just before showPic is called
	 * in the -1, 8 and 12 cases. It is public and static so that it outlives the click, and
	 * nothing here resets it.
	 */
	public static int postion;

	/**
	 * Returns the row view for one form item. When convertView is non-null its tag is cast to the
	 * holder type of this style, so the caller must only pass a view that was built for the same
	 * style. installChildBeans is only tested for null: null means the report is new and backing
	 * records may have to be created, and any other value means they are read back. A false
	 * isEnable turns off the row's inputs. Missing keys in the item object raise JSONException to
	 * the caller.
	 */
	public static View initView(final int position, final JSONArray jsonArray,
			final LayoutInflater layoutInflater,
			final List<FillinChlidBean> installChildBeans,
			final FillinBean installParentBean, View convertView,
			final int style,
			final int reportType, final int page, boolean isEnable)
			throws JSONException {
		System.out.println("postion:" + position + "  style:" + style);
		FillinChlidBean installChlidBean;
		// Style codes as handled below: -1 image with remark, 0 and 9 title, 1 single text, 2 text
		// plus remark, 3 to 5 selection plus remark, 6 and 7 plain text, 8 and 12 image without
		// remark, 10 date or selection, 11, 14, 15 and 16 tables. Any other code returns
		// convertView untouched.
		switch (style) {
		// Image row with a remark field. initCreateInstallChildBean stores items whose itemStyle
		// is null with itemStyle -1, which is the code this case serves.
		case -1:
			final ViewHolderStyle.ViewHolder_Style9 viewHolder_Style9;
			// Holder pattern: a new row inflates the layout once and caches its child views in a
			// holder kept as the view's tag, and a recycled row reads the holder back instead of
			// calling findViewById again.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_install_style9, null);
				viewHolder_Style9 = new ViewHolderStyle.ViewHolder_Style9();
				viewHolder_Style9.label_TextView = (TextView) convertView
						.findViewById(R.id.label_TextView);
				viewHolder_Style9.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				viewHolder_Style9.remark_EditText = (EditText) convertView
						.findViewById(R.id.remark_EditText);
				convertView.setTag(viewHolder_Style9);
			} else {
				viewHolder_Style9 = (ViewHolder_Style9) convertView.getTag();
			}

			// Only the disabling direction is set in this case; a true isEnable leaves the image
			// and remark enabled state as the layout or an earlier bind left it.
			if (!isEnable) {
				viewHolder_Style9.imageView.setEnabled(false);
				viewHolder_Style9.remark_EditText.setEnabled(false);
			}

			// The label suffix depends on the two audit flags. With isMustAudit null or absent,
			// only imageName is shown. With isMustAudit present, isMust must be present as well,
			// or getBoolean throws JSONException out of initView.
			if (!jsonArray.getJSONObject(position).isNull("isMustAudit")) {
				if (jsonArray.getJSONObject(position).getBoolean("isMustAudit")) {
					// isMustAudit true. For example, isMust true gives a red suffix saying the
					// upload is required and will be audited, and isMust false gives a black
					// suffix saying it is optional but audited if uploaded.
					if (jsonArray.getJSONObject(position).getBoolean("isMust"))
						viewHolder_Style9.label_TextView
								.setText(Html
										.fromHtml(jsonArray
												.getJSONObject(position)
												.getString("imageName")
												+ "<font color='red'>(需上传,需审核)</font>"));
					else
						viewHolder_Style9.label_TextView
								.setText(Html
										.fromHtml(jsonArray
												.getJSONObject(position)
												.getString("imageName")
												+ "<font color='black'>(非必上传,若上传则需审核)</font>"));
				} else {
					// isMustAudit false: isMust chooses between a red "required, no audit yet"
					// suffix and a black "optional, no audit" suffix.
					if (jsonArray.getJSONObject(position).getBoolean("isMust"))
						viewHolder_Style9.label_TextView
								.setText(Html
										.fromHtml(jsonArray
												.getJSONObject(position)
												.getString("imageName")
												+ "<font color='red'>(需上传,暂不审核)</font>"));
					else
						viewHolder_Style9.label_TextView
								.setText(Html
										.fromHtml(jsonArray
												.getJSONObject(position)
												.getString("imageName")
												+ "<font color='black'>(非必上传,无需审核)</font>"));
				}
			} else {
				// Html.fromHtml is used on all three paths so that the font tags in the suffix
				// render as colour rather than literal text.
				viewHolder_Style9.label_TextView.setText(Html
						.fromHtml(jsonArray.getJSONObject(position).getString(
								"imageName")));
			}
			// A tap first records this row's position in the static postion field, then asks the
			// Activity_Install instance to open its picture picker, so Activity_Install.instance
			// must be non-null whenever this row is on screen.
			viewHolder_Style9.imageView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Util_FillIn.postion = position;
							Activity_Install.instance.showPic("234");
						}
					});

			// Saves the remark after every change, including changes made by setText in later
			// binds.
			viewHolder_Style9.remark_EditText
					.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Caps the remark at 200 characters. For example, pasting 250
							// characters shows the toast, setText replaces the text with the first
							// 200, and the caret moves to index 200. That setText re-enters this
							// method with 200 characters, which passes the check and saves once;
							// the outer call then saves the same text again.
							if (s.length() > 200) {
								JToast.show(layoutInflater.getContext(),
										"最多输入200个字");
								
								viewHolder_Style9.remark_EditText.setText(s
										.toString().substring(0, 200));
								viewHolder_Style9.remark_EditText
										.setSelection(200);
							}
							// Each save looks up the child record by parent id and item itemID,
							// then updates it, so the record must already exist.
							updateInstallChildRemark(position, jsonArray,
									layoutInflater, installParentBean,
									viewHolder_Style9.remark_EditText
											.getText().toString());
						}
					});

			FillinChlidBean installChlidBean_Style9;

			// A new report creates the record and uses the bean returned; an existing one reads it
			// back. For items without itemStyle, initCreateInstallChildBean inserts a new record
			// without first querying for one.
			if (installChildBeans == null) {
				installChlidBean_Style9 = initCreateInstallChildBean(
						installParentBean, layoutInflater.getContext(), style,
						jsonArray, position, page);
			} else {
				installChlidBean_Style9 = getInstallChildbean(installParentBean,
						layoutInflater.getContext(), style, jsonArray, position);
			}
			// Image and remark are only filled when the record has an image path; an empty or null
			// path leaves both widgets as they were.
			if (installChlidBean_Style9.getImageURL() != null
					&& !installChlidBean_Style9.getImageURL().equals("")) {
				viewHolder_Style9.remark_EditText
						.setText(installChlidBean_Style9.getRemark() != null
								&& !installChlidBean_Style9.getRemark()
										.equals("") ? installChlidBean_Style9
								.getRemark() : "");
				// A local file path is wrapped in the file scheme that ImageLoader expects. A path
				// starting with "disk/images" is a server path and becomes an HTTP URL instead:
				// "disk/images/a.jpg" turns into ProcessorHandler.HTTP +
				// "/iSite/disk/images/a.jpg".
				String file = ImageDownloader.Scheme.FILE
						.wrap(installChlidBean_Style9.getImageURL());
				if (installChlidBean_Style9.getImageURL().startsWith(
						"disk/images")) {
					file = ProcessorHandler.HTTP + "/iSite/"
							+ installChlidBean_Style9.getImageURL();
				}
				System.out.println(file);
				// ImageLoader loads and decodes off the main thread and sets the bitmap on the
				// ImageView when done.
				ImageLoader.getInstance().displayImage(file,
						viewHolder_Style9.imageView);
				System.out.println("显示图片");
			}

			break;
		// Title rows: both codes bind the same layout and show the item's "title", as initTitle
		// does.
		case 0:
		case 9:// 标题
			ViewHolderStyle.ViewHolder_Style0 viewHolder_Style0 = null;

			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_install_title, null);
				viewHolder_Style0 = new ViewHolderStyle.ViewHolder_Style0();
				viewHolder_Style0.title = (TextView) convertView
						.findViewById(R.id.title);
				convertView.setTag(viewHolder_Style0);
			} else
				viewHolder_Style0 = (ViewHolder_Style0) convertView.getTag();
			System.out.println(jsonArray.getJSONObject(position));
			viewHolder_Style0.title.setText(jsonArray.getJSONObject(position)
					.getString("title"));
			break;
		// Single free-text field described by widgetStyle[0]: label, hint, default value, required
		// flag and input type.
		case 1:
			ViewHolderStyle.ViewHolder_Style1 viewHolder_Style1;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_install_style1, null);
				viewHolder_Style1 = new ViewHolderStyle.ViewHolder_Style1();
				viewHolder_Style1.label_TextView = (TextView) convertView
						.findViewById(R.id.label_TextView);
				viewHolder_Style1.content_EditText = (MyEdittext) convertView
						.findViewById(R.id.content_EditText);
				convertView.setTag(viewHolder_Style1);
			} else
				viewHolder_Style1 = (ViewHolder_Style1) convertView.getTag();
			// A recycled row is enabled again when the form is; a read-only item disables it below.
			viewHolder_Style1.content_EditText.setEnabled(isEnable);
			// A final copy of the holder so that the watcher below can reach the field.
			final ViewHolder_Style1 holder1 = viewHolder_Style1;
			// widgetStyle[0] is the only widget read for this style; its widgetMustFill and
			// widgetInputType drive the hint and the length limit.
			final JSONArray widgets1 = jsonArray.getJSONObject(position)
					.getJSONArray("widgetStyle");
			viewHolder_Style1.label_TextView.setText(widgets1.getJSONObject(0)
					.getString("widgetLabel"));
			// The hint is built from an empty string by setMustFillInAndEnableAndLimit. That call
			// runs after the setEnabled(isEnable) above, so widgetMustFill 3 can still turn the
			// field off even when isEnable is true.
			String hint = "";
			viewHolder_Style1.content_EditText
					.setHint(setMustFillInAndEnableAndLimit(layoutInflater,
							viewHolder_Style1.content_EditText, hint, widgets1
									.getJSONObject(0).getInt("widgetMustFill"),
							widgets1.getJSONObject(0).getString(
									"widgetInputType")));

			// New report: the record is created without a value for style 1, so the default is
			// shown and then saved explicitly. The watcher for this bind is only added further
			// down, so it would not capture this setText.
			if (installChildBeans == null) {
				initCreateInstallChildBean(installParentBean,
						layoutInflater.getContext(), style, jsonArray,
						position, page);
				viewHolder_Style1.content_EditText.setText(widgets1
						.getJSONObject(0).getString("widgetDefaultValue"));
				updateInstallChildValue(position, jsonArray, layoutInflater,
						installParentBean,
						viewHolder_Style1.content_EditText.getText().toString());
			} else {
				// Existing report: shows the stored value. A null value shows as empty text.
				installChlidBean = getInstallChildbean(installParentBean,
						layoutInflater.getContext(), style, jsonArray, position);
				viewHolder_Style1.content_EditText.setText(installChlidBean
						.getValue());
			}

			// getLimitCount returns 200 for "char", 8 for "number" and 20 otherwise. Only the
			// limit of 8 also installs DigitsKeyListener(true, true), which accepts digits with a
			// sign and a decimal point.
			final int limit = getLimitCount(widgets1);
			if (limit == 8)
				viewHolder_Style1.content_EditText.setKeyListener(new DigitsKeyListener(true, true));
			viewHolder_Style1.content_EditText
					.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Truncates text longer than the limit. For example, with limit 8,
							// typing a ninth digit shows the toast and keeps the first 8. The
							// nested setText call saves the shortened text, and the outer call
							// then saves it again.
							if (s.length() > limit) {
								JToast.show(layoutInflater.getContext(),
										"最多输入" + limit + "个字");
								holder1.content_EditText.setText(s.toString()
										.substring(0, limit));
								holder1.content_EditText.setSelection(limit);
							}
							updateInstallChildValue(position, jsonArray,
									layoutInflater, installParentBean,
									holder1.content_EditText.getText()
											.toString());
						}
					});

			break;
		// Value field from widgetStyle[0] plus a remark field from widgetStyle[1], so the array
		// needs at least two entries.
		case 2:
			final JSONArray widgets3 = jsonArray.getJSONObject(position)
					.getJSONArray("widgetStyle");
			ViewHolderStyle.ViewHolder_Style3 viewHolder_Style3;
			if (convertView == null) {
				viewHolder_Style3 = new ViewHolderStyle.ViewHolder_Style3();
				convertView = layoutInflater.inflate(
						R.layout.item_install_style3, null);
				viewHolder_Style3.label_TextView3 = (TextView) convertView
						.findViewById(R.id.label_TextView);
				viewHolder_Style3.content_EditText3 = (MyEdittext) convertView
						.findViewById(R.id.content_EditText);
				convertView.setTag(viewHolder_Style3);
			} else
				viewHolder_Style3 = (ViewHolder_Style3) convertView.getTag();

			// Final alias for the value watcher; the remark pair is looked up directly from
			// convertView on every bind rather than cached in the holder.
			final ViewHolder_Style3 vStyle3 = viewHolder_Style3;

			// Defaults are shown first and, for an existing report, replaced below by the stored
			// value and remark.
			vStyle3.label_TextView3.setText(widgets3.getJSONObject(0)
					.getString("widgetLabel"));
			vStyle3.content_EditText3.setText(widgets3.getJSONObject(0)
					.getString("widgetDefaultValue"));

			// The second label and field are found by id on each call; label_TextView2 and
			// content_EditText2 belong to item_install_style3.
			final TextView label_TextView33 = (TextView) convertView
					.findViewById(R.id.label_TextView2);
			final MyEdittext content_EditText33 = (MyEdittext) convertView
					.findViewById(R.id.content_EditText2);
			label_TextView33.setText(widgets3.getJSONObject(1).getString(
					"widgetLabel"));
			content_EditText33.setText(widgets3.getJSONObject(1).getString(
					"widgetDefaultValue"));

			String hint3 = "";
			// Enables the value field before the hint call, so a recycled row starts enabled;
			// widgetMustFill 3 or isEnable false then turn it off again.
			vStyle3.content_EditText3.setEnabled(true);
			vStyle3.content_EditText3
					.setHint(setMustFillInAndEnableAndLimit(layoutInflater,
							vStyle3.content_EditText3, hint3, widgets3
									.getJSONObject(0).getInt("widgetMustFill"),
							widgets3.getJSONObject(0).getString(
									"widgetInputType")));

			// Runs after setMustFillInAndEnableAndLimit, so a read-only form wins over
			// widgetMustFill.
			if (!isEnable) {
				viewHolder_Style3.content_EditText3.setEnabled(false);
				content_EditText33.setEnabled(false);
			}

			// New report: the record stores widgetStyle[0]'s default as its value, and the remark
			// field shows its default from widgetStyle[1] without writing it until the user edits
			// it.
			if (installChildBeans == null) {
				initCreateInstallChildBean(installParentBean,
						layoutInflater.getContext(), style, jsonArray,
						position, page);
			} else {
				// Existing report: value and remark come from the stored record and overwrite the
				// defaults set above.
				installChlidBean = getInstallChildbean(installParentBean,
						layoutInflater.getContext(), style, jsonArray, position);
				vStyle3.content_EditText3.setText(installChlidBean.getValue());
				content_EditText33.setText(installChlidBean.getRemark());
			}

			// Separate limits: the value field uses widgetStyle[0]'s input type and the remark
			// field uses widgetStyle[1]'s.
			final int limit3 = getLimitCount(widgets3);
			// getRemarkLimitCount returns 0 for types other than "char" and "number", so with such
			// a type any remark text is cut back to empty. For example, typing "a" shows a toast
			// saying at most 0 characters, and the field is cleared.
			final int limitRemark3 = getRemarkLimitCount(widgets3);
			vStyle3.content_EditText3
					.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							if (s.length() > limit3) {
								JToast.show(layoutInflater.getContext(),
										"最多输入" + limit3 + "个字");
								vStyle3.content_EditText3.setText(s.toString()
										.substring(0, limit3));
								vStyle3.content_EditText3.setSelection(limit3);
							}
							updateInstallChildValue(position, jsonArray,
									layoutInflater, installParentBean,
									vStyle3.content_EditText3.getText()
											.toString());
						}
					});
			content_EditText33.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Same truncation rule as the value field, applied to the remark with
					// limitRemark3.
					if (s.length() > limitRemark3) {
						JToast.show(layoutInflater.getContext(), "最多输入"
								+ limitRemark3 + "个字");
						content_EditText33.setText(s.toString().substring(0,
								limitRemark3));
						content_EditText33.setSelection(limitRemark3);
					}
					// Saves to the remark column of the same record the value watcher writes.
					updateInstallChildRemark(position, jsonArray,
							layoutInflater, installParentBean,
							content_EditText33.getText().toString());
				}
			});
			break;
		// Selection rows: widgetStyle[0] is a read-only text that opens a choice dialog, and
		// widgetStyle[1] is a free remark.
		case 3:// 文本选择
		case 4:
		case 5:
			final JSONArray widgets456 = jsonArray.getJSONObject(position)
					.getJSONArray("widgetStyle");
			ViewHolderStyle.ViewHolder_Style456 viewHolder_Style456;
			if (convertView == null) {
				viewHolder_Style456 = new ViewHolder_Style456();
				convertView = layoutInflater.inflate(
						R.layout.item_install_style456, null);
				viewHolder_Style456.label_TextView456 = (TextView) convertView
						.findViewById(R.id.label_TextView);
				viewHolder_Style456.content_TextView456 = (TextView) convertView
						.findViewById(R.id.content_TextView);
				viewHolder_Style456.label_TextView456456 = (TextView) convertView
						.findViewById(R.id.label_TextView2);
				viewHolder_Style456.content_EditText456456 = (MyEdittext) convertView
						.findViewById(R.id.content_EditText2);
				convertView.setTag(viewHolder_Style456);
			} else
				viewHolder_Style456 = (ViewHolder_Style456) convertView
						.getTag();
			// As in the other cases, only the disabling direction is applied here.
			if (!isEnable) {
				viewHolder_Style456.content_TextView456.setEnabled(false);
				viewHolder_Style456.content_EditText456456.setEnabled(false);
			}
			final ViewHolder_Style456 vStyle456 = viewHolder_Style456;
			vStyle456.label_TextView456.setText(widgets456.getJSONObject(0)
					.getString("widgetLabel"));
			vStyle456.content_TextView456.setText(widgets456.getJSONObject(0)
					.getString("widgetDefaultValue"));
			vStyle456.label_TextView456456.setText(widgets456.getJSONObject(1)
					.getString("widgetLabel"));
			vStyle456.content_EditText456456.setText(widgets456.getJSONObject(
					1).getString("widgetDefaultValue"));
			vStyle456.content_TextView456.setText(widgets456.getJSONObject(0)
					.getString("widgetDefaultValue"));

			// New report: creates the record holding widgetStyle[0]'s default and shows that
			// default. The getInt("itemStyle") call throws JSONException if the item has no
			// integer itemStyle.
			if (installChildBeans == null) {
				initCreateInstallChildBean(installParentBean,
						layoutInflater.getContext(), style, jsonArray,
						position, page);
				jsonArray.getJSONObject(position).getInt("itemStyle");

				vStyle456.content_TextView456.setText(jsonArray.getJSONObject(
						position).getJSONArray("widgetStyle").getJSONObject(0)
						.getString("widgetDefaultValue"));

			} else {
				// Existing report: shows the stored choice and remark.
				installChlidBean = getInstallChildbean(installParentBean,
						layoutInflater.getContext(), style, jsonArray, position);
				vStyle456.content_TextView456.setText(installChlidBean
						.getValue());
				vStyle456.content_EditText456456.setText(installChlidBean
						.getRemark());
			}

			// Limits come from widgetStyle[0] for the choice and widgetStyle[1] for the remark, as
			// in case 2.
			final int limit456 = getLimitCount(widgets456);
			final int limitRemark456 = getRemarkLimitCount(widgets456);

			// Setting a choice through the dialog changes this TextView's text, so this watcher is
			// what saves the selected value.
			vStyle456.content_TextView456
					.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// A choice longer than the limit is cut and re-set, which runs this
							// watcher again with the short text before the outer save.
							if (s.length() > limit456) {
								JToast.show(layoutInflater.getContext(),
										"最多输入" + limit456 + "个字");
								vStyle456.content_TextView456.setText(s
										.toString().substring(0, limit456));
							}

							// Saves whatever the TextView now shows as the record's value.
							updateInstallChildValue(position, jsonArray,
									layoutInflater, installParentBean,
									vStyle456.content_TextView456.getText()
											.toString());

						}
					});
			vStyle456.content_EditText456456
					.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							if (s.length() > limitRemark456) {
								JToast.show(layoutInflater.getContext(),
										"最多输入" + limitRemark456 + "个字");
								vStyle456.content_EditText456456.setText(s
										.toString().substring(0, limitRemark456));
								vStyle456.content_EditText456456
										.setSelection(limitRemark456);
							}
							updateInstallChildRemark(position, jsonArray,
									layoutInflater, installParentBean,
									vStyle456.content_EditText456456.getText()
											.toString());
						}
					});

			// Opens a list dialog whose options come from widgetSelectValues split at commas. For
			// example, "A,B,C" gives three entries, and picking "B" writes "B" into the TextView,
			// which fires the watcher above and saves it.
			vStyle456.content_TextView456
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// The dialog title joins the prompt text with the label's current
								// text. Options are read fresh from jsonArray at click time, so a
								// JSONException here is caught and shown as a toast rather than
								// thrown.
								showSelectDialog(vStyle456.content_TextView456,
										"请选择"
												+ vStyle456.label_TextView456
														.getText().toString(),
										getSelect(jsonArray
												.getJSONObject(position)
												.getJSONArray("widgetStyle")
												.getJSONObject(0)
												.getString("widgetSelectValues")),
										layoutInflater.getContext());
							} catch (JSONException e) {
								e.printStackTrace();
								JToast.show(layoutInflater.getContext(),
										" 服务器返回数据异常");
							}
						}
					});
			break;
		// Plain text rows: no database record is created or read for these codes.
		case 6:// 标题
		case 7:// 文字说明
			ViewHolderStyle.ViewHolder_Style7 viewHolder_Style7;

			if (convertView == null) {
				viewHolder_Style7 = new ViewHolderStyle.ViewHolder_Style7();
				convertView = layoutInflater.inflate(
						R.layout.item_install_style7, null);
				viewHolder_Style7.label_TextView7 = (TextView) convertView
						.findViewById(R.id.label_TextView);
				convertView.setTag(viewHolder_Style7);
			} else
				viewHolder_Style7 = (ViewHolder_Style7) convertView.getTag();

			// The item text carries newlines as the two characters backslash and n; replace turns
			// each pair into a real line break, so "a\\nb" shows on two lines.
			viewHolder_Style7.label_TextView7.setText(jsonArray.getJSONObject(
					position).getString("text").replace("\\n", "\n"));
			break;
		// Image rows without a remark: the same layout as case -1 is used, with the remark area
		// hidden and the label taken from "title" instead of "imageName".
		case 8:// 图片选择
		case 12:
			ViewHolderStyle.ViewHolder_Style9 viewHolder_Style9_1;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_install_style9, null);
				viewHolder_Style9_1 = new ViewHolderStyle.ViewHolder_Style9();
				viewHolder_Style9_1.label_TextView = (TextView) convertView
						.findViewById(R.id.label_TextView);
				viewHolder_Style9_1.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				viewHolder_Style9_1.remark_LinearLayout = (LinearLayout) convertView
						.findViewById(R.id.remark_LinearLayout);
				viewHolder_Style9_1.remark_EditText = (EditText) convertView
						.findViewById(R.id.remark_EditText);
				convertView.setTag(viewHolder_Style9_1);
			} else
				viewHolder_Style9_1 = (ViewHolder_Style9) convertView.getTag();
			if (!isEnable) {
				viewHolder_Style9_1.imageView.setEnabled(false);
			}
			// Set to GONE on every bind, so a recycled row from case -1 does not keep showing its
			// remark area.
			viewHolder_Style9_1.remark_LinearLayout.setVisibility(View.GONE);

			// Only the imageView is disabled for a read-only form, because the remark field is
			// hidden.
			viewHolder_Style9_1.label_TextView.setText(jsonArray.getJSONObject(
					position).getString("title"));

			// Same position hand-off as case -1, but the picker is opened through
			// Activity_OpenStation.instance, which must be non-null while these rows are shown.
			viewHolder_Style9_1.imageView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Util_FillIn.postion = position;

							Activity_OpenStation.instance.showPic("234");
						}
					});

			// New report: the bean returned by initCreateInstallChildBean is used. It returns the
			// created bean for styles 8 and 12, and null when a record for this itemID already
			// exists.
			FillinChlidBean installChlidBean_Style9_1 = null;
			if (installChildBeans == null) {
				installChlidBean_Style9_1 = initCreateInstallChildBean(
						installParentBean, layoutInflater.getContext(), style,
						jsonArray, position, page);

			} else {
				installChlidBean_Style9_1 = getInstallChildbean(
						installParentBean, layoutInflater.getContext(), style,
						jsonArray, position);

			}
			// Same display logic as case -1: server paths under "disk/images" get the HTTP prefix,
			// and other paths are read as local files.
			if (installChlidBean_Style9_1.getImageURL() != null
					&& !installChlidBean_Style9_1.getImageURL().equals("")) {
				viewHolder_Style9_1.remark_EditText
						.setText(installChlidBean_Style9_1.getRemark() != null
								&& !installChlidBean_Style9_1.getRemark()
										.equals("") ? installChlidBean_Style9_1
								.getRemark() : "");
				String file = ImageDownloader.Scheme.FILE
						.wrap(installChlidBean_Style9_1.getImageURL());
				if (installChlidBean_Style9_1.getImageURL().startsWith(
						"disk/images")) {
					file = ProcessorHandler.HTTP + "/iSite/"
							+ installChlidBean_Style9_1.getImageURL();
				}
				ImageLoader.getInstance().displayImage(file,
						viewHolder_Style9_1.imageView);
				System.out.println(file);
				System.out.println("显示图片");
			}

			break;
		// Date or selection field. This case always inflates a new view and ignores convertView,
		// so no holder is kept and no stale watcher or click listener from another row can be
		// attached to it.
		case 10:// 文本选择
			convertView = layoutInflater
					.inflate(R.layout.item_install_style2, null);
			final JSONArray widgets2 = jsonArray.getJSONObject(position)
					.getJSONArray("widgetStyle");
			final TextView label_TextView2 = (TextView) convertView
					.findViewById(R.id.label_TextView);
			final TextView content_TextView2 = (TextView) convertView
					.findViewById(R.id.content_TextView);
			// Hint text is shown in red for this field type.
			content_TextView2.setHintTextColor(label_TextView2.getContext()
					.getResources().getColor(R.color.red_hint));
			label_TextView2.setText(widgets2.getJSONObject(0).getString(
					"widgetLabel"));
			// The row background is set to the colour resource touming.
			convertView.setBackgroundResource(R.color.touming);
			if (!isEnable) {
				content_TextView2.setEnabled(false);
			}
			// New report: the record stores widgetStyle[0]'s default, and the same default is
			// shown.
			if (installChildBeans == null) {
				initCreateInstallChildBean(installParentBean,
						layoutInflater.getContext(), style, jsonArray,
						position, page);
				content_TextView2.setText(widgets2.getJSONObject(0).getString(
						"widgetDefaultValue"));
			} else {
				// A stored value longer than 10 characters is cut to 10, the length of the
				// yyyy-MM-dd text MydateSetListener writes; for example, a 16-character value
				// keeps its first 10. The cut only changes the in-memory bean and the view, and
				// the database still holds the long value until an edit triggers a save.
				installChlidBean = getInstallChildbean(installParentBean,
						layoutInflater.getContext(), style, jsonArray, position);
				if (installChlidBean.getValue().length() > 10)
					installChlidBean.setValue(installChlidBean.getValue()
							.substring(0, 10));
				content_TextView2.setText(installChlidBean.getValue());
			}

			// The input type decides the click action: "date" opens a DatePickerDialog, and
			// anything else opens the comma-separated choice list.
			if (widgets2.getJSONObject(0).getString("widgetInputType")
					.equals("date")) {

				content_TextView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Date date = new Date();

						// The picker always starts on today's date because these static fields are
						// reset here on each click, not kept from the previous choice.
						year1 = Calendar.getInstance().get(Calendar.YEAR);
						month1 = Calendar.getInstance().get(Calendar.MONTH);
						day1 = Calendar.getInstance()
								.get(Calendar.DAY_OF_MONTH);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						// MydateSetListener writes the chosen date into content_TextView2, which
						// fires the watcher below and saves it.
						DatePickerDialog datePickerDialog = new DatePickerDialog(
								content_TextView2.getContext(),
								new MydateSetListener(content_TextView2),
								year1, month1, day1);
						datePickerDialog.setTitle("选择日期");
						datePickerDialog.show();

					}
				});
			} else {
				// Options are split with String.split(","), as getSelect does elsewhere.
				content_TextView2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							showSelectDialog(
									content_TextView2,
									"请选择"
											+ label_TextView2.getText()
													.toString(),
									widgets2.getJSONObject(0)
											.getString("widgetSelectValues")
											.split(","),
									layoutInflater.getContext());
						} catch (JSONException e) {
							e.printStackTrace();
							JToast.show(layoutInflater.getContext(),
									" 服务器返回数据异常");
						}
					}
				});
			}
			// For "date" fields getLimitCount returns 20, since the type is neither "char" nor
			// "number", which leaves room for the 10-character date text.
			final int limit2 = getLimitCount(widgets2);
			content_TextView2.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Over-limit text is cut and re-set; the nested watcher call saves the short
					// text first, then the outer call saves it again.
					if (s.length() > limit2) {
						JToast.show(layoutInflater.getContext(), "最多输入" + limit2
								+ "个字");
						content_TextView2.setText(s.toString().substring(0,
								limit2));
					}
					// Each change, from the picker, the choice dialog or truncation, is saved as
					// the record's value.
					updateInstallChildValue(position, jsonArray,
							layoutInflater, installParentBean,
							content_TextView2.getText().toString());

				}
			});
			break;
		// Three-sector table in item_install_style8: seven fields per sector, 21 EditTexts in all,
		// each sector backed by its own child record.
		case 11:
			ViewHolder_Style8 viewHolder_Style8;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_install_style8, null);
				// The holder is created with the row view, and its 21 EditText fields are then
				// assigned here one by one.
				viewHolder_Style8 = new ViewHolder_Style8(convertView);
				viewHolder_Style8.tianxianchangjia1_EditText = (EditText) convertView
						.findViewById(R.id.tianxianchangjia1_EditText);
				viewHolder_Style8.tianxianchangjia2_EditText = (EditText) convertView
						.findViewById(R.id.tianxianchangjia2_EditText);
				viewHolder_Style8.tianxianchangjia3_EditText = (EditText) convertView
						.findViewById(R.id.tianxianchangjia3_EditText);

				viewHolder_Style8.fangxiangjiao1_EditText = (EditText) convertView
						.findViewById(R.id.fangxiangjiao1_EditText);
				viewHolder_Style8.fangxiangjiao2_EditText = (EditText) convertView
						.findViewById(R.id.fangxiangjiao2_EditText);
				viewHolder_Style8.fangxiangjiao3_EditText = (EditText) convertView
						.findViewById(R.id.fangxiangjiao3_EditText);

				viewHolder_Style8.fuyangjiao1_EditText = (EditText) convertView
						.findViewById(R.id.fuyangjiao1_EditText);
				viewHolder_Style8.fuyangjiao2_EditText = (EditText) convertView
						.findViewById(R.id.fuyangjiao2_EditText);
				viewHolder_Style8.fuyangjiao3_EditText = (EditText) convertView
						.findViewById(R.id.fuyangjiao3_EditText);

				viewHolder_Style8.dianzixiaqingjiao1_EditText = (EditText) convertView
						.findViewById(R.id.dianzixiaqingjiao1_EditText);
				viewHolder_Style8.dianzixiaqingjiao2_EditText = (EditText) convertView
						.findViewById(R.id.dianzixiaqingjiao2_EditText);
				viewHolder_Style8.dianzixiaqingjiao3_EditText = (EditText) convertView
						.findViewById(R.id.dianzixiaqingjiao3_EditText);

				viewHolder_Style8.jixiexiaqingjiao1_EditText = (EditText) convertView
						.findViewById(R.id.jixiexiaqingjiao1_EditText);
				viewHolder_Style8.jixiexiaqingjiao2_EditText = (EditText) convertView
						.findViewById(R.id.jixiexiaqingjiao2_EditText);
				viewHolder_Style8.jixiexiaqingjiao3_EditText = (EditText) convertView
						.findViewById(R.id.jixiexiaqingjiao3_EditText);

				viewHolder_Style8.tianxianguagao1_EditText = (EditText) convertView
						.findViewById(R.id.tianxianguagao1_EditText);
				viewHolder_Style8.tianxianguagao2_EditText = (EditText) convertView
						.findViewById(R.id.tianxianguagao2_EditText);
				viewHolder_Style8.tianxianguagao3_EditText = (EditText) convertView
						.findViewById(R.id.tianxianguagao3_EditText);

				viewHolder_Style8.beizhu1_EditText = (EditText) convertView
						.findViewById(R.id.beizhu1_EditText);
				viewHolder_Style8.beizhu2_EditText = (EditText) convertView
						.findViewById(R.id.beizhu2_EditText);
				viewHolder_Style8.beizhu3_EditText = (EditText) convertView
						.findViewById(R.id.beizhu3_EditText);

				convertView.setTag(viewHolder_Style8);
			} else {
				viewHolder_Style8 = (ViewHolder_Style8) convertView.getTag();
			}
			// A read-only form disables all 21 fields; nothing here re-enables them when isEnable
			// is true.
			if (!isEnable) {
				viewHolder_Style8.tianxianchangjia1_EditText
						.setEnabled(false);
				viewHolder_Style8.tianxianchangjia2_EditText
						.setEnabled(false);
				viewHolder_Style8.tianxianchangjia3_EditText
						.setEnabled(false);

				viewHolder_Style8.fangxiangjiao1_EditText.setEnabled(false);
				viewHolder_Style8.fangxiangjiao2_EditText.setEnabled(false);
				viewHolder_Style8.fangxiangjiao3_EditText.setEnabled(false);

				viewHolder_Style8.fuyangjiao1_EditText.setEnabled(false);
				viewHolder_Style8.fuyangjiao2_EditText.setEnabled(false);
				viewHolder_Style8.fuyangjiao3_EditText.setEnabled(false);

				viewHolder_Style8.dianzixiaqingjiao1_EditText
						.setEnabled(false);
				viewHolder_Style8.dianzixiaqingjiao2_EditText
						.setEnabled(false);
				viewHolder_Style8.dianzixiaqingjiao3_EditText
						.setEnabled(false);

				viewHolder_Style8.jixiexiaqingjiao1_EditText
						.setEnabled(false);
				viewHolder_Style8.jixiexiaqingjiao2_EditText
						.setEnabled(false);
				viewHolder_Style8.jixiexiaqingjiao3_EditText
						.setEnabled(false);

				viewHolder_Style8.tianxianguagao1_EditText.setEnabled(false);
				viewHolder_Style8.tianxianguagao2_EditText.setEnabled(false);
				viewHolder_Style8.tianxianguagao3_EditText.setEnabled(false);

				viewHolder_Style8.beizhu1_EditText.setEnabled(false);
				viewHolder_Style8.beizhu2_EditText.setEnabled(false);
				viewHolder_Style8.beizhu3_EditText.setEnabled(false);

			}

			// Red hint colour goes on the 18 measurement fields; the three beizhu fields keep the
			// layout's hint colour.
			viewHolder_Style8.tianxianchangjia1_EditText
					.setHintTextColor(viewHolder_Style8.tianxianchangjia1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.tianxianchangjia2_EditText
					.setHintTextColor(viewHolder_Style8.tianxianchangjia2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.tianxianchangjia3_EditText
					.setHintTextColor(viewHolder_Style8.tianxianchangjia3_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			viewHolder_Style8.fangxiangjiao1_EditText
					.setHintTextColor(viewHolder_Style8.fangxiangjiao1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.fangxiangjiao2_EditText
					.setHintTextColor(viewHolder_Style8.fangxiangjiao2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.fangxiangjiao3_EditText
					.setHintTextColor(viewHolder_Style8.fangxiangjiao3_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			viewHolder_Style8.fuyangjiao1_EditText
					.setHintTextColor(viewHolder_Style8.fuyangjiao1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.fuyangjiao2_EditText
					.setHintTextColor(viewHolder_Style8.fuyangjiao2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.fuyangjiao3_EditText
					.setHintTextColor(viewHolder_Style8.fuyangjiao3_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			viewHolder_Style8.dianzixiaqingjiao1_EditText
					.setHintTextColor(viewHolder_Style8.dianzixiaqingjiao1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.dianzixiaqingjiao2_EditText
					.setHintTextColor(viewHolder_Style8.dianzixiaqingjiao2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.dianzixiaqingjiao3_EditText
					.setHintTextColor(viewHolder_Style8.dianzixiaqingjiao3_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			viewHolder_Style8.jixiexiaqingjiao1_EditText
					.setHintTextColor(viewHolder_Style8.jixiexiaqingjiao1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.jixiexiaqingjiao2_EditText
					.setHintTextColor(viewHolder_Style8.jixiexiaqingjiao2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.jixiexiaqingjiao3_EditText
					.setHintTextColor(viewHolder_Style8.jixiexiaqingjiao3_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			viewHolder_Style8.tianxianguagao1_EditText
					.setHintTextColor(viewHolder_Style8.tianxianguagao1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.tianxianguagao2_EditText
					.setHintTextColor(viewHolder_Style8.tianxianguagao2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style8.tianxianguagao3_EditText
					.setHintTextColor(viewHolder_Style8.tianxianguagao3_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			// New report: one record per comma-separated id in itemID is created if any is
			// missing. The return value is not needed, because the records are queried right
			// after.
			if (installChildBeans == null) {

				initCreateInstallChildBean(installParentBean,
						layoutInflater.getContext(), style, jsonArray,
						position, page);

			}

			// Reads every record whose itemID is in the split list. Index 0, 1 and 2 of the result
			// are then used as sectors 1, 2 and 3; the query sets no order, so that mapping
			// follows the order the database returns.
			List<FillinChlidBean> installChildBeans_Style8 = getInstallChildbean_Style8(
					installParentBean, layoutInflater.getContext(), style,
					jsonArray,
					jsonArray.getJSONObject(position).getString("itemID")
							.split(","));

			// Fills the fields from the stored JSON before this bind's AutoSave watchers are
			// attached.
			recoverTableValue(installChildBeans_Style8, viewHolder_Style8,
					layoutInflater.getContext());

			// Attaches one AutoSave per field, all sharing the same list of three records.
			addAutoSaveToStyle8(viewHolder_Style8, installChildBeans_Style8,
					layoutInflater.getContext());

			break;
		// One-sector table in item_install_style14: seven fields backed by a single record.
		case 14:
			ViewHolder_Style14 viewHolder_Style14;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_install_style14, null);
				viewHolder_Style14 = new ViewHolder_Style14(convertView);
				viewHolder_Style14.tianxianchangjia1_EditText = (EditText) convertView
						.findViewById(R.id.tianxianchangjia1_EditText);

				viewHolder_Style14.fangxiangjiao1_EditText = (EditText) convertView
						.findViewById(R.id.fangxiangjiao1_EditText);

				viewHolder_Style14.fuyangjiao1_EditText = (EditText) convertView
						.findViewById(R.id.fuyangjiao1_EditText);

				viewHolder_Style14.dianzixiaqingjiao1_EditText = (EditText) convertView
						.findViewById(R.id.dianzixiaqingjiao1_EditText);

				viewHolder_Style14.jixiexiaqingjiao1_EditText = (EditText) convertView
						.findViewById(R.id.jixiexiaqingjiao1_EditText);

				viewHolder_Style14.tianxianguagao1_EditText = (EditText) convertView
						.findViewById(R.id.tianxianguagao1_EditText);

				viewHolder_Style14.beizhu1_EditText = (EditText) convertView
						.findViewById(R.id.beizhu1_EditText);

				convertView.setTag(viewHolder_Style14);
			} else {
				viewHolder_Style14 = (ViewHolder_Style14) convertView.getTag();
			}
			// A read-only form disables all seven fields; unlike cases 11 and 15, no hint colour
			// is set here.
			if (!isEnable) {
				viewHolder_Style14.tianxianchangjia1_EditText
						.setEnabled(false);
				viewHolder_Style14.fangxiangjiao1_EditText.setEnabled(false);
				viewHolder_Style14.fuyangjiao1_EditText.setEnabled(false);
				viewHolder_Style14.dianzixiaqingjiao1_EditText
						.setEnabled(false);
				viewHolder_Style14.jixiexiaqingjiao1_EditText.setEnabled(false);
				viewHolder_Style14.tianxianguagao1_EditText.setEnabled(false);
				viewHolder_Style14.beizhu1_EditText.setEnabled(false);
			}

			if (installChildBeans == null) {

				initCreateInstallChildBean(installParentBean,
						layoutInflater.getContext(), style, jsonArray,
						position, page);

			}

			// Uses the same IN query as case 11; only index 0 of the result is used.
			List<FillinChlidBean> installChildBeans_Style14 = getInstallChildbean_Style8(
					installParentBean, layoutInflater.getContext(), style,
					jsonArray,
					jsonArray.getJSONObject(position).getString("itemID")
							.split(","));

			// Restores the single sector, then attaches AutoSave14 watchers that rewrite index 0
			// on each edit.
			recoverTableValue14(installChildBeans_Style14, viewHolder_Style14,
					layoutInflater.getContext());
			addAutoSaveToStyle14(viewHolder_Style14, installChildBeans_Style14,
					layoutInflater.getContext());

			break;
		// Two-sector table. It reuses item_install_style8 but binds only the fields numbered 1 and
		// 2, 14 in total, so the sector-3 widgets in that layout are left unbound.
		case 15:
			ViewHolder_Style15 viewHolder_Style15;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_install_style8, null);
				// The holder fields are assigned from convertView here, as in case 11.
				viewHolder_Style15 = new ViewHolder_Style15(convertView);
				viewHolder_Style15.tianxianchangjia1_EditText = (EditText) convertView
						.findViewById(R.id.tianxianchangjia1_EditText);
				viewHolder_Style15.tianxianchangjia2_EditText = (EditText) convertView
						.findViewById(R.id.tianxianchangjia2_EditText);

				viewHolder_Style15.fangxiangjiao1_EditText = (EditText) convertView
						.findViewById(R.id.fangxiangjiao1_EditText);
				viewHolder_Style15.fangxiangjiao2_EditText = (EditText) convertView
						.findViewById(R.id.fangxiangjiao2_EditText);

				viewHolder_Style15.fuyangjiao1_EditText = (EditText) convertView
						.findViewById(R.id.fuyangjiao1_EditText);
				viewHolder_Style15.fuyangjiao2_EditText = (EditText) convertView
						.findViewById(R.id.fuyangjiao2_EditText);

				viewHolder_Style15.dianzixiaqingjiao1_EditText = (EditText) convertView
						.findViewById(R.id.dianzixiaqingjiao1_EditText);
				viewHolder_Style15.dianzixiaqingjiao2_EditText = (EditText) convertView
						.findViewById(R.id.dianzixiaqingjiao2_EditText);

				viewHolder_Style15.jixiexiaqingjiao1_EditText = (EditText) convertView
						.findViewById(R.id.jixiexiaqingjiao1_EditText);
				viewHolder_Style15.jixiexiaqingjiao2_EditText = (EditText) convertView
						.findViewById(R.id.jixiexiaqingjiao2_EditText);

				viewHolder_Style15.tianxianguagao1_EditText = (EditText) convertView
						.findViewById(R.id.tianxianguagao1_EditText);
				viewHolder_Style15.tianxianguagao2_EditText = (EditText) convertView
						.findViewById(R.id.tianxianguagao2_EditText);

				viewHolder_Style15.beizhu1_EditText = (EditText) convertView
						.findViewById(R.id.beizhu1_EditText);
				viewHolder_Style15.beizhu2_EditText = (EditText) convertView
						.findViewById(R.id.beizhu2_EditText);

				convertView.setTag(viewHolder_Style15);
			} else {
				viewHolder_Style15 = (ViewHolder_Style15) convertView.getTag();
			}

			// Disables the 14 bound fields for a read-only form.
			if (!isEnable) {
				viewHolder_Style15.tianxianchangjia1_EditText
						.setEnabled(false);
				viewHolder_Style15.tianxianchangjia2_EditText
						.setEnabled(false);

				viewHolder_Style15.fangxiangjiao1_EditText.setEnabled(false);
				viewHolder_Style15.fangxiangjiao2_EditText.setEnabled(false);

				viewHolder_Style15.fuyangjiao1_EditText.setEnabled(false);
				viewHolder_Style15.fuyangjiao2_EditText.setEnabled(false);

				viewHolder_Style15.dianzixiaqingjiao1_EditText
						.setEnabled(false);
				viewHolder_Style15.dianzixiaqingjiao2_EditText
						.setEnabled(false);

				viewHolder_Style15.jixiexiaqingjiao1_EditText
						.setEnabled(false);
				viewHolder_Style15.jixiexiaqingjiao2_EditText
						.setEnabled(false);

				viewHolder_Style15.tianxianguagao1_EditText.setEnabled(false);
				viewHolder_Style15.tianxianguagao2_EditText.setEnabled(false);

				viewHolder_Style15.beizhu1_EditText.setEnabled(false);
				viewHolder_Style15.beizhu2_EditText.setEnabled(false);

			}

			// Red hint colour on the 12 measurement fields; beizhu1 and beizhu2 keep the layout's
			// colour.
			viewHolder_Style15.tianxianchangjia1_EditText
					.setHintTextColor(viewHolder_Style15.tianxianchangjia1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style15.tianxianchangjia2_EditText
					.setHintTextColor(viewHolder_Style15.tianxianchangjia2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			viewHolder_Style15.fangxiangjiao1_EditText
					.setHintTextColor(viewHolder_Style15.fangxiangjiao1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style15.fangxiangjiao2_EditText
					.setHintTextColor(viewHolder_Style15.fangxiangjiao2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			viewHolder_Style15.fuyangjiao1_EditText
					.setHintTextColor(viewHolder_Style15.fuyangjiao1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style15.fuyangjiao2_EditText
					.setHintTextColor(viewHolder_Style15.fuyangjiao2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			viewHolder_Style15.dianzixiaqingjiao1_EditText
					.setHintTextColor(viewHolder_Style15.dianzixiaqingjiao1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style15.dianzixiaqingjiao2_EditText
					.setHintTextColor(viewHolder_Style15.dianzixiaqingjiao2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			viewHolder_Style15.jixiexiaqingjiao1_EditText
					.setHintTextColor(viewHolder_Style15.jixiexiaqingjiao1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style15.jixiexiaqingjiao2_EditText
					.setHintTextColor(viewHolder_Style15.jixiexiaqingjiao2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			viewHolder_Style15.tianxianguagao1_EditText
					.setHintTextColor(viewHolder_Style15.tianxianguagao1_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));
			viewHolder_Style15.tianxianguagao2_EditText
					.setHintTextColor(viewHolder_Style15.tianxianguagao2_EditText
							.getContext().getResources()
							.getColor(R.color.red_hint));

			// Same record set-up as the other tables: create all per-id records if any is missing.
			if (installChildBeans == null) {

				initCreateInstallChildBean(installParentBean,
						layoutInflater.getContext(), style, jsonArray,
						position, page);

			}

			// Index 0 and 1 of the queried list back sectors 1 and 2.
			List<FillinChlidBean> installChildBeans_Style8_1 = getInstallChildbean_Style8(
					installParentBean, layoutInflater.getContext(), style,
					jsonArray,
					jsonArray.getJSONObject(position).getString("itemID")
							.split(","));

			// Restores both sectors, then attaches AutoSave15 watchers that rewrite both records
			// on each edit.
			recoverTableValue15(installChildBeans_Style8_1, viewHolder_Style15,
					layoutInflater.getContext());

			addAutoSaveToStyle15(viewHolder_Style15, installChildBeans_Style8_1,
					layoutInflater.getContext());

			break;
		// Six-sector table in item_install_style161 with seven fields and one remark per sector,
		// backed by six records.
		case 16:
			ViewHolder_Style16 viewHolder_Style16;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_install_style161, null);
				// The holder receives isEnable when it is built, so the enabled state comes from
				// the first bind of this view; recycled views keep the holder and do not pass
				// isEnable again.
				viewHolder_Style16 = new ViewHolder_Style16(convertView,isEnable);

				convertView.setTag(viewHolder_Style16);
			} else {
				viewHolder_Style16 = (ViewHolder_Style16) convertView.getTag();
			}

			// setHint is called on the holder for every bind, new or recycled.
			viewHolder_Style16.setHint();

			// New report: creates the six per-id records if any is missing;
			// initCreateInstallChildBean fills them from Style16Bean.
			if (installChildBeans == null) {
				initCreateInstallChildBean(installParentBean,
						layoutInflater.getContext(), style, jsonArray,
						position, page);
			}

			// Same IN query as the other tables; indexes 0 to 5 of the result back sectors 1 to 6.
			List<FillinChlidBean> installChildBeans_Style8_2 = getInstallChildbean_Style8(
					installParentBean, layoutInflater.getContext(), style,
					jsonArray,
					jsonArray.getJSONObject(position).getString("itemID")
							.split(","));

			// Restores all six sectors from their JSON and remark columns.
			recoverTableValue16(installChildBeans_Style8_2, viewHolder_Style16,
					layoutInflater.getContext());

			// Attaches 48 AutoSave16 watchers, one per field, all sharing the six-record list.
			addAutoSaveToStyle16(viewHolder_Style16, installChildBeans_Style8_2,
					layoutInflater.getContext());

			break;
		// Unknown style codes return convertView unchanged, which is null when no view was passed
		// in.
		default:
			break;
		}
		// The caller receives either the recycled view it passed in or the one inflated above.
		return convertView;
	}

	/**
	 * Attaches a separate AutoSave to each of the 21 fields. Each one knows its own EditText, so
	 * on a change it can tell from the view id which sector and column to update, while all of
	 * them share the same three-record list.
	 */
	private static void addAutoSaveToStyle8(ViewHolder_Style8 viewHolder_Style8,
			List<FillinChlidBean> installChildBeans,
			Context context) {
		viewHolder_Style8.tianxianchangjia1_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.tianxianchangjia1_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.tianxianchangjia2_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.tianxianchangjia2_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.tianxianchangjia3_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.tianxianchangjia3_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.fangxiangjiao1_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.fangxiangjiao1_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.fangxiangjiao2_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.fangxiangjiao2_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.fangxiangjiao3_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.fangxiangjiao3_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.fuyangjiao1_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.fuyangjiao1_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.fuyangjiao2_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.fuyangjiao2_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.fuyangjiao3_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.fuyangjiao3_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.dianzixiaqingjiao1_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.dianzixiaqingjiao1_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.dianzixiaqingjiao2_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.dianzixiaqingjiao2_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.dianzixiaqingjiao3_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.dianzixiaqingjiao3_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.jixiexiaqingjiao1_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.jixiexiaqingjiao1_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.jixiexiaqingjiao2_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.jixiexiaqingjiao2_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.jixiexiaqingjiao3_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.jixiexiaqingjiao3_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.tianxianguagao1_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.tianxianguagao1_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.tianxianguagao2_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.tianxianguagao2_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.tianxianguagao3_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.tianxianguagao3_EditText,
						installChildBeans, viewHolder_Style8, context));

		viewHolder_Style8.beizhu1_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.beizhu1_EditText, installChildBeans,
						viewHolder_Style8, context));

		viewHolder_Style8.beizhu2_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.beizhu2_EditText, installChildBeans,
						viewHolder_Style8, context));

		viewHolder_Style8.beizhu3_EditText
				.addTextChangedListener(new AutoSave(
						viewHolder_Style8.beizhu3_EditText, installChildBeans,
						viewHolder_Style8, context));

	}

	/**
	 * Same wiring as addAutoSaveToStyle8 for the seven fields of the one-sector table, using
	 * AutoSave14.
	 */
	private static void addAutoSaveToStyle14(ViewHolder_Style14 viewHolder_Style14,
			List<FillinChlidBean> installChildBeans,
			Context context) {
		viewHolder_Style14.tianxianchangjia1_EditText
				.addTextChangedListener(new AutoSave14(
						viewHolder_Style14.tianxianchangjia1_EditText,
						installChildBeans, viewHolder_Style14, context));
		viewHolder_Style14.fangxiangjiao1_EditText
				.addTextChangedListener(new AutoSave14(
						viewHolder_Style14.fangxiangjiao1_EditText,
						installChildBeans, viewHolder_Style14, context));
		viewHolder_Style14.fuyangjiao1_EditText
				.addTextChangedListener(new AutoSave14(
						viewHolder_Style14.fuyangjiao1_EditText,
						installChildBeans, viewHolder_Style14, context));
		viewHolder_Style14.dianzixiaqingjiao1_EditText
				.addTextChangedListener(new AutoSave14(
						viewHolder_Style14.dianzixiaqingjiao1_EditText,
						installChildBeans, viewHolder_Style14, context));
		viewHolder_Style14.jixiexiaqingjiao1_EditText
				.addTextChangedListener(new AutoSave14(
						viewHolder_Style14.jixiexiaqingjiao1_EditText,
						installChildBeans, viewHolder_Style14, context));
		viewHolder_Style14.tianxianguagao1_EditText
				.addTextChangedListener(new AutoSave14(
						viewHolder_Style14.tianxianguagao1_EditText,
						installChildBeans, viewHolder_Style14, context));
		viewHolder_Style14.beizhu1_EditText
				.addTextChangedListener(new AutoSave14(
						viewHolder_Style14.beizhu1_EditText, installChildBeans,
						viewHolder_Style14, context));

	}

	/**
	 * Same wiring for the 14 fields of the two-sector table, using AutoSave15.
	 */
	private static void addAutoSaveToStyle15(ViewHolder_Style15 viewHolder_Style15,
			List<FillinChlidBean> installChildBeans,
			Context context) {
		viewHolder_Style15.tianxianchangjia1_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.tianxianchangjia1_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.tianxianchangjia2_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.tianxianchangjia2_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.fangxiangjiao1_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.fangxiangjiao1_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.fangxiangjiao2_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.fangxiangjiao2_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.fuyangjiao1_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.fuyangjiao1_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.fuyangjiao2_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.fuyangjiao2_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.dianzixiaqingjiao1_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.dianzixiaqingjiao1_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.dianzixiaqingjiao2_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.dianzixiaqingjiao2_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.jixiexiaqingjiao1_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.jixiexiaqingjiao1_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.jixiexiaqingjiao2_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.jixiexiaqingjiao2_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.tianxianguagao1_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.tianxianguagao1_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.tianxianguagao2_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.tianxianguagao2_EditText,
						installChildBeans, viewHolder_Style15, context));

		viewHolder_Style15.beizhu1_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.beizhu1_EditText, installChildBeans,
						viewHolder_Style15, context));

		viewHolder_Style15.beizhu2_EditText
				.addTextChangedListener(new AutoSave15(
						viewHolder_Style15.beizhu2_EditText, installChildBeans,
						viewHolder_Style15, context));
	}
	
	/**
	 * Same wiring for the 48 fields of the six-sector table, using AutoSave16: seven columns times
	 * six sectors, plus six remarks.
	 */
	private static void addAutoSaveToStyle16(ViewHolder_Style16 viewHolder_Style16,
			List<FillinChlidBean> installChildBeans,
			Context context) {
		viewHolder_Style16.rruBianhao1_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruBianhao1_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruBianhao2_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruBianhao2_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruBianhao3_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruBianhao3_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruBianhao4_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruBianhao4_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruBianhao5_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruBianhao5_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruBianhao6_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruBianhao6_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruShuLiang1_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruShuLiang1_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruShuLiang2_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruShuLiang2_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruShuLiang3_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruShuLiang3_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruShuLiang4_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruShuLiang4_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruShuLiang5_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruShuLiang5_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruShuLiang6_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruShuLiang6_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruXingHao1_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruXingHao1_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruXingHao2_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruXingHao2_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruXingHao3_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruXingHao3_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruXingHao4_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruXingHao4_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruXingHao5_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruXingHao5_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruXingHao6_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruXingHao6_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruGongDianLeiXing1_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruGongDianLeiXing1_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruGongDianLeiXing2_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruGongDianLeiXing2_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruGongDianLeiXing3_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruGongDianLeiXing3_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruGongDianLeiXing4_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruGongDianLeiXing4_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruGongDianLeiXing5_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruGongDianLeiXing5_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruGongDianLeiXing6_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruGongDianLeiXing6_EditText,
						installChildBeans, viewHolder_Style16, context));
		
		viewHolder_Style16.tianXianMiMo1_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.tianXianMiMo1_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.tianXianMiMo2_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.tianXianMiMo2_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.tianXianMiMo3_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.tianXianMiMo3_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.tianXianMiMo4_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.tianXianMiMo4_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.tianXianMiMo5_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.tianXianMiMo5_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.tianXianMiMo6_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.tianXianMiMo6_EditText,
						installChildBeans, viewHolder_Style16, context));
		
		viewHolder_Style16.rruAnZhuangWeiZhi1_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruAnZhuangWeiZhi1_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruAnZhuangWeiZhi2_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruAnZhuangWeiZhi2_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruAnZhuangWeiZhi3_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruAnZhuangWeiZhi3_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruAnZhuangWeiZhi4_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruAnZhuangWeiZhi4_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruAnZhuangWeiZhi5_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruAnZhuangWeiZhi5_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.rruAnZhuangWeiZhi6_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.rruAnZhuangWeiZhi6_EditText,
						installChildBeans, viewHolder_Style16, context));
		
		viewHolder_Style16.danTongDao1_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.danTongDao1_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.danTongDao2_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.danTongDao2_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.danTongDao3_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.danTongDao3_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.danTongDao4_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.danTongDao4_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.danTongDao5_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.danTongDao5_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.danTongDao6_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.danTongDao6_EditText,
						installChildBeans, viewHolder_Style16, context));

		viewHolder_Style16.beizhu1_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.beizhu1_EditText, installChildBeans,
						viewHolder_Style16, context));

		viewHolder_Style16.beizhu2_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.beizhu2_EditText, installChildBeans,
						viewHolder_Style16, context));

		viewHolder_Style16.beizhu3_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.beizhu3_EditText, installChildBeans,
						viewHolder_Style16, context));
		
		viewHolder_Style16.beizhu4_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.beizhu4_EditText, installChildBeans,
						viewHolder_Style16, context));
		
		viewHolder_Style16.beizhu5_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.beizhu5_EditText, installChildBeans,
						viewHolder_Style16, context));
		
		viewHolder_Style16.beizhu6_EditText
				.addTextChangedListener(new AutoSave16(
						viewHolder_Style16.beizhu6_EditText, installChildBeans,
						viewHolder_Style16, context));
	}
	
	/**
	 * Writes one cell edit of the three-sector table back to the database. It parses all three
	 * records' JSON, changes the one field chosen by the EditText's id, re-serializes all three
	 * and updates all three records.
	 */
	static class AutoSave implements TextWatcher {
		/**
		 * The watched field; its view id tells afterTextChanged which bean and which setter to
		 * use.
		 */
		private EditText editText;
		/**
		 * Must hold at least three records whose values are Style8Bean JSON; index n serves sector
		 * n+1.
		 */
		private List<FillinChlidBean> installChildBeans;
		/**
		 * Used only to read the beizhu fields when a remark changes.
		 */
		private ViewHolder_Style8 viewHolder_Style8;
		/**
		 * Context for the error toast.
		 */
		private Context context;

		/**
		 * Holds references only; nothing is read until the first text change.
		 */
		public AutoSave(final EditText editText,
				final List<FillinChlidBean> installChildBeans,
				final ViewHolder_Style8 viewHolder_Style8, Context context) {
			this.editText = editText;
			this.installChildBeans = installChildBeans;
			this.viewHolder_Style8 = viewHolder_Style8;
			this.context = context;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * Runs after every change to the watched field, including setText calls from
		 * recoverTableValue on a later bind.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// Record references used for the remark columns and for the final updates.
			FillinChlidBean chlidBean1 = installChildBeans.get(0);
			FillinChlidBean chlidBean2 = installChildBeans.get(1);
			FillinChlidBean chlidBean3 = installChildBeans.get(2);

			// Each value was written by initCreateInstallChildBean as Gson JSON of a Style8Bean,
			// so it parses back into that type here.
			Style8Bean bean1 = new Gson().fromJson(installChildBeans.get(0)
					.getValue(), Style8Bean.class);
			Style8Bean bean2 = new Gson().fromJson(installChildBeans.get(1)
					.getValue(), Style8Bean.class);
			Style8Bean bean3 = new Gson().fromJson(installChildBeans.get(2)
					.getValue(), Style8Bean.class);
			
			// The id picks both the sector and the column. For example, an edit in
			// fangxiangjiao2_EditText calls bean2.setFangxiangjiao with the new text, while bean1
			// and bean3 are written back unchanged.
			switch (editText.getId()) {
			case R.id.tianxianchangjia1_EditText:
				bean1.setTianxianchangjia(editText.getText().toString());
				break;
			case R.id.fangxiangjiao1_EditText:
				bean1.setFangxiangjiao(editText.getText().toString());
				break;
			case R.id.fuyangjiao1_EditText:
				bean1.setFuyangjiao(editText.getText().toString());
				break;
			case R.id.dianzixiaqingjiao1_EditText:
				bean1.setDianzixiaqingjiao(editText.getText().toString());
				break;
			case R.id.jixiexiaqingjiao1_EditText:
				bean1.setJixiexiaqingjiao(editText.getText().toString());
				break;
			case R.id.tianxianguagao1_EditText:
				bean1.setTianxianguagao(editText.getText().toString());
				break;
			case R.id.beizhu1_EditText:
				// Remarks live in the record's remark column, not in the JSON. The holder's field
				// is the same view as editText, since the id matched.
				chlidBean1.setRemark(viewHolder_Style8.beizhu1_EditText
						.getText().toString());
				break;

			case R.id.beizhu2_EditText:
				chlidBean2.setRemark(viewHolder_Style8.beizhu2_EditText
						.getText().toString());
				break;
			case R.id.beizhu3_EditText:
				chlidBean3.setRemark(viewHolder_Style8.beizhu3_EditText
						.getText().toString());
				break;

			case R.id.tianxianchangjia2_EditText:
				bean2.setTianxianchangjia(editText.getText().toString());
				break;
			case R.id.tianxianchangjia3_EditText:
				bean3.setTianxianchangjia(editText.getText().toString());
				break;
			case R.id.fangxiangjiao2_EditText:
				bean2.setFangxiangjiao(editText.getText().toString());
				break;
			case R.id.fangxiangjiao3_EditText:
				bean3.setFangxiangjiao(editText.getText().toString());
				break;
			case R.id.fuyangjiao2_EditText:
				bean2.setFuyangjiao(editText.getText().toString());
				break;
			case R.id.fuyangjiao3_EditText:
				bean3.setFuyangjiao(editText.getText().toString());
				break;
			case R.id.dianzixiaqingjiao2_EditText:
				bean2.setDianzixiaqingjiao(editText.getText().toString());
				break;
			case R.id.dianzixiaqingjiao3_EditText:
				bean3.setDianzixiaqingjiao(editText.getText().toString());
				break;
			case R.id.jixiexiaqingjiao2_EditText:
				bean2.setJixiexiaqingjiao(editText.getText().toString());
				break;
			case R.id.jixiexiaqingjiao3_EditText:
				bean3.setJixiexiaqingjiao(editText.getText().toString());
				break;
			case R.id.tianxianguagao2_EditText:
				bean2.setTianxianguagao(editText.getText().toString());
				break;
			case R.id.tianxianguagao3_EditText:
				bean3.setTianxianguagao(editText.getText().toString());
				break;
			default:
				break;
			}

			// All three beans are re-serialized and stored on every edit, even the two that did
			// not change.
			chlidBean1.setValue(new Gson().toJson(bean1));
			chlidBean2.setValue(new Gson().toJson(bean2));
			chlidBean3.setValue(new Gson().toJson(bean3));

			// Each update is a separate statement. An SQLException skips the updates after it and
			// only shows a toast, so the edit is not retried.
			try {
				getInstallChildDao().update(chlidBean1);
				getInstallChildDao().update(chlidBean2);
				getInstallChildDao().update(chlidBean3);
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(context, "初始化数据库失败");
			}
		}
	}
	
	/**
	 * One-sector variant of AutoSave: the same parse, set and update cycle on index 0 only.
	 */
	static class AutoSave14 implements TextWatcher {
		private EditText editText;
		private List<FillinChlidBean> installChildBeans;
		private ViewHolder_Style14 viewHolder_Style14;
		private Context context;

		public AutoSave14(final EditText editText,
				final List<FillinChlidBean> installChildBeans,
				final ViewHolder_Style14 viewHolder_Style14, Context context) {
			this.editText = editText;
			this.installChildBeans = installChildBeans;
			this.viewHolder_Style14 = viewHolder_Style14;
			this.context = context;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only index 0 is read, so a list with one record is enough for this watcher.
			FillinChlidBean chlidBean1 = installChildBeans.get(0);
			

			// The record's value is Style8Bean JSON, as for the three-sector table.
			Style8Bean bean1 = new Gson().fromJson(installChildBeans.get(0)
					.getValue(), Style8Bean.class);
			
			// Covers the six measurement fields and beizhu1; any other id falls to default, and
			// the bean is saved unchanged.
			switch (editText.getId()) {
			case R.id.tianxianchangjia1_EditText:
				bean1.setTianxianchangjia(editText.getText().toString());
				break;
			case R.id.fangxiangjiao1_EditText:
				bean1.setFangxiangjiao(editText.getText().toString());
				break;
			case R.id.fuyangjiao1_EditText:
				bean1.setFuyangjiao(editText.getText().toString());
				break;
			case R.id.dianzixiaqingjiao1_EditText:
				bean1.setDianzixiaqingjiao(editText.getText().toString());
				break;
			case R.id.jixiexiaqingjiao1_EditText:
				bean1.setJixiexiaqingjiao(editText.getText().toString());
				break;
			case R.id.tianxianguagao1_EditText:
				bean1.setTianxianguagao(editText.getText().toString());
				break;
			case R.id.beizhu1_EditText:
				chlidBean1.setRemark(viewHolder_Style14.beizhu1_EditText
						.getText().toString());
				break;
			default:
				break;
			}

			// The value is re-serialized even when only the remark changed.
			chlidBean1.setValue(new Gson().toJson(bean1));

			// A failed update only shows a toast.
			try {
				getInstallChildDao().update(chlidBean1);
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(context, "初始化数据库失败");
			}
		}
	}
	
	/**
	 * Two-sector variant of AutoSave: indexes 0 and 1 back sectors 1 and 2.
	 */
	static class AutoSave15 implements TextWatcher {
		private EditText editText;
		private List<FillinChlidBean> installChildBeans;
		private ViewHolder_Style15 viewHolder_Style15;
		private Context context;

		public AutoSave15(final EditText editText,
				final List<FillinChlidBean> installChildBeans,
				final ViewHolder_Style15 viewHolder_Style15, Context context) {
			this.editText = editText;
			this.installChildBeans = installChildBeans;
			this.viewHolder_Style15 = viewHolder_Style15;
			this.context = context;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Needs at least two records in the list.
			FillinChlidBean chlidBean1 = installChildBeans.get(0);
			FillinChlidBean chlidBean2 = installChildBeans.get(1);

			Style8Bean bean1 = new Gson().fromJson(installChildBeans.get(0)
					.getValue(), Style8Bean.class);
			Style8Bean bean2 = new Gson().fromJson(installChildBeans.get(1)
					.getValue(), Style8Bean.class);
			
			// Fields numbered 1 go to bean1 and those numbered 2 to bean2; beizhu1 and beizhu2 go
			// to the remark columns of the two records.
			switch (editText.getId()) {
			case R.id.tianxianchangjia1_EditText:
				bean1.setTianxianchangjia(editText.getText().toString());
				break;
			case R.id.fangxiangjiao1_EditText:
				bean1.setFangxiangjiao(editText.getText().toString());
				break;
			case R.id.fuyangjiao1_EditText:
				bean1.setFuyangjiao(editText.getText().toString());
				break;
			case R.id.dianzixiaqingjiao1_EditText:
				bean1.setDianzixiaqingjiao(editText.getText().toString());
				break;
			case R.id.jixiexiaqingjiao1_EditText:
				bean1.setJixiexiaqingjiao(editText.getText().toString());
				break;
			case R.id.tianxianguagao1_EditText:
				bean1.setTianxianguagao(editText.getText().toString());
				break;
			case R.id.beizhu1_EditText:
				chlidBean1.setRemark(viewHolder_Style15.beizhu1_EditText
						.getText().toString());
				break;

			case R.id.beizhu2_EditText:
				chlidBean2.setRemark(viewHolder_Style15.beizhu2_EditText
						.getText().toString());
				break;
			case R.id.tianxianchangjia2_EditText:
				bean2.setTianxianchangjia(editText.getText().toString());
				break;
			case R.id.fangxiangjiao2_EditText:
				bean2.setFangxiangjiao(editText.getText().toString());
				break;
			case R.id.fuyangjiao2_EditText:
				bean2.setFuyangjiao(editText.getText().toString());
				break;
			case R.id.dianzixiaqingjiao2_EditText:
				bean2.setDianzixiaqingjiao(editText.getText().toString());
				break;
			case R.id.jixiexiaqingjiao2_EditText:
				bean2.setJixiexiaqingjiao(editText.getText().toString());
				break;
			case R.id.tianxianguagao2_EditText:
				bean2.setTianxianguagao(editText.getText().toString());
				break;
			default:
				break;
			}

			// Both records are rewritten on every edit.
			chlidBean1.setValue(new Gson().toJson(bean1));
			chlidBean2.setValue(new Gson().toJson(bean2));

			// The second update is skipped if the first throws.
			try {
				getInstallChildDao().update(chlidBean1);
				getInstallChildDao().update(chlidBean2);
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(context, "初始化数据库失败");
			}
		}
	}
	
	/**
	 * Six-sector variant for style 16, working on Style16Bean JSON in six records.
	 */
	static class AutoSave16 implements TextWatcher {
		private EditText editText;
		private List<FillinChlidBean> installChildBeans;
		private ViewHolder_Style16 viewHolder_Style16;
		private Context context;

		public AutoSave16(final EditText editText,
				final List<FillinChlidBean> installChildBeans,
				final ViewHolder_Style16 viewHolder_Style16, Context context) {
			this.editText = editText;
			this.installChildBeans = installChildBeans;
			this.viewHolder_Style16 = viewHolder_Style16;
			this.context = context;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Needs six records in the list; index n serves sector n+1.
			FillinChlidBean chlidBean1 = installChildBeans.get(0);
			FillinChlidBean chlidBean2 = installChildBeans.get(1);
			FillinChlidBean chlidBean3 = installChildBeans.get(2);
			FillinChlidBean chlidBean4 = installChildBeans.get(3);
			FillinChlidBean chlidBean5 = installChildBeans.get(4);
			FillinChlidBean chlidBean6 = installChildBeans.get(5);
			
			Style16Bean bean1 = new Gson().fromJson(installChildBeans.get(0)
					.getValue(), Style16Bean.class);
			Style16Bean bean2 = new Gson().fromJson(installChildBeans.get(1)
					.getValue(), Style16Bean.class);
			Style16Bean bean3 = new Gson().fromJson(installChildBeans.get(2)
					.getValue(), Style16Bean.class);
			Style16Bean bean4 = new Gson().fromJson(installChildBeans.get(3)
					.getValue(), Style16Bean.class);
			Style16Bean bean5 = new Gson().fromJson(installChildBeans.get(4)
					.getValue(), Style16Bean.class);
			Style16Bean bean6 = new Gson().fromJson(installChildBeans.get(5)
					.getValue(), Style16Bean.class);
			
			// The digit in each id names the sector. For example, rruXingHao4_EditText sets the
			// rruXingHao field of bean4, and beizhu4_EditText sets the remark of the fourth
			// record.
			switch (editText.getId()) {
			case R.id.beizhu1_EditText:
				chlidBean1.setRemark(viewHolder_Style16.beizhu1_EditText.getText()
						.toString());
				break;
			case R.id.rruBianhao1_EditText:
				bean1.setRruBianhao(editText.getText().toString());
				break;
			case R.id.rruBianhao2_EditText:
				bean2.setRruBianhao(editText.getText().toString());
				break;
			case R.id.rruBianhao3_EditText:
				bean3.setRruBianhao(editText.getText().toString());
				break;
			case R.id.rruBianhao4_EditText:
				bean4.setRruBianhao(editText.getText().toString());
				break;
			case R.id.rruBianhao5_EditText:
				bean5.setRruBianhao(editText.getText().toString());
				break;
			case R.id.rruBianhao6_EditText:
				bean6.setRruBianhao(editText.getText().toString());
				break;
			case R.id.rruShuLiang1_EditText:
				bean1.setRruShuLiang(editText.getText().toString());
				break;
			case R.id.rruShuLiang2_EditText:
				bean2.setRruShuLiang(editText.getText().toString());
				break;
			case R.id.rruShuLiang3_EditText:
				bean3.setRruShuLiang(editText.getText().toString());
				break;
			case R.id.rruShuLiang4_EditText:
				bean4.setRruShuLiang(editText.getText().toString());
				break;
			case R.id.rruShuLiang5_EditText:
				bean5.setRruShuLiang(editText.getText().toString());
				break;
			case R.id.rruShuLiang6_EditText:
				bean6.setRruShuLiang(editText.getText().toString());
				break;
			case R.id.rruXingHao1_EditText:
				bean1.setRruXingHao(editText.getText().toString());
				break;
			case R.id.rruXingHao2_EditText:
				bean2.setRruXingHao(editText.getText().toString());
				break;
			case R.id.rruXingHao3_EditText:
				bean3.setRruXingHao(editText.getText().toString());
				break;
			case R.id.rruXingHao4_EditText:
				bean4.setRruXingHao(editText.getText().toString());
				break;
			case R.id.rruXingHao5_EditText:
				bean5.setRruXingHao(editText.getText().toString());
				break;
			case R.id.rruXingHao6_EditText:
				bean6.setRruXingHao(editText.getText().toString());
				break;	
			case R.id.rruGongDianLeiXing1_EditText:
				bean1.setRruGongDianLeiXing(editText.getText().toString());
				break;
			case R.id.rruGongDianLeiXing2_EditText:
				bean2.setRruGongDianLeiXing(editText.getText().toString());
				break;
			case R.id.rruGongDianLeiXing3_EditText:
				bean3.setRruGongDianLeiXing(editText.getText().toString());
				break;
			case R.id.rruGongDianLeiXing4_EditText:
				bean4.setRruGongDianLeiXing(editText.getText().toString());
				break;
			case R.id.rruGongDianLeiXing5_EditText:
				bean5.setRruGongDianLeiXing(editText.getText().toString());
				break;
			case R.id.rruGongDianLeiXing6_EditText:
				bean6.setRruGongDianLeiXing(editText.getText().toString());
				break;	
				
				
			case R.id.tianXianMiMo1_EditText:
				bean1.setTianXianMiMo(editText.getText().toString());
				break;
			case R.id.tianXianMiMo2_EditText:
				bean2.setTianXianMiMo(editText.getText().toString());
				break;
			case R.id.tianXianMiMo3_EditText:
				bean3.setTianXianMiMo(editText.getText().toString());
				break;
			case R.id.tianXianMiMo4_EditText:
				bean4.setTianXianMiMo(editText.getText().toString());
				break;
			case R.id.tianXianMiMo5_EditText:
				bean5.setTianXianMiMo(editText.getText().toString());
				break;
			case R.id.tianXianMiMo6_EditText:
				bean6.setTianXianMiMo(editText.getText().toString());
				break;	
				
			case R.id.rruAnZhuangWeiZhi1_EditText:
				bean1.setRruAnZhuangWeiZhi(editText.getText().toString());
				break;
			case R.id.rruAnZhuangWeiZhi2_EditText:
				bean2.setRruAnZhuangWeiZhi(editText.getText().toString());
				break;
			case R.id.rruAnZhuangWeiZhi3_EditText:
				bean3.setRruAnZhuangWeiZhi(editText.getText().toString());
				break;
			case R.id.rruAnZhuangWeiZhi4_EditText:
				bean4.setRruAnZhuangWeiZhi(editText.getText().toString());
				break;
			case R.id.rruAnZhuangWeiZhi5_EditText:
				bean5.setRruAnZhuangWeiZhi(editText.getText().toString());
				break;
			case R.id.rruAnZhuangWeiZhi6_EditText:
				bean6.setRruAnZhuangWeiZhi(editText.getText().toString());
				break;	
				
			case R.id.danTongDao1_EditText:
				bean1.setDanTongDao(editText.getText().toString());
				break;
			case R.id.danTongDao2_EditText:
				bean2.setDanTongDao(editText.getText().toString());
				break;
			case R.id.danTongDao3_EditText:
				bean3.setDanTongDao(editText.getText().toString());
				break;
			case R.id.danTongDao4_EditText:
				bean4.setDanTongDao(editText.getText().toString());
				break;
			case R.id.danTongDao5_EditText:
				bean5.setDanTongDao(editText.getText().toString());
				break;
			case R.id.danTongDao6_EditText:
				bean6.setDanTongDao(editText.getText().toString());
				break;	

			case R.id.beizhu2_EditText:
				chlidBean2.setRemark(viewHolder_Style16.beizhu2_EditText
						.getText().toString());
				break;
			case R.id.beizhu3_EditText:
				chlidBean3.setRemark(viewHolder_Style16.beizhu3_EditText
						.getText().toString());
				break;
			case R.id.beizhu4_EditText:
				chlidBean4.setRemark(viewHolder_Style16.beizhu4_EditText
						.getText().toString());
				break;
			case R.id.beizhu5_EditText:
				chlidBean5.setRemark(viewHolder_Style16.beizhu5_EditText
						.getText().toString());
				break;
			case R.id.beizhu6_EditText:
				chlidBean6.setRemark(viewHolder_Style16.beizhu6_EditText
						.getText().toString());
				break;

			default:
				break;
			}

			// All six beans are serialized back, whichever one changed.
			chlidBean1.setValue(new Gson().toJson(bean1));
			chlidBean2.setValue(new Gson().toJson(bean2));
			chlidBean3.setValue(new Gson().toJson(bean3));
			chlidBean4.setValue(new Gson().toJson(bean4));
			chlidBean5.setValue(new Gson().toJson(bean5));
			chlidBean6.setValue(new Gson().toJson(bean6));
			// Six separate updates per keystroke; an SQLException stops at the failing one and
			// shows a toast.
			try {
				getInstallChildDao().update(chlidBean1);
				getInstallChildDao().update(chlidBean2);
				getInstallChildDao().update(chlidBean3);
				getInstallChildDao().update(chlidBean4);
				getInstallChildDao().update(chlidBean5);
				getInstallChildDao().update(chlidBean6);
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(context, "初始化数据库失败");
			}
		}
	}

	/**
	 * Fills the 21 fields of a three-sector table from the JSON of records 0 to 2 and their remark
	 * columns.
	 */
	private static void recoverTableValue(
			List<FillinChlidBean> installChildBeans,
			ViewHolder_Style8 holder, Context context) {
		try {
			// The value must be a JSON object string; a null or malformed value raises
			// JSONException, which is caught below.
			JSONObject section1 = new JSONObject(installChildBeans.get(0)
					.getValue());
			JSONObject section2 = new JSONObject(installChildBeans.get(1)
					.getValue());
			JSONObject section3 = new JSONObject(installChildBeans.get(2)
					.getValue());
			
			// getString throws when a key is absent. When that happens the toast is shown and
			// every field after that point keeps its earlier text.
			holder.tianxianchangjia1_EditText.setText(section1
					.getString("tianxianchangjia"));
			holder.tianxianchangjia2_EditText.setText(section2
					.getString("tianxianchangjia"));
			holder.tianxianchangjia3_EditText.setText(section3
					.getString("tianxianchangjia"));

			holder.fangxiangjiao1_EditText.setText(section1
					.getString("fangxiangjiao"));
			holder.fangxiangjiao2_EditText.setText(section2
					.getString("fangxiangjiao"));
			holder.fangxiangjiao3_EditText.setText(section3
					.getString("fangxiangjiao"));

			holder.fuyangjiao1_EditText.setText(section1
					.getString("fuyangjiao"));
			holder.fuyangjiao2_EditText.setText(section2
					.getString("fuyangjiao"));
			holder.fuyangjiao3_EditText.setText(section3
					.getString("fuyangjiao"));

			holder.dianzixiaqingjiao1_EditText.setText(section1
					.getString("dianzixiaqingjiao"));
			holder.dianzixiaqingjiao2_EditText.setText(section2
					.getString("dianzixiaqingjiao"));
			holder.dianzixiaqingjiao3_EditText.setText(section3
					.getString("dianzixiaqingjiao"));

			holder.jixiexiaqingjiao1_EditText.setText(section1
					.getString("jixiexiaqingjiao"));
			holder.jixiexiaqingjiao2_EditText.setText(section2
					.getString("jixiexiaqingjiao"));
			holder.jixiexiaqingjiao3_EditText.setText(section3
					.getString("jixiexiaqingjiao"));

			holder.tianxianguagao1_EditText.setText(section1
					.getString("tianxianguagao"));
			holder.tianxianguagao2_EditText.setText(section2
					.getString("tianxianguagao"));
			holder.tianxianguagao3_EditText.setText(section3
					.getString("tianxianguagao"));

			// Remarks come from the record column, not from the JSON.
			holder.beizhu1_EditText.setText(installChildBeans.get(0)
					.getRemark());
			holder.beizhu2_EditText.setText(installChildBeans.get(1)
					.getRemark());
			holder.beizhu3_EditText.setText(installChildBeans.get(2)
					.getRemark());

		} catch (JSONException e1) {
			e1.printStackTrace();
			JToast.show(context, "服务器返回数据异常");
		}
	}
	
	/**
	 * One-sector version of recoverTableValue: only record 0 is read.
	 */
	private static void recoverTableValue14(
			List<FillinChlidBean> installChildBeans, ViewHolder_Style14 holder,
			Context context) {
		try {
			// Same JSON parsing and missing-key behaviour as recoverTableValue.
			JSONObject section1 = new JSONObject(installChildBeans.get(0)
					.getValue());

			holder.tianxianchangjia1_EditText.setText(section1
					.getString("tianxianchangjia"));

			holder.fangxiangjiao1_EditText.setText(section1
					.getString("fangxiangjiao"));

			holder.fuyangjiao1_EditText.setText(section1.getString("fuyangjiao"));

			holder.dianzixiaqingjiao1_EditText.setText(section1
					.getString("dianzixiaqingjiao"));

			holder.jixiexiaqingjiao1_EditText.setText(section1
					.getString("jixiexiaqingjiao"));

			holder.tianxianguagao1_EditText.setText(section1
					.getString("tianxianguagao"));

			// The remark comes from record 0's column.
			holder.beizhu1_EditText.setText(installChildBeans.get(0).getRemark());

		} catch (JSONException e1) {
			e1.printStackTrace();
			JToast.show(context, "服务器返回数据异常");
		}
	}
	
	/**
	 * Two-sector version: records 0 and 1 fill the fields numbered 1 and 2.
	 */
	private static void recoverTableValue15(
			List<FillinChlidBean> installChildBeans, ViewHolder_Style15 holder,
			Context context) {
		try {
			// A missing key in either record stops the restore at that point and shows a toast.
			JSONObject section1 = new JSONObject(installChildBeans.get(0)
					.getValue());
			JSONObject section2 = new JSONObject(installChildBeans.get(1)
					.getValue());
			holder.tianxianchangjia1_EditText.setText(section1
					.getString("tianxianchangjia"));
			holder.tianxianchangjia2_EditText.setText(section2
					.getString("tianxianchangjia"));
			holder.fangxiangjiao1_EditText.setText(section1
					.getString("fangxiangjiao"));
			holder.fangxiangjiao2_EditText.setText(section2
					.getString("fangxiangjiao"));
			holder.fuyangjiao1_EditText.setText(section1.getString("fuyangjiao"));
			holder.fuyangjiao2_EditText.setText(section2.getString("fuyangjiao"));
			holder.dianzixiaqingjiao1_EditText.setText(section1
					.getString("dianzixiaqingjiao"));
			holder.dianzixiaqingjiao2_EditText.setText(section2
					.getString("dianzixiaqingjiao"));
			holder.jixiexiaqingjiao1_EditText.setText(section1
					.getString("jixiexiaqingjiao"));
			holder.jixiexiaqingjiao2_EditText.setText(section2
					.getString("jixiexiaqingjiao"));
			holder.tianxianguagao1_EditText.setText(section1
					.getString("tianxianguagao"));
			holder.tianxianguagao2_EditText.setText(section2
					.getString("tianxianguagao"));
			holder.beizhu1_EditText.setText(installChildBeans.get(0)
					.getRemark());
			holder.beizhu2_EditText.setText(installChildBeans.get(1)
					.getRemark());

		} catch (JSONException e1) {
			e1.printStackTrace();
			JToast.show(context, "服务器返回数据异常");
		}
	}
	
	/**
	 * Six-sector version for style 16: records 0 to 5 fill the seven columns and remark of sectors
	 * 1 to 6.
	 */
	private static void recoverTableValue16(
			List<FillinChlidBean> installChildBeans,
			ViewHolder_Style16 holder, Context context) {
		try {
			// All six values are parsed before any field is set, so one malformed value leaves
			// every field untouched.
			JSONObject section1 = new JSONObject(installChildBeans.get(0)
					.getValue());
			JSONObject section2 = new JSONObject(installChildBeans.get(1)
					.getValue());
			JSONObject section3 = new JSONObject(installChildBeans.get(2)
					.getValue());
			JSONObject section4 = new JSONObject(installChildBeans.get(3)
					.getValue());
			JSONObject section5 = new JSONObject(installChildBeans.get(4)
					.getValue());
			JSONObject section6 = new JSONObject(installChildBeans.get(5)
					.getValue());

			// The order is column by column across the six sectors; a missing key stops the fill
			// partway through a column.
			holder.rruBianhao1_EditText.setText(section1
					.getString("rruBianhao"));
			holder.rruBianhao2_EditText.setText(section2
					.getString("rruBianhao"));
			holder.rruBianhao3_EditText.setText(section3
					.getString("rruBianhao"));
			holder.rruBianhao4_EditText.setText(section4
					.getString("rruBianhao"));
			holder.rruBianhao5_EditText.setText(section5
					.getString("rruBianhao"));
			holder.rruBianhao6_EditText.setText(section6
					.getString("rruBianhao"));
			
			holder.rruShuLiang1_EditText.setText(section1
					.getString("rruShuLiang"));
			holder.rruShuLiang2_EditText.setText(section2
					.getString("rruShuLiang"));
			holder.rruShuLiang3_EditText.setText(section3
					.getString("rruShuLiang"));
			holder.rruShuLiang4_EditText.setText(section4
					.getString("rruShuLiang"));
			holder.rruShuLiang5_EditText.setText(section5
					.getString("rruShuLiang"));
			holder.rruShuLiang6_EditText.setText(section6
					.getString("rruShuLiang"));
			
			holder.rruXingHao1_EditText.setText(section1
					.getString("rruXingHao"));
			holder.rruXingHao2_EditText.setText(section2
					.getString("rruXingHao"));
			holder.rruXingHao3_EditText.setText(section3
					.getString("rruXingHao"));
			holder.rruXingHao4_EditText.setText(section4
					.getString("rruXingHao"));
			holder.rruXingHao5_EditText.setText(section5
					.getString("rruXingHao"));
			holder.rruXingHao6_EditText.setText(section6
					.getString("rruXingHao"));
			
			
			holder.rruGongDianLeiXing1_EditText.setText(section1
					.getString("rruGongDianLeiXing"));
			holder.rruGongDianLeiXing2_EditText.setText(section2
					.getString("rruGongDianLeiXing"));
			holder.rruGongDianLeiXing3_EditText.setText(section3
					.getString("rruGongDianLeiXing"));
			holder.rruGongDianLeiXing4_EditText.setText(section4
					.getString("rruGongDianLeiXing"));
			holder.rruGongDianLeiXing5_EditText.setText(section5
					.getString("rruGongDianLeiXing"));
			holder.rruGongDianLeiXing6_EditText.setText(section6
					.getString("rruGongDianLeiXing"));
			
			holder.tianXianMiMo1_EditText.setText(section1
					.getString("tianXianMiMo"));
			holder.tianXianMiMo2_EditText.setText(section2
					.getString("tianXianMiMo"));
			holder.tianXianMiMo3_EditText.setText(section3
					.getString("tianXianMiMo"));
			holder.tianXianMiMo4_EditText.setText(section4
					.getString("tianXianMiMo"));
			holder.tianXianMiMo5_EditText.setText(section5
					.getString("tianXianMiMo"));
			holder.tianXianMiMo6_EditText.setText(section6
					.getString("tianXianMiMo"));
			
			
			holder.rruAnZhuangWeiZhi1_EditText.setText(section1
					.getString("rruAnZhuangWeiZhi"));
			holder.rruAnZhuangWeiZhi2_EditText.setText(section2
					.getString("rruAnZhuangWeiZhi"));
			holder.rruAnZhuangWeiZhi3_EditText.setText(section3
					.getString("rruAnZhuangWeiZhi"));
			holder.rruAnZhuangWeiZhi4_EditText.setText(section4
					.getString("rruAnZhuangWeiZhi"));
			holder.rruAnZhuangWeiZhi5_EditText.setText(section5
					.getString("rruAnZhuangWeiZhi"));
			holder.rruAnZhuangWeiZhi6_EditText.setText(section6
					.getString("rruAnZhuangWeiZhi"));
			
			holder.danTongDao1_EditText.setText(section1
					.getString("danTongDao"));
			holder.danTongDao2_EditText.setText(section2
					.getString("danTongDao"));
			holder.danTongDao3_EditText.setText(section3
					.getString("danTongDao"));
			holder.danTongDao4_EditText.setText(section4
					.getString("danTongDao"));
			holder.danTongDao5_EditText.setText(section5
					.getString("danTongDao"));
			holder.danTongDao6_EditText.setText(section6
					.getString("danTongDao"));
			

			// Remarks come from each record's column.
			holder.beizhu1_EditText.setText(installChildBeans.get(0)
					.getRemark());
			holder.beizhu2_EditText.setText(installChildBeans.get(1)
					.getRemark());
			holder.beizhu3_EditText.setText(installChildBeans.get(2)
					.getRemark());
			holder.beizhu4_EditText.setText(installChildBeans.get(3)
					.getRemark());
			holder.beizhu5_EditText.setText(installChildBeans.get(4)
					.getRemark());
			holder.beizhu6_EditText.setText(installChildBeans.get(5)
					.getRemark());
		} catch (JSONException e1) {
			e1.printStackTrace();
			JToast.show(context, "服务器返回数据异常");
		}
	}

	/**
	 * Splits the option list at commas. For example, "A,B,C" gives three options, and trailing
	 * empty entries are dropped, so "A,B," gives two.
	 */
	protected static String[] getSelect(String values) {
		return values.split(",");
	}

	/**
	 * Maps widgetStyle[0]'s input type to a character limit: "char" gives 200, "number" gives 8,
	 * and any other type, such as "date", gives 20.
	 */
	private static int getLimitCount(JSONArray widgets1) throws JSONException {
		// The first test sets 200 or 20.
		int limit = widgets1.getJSONObject(0).getString("widgetInputType")
				.equals("char") ? 200 : 20;
		// The second test only overrides the first for "number".
		limit = widgets1.getJSONObject(0).getString("widgetInputType")
				.equals("number") ? 8 : limit;
		return limit;
	}

	/**
	 * Same mapping for the remark widget at index 1, except that unknown types give 0 instead of
	 * 20, so the array must have at least two entries.
	 */
	private static int getRemarkLimitCount(JSONArray widgets1)
			throws JSONException {
		// Unknown types give 0, which the remark watchers treat as "no text allowed".
		int limit = widgets1.getJSONObject(1).getString("widgetInputType")
				.equals("char") ? 200 : 0;
		limit = widgets1.getJSONObject(1).getString("widgetInputType")
				.equals("number") ? 8 : limit;
		return limit;
	}

	/**
	 * For widgetMustFill 1 or 2, returns hint with a required or optional note and the length
	 * limit. Case 1 also colours the hint red. Case 3 makes the field read-only, multi-line and
	 * gray, and returns hint unchanged. Every other value leaves the text in the layout's colour.
	 */
	private static String setMustFillInAndEnableAndLimit(
			final LayoutInflater layoutInflater,
			final MyEdittext content_EditText, String hint,
			final int widgetMustFill, String inputType) {
		// A recycled row of a read-only item gets the layout's text colour back; case 3 greys it again.
		content_EditText.setTextColor(0xff333333);
		// Only widgetMustFill and inputType are read; the hint starts from whatever string the
		// caller passes, which is empty at every call site here.
		switch (widgetMustFill) {
		// For example, widgetMustFill 1 with "number" gives the required marker followed by an
		// eight-character note, shown in red.
		case 1:
			hint = hint + "必填";
			if (inputType.equals("char")) {
				hint = hint + ",最多200字";
			} else if (inputType.equals("number")) {
				hint = hint + ",最多8字";
			}
			content_EditText.setHintTextColor(content_EditText.getContext()
					.getResources().getColor(R.color.red_hint));
			break;
		// The optional marker keeps the hint colour from the layout; for "char" it adds a
		// 200-character note.
		case 2:
			hint = hint + "选填";
			if (inputType.equals("char")) {
				hint = hint + ",字数限制200";
			} else if (inputType.equals("number")) {
				hint = hint + ",字数限制8";
			}
			break;
		// No hint text is added; the field is turned off here even if the caller enabled it just
		// before.
		case 3:
			content_EditText.setEnabled(false);
			content_EditText.setSingleLine(false);
			content_EditText.setTextColor(layoutInflater.getContext()
					.getResources().getColor(R.color.gray_text));
			break;
		default:
			break;
		}
		return hint;
	}

	/**
	 * Shows a modal list of str with the given title. A tap writes the chosen string into
	 * content_TextView2 and closes the dialog, so persisting the choice is left to the TextView's
	 * watchers.
	 */
	protected static void showSelectDialog(final TextView content_TextView2,
			String title, final String[] str, Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.to_station_record_listview, null);
		ListView listView = (ListView) view
				.findViewById(R.id.listview_shangzhanjilu);
		TextView titleTextView = (TextView) view
				.findViewById(R.id.title_TextView);
		titleTextView.setText(title);
		// Each option is rendered with the spinner_testcolor item layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.spinner_testcolor, str);
		listView.setAdapter(adapter);
		// Uses the dialog style resource; the dialog is cancelable by back press and by touching
		// outside.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		// A transparent cache colour hint keeps the list background from being drawn black while
		// it scrolls.
		listView.setCacheColorHint(0);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// With CENTER gravity, lp.x and lp.y are offsets from the centre, so the dialog sits
		// centred and 10 dp lower.
		dialogWindow.setGravity(Gravity.CENTER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		lp.x = 0; // 新位置X坐标
		lp.y = ImageUtils.dip2px(context, 10); // 新位置Y坐标
		DisplayMetrics metrics = new DisplayMetrics();
		// LocActivity3.getInstance() must return a live activity here, or this call throws; the
		// metrics it fills are not used for the width below.
		LocActivity3.getInstance().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The width is the application's screen width minus 60 pixels; for example, a
		// 1080-pixel-wide screen gives a 1020-pixel dialog.
		lp.width = context.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels - 60; // 宽度
		dialogWindow.setAttributes(lp);

		// which is the tapped row index and matches the index in str, since the adapter shows str
		// in order.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int which,
					long id) {
				content_TextView2.setText(str[which]);

				dialog.dismiss();
			}
		});
		// show() must come after setAttributes so that the size and offset apply when the dialog
		// is first drawn.
		dialog.show();
	}

	/**
	 * Returns the first child record for this item under the parent, matched by parentID and the
	 * item's integer itemID. A record must already exist: an empty result makes get(0) throw
	 * IndexOutOfBoundsException, and after a caught exception the list is still null when get(0)
	 * runs.
	 */
	@SuppressWarnings("unchecked")
	private static FillinChlidBean getInstallChildbean(
			FillinBean installParentBean, Context context, int style,
			JSONArray jsonArray, int position) {
		List<FillinChlidBean> installChlidBeans = null;
		try {
			dao_InstallChlid = getInstallChildDao();
			// Only parentID and itemID are matched; style and position play no part in the lookup.
			installChlidBeans = dao_InstallChlid
					.queryBuilder()
					.where()
					.eq("parentID", installParentBean.getId())
					.and()
					.eq("itemID", jsonArray.getJSONObject(position)
							.getInt("itemID")).query();
			System.out.println("itemID:"
					+ jsonArray.getJSONObject(position).getInt("itemID"));
			System.out.println(installChlidBeans.size());
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(context, "数据库初始化异常");
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(context, "服务器返回数据异常");
		}
		// With several matching records, only the first one returned is used and updated by the
		// callers.
		return installChlidBeans.get(0);
	}

	/**
	 * Returns every child record under the parent whose itemID is in itemids. For example, ids
	 * {"31","32","33"} give up to three records in database order, and the result is null if the
	 * query throws.
	 */
	@SuppressWarnings("unchecked")
	private static List<FillinChlidBean> getInstallChildbean_Style8(
			FillinBean installParentBean, Context context, int style,
			JSONArray jsonArray, Object[] itemids) {
		List<FillinChlidBean> installChlidBeans = null;
		try {
			dao_InstallChlid = getInstallChildDao();
			// ORMLite's in() takes the split id strings directly.
			installChlidBeans = dao_InstallChlid.queryBuilder().where()
					.eq("parentID", installParentBean.getId()).and()
					.in("itemID", itemids).query();
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(context, "数据库初始化异常");
		}
		// Callers index the result from 0 without checking its size.
		return installChlidBeans;
	}

	/**
	 * Creates the backing records for one form item. For an item with null itemStyle (image) it
	 * creates a record every call and returns it. Styles 11, 14, 15 and 16 get one record per
	 * comma-separated id and always return null. Other styles create one record only when none
	 * exists: styles 8 and 12 return the new record, and every other case returns null.
	 */
	public static FillinChlidBean initCreateInstallChildBean(
			FillinBean installParentBean, Context context, int style,
			JSONArray jsonArray, int position, int page) {
		List<FillinChlidBean> installChlidBeans;
		try {
			dao_InstallChlid = getInstallChildDao();

			// A null itemStyle marks a standalone image item; it is stored with itemStyle -1 so
			// that initView's case -1 serves it.
			if (jsonArray.getJSONObject(position).isNull("itemStyle")) {// 初始化图片
				FillinChlidBean installChlidBean = new FillinChlidBean();
				installChlidBean.setPage(page);
				installChlidBean.setItemID(jsonArray.getJSONObject(position)
						.getInt("itemID"));
				// fieldName is optional here and in every other creation path; a null or absent
				// key leaves the bean's field unset.
				if (!jsonArray.getJSONObject(position).isNull("fieldName")) {
					installChlidBean.setFieldName(jsonArray.getJSONObject(
							position).getString("fieldName"));
				}

				// -1 matches the case label initView uses for these image rows.
				installChlidBean.setItemStyle(-1);
				installChlidBean.setJsonPosition(position);
				// Default 1, kept when isMust is absent.
				installChlidBean.setIsMustFilin(1);

				// Required-level mapping from the two flags: isMust and isMustAudit gives 3, only
				// isMustAudit gives 2, only isMust gives 1, neither gives 0. When isMust is
				// present, isMustAudit must be present too, or getBoolean throws.
				if (!jsonArray.getJSONObject(position).isNull("isMust")) {
					if (jsonArray.getJSONObject(position).getBoolean("isMust")
							&& jsonArray.getJSONObject(position).getBoolean(
									"isMustAudit"))
						installChlidBean.setIsMustFilin(3);
					else if (!jsonArray.getJSONObject(position).getBoolean(
							"isMust")
							&& jsonArray.getJSONObject(position).getBoolean(
									"isMustAudit"))
						installChlidBean.setIsMustFilin(2);
					else if (jsonArray.getJSONObject(position).getBoolean(
							"isMust")
							&& !jsonArray.getJSONObject(position).getBoolean(
									"isMustAudit"))
						installChlidBean.setIsMustFilin(1);
					else
						installChlidBean.setIsMustFilin(0);
				}
				installChlidBean.setParentID(installParentBean.getId());
				installChlidBean.setUpload(false);
				installChlidBean.setLabelName(jsonArray.getJSONObject(position)
						.getString("imageName"));
				installChlidBean.setUploadType("image");
				// Without imageUrl the path is stored as empty and no remark is set. With
				// imageUrl, "remark" must also be present, or getString throws.
				if (jsonArray.getJSONObject(position).isNull("imageUrl"))
					installChlidBean.setImageURL("");
				else {
					installChlidBean.setImageURL(jsonArray
							.getJSONObject(position).getString("imageUrl"));
					installChlidBean.setRemark(jsonArray.getJSONObject(
							position).getString("remark"));
				}
				// Inserts the row, which also assigns its generated id if the entity declares one.
				dao_InstallChlid.create(installChlidBean);
				return installChlidBean;
			}

			// Table items of style 11, 14 and 15 carry a comma-separated itemID, such as
			// "31,32,33", and get one child row per id. If the row for any id is missing, a row is
			// created for every id in the list, not only the missing one. Later passes of the outer
			// loop then find their rows and create nothing more.
			if (jsonArray.getJSONObject(position).getInt("itemStyle") == 11
					|| jsonArray.getJSONObject(position).getInt("itemStyle") == 14
					|| jsonArray.getJSONObject(position).getInt("itemStyle") == 15) {
				String[] itemIDS = jsonArray.getJSONObject(position)
						.getString("itemID").split(",");
				// k only decides whether creation is needed; the inner loop over id11 does the
				// creating.
				for (int k = 0; k < itemIDS.length; k++) {
					installChlidBeans = dao_InstallChlid
							.queryBuilder()
							.where()
							.eq("parentID", installParentBean.getId())
							.and()
							.eq("itemID", itemIDS[k])
							.query();
					// On a missing record the whole id list is created at once, so later k passes
					// find their rows and insert nothing more.
					if (installChlidBeans.size() == 0) {// 不存在，进行创建
						String[] id11 = jsonArray.getJSONObject(position)
								.getString("itemID").split(",");
						// x also numbers the sector label from 1, so the third id gets sector 3.
						for (int x = 0; x < id11.length; x++) {
							FillinChlidBean installChlidBean = new FillinChlidBean();
							installChlidBean.setPage(page);
							installChlidBean.setItemID(Integer
									.parseInt(id11[x]));

							if (!jsonArray.getJSONObject(position).isNull(
									"fieldName")) {
								installChlidBean.setFieldName(jsonArray
										.getJSONObject(position).getString(
												"fieldName"));
							}
							installChlidBean.setItemStyle(jsonArray
									.getJSONObject(position)
									.getInt("itemStyle"));
							installChlidBean.setJsonPosition(position);
							installChlidBean.setIsMustFilin(1);
							installChlidBean.setParentID(installParentBean
									.getId());
							// The label text is the sector number, x + 1, wrapped in fixed text.
							installChlidBean.setLabelName("天线扇区" + (x + 1)
									+ "表格内容");
							Gson gson = new Gson();
							Style8Bean style8ValueBean = new Style8Bean();
							// "datas" is a list of {itemID, values} objects. The entry whose
							// itemID string equals this record's id, such as "32" for 32, supplies
							// the cell values.
							if (!jsonArray.getJSONObject(position).isNull(
									"datas")) {
								JSONArray datas = jsonArray.getJSONObject(
										position).getJSONArray("datas");
								for (int m = 0; m < datas.length(); m++) {
									// Matching compares strings, so the itemID in datas must be
									// written exactly as Integer.toString would print it.
									if (datas
											.getJSONObject(m)
											.getString("itemID")
											.equals(installChlidBean.getItemID()
													+ "")) {
										// values[0] to values[5] go to the six measurement fields
										// in this order, and values[6] becomes the record's
										// remark.
										style8ValueBean.setTianxianchangjia(datas.getJSONObject(m)
												.getJSONArray("values")
												.getString(0));
										style8ValueBean.setFangxiangjiao(datas
												.getJSONObject(m)
												.getJSONArray("values")
												.getString(1));
										style8ValueBean.setFuyangjiao(datas
												.getJSONObject(m)
												.getJSONArray("values")
												.getString(2));
										style8ValueBean.setDianzixiaqingjiao(datas.getJSONObject(m)
												.getJSONArray("values")
												.getString(3));
										style8ValueBean.setJixiexiaqingjiao(datas.getJSONObject(m)
												.getJSONArray("values")
												.getString(4));
										style8ValueBean.setTianxianguagao(datas.getJSONObject(m)
												.getJSONArray("values")
												.getString(5));

										// If no entry in datas matches this id, the remark stays
										// unset rather than empty.
										installChlidBean.setRemark(datas.getJSONObject(m)
												.getJSONArray("values")
												.getString(6));
									}
								}
							} else {
								// No datas: the bean keeps Style8Bean's default fields, and the
								// remark is set to empty.
								installChlidBean.setRemark("");
							}
							// The bean is stored as Gson JSON in the value column;
							// recoverTableValue and the AutoSave classes read it back from there.
							String value = gson.toJson(style8ValueBean);
							installChlidBean.setValue(value);
							installChlidBean.setUpload(false);
							installChlidBean.setUploadType("text");
							// Table records are typed as text for upload.
							dao_InstallChlid.create(installChlidBean);
						}
					}
				}
				// Table styles return null, since initView queries the records afterwards.
				return null;

			} else if (jsonArray.getJSONObject(position).getInt("itemStyle") == 16) {
				// Style 16 follows the same create-all-if-any-missing rule as the branch above,
				// with Style16Bean values.
				String[] itemIDS = jsonArray.getJSONObject(position)
						.getString("itemID").split(",");
				for (int k = 0; k < itemIDS.length; k++) {
					installChlidBeans = dao_InstallChlid
							.queryBuilder()
							.where()
							.eq("parentID", installParentBean.getId())
							.and()
							.eq("itemID", itemIDS[k])
							.query();
					// As above, one missing record triggers creation of a record for every id in
					// the list.
					if (installChlidBeans.size() == 0) {// 不存在，进行创建
						String[] id16 = jsonArray.getJSONObject(position)
								.getString("itemID").split(",");
						for (int x = 0; x < id16.length; x++) {
							FillinChlidBean installChlidBean = new FillinChlidBean();
							installChlidBean.setPage(page);
							installChlidBean.setItemID(Integer
									.parseInt(id16[x]));

							if (!jsonArray.getJSONObject(position).isNull("fieldName")) {
								installChlidBean.setFieldName(jsonArray
										.getJSONObject(position).getString(
												"fieldName"));
							}
							installChlidBean.setItemStyle(jsonArray
									.getJSONObject(position)
									.getInt("itemStyle"));
							installChlidBean.setJsonPosition(position);
							installChlidBean.setIsMustFilin(1);
							installChlidBean.setParentID(installParentBean
									.getId());
							installChlidBean.setLabelName("天线扇区" + (x + 1)
									+ "表格内容");
							Gson gson = new Gson();
							Style16Bean style16ValueBean = new Style16Bean();
							if (!jsonArray.getJSONObject(position).isNull(
									"datas")) {
								JSONArray datas = jsonArray.getJSONObject(
										position).getJSONArray("datas");
								// Entries in "datas" are matched to this record by their itemID
								// string.
								for (int m = 0; m < datas.length(); m++) {
									if (datas
											.getJSONObject(m)
											.getString("itemID")
											.equals(installChlidBean.getItemID()
													+ "")) {
										// values[0] to values[6] go to the seven Style16Bean
										// fields in this order, and values[7] becomes the remark,
										// so each entry needs at least eight values.
										style16ValueBean.setRruBianhao(datas.getJSONObject(m)
												.getJSONArray("values")
												.getString(0));
										style16ValueBean.setRruShuLiang(datas
												.getJSONObject(m)
												.getJSONArray("values")
												.getString(1));
										style16ValueBean.setRruXingHao(datas
												.getJSONObject(m)
												.getJSONArray("values")
												.getString(2));
										style16ValueBean.setRruGongDianLeiXing(datas.getJSONObject(m)
												.getJSONArray("values")
												.getString(3));
										style16ValueBean.setTianXianMiMo(datas.getJSONObject(m)
												.getJSONArray("values")
												.getString(4));
										style16ValueBean.setRruAnZhuangWeiZhi(datas.getJSONObject(m)
												.getJSONArray("values")
												.getString(5));
										style16ValueBean.setDanTongDao(datas.getJSONObject(m)
												.getJSONArray("values")
												.getString(6));
										// As in the table branch above, an unmatched id leaves the
										// remark unset.
										installChlidBean.setRemark(datas.getJSONObject(m)
												.getJSONArray("values")
												.getString(7));
									}
								}
							} else {
								installChlidBean.setRemark("");
							}
							String value = gson.toJson(style16ValueBean);
							installChlidBean.setValue(value);
							installChlidBean.setUpload(false);
							installChlidBean.setUploadType("text");
							dao_InstallChlid.create(installChlidBean);
						}
					}
				}
			} else {
				// All remaining styles use one record per integer itemID, created only when none
				// exists yet.
				installChlidBeans = dao_InstallChlid
						.queryBuilder()
						.where()
						.eq("parentID", installParentBean.getId())
						.and()
						.eq("itemID",
								jsonArray.getJSONObject(position).getInt(
										"itemID")).query();

				// An existing record means nothing is created, and the method returns null further
				// down.
				if (installChlidBeans.size() == 0) {
					int itemStyle_CreateCriteria = jsonArray.getJSONObject(
							position).getInt("itemStyle");
					// Text-type rows: the required level comes from widgetStyle[0].widgetMustFill
					// rather than from isMust and isMustAudit.
					if (itemStyle_CreateCriteria == 1
							|| itemStyle_CreateCriteria == 2
							|| itemStyle_CreateCriteria == 3
							|| itemStyle_CreateCriteria == 4
							|| itemStyle_CreateCriteria == 5
							|| itemStyle_CreateCriteria == 10) {
						FillinChlidBean installChlidBean = new FillinChlidBean();
						installChlidBean.setPage(page);
						installChlidBean.setItemID(jsonArray.getJSONObject(
								position).getInt("itemID"));
						if (!jsonArray.getJSONObject(position).isNull(
								"fieldName")) {
							installChlidBean.setFieldName(jsonArray
									.getJSONObject(position).getString(
											"fieldName"));
						}
						installChlidBean.setItemStyle(jsonArray.getJSONObject(
								position).getInt("itemStyle"));
						installChlidBean.setJsonPosition(position);
						// widgetStyle[0] must exist for these styles, or getJSONArray or
						// getJSONObject throws JSONException.
						installChlidBean
								.setIsMustFilin(jsonArray
										.getJSONObject(position)
										.getJSONArray("widgetStyle")
										.getJSONObject(0)
										.getInt("widgetMustFill"));
						installChlidBean.setParentID(installParentBean.getId());
						installChlidBean.setLabelName(jsonArray
								.getJSONObject(position)
								.getJSONArray("widgetStyle").getJSONObject(0)
								.getString("widgetLabel"));
						installChlidBean.setUpload(false);
						// Every text style except 1 stores widgetStyle[0]'s default at creation;
						// style 1 has it shown and saved by initView instead.
						if (itemStyle_CreateCriteria == 2
								|| itemStyle_CreateCriteria == 3
								|| itemStyle_CreateCriteria == 4
								|| itemStyle_CreateCriteria == 5
								|| itemStyle_CreateCriteria == 10) {
							installChlidBean
									.setValue(jsonArray
											.getJSONObject(position)
											.getJSONArray("widgetStyle")
											.getJSONObject(0)
											.getString("widgetDefaultValue"));
						}
						installChlidBean.setUploadType("text");
						dao_InstallChlid.create(installChlidBean);
					} else if (jsonArray.getJSONObject(position).getInt(
							"itemStyle") != 7
							&& (itemStyle_CreateCriteria == 8
							|| itemStyle_CreateCriteria == 12)) {
						// Image rows of styles 8 and 12: labelled from "title", with the required
						// level taken from isMust and isMustAudit.
						FillinChlidBean installChlidBean = new FillinChlidBean();
						installChlidBean.setPage(page);
						installChlidBean.setItemID(jsonArray.getJSONObject(
								position).getInt("itemID"));
						if (!jsonArray.getJSONObject(position).isNull(
								"fieldName")) {
							installChlidBean.setFieldName(jsonArray
									.getJSONObject(position).getString(
											"fieldName"));
						}
						installChlidBean.setItemStyle(jsonArray.getJSONObject(
								position).getInt("itemStyle"));
						installChlidBean.setJsonPosition(position);
						installChlidBean.setIsMustFilin(1);
						// Same four-way mapping as for standalone image items.
						if (!jsonArray.getJSONObject(position).isNull("isMust")) {
							if (jsonArray.getJSONObject(position).getBoolean(
									"isMust")
									&& jsonArray.getJSONObject(position)
											.getBoolean("isMustAudit"))
								installChlidBean.setIsMustFilin(3);
							else if (!jsonArray.getJSONObject(position)
									.getBoolean("isMust")
									&& jsonArray.getJSONObject(position)
											.getBoolean("isMustAudit"))
								installChlidBean.setIsMustFilin(2);
							else if (jsonArray.getJSONObject(position)
									.getBoolean("isMust")
									&& !jsonArray.getJSONObject(position)
											.getBoolean("isMustAudit"))
								installChlidBean.setIsMustFilin(1);
							else
								installChlidBean.setIsMustFilin(0);
						} else {
							// Unlike standalone image items, which default to 1, an absent isMust
							// gives 0 here.
							installChlidBean.setIsMustFilin(0);
						}

						// As above, imageUrl brings a required "remark" key with it.
						if (jsonArray.getJSONObject(position).isNull("imageUrl"))
							installChlidBean.setImageURL("");
						else {
							installChlidBean.setImageURL(jsonArray
									.getJSONObject(position).getString(
											"imageUrl"));
							installChlidBean.setRemark(jsonArray.getJSONObject(
									position).getString("remark"));
						}
						installChlidBean.setParentID(installParentBean.getId());
						installChlidBean.setUpload(false);
						// The label comes from "title", matching what initView shows for these
						// rows.
						installChlidBean.setLabelName(jsonArray
								.getJSONObject(position).getString("title"));
						installChlidBean.setUploadType("image");
						dao_InstallChlid.create(installChlidBean);
						return installChlidBean;
					}
				}
			}
			// Reached for title and text styles (0, 6, 7, 9), for existing records and after style
			// 16; none of these return a record.
			return null;

		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(context, "数据库初始化异常");
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(context, "服务器返回数据异常");
		}
		return null;
	}

	/**
	 * Builds the parent DAO from the application's dataHelper_InstallReport on first use and
	 * returns the cached instance afterwards; getDao failures propagate as SQLException.
	 */
	public static Dao<FillinBean, Integer> getInstallParentDao()
			throws SQLException {
		if (dao_InstallParent == null) {
			dao_InstallParent = DemoApplication.getInstance().dataHelper_InstallReport
					.getDao(FillinBean.class);
		}
		return dao_InstallParent;
	}

	/**
	 * Same lazy caching for the child DAO; every read and write in this class goes through it.
	 */
	public static Dao<FillinChlidBean, Integer> getInstallChildDao()
			throws SQLException {
		if (dao_InstallChlid == null) {
			dao_InstallChlid = DemoApplication.getInstance().dataHelper_InstallReport
					.getDao(FillinChlidBean.class);
		}
		return dao_InstallChlid;
	}

	/**
	 * Saves value into the record found by getInstallChildbean for the item at position; a lookup
	 * and an update run on every text change.
	 */
	private static void updateInstallChildValue(int position,
			JSONArray jsonArray, final LayoutInflater layoutInflater,
			FillinBean installParentBean, String value) {
		FillinChlidBean installChlidBean = getInstallChildbean(
				installParentBean, layoutInflater.getContext(), 1, jsonArray,
				position);
		// Only the value column changes; remark and the other columns keep what the loaded record
		// had.
		installChlidBean.setValue(value.toString());
		try {
			getInstallChildDao().update(installChlidBean);
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(layoutInflater.getContext(), "数据库初始化异常");
		}
	}

	/**
	 * Same lookup and update as updateInstallChildValue, writing the remark column instead.
	 */
	private static void updateInstallChildRemark(int position,
			JSONArray jsonArray, final LayoutInflater layoutInflater,
			FillinBean installParentBean, String value) {
		FillinChlidBean installChlidBean = getInstallChildbean(
				installParentBean, layoutInflater.getContext(), 1, jsonArray,
				position);
		installChlidBean.setRemark(value.toString());
		try {
			getInstallChildDao().update(installChlidBean);
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(layoutInflater.getContext(), "数据库初始化异常");
		}
	}

	/**
	 * Binds a title row the same way initView's cases 0 and 9 do, reusing convertView's
	 * ViewHolder_Style0 tag when one is passed.
	 */
	public static View initTitle(int position, JSONArray jsonArray,
			LayoutInflater layoutInflater,
			List<FillinChlidBean> installChlidBeans,
			FillinBean installParentBean, View convertView)
			throws JSONException {
		ViewHolderStyle.ViewHolder_Style0 viewHolder_Style0 = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_install_title,
					null);
			viewHolder_Style0 = new ViewHolderStyle.ViewHolder_Style0();
			viewHolder_Style0.title = (TextView) convertView
					.findViewById(R.id.title);
			convertView.setTag(viewHolder_Style0);
		} else
			viewHolder_Style0 = (ViewHolder_Style0) convertView.getTag();
		// The item must have a "title" key, or JSONException reaches the caller.
		viewHolder_Style0.title.setText(jsonArray.getJSONObject(position)
				.getString("title"));
		return convertView;
	}

	/**
	 * Writes a picked date into its TextView as year-month-day with zero-padded month and day, and
	 * stores the raw picker values in the static date fields.
	 */
	static class MydateSetListener implements
			DatePickerDialog.OnDateSetListener {
		/**
		 * The row field that receives the date text; setting it fires the row's save watcher.
		 */
		private TextView textView;

		public MydateSetListener(TextView content_TextView2) {
			this.textView = content_TextView2;
		}

		/**
		 * monthOfYear arrives zero-based from DatePicker.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The static fields keep the zero-based month, the same form Calendar and
			// DatePickerDialog use.
			Util_FillIn.year1 = year;
			Util_FillIn.month1 = monthOfYear;
			Util_FillIn.day1 = dayOfMonth;
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, monthOfYear, dayOfMonth);
			// Adds one for display only, after the static field has been set.
			monthOfYear += 1;
			// Pads single digits. For example, month index 2 becomes "03" and day 5 becomes "05".
			String month = monthOfYear < 10 ? "0" + monthOfYear
					: monthOfYear + "";
			String day = dayOfMonth < 10 ? "0" + dayOfMonth + "" : dayOfMonth
					+ "";
			// The result is always 10 characters for four-digit years, matching the 10-character
			// cut applied in case 10.
			textView.setText(year + "-" + month + "-" + day);
		}

	}

}
