/*
 * Holds twelve string fields: ad and request ids, background, click content and click type, fee
 * code and fee type, icon, picture, show type, text and subtext. Each has one getter and one
 * setter, with no validation, and all stay null until set.
 */
package com.brinotia.listen.model.obj;

public class AXdXuXu {

	private String adId;

	private String background;

	private String clickContent;

	private String clickType;

	private String feeCode;

	private String feeType;

	private String icon;

	private String picture;

	private String reqId;

	private String showType;

	private String subText;

	private String text;

	/**
	 * Accessor names differ from the field names; for example, getAdid returns adId, getBg returns
	 * background and getPic returns picture. Code that looks these values up by name must use the
	 * accessor forms.
	 */
	public String getAdid()
	{
		return this.adId;
	}

	public String getBg()
	{
		return this.background;
	}

	public String getClickcontent()
	{
		return this.clickContent;
	}

	public String getClicktype()
	{
		return this.clickType;
	}

	public String getFeecode()
	{
		return this.feeCode;
	}

	public String getFeetype()
	{
		return this.feeType;
	}

	public String getIcon()
	{
		return this.icon;
	}

	public String getPic()
	{
		return this.picture;
	}

	public String getReqid()
	{
		return this.reqId;
	}

	public String getShowtype()
	{
		return this.showType;
	}

	public String getSubtext()
	{
		return this.subText;
	}

	public String getText()
	{
		return this.text;
	}

	/**
	 * Setters store the argument as given, so passing null clears a field.
	 */
	public void setAdid(String paramString)
	{
		this.adId = paramString;
	}

	public void setBg(String paramString)
	{
		this.background = paramString;
	}

	public void setClickcontent(String paramString)
	{
		this.clickContent = paramString;
	}

	public void setClicktype(String paramString)
	{
		this.clickType = paramString;
	}

	public void setFeecode(String paramString)
	{
		this.feeCode = paramString;
	}

	public void setFeetype(String paramString)
	{
		this.feeType = paramString;
	}

	public void setIcon(String paramString)
	{
		this.icon = paramString;
	}

	public void setPic(String paramString)
	{
		this.picture = paramString;
	}

	public void setReqid(String paramString)
	{
		this.reqId = paramString;
	}

	public void setShowtype(String paramString)
	{
		this.showType = paramString;
	}

	public void setSubtext(String paramString)
	{
		this.subText = paramString;
	}

	public void setText(String paramString)
	{
		this.text = paramString;
	}
}
