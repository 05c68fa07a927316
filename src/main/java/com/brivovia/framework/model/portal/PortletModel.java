/*
 * One portlet placed in a portlet container, shown inside a frame with an optional title, icon and
 * height.
 */
package com.brivovia.framework.model.portal;

public class PortletModel {
	/**
	 * The tests add a portlet with only portlet "p1" set and read it back with code "p1", and they
	 * refuse a second "p1" in the same container, so code identifies it within its container.
	 */
	private String code;
	private String portlet;
	private String ctrl;
	private String ctrlAction;
	/**
	 * Code of a FrameModel.
	 */
	private String frame;
	private String height;
	private String icon;
	private String title;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPortlet() {
		return portlet;
	}

	public void setPortlet(String portlet) {
		this.portlet = portlet;
	}

	public String getCtrl() {
		return ctrl;
	}

	public void setCtrl(String ctrl) {
		this.ctrl = ctrl;
	}

	public String getCtrlAction() {
		return ctrlAction;
	}

	public void setCtrlAction(String ctrlAction) {
		this.ctrlAction = ctrlAction;
	}

	public String getFrame() {
		return frame;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
