/*
 * Stores one ad material's attributes as a serializable bean. Every dimension, type and URL field
 * is kept as a String, so callers parse numbers themselves. The two flags start with isMraid false
 * and isTrans true.
 */
package com.brinotia.listen.ycm.android.ads.base;

import java.io.Serializable;

public class AdMaterial implements Serializable {
	private boolean isMraid = false;
	/**
	 * Defaults to true, so a material is treated as transparent unless setTrans(false) is called.
	 */
	private boolean isTrans = true;
	/**
	 * Kept as text, like cWidth; no numeric check is made here.
	 */
	private String cHeight;
	private String cHtmlData;
	private String cLayout;
	private String cPath;
	private String cTargetUrl;
	private String cType;
	private String cUrl;
	private String cWidth;

	public String getcHeight() {
		return cHeight;
	}

	public String getcHtmlData() {
		return cHtmlData;
	}

	public String getcLayout() {
		return cLayout;
	}

	public String getcPath() {
		return cPath;
	}

	public String getcTargetUrl() {
		return cTargetUrl;
	}

	public String getcType() {
		return cType;
	}

	public String getcUrl() {
		return cUrl;
	}

	public String getcWidth() {
		return cWidth;
	}

	public boolean isMraid() {
		return isMraid;
	}

	public boolean isTrans() {
		return isTrans;
	}

	/**
	 * The setter names setIsMraid and setTrans do not follow the isMraid and isTrans getters.
	 * Tools that match bean setters to getters by name may not pair them.
	 */
	public void setIsMraid(boolean isM) {
		this.isMraid = isM;
	}

	public void setTrans(boolean is) {
		this.isTrans = is;
	}

	public void setcHeight(String cHeight) {
		this.cHeight = cHeight;
	}

	public void setcHtmlData(String cHtmlData) {
		this.cHtmlData = cHtmlData;
	}

	public void setcLayout(String cLayout) {
		this.cLayout = cLayout;
	}

	public void setcPath(String cPath) {
		this.cPath = cPath;
	}

	public void setcTargetUrl(String cTargetUrl) {
		this.cTargetUrl = cTargetUrl;
	}

	public void setcType(String cType) {
		this.cType = cType;
	}

	public void setcUrl(String cUrl) {
		this.cUrl = cUrl;
	}

	public void setcWidth(String cWidth) {
		this.cWidth = cWidth;
	}
}
