/*
 * Writes each message at info level to the Android log under one fixed tag, where the tests read
 * the Dangle channel's messages back.
 */
package com.bw.gamecomb.dangle.util;

import android.util.Log;

/**
 * The Dangle channel's log, under the tag "Dangle".
 */
public final class DangleLog {
	public static void log(String message) {
		Log.i("Dangle", message);
	}
}
