/*
 * Connects a game to the Downjoy channel SDK and to the lite server tasks, and reports outcomes to
 * the game's Handler as Messages whose what is a GameCombCode value. init must run first. It
 * stores the channel keys, initializes LiteCore through initChannel, initializes GameCombCore and
 * creates the Downjoy instance. doLogin opens the Downjoy login, and loginToServer then trades the
 * channel token for a server account. doCharge places a server order and, once the order is
 * accepted, opens the Downjoy payment dialog.
 */
package com.bw.gamecomb.dangle;

import static com.bw.gamecomb.dangle.GameCombCode.GC_CHARGE_CANCEL;
import static com.bw.gamecomb.dangle.GameCombCode.GC_CHARGE_SUCCESS;
import static com.bw.gamecomb.dangle.GameCombCode.GC_ERROR_EXCEPTION;
import static com.bw.gamecomb.dangle.GameCombCode.GC_LOGIN_CANCEL;
import static com.bw.gamecomb.dangle.GameCombCode.GC_LOGIN_SUCCESS;
import static com.bw.gamecomb.dangle.GameCombCode.GC_LOGOUT_FAIL;
import static com.bw.gamecomb.dangle.GameCombCode.GC_LOGOUT_SUCCESS;
import static com.bw.gamecomb.dangle.GameCombCode.GC_UPDATE_UPDATE;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bw.gamecomb.GameCombCore;
import com.bw.gamecomb.dangle.util.DangleLog;
import com.bw.gamecomb.lite.LiteCore;
import com.bw.gamecomb.lite.model.PayInfo;
import com.bw.gamecomb.lite.task.ActivationTask;
import com.bw.gamecomb.lite.task.ChannelLoginTask;
import com.bw.gamecomb.lite.task.GameServerLoginTask;
import com.bw.gamecomb.lite.task.PayTask;
import com.bw.gamecomb.lite.task.UpdateTask;
import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * <strong>(当乐联运SDK)</strong>
 * 
 * @package com.bw.gamecomb.dangle
 */
public final class GameCombSDK {
	/**
	 * Created on the first getInstance call. The handler, ids, keys and logged-in user below are
	 * shared by every do* call.
	 */
	private static GameCombSDK instance = null;
	private Handler handler;
	private String gameId;
	private String channelId;
	private boolean testMode;

	/**
	 * Sent under the key appKey in doCharge's order parameters, while the appKey field goes into
	 * doLogin's login map.
	 */
	private String paymentKey;

	private String merchantId;
	private String appId;
	private String appKey;

	/**
	 * Set by loginToServer's callback from numId on every result, whether success or not.
	 */
	private int gcUserId;
	private String gcUserName;
	private String channelUserId;
	private String channelUserName;// 联运平台的用户名

	private Downjoy downjoy;
	private String dlUsername;

	// 最后一次开始支付时的金额
	int lastPayValue;

	/**
	 * the constructor of GameCombSDK
	 */
	private GameCombSDK() {

	}

	public static final GameCombSDK getInstance() {
		if (null == instance) {
			instance = new GameCombSDK();
		}
		return instance;
	}

	/**
	 * Posts flag as Message.what with an optional bundle. handler is set by initChannel, so a call
	 * before init throws NullPointerException.
	 */
	void sendMessage(int flag, Bundle bundle) {
		Message _msg = new Message();
		_msg.what = flag;
		if (null != bundle) {
			_msg.setData(bundle);
		}
		handler.sendMessage(_msg);
	}

	/**
	 * doCharge documents amount in yuan, and it is sent multiplied by 100. For example, 6 becomes
	 * 600 in both amount and payValue.
	 */
	void requestOrder(Activity context, String chType, int amount, String pName, String serverNick, String desc, Map<String, String> payParams, PayTask.PayListener payListener) {
		PayInfo payInfo = new PayInfo();
		payInfo.gameId = gameId;
		payInfo.channelId = channelId;
		payInfo.userName = gcUserName;
		payInfo.amount = amount * 100;
		payInfo.productName = pName;
		payInfo.extraData = desc;
		payInfo.serverName = serverNick;
		// Joins gameId, gcUserName and the current millisecond with no separator. For example,
		// "g1", "dcn_7" and 123 give "g1dcn_7123". Before loginToServer, gcUserName is null and
		// the text null is joined in.
		payInfo.orderId = gameId + gcUserName + String.valueOf(System.currentTimeMillis());
		payInfo.payParams = payParams;
		payInfo.payValue = amount * 100;
		new PayTask(context, chType, payInfo, payListener).execute();
	}

