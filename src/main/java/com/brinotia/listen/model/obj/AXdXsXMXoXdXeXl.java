/*
 * Pairs a ViewGroup with an int width, height and type. The view stays null and the type 0 until
 * set.
 */
package com.brinotia.listen.model.obj;

import android.view.ViewGroup;

public class AXdXsXMXoXdXeXl {
	private ViewGroup adView;
	private int height;
	private int type;
	private int width;

	/**
	 * The parameters come in the order width then height, although the body assigns height first.
	 */
	public AXdXsXMXoXdXeXl(int w, int h)
	{
		this.height = h;
		this.width = w;
	}

	public ViewGroup getAdView()
	{	
		return this.adView;
	}

	public int getHeight()
	{
		return this.height;
	}

	public int getType()
	{
		return this.type;
	}

	public int getWidth()
	{
		return this.width;
	}

	public void setAdView(ViewGroup adView)
	{
		this.adView=adView;
	}

	public void setHeight(int paramInt)
	{
		this.height = paramInt;
	}

	public void setType(int paramInt)
	{
		this.type = paramInt;
	}

	public void setWidth(int paramInt)
	{
		this.width = paramInt;
	}
}
