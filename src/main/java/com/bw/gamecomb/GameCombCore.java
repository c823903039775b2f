/*
 * Holds one process-wide set of SDK settings and relays work to a user center and to the caller's
 * Handler. initCore must run first. It validates and stores the Handler, game and channel ids,
 * region and test flag, registers BwR with ActivityRegistry, starts the lite layer and creates the
 * UserCenter. After that, Activity lifecycle calls and openUserCenter go to that UserCenter.
 * Results reach the caller as Messages whose what field is a GameCombCode value.
 */
package com.bw.gamecomb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bw.gamecomb.activity.ActivityRegistry;
import com.bw.gamecomb.activity.BwR;
import com.bw.gamecomb.dangle.GameCombCode;
import com.bw.gamecomb.util.DialogUtil;
import com.bw.gamecomb.util.LogUtil;
import com.bw.gamecomb.lite.LiteCore;
import com.bw.gamecomb.lite.util.LiteInitializer;
import com.bw.gamecomb.ui.UserCenter;

public final class GameCombCore {
	/**
	 * Created on the first getInstance call; every caller then shares the fields below through
	 * this one object.
	 */
	private static GameCombCore instance = null;
	private int counter = 0;
	private Handler handler;
	private String gameId;
	private String channelId;
	private UserCenter userCenter = null;
	private Context context;
	private int region = 0;
	private boolean testMode = false;

	private GameCombCore() {
	}

	public static GameCombCore getInstance() {
		if (null == instance) {
			instance = new GameCombCore();
		}
		return instance;
	}

	/**
	 * Before initCore the handler is null, so this call throws a NullPointerException. A null
	 * bundle sends a Message that carries no data.
	 */
	public void sendMessage2(int flag, Bundle bundle) {
		Message _msg = new Message();
		_msg.what = flag;
		if (null != bundle) {
			_msg.setData(bundle);
		}
		getHandler().sendMessage(_msg);
	}

	public void sendErrorMessage(int flag, String message) {
		Bundle _bd = null;
		// A null or empty message sends the flag alone. Otherwise the same text goes under both
		// "msg" and "error", so a reader of either key gets it.
		if (message != null && message.length() > 0) {
			_bd = new Bundle();
			_bd.putString("msg", message);
			_bd.putString("error", message);
		}
		sendMessage2(flag, _bd);
	}

	public void onCreate(Activity activity) {
		// userCenter is created only at the end of initCore, so this method, onResume and onPause
		// throw until initCore has completed.
		userCenter.onCreate(activity);
	}

	public void initCore(Context context, Handler handler, String gid, String cid, int region, boolean isTestMode) {
		LogUtil.log("init >>>gid=" + gid + ",cid=" + cid + ",region=" + region + ",test=" + isTestMode);
		// An empty gid or cid is rejected the same way as a null one, before any field is written.
		if (context == null || gid == null || cid == null || handler == null || gid.length() == 0 || cid.length() == 0) {
			throw new IllegalArgumentException("context, gid, cid, handler must not be null.");
		}
		this.handler = handler;
		this.gameId = gid;
		this.channelId = cid;
		this.region = region;
		this.testMode = isTestMode;
		this.context = context;
		try {
			// A registration failure is only printed, and initialization carries on with the lite
			// layer.
			ActivityRegistry.register(context, BwR.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LiteInitializer.init(context);

		LiteCore.getInstance().init(context, gid, cid, isTestMode);

		this.userCenter = new UserCenter(gid, cid);
	}

	public String getGameId() {
		return gameId;
	}

	public void onResume(Activity activity) {
		userCenter.onResume(activity);
	}

	public String getChannelId() {
		return channelId;
	}

	public void onPause(Activity activity) {
		userCenter.onPause(activity);
	}

	Handler getHandler() {
		return handler;
	}

	public void openUserCenter(Activity activity) {
		// handler being non-null is taken as proof that initCore ran. Any exception from open
		// shows a dialog and sends GC_ERROR_EXCEPTION with no bundle.
		if (null == handler) {
			throw new IllegalStateException("call init() before any operation.");
		}
		try {
			this.userCenter.open(activity);
		} catch (Exception e) {
			DialogUtil.showMessage(activity, "用户中心打开失败");
			sendErrorMessage(GameCombCode.GC_ERROR_EXCEPTION, null);
		}
	}

	public Integer getRegion() {
		return this.region;
	}

	public boolean isTestMode() {
		return this.testMode;
	}

	public int getCount() {
		return counter;
	}
}
