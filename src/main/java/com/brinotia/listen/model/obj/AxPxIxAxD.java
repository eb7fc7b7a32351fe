/*
 * Holds an ad record in public fields with matching accessors: apk, id, text, image URL and link
 * URL as strings, and type and link type as ints.
 */
package com.brinotia.listen.model.obj;

public class AxPxIxAxD {
	/**
	 * Strings start empty and ints start at 0, so an untouched instance yields "" rather than
	 * null.
	 */
	public String apk = "";
    public String id = "";//广告ID
    public int Type = 0;//广告类型
    public String Text = "";//广告文本
    public String Img = "";//广告图片URL
    public int link_Type = 0;//点击后类型
    public String link_Url = "";//点击后链接地址
    
    public String getApk()
    {
      return this.apk;
    }

    public String getId()
    {
      return this.id;
    }

    public String getImg()
    {
      return this.Img;
    }

    public int getLink_Type()
    {
      return this.link_Type;
    }

    public String getLink_Url()
    {
      return this.link_Url;
    }

    public String getText()
    {
      return this.Text;
    }

    public int getType()
    {
      return this.Type;
    }

    public void setApk(String apk)
    {
      this.apk = apk;
    }

    public void setId(String id)
    {
      this.id = id;
    }

    public void setImg(String img)
    {
      this.Img = img;
    }

    public void setLink_Type(int link_Type)
    {
      this.link_Type = link_Type;
    }

    public void setLink_Url(String link_Url)
    {
      this.link_Url = link_Url;
    }

    public void setText(String text)
    {
      this.Text = text;
    }

    public void setType(int type)
    {
      this.Type = type;
    }
}
