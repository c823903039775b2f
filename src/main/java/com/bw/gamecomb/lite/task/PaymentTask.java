/*
 * Groups the abstract callbacks through which a payment's start, its cancellation and its result
 * are reported; the class itself holds no state.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.model.ConsumeInfo;

/**
 * A payment's progress, told to its PaymentListener. Nothing here starts one.
 */
public class PaymentTask {
	/**
	 * The constructor keeps neither argument, so a subclass must hold whatever it needs itself.
	 */
	public abstract static class PaymentListener {
		/** The context and consume info that a payment would be started with. */
		protected PaymentListener(Context context, ConsumeInfo consumeInfo) {
		}

		public abstract void onPaymentStart(Context ctx, int RMB, ConsumeInfo consume);

		public abstract void onPaymentCancelled(ConsumeInfo consumeInfo);

		public abstract void onConsumeResult(int errorCode, String description, int value);
	}
}
