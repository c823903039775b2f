/*
 * Defines the int codes the SDK puts in Message.what when it reports to the game's Handler. They
 * cover zone login, account login and registration, charging, updates, activation, logout and
 * consumption. Every value here is distinct, so a handler can switch on what without collisions.
 * Negative values mark an exception, a cancel or no update needed.
 */
package com.bw.gamecomb.dangle;

/**
 * <strong>GameComb Code</strong>
 */
public class GameCombCode {
	/**
	 * Zone login outcomes, numbered in the 10090 range beside the other 100xx account codes.
	 */
	public static final int GC_ZONE_LOGIN_OK = 10090;
	public static final int GC_ZONE_LOGIN_FAIL = 10091;
	public static final int GC_ZONE_LOGIN_ERROR = 10092;

	// 未定义的错误码，GC_ERROR_EXCEPTION = -1
	public static final int GC_ERROR_EXCEPTION = -1;
	// 正常的用户行为，GC_LOGIN_CANCEL = -2
	public static final int GC_LOGIN_CANCEL = -2;
	// 正常的用户行为，GC_UPDATE_CANCEL = -3
	public static final int GC_UPDATE_CANCEL = -3;
	// 无需更新，GC_UPDATE_NON_UPDATE = -4
	public static final int GC_UPDATE_NON_UPDATE = -4;
	// 更新确认，GC_UPDATE_CONFIRM = 3
	public static final int GC_UPDATE_CONFIRM = 3;
	// 更新进度显示，GC_UPDATE_PERCENT = 4
	public static final int GC_UPDATE_PERCENT = 4;
	// 下载完成，GC_UPDATE_COMPLETE = 5
	public static final int GC_UPDATE_COMPLETE = 5;
	// 下载失败，GC_UPDATE_FAIL = 6
	public static final int GC_UPDATE_FAIL = 6;
	// 需要更新，GC_UPDATE_UPDATE = 7
	public static final int GC_UPDATE_UPDATE = 7;

	/**
	 * Account results. GameCombSDK.loginToServer forwards the server's code as is and adds user
	 * fields only for GC_LOGIN_SUCCESS.
	 */
	public static final int GC_LOGIN_FAIL = 10010;
	public static final int GC_REG_ALREADY_EXIST = 10011;
	public static final int GC_REG_PORTALS_ERROR = 10013;
	public static final int GC_LOGIN_NOT_EXIST = 10021;
	public static final int GC_LOGIN_PASSWORD_ERROR = 10022;
	public static final int GC_LOGIN_SUCCESS = 10023;
	public static final int GC_LOGIN_FREEZED = 10024;
	public static final int GC_LOGIN_VISITOR_SUCCESS = 10025;

	/**
	 * In GameCombSDK.doCharge, GC_CHARGE_SUCCESS first marks an order the server accepted, and
	 * later a finished payment.
	 */
	public static final int GC_CHARGE_SUCCESS = 20;
	public static final int GC_CHARGE_FAIL = 21;

	public static final int GC_INFROMATION_CHANGE_SUCCESS = 10027;
	public static final int GC_INFROMATION_CHANGE_FAIL = 10028;
	public static final int GC_GET_USERNUMID_SUCCESS = 10029;

	public static final int VISITORTOREG_DUPLICATE = 10072;

	public static final int GC_INIT_SUCCESS = 10030;
	public static final int GC_INIT_FAIL = 10031;

	/**
	 * 登出成功
	 */
	public static final int GC_LOGOUT_SUCCESS = 10032;

	/**
	 * 登出失败
	 */
	public static final int GC_LOGOUT_FAIL = 10033;

	/**
	 * 消耗成功
	 */
	public static final int GC_CONSUME_SUCCESS = 10052;

	/**
	 * 消耗失败
	 */
	public static final int GC_CONSUME_FAIL = 10051;

	/**
	 * 激活成功
	 */
	public static final int GC_ACTIVE_OK = 10062;

	/**
	 * 充值取消
	 */
	public static final int GC_CHARGE_CANCEL = 29;

	/**
	 * 关闭SDK
	 */
	public static final int GC_SDK_CLOSED = 99999;
}
