/*
 * Roles of a view as one comma-separated string, e.g. "boss,clerk".
 */
package com.brivovia.framework.model.view;

public class ControlModel {
	private String roles;

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}
}
