package com.brinotia.listen.controller.count;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The values one count request is built from: app id, network id and type of the ration, and the
 * third-party impression and click URLs an ad brings. Cores clone it before a count thread reads
 * it.
 */
public class AdsCount implements Cloneable {
	private Context context;
	private String aid;
	private String nid;
	private String type;
	private String actionTag;
	private String thirdDomain;
	private ArrayList<String> impList;
	private ArrayList<String> clickList;
	private HashMap<String, String> nidAndType = new HashMap<String, String>();

	public AdsCount(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setActionTag(String actionTag) {
		this.actionTag = actionTag;
	}

	public String getThirdDomain() {
		return thirdDomain;
	}

	public void setThirdDomain(String thirdDomain) {
		this.thirdDomain = thirdDomain;
	}

	public ArrayList<String> getImpList() {
		return impList;
	}

	public void setImpList(ArrayList<String> impList) {
		this.impList = impList;
	}

	public ArrayList<String> getClickList() {
		return clickList;
	}

	public void setClickList(ArrayList<String> clickList) {
		this.clickList = clickList;
	}

	public HashMap<String, String> getNidAndType() {
		return nidAndType;
	}

	@Override
	public AdsCount clone() {
		try {
			AdsCount copy = (AdsCount) super.clone();
			copy.nidAndType = new HashMap<String, String>(nidAndType);
			return copy;
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
