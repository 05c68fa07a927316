/*
 * One area of a layout: its code matches a {code} placeholder in the layout body, and its style
 * holds CSS declarations for that area.
 */
package com.brivovia.framework.model.portal;

public class ContainerModel {
	private String code;
	private String name;
	private String style;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
