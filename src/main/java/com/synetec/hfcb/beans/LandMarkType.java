/*
 * Serializable landmark type with an id, a name and an icon URL. Both icons are transient, so they
 * stay null until set after download, and a deserialized copy has them null again and needs them
 * set before drawing.
 */
package com.synetec.hfcb.beans;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.BitmapDescriptor;

/**
 * 地标类型；图标下载后才有，不参与序列化
 */
public class LandMarkType extends Base {
	private static final long serialVersionUID = 1L;

	/** 类型 id（整数文本） */
	private String id;
	private String name;
	/** 图标地址 */
	private String imgUrl;
	/** 地图覆盖物图标 */
	private transient BitmapDescriptor icon;
	/** 列表用图标 */
	private transient Drawable dra;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public Drawable getDra() {
		return dra;
	}

	public void setDra(Drawable dra) {
		this.dra = dra;
	}
}
