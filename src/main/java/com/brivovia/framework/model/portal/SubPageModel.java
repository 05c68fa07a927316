/*
 * A reusable piece of page. The tests expect a "jsp" page with code "news" to be saved to
 * include/news.jsp as its html, after a UTF-8 page directive.
 */
package com.brivovia.framework.model.portal;

public class SubPageModel {
	private String code;
	private String type;
	private String html;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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
}
