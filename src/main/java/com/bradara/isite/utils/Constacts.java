package com.bradara.isite.utils;

/**
 * The user statistics shown on the personal pages, kept for the whole process. -1 and null mean
 * "not fetched yet"; logout resets them so the next user's figures are fetched again.
 */
public class Constacts {
	// 总登录次数
	public static int zongdenglu = -1;
	// 月签到次数
	public static int yueqinadao = -1;
	// 写日志次数
	public static int jianrizhi = -1;
	public static String remark = null;
}
