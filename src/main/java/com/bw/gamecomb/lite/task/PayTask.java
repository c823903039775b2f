/*
 * Turns a PayInfo and a payment type into the form for "order", ignoring execute arguments, and
 * gives the listener the reply's trade number, notify URL and whole reply.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.model.PayInfo;

import java.util.Map;

/**
 * Places an order with the GameComb server for a channel's payment type. The answer gives the
 * server's trade number and the URL that the payment's result is to be sent to.
 */
public class PayTask extends LiteTask {
	public interface PayListener {
		void onFinished(int err, String description, String trade_no, String url, Map<String, String> ext);
	}

	private final String chType;
	private final PayInfo payInfo;
	private final PayListener listener;

	public PayTask(Context context, String chType, PayInfo payInfo, PayListener listener) {
		super("order");
		this.chType = chType;
		this.payInfo = payInfo;
		this.listener = listener;
	}

	@Override
	void fill(Map<String, String> form, String... args) {
		// payParams go first so that the named fields below override entries of the same name; a
		// null map is skipped.
		if (payInfo.payParams != null) {
			form.putAll(payInfo.payParams);
		}
		form.put("chType", chType);
		// These overwrite the ids LiteTask took from LiteCore. If the PayInfo's id is null,
		// LiteTask drops the key, so that id is not sent at all.
		form.put("gameId", payInfo.gameId);
		form.put("channelId", payInfo.channelId);
		form.put("userName", payInfo.userName);
		// The int fields are always sent, "0" included.
		form.put("amount", String.valueOf(payInfo.amount));
		form.put("payValue", String.valueOf(payInfo.payValue));
		form.put("productName", payInfo.productName);
		form.put("extraData", payInfo.extraData);
		form.put("serverName", payInfo.serverName);
		form.put("orderId", payInfo.orderId);
	}

	@Override
	void onAnswer(int code, String msg, Map<String, String> answer) {
		// If the reply has no tradeNo or notifyUrl, the listener receives null for it.
		listener.onFinished(code, msg, answer.get("tradeNo"), answer.get("notifyUrl"), answer);
	}
}
