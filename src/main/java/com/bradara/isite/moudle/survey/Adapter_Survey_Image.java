/*
 * Binds a list of image entries, each a map with the keys name, imgurl and path, to rows that show
 * a label and a picture. A row shows the default placeholder when imgurl is non-empty, and a
 * downsampled decode of the local file when path names an existing file, which replaces the
 * placeholder. Names whose local file is missing collect in toastStr across getView calls and are
 * reported in one toast when the last position is drawn.
 */
package com.bradara.isite.moudle.survey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalor.isite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_Survey_Image extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> arrayList;
	/**
	 * Collects names, each followed by 、 and without duplicates, until the last row flushes them.
	 */
	private StringBuffer toastStr;

	public Adapter_Survey_Image(Context context,
			ArrayList<HashMap<String, String>> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		toastStr = new StringBuffer();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView != null) {
			// A reused view already carries the ItemControl tag set by the inflating branch below.
			view = convertView;
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_servey_image, null);
			ItemControl ic = new ItemControl();
			ic.imageView = (ImageView) view.findViewById(R.id.img_item_servey);
			ic.textView = (TextView) view.findViewById(R.id.tv_item_servey);
			view.setTag(ic);
		}
		final HashMap<String, String> hashMap = arrayList.get(position);

		ItemControl ic = (ItemControl) view.getTag();
		
		ic.textView.setText(hashMap.get("name"));
		// Cleared first because a recycled view may still show the image of an earlier row.
		ic.imageView.setImageDrawable(null);

		if (!(hashMap.get("imgurl").equals(""))) {
			System.out.println("----->" + hashMap.get("imgurl"));
			ic.imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.default_img));
		}

		if (!(hashMap.get("path").equals(""))) {
			System.out.println("----->" + hashMap.get("path"));
			File file = new File(hashMap.get("path"));
			if (file.exists()) {
				BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
				// Asks the decoder to subsample, which keeps the bitmap much smaller than the
				// full-size photo.
				bitmapFactoryOptions.inSampleSize = 6;
				Bitmap bitmap = BitmapFactory.decodeFile(hashMap.get("path"),
						bitmapFactoryOptions);
				ic.imageView.setImageBitmap(bitmap);
			} else {
				String entry = hashMap.get("name") + "、";
				// Prefixing both sides with 、 matches whole names only. With toastStr "a、b、" and
				// entry "b、", the string "、a、b、" contains "、b、", so b is not added twice.
				if (!("、" + toastStr).contains("、" + entry)) {
					toastStr.append(entry);
				}
			}

		}
		
		// For example, "a、b、" becomes "图片 a、b 已被删除": the prefix is inserted, and the trailing 、 is
		// turned into a space before the suffix.
		if (position == arrayList.size() - 1) {
			if (toastStr.length() != 0) {
				toastStr.insert(0, "图片 ");
				toastStr.setCharAt(toastStr.length() - 1, ' ');
				toastStr.append("已被删除");
				Toast.makeText(context, toastStr.toString(), Toast.LENGTH_LONG)
						.show();
				// start over so the next pass over the list builds a fresh message
				toastStr.setLength(0);
			}
		}
		return view;
	}

	class ItemControl {
		ImageView imageView;
		TextView textView;
	}

}
