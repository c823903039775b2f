/*
 * Drives GameCombSDK's update, activation, logout and payment-start paths against the test server.
 * Before each test it inits with the recorder and game "g1". Each test then checks the codes and
 * data of the messages that arrive in received, in call order.
 */
package com.bw.gamecomb.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.TalviTor.sanG.dcn.Host;
import com.TalviTor.sanG.dcn.MainActivity;
import com.bw.gamecomb.lite.model.PayInfo;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GameCombSDKTest extends Host {
	private MainActivity activity;
	private GameCombSDK sdk;

	@Before
	public void initWithRecorder() {
		activity = launch();
		sdk = GameCombSDK.getInstance();
		sdk.init(activity, recorder, "g1", "2", false, "app", "merchant", "key", "paykey", "1", true, 4);
	}

	@Test
	public void updateOffersTheNewerVersionOnly() {
		// 1.0 is older than the server's latest, 1.1, so it gets an offer with a download URL
		// built from the game id. 1.1 itself gets no offer and no downloadUrl.
		sdk.doUpdate(activity, "1.0");
		sdk.doUpdate(activity, "1.1");
		settle();
		Message update = received.get(0);
		assertEquals(GameCombCode.GC_UPDATE_UPDATE, update.what);
		assertEquals("http://127.0.0.1:18623/download/g1-1.1.apk", update.getData().getString("downloadUrl"));
		assertEquals(GameCombCode.GC_UPDATE_NON_UPDATE, received.get(1).what);
		assertNull(received.get(1).getData().getString("downloadUrl"));
	}

	@Test
	public void anUnreachableServerIsAnException() {
		// With the server stopped, the connection is refused. The failure comes back as
		// GC_ERROR_EXCEPTION, whose msg names the exception class.
		server.stop();
		sdk.doActivation(activity);
		settle();
		Message failed = received.get(0);
		assertEquals(GameCombCode.GC_ERROR_EXCEPTION, failed.what);
		assertTrue(failed.getData().getString("msg").contains("ConnectException"));
	}

	@Test
	public void logoutIsReported() {
		sdk.doLogout(activity);
		settle();
		assertEquals(GameCombCode.GC_LOGOUT_SUCCESS, received.get(0).what);
	}

	@Test
	public void paymentStartOrdersAgainWithTheRealAmount() {
		final List<String> orders = new ArrayList<String>();
		PaymentStartListener listener = new PaymentStartListener();
		listener.sdk = sdk;
		listener.channelName = "DJv20Client";
		listener.payListener = (err, description, tradeNo, url, ext) -> orders.add(err + " " + (tradeNo != null));
		PayInfo payInfo = new PayInfo();
		payInfo.userName = "dcn_1";
		payInfo.amount = 600;
		// It is called with 800 while payInfo.amount says 600, and the 800 wins. It is kept in
		// lastPayValue and payInfo.payValue, and one order result reaches payListener with err 20
		// and a trade number.
		listener.onPaymentStart(activity, 800, payInfo);
		settle();
		assertEquals(800, sdk.lastPayValue);
		assertEquals(800, payInfo.payValue);
		assertEquals("[20 true]", orders.toString());
	}
}
