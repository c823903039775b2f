/*
 * Handles PaymentTask callbacks for the channel. When payment starts, it places the order again
 * with the real amount. It forwards consume and cancel results to GameCombSDK's handler. The
 * constructor sets none of channelName, sdk or payListener, so whoever creates it must assign all
 * three before any callback runs.
 */
package com.bw.gamecomb.dangle;

import static com.bw.gamecomb.dangle.GameCombCode.GC_CHARGE_CANCEL;

import android.content.Context;
import android.os.Bundle;

import com.bw.gamecomb.dangle.util.DangleLog;
import com.bw.gamecomb.lite.model.ConsumeInfo;
import com.bw.gamecomb.lite.model.PayInfo;
import com.bw.gamecomb.lite.task.PayTask;
import com.bw.gamecomb.lite.task.PaymentTask;

/**
 * PaymentStartListener <br>
 * 支付开始时以实际金额重新下单，并把结果转发给 GameCombSDK<br>
 * 
 * @package com.bw.gamecomb.dangle
 */
class PaymentStartListener extends PaymentTask.PaymentListener {
	/** 联运的名字字符串 */
	String channelName;

	/** Dangle SDK的类对象 */
	GameCombSDK sdk;

	/** 支付回调结果类对象 */
	PayTask.PayListener payListener;

	/**
	 * PaymentStartListener<br>
	 * 作用描述 - 以空参数调用父类构造函数<br>
	 */
	protected PaymentStartListener() {
		super(null, null);
	}

	/**
	 * @see com.bw.gamecomb.lite.task.PaymentTask.PaymentListener#onConsumeResult(int,
	 *      java.lang.String, int)
	 */
	public void onConsumeResult(int errorCode, String description, int value) {
		// value is ignored; errorCode becomes the Message what, with the description under msg.
		Bundle _bundle = new Bundle();
		_bundle.putString("msg", description);
		sdk.sendMessage(errorCode, _bundle);
	}

	/**
	 * @see com.bw.gamecomb.lite.task.PaymentTask.PaymentListener#onPaymentCancelled(com.bw.gamecomb.lite.model.ConsumeInfo)
	 */
	public void onPaymentCancelled(ConsumeInfo consumeInfo) {
		// A cancel reaches the handler as GC_CHARGE_CANCEL with no bundle.
		sdk.sendMessage(GC_CHARGE_CANCEL, null);
	}

	/**
	 * @see com.bw.gamecomb.lite.task.PaymentTask.PaymentListener#onPaymentStart(android.content.Context,
	 *      int, com.bw.gamecomb.lite.model.ConsumeInfo)
	 */
	@Override
	public void onPaymentStart(Context ctx, int RMB, ConsumeInfo consume) {
		DangleLog.log("the true payValue = " + RMB);
		// Records RMB in the SDK's lastPayValue and overwrites only payValue. For example, an
		// order built by requestOrder for 6, with payValue 600, that starts with 500 keeps amount
		// 600 but sends payValue 500. consume must be a PayInfo, or the cast throws
		// ClassCastException.
		sdk.lastPayValue = RMB;
		PayInfo payInfo = (PayInfo) consume;
		payInfo.payValue = RMB;
		new PayTask(ctx, channelName, payInfo, payListener).execute();
	}

}
