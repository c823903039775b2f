/*
 * Sends the channel's fields plus a user name and password to "login", then hands the reply's user
 * name, numeric id, sign and whole reply map to the listener on the main thread.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import java.util.Map;

/**
 * Logs a channel platform's user in to the GameComb server: execute(userName, password), with the
 * platform's fields (channelType, uid, token, ...) sent beside them. The answer names the GameComb
 * user, its numeric id and the server's sign; the whole answer is handed on as eExt.
 */
public class ChannelLoginTask extends LiteTask {
	public interface ChannelLoginListener {
		void onFinished(int errCode, String description, String uname, int numId, String md5, Map<String, String> eExt);
	}

	private final ChannelLoginListener listener;
	private final Map<String, String> channelFields;

	public ChannelLoginTask(Context context, ChannelLoginListener listener, Map<String, String> channelFields) {
		super("login");
		this.listener = listener;
		this.channelFields = channelFields;
	}

	/**
	 * Channel fields go in first, so "uname" and "upwd" from the arguments replace any channel
	 * field of the same name, while a channel field named gameId or channelId replaces LiteCore's
	 * value. Fewer than two arguments throws inside doInBackground and comes back as
	 * GC_ERROR_EXCEPTION.
	 */
	@Override
	void fill(Map<String, String> form, String... args) {
		form.putAll(channelFields);
		form.put("uname", args[0]);
		form.put("upwd", args[1]);
	}

	@Override
	void onAnswer(int code, String msg, Map<String, String> answer) {
		// A reply without numId gives 0, but a non-numeric one throws NumberFormatException here
		// on the main thread.
		listener.onFinished(code, msg, answer.get("uname"), number(answer.get("numId")), answer.get("sign"), answer);
	}
}
