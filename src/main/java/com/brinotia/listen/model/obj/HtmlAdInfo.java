/*
 * Holds four string properties of an HTML ad, namely type, markup, click link and click type, each
 * behind a plain getter and setter; type and clicktype are strings here, not numbers.
 */
package com.brinotia.listen.model.obj;

public class HtmlAdInfo{
	private String type;
	private String htmlString;
	private String clickurl;
	private String clicktype;
	public String getClicktype() {
		return clicktype;
	}
	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}
	public String getClickurl() {
		return clickurl;
	}
	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}
	public String getHtmlString() {
		return htmlString;
	}
	public void setHtmlString(String htmlString) {
		this.htmlString = htmlString;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
