/*
 * Reads commands from standard input and calls them through reflection on MainActivity,
 * PluginTool, GameCombSDK and GameCombCore, with Host's setup in place. arguments() matches each
 * command's name and words against public methods, using convert() to turn words into values.
 * After the call, report() settles the looper, the tasks and any new threads, then prints only
 * what appeared since the last report, as tracked by the *Seen fields. main runs the run test
 * through JUnit so that the Robolectric runner and Host's @Before and @After apply, and exits with
 * 1 on any failure.
 */
package com.TalviTor.sanG.dcn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TalviTor.tool.PluginTool;
import com.bw.gamecomb.GameCombCore;
import com.bw.gamecomb.dangle.GameCombSDK;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: launches MainActivity under Robolectric with the GameComb server stand-in running,
 * then plays Unity's part. Each line of standard input is a public method of MainActivity,
 * PluginTool, GameCombSDK or GameCombCore (looked for in that order; "SaveFile(String,char[])"
 * picks one overload) with its arguments separated by spaces ("" is the empty string, a Bundle is
 * null or key=value). A parameter that takes an activity or a context gets the running activity,
 * one that takes a Handler gets its BwHandler. After each call the main looper and the tasks run
 * until nothing is left, and the return value and what reached UnitySendMessage, the log (info and
 * above), toasts, dialogs, intents and the views over the game are printed.
 */
public class Start extends Host {
	/**
	 * Counts of the logs, toasts, dialogs and broadcasts already printed; report prints only the
	 * items past these counts and then moves each count to the end.
	 */
	private int logsSeen;
	private int toastsSeen;
	private int dialogsSeen;
	private int broadcastsSeen;
	/**
	 * The last views line printed, so an unchanged set of views is not printed again.
	 */
	private String viewsSeen = "";

	public static void main(String[] args) {
		// Request.method runs only the run test, through the class's Robolectric runner.
		Result result = new JUnitCore().run(Request.method(Start.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// The lookup follows this order, so a command that fits a MainActivity method is never
		// tried on the later targets.
		Object[] targets = { activity, new PluginTool(), GameCombSDK.getInstance(), GameCombCore.getInstance() };
		System.out.println("started MainActivity");
		report(controller, new HashSet<Thread>());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.length() > 0) {
				System.out.println("> " + line);
				// The threads alive before the call, so that report waits only for threads the
				// call started.
				Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
				call(targets, activity, line);
				report(controller, before);
			}
		}
	}

	private static void call(Object[] targets, MainActivity activity, String line) {
		// Words are split on whitespace, so an argument cannot contain spaces; the first word is
		// the method name or its signature.
		List<String> words = new ArrayList<String>(Arrays.asList(line.split("\\s+")));
		String name = words.remove(0);
		for (Object target : targets) {
			// getMethods also lists inherited public methods such as Object's, in no fixed order,
			// so when two overloads both fit, which one runs is not fixed; the signature form
			// picks exactly one.
			for (Method method : target.getClass().getMethods()) {
				Object[] values = arguments(method, name, words, activity);
				if (values == null) {
					continue;
				}
				try {
					Object result = method.invoke(target, values);
					if (method.getReturnType() != void.class) {
						System.out.println("  = " + result);
					}
				} catch (InvocationTargetException e) {
					System.out.println("  ! " + e.getCause());
				} catch (IllegalAccessException e) {
					System.out.println("  ! " + e);
				}
				// Only the first method that fits is called, even if its call threw.
				return;
			}
		}
		System.out.println("  ? no public method fits: " + line);
	}

