package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt here). It holds the running activity
 * and logs each message sent to a Unity object under the tag "UnitySendMessage", so that a run can
 * read it.
 */
public class UnityPlayer {
	public static Activity currentActivity;

	/**
	 * Only logs, unlike Unity, which calls the named method on the named GameObject.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnitySendMessage", gameObject + " " + method + " " + message);
	}
}
