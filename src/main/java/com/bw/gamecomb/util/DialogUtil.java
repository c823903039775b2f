/*
 * Shows SDK messages in a platform AlertDialog whose button label is the app's "gc_string_ok"
 * string, looked up through ActivityRegistry.
 */
package com.bw.gamecomb.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.bw.gamecomb.activity.ActivityRegistry;

/**
 * Dialogs of the SDK's own.
 */
public final class DialogUtil {
	/** Shows the message in a dialog with one OK button. */
	public static void showMessage(Activity activity, String message) {
		// The null listener leaves the button only to dismiss the dialog. The label id comes from
		// the "string/gc_string_ok" registry entry.
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(ActivityRegistry.getId("string", "gc_string_ok"), null).show();
	}
}
