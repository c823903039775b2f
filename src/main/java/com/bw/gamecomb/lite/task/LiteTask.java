/*
 * Builds a URL-encoded POST body from LiteCore's ids and the subclass's fill, sends it to the
 * server address followed by the action, and flattens the JSON reply into a string map in
 * doInBackground. onPostExecute then takes "code" and "msg" out of that map for the subclass's
 * onAnswer. Every failure in the background, even a wrong argument count in fill, becomes the same
 * error map rather than an exception, so a failed request still reaches onAnswer.
 */
package com.bw.gamecomb.lite.task;

import static com.bw.gamecomb.dangle.GameCombCode.GC_ERROR_EXCEPTION;

import android.os.AsyncTask;

import com.bw.gamecomb.lite.LiteCore;
import com.bw.gamecomb.lite.util.LiteInitializer;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * One request to the GameComb server: the task's form fields, with the game and channel of
 * LiteCore, are posted to the server's action off the main thread, and the JSON answer reaches
 * onAnswer on the main thread as text fields. A request that fails is answered with
 * GC_ERROR_EXCEPTION and the error's text as "msg".
 */
abstract class LiteTask extends AsyncTask<String, Void, Map<String, String>> {
	/**
	 * Appended to the server address as it is, so the address must end in "/"; action "order" then
	 * posts to that address followed by "order".
	 */
	private final String action;

	LiteTask(String action) {
		this.action = action;
	}

	/** Adds the task's own fields, from the execute arguments, to the form. */
	abstract void fill(Map<String, String> form, String... args);

	abstract void onAnswer(int code, String msg, Map<String, String> answer);

	@Override
	protected Map<String, String> doInBackground(String... args) {
		// Created outside the try so that the catch can still return it. Keys parsed before a
		// failure stay in it, with "code" and "msg" overwritten.
		Map<String, String> answer = new HashMap<String, String>();
		try {
			Map<String, String> form = new HashMap<String, String>();
			// The ids go in before fill so that a task can replace them, as PayTask does.
			form.put("gameId", LiteCore.getInstance().getGameId());
			form.put("channelId", LiteCore.getInstance().getChannelId());
			fill(form, args);
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> field : form.entrySet()) {
				// Null values are dropped, so an unset field is left out of the body rather than
				// sent as "null".
				if (field.getValue() != null) {
					// "&" goes before every field but the first: {a=1, b=x y} becomes "a=1&b=x+y",
					// or "b=x+y&a=1", because HashMap order is not fixed.
					body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(field.getValue(), "UTF-8"));
				}
			}
			// Before LiteInitializer.init the address is null, so the URL becomes "null" followed
			// by the action. That has no protocol, so it throws MalformedURLException into the
			// catch.
			HttpURLConnection connection = (HttpURLConnection) new URL(LiteInitializer.getServerUrl() + action).openConnection();
			// Allows ten seconds each to connect and to read; a timeout ends in the catch.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Setting doOutput makes HttpURLConnection send a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw, so such replies are reported as
			// GC_ERROR_EXCEPTION and their body is never read.
			InputStream in = connection.getInputStream();
			// The "\\A" delimiter makes next() return the whole stream as one token. An empty body
			// throws NoSuchElementException, which the catch handles.
			JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				// Only top-level keys are copied into the answer.
				answer.put(key, json.getString(key));
			}
		} catch (Exception e) {
			answer.put("code", String.valueOf(GC_ERROR_EXCEPTION));
			answer.put("msg", e.toString());
		}
		return answer;
	}

	@Override
	protected void onPostExecute(Map<String, String> answer) {
		// Runs on the main thread. An answer without "code" is treated as code 0.
		onAnswer(number(answer.get("code")), answer.get("msg"), answer);
	}

	/** A number field of the answer, 0 when the answer has none. */
	static int number(String value) {
		// Non-numeric text throws NumberFormatException, and nothing here catches it.
		return value == null ? 0 : Integer.parseInt(value);
	}
}
