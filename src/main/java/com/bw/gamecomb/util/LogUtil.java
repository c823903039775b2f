/*
 * Writes each message at info level to the Android log under the SDK's fixed tag.
 */
package com.bw.gamecomb.util;

import android.util.Log;

/**
 * The GameComb SDK's log, under the tag "GameComb".
 */
public final class LogUtil {
	public static void log(String message) {
		Log.i("GameComb", message);
	}
}
