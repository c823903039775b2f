/*
 * Adds a floating image over the game activity's content and shows or hides it with the activity's
 * resume and pause; tapping it opens a dialog showing the ids given at construction. Every
 * resource id comes from ActivityRegistry, so register must have run first or each lookup gives 0.
 */
package com.bw.gamecomb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bw.gamecomb.activity.ActivityRegistry;

/**
 * The user centre: a floating entry over the game's activity, and the window that it opens, which
 * names the game and channel that the user centre was made for.
 */
public class UserCenter {
	private final String gameId;
	private final String channelId;
	/**
	 * Null until onCreate, which is why onResume and onPause check it. A second onCreate adds
	 * another view and keeps only the newest one here.
	 */
	private View entry;

	public UserCenter(String gameId, String channelId) {
		this.gameId = gameId;
		this.channelId = channelId;
	}

	/** Puts the floating entry over the activity; a tap on it opens the user centre. */
	public void onCreate(final Activity activity) {
		ImageView view = new ImageView(activity);
		view.setImageResource(ActivityRegistry.getId("drawable", "bw_btn_gcmain"));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(activity);
			}
		});
		// addContentView puts the image on top of the existing content, pinned top-left at its
		// natural size.
		activity.addContentView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		entry = view;
	}

	public void onResume(Activity activity) {
		if (entry != null) {
			entry.setVisibility(View.VISIBLE);
		}
	}

	public void onPause(Activity activity) {
		if (entry != null) {
			entry.setVisibility(View.GONE);
		}
	}

	/** Opens the user-centre window over the activity. */
	public void open(Activity activity) {
		// A new dialog is built on every call, so each tap opens its own window.
		Dialog window = new Dialog(activity);
		window.setContentView(ActivityRegistry.getId("layout", "bw_float_window_userinfo"));
		// The layout must contain a view with id "usermain"; otherwise findViewById gives null and
		// setText throws.
		TextView main = window.findViewById(ActivityRegistry.getId("id", "usermain"));
		main.setText("用户中心  游戏: " + gameId + "  渠道: " + channelId);
		window.show();
	}
}
