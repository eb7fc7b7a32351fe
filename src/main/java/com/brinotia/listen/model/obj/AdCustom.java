/*
 * Mutable record of one ad's settings, held in public fields with no methods, so any code holding
 * an instance reads and writes the fields directly with no checks.
 */
package com.brinotia.listen.model.obj;

import java.util.ArrayList;
import java.util.List;

public class AdCustom {
	public int ph;
	public int pw;
	public int ach;
	public int al;
	public String ade;
	public String adt;
	public String ad_size;
	public boolean isCc = false;
	public String cc;
	public String cid;
	public String link;
	public int linkType;
	public String title;
	public String desc;
	public String imageLink; 	//imageurl
	public String cancel; 		//按钮1
	public String confirm; 		//按钮2
	public String ad_res_url;
	/**
	 * Null until assigned, unlike ad_js_list, so readers must check before iterating; impUrls and
	 * imageUrlList behave the same way.
	 */
	public ArrayList<String> clickUrls;
	public ArrayList<String> impUrls;
	public int cH;
	public int cW;
	public String iconLink;   
	public String imageLink1; 	//imageurl2
	public String impUrlStrings;
	/**
	 * Defaults to the string "1", not to a number.
	 */
	public String dR = "1";
	public int type;
	public int ad_res_type = 0;
	public int ad_res_closable = 0;
	public String ad_res_ext;
	public String ad_res_clkUrl;
	
	public boolean isRm = false;
	public String logo_l;
	public String logo_h;
	public String adText;
	public String clk; //clktype
	public int clktype;
	public int promptInstall = 0;
	public String appName;
	public String appDes;
	public String pn;
	public List<String> imageUrlList;
	public boolean isExtend;
	public String cparurl;	//cpa下载地址
	public String cpaiurl;	//图标地址
	public String cpapkg;	//包名
	public String cpadurl;	//下载汇报 连接
	public String clickUrlStrings;
	
	public boolean isDialog;
	/**
	 * Starts as an empty list, so entries can be added without a null check.
	 */
	public List<String> ad_js_list = new ArrayList<String>();
	public int launchType;
}
