package com.brinotia.listen.ycm.android.ads.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data of one ad. All values are kept as strings, including sizes and coordinates, so callers must
 * parse them and handle null.
 */
public class AdEntity implements Serializable {
	/**
	 * 广告资源素材对象列表
	 */
	private ArrayList<AdMaterial> materialList;
	/**
	 * 监测列表
	 */
	private HashMap<String, AdTrack> trackList;
	/**
	 * 广告type
	 */
	private String type;
	/**
	 * 消息key，该请求的唯一key值
	 */
	private String guid;
	/**
	 * 此广告在web上指向的id
	 */
	private String aid;
	/**
	 * 某条广告在web上指向的id
	 */
	private String adCid;
	/**
	 * 某组广告组的id值
	 */
	private String adMid;
	/**
	 * 当前的纬度
	 */
	private String lat;
	/**
	 * 当前的经度
	 */
	private String lng;
	/**
	 * 广告点击的url
	 */
	private String clickUrl;
	/**
	 * 安装包的下载对象
	 */
	private String dst;
	/**
	 * 广告的缓冲设置
	 */
	private String mpp;
	/**
	 * 有效点击区域的宽
	 */
	private String confirmWidth;
	/**
	 * 有效点击区域的高
	 */
	private String confirmHeight;
	/**
	 * 有效点击区域的x坐标
	 */
	private String confirmX;
	/**
	 * 有效点击区域的y坐标
	 */
	private String confirmY;
	/**
	 * 监测的url
	 */
	private String rt;
	/**
	 * 广告响应动作是否打开系统浏览器
	 */
	private boolean isOpenSys = false;
	/**
	 * 是否需要重置刷新时间。
	 */
	private String needReset;
	/**
	 * 标记广告是否来自平板。
	 */
	private String ispad = "";

	/**
	 * 某条广告在web上指向的id
	 * 
	 * @return
	 */
	public String getAdCid() {
		return adCid;
	}

	/**
	 * 返回某组广告组的id
	 * 
	 * @return
	 */
	public String getAdMid() {
		return adMid;
	}

	/**
	 * 此广告在web上指向的id
	 * 
	 * @return
	 */
	public String getAid() {
		return aid;
	}

	/**
	 * 获取广告点击的URL链接
	 * 
	 * @return URL链接
	 */
	public String getClickUrl() {
		return clickUrl;
	}

	/**
	 * 有效点击区域的高
	 * 
	 * @return
	 */
	public String getConfirmHeight() {
		// Returned as text and null until set; the same holds for the other confirm values.
		return confirmHeight;
	}

	/**
	 * 有效点击区域的宽
	 * 
	 * @return
	 */
	public String getConfirmWidth() {
		return confirmWidth;
	}

	/**
	 * 有效点击区域的x坐标
	 * 
	 * @return
	 */
	public String getConfirmX() {
		return confirmX;
	}

	/**
	 * 有效点击区域的y坐标
	 * 
	 * @return
	 */
	public String getConfirmY() {
		return confirmY;
	}

	/**
	 * 安装包的下载对象
	 * 
	 * @return
	 */
	public String getDst() {
		return dst;
	}

	/**
	 * 获取消息ID的key值
	 * 
	 * @return
	 */
	public String getGuid() {
		return guid;
	}

	public String getIspad() {
		// Defaults to the empty string rather than null, unlike the other string fields.
		return ispad;
	}

	/**
	 * 获取纬度值，可能为空
	 * 
	 * @return
	 */
	public String getLat() {
		return lat;
	}

	/**
	 * 获取经度值，可能为空
	 * 
	 * @return
	 */
	public String getLng() {
		return lng;
	}

	/**
	 * 返回广告资源素材的集合
	 * 
	 * @return 广告资源集合
	 */
	public ArrayList<AdMaterial> getMaterialList() {
		// Returns the stored list itself, so changes made by the caller affect this entity.
		return materialList;
	}

