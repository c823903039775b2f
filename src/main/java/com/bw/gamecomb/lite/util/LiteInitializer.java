/*
 * Reads the server address once from the app's manifest meta-data into a static field that
 * LiteTask and the test host read later, so init must run before any LiteTask executes.
 */
package com.bw.gamecomb.lite.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the one setting that the app ships for the lite client: the GameComb server's address,
 * the manifest meta-data "gamecomb.server".
 */
public final class LiteInitializer {
	public static final String SERVER_SETTING = "gamecomb.server";
	private static String serverUrl;

	public static void init(Context context) {
		try {
			// A missing "gamecomb.server" key leaves the address null. If the app has no meta-data
			// at all, metaData is null and this line throws NullPointerException.
			serverUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString(SERVER_SETTING);
		} catch (PackageManager.NameNotFoundException e) {
			// Wrapped in an unchecked exception so that callers need not handle a checked one.
			throw new IllegalStateException(e);
		}
	}

	/** The server's address, ending in "/", or null before init. */
	public static String getServerUrl() {
		return serverUrl;
	}
}
