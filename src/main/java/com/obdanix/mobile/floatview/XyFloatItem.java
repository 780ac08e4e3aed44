/*
 * A plain holder for one float-menu entry: title, colours, icon and a dotNum string, filled by the
 * constructor and left public.
 */
package com.obdanix.mobile.floatview;

import android.graphics.Bitmap;

/**
 * 悬浮菜单的一项
 */
public class XyFloatItem {
	public String title;
	public int titleColor;
	public int bgColor;
	public Bitmap icon;
	public String dotNum;

	public XyFloatItem(String title, int titleColor, int bgColor, Bitmap icon, String dotNum) {
		this.title = title;
		this.titleColor = titleColor;
		this.bgColor = bgColor;
		this.icon = icon;
		this.dotNum = dotNum;
	}
}
