/*
 * A portlet frame: a code, by which AppData keys it, and the CSS written into pages that use it.
 */
package com.brivovia.framework.model.portal;

public class FrameModel {
	private String code;
	private String style;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