	/**
	 * Stores the handler and ids that sendMessage and requestOrder use, then initializes LiteCore
	 * with the same ids.
	 */
	void initChannel(Context context, final Handler handler, final String gameId, final String channelId, final boolean isTestMode) {
		this.handler = handler;
		this.gameId = gameId;
		this.channelId = channelId;
		this.testMode = isTestMode;
		LiteCore.getInstance().init(context, gameId, channelId, isTestMode);
	}

	void loginToServer(Context context, final String dlMid, String dlUserName, Map<String, String> map) {
		channelUserId = dlMid;
		channelUserName = dlUserName;
		// The server account name comes from the channel mid: "12345" gives "dcn_12345". That name
		// is passed as both execute arguments.
		gcUserName = "dcn_" + dlMid;
		new ChannelLoginTask(context, new ChannelLoginTask.ChannelLoginListener() {

			@Override
			public void onFinished(int errCode, String description, String uname, int numId, String md5, Map<String, String> eExt) {
				gcUserId = numId;
				Bundle _bundle = new Bundle();
				_bundle.putString("msg", description);
				// Only a GC_LOGIN_SUCCESS result carries the user id, name, numId and sign; every
				// other code gets just msg.
				if (GC_LOGIN_SUCCESS == errCode) {
					_bundle.putInt("gcUserId", gcUserId);
					_bundle.putString("gcUserName", gcUserName);
					_bundle.putInt("userNumId", numId);
					_bundle.putString("sign", md5);
				}
				sendMessage(errCode, _bundle);
			}
		}, map).execute(gcUserName, gcUserName);
	}

	/**
	 * 激活接口1
	 * 
	 * @param context
	 *            被调用的Activity上下文
	 */
	public void doActivation(Activity context) {
		// Runs ActivationTask and forwards its code and description unchanged.
		new ActivationTask(context, new ActivationTask.ActivationListener() {

			@Override
			public void onFinished(int errCode, String description) {
				Bundle _bundle = new Bundle();
				_bundle.putString("msg", description);
				sendMessage(errCode, _bundle);
			}
		}).execute();
	}