	/**
	 * 广告的缓冲设置
	 * 
	 * @return
	 */
	public String getMpp() {
		return mpp;
	}

	/**
	 * 是否需要重置刷新时间。
	 * 
	 * @return
	 */
	public String getNeedReset() {
		// A string here, while AdInitData keeps its own flag as a boolean.
		return needReset;
	}

	/**
	 * 监测的url
	 * 
	 * @return
	 */
	public String getRt() {
		return rt;
	}

	/**
	 * 返回监测列表
	 * 
	 * @return
	 */
	public HashMap<String, AdTrack> getTrackList() {
		// Returns the stored map itself, keyed by string. It is null until setTrackList is called.
		return trackList;
	}

	/**
	 * 广告type
	 * 
	 * @return 广告type值
	 */
	public String getType() {
		return type;
	}

	/**
	 * 返回广告响应动作是否打开系统浏览器
	 * 
	 * @return
	 */
	public boolean isOpenSys() {
		// False unless setOpenSys(true) was called.
		return isOpenSys;
	}

	/**
	 * @param adCid
	 *            the adCid to set
	 */
	public void setAdCid(String adCid) {
		this.adCid = adCid;
	}

	/**
	 * @param adMid
	 *            the adMid to set
	 */
	public void setAdMid(String adMid) {
		this.adMid = adMid;
	}

	/**
	 * 此广告在web上指向的id
	 * 
	 * @param aid
	 */
	public void setAid(String aid) {
		this.aid = aid;
	}

	/**
	 * 设置广告点击的URL链接
	 * 
	 * @param clickUrl
	 *            URL链接
	 */
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	/**
	 * @param confirmHeight
	 *            the confirmHeight to set
	 */
	public void setConfirmHeight(String confirmHeight) {
		this.confirmHeight = confirmHeight;
	}

	/**
	 * @param confirmWidth
	 *            the confirmWidth to set
	 */
	public void setConfirmWidth(String confirmWidth) {
		this.confirmWidth = confirmWidth;
	}

	/**
	 * @param confirmX
	 *            the confirmX to set
	 */
	public void setConfirmX(String confirmX) {
		this.confirmX = confirmX;
	}

	/**
	 * @param confirmY
	 *            the confirmY to set
	 */
	public void setConfirmY(String confirmY) {
		this.confirmY = confirmY;
	}

	/**
	 * 安装包的下载对象
	 * 
	 * @param dst
	 */
	public void setDst(String dst) {
		this.dst = dst;
	}

	/**
	 * 设置消息ID的key值
	 * 
	 * @param guid
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setIspad(String ispad) {
		this.ispad = ispad;
	}

	/**
	 * 设置纬度
	 * 
	 * @param lat
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * 设置经度
	 * 
	 * @param lng
	 */
	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * 设置广告资源素材集合
	 * 
	 * @param materialList
	 *            广告资源素材集合
	 */
	public void setMaterialList(ArrayList<AdMaterial> materialList) {
		// Stores the reference, not a copy.
		this.materialList = materialList;
	}

	/**
	 * 设置缓冲设置值。
	 * 
	 * @param newMpp
	 */
	public void setMpp(String newMpp) {
		this.mpp = newMpp;
	}

	/**
	 * 设置是否重置刷新时间。
	 * 
	 * @param mNeedReset
	 */
	public void setNeedReset(String mNeedReset) {
		this.needReset = mNeedReset;
	}

	/**
	 * 设置广告响应动作是否打开系统浏览器。
	 * 
	 * @param isOpenSys
	 */
	public void setOpenSys(boolean isOpenSys) {
		this.isOpenSys = isOpenSys;
	}

	/**
	 * 设置监测的url。
	 * 
	 * @param rt
	 */
	public void setRt(String rt) {
		this.rt = rt;
	}

	/**
	 * 设置监测列表。
	 * 
	 * @param trackList
	 */
	public void setTrackList(HashMap<String, AdTrack> trackList) {
		this.trackList = trackList;
	}

	/**
	 * 设置广告type
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

}
