/*
 * Started service that downloads an APK from the "downloadURL" extra into FileUtil.updateFile and
 * shows progress in a custom RemoteViews notification. onStartCommand reads the extras and
 * prepares the file. It then calls createNotification to build the notification, contentView and
 * notificationManager fields that downloadUpdateFile later updates, so that call must come before
 * createThread. DownLoadThread runs the download and reports DOWN_OK or DOWN_ERROR to the handler,
 * which rewrites the notification and calls stopSelf. Every notify call uses the id
 * R.layout.notification_item, so each post replaces the previous one.
 */
package com.jj.tool.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jj.tool.R;
import com.jj.tool.file.FileUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 使用Notification在通知栏中以进度条的形式，展示服务下载最新的安卓APP安装包，当下载完成后，点击通知即可启动安装程序；<br>
 * <p>
 * 实现要点：
 * <ul>
 * <li>1，在onStartCommand()函数中接收并处理Intent传值；
 * <li>2，使用RemoteViews构造一个用于在服务中显示的Notification；
 * <li>3，在下载过程中间断通知Notification刷新显示的内容；
 * <li>4，使用Handler回调来自子线程更改主线程状态；
 * <li>5，处理下载成功后，在通知中设置执行文件安装的意图；
 * </ul>
 * </p>
 */
// JNotificationUpdateService启动前需要注册此服务，如下
// <service
// android:name="com.jj.tool.service.JNotificationUpdateService"
// android:enabled="true"
// android:exported="true" />
// 还需要添加权限
// <uses-permission android:name="android.permission.INTERNET" />
// <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
// <uses-permission
// android:name="android.permission.MOUNT_UNMOUNT_FILESYSTEMS"
// />
public class JNotificationUpdateService extends Service {
	/**
	 * Static and set again on each start command. A second start before a download finishes
	 * changes the URL that later reads see.
	 */
	private static String down_url;
	// 定长下载刷新:每间隔3%，更新一次通知显示
	private final static int down_step_custom = 3;
	// 连接及读取的超时时间（毫秒）
	private final static int TIMEOUT = 10 * 1000;
	// 下载错误；
	private final static int DOWN_ERROR = 0;
	// 下载完成；
	private final static int DOWN_OK = 1;
	// 安装程序的title
	public static final String Install_Apk = "安装程序";

	// 从activity获取要传递过来的app_name
	private String app_name;
	// 下载通知
	private Notification notification;
	// 下载更新通知的视图
	private RemoteViews contentView;
	// 下载通知的管理器
	private NotificationManager notificationManager;
	// 打开APK程序意图
	private PendingIntent pendingIntent;
	// 升级意图
	private Intent updateIntent;

