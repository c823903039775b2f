/*
 * Drives MainActivity as Unity would, through its Gc methods, then checks the output: lines logged
 * under "UnitySendMessage", the activity's tag, "Dangle" and "Downjoy", plus toasts and dialogs.
 * The "downjoy.account" property and Downjoy.setPaidForTest decide how the Downjoy login and
 * payment answer, and Host clears both after each test.
 */
package com.TalviTor.sanG.dcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bw.gamecomb.GameCombCore;
import com.downjoy.Downjoy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends Host {
	/**
	 * The log tag under which the tests expect messages for Unity.
	 */
	private static final String UNITY = "UnitySendMessage";

	private MainActivity loggedIn() {
		// The account is given as a number and a name; the login test expects the GameComb name to
		// be "dcn_" followed by that number.
		System.setProperty("downjoy.account", "10086:alice");
		MainActivity activity = launch();
		activity.GcLogin();
		settle();
		return activity;
	}

	@Test
	public void startUpActivatesAndInitCoreRefusesAnEmptyGameId() {
		final MainActivity activity = launch();
		assertTrue(logs(MainActivity.TAG).contains("激活成功"));
		// initCore is expected to reject an empty game id with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> GameCombCore.getInstance().initCore(activity, activity.handler, "", "2", 0, false));
	}

	@Test
	public void enterSendsTheFeatureFlags() {
		launch().GcEnter();
		// There is no settle here, because the flags are expected in the log as soon as GcEnter
		// returns.
		assertEquals(Arrays.asList("ClientManager JavaResponse_GcEnter {\"hasHome\":false,\"hasBBS\":false,\"hasLogoff\":true,"
				+ "\"hasQuitConfirm\":false,\"hasMember\":false,\"hasCharge\":false}"), logs(UNITY));
	}

	@Test
	public void readySetsGameReady() throws Exception {
		MainActivity activity = launch();
		activity.GcReady();
		settle();
		// gameReady is private, so it is read through reflection.
		Field gameReady = MainActivity.class.getDeclaredField("gameReady");
		gameReady.setAccessible(true);
		assertEquals(true, gameReady.get(activity));
	}

	@Test
	public void loginReachesUnityAndLogoffLogsTheSameUserInAgain() {
		MainActivity activity = loggedIn();
		// The account property is still set, so the login after logoff is expected to succeed with
		// the same user, giving login, logoff, then a message equal to the first.
		activity.GcLogoff();
		settle();
		List<String> sent = logs(UNITY);
		assertEquals(3, sent.size());
		// The id is expected to be digits only; its value comes from the server and is not
		// checked.
		assertTrue(sent.get(0), sent.get(0).matches("ClientManager JavaResponse_GcLogin \\{\"name\":\"dcn_10086\",\"id\":\"\\d+\"\\}"));
		assertEquals("ClientManager JavaResponse_GcLogoff logoff", sent.get(1));
		assertEquals(sent.get(0), sent.get(2));
	}

	@Test
	public void afterLogoffWithTheLoginCancelledChargesAskForLogin() {
		MainActivity activity = loggedIn();
		// Cleared before the logoff, so the login that follows is cancelled and the charge finds
		// no user.
		System.clearProperty("downjoy.account");
		activity.GcLogoff();
		activity.GcConsume(6, "gold", "order-1");
		settle();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		// No order status in the Dangle log means that no order reached the server.
		assertFalse(logs("Dangle").toString().contains("下单状态"));
	}

	@Test
	public void loginWithoutAnAccountIsCancelled() {
		MainActivity activity = launch();
		activity.GcLogin();
		settle();
		assertTrue(logs(MainActivity.TAG).contains("取消登录"));
		assertTrue(logs(UNITY).isEmpty());
	}

	@Test
	public void serverLoginAfterLogin() {
		loggedIn().GcServerLogin("s1");
		settle();
		assertTrue(logs(MainActivity.TAG).contains("服务器登录成功"));
	}

	@Test
	public void serverLoginAndChargeBeforeLoginAskForLogin() {
		MainActivity activity = launch();
		activity.GcServerLogin("s1");
		activity.GcConsume(6, "gold", "order-1");
		settle();
		// One toast each comes from the server login and the charge; only the latest text is
		// checked.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(logs(MainActivity.TAG).contains("错误代码: -1"));
		assertTrue(logs("Dangle").isEmpty());
	}

	@Test
	public void chargeOrdersThenThePaymentIsCancelledUnlessPaid() {
		MainActivity activity = loggedIn();
		activity.GcConsume(6, "gold", "order-1");
		settle();
		// The first order is placed and, being unpaid, its payment is cancelled;
		// setPaidForTest(true) then lets the second order's payment go ahead.
		assertTrue(logs("Dangle").contains("下单状态 = 20"));
		assertTrue(logs(MainActivity.TAG).contains("取消支付"));
		Downjoy.setPaidForTest(true);
		activity.GcConsume(6, "gold", "order-2");
		settle();
		assertTrue(logs(MainActivity.TAG).contains("充值处理中"));
	}

	@Test
	public void aRefusedOrderOpensNoPayment() {
		// An amount of 0 is expected to be refused, so no Downjoy payment is logged.
		loggedIn().GcConsume(0, "gold", "order-0");
		settle();
		assertTrue(logs(MainActivity.TAG).contains("下单失败"));
		assertFalse(logs("Downjoy").toString().contains("payment"));
	}

	@Test
	public void homeOpensTheMemberCentre() {
		launch().GcHome();
		settle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void bbsHasNone() {
		launch().GcBBS();
		settle();
		assertEquals("无论坛", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitLogsOutOfDownjoyAndTheLifecycleReachesIt() {
		// setup() runs with no settle, and GcExit is expected to finish the activity at once.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().GcExit();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		List<String> downjoy = logs("Downjoy");
		// The first Downjoy line, from start-up, is skipped; the rest must appear in exactly this
		// order as the lifecycle is driven to destroy.
		assertEquals(Arrays.asList("resume", "pause", "logout null", "destroy"), downjoy.subList(1, downjoy.size()));
		assertEquals("logout ok", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoffReachesUnity() {
		launch().OnGcLogoff();
		// Expected to be sent at once, without settle.
		assertEquals(Arrays.asList("ClientManager JavaResponse_GcLogoff logoff"), logs(UNITY));
	}
}
