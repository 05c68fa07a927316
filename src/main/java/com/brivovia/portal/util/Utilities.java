/*
 * Helpers for portal layouts and templates. Layout definitions are checked, read and written as
 * XML files in the layout config directory under the system path. Template lookups go to
 * `AppData`, while writes go to XML under the templet directory by org code and then regenerate
 * the JSP through `TempletUtil`. Each built file path passes through `resolvePath`. `enableEdit`
 * decides whether the edit toolbar shows.
 */
package com.brivovia.portal.util;

import com.brivovia.commons.FileIO;
import com.brivovia.commons.XmlSerializer;
import com.brivovia.framework.AppData;
import com.brivovia.framework.model.LoginModel;
import com.brivovia.framework.model.portal.LayoutModel;
import com.brivovia.framework.model.portal.TempletModel;
import com.brivovia.framework.util.LoginUtil;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

public class Utilities {
	/**
	 * 是否进行编辑状态
	 */
	public static boolean enableEdit(HttpServletRequest request) {
		//判断是否已登录
		LoginModel login = LoginUtil.getLoginObject(request);
		if (login == null) {
			return false;
		}
		// Edit mode needs a logged-in user and `$config` exactly "true"; any other value, or no
		// value, returns false.
		String state = request.getParameter("$config");
		if (state != null && state.equals("true")) {
			return true;
		}
		return false;
	}
	/**
	 * 布局是否存在
	 * @param code 布局代码
	 */
	public static boolean existLayout(String code) throws Exception {
		String file = resolvePath(AppData.getInstance().getSystemPath() + 
					"WEB-INF/config/_portal/layout/", code + ".xml"); 
		return FileIO.existFile(file);
	}
	/**
	 * 写布局定义文件
	 * @param layout 布局定义对象
	 */
	public static void writeLayout(LayoutModel layout) throws Exception {
		String file = resolvePath(AppData.getInstance().getSystemPath() + 
				"WEB-INF/config/_portal/layout/", layout.getCode() + ".xml");
		//写文件
		XmlSerializer.getInstance().toXMLFile(layout, file);
	}
	/**
	 * 取布局定义文件对象
	 * @param code 布局代码
	 */
	public static LayoutModel getLayout(String code) throws Exception {
		String file = resolvePath(AppData.getInstance().getSystemPath() + 
				"WEB-INF/config/_portal/layout/", code + ".xml");
		return (LayoutModel) XmlSerializer.getInstance().fromXMLFile(file);
	}
	/**
	 * 模板定义是否存在
	 * @param code 模板代码
	 */
	public static boolean existTemplet(String orgCode,String code) throws Exception {
		// Keys combine org and template code, for example "org1/home".
		return AppData.getInstance().getPortalTemplets().containsKey(orgCode + "/" + code);
	}
	/**
	 * 写模板定义文件
	 * @param orgCode
	 * @param templet 模板定义对象
	 */
	public static void writeTemplet(String orgCode,TempletModel templet) throws Exception {
		String file = resolvePath(AppData.getInstance().getSystemPath() + 
				"WEB-INF/config/_portal/templet/", orgCode + "/" + templet.getCode() + ".xml");
		//写文件
		XmlSerializer.getInstance().toXMLFile(templet, file);
		//生成模板页面文件
		TempletUtil.createTemplet(orgCode, templet.getCode());
	}
	/**
	 * 取页面模板定义文件对象
	 * @param code 模板代码
	 */
	public static TempletModel getTemplet(String orgCode,String code) throws Exception {
		return AppData.getInstance().getPortalTemplet(orgCode, code);
	}
	/**
	 * 拼接文件路径，并确认其位于指定目录之下
	 */
	private static String resolvePath(String base, String name) throws Exception {
		// Rejects names that resolve outside `base`; for example "../x.xml" throws. Otherwise it
		// returns the plain concatenation, not the canonical path, which relies on `base` ending
		// in "/" as every caller's base does.
		File baseDir = new File(base).getCanonicalFile();
		File target = new File(base + name).getCanonicalFile();
		if (!target.toPath().startsWith(baseDir.toPath())) {
			throw new Exception("文件路径不合法!");
		}
		return base + name;
	}
}
