package com.brinotia.listen.model.obj;

/**
 * String fields start empty rather than null, so reading them needs no null check.
 */
public class UpdateInfo {

	// 版本号
	public int versionCode = 0;

	// 包名
	public String packageName = "";

	// app名字
	public String appName = "";

	// 版本名字
	public String version = "";

	// 更新时间
	public String date = "";

	// 描述
	public String description = "";

	// 下载链接
	public String download_url = "";

	// ut 默认为24
	public int ut = 24;

}
