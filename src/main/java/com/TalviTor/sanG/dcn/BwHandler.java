package com.TalviTor.sanG.dcn;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Receives GameCombSDK result codes as Message.what and logs a tip for each. It uses the implicit
 * Handler() constructor, so it runs on the looper of the thread that creates it, which is the main
 * thread when created in onCreate.
 */
public class BwHandler extends Handler {

	private MainActivity mainActivity;

	public BwHandler(MainActivity main_activity) {
		this.mainActivity = main_activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int b = msg.what;
		Bundle data = msg.getData();
		String tip = "";
		// Only code 10023 calls into the activity. It passes userNumId on as a string.
		if (b == 10023) {
			Log.i(MainActivity.TAG, "login success");
			Bundle bundle = msg.getData();
			String gcUserName = bundle.getString("gcUserName");
			int userNumId = bundle.getInt("userNumId");

			this.mainActivity.OnGcLogin(String.valueOf(userNumId), gcUserName);
			tip = data.getString("msg");
			Log.i(MainActivity.TAG, "登陆成功,gcUserName =  " + gcUserName + "    userNumId = "
					+ userNumId);
		} else if (b == -2) {
			tip = "取消登录";
		} else if (b == 10010) {
			tip = data.getString("msg");
		} else if (b == 10021) {
			tip = data.getString("msg");
		} else if (b == 10011) {
			Log.i(MainActivity.TAG, "b = " + data);
			tip = data.getString("msg");
			Log.i(MainActivity.TAG, "tip = " + tip);
		} else if (b == 10022) {
			tip = data.getString("msg");
		} else if (b == 10024) {
			tip = data.getString("msg");
		} else if (b == 10052) {
			data.getString("consumeValue");
			tip = data.getString("msg");
		} else if (b == 10051) {
			tip = data.getString("msg");
		} else if (b == 20) {
			tip = data.getString("msg");
			Log.i(MainActivity.TAG, "充值处理中");
		} else if (b == 21) {
			tip = data.getString("msg");
			Log.i(MainActivity.TAG, "下单失败");
		} else if (b == 29) {
			tip = "取消支付";
			Log.i(MainActivity.TAG, "取消支付");
		} else if (b == 3) {
			tip = data.getString("msg");
		} else if (b == -3) {
			tip = data.getString("msg");
		} else if (b == -4) {
			tip = data.getString("msg");
			Log.i(MainActivity.TAG, "无更新下载");
		} else if (b == 4) {
			// Code 4 needs msg.obj to be a String, or this cast throws.
			String downLoadSize = (String) msg.obj;
			tip = "正在下载中，已下载：" + downLoadSize;
			Log.i(MainActivity.TAG, "已下载： " + downLoadSize);
		} else if (b == 5) {
			tip = "下载完成";
			Log.i(MainActivity.TAG, "下载完成");
		} else if (b == 6) {
			tip = "下载失败";
			Log.i(MainActivity.TAG, "下载失败");
		} else if (b == 10090) {
			Log.i(MainActivity.TAG, "服务器登录成功");
		} else if (b == 10091) {
			Log.i(MainActivity.TAG, "服务器登录参数错误");
		} else if (b == 10092) {
			Log.i(MainActivity.TAG, "服务器登录发生异常");
		} else if (b == 7) {
			data.getString("downloadUrl");
			tip = data.getString("msg");
		} else if (b == 10062) {
			Log.i(MainActivity.TAG, "激活成功");
		} else if (b != 99999) {
			Log.i(MainActivity.TAG, data.getString("msg") + " code = " + b);
			tip = "错误代码: " + b;
		}
		if (tip != "" && tip != null) {
			Log.i(MainActivity.TAG, tip);
		}
	}
}
