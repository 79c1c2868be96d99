/*
 * Binds a list of RecordBean into rows of station_records_listview. Each row shows the record
 * text, remark, start time and author, plus up to two image thumbnails. Tapping a thumbnail opens
 * ImageLook with a "url" extra built from ProcessorHandler.HTTP and that image's path, sliding in
 * with the push_left animations. The row's views are gathered into a Holder attached with setTag.
 * The constructor's context must be an Activity, because the click handlers cast it to one.
 */
package com.bradara.isite.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.isite.domain.RecordBean;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.ImageLook;

import java.util.List;

/**
 * 站点工作记录列表Adapter
 * 
 */
public class StationRecordsAdapter extends BaseAdapter {
	private List<RecordBean> recordBeans;
	private Context context;
	private Handler handler;
	@SuppressWarnings("unused")
	private Bitmap bitmap;

	public StationRecordsAdapter(Context context, Handler handler, List<RecordBean> recordBeans) {
		this.recordBeans = recordBeans;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// Gives 0 for a null list as well as an empty one, so getView is never asked for a row
		// when there are no beans.
		return recordBeans != null && recordBeans.size() > 0 ? recordBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return recordBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public synchronized View getView(final int position, View convertView, ViewGroup parent) {
		// a new item view is inflated every time; recycled views are not reused
		View view = null;
		Holder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.station_records_listview, null);
			// Every child view is looked up once, right after inflation, and stored in the Holder.
			// setTag attaches the Holder to the row so the else branch could read it back from a
			// tagged row.
			holder = new Holder();
			holder.station_task_TextView = (TextView) view.findViewById(R.id.station_task_TextView);
			holder.remark_TextView_station_records = (TextView) view
					.findViewById(R.id.remark_TextView_station_records);
			holder.sTime_TextView = (TextView) view.findViewById(R.id.sTime_TextView);
			holder.image1_TextView = (ImageView) view.findViewById(R.id.image1_TextView);
			holder.image2_TextView = (ImageView) view.findViewById(R.id.image2_TextView);
			holder.author_station_records = (TextView) view.findViewById(R.id.author_station_records);
			holder.linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1_station_records);
			holder.view1 = (View) view.findViewById(R.id.view_station_records);
			holder.view2 = (View) view.findViewById(R.id.view2_station_records);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.station_task_TextView.setText(recordBeans.get(position).getRecord());
		holder.remark_TextView_station_records.setText(recordBeans.get(position).getRemark());
		holder.sTime_TextView.setText(recordBeans.get(position).getStime());
		holder.author_station_records.setText(recordBeans.get(position).getAuthor());
		// The path is trimmed first, so an empty or whitespace-only image1 path hides the
		// thumbnail. INVISIBLE still keeps the thumbnail's space in the row.
		if (recordBeans.get(position).getImage1().trim().equals("")) {
			holder.image1_TextView.setVisibility(ImageView.INVISIBLE);
		}
		if (recordBeans.get(position).getImage2().trim().equals("")) {
			holder.image2_TextView.setVisibility(ImageView.INVISIBLE);
		}
		// Only when both trimmed paths are empty is the whole image strip (linearLayout1) set to
		// GONE, which frees its space, and the separator view1 hidden. A row with just one image
		// keeps the strip with one blank slot.
		if (recordBeans.get(position).getImage2().trim().equals("")
				&& recordBeans.get(position).getImage1().trim().equals("")) {
			holder.linearLayout1.setVisibility(View.GONE);
			holder.view1.setVisibility(View.INVISIBLE);
		}
		final int pos = position;
		// The listener reads recordBeans.get(pos) when it is clicked, not when the row is bound.
		// It therefore sees whatever bean sits at that index at click time.
		holder.image1_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("jj", recordBeans.get(pos).toString());
				Log.v("jj", "pos is:" + pos);
				if (recordBeans.get(pos).getImage1().equals("")) {
					// A duration of 0 is Toast.LENGTH_SHORT. An untrimmed empty path gives this
					// message instead of opening the viewer.
					Toast.makeText(context, "没有上传图片1", 0).show();
				} else {
					Intent intent = new Intent(context, ImageLook.class);
					// The URL is a plain concatenation: for a path "p.jpg" the extra is
					// ProcessorHandler.HTTP + "p.jpg". Any separator must therefore already be in
					// one of the two parts.
					intent.putExtra("url", ProcessorHandler.HTTP + recordBeans.get(pos).getImage1());
					// The cast is needed for overridePendingTransition. A context that is not an
					// Activity throws ClassCastException here on the first tap.
					Activity temp = (Activity) context;
					temp.startActivity(intent);
					// overridePendingTransition takes effect only when it is called right after
					// startActivity. That is why it follows immediately.
					temp.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

			}
		});

		// Same flow as the first thumbnail, but it reads getImage2 and shows the second message.
		holder.image2_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("jj", recordBeans.get(pos).toString());
				Log.v("jj", "pos is:" + pos);
				if (recordBeans.get(pos).getImage2().equals("")) {
					Toast.makeText(context, "没有上传图片2", 0).show();
				} else {
					Intent intent = new Intent(context, ImageLook.class);
					intent.putExtra("url", ProcessorHandler.HTTP + recordBeans.get(pos).getImage2());
					Activity temp = (Activity) context;
					temp.startActivity(intent);
					temp.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

			}
		});

		return view;
	}

	class Holder {
		TextView station_task_TextView, remark_TextView_station_records, sTime_TextView, author_station_records;
		ImageView image1_TextView, image2_TextView;
		View view1, view2;
		LinearLayout linearLayout1;
	}

}
