/*
 * Holds one cell of the skill-photo grid. When image is true, bitmap is the photo. When it is
 * false, the cell is the take-photo entry.
 */
package com.garnodor.bean;

import android.graphics.Bitmap;

/**
 * 技能认证的一张照片；isImage为false时是拍照入口
 */
public class SkillBean {

	private boolean image;
	private Bitmap bitmap;

	public boolean isImage() {
		return image;
	}

	public void setImage(boolean image) {
		this.image = image;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
