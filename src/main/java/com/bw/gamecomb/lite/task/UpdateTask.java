/*
 * Posts the client's version to "update" and passes the reply's code, message, update type,
 * version and download URL to the listener.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import java.util.Map;

/**
 * Asks the GameComb server whether a newer client than execute(fromVersion) is served.
 */
public class UpdateTask extends LiteTask {
	public interface UpdateListener {
		void onFinished(int flag, String description, int UpdateType, String Version, String Url);
	}

	private final UpdateListener listener;

	public UpdateTask(Context context, UpdateListener listener) {
		super("update");
		this.listener = listener;
	}

	@Override
	void fill(Map<String, String> form, String... args) {
		// execute needs at least one argument, the current version; any further arguments are
		// ignored.
		form.put("version", args[0]);
	}

	@Override
	void onAnswer(int code, String msg, Map<String, String> answer) {
		// A missing updateType reaches the listener as 0, and a missing version or downloadUrl as
		// null.
		listener.onFinished(code, msg, number(answer.get("updateType")), answer.get("version"), answer.get("downloadUrl"));
	}
}
