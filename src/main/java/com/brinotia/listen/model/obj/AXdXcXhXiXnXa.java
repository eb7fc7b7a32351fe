/*
 * Holds seven string fields: click-tracking, click, image, interact and redirect URLs, plus text
 * and type. They are exposed through accessors whose short names differ from the field names, such
 * as getCtu for clickTrackUrl and getRbu for redirectUrl.
 */
package com.brinotia.listen.model.obj;

public class AXdXcXhXiXnXa {

	private String clickTrackUrl;

	private String clickUrl;

	private String imageUrl;

	private String interactUrl;

	private String redirectUrl;

	private String text;

	private String type;

	/**
	 * Each abbreviated accessor pairs with the field it returns, as shown here, with no conversion
	 * or checks.
	 */
	public String getCtu() {
		return clickTrackUrl;
	}

	public String getCu() {
		return clickUrl;
	}

	public String getImg() {
		return imageUrl;
	}

	public String getItu() {
		return interactUrl;
	}

	public String getRbu() {
		return redirectUrl;
	}

	public String getTxt() {
		return text;
	}

	public String getType() {
		return type;
	}

	public void setCtu(String clickTrackUrl) {
		this.clickTrackUrl = clickTrackUrl;
	}

	public void setCu(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setImg(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setItu(String interactUrl) {
		this.interactUrl = interactUrl;
	}

	public void setRbu(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setTxt(String text) {
		this.text = text;
	}

	public void setType(String type) {
		this.type = type;
	}
}
