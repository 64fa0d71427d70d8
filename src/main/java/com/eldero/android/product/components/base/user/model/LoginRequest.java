/*
 * Carries the login id, user name, password and type of one login. LoginManager sends all four
 * fields, but when it rebuilds the saved user it fills all but the password, so getPassword is
 * null there.
 */
package com.eldero.android.product.components.base.user.model;

/**
 * 登录请求，也是保存的登录用户
 */
public class LoginRequest {

	private String loginId;
	private String userName;
	private String password;
	private String type;

	public String getLoginName() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
