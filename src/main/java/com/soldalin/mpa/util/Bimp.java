/*
 * Static selection list shared across picker screens; it lives as long as the process until
 * something clears it.
 */
package com.soldalin.mpa.util;

import com.soldalin.mpa.model.ImageItem;

import java.util.ArrayList;

/**
 * 选图器共享的已选图片
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
