package com.bradara.isite.gps;

/**
 * 基站信息实体
 */
public class CellIDInfo {
	/**
	 * Public fields with no checks. The two codes are kept as strings.
	 */
	public int cellId; //基站标识ID
	public int locationAreaCode; //位置区域码
	public String mobileCountryCode; //移动国家码
	public String mobileNetworkCode; //移动运营商


}