	/** The values for the method's parameters, or null if the method is not the one named. */
	private static Object[] arguments(Method method, String name, List<String> words, MainActivity activity) {
		Class<?>[] types = method.getParameterTypes();
		// For SaveFile taking a String and a char[], this builds "SaveFile(String,char[]", and the
		// check below adds the closing ")".
		StringBuilder signature = new StringBuilder(method.getName()).append('(');
		for (Class<?> type : types) {
			signature.append(signature.charAt(signature.length() - 1) == '(' ? "" : ",").append(type.getSimpleName());
		}
		if (!name.equals(method.getName()) && !name.equals(signature + ")")) {
			return null;
		}
		Object[] values = new Object[types.length];
		int next = 0;
		try {
			for (int i = 0; i < types.length; i++) {
				// Only parameters declared exactly as Activity, Context or Handler are filled
				// without using a word.
				if (types[i] == Activity.class || types[i] == Context.class) {
					values[i] = activity;
				} else if (types[i] == Handler.class) {
					values[i] = activity.handler;
				} else if (next < words.size()) {
					values[i] = convert(types[i], words.get(next++));
				} else {
					return null;
				}
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
		// Every word must be used: "GcServerLogin s1" fits a method taking one String, while
		// "GcServerLogin s1 s2" does not.
		return next == words.size() ? values : null;
	}

	private static Object convert(Class<?> type, String word) {
		// Two quote characters stand for the empty string, which splitting on whitespace could not
		// carry otherwise.
		String text = word.equals("\"\"") ? "" : word;
		if (type == String.class) {
			return text;
		} else if (type == int.class) {
			return Integer.parseInt(text);
		} else if (type == long.class) {
			return Long.parseLong(text);
		} else if (type == boolean.class) {
			// Never fails: any word other than "true", in any letter case, gives false.
			return Boolean.parseBoolean(text);
		} else if (type == char[].class) {
			return text.toCharArray();
		} else if (type == Bundle.class && text.contains("=")) {
			Bundle bundle = new Bundle();
			// Splits at the first "=", so "k=a=b" gives key "k" and the String value "a=b".
			bundle.putString(text.substring(0, text.indexOf('=')), text.substring(text.indexOf('=') + 1));
			return bundle;
		} else if (type == Bundle.class && text.equals("null")) {
			return null;
		}
		// Other types, and Bundle words that are neither "null" nor key=value, make the method not
		// fit.
		throw new IllegalArgumentException(type.getName());
	}

	/** Settles, finishes the activity's life if it finished, and prints what the call showed. */
	private void report(ActivityController<MainActivity> controller, Set<Thread> before) throws InterruptedException {
		// Settles, waits for new threads, then settles again, because those threads may have
		// posted to the looper or queued tasks.
		settle();
		waitForNewThreads(before);
		settle();
		// When the call finished the activity, the rest of its lifecycle is run so that pause,
		// stop and destroy output appears too; the isDestroyed check keeps this from running
		// twice.
		if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
			settle();
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (ShadowLog.LogItem item : logs.subList(logsSeen, logs.size())) {
			if (item.type >= Log.INFO) {
				// The level letter is indexed from INFO: INFO (4) gives 'I', WARN (5) 'W', ERROR
				// (6) 'E' and ASSERT (7) 'A'.
				System.out.println("  log " + "IWEA".charAt(item.type - Log.INFO) + "/" + item.tag + ": " + item.msg);
			}
		}
		logsSeen = logs.size();
		// Only the latest toast's text is printed, even if the call showed several.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
			toastsSeen = ShadowToast.shownToastCount();
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (Dialog dialog : dialogs.subList(dialogsSeen, dialogs.size())) {
			System.out.println("  dialog " + texts(dialog.getWindow().getDecorView()).trim());
		}
		dialogsSeen = dialogs.size();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (Intent intent : broadcasts.subList(broadcastsSeen, broadcasts.size())) {
			System.out.println("  broadcast " + intent + " " + intent.getExtras());
		}
		broadcastsSeen = broadcasts.size();
		// Takes each started-activity intent off the queue, so each is printed only once.
		for (Intent intent; (intent = shadowOf(controller.get()).getNextStartedActivity()) != null;) {
			System.out.println("  started " + intent);
		}
		String views = "";
		// The children of the content frame: the game's own layout plus anything added with
		// addContentView, such as the user-centre entry.
		ViewGroup content = controller.get().getWindow().getDecorView().findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View view = content.getChildAt(i);
			views += " " + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? " shown" : " hidden");
		}
		if (!views.equals(viewsSeen)) {
			System.out.println("  views over the game:" + (views.isEmpty() ? " none" : views));
			viewsSeen = views;
		}
	}

	/** Gives threads that a call started (such as PluginTool.Toast's) up to a second to do their work. */
	private static void waitForNewThreads(Set<Thread> before) throws InterruptedException {
		// Up to 100 rounds of 10 ms, about one second. It returns as soon as no new non-daemon
		// thread is RUNNABLE, so a new thread that is blocked, waiting or sleeping is not waited
		// for.
		for (int i = 0; i < 100; i++) {
			boolean busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				busy |= !before.contains(thread) && thread.getState() == Thread.State.RUNNABLE && !thread.isDaemon();
			}
			if (!busy) {
				return;
			}
			Thread.sleep(10);
		}
	}

	/**
	 * Collects visible TextView texts depth-first, Buttons included, each followed by " | ". A
	 * hidden view hides its whole subtree, and empty texts are skipped. A title "A" and a button
	 * "OK" give "A | OK | ", which the trim in report turns into "A | OK |".
	 */
	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		} else if (view instanceof TextView) {
			return ((TextView) view).getText().length() == 0 ? "" : ((TextView) view).getText() + " | ";
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}
}
