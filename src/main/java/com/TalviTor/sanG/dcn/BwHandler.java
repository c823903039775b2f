/*
 * Turns result messages posted by the game SDK into log output and, for a successful login, hands
 * the user's name and numeric id to the activity so it can tell Unity. The SDK result code arrives
 * in msg.what, and most details come in the message's data bundle under "msg"; the update-percent
 * case uses msg.obj instead. Each branch only picks a tip text or writes a log line, and the tip
 * is logged at the end, never shown on screen.
 */
package com.TalviTor.sanG.dcn;

import static com.bw.gamecomb.dangle.GameCombCode.GC_ACTIVE_OK;
import static com.bw.gamecomb.dangle.GameCombCode.GC_CHARGE_CANCEL;
import static com.bw.gamecomb.dangle.GameCombCode.GC_CHARGE_FAIL;
import static com.bw.gamecomb.dangle.GameCombCode.GC_CHARGE_SUCCESS;
import static com.bw.gamecomb.dangle.GameCombCode.GC_CONSUME_FAIL;
import static com.bw.gamecomb.dangle.GameCombCode.GC_CONSUME_SUCCESS;
import static com.bw.gamecomb.dangle.GameCombCode.GC_LOGIN_CANCEL;
import static com.bw.gamecomb.dangle.GameCombCode.GC_LOGIN_FAIL;
import static com.bw.gamecomb.dangle.GameCombCode.GC_LOGIN_FREEZED;
import static com.bw.gamecomb.dangle.GameCombCode.GC_LOGIN_NOT_EXIST;
import static com.bw.gamecomb.dangle.GameCombCode.GC_LOGIN_PASSWORD_ERROR;
import static com.bw.gamecomb.dangle.GameCombCode.GC_LOGIN_SUCCESS;
import static com.bw.gamecomb.dangle.GameCombCode.GC_REG_ALREADY_EXIST;
import static com.bw.gamecomb.dangle.GameCombCode.GC_SDK_CLOSED;
import static com.bw.gamecomb.dangle.GameCombCode.GC_UPDATE_CANCEL;
import static com.bw.gamecomb.dangle.GameCombCode.GC_UPDATE_COMPLETE;
import static com.bw.gamecomb.dangle.GameCombCode.GC_UPDATE_CONFIRM;
import static com.bw.gamecomb.dangle.GameCombCode.GC_UPDATE_FAIL;
import static com.bw.gamecomb.dangle.GameCombCode.GC_UPDATE_NON_UPDATE;
import static com.bw.gamecomb.dangle.GameCombCode.GC_UPDATE_PERCENT;
import static com.bw.gamecomb.dangle.GameCombCode.GC_UPDATE_UPDATE;
import static com.bw.gamecomb.dangle.GameCombCode.GC_ZONE_LOGIN_ERROR;
import static com.bw.gamecomb.dangle.GameCombCode.GC_ZONE_LOGIN_FAIL;
import static com.bw.gamecomb.dangle.GameCombCode.GC_ZONE_LOGIN_OK;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Built with Handler's no-argument constructor, so messages run on the looper of the thread that
 * creates it, which is the UI thread when it is made in the activity's onCreate.
 */
public class BwHandler extends Handler {

	/**
	 * Kept only to forward login results; the handler calls nothing else on it.
	 */
	private MainActivity mainActivity;

	public BwHandler(MainActivity main_activity) {
		this.mainActivity = main_activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.getData() creates an empty bundle when none was set, so data is never null and a
		// missing key only yields null from getString.
		int code = msg.what;
		Bundle data = msg.getData();
		String tip = "";
		// Only GC_LOGIN_SUCCESS calls into the activity. It passes userNumId on as a string.
		if (code == GC_LOGIN_SUCCESS) {
			Log.i(MainActivity.TAG, "login success");
			String gcUserName = data.getString("gcUserName");
			// getInt gives 0 when the key is absent, so the activity would then receive the id
			// "0".
			int userNumId = data.getInt("userNumId");

			// Called before the tip is read, so the activity stores the account and messages Unity
			// even if "msg" is missing.
			this.mainActivity.OnGcLogin(String.valueOf(userNumId), gcUserName);
			tip = data.getString("msg");
			Log.i(MainActivity.TAG, "登陆成功,gcUserName =  " + gcUserName + "    userNumId = "
					+ userNumId);
		} else if (code == GC_LOGIN_CANCEL) {
			tip = "取消登录";
		} else if (code == GC_LOGIN_FAIL) {
			tip = data.getString("msg");
		} else if (code == GC_LOGIN_NOT_EXIST) {
			tip = data.getString("msg");
		} else if (code == GC_REG_ALREADY_EXIST) {
			Log.i(MainActivity.TAG, "data = " + data);
			tip = data.getString("msg");
			Log.i(MainActivity.TAG, "tip = " + tip);
		} else if (code == GC_LOGIN_PASSWORD_ERROR) {
			tip = data.getString("msg");
		} else if (code == GC_LOGIN_FREEZED) {
			tip = data.getString("msg");
		} else if (code == GC_CONSUME_SUCCESS) {
			tip = data.getString("msg");
		} else if (code == GC_CONSUME_FAIL) {
			tip = data.getString("msg");
		} else if (code == GC_CHARGE_SUCCESS) {
			tip = data.getString("msg");
			Log.i(MainActivity.TAG, "充值处理中");
		} else if (code == GC_CHARGE_FAIL) {
			tip = data.getString("msg");
			Log.i(MainActivity.TAG, "下单失败");
		} else if (code == GC_CHARGE_CANCEL) {
			tip = "取消支付";
			Log.i(MainActivity.TAG, "取消支付");
		} else if (code == GC_UPDATE_CONFIRM) {
			tip = data.getString("msg");
		} else if (code == GC_UPDATE_CANCEL) {
			tip = data.getString("msg");
		} else if (code == GC_UPDATE_NON_UPDATE) {
			tip = data.getString("msg");
			Log.i(MainActivity.TAG, "无更新下载");
		} else if (code == GC_UPDATE_PERCENT) {
			// GC_UPDATE_PERCENT needs msg.obj to be a String, or this cast throws.
			String downLoadSize = (String) msg.obj;
			tip = "正在下载中，已下载：" + downLoadSize;
			Log.i(MainActivity.TAG, "已下载： " + downLoadSize);
		} else if (code == GC_UPDATE_COMPLETE) {
			tip = "下载完成";
			Log.i(MainActivity.TAG, "下载完成");
		} else if (code == GC_UPDATE_FAIL) {
			tip = "下载失败";
			Log.i(MainActivity.TAG, "下载失败");
		} else if (code == GC_ZONE_LOGIN_OK) {
			Log.i(MainActivity.TAG, "服务器登录成功");
		} else if (code == GC_ZONE_LOGIN_FAIL) {
			Log.i(MainActivity.TAG, "服务器登录参数错误");
		} else if (code == GC_ZONE_LOGIN_ERROR) {
			Log.i(MainActivity.TAG, "服务器登录发生异常");
		} else if (code == GC_UPDATE_UPDATE) {
			tip = data.getString("msg");
		} else if (code == GC_ACTIVE_OK) {
			Log.i(MainActivity.TAG, "激活成功");
		} else if (code != GC_SDK_CLOSED) {
			Log.i(MainActivity.TAG, data.getString("msg") + " code = " + code);
			tip = "错误代码: " + code;
		}
		// A null tip, as getString returns for a missing "msg", is not logged.
		if (tip != "" && tip != null) {
			Log.i(MainActivity.TAG, tip);
		}
	}
}
