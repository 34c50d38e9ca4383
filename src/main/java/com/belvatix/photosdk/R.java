package com.belvatix.photosdk;

/**
 *  * 自动生成的帮助类，用来引用在 res/ 中定义的资源。
 *    
 *     * 这个类是自动生成的。
 *      * 任何修改在下次编译前都将丢失。
 */
public final class R {
	public static final class attr {
		public static final int aspectRatioX=2130772033;
		public static final int aspectRatioY=2130772034;
		public static final int fixAspectRatio=2130772032;
		public static final int guidelines=2130772031;
		public static final int imageResource=2130772035;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=2131296454;
		public static final int activity_vertical_margin=2131296455;
		public static final int max_dist=2131296461;
		public static final int warp_line=2131296462;
	}
	public static final class drawable {
		public static final int ic_launcher=2130837987;
		public static final int delete=2130837957;
		public static final int translate=2130838290;
		public static final int rotate=2130838130;
		public static final int translates=2130838291;
	}
	public static final class id {
		public static final int action_settings=2131362723;
		public static final int ImageView_image=2131362515;
		public static final int CropOverlayView=2131362516;
		public static final int off=2131361831;
		public static final int on=2131361832;
		public static final int onTouch=2131361833;
	}
	public static final class layout {
		public static final int activity_main=2130903073;
		public static final int crop_image_view=2130903208;
	}
	public static final class menu {
		public static final int main=2131623937;
	}
	public static final class string {
		public static final int app_name=2131099958;
		public static final int hello_world=2131099959;
		public static final int action_settings=2131099960;
	}
	public static final class style {
		public static final int AppBaseTheme=2131427387;
		public static final int AppTheme=2131427388;
	}
	public static final class styleable {
		public static final int[] CropImageView = { 2130772031, 2130772032, 2130772033, 2130772034, 2130772035 };
		public static final int CropImageView_aspectRatioX = 2;
		public static final int CropImageView_aspectRatioY = 3;
		public static final int CropImageView_fixAspectRatio = 1;
		public static final int CropImageView_guidelines = 0;
		public static final int CropImageView_imageResource = 4;
	}
}
