/*
 * Holds seven string fields for an ad's action type, click info, id, other data, type, URL and
 * charge URL, plus two string arrays of beacon URLs. The accessors use lower-case compound names
 * such as getAdurl.
 */
package com.brinotia.listen.model.obj;

public class AXdXwXo {

	private String actionType;

	private String adClickInfo;

	private String adId;

	private String adOther;

	private String adType;

	private String adUrl;

	private String chargeUrl;

	private String[] beaconUrl;

	private String[] showBeaconUrl;

	public String getActiontype() {
		return actionType;
	}

	public String getAdclickinfo() {
		return adClickInfo;
	}

	public String getAdid() {
		return adId;
	}

	public String getAdother() {
		return adOther;
	}

	public String getAdtype() {
		return adType;
	}

	public String getAdurl() {
		return adUrl;
	}

	/**
	 * Returns the array field itself with no copy, so changes the caller makes show up in this
	 * object.
	 */
	public String[] getBeaconurl() {
		return beaconUrl;
	}

	public String getChargeurl() {
		return chargeUrl;
	}

	public String[] getShowbeaconurl() {
		return showBeaconUrl;
	}

	public void setActiontype(String actionType) {
		this.actionType = actionType;
	}

	public void setAdclickinfo(String adClickInfo) {
		this.adClickInfo = adClickInfo;
	}

	public void setAdid(String adId) {
		this.adId = adId;
	}

	public void setAdother(String adOther) {
		this.adOther = adOther;
	}

	public void setAdtype(String adType) {
		this.adType = adType;
	}

	public void setAdurl(String adUrl) {
		this.adUrl = adUrl;
	}

	/**
	 * Stores the passed array by reference and accepts null.
	 */
	public void setBeaconurl(String[] beaconUrl) {
		this.beaconUrl = beaconUrl;
	}

	public void setChargeurl(String chargeUrl) {
		this.chargeUrl = chargeUrl;
	}

	public void setShowbeaconurl(String[] showBeaconUrl) {
		this.showBeaconUrl = showBeaconUrl;
	}
}
