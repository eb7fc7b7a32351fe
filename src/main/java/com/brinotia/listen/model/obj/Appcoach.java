/*
 * Describes a promoted item with int fields for action type, width and height, and string fields
 * for the click, image and tracking URLs, the name, the description and the package name. Each
 * field has a plain getter and setter.
 */
package com.brinotia.listen.model.obj;

public class Appcoach {

	private int actionType;

	private String clickUrl;

	private String description;

	private int height;

	private String imageUrl;

	private String name;

	private String pkgName;

	private String trackUrl;

	/**
	 * Int fields read 0 and string fields read null until they are set.
	 */
	private int width;


	public int getActionType() {
		return actionType;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getDescription() {
		return description;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The image URL accessors are named getImgeUrl and setImgeUrl, and the field behind them is
	 * imageUrl.
	 */
	public String getImgeUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getTrackUrl() {
		return trackUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImgeUrl(String imgeUrl) {
		this.imageUrl = imgeUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
