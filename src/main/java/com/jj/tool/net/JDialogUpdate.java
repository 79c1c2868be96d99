/*
 * Downloads an APK over HTTP into a path under external storage while advancing a ProgressDialog,
 * then hands the file to the system installer through a VIEW intent. downloadAndInstallAPK first
 * stores the given context in JHttpRequestUtils.context, because installAPK starts its activity
 * through that shared static field. Failures inside the copy are reported by posting
 * SDCARD_NOT_PREPARE to the caller's handler instead of being thrown. Errors from the request
 * itself, before the copy starts, propagate to the caller.
 */
package com.jj.tool.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.jj.http.MyHttpManager;
import com.jj.tool.handler.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class JDialogUpdate {
	private static final String tag = "jj";
	public static final String UTF8 = "UTF-8";
	public static final String GBK = "GBK";
	public static final String GB2312 = "GB2312";
	// 用于进行网络请求
	private static MyHttpManager myHttpManager = MyHttpManager
			.getMyHttpManager();
	/**
	 * Obtained once at class load from MyHttpManager and used for every download.
	 */
	public static HttpClient httpClient = myHttpManager.getHttpClient();

	/**
	 * 下载APK结果
	 * 
	 * @param updateURL
	 *            下载地址
	 * @param filePathAndName
	 *            放置在SDcard的路径
	 * @param progressDialog
	 *            更新进度条
	 * @param handler
	 *            异常
	 * @return 所下载APK
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static File downloadAndInstallAPK(String updateURL,
			String filePathAndName, ProgressDialog progressDialog,
			Handler handler, Context context)
			throws ClientProtocolException, IOException {
		// 获取上下文
		JHttpRequestUtils.context = context;
		// 用于创建HttpGet以及发送网络请求
		HttpGet httpGet = new HttpGet(updateURL);
		// 接受HTTPResponse
		HttpResponse httpResponse = httpClient.execute(httpGet);
		// 从响应对象中获取数据实体
		HttpEntity httpEntity = httpResponse.getEntity();
		// 设置进度条
		progressDialog.setMax((int) httpEntity.getContentLength());
		// 获取输入流
		InputStream inputStream = httpEntity.getContent();
		// 获取存储文件
		File file = null;
		// 输出流
		FileOutputStream fileOutputStream = null;
		try {
			// 获取存储文件
			file = getFile(filePathAndName);
			// 打印绝对路径
			Log.v("jj", file.getAbsolutePath());
			// 如果不存在则抛出异常
			if (file == null) {
				throw new Exception();
			}
			// 输出流
			fileOutputStream = new FileOutputStream(file);
			// 大小
			byte[] bytes = new byte[1024000];
			// cur is the running byte count fed to the progress bar. For example, reads of
			// 1,024,000 and then 500 bytes leave cur at 1,024,500, in the same units as the
			// content length used for the maximum.
			int cur = 0;
			// The loop ends only when read returns -1, after the remaining output has been flushed
			// and both streams closed.
			while (true) {
				// 输入流读入byte[]
				int len = inputStream.read(bytes);
				// 如果文件已经下载完成
				if (len == -1) {
					// 关闭输入流
					inputStream.close();
					// 刷新文件输出流
					fileOutputStream.flush();
					// 关闭文件输出流
					fileOutputStream.close();
					break;
				}
				// 缓冲区内容写入到文件输出流
				fileOutputStream.write(bytes, 0, len);
				// 当前已下载总大小加
				cur += len;
				// {测试}
				System.out.println(cur);
				// 设置进度条
				progressDialog.setProgress(cur);
			}
			// 安装APK
			installAPK(file);
		} catch (Exception exception) {

			// Every exception in the try block is reported with this one code, including unmounted
			// storage, a failed write or a failed install intent; the method then still returns
			// file.
			handler.sendEmptyMessage(HttpHandler.SDCARD_NOT_PREPARE);
		} finally {
			// Runs on both success and failure, so the input stream is closed even when the copy
			// never started.
			try {
				inputStream.close();
			} catch (IOException e) {
				Log.v(tag, "close input stream failed");
			}
			// Stays null when getFile or the FileOutputStream constructor failed, leaving nothing
			// to close.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					Log.v(tag, "close output stream failed");
				}
			}
		}
		// Null when external storage was not mounted.
		return file;
	}

	/**
	 * 获取SDcard文件
	 * 
	 * @param filePathAndName
	 *            SDcard文件地址
	 * @return 所要获取的文件
	 */
	private static File getFile(String filePathAndName) {
		// 文件
		File file = null;
		// Only the MEDIA_MOUNTED state counts; any other state, including a read-only mount,
		// yields null. The path is resolved under the storage root, so "app/update.apk" becomes
		// <root>/app/update.apk.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 判断SD卡是否存在，并且是否具有读写权限
			// 获取根目录
			File sdCardDir = Environment.getExternalStorageDirectory();
			// 文件
			file = new File(sdCardDir, filePathAndName); // 在SD卡插入完成之后创建一个空文件对象
		}
		return file;
	}

	/**
	 * 安装APK方法
	 * 
	 * @param file
	 *            运行的APK
	 */
	private static void installAPK(File file) {
		// The implicit VIEW intent carries the APK MIME type so the package installer opens the
		// file. It depends on JHttpRequestUtils.context having been set by downloadAndInstallAPK.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		JHttpRequestUtils.context.startActivity(intent);
	}

}
