/*
 * Holds cid, pic_count, title, visit_count and index_img strings behind getters and setters, plus
 * a public create_time string and a boolean isShowOP flag.
 */
package com.soldalin.mpa.model;

import java.io.Serializable;

public class MyPhotosModel implements Serializable {

	private String cid;
	
	private String pic_count;

	private String title;
	
	private String visit_count;
	
	private String index_img;
	
	private boolean isShowOP;

	public String create_time;
	
	/**
	 * This boolean pair follows the JavaBeans is/set naming, so bean tools see the property as
	 * showOP.
	 */
	public boolean isShowOP() {
		return isShowOP;
	}

	public void setShowOP(boolean isShowOP) {
		this.isShowOP = isShowOP;
	}

	public String getPic_count() {
		return pic_count;
	}

	public void setPic_count(String pic_count) {
		this.pic_count = pic_count;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}

	public String getIndex_img() {
		return index_img;
	}

	public void setIndex_img(String index_img) {
		this.index_img = index_img;
	}

	/**
	 * Labels the text MyCardSetModel and includes only cid, title, visit_count and index_img,
	 * leaving out pic_count, isShowOP and create_time.
	 */
	@Override
	public String toString() {
		return "MyCardSetModel [cid=" + cid + ", title=" + title
				+ ", visit_count=" + visit_count + ", index_img=" + index_img
				+ "]";
	}

}
