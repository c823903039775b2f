/*
 * Posts the user and zone to "serverlogin" and reports only the reply's code and message.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import java.util.Map;

/**
 * Logs the GameComb user in to a game server (zone): execute(userName, zone).
 */
public class GameServerLoginTask extends LiteTask {
	public interface GameServerLoginListener {
		void onFinished(int err, String desc);
	}

	private final GameServerLoginListener listener;

	public GameServerLoginTask(Context context, GameServerLoginListener listener) {
		super("serverlogin");
		this.listener = listener;
	}

	/**
	 * execute needs two arguments, user first and zone second; a missing one fails in the
	 * background and arrives as GC_ERROR_EXCEPTION.
	 */
	@Override
	void fill(Map<String, String> form, String... args) {
		form.put("user", args[0]);
		form.put("zone", args[1]);
	}

	@Override
	void onAnswer(int code, String msg, Map<String, String> answer) {
		listener.onFinished(code, msg);
	}
}
