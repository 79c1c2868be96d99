package com.bradara.isite.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.jj.tool.pop.JToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	// 压缩后图片的最长边
	private static final int MAX_SIDE = 800;
	private static final int QUALITY = 80;

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Writes a reduced JPEG copy of the picture at srcPath to destPath and returns destPath. The
	 * longest side is scaled down by powers of two to no more than MAX_SIDE. If the picture cannot
	 * be decoded or written, srcPath is returned instead.
	 */
	public static String getsaveimage(String srcPath, String destPath) {
		return compress(srcPath, destPath, MAX_SIDE, QUALITY);
	}

	static String compress(String srcPath, String destPath, int maxSide, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		while (options.outWidth / sampleSize > maxSide || options.outHeight / sampleSize > maxSide) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return destPath;
		} catch (IOException e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns a copy of the drawable with text drawn across its middle. An empty text gives a
	 * plain copy.
	 */
	public static Drawable addWaterMark(Context context, Drawable drawable, String text) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : 1, height > 0 ? height : 1,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		if (text != null && !text.equals("")) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(dip2px(context, 10));
			paint.setTextAlign(Paint.Align.CENTER);
			float y = canvas.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(text, canvas.getWidth() / 2f, y, paint);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Starts the camera on a new file under /isite/temp and returns that file; null, after a
	 * toast, when there is no SD card.
	 */
	public static File takePhoto(Activity activity, int requestCode) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			JToast.show(activity.getApplicationContext(), "未发现SDCard");
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/isite/temp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, MD5.getMD5(String.valueOf(Math.random())) + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
		return file;
	}

	/**
	 * The picture a gallery pick (data) or a camera shot (photo) handed back, copied smaller
	 * under /isite, where the upload takes it from; null, after a toast, when there is none.
	 */
	public static String savePicked(Activity activity, boolean fromGallery, Intent data, File photo) {
		String srcPath = null;
		if (fromGallery && data != null && data.getData() != null) {
			Uri selectedImage = data.getData();
			if (selectedImage.toString().startsWith("file://")) {
				srcPath = selectedImage.getPath();
			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				if (cursor == null) {
					JToast.show(activity.getApplicationContext(), "请选择原图");
					return null;
				}
				if (cursor.moveToFirst()) {
					srcPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				}
				cursor.close();
			}
		} else if (!fromGallery && photo != null && photo.exists()) {
			srcPath = photo.getPath();
		}
		if (srcPath == null) {
			JToast.show(activity.getApplicationContext(), "未发现图片");
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/isite");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File dest = new File(dir, MD5.getMD5(String.valueOf(Math.random())) + ".jpg");
		return getsaveimage(srcPath, dest.getPath());
	}
}
