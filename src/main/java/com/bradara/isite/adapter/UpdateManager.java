package com.bradara.isite.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Message;

import com.jj.tool.handler.HttpHandler;
import com.jj.tool.net.JDialogUpdate;
import com.bradara.isite.cfg.Config;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * Offers the version the server announced at login (Config.VERSION, Config.updateinfo) and, when
 * the user agrees, downloads the APK from Config.appurl and hands it to the installer. With
 * Config.isForceUpdate the offer cannot be declined.
 */
public class UpdateManager {

	/**
	 * Sent when the download thread ends, whether or not the file arrived.
	 */
	private static final int DOWNLOAD_FINISH = 66;

	private Context mContext;
	private ProgressDialog progressDialog;
	private HttpHandler httpHandler;

	public UpdateManager(Context context) {
		this.mContext = context;
		// Built here, on the thread that shows the dialogs. HttpHandler toasts the download
		// errors; the end of the download closes the progress dialog.
		httpHandler = new HttpHandler(context) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == DOWNLOAD_FINISH && progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		};
	}

	/**
	 * Shows the update offer unless the installed version already is the server's.
	 */
	public void checkUpdateInfo() {
		if (Config.VERSION != null && !Config.VERSION.equals("") && !Config.VERSION.equals(getVersionName())) {
			showNoticeDialog();
		}
	}

	private String getVersionName() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("  更新提示                       \t    V" + Config.VERSION);
		String message;
		if (Config.updateinfo != null && !Config.updateinfo.equals("")) {
			message = Config.updateinfo;
		} else {
			message = "检测到服务器上有新的版本，是否现在下载更新？";
		}
		builder.setMessage(message);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doDownload();
			}
		});
		if (Config.isForceUpdate) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.create().show();
	}

	private void doDownload() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("软件下载");
		progressDialog.setMessage("下载中，请稍后···");
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					JDialogUpdate.downloadAndInstallAPK(Config.appurl, "SpeedTest" + Config.VERSION + ".apk",
							progressDialog, httpHandler, mContext);
				} catch (ClientProtocolException e) {
					httpHandler.sendEmptyMessage(HttpHandler.CLIENTPROTOCOLEXCEPTION);
				} catch (IOException e) {
					httpHandler.sendEmptyMessage(HttpHandler.IOEXCEPTION);
				}
				httpHandler.sendEmptyMessage(DOWNLOAD_FINISH);
			}
		}.start();
	}

}