	/**
	 * 充值接口2
	 * 
	 * @param context
	 *            被调用的Activity上下文
	 * @param rmb
	 *            充值的RMB金额，单位为元
	 * @param gcUname
	 *            充值的用户名
	 * @param ItemName
	 *            充值的商品名称
	 * @param nick
	 *            游戏服务器
	 * @param desc
	 *            扩展参数
	 */
	public void doCharge(final Activity context, final int rmb, String gcUname, final String ItemName, final String nick, final String desc) {
		// gcUname is only checked here, and the order is placed under the gcUserName stored by
		// loginToServer. An empty name sends GC_ERROR_EXCEPTION with no bundle.
		if (null == gcUname || 0 == gcUname.length()) {
			sendMessage(GC_ERROR_EXCEPTION, null);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			// The order carries the Downjoy app id, and the payment key under appKey.
			params.put("appId", appId);
			params.put("appKey", paymentKey);
			requestOrder(context, "DJv20Client", rmb, ItemName, nick, desc, params, new PayTask.PayListener() {

				@Override
				public void onFinished(int err, String description, String trade_no, String url, Map<String, String> ext) {
					DangleLog.log("下单状态 = " + err);
					DangleLog.log("下单消息 = " + description);
					DangleLog.log("BW订单号 = " + trade_no);
					DangleLog.log("通知地址 = " + url);

					// Here GC_CHARGE_SUCCESS means the server accepted the order. Any other code
					// is forwarded with its description, and no dialog opens.
					if (GC_CHARGE_SUCCESS != err) {
						Bundle _bundle = new Bundle();
						_bundle.putString("msg", description);
						sendMessage(err, _bundle);
					} else {
						// The dialog receives rmb unscaled together with the server trade number,
						// unlike the scaled amount stored in the order.
						downjoy.openPaymentDialog(context, rmb, ItemName, trade_no, new CallbackListener() {

							@Override
							public void onError(Error error) {
								String message = error.getMessage();
								Util.alert(context, "onError:" + message);
							}

							@Override
							public void onPaymentError(DownjoyError err, String orderNo) {
								int errCode = err.getMErrorCode();
								String errMsg = err.getMErrorMessage();
								// Code 103 is reported as GC_CHARGE_CANCEL. Any other payment
								// error only shows an alert and sends nothing to the handler.
								if (103 == errCode) {
									handler.sendEmptyMessage(GC_CHARGE_CANCEL);
								} else {
									Util.alert(context, "onPaymentError:" + errCode + "|" + errMsg + "\n orderNo:" + orderNo);
								}
							}

							@Override
							public void onPaymentSuccess(String orderNo) {
								// Calls sendEmptyMessage directly, so this success carries no
								// bundle, unlike the order-stage messages.
								handler.sendEmptyMessage(GC_CHARGE_SUCCESS);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * 游戏服务器登录接口3，最后该接口会完成向游戏服务器登录的回调入口
	 * 
	 * @param context
	 *            被调用的Activity上下文
	 * @param gameServer
	 *            游戏服务器
	 * @param gcUname
	 *            游戏服务器用户名
	 */
	public void doGameServerLogin(final Activity context, String gameServer, String gcUname) {
		// An empty user name fails at once with GC_ERROR_EXCEPTION. Otherwise the task's code and
		// description go to the handler.
		if (null == gcUname || 0 == gcUname.length()) {
			sendMessage(GC_ERROR_EXCEPTION, null);
		} else {
			new GameServerLoginTask(context, new GameServerLoginTask.GameServerLoginListener() {

				@Override
				public void onFinished(int err, String desc) {
					Bundle _bundle = new Bundle();
					_bundle.putString("msg", desc);
					sendMessage(err, _bundle);
				}
			}).execute(gcUname, gameServer);
		}
	}

	/**
	 * 登录接口4，注意这个接口为联运平台的登录接口，而不是游戏帐号登录接口
	 * 
	 * @param context
	 *            被调用的Activity上下文
	 */
	public void doLogin(final Activity context) {
		// downjoy is created in init, so calling this earlier throws NullPointerException.
		downjoy.openLoginDialog(context, new CallbackListener() {
			@Override
			public void onLoginSuccess(Bundle bundle) {
				String accountId = bundle.getString("dj_mid");
				dlUsername = bundle.getString("dj_username");
				String nickname = bundle.getString("dj_nickname");
				String dlToken = bundle.getString("dj_token");
				DangleLog.log("mid = " + accountId);
				DangleLog.log("dlUsername = " + dlUsername);
				DangleLog.log("nickname = " + nickname);
				// The token itself is never logged, only whether it was null.
				DangleLog.log("token = " + (dlToken == null ? "null" : "***"));
				Map<String, String> map = new HashMap<String, String>();
				map.put("channelType", "dcn");
				map.put("token", dlToken);
				map.put("uid", accountId);
				map.put("appId", appId);
				map.put("appKey", appKey);
				loginToServer(context, accountId, dlUsername, map);
			}

			@Override
			public void onLoginError(DownjoyError err) {
				int errCode = err.getMErrorCode();
				String errMsg = err.getMErrorMessage();
				// Code 100 is reported as GC_LOGIN_CANCEL. Other login errors, and onError, only
				// show an alert, so the handler gets no message for them.
				if (100 == errCode) {
					handler.sendEmptyMessage(GC_LOGIN_CANCEL);
				} else {
					Util.alert(context, "onLoginError:" + errCode + "|" + errMsg);
				}
			}

			@Override
			public void onError(Error error) {
				String message = error.getMessage();
				Util.alert(context, "onError:" + message);
			}
		});
	}

	/**
	 * 注销/登出接口5
	 * 
	 * @param context
	 *            被调用的Activity上下文
	 */
	public void doLogout(final Activity context) {
		// Success sends GC_LOGOUT_SUCCESS with no bundle, and failure sends GC_LOGOUT_FAIL with
		// the Downjoy message. onError only shows an alert.
		downjoy.logout(context, new CallbackListener() {

			@Override
			public void onLogoutSuccess() {
				sendMessage(GC_LOGOUT_SUCCESS, null);
			}

			@Override
			public void onLogoutError(DownjoyError err) {
				Bundle _bundle = new Bundle();
				_bundle.putString("msg", err.getMErrorMessage());
				sendMessage(GC_LOGOUT_FAIL, _bundle);
			}

			@Override
			public void onError(Error error) {
				String message = error.getMessage();
				Util.alert(context, "onError:" + message);
			}
		});
	}

	/**
	 * 用户中心打开接口6
	 * 
	 * @param context
	 *            被调用的Activity上下文
	 */
	public void doMemberCenter(final Activity context) {
		// Only errors are handled, and they appear as an alert rather than being sent to the
		// handler.
		downjoy.openMemberCenterDialog(context, new CallbackListener() {

			@Override
			public void onError(Error error) {
				String message = error.getMessage();
				Util.alert(context, "onError:" + message);
			}
		});
	}

	/**
	 * 版本更新接口7
	 * 
	 * @param context
	 *            被调用的Activity上下文
	 * @param fromVer
	 *            来源版本号
	 */
	public void doUpdate(final Activity context, String fromVer) {
		new UpdateTask(context, new UpdateTask.UpdateListener() {

			@Override
			public void onFinished(int flag, String description, int UpdateType, String Version, String Url) {
				Bundle _bundle = new Bundle();
				_bundle.putString("msg", description);
				// downloadUrl is added only when an update is needed; UpdateType and Version are
				// dropped.
				if (GC_UPDATE_UPDATE == flag) {
					_bundle.putString("downloadUrl", Url);
				}
				sendMessage(flag, _bundle);
			}
		}).execute(fromVer);
	}

	/**
	 * get the channel id
	 * 
	 * @return
	 */
	public String getChannelId() {
		return channelId;
	}

	/**
	 * get the ChannelUserId, the user of the Channel platform
	 * 
	 * @return
	 */
	public String getChannelUserId() {
		return channelUserId;
	}

	/**
	 * get the ChannelUserName, the user of the Channel platform
	 * 
	 * @return
	 */
	public String getChannelUserName() {
		return channelUserName;
	}

	/**
	 * get the gameId
	 * 
	 * @return
	 */
	public String getGameId() {
		return gameId;
	}

	/**
	 * get the id of the game server user
	 * 
	 * @return
	 */
	public int getGcUserId() {
		return gcUserId;
	}

	/**
	 * get the name of the game server user
	 * 
	 * @return
	 */
	public String getGcUserName() {
		return gcUserName;
	}

	/**
	 * init 初始化接口1
	 * 
	 * @param activity
	 * @param handler
	 *            回调Handler
	 * @param gameId
	 *            游戏ID
	 * @param channelId
	 *            渠道号
	 * @param isTestMode
	 *            是否测试模式
	 */
	public void init(Activity activity, final Handler handler, final String gameId, final String channelId, final boolean isTestMode, String dlAppid, String downjoyPartnerID, String downjoyAppKey,
			final String paymentkey, String serverSeqNum, final boolean isLoginShow, int layoutPosition) {
		// The keys are stored before the init calls. initCore throws IllegalArgumentException on a
		// null or empty id, and Downjoy is created after it, so a failed initCore leaves downjoy
		// null. The region is always passed as 0.
		this.appId = dlAppid;
		this.merchantId = downjoyPartnerID;
		this.appKey = downjoyAppKey;
		paymentKey = paymentkey;

		// liteCore的初始化
		initChannel(activity, handler, gameId, channelId, isTestMode);
		// gcCore的初始化
		GameCombCore.getInstance().initCore(activity, handler, gameId, channelId, 0, isTestMode);
		// 联运平台SDK的初始化
		downjoy = Downjoy.getInstance(activity, merchantId, dlAppid, serverSeqNum, downjoyAppKey);
		downjoy.showDownjoyIconAfterLogined(isLoginShow);
		downjoy.setInitLocation(layoutPosition);
	}

	public boolean isTestMode() {
		return testMode;
	}

}
