package com.jj.tool.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jj.tool.service.JNotificationUpdateService;

public class JNotificationUpdate {
    private static String tag = "jj";
    /**
     * Set only by getLocalVersion.
     */
    private static Context context;
    /**
     * Accepted mode values for checkVersion; any other string triggers nothing.
     */
    public static String MODE_UNEQUAL = "unequal";
    public static String MODE_GREATER_ZHAN = "greater";

    /**
     * 获取本地版本名称
     *
     * @param context 上下文
     * @return 版本名称
     */
    public static String getLocalVersion(Context context) {
        JNotificationUpdate.context = context;
        PackageManager packageManager = context.getPackageManager();
        // Returned when the package lookup fails. In greater mode this compares as newest, so a
        // new version of "1.2" does not start a download.
        String curVersionName = "99999";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            curVersionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        Log.v(tag, "curVersionName is:" + curVersionName);

        return curVersionName;
    }

    /**
     * 多态方法，可选自定APP名称
     *
     * @param appName    APP名称
     * @param curVersion 本地版本
     * @param newVersion 最新版本
     * @param mode       比较类型
     * @param downloadURL   下载URL
     */
    public static void checkVersion(String appName, String curVersion, String newVersion, String mode, String downloadURL) {
        // Exact string comparison, so "1.0" and "1.00" count as different and start a download.
        if (mode.equals(MODE_UNEQUAL)) {
            if (curVersion.equals(newVersion)) {
                Log.v(tag, "等于");
            } else {
                Log.v(tag, "不等于");
                todownload(appName, downloadURL);
            }
        }
        if (mode.equals(MODE_GREATER_ZHAN)) {

            // Both sides are parsed as doubles, so "1.10" becomes 1.1 and is not greater than
            // "1.9". A name with two dots, such as "1.2.3", throws NumberFormatException.
            if (Double.parseDouble(newVersion.trim()) > Double.parseDouble(curVersion.trim())) {
                todownload(appName, downloadURL);
                Log.v(tag, "大于");
            } else {
                Log.v(tag, "其他");
            }

        }

    }

    /**
     * 使用者可省略appName自定义，则appName等同于app默认title
     *
     * @param curVersion 本地版本
     * @param newVersion 最新版本
     * @param mode       比较类型
     * @param downloadURL   下载URL
     */
    public static void checkVersion(String curVersion, String newVersion, String mode, String downloadURL) {
        checkVersion(null, curVersion, newVersion, mode, downloadURL);

    }

    /**
     * 启动服务
     *
     * @param downloadURL 下载地址
     * @param appName     app名称
     */
    private static void todownload(String appName, String downloadURL) {
        // The app's own label is the default name; a non-null appName replaces it.
        PackageManager packageManager = context
                .getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApplicationInfo appinfo = packageInfo.applicationInfo;
        String name = (String) packageManager.getApplicationLabel(appinfo);
        Log.v(tag, "name is :" + name);
        if (appName != null) {
            name = appName;
        }

        // The service receives the name and the URL under the extra keys appName and downloadURL.
        Intent intent = new Intent(context, JNotificationUpdateService.class);
        intent.putExtra("appName", name);
        intent.putExtra("downloadURL", downloadURL);
        Log.v("jj", "准备启动下载服务");
        context.startService(intent);
    }


}
