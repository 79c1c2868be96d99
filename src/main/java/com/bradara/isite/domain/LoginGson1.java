package com.bradara.isite.domain;

public class LoginGson1 {
	/**
	 * userid: 用户编号
	 * usercode: 用户账号
	 username: 用户名称
	 key：验证码
	 mobile：电话
	 email：电邮
	 project：所属项目
	 status:状态
	 */
	private String userid;
	/**
	 * No getters or setters exist, so only reflection can fill or read these fields.
	 */
	private String usercode;
	private String username;
	private String key;
	private String mobile;
	private String email;
	private String status;
	private Project project;
	private String vision;
}
