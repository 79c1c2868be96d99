/*
 * Holds one TextView and one ImageView for a list row, with package-private access.
 */
package com.bradara.isite.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView的优化类
 * 
 */
class ViewHolder {
	TextView textView;
	ImageView imageView;
}
