/*
 * One cell of the local photo grid. getimageGrid gives it the same file as both path and thumbnail
 * and leaves section at 0 until setSection is called.
 */
package com.soldalin.mpa.model;

import java.io.Serializable;

/**
 * 本地图片网格的一项：图片路径、缩略图路径、按日期分组的时间和分组序号
 */
public class GridItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String path;
	private String thumbnailPath;
	/**
	 * Date text at day precision, formatted by getimageGrid.
	 */
	private String time;
	private int section;
	// 0 为选中，1 为未选中
	public int isPick = 1;
	public boolean isSelected;
	// 在 AlbumHelper.getimageGrid() 列表中的下标
	public int imagePosition;
	public String imageId;

	public GridItem(String path, String thumbnailPath, String time) {
		this.path = path;
		this.thumbnailPath = thumbnailPath;
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getTime() {
		return time;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}
}
