/*
 * Posts to the "activate" action with only the fields LiteTask adds (gameId and channelId), and
 * passes the reply's code and message to the listener.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import java.util.Map;

/**
 * Activates the game and channel with the GameComb server.
 */
public class ActivationTask extends LiteTask {
	public interface ActivationListener {
		void onFinished(int errCode, String description);
	}

	private final ActivationListener listener;

	public ActivationTask(Context context, ActivationListener listener) {
		super("activate");
		this.listener = listener;
	}

	/**
	 * Adds nothing, so the activation ignores any execute arguments.
	 */
	@Override
	void fill(Map<String, String> form, String... args) {
	}

	@Override
	void onAnswer(int code, String msg, Map<String, String> answer) {
		listener.onFinished(code, msg);
	}
}
