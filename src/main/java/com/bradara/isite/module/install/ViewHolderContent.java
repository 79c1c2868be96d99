/*
 * Holds the label and input views of one form row so they can be found once and reused; the fields
 * are package-private, reachable only within this package.
 */
package com.bradara.isite.module.install;

import android.widget.TextView;

import com.bradara.isite.view.MyEdittext;

/**
 * 内容Holder类
 */
public class ViewHolderContent {

	TextView label_TextView;
	// 编辑框
	MyEdittext content_EditText;
	// 时间选择框TextView
	TextView content_TextView2;
	TextView label_TextView2;
	// ------添加表格
	TextView label_TextView3;
	MyEdittext content_EditText3;
	// 二维码扫描
	TextView label_TextView33;
	MyEdittext content_EditText33;
	// 自动定位记录，经纬度
	TextView title;
	TextView label_TextView456;
	TextView content_TextView456;
	TextView label_TextView456456;
	MyEdittext content_EditText456456;
	TextView label_TextView7;
}
