/*
 * Holds app-wide values in public static, non-final fields that any class can read or overwrite
 * directly, with no getters, setters or locking. Each field starts as an empty string, false, an
 * empty list, an empty JSONArray or a blank Intent, and nothing in this class changes them. Static
 * fields last only as long as the process, so after a restart every value is back to these
 * defaults. tempIntent is one shared Intent object, so extras put into it stay visible to every
 * later reader until they are removed or the field is reassigned.
 */
package com.bradara.isite.cfg;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Config {

	public static String KEY = "";
	/**
	 * APP版本号
	 */
	public static String VERSION = "";

	/**
	 * IO--接口参数
	 */
	public static String prms = "";

	/**
	 * 区域-列表>名称
	 */
	public static List<String> quyu_List = new ArrayList<String>();
	/**
	 * 区域-列表>ID
	 */
	public static List<String> quyuid_List = new ArrayList<String>();
	/**
	 * 区域-列表>名称
	 */
	public static List<String> quyu_List_addreport = new ArrayList<String>();
	/**
	 * 区域-列表>ID
	 */
	public static List<String> quyuid_List_addreport = new ArrayList<String>();



	/**
	 * 页面间跳转<类值传递>
	 */
	public static Intent tempIntent = new Intent();
	

	/**
	 * 基本-手机品牌
	 */
	public static String mobile_Brand = "";
	/**
	 * 基本-手机型号
	 */
	public static String mobile_model = "";
	/**
	 * 基本-手机版本号
	 */
	public static String sdk_version = "";
	
	/**
	 * 地图经度_start/end
	 */
	public static String slongitude = "",elongitude = "";
	/**
	 * 地图纬度_start/end
	 */
	public static String slatitude = "",elatitude = "";
	
	/**
	 * url--最新版下载地址
	 */
	public static String appurl = "";
	/**
	 * updateinfo--更新内容
	 */
	public static String updateinfo = "";

	/**
	 * 个人信息-用户ID
	 */
	public static String userid = "";
	/**
	 * 个人信息-用户姓名
	 */
	public static String username = "";
	/**
	 * 个人信息-工号
	 */
	public static String usercode = "";
	
	
	/**
	 * Tools-判断是否需要刷新
	 */
	public static boolean isToRefresh = false;
	/**
	 * A plain flag like isToRefresh above; it stays false until some caller assigns it.
	 */
	public static boolean isLook = false;
	
	/**
	 *  个人信息-电子邮箱
	 */
	public static String email = "";
	/**
	 * 个人信息-联系电话
	 */
	public static String mobile = "";

	/**
	 * 个人信息-默认部门名称
	 */
	public static String defaultDepartment = "";
	/**
	 * 个人信息-默认部门ID
	 */
	public static String defaultDepartmentID = "";

	/**
	 * 个人信息-默认项目名称
	 */
	public static String defaultProject = "";
	/**
	 * 个人信息-默认项目ID
	 */
	public static String defaultProjectID = "";
	
	/**
	 * 个人信息-部门列表
	 */
	public static JSONArray departments = new JSONArray() ;

	/**
	 * Java matches charset names case-insensitively, so this lower-case name resolves to UTF-8
	 * wherever it is passed to a charset lookup.
	 */
	public static String charSet = "utf-8";
	/**
	 * 个人信息-部门项目列表
	 */
	public static JSONArray projects = new JSONArray() ;

	/**
	 * 属性选择=区域
	 */
	public static String select_area_ID = "";
	/**
	 * Display name for select_area_ID above; the two fields are assigned separately, so nothing
	 * here keeps them in step.
	 */
	public static String select_area = "";
	/**
	 * 属性选择=部门名称
	 */
	public static String select_Department = "";
	/**
	 * 属性选择=部门ID
	 */
	public static String select_DepartmentID = "";

	/**
	 * 推送ID
	 */
	public static String pushID = "";
	
	/**
	 * 是否强制更新
	 */
	public static boolean isForceUpdate = false;
	
	/**
	 * 根据接口判断是否是实习生
	 */
	public static boolean isCadet = false;
	/**
	 * OA地址
	 */
	public static String OAAddress = "";
	
	/**
	 * 质检中是否存在不合格项
	 */
	public static boolean hasInvalidReport = false;
	
}
