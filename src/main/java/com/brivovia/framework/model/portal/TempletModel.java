/*
 * A portal page for one org. It names a layout, a main frame and extra frames, and keeps one
 * ContentModel per layout container. AppData loads it from WEB-INF/config/_portal/templet/<org>/
 * and keys it as "org/code".
 */
package com.brivovia.framework.model.portal;

public class TempletModel {
	private String code;
	private String name;
	private String layout;
	private String title;
	/**
	 * The tests use "portal", whose page loads portal.js and the toolbar when a container holds
	 * portlets, and "page".
	 */
	private String type;
	private String frame;
	/**
	 * Extra frame codes. With frames "blue" and frame "blu", the tests expect the page style to
	 * hold ".blue {color:blue}" before ".blu {}", so these come before the main frame.
	 */
	private String frames;
	private String header;
	private String editable;
	private String params;
	private String roles;
	/**
	 * System code; when set, the portlet tree in the tests lists only that system's views.
	 */
	private String system;
	private ContentModel[] contents;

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

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFrame() {
		return frame;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

	public String getFrames() {
		return frames;
	}

	public void setFrames(String frames) {
		this.frames = frames;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getEditable() {
		return editable;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public ContentModel[] getContents() {
		return contents;
	}

	public void setContents(ContentModel[] contents) {
		this.contents = contents;
	}
}
