/*
 * Before each test it mounts external storage, routes AsyncTasks into a paused executor, reads the
 * server address the app ships, and starts a GameCombServer at that address. After each test it
 * stops the server and clears the Downjoy test switches. Tests call into MainActivity and then
 * call settle(), which alternates between the main looper and the queued tasks until both are
 * empty, while recorder keeps copies of the messages the SDK posts to it.
 */
package com.TalviTor.sanG.dcn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bw.gamecomb.lite.util.LiteInitializer;
import com.bw.gamecomb.server.GameCombServer;
import com.downjoy.Downjoy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the start and the tests: external storage mounted as on a device, the
 * GameComb server stand-in at the app's setting, the lite tasks run on an executor that settle()
 * drains, and a handler that records what the SDK sends it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	private static PausedExecutorService tasks;
	protected GameCombServer server;
	protected final List<Message> received = new ArrayList<Message>();
	/**
	 * Bound to the main looper, so its messages are handled only when settle idles the looper.
	 */
	protected final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied because the looper recycles the original once handleMessage returns.
			received.add(Message.obtain(msg));
		}
	};

	@Before
	public void startHost() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tasks = new PausedExecutorService();
		// From here on, tasks wait in this executor until settle runs them, instead of running at
		// once.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		LiteInitializer.init(RuntimeEnvironment.getApplication());
		// The address is split into host and port so that the server listens where LiteTask posts.
		// The address must name a port: without one, getPort gives -1 and InetSocketAddress
		// throws.
		URI address = URI.create(LiteInitializer.getServerUrl());
		server = new GameCombServer(new InetSocketAddress(address.getHost(), address.getPort()));
		server.start();
	}

	@After
	public void stopHost() {
		server.stop();
		// Makes the next test start with no Downjoy account and with payments left unpaid.
		System.clearProperty("downjoy.account");
		Downjoy.setPaidForTest(false);
	}

	/** Runs the main looper and the lite tasks until neither has anything left to do. */
	public static void settle() {
		// Each round idles the looper and then runs the queued tasks. A task's onPostExecute lands
		// on the looper and may start another task, so the loop stops only when a round runs none.
		// For a login, round one runs the login task, and round two delivers its answer and runs
		// nothing.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (tasks.runAll() > 0);
	}

	/** MainActivity, created, started and resumed as Unity launches it, with its start-up settled. */
	protected static MainActivity launch() {
		// setup() takes the activity through create, start, postCreate, resume and visible.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** The messages logged under a tag. */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