	// 监听下载事件，更新Notification;
	private final Handler handler = new Handler() {
		// The Handler is built with the no-argument constructor while the service is constructed
		// on the main thread, so its messages are handled on that thread's looper. DownLoadThread
		// reaches the notification's final state only through here.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWN_OK:
				Uri uri = Uri.fromFile(FileUtil.updateFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				// Request code 0 with flags 0. Tapping the finished notification fires an
				// ACTION_VIEW for the APK file with the package-archive MIME type, which starts
				// the system installer.
				pendingIntent = PendingIntent.getActivity(JNotificationUpdateService.this, 0, intent, 0);
				// Setting flags to FLAG_AUTO_CANCEL replaces the FLAG_ONGOING_EVENT set in
				// createNotification. The entry can then be dismissed, and it clears when tapped.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(JNotificationUpdateService.this, app_name, "下载完成", pendingIntent);
				notificationManager.notify(R.layout.notification_item, notification);
				stopSelf();
				break;
			case DOWN_ERROR:
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// There is no PendingIntent on failure, so tapping the failed entry launches
				// nothing.
				notification.setLatestEventInfo(JNotificationUpdateService.this, app_name, "下载失败",
						null);
				notificationManager.notify(R.layout.notification_item, notification);
				stopSelf();
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("jj", "下载服务启动·····");
		// The system can redeliver a null intent when it restarts the service. There is no URL
		// then, so the service stops and START_NOT_STICKY keeps it from being restarted again for
		// that case.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		app_name = intent.getStringExtra("appName");
		down_url = intent.getStringExtra("downloadURL");
		Log.v("jj", "app_name is:" + app_name);
		// FileUtil.isCreateFileSucess is checked right after this call, and the download later
		// writes to FileUtil.updateFile. That is why this call comes first.
		FileUtil.createFile(app_name);
		if (FileUtil.isCreateFileSucess) {
			createNotification();
			createThread();
		} else {
			Toast.makeText(this, "请插入SD卡", Toast.LENGTH_SHORT).show();
			stopSelf();// 自己停止
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("jj", "下载服务oncreate");
	}

	/**
	 * 安装下载好的apk <br>
	 * <p>
	 * 实现步骤
	 * <ul>
	 * <li>1.新建一个意图intent
	 * <li>2.设定为安装程序属性：Intent.ACTION_VIEW
	 * <li>3.设定Apk安装包程序路径：FileUtil.updateFile
	 * <li>4.启动Activity，安装程序
	 * </ul>
	 * </p>
	 */
	private void installApk() {
		Uri uri = Uri.fromFile(FileUtil.updateFile);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		// An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK, since there is
		// no calling task to join.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(installIntent);
	}

	/**
	 * 创建下载apk线程
	 */
	public void createThread() {
		new DownLoadThread().start();
	}

	private class DownLoadThread extends Thread {
		public void run() {
			// One Message is sent exactly once on every path, whether the size check passes, fails
			// or an exception occurs.
			Message message = new Message();
			try {
				long downloadSize = downloadUpdateFile(down_url, FileUtil.updateFile.toString());
				// A download of zero bytes counts as an error as well. A thrown exception, such as
				// the 404 case, also becomes DOWN_ERROR.
				if (downloadSize > 0) {
					message.what = DOWN_OK;
					handler.sendMessage(message);
				} else {
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 创建通知栏
	 */
	public void createNotification() {
		notification = new Notification(R.drawable.ic_launcher, app_name + "  正在下载中，请稍后···",
				System.currentTimeMillis());

		notification.flags = Notification.FLAG_ONGOING_EVENT;
		contentView = new RemoteViews(getPackageName(), R.layout.notification_item);

		contentView.setTextViewText(R.id.notificationTitle, app_name + "  正在下载中，请稍后···");
		contentView.setTextViewText(R.id.notificationPercent, "0%"); // 百分比下载
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		// 下载内容包
		notification.contentView = contentView;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 执行下载进度更新显示至通知栏中
		notificationManager.notify(R.layout.notification_item, notification);
	}

	/**
	 * 下载最新版本apk文件，执行定时更新notification刷新<br>
	 * <p>
	 * 实现步骤 <br>
	 * 1，建立http连接，读取下载内容；<br>
	 * 2，定长步长更新一次notification；<br>
	 * 3，下载完成后，返回文件大小；<br>
	 * </p>
	 * 
	 * @return long 文件下载大小；
	 * @throws Exception
	 */
	public long downloadUpdateFile(String down_url, String file) throws Exception {
		// Runs on DownLoadThread, so the blocking connect and read calls stay off the main thread.
		// The contentView and notificationManager fields must already be set by
		// createNotification.
		int down_step = 3;// 提示step
		int totalSize;
		int downloadCount = 0;
		int updateCount = 0;// 保存上次更新过程中下载进度的步长；

		URL url = new URL(down_url);// 创建URL地址
		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();// 建立下载URL地址
																						// 对应网络资源的链接
		httpURLConnection.setConnectTimeout(TIMEOUT);// 设置超时间为10秒
		httpURLConnection.setReadTimeout(TIMEOUT);// 设置超时间为10秒；
		totalSize = httpURLConnection.getContentLength();// 获得下载内容大小；

		// A 404 becomes an exception, which DownLoadThread turns into a DOWN_ERROR notification.
		if (httpURLConnection.getResponseCode() == 404) {// 返回404，下载失败；
			throw new Exception("fail!");
		}
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = httpURLConnection.getInputStream();// 获取到文件的输入流
			outputStream = new FileOutputStream(file, false);// 覆盖写入目标文件
			byte buffer[] = new byte[1024];// 每次下载1KB
			int readsize = 0;

			while ((readsize = inputStream.read(buffer)) != -1) {// -1 ：表示inputStream中的内容全部被读取完毕；
				outputStream.write(buffer, 0, readsize);
				downloadCount += readsize;

				// The first chunk always passes because updateCount is 0. For a 100000-byte file,
				// the first 1024 bytes show "3%". The next update comes when the real percentage
				// reaches updateCount + 3, here 6, and each update raises the shown value by
				// exactly 3. The long cast keeps downloadCount * 100 from overflowing an int for
				// files above about 21 MB.
				if (updateCount == 0 || ((long) downloadCount * 100 / totalSize - down_step) >= updateCount) {
					updateCount += down_step;
					contentView.setTextViewText(R.id.notificationPercent, updateCount + "%");// 设置进度条的文本显示内容
					contentView.setProgressBar(R.id.notificationProgress, 100, updateCount, false);// 设置进度条文本及长度

					// The same notification object is re-posted under the same id, so the status
					// bar picks up the changed RemoteViews. This only happens on step crossings,
					// not for every 1 KB read.
					notification.contentView = contentView;// 触发更新进度条显示；
					notificationManager.notify(R.layout.notification_item, notification);
				}
			}
		} finally {
			// The nested finally blocks make sure the input stream closes and the connection
			// disconnects even if closing the output stream throws.
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} finally {
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				}
			}
		}
		// Gives the number of bytes written, widened from int. The thread treats 0 as a failed
		// download.
		return downloadCount;
	}

}
