/*
 * Photos from one directory. getImagesBucketList keeps count equal to imageList's size by adding
 * to both together.
 */
package com.soldalin.mpa.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个图片目录（相册）及其中的图片
 */
public class ImageBucket implements Serializable {
	private static final long serialVersionUID = 1L;

	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
