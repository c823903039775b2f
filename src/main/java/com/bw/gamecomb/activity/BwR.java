/*
 * Mirrors the resource ids of R into a class with the same grouping: ids, layouts, drawables,
 * colors, strings, attrs and styles. GameCombCore passes BwR.class to ActivityRegistry.register
 * during initCore. Each field is a non-final static int, so its value is copied from R when BwR is
 * initialized. Code that reads these fields gets the value at run time rather than a constant
 * inlined at compile time.
 */
package com.bw.gamecomb.activity;

/**
 * Each field names a field of the same name in R's nested class, spelling included. Adding or
 * renaming an entry here needs the matching R entry, or the build fails.
 */
public class BwR {

	/**
	 * View ids for the web and main views, the refresh button and title, the big and userinfo
	 * float window layouts with their zhuanpan images and buttons, and the parts of the alert
	 * dialog. Each is copied by name from R.id.
	 */
	public static class id {
		public static int mainView = R.id.mainView;
		public static int webView = R.id.webView;

		public static int AlipayTitle = R.id.AlipayTitle;
		public static int btn_refresh = R.id.btn_refresh;

		public static int big_window_layout = R.id.big_window_layout;

		public static int image_zhuanpan_right = R.id.image_zhuanpan_right;
		public static int image_zhuanpan_top = R.id.image_zhuanpan_top;
		public static int image_zhuanpan_bottom = R.id.image_zhuanpan_bottom;
		public static int image_zhuanpan_left = R.id.image_zhuanpan_left;

		public static int button_luntan = R.id.button_luntan;
		public static int button_gengduoyouxi = R.id.button_gengduoyouxi;

		public static int userinfo_window_layout = R.id.userinfo_window_layout;

		public static int button_yonghuzhongxin = R.id.button_yonghuzhongxin;
		public static int button_chongzhi = R.id.button_chongzhi;

		public static int usermain = R.id.usermain;

		public static int dialog_title = R.id.dialog_title;
		public static int dialog_divider = R.id.dialog_divider;
		public static int dialog_message = R.id.dialog_message;
		public static int dialog_content_view = R.id.dialog_content_view;
		public static int dialog_button_group = R.id.dialog_button_group;
		public static int left_button = R.id.left_button;
		public static int dialog_split_v = R.id.dialog_split_v;
		public static int right_button = R.id.right_button;
	}

	/**
	 * Five layout ids copied from R.layout; a layout removed from resources must also be removed
	 * here.
	 */
	public static class layout {
		public static int alipay = R.layout.alipay;
		public static int alipay_title = R.layout.alipay_title;
		public static int bw_float_window_big = R.layout.bw_float_window_big;
		public static int bw_float_window_userinfo = R.layout.bw_float_window_userinfo;
		public static int dialog_alert = R.layout.dialog_alert;
	}

	/**
	 * Drawable ids for the refresh and title art, the float window buttons and zhuanpan images,
	 * and the dialog backgrounds, lines and splits. All are read from R.drawable once, when BwR is
	 * initialized.
	 */
	public static class drawable {
		public static int refresh = R.drawable.refresh;
		public static int refresh_button = R.drawable.refresh_button;
		public static int refresh_push = R.drawable.refresh_push;
		public static int title = R.drawable.title;
		public static int title_background = R.drawable.title_background;
		public static int ic_launcher = R.drawable.ic_launcher;

		public static int bw_btn_gcmain = R.drawable.bw_btn_gcmain;
		public static int bw_btn_gcmain_tm = R.drawable.bw_btn_gcmain_tm;

		public static int bw_zhuanpan_right = R.drawable.bw_zhuanpan_right;
		public static int bw_zhuanpan_top = R.drawable.bw_zhuanpan_top;
		public static int bw_zhuanpan_bottom = R.drawable.bw_zhuanpan_bottom;
		public static int bw_zhuanpan_left = R.drawable.bw_zhuanpan_left;

		public static int bw_btn_lt = R.drawable.bw_btn_lt;
		public static int bw_btn_gdyx = R.drawable.bw_btn_gdyx;

		public static int popup_bg = R.drawable.popup_bg;
		public static int bw_btn_yhzx = R.drawable.bw_btn_yhzx;
		public static int bw_btn_cz = R.drawable.bw_btn_cz;

		public static int dialog_bg_normal = R.drawable.dialog_bg_normal;
		public static int dialog_bg_click = R.drawable.dialog_bg_click;
		public static int dialog_cut_line = R.drawable.dialog_cut_line;
		public static int dialog_button_submit = R.drawable.dialog_button_submit;
		public static int dialog_button_colorlist = R.drawable.dialog_button_colorlist;
		public static int dialog_split_h = R.drawable.dialog_split_h;
		public static int dialog_split_v = R.drawable.dialog_split_v;
	}

	/**
	 * Color ids copied from R.color; names such as dialog_tiltle_blue and downLoadTextNomal must
	 * stay exactly as R spells them.
	 */
	public static class color {
		public static int TextColorBlack = R.color.TextColorBlack;
		public static int TextColorWhite = R.color.TextColorWhite;
		public static int TextColorGray = R.color.TextColorGray;
		public static int ToastBgColor = R.color.ToastBgColor;

		public static int btnColor = R.color.btnColor;
		public static int textColorforItemTitle = R.color.textColorforItemTitle;
		public static int secondbtntextColor = R.color.secondbtntextColor;
		public static int textColorforCheckBox = R.color.textColorforCheckBox;
		public static int bgColor = R.color.bgColor;

		public static int downLoadTextNomal = R.color.downLoadTextNomal;
		public static int downLoadTextPressed = R.color.downLoadTextPressed;
		public static int downLoadBackNomal = R.color.downLoadBackNomal;
		public static int downLoadBackFocus = R.color.downLoadBackFocus;
		public static int downLoadBackPressed = R.color.downLoadBackPressed;

		public static int dialog_tiltle_blue = R.color.dialog_tiltle_blue;
	}

	/**
	 * String ids copied from R.string, covering the gc_string_* messages, dialog button labels,
	 * refresh and processing text, and download and install prompts.
	 */
	public static class string {
		public static int hello = R.string.hello;
		public static int app_name = R.string.app_name;

		public static int gc_string_notify = R.string.gc_string_notify;
		public static int gc_string_update = R.string.gc_string_update;
		public static int gc_string_ok = R.string.gc_string_ok;
		public static int gc_string_cancel = R.string.gc_string_cancel;
		public static int gc_string_servererror = R.string.gc_string_servererror;
		public static int gc_string_wait = R.string.gc_string_wait;
		public static int gc_string_usercancel = R.string.gc_string_usercancel;
		public static int gc_string_sdcarderror = R.string.gc_string_sdcarderror;

		public static int ensure = R.string.ensure;
		public static int confirm_title = R.string.confirm_title;
		public static int cancel = R.string.cancel;
		public static int content_description_icon = R.string.content_description_icon;

		public static int refresh = R.string.refresh;
		public static int processing = R.string.processing;

		public static int download = R.string.download;
		public static int download_fail = R.string.download_fail;

		public static int cancel_install_msp = R.string.cancel_install_msp;
		public static int cancel_install_alipay = R.string.cancel_install_alipay;
		public static int redo = R.string.redo;
	}

	/**
	 * Holds no fields, so no attribute id can be reached through BwR.
	 */
	public static class attr {
	}

	/**
	 * Two style ids copied from R.style; as elsewhere, the copied value is fixed once BwR is
	 * initialized.
	 */
	public static class style {
		public static int Theme_UPPay = R.style.Theme_UPPay;
		public static int AlertDialog = R.style.AlertDialog;
	}
}
