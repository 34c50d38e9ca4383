/*
 * A picker image. The thumbnail path starts as the image path, so BitmapCache decodes the full
 * file down to thumbnail size.
 */
package com.soldalin.mpa.model;

import java.io.Serializable;

/**
 * 选图器中的一张图片
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String thumbnailPath;
	public String imagePath;

	public ImageItem(String imagePath) {
		this.imagePath = imagePath;
		this.thumbnailPath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}
}
