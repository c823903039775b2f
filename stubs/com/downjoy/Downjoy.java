package com.downjoy;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Downjoy sign-in and payment SDK, a service that is not rebuilt here. Login signs
 * in the account that the system property "downjoy.account" gives as "mid:name", and answers error
 * 100 (cancelled) when none is given. The payment dialog answers error 103 (not paid) unless a
 * test's own call to setPaidForTest(true) says otherwise. Logout always succeeds. Each call is
 * logged under the tag "Downjoy".
 */
public class Downjoy {
	private static final String TAG = "Downjoy";
	private static Downjoy instance;
	private static boolean paidForTest;

	private String signedIn;

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		Log.i(TAG, "init merchant=" + merchantId + " app=" + appId + " server=" + serverSeqNum);
		instance = new Downjoy();
		return instance;
	}

	public static Downjoy getInstance() {
		return instance;
	}

	/** For tests only: whether the payment dialog answers paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void setInitLocation(int location) {
	}

	public void openLoginDialog(Context context, CallbackListener listener) {
		String account = System.getProperty("downjoy.account", "");
		int colon = account.indexOf(':');
		if (colon < 1) {
			Log.i(TAG, "login cancelled: no account");
			listener.onLoginError(new DownjoyError(100, "用户取消登录"));
			return;
		}
		signedIn = account.substring(colon + 1);
		Log.i(TAG, "login " + account);
		Bundle bundle = new Bundle();
		bundle.putString("dj_mid", account.substring(0, colon));
		bundle.putString("dj_username", signedIn);
		bundle.putString("dj_nickname", signedIn);
		bundle.putString("dj_token", UUID.randomUUID().toString());
		listener.onLoginSuccess(bundle);
	}

	public void openPaymentDialog(Context context, int money, String productName, String orderNo, CallbackListener listener) {
		Log.i(TAG, "payment " + money + " yuan for " + productName + ", order " + orderNo);
		if (paidForTest) {
			listener.onPaymentSuccess(orderNo);
		} else {
			listener.onPaymentError(new DownjoyError(103, "未支付"), orderNo);
		}
	}

	public void openMemberCenterDialog(Context context, CallbackListener listener) {
		new AlertDialog.Builder(context).setTitle("会员中心").setMessage(signedIn == null ? "未登录" : signedIn).show();
	}

	public void logout(Context context, CallbackListener listener) {
		Log.i(TAG, "logout " + signedIn);
		signedIn = null;
		listener.onLogoutSuccess();
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}

	public void resume(Context context) {
		Log.i(TAG, "resume");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}
}
