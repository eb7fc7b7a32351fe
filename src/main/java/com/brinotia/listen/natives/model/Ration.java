/*
 * Holds one ad network's settings as parsed config fields, with weight and priority driving
 * RationManager's choice. clone gives an adapter its own copy, and compareTo orders rations by
 * ascending priority.
 */
package com.brinotia.listen.natives.model;

/**
 * 与广告网络关联的配置信息
 *  
 */
public class Ration implements Comparable<Ration> {

	public String nid = "";
	public int type = 0;
	public String name = "";
	/**
	 * 权重
	 */
	public double weight = 0;
	public String key = "";
	/**
	 * 渠道优先级
	 */
	public int priority = 0;
	public boolean testmodel = false;
	public boolean isClicked = false;
	public String tag = "";
	public boolean isS2s = false;
	public boolean isCc = false;
	public String cc = "";
	public int videoend = 0;
	public int isVideo = 0;
	public String videoplaytime = "";
	public int timeOut = 0;
	/**
	 * UMENG专用
	 */
	public String thirdDomain =  "";
	/**
	 * 用来控制广告不在启动timeout的状态（默认-1）
	 */
	public int ate = -1;

	/**
	 * Copies every field into a new object, so later priority edits on either object do not reach
	 * the other; strings are shared references.
	 */
	@Override
	public Ration clone() {
		Ration ration = new Ration();
		ration.nid = this.nid;
		ration.type = this.type;
		ration.name = this.name;
		ration.weight = this.weight;
		ration.key = this.key;
		ration.priority = this.priority;
		ration.testmodel = this.testmodel;
		ration.isClicked = this.isClicked;
		ration.tag = this.tag;
		ration.isS2s = this.isS2s;
		ration.isCc = this.isCc;
		ration.cc = this.cc;
		ration.videoend = this.videoend;
		ration.isVideo = this.isVideo;
		ration.videoplaytime = this.videoplaytime;
		ration.timeOut = this.timeOut;
		ration.thirdDomain = this.thirdDomain;
		ration.ate = this.ate;
		return ration;
	}

	/**
	 * Negative when this priority is lower, so sorting puts lower priorities first; equal
	 * priorities compare as 0.
	 */
	@Override
	public int compareTo(Ration other) {
		int i = other.priority;
		if (this.priority < i) {
			return -1;
		}
		if (this.priority > i) {
			return 1;
		}
		return 0;
	}
}
