/*
 * Reads the signed-in user from the HTTP session and checks that user's roles against a
 * comma-separated list.
 */
package com.brivovia.framework.util;

import com.brivovia.framework.model.LoginModel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 登录信息
 */
public class LoginUtil {
	/**
	 * 取登录对象：登录时以"login"为名放在会话中，未登录返回null
	 */
	public static LoginModel getLoginObject(HttpServletRequest request) {
		// Passing false avoids creating a session for a visitor who has none.
		HttpSession session = request.getSession(false);
		if (session == null) {
			return null;
		}
		return (LoginModel) session.getAttribute("login");
	}

	/**
	 * 用户是否拥有其中一个角色
	 * @param roles 逗号分隔的角色
	 */
	public static boolean isRole(LoginModel login, String roles) {
		if (login == null || login.getRoles() == null || roles == null) {
			return false;
		}
		String[] list = roles.split(",");
		for (int i = 0; i < list.length; i++) {
			for (int n = 0; n < login.getRoles().length; n++) {
				// Only the requested names are trimmed, and the match is exact and case-sensitive.
				// "boss, clerk" against ["clerk"] is true, while "" matches no role unless one is
				// empty.
				if (list[i].trim().equals(login.getRoles()[n])) {
					return true;
				}
			}
		}
		return false;
	}
}
