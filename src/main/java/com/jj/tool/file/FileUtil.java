package com.jj.tool.file;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Prepares the file on the SD card that JNotificationUpdateService downloads the new APK into.
 */
public class FileUtil {
	// 下载目录
	private static final String DOWNLOAD_DIR = "download";
	public static boolean isCreateFileSucess;
	public static File updateFile;

	/**
	 * Creates download/appName.apk on the SD card. isCreateFileSucess is false when the card is
	 * not mounted or the file cannot be created.
	 */
	public static void createFile(String appName) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File updateDir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
			updateFile = new File(updateDir, appName + ".apk");
			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			try {
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}
				isCreateFileSucess = true;
			} catch (IOException e) {
				e.printStackTrace();
				isCreateFileSucess = false;
			}
		} else {
			isCreateFileSucess = false;
		}
	}
}
