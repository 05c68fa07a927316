/*
 * A view of a system, loaded by AppData.getView from <system>/view/<code>.xml. The tests expect
 * the portlet tree to show only views with flow "P" whose control roles the user holds.
 */
package com.brivovia.framework.model.view;

public class ViewModel {
	private String code;
	private String name;
	private String flow;
	private ControlModel[] control;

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

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public ControlModel[] getControl() {
		return control;
	}

	public void setControl(ControlModel[] control) {
		this.control = control;
	}
}
