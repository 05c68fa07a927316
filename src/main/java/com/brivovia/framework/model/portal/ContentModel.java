/*
 * What one templet container shows. The tests expect cntCode to name a layout container and
 * cntName to take that container's name. type chooses include, portlet or inline html, and html
 * holds either markup or a sub page code. css and onload are added to the page's style and
 * onLoaded script, and portlets lists what a portlet container holds.
 */
package com.brivovia.framework.model.portal;

public class ContentModel {
	private String cntCode;
	private String cntName;
	private String type;
	private String html;
	private String css;
	private String onload;
	private PortletModel[] portlets;

	public String getCntCode() {
		return cntCode;
	}

	public void setCntCode(String cntCode) {
		this.cntCode = cntCode;
	}

	public String getCntName() {
		return cntName;
	}

	public void setCntName(String cntName) {
		this.cntName = cntName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public String getOnload() {
		return onload;
	}

	public void setOnload(String onload) {
		this.onload = onload;
	}

	public PortletModel[] getPortlets() {
		return portlets;
	}

	public void setPortlets(PortletModel[] portlets) {
		this.portlets = portlets;
	}
}
