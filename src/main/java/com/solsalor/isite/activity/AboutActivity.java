/*
 * Shows the about screen and decides whether to offer an update by comparing the installed version
 * name with Config.VERSION. onCreate records a use, registers the activity in
 * PublicWay.activityList and calls initView. initView either sets an up-to-date hint or turns the
 * version text into a red tap target. A tap builds the progress dialog and shows the update
 * prompt, whose download button runs JDialogUpdate on a worker thread. That thread reports through
 * httpHandler, which closes the progress dialog.
 */
package com.solsalor.isite.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.tool.handler.HttpHandler;
import com.jj.tool.net.JDialogUpdate;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.PublicWay;
import com.bradara.isite.utils.UseTimes;
import com.solsalor.isite.R;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_fanhui;
	private TextView tv_version;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		UseTimes.setTimes(this, "aboutus");
		setContentView(R.layout.activity_about);
		PublicWay.activityList.add(this);
		initView();
	}
	
	private void initView() {
		tv_version= (TextView) findViewById(R.id.tv_version);
		
		boolean isUpdate=false;
		
		// An empty or null server version skips the check and leaves the up-to-date hint. Parts
		// are split on dots; first parts compare as ints, later parts as fractions made by
		// prefixing 0. Example: server 2.3 against local 2.1 compares 0.3 with 0.1 and offers an
		// update.
		if(Config.VERSION!=null&&!Config.VERSION.equals("")){
			String[] versions_Sever=Config.VERSION.split("\\."); 
			String[] version_Local=getCurrentVersion().split("\\.");
					System.out.println(versions_Sever[0]+"|"+version_Local[0]);
			if(Integer.parseInt(versions_Sever[0])>Integer.parseInt(version_Local[0])){
				isUpdate=true;
			}else if(Integer.parseInt(versions_Sever[0])==Integer.parseInt(version_Local[0])){
				if (Double.parseDouble("0."+versions_Sever[1])>Double.parseDouble("0."+version_Local[1])) {
					isUpdate=true;
				}else if(Double.parseDouble("0."+versions_Sever[1])==Double.parseDouble("0."+version_Local[1])){
					// Reached when the first two parts match. Server 2.1.1 against local 2.1 (type
					// 2) updates when the third part is above zero. Server 2.1 against local 2.1.1
					// (type 1) or 2.1 (type 3) never updates. Type 0, hit when both have three
					// parts, compares the third parts.
					int type=0;//: 2.1 ,2.1.1
					if (versions_Sever.length==2&&version_Local.length==3) {
						type=1;
					}else if (versions_Sever.length==3&&version_Local.length==2) {
						type=2;
					}else if (versions_Sever.length==2&&version_Local.length==2) {
						type=3;
					}
					
					
					switch (type) {
					case 0:
						if (Double.parseDouble("0."+versions_Sever[2])>Double.parseDouble("0."+version_Local[2])) {
							isUpdate=true;
						}
						break;
					case 1:
						
						break;
					case 2:
						if (Double.parseDouble("0."+versions_Sever[2])>0) {
							isUpdate=true;
						}
						break;
					case 3:
						
						break;
					}
				}
			}
			
		}
		
		
		if (!isUpdate) {
			tv_version.setHint("当前是最新版本");
		}else {
			version();
		}
		
		iv_fanhui=(ImageView)findViewById(R.id.iv_fanhui);
		iv_fanhui.setOnClickListener(this);
	}
	
	/**
	 * Only called when an update was found; each tap rebuilds the progress dialog before the
	 * prompt, because doDownload shows it.
	 */
	private void  version(){
		tv_version.setText("点击可更新至"+Config.VERSION);
		tv_version.setTextColor(getResources().getColor(R.color.red));
		
		tv_version.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				initProgressDialog();
				showUpdateDialog();
			}
		});
	}
	
	
	/**
	 * Falls back to 1.0 when the package lookup fails.
	 */
	private String  getCurrentVersion() {
		String curVersionName = "";
		PackageManager packageManager = this.getPackageManager();
		try {
			 PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			 curVersionName = packInfo.versionName;
			 System.out.println(curVersionName);
		} catch (PackageManager.NameNotFoundException e) {
			curVersionName = "1.0";
		}
		return curVersionName;
	}
	
	private void initProgressDialog() {
		// Non-cancelable horizontal bar; it is handed to JDialogUpdate and closed by httpHandler.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式  
        progressDialog.setTitle("软件下载");  
        progressDialog.setMessage("下载中，请稍后···");
	}
	
	/**
	 * 显示更新提示栏
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);// 得到提示栏
		String title = "  更新提示                       \t    V"+Config.VERSION;
		 String message;
		if (Config.updateinfo!=null&&!Config.updateinfo.equals("")) {
			message=Config.updateinfo;
		}else {
			message="检测到服务器上有新的版本，是否现在下载更新？";
		}
		// Backslashes are removed and a line break follows each colon and comma, e.g. a:b,c
		// becomes a, colon, newline, b, comma, newline, c.
		message = message.replace("\\", "").replace(":", ":\n").replace(",", ",\n");  
		builder.setTitle(title);
		builder.setMessage(message);
		
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doDownload();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Runs on a new thread. It sends 66 after the download call returns, 3 on a
	 * ClientProtocolException and 4 on any other IOException. The subclass must be caught first or
	 * the IOException branch would take it.
	 */
	private void doDownload() {// 执行软件下载的操作
        progressDialog.show();  
        new Thread() {  
            @Override  
            public void run() {  
                String url = Config.appurl;  
                try {  
                    JDialogUpdate.downloadAndInstallAPK(url, "SpeedTest" + Config.VERSION + ".apk", progressDialog, httpHandler,AboutActivity. this);  
                    httpHandler.sendEmptyMessage(66);  
                } catch (ClientProtocolException e) {  
                    httpHandler.sendEmptyMessage(3);  
                } catch (IOException e) {  
                    httpHandler.sendEmptyMessage(4);  
                }  
  
            }  
        }.start();  
    }
	
	/**
	 * Codes 3, 4 and 66 all just close the progress dialog, and only while the activity is not
	 * finishing.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
				case 3:
				case 4:
				case 66:
					  if (AboutActivity.this!= null&& !AboutActivity. this.isFinishing()) {  
	                    if (progressDialog != null && progressDialog.isShowing()) {  
	                        progressDialog.dismiss();  
	                    }  
	                }  
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fanhui:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	
}
