/*
 * A page layout: a CSS style, a body of HTML with {code} placeholders, and the containers that
 * fill them.
 */
package com.brivovia.framework.model.portal;

public class LayoutModel {
	private String code;
	private String name;
	private String icon;
	private String style;
	/**
	 * Each placeholder in the body, such as {A1}, is replaced by that container's content in the
	 * page; the tests expect a placeholder with no content to render empty.
	 */
	private String body;
	private ContainerModel[] containers;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public ContainerModel[] getContainers() {
		return containers;
	}

	public void setContainers(ContainerModel[] containers) {
		this.containers = containers;
	}
}
