/*
 * Folder summary for the folder list. name has no setter and is derived only in setDir.
 */
package com.soldalin.mpa.model;

import java.io.Serializable;

/**
 * 图片文件夹：路径、名称、封面（第一张图片）和图片数
 */
public class ImageFloderModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() {
		return dir;
	}

	/**
	 * 设置路径，同时取最后一级目录名为文件夹名
	 */
	public void setDir(String dir) {
		this.dir = dir;
		// A trailing slash is dropped before taking the last segment. For example, "/sdcard/DCIM/"
		// and "/sdcard/DCIM" both give "DCIM", and a path with no slash gives itself.
		String d = dir.endsWith("/") ? dir.substring(0, dir.length() - 1) : dir;
		this.name = d.substring(d.lastIndexOf("/") + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
