/*
 * Exercises PluginTool under Robolectric against the MainActivity that launch() returns. It covers
 * finding the game's apk on storage, the manifest version, checksums, size text, saving files, the
 * shortcut and install intents, and Wi-Fi and storage queries. Every test starts from init, which
 * opens the activity first and then requires PluginTool.Init() to return true. So every other tool
 * call here runs only after a successful Init.
 */
package com.TalviTor.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.TalviTor.sanG.dcn.Host;
import com.TalviTor.sanG.dcn.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class PluginToolTest extends Host {
	private MainActivity activity;
	private PluginTool tool;

	@Before
	public void init() {
		activity = launch();
		tool = new PluginTool();
		// A false Init fails each test before its body runs.
		assertTrue(tool.Init());
	}

	@Test
	public void findsThisVersionsApkOnStorageThenInTheCache() throws IOException {
		File apk = new File(Environment.getExternalStorageDirectory(), "games/sang.apk");
		apk.getParentFile().mkdirs();
		// The build's packaged resources archive is copied in, so the file found is a real archive
		// rather than an empty one. Files.copy fails if the target already exists.
		Files.copy(Paths.get("target/resources.ap_"), apk.toPath());
		assertEquals(apk.getPath(), tool.FindApkPath());
		// Asking for version 2, while the manifest's version code is 1, finds nothing and gives an
		// empty string rather than null.
		assertEquals("", tool.FindApkPath(2));
		assertEquals(apk.getPath(), new ApkSearchUtils(activity).FindPackageResourcePathCached("com.TalviTor.sanG.dcn", 1));
		assertTrue(apk.delete());
		// Once the file is deleted, the cached lookup also gives an empty string, so a remembered
		// path is not returned after its file is gone.
		assertEquals("", new ApkSearchUtils(activity).FindPackageResourcePathCached("com.TalviTor.sanG.dcn", 1));
	}

	@Test
	public void versionComesFromTheManifest() {
		assertEquals(1, tool.GetVersionCode());
		assertEquals("1.0", tool.GetVersionName());
	}

	@Test
	public void checksums() throws IOException {
		// 0x352441C2 and the MD5 below are the standard CRC-32 and MD5 of the three bytes "abc".
		// So the String checksum and the file checksum both hash the text's plain bytes.
		assertEquals(0x352441C2, tool.Crc32("abc"));
		File file = new File(activity.getFilesDir(), "abc.txt");
		Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", tool.MD5Hex(file.getPath()));
		// A missing file gives the marker "md5bad" instead of throwing.
		assertEquals("md5bad", tool.MD5Hex(new File(activity.getFilesDir(), "missing").getPath()));
	}

	@Test
	public void humanReadableSizes() {
		// Units step by 1024. 2048 is 2.0 KB, 5,000,000 / 1,048,576 ≈ 4.77 rounds to 4.8 MB, and 3
		// << 30 is exactly 3.0 GB. 204,900 / 1024 ≈ 200.1 shows as "200 KB" with no decimal, while
		// the smaller values keep one.
		assertEquals("500 B", tool.HumanReadable(500));
		assertEquals("2.0 KB", tool.HumanReadable(2048));
		assertEquals("200 KB", tool.HumanReadable(200 * 1024 + 100));
		assertEquals("4.8 MB", tool.HumanReadable(5000000));
		assertEquals("3.0 GB", tool.HumanReadable(3L << 30));
	}

	@Test
	public void saveFileWritesTextAndCharsOrSaysItCouldNot() throws IOException {
		String path = new File(activity.getFilesDir(), "save.txt").getPath();
		assertTrue(tool.SaveFile(path, "first"));
		assertEquals("first", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		assertTrue(tool.SaveFile(path, "second".toCharArray()));
		// The second save replaces the earlier content entirely, for both the String and the
		// char[] overload.
		assertEquals("second", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		// The folder "missing" is never created, so both overloads must return false rather than
		// throw.
		String unwritable = new File(activity.getFilesDir(), "missing/save.txt").getPath();
		assertFalse(tool.SaveFile(unwritable, "third"));
		assertFalse(tool.SaveFile(unwritable, "third".toCharArray()));
	}

	@Test
	public void shortcutIsAskedForWithTheManifestsPermission() {
		// Only a permission the manifest requests counts: the shortcut permission does, CAMERA
		// does not.
		assertTrue(tool.HasIntentPermission("com.android.launcher.permission.INSTALL_SHORTCUT"));
		assertFalse(tool.HasIntentPermission("android.permission.CAMERA"));
		tool.AddShortcut();
		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		// The shortcut request is the last broadcast the application sent.
		Intent shortcut = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		// With true as the default, this fails unless the "duplicate" extra is present and false.
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		// The wrapped intent must launch this package's MainActivity, the screen the shortcut
		// opens.
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(new ComponentName(activity, MainActivity.class), launch.getComponent());
	}

	@Test
	public void installApkViewsTheArchive() throws IOException {
		File apk = new File(activity.getFilesDir(), "sang.apk");
		// An empty file is enough, since only the resulting intent is checked, not the archive's
		// content.
		assertTrue(apk.createNewFile());
		tool.InstallApk(apk.getPath());
		// The install is requested by viewing the file URI with the package-archive MIME type.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void wifiConnection() {
		// The test starts with no connected Wi-Fi, and only a CONNECTED network of type TYPE_WIFI
		// makes IsWifiConnect true.
		assertFalse(tool.IsWifiConnect());
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertTrue(tool.IsWifiConnect());
	}

	@Test
	public void storage() {
		assertTrue(tool.externalMemoryAvailable());
		// InitSDCard runs before SDCard() is read, which must then give external storage's path.
		tool.InitSDCard();
		String sdcard = Environment.getExternalStorageDirectory().getPath();
		assertEquals(sdcard, tool.SDCard());
		assertEquals(activity.getFilesDir().getPath(), tool.InternalFiles());
		// Robolectric's StatFs shadow reports 4096-byte blocks: 100 in total, 20 free and 10
		// available. Total is 100 × 4096 = 409,600. Available comes from the 10 available blocks
		// (40,960), not the 20 free ones.
		ShadowStatFs.registerStats(sdcard, 100, 20, 10);
		assertEquals(100L * 4096, tool.getTotalExternalMemorySize(sdcard));
		assertEquals(10L * 4096, tool.getAvailableExternalMemorySize(sdcard));
	}
}
