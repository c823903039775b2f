package com.downjoy.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Downjoy SDK's Util: alert shows the text as a toast.
 */
public class Util {
	public static void alert(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
