package com.soldalin.mpa.util;

/**
 * 本地图片网格用的缩略图缓存（同 BitmapCache，各自一份缓存）
 */
public class BitmapCache2 extends BitmapCache {
}
