/*
 * Builds a JSP page for a portal template from its template and layout definitions and writes it
 * as `<code>.jsp` under the system path's `orgCode` directory. `createTemplet` writes the head
 * first: the title, the layout style, one rule per container, each content's CSS and the frame
 * styles. It then calls `getContainers` to map each content code to markup and to collect onload
 * script. Next it splits the layout body with `splitContent` and replaces each `{name}`
 * placeholder with the mapped markup. Templates with portlets also get the portal scripts, an
 * `onLoaded` function and a body onload handler.
 */
package com.brivovia.portal.util;

import com.brivovia.commons.FileIO;
import com.brivovia.framework.AppData;
import com.brivovia.framework.model.portal.FrameModel;
import com.brivovia.framework.model.portal.LayoutModel;
import com.brivovia.framework.model.portal.SubPageModel;
import com.brivovia.framework.model.portal.TempletModel;
import com.brivovia.portal.bo.SubPageBo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TempletUtil {
	/**
	 * JSP directives and the head up to `<TITLE>`; the template title is placed between this and
	 * `htmlAfterTitle`.
	 */
	private static String htmlBeforeTitle="<%@ page pageEncoding=\"UTF-8\" %>\r\n"
			+ "<%@ page contentType=\"text/html;charset=UTF-8\"%>\r\n"+
			"<%@ taglib uri=\"/htm\" prefix=\"htm\" %>\r\n"+
		"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\r\n"+
		"<html xmlns=\"http://www.w3.org/1999/xhtml\">\r\n"+
		"<HEAD>\r\n"+
		"<TITLE>";
	/**
	 * Closes the title and adds meta tags that turn off browser caching.
	 */
	private static String htmlAfterTitle="</TITLE>\r\n"+
		"<meta HTTP-EQUIV=\"Pragma\" content=\"no-cache\" />\r\n"+
		"<meta HTTP-EQUIV=\"Cache-Control\" content=\"no-cache\" />\r\n"+
		"<meta HTTP-EQUIV=\"Expires\" content=\"0\">\r\n"+
		"<META http-equiv=Content-Type content=\"text/html;charset=UTF-8\">\r\n";
	
	/**
	 * Throws if the template, its layout or the layout's containers are missing, before anything
	 * is written.
	 */
	public static void createTemplet(String orgCode,String code) throws Exception {
		TempletModel templet = Utilities.getTemplet(orgCode, code);
		if (templet == null) {
			throw new Exception("模板定义对象不存在!");
		}
		LayoutModel layout = Utilities.getLayout(templet.getLayout());
		if (layout == null) {
			throw new Exception("布局定义对象不存在!");
		}
		if (layout.getContainers() == null) {
			throw new Exception("布局容器定义不完整!");
		}
		String str,strCont="";
		boolean bPortal = false;
		// `bPortal` becomes true only for a "portal" template with at least one portlet content.
		// `strCont` joins the portlet codes with commas, so portlets "a" and "b" give "a,b".
		if (templet.getType().equals("portal") && templet.getContents() != null) {
			for (int i = 0; i < templet.getContents().length; i++) {
				if (templet.getContents()[i].getType().equals("portlet")) {
					bPortal = true;
					if (!strCont.equals("")) {
						strCont += ",";
					}
					strCont += templet.getContents()[i].getCntCode();
				}
			}
		}
		StringBuffer sb = new StringBuffer();
		sb.append(htmlBeforeTitle);
		sb.append(templet.getTitle());
		sb.append(htmlAfterTitle);
		sb.append("\r\n<link href=\"../css/portal.css\" rel=\"stylesheet\" type=\"text/css\" />\r\n");
		sb.append("<style>\r\n");
		if (layout.getStyle() != null && !layout.getStyle().equals("")) {
			sb.append(layout.getStyle());
		}
		sb.append("\r\n");
		for (int i = 0; i < layout.getContainers().length; i++) {
			// Each container becomes an id rule, so code "left" with style "width:30%" gives
			// "#left {width:30%}".
			sb.append("#" + layout.getContainers()[i].getCode() + " {" + layout.getContainers()[i].getStyle() + "}\r\n");
		}
		if (templet.getContents() != null) {
			for (int i = 0; i < templet.getContents().length; i++) {
				if (templet.getContents()[i].getCss() != null && !templet.getContents()[i].getCss().equals("")) {
					sb.append(templet.getContents()[i].getCss() + "\r\n");
				}
			}
		}
		str = templet.getFrames();
		// The current frame is appended when it is not one of the listed frame codes.
		if (("," + str + ",").indexOf("," + templet.getFrame() + ",") == -1) {
			str += "," + templet.getFrame();
		}
		String[] frames = str.split(",");
		for (int i = 0; i < frames.length; i++) {
			// Empty entries are skipped; for example, empty frames with frame "f3" give ",f3",
			// which splits into "" and "f3".
			if (frames[i] == null || frames[i].equals("")) {
				continue;
			}
			FrameModel frame = AppData.getInstance().getPortletFrame(frames[i]);
			if (frame.getStyle() != null && !frame.getStyle().equals("")) {
				sb.append(frame.getStyle() + "\r\n");
			}
		}
		sb.append("\r\n");
		sb.append("</style>\r\n");
		if (templet.getHeader() != null && !templet.getHeader().equals("")) {
			sb.append(templet.getHeader() + "\r\n");
		}
		StringBuffer sbOnload = new StringBuffer();
		// Must run before the onLoaded function is written, because it fills `sbOnload`.
		HashMap<String,String> map = getContainers(templet, sbOnload);
		sb.append("\r\n");
		if (bPortal) {
			//需要引用脚本文件
			sb.append("<script src=\"../js/portal.js\"></script>\r\n");//最前面
			sb.append("<script src=\"../js/ajax.js\"></script>\r\n");//最前面
			//定义页面装载完成后的事件处理函数
			sb.append("<script>\r\n");
			sb.append("function onLoaded() {\r\n");//必须定义在最前面
			if (sbOnload.length() > 0) {
				sb.append(sbOnload);
			}
			sb.append("\r\n");
			sb.append("\tloadTempletPortlets();\r\n");//必须定义在最后面
			sb.append("}\r\n");
			sb.append("</script>\r\n");
		}
		sb.append("</HEAD>\r\n");
		if (bPortal) {
			sb.append("<body onload=\"onLoaded();\">\r\n");
			sb.append("<input type=\"hidden\" id=\"$templet\" name=\"$templet\" value=\"" + templet.getCode() + "\">\r\n");
			sb.append("<htm:assign name=\"$templet\" value=\"" + templet.getCode() + "\"/>\r\n");
			//增加编辑功能工具条
			if (templet.getEditable() != null && templet.getEditable().equals("Y")) {
				sb.append("<%if (com.brivovia.portal.util.Utilities.enableEdit(request)) {%>\r\n");
				//定义工具栏，放到模板文件中按进行控制
				sb.append("\t\t<%@ include file=\"/portal/templet/toolbar.jsp\" %>\r\n");
				sb.append("<%}%>\r\n");
			}
		} else {
			sb.append("<body>\r\n");
		}
		// Written for every template; holds the joined portlet codes, or "" when there are none.
		sb.append("<input type=\"hidden\" id=\"$containter\" name=\"$containter\" value=\"" + strCont + "\">\r\n");
		ArrayList<String> list = splitContent(layout.getBody());
		for (int i = 0; i < list.size(); i++) {
			str = list.get(i);
			// A piece that starts with "{" and contains "}" is a placeholder: the braces are
			// stripped and the name is looked up. An unknown name, or a null map, writes nothing.
			// An unclosed piece such as "{a" has no "}", so it is written as plain text.
			if (str.indexOf("{") == 0 && str.indexOf("}") != -1) {
				str = str.replaceAll("[{]","");
				str = str.replaceAll("[}]","");
				if (map != null) {
					str = map.get(str);
				}
				if (map != null && str != null && !str.equals("")) {
					sb.append("\r\n" + str + "\r\n");
				}
			} else {
				sb.append(str);
			}
		}
		sb.append("\r\n</body>\r\n");
		sb.append("</html>");
		String base = AppData.getInstance().getSystemPath();
		String dir = base + orgCode;
		// Both paths are made canonical, so a code such as "../x" that resolves outside the system
		// path is rejected before the file is written.
		File baseDir = new File(base).getCanonicalFile();
		File target = new File(dir, code + ".jsp").getCanonicalFile();
		if (!target.toPath().startsWith(baseDir.toPath())) {
			throw new Exception("模板文件路径不合法!");
		}
		FileIO.writeUTF8File(dir, code + ".jsp", sb.toString());
	}
	/**
	 * Returns null when the template has no contents; the caller then drops every placeholder.
	 * Each content's onload text is appended in content order. "html" contents map to their HTML.
	 * "include" contents queue a `setContainerAttr` call and map to a JSP include of the sub page
	 * named by their html field. "portlet" contents map to an `htm:portlets` tag whose dictid is
	 * the template code. Other types get no entry.
	 */
	private static HashMap<String,String> getContainers(TempletModel templet,StringBuffer sbOnload) throws Exception {
		if (templet.getContents() == null) {
			return null;
		}
		//生成容器
		HashMap<String,String> map = new HashMap<String,String>();
		for (int i = 0; i < templet.getContents().length; i++) {
			if (templet.getContents()[i].getOnload() != null && !templet.getContents()[i].getOnload().equals("")) {
				sbOnload.append(templet.getContents()[i].getOnload());
			}
			if (templet.getContents()[i].getType().equals("html")) {
				map.put(templet.getContents()[i].getCntCode(),templet.getContents()[i].getHtml());
			} else if (templet.getContents()[i].getType().equals("include")) {
				sbOnload.append("\r\n");
				sbOnload.append("setContainerAttr('" + templet.getContents()[i].getCntCode() 
					+ "','" + templet.getContents()[i].getHtml() + "');\r\n");
				SubPageBo bo = new SubPageBo();
				SubPageModel page = bo.getSubPage(templet.getContents()[i].getHtml());
				map.put(templet.getContents()[i].getCntCode(),
						"<%@ include file=\"/include/" + page.getCode() + "." + page.getType() + "\"%>");
			} else if (templet.getContents()[i].getType().equals("portlet")) {
				String str;
				//调用门户页面标记
				str = "<htm:portlets name=\"" + templet.getContents()[i].getCntCode() + "\" " 
						+ "dictid=\"" + templet.getCode() + "\"/>\r\n";
				map.put(templet.getContents()[i].getCntCode(),str);
			}
		}
		return map;
	}

	/**
	 * Splits text into literal runs and "{...}" pieces: "a{x}b" gives "a", "{x}", "b". A leading
	 * "{" first adds an empty string. A second "{" before "}" flushes the partial piece, so
	 * "{a{b}" gives "", "{a", "{b}".
	 */
	private static ArrayList<String> splitContent(String html) {
		ArrayList<String> list = new ArrayList<String>();
		String str = "";
		for (int i = 0; i < html.length(); i++) {
			switch (html.charAt(i)) {
			case '{':
				//保存前面的内容，开始一个占位符
				list.add(str);
				str = "{";
				break;
			case '}':
				//占位符结束
				str += "}";
				list.add(str);
				str = "";
				break;
			default:
				str += html.charAt(i);
			}
		}
		if (!str.equals("")) {
			list.add(str);
		}
		return list;
	}
}
