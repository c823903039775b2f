/*
 * Gives a Unity game on Android a set of helpers for device, package, storage and UI tasks. Init
 * must run first: it takes the current Unity activity and caches the application, package manager,
 * APK search helper, version data and a writable storage root, and the other members read those
 * cached fields. Work that needs the UI thread is posted to it, and most methods catch their own
 * exceptions, log them and return false, null or a fallback value.
 */
package com.TalviTor.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * Holds no lock, so the cached fields are expected to be written once by Init before any other
 * call.
 */
public class PluginTool {
    private final String TAG = "PluginTool";

    private Activity mActivity;
    private Application mApp;
    private ApplicationInfo mAppInfo;
    private PackageManager mPackageMgr;
    private ApkSearchUtils mApkSearch;

    private int mVersionCode;
    private String mVersionName;
    /**
     * Storage root chosen by InitSDCard; it stays null until Init has run.
     */
    private String mSDCard;

    /**
     * Joins the application's path and directory values into one "Key:value" line each, for
     * logging; the external cache directory is passed through String.valueOf, so it prints "null"
     * when there is none.
     */
    @SuppressLint("NewApi")
    public String GetString() {
        String cacheDir = String.valueOf(mApp.getCacheDir());
        String packageCodePath = mApp.getPackageCodePath();
        String packageName = mApp.getPackageName();
        String packageResourcePath = mApp.getPackageResourcePath();
        String externalCacheDir = String.valueOf(mApp.getExternalCacheDir());
        ApplicationInfo appinfo = mActivity.getApplicationInfo();

        return "CacheDir:" + cacheDir + "\n" + "PackageCodePath:" + packageCodePath + "\n"
                + "PackageName:" + packageName + "\n" + "PackageResourcePath:" + packageResourcePath
                + "\n" + "ExternalCacheDir:" + externalCacheDir + "\n" + "CacheDir:" + cacheDir + "\n"
                + "sourceDir:" + appinfo.sourceDir + "\n" + "dataDir:" + appinfo.dataDir + "\n"
                + "publicSourceDir:" + appinfo.publicSourceDir + "\n" + "nativeLibraryDir:" + appinfo.nativeLibraryDir;
    }

    public int GetVersionCode() {
        return this.mVersionCode;
    }

    public String GetVersionName() {
        return this.mVersionName;
    }

    /**
     * Hands the package name and the installed version code to ApkSearchUtils; the overload below
     * does the same with a chosen version code.
     */
    public String FindApkPath() {
        return this.mApkSearch.FindPackageResourcePath(this.mApp.getPackageName(), this.mVersionCode);
    }

    public String FindApkPath(int versionCode) {
        return this.mApkSearch.FindPackageResourcePath(this.mApp.getPackageName(), versionCode);
    }

    /**
     * Fields set before an exception keep their values, so on a false return the object may be
     * only partly set up.
     */
    public boolean Init() {
        boolean r = false;
        try {
            this.mActivity = UnityPlayer.currentActivity;
            this.mApp = this.mActivity.getApplication();
            this.mAppInfo = this.mActivity.getApplicationInfo();
            this.mPackageMgr = this.mApp.getPackageManager();
            this.mApkSearch = new ApkSearchUtils(this.mActivity);
            PackageInfo pi = this.mPackageMgr.getPackageInfo(this.mApp.getPackageName(), 0);
            this.mVersionName = pi.versionName;
            this.mVersionCode = pi.versionCode;
            Log.i(this.TAG, "VersionName:" + this.mVersionName);
            Log.i(this.TAG, "VersionCode:" + this.mVersionCode);
            // Runs last because its fallback path reads mActivity through getFilesDir.
            InitSDCard();
            r = true;
        } catch (Exception e) {
            Log.e(this.TAG, e.getMessage());
        }
        return r;
    }

    /**
     * A missing file is only logged; otherwise the system is asked to view the file as a package
     * archive, which opens the installer.
     */
    public void InstallApk(String apkPath) {
        try {
            File apkFile = new File(apkPath);
            if (!apkFile.exists()) {
                Log.e(TAG, "apkFile not Exist:" + apkPath);
            } else {
                Intent viewIntent = new Intent();
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                viewIntent.setAction(Intent.ACTION_VIEW);
                // Uri.fromFile builds a file: URI straight from the path.
                viewIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                this.mActivity.startActivity(viewIntent);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Any exception, including a null result when the device reports no Wi-Fi network entry,
     * leaves the result false.
     */
    public boolean IsWifiConnect() {
        boolean result = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager) this.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            result = mWifi.isConnected();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Starts a su shell, writes each command as its own line to its input, then "exit", and closes
     * the input so the shell ends.
     */
    private void Execute_As_Root(String[] commands) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            InputStream errorStream = process.getErrorStream();
            DataOutputStream outputStream = new DataOutputStream(process.getOutputStream());
            int count = commands.length;
            for (int index = 0; index < count; index++) {
                String command = commands[index];
                outputStream.writeBytes(command + "\n");
            }
            outputStream.writeBytes("exit\n");
            outputStream.flush();
            outputStream.close();
            // Only the error stream is read, until EOF, before waitFor; its text and the exit code
            // are logged together.
            byte[] buffer = new byte[4096];
            String output = "";
            while (true) {
                int read = errorStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                output = output + new String(buffer, 0, read);
            }
            process.waitFor();
            Log.e(this.TAG, output.trim() + " (" + process.exitValue() + ")");
        } catch (IOException ioException) {
            Log.e(this.TAG, ioException.getMessage());
        } catch (InterruptedException interruptedException) {
            Log.e(this.TAG, interruptedException.getMessage());
        }
    }

    /**
     * Takes the CRC-32 of the string's bytes in the platform default charset. The cast keeps the
     * low 32 bits, so a checksum of 0xFFFFFFFF comes back as -1.
     */
    public int Crc32(String src) {
        byte[] bytes = src.getBytes();
        Checksum checksum = new CRC32();
        checksum.update(bytes, 0, bytes.length);
        return (int) checksum.getValue();
    }

    /**
     * Streams the file in 8 KB chunks into an MD5 digest and returns 32 lowercase hex digits; any
     * failure, such as a missing file, returns the marker "md5bad".
     */
    public String MD5Hex(String filename) {
        int bufferSize = 8192;
        byte[] buf = new byte[bufferSize];
        try {
            InputStream is = new FileInputStream(filename);
            BufferedInputStream bis = new BufferedInputStream(is);
            MessageDigest md = MessageDigest.getInstance("MD5");
            int count;
            while ((count = bis.read(buf)) != -1) {
                md.update(buf, 0, count);
            }
            bis.close();

            // A 16-byte digest gives 32 hex characters; byte 0x0A becomes 0x10A, then "10a", and
            // the substring keeps "0a".
            byte[] array = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                // the 0x100 bit keeps a leading zero in each two-digit byte
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            Log.i(TAG, "md5sum: " + sb.toString());
            return sb.toString();
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
            return "md5bad";
        }
    }

    /**
     * Makes a short toast from a new thread that prepares its own Looper, since a toast needs a
     * Looper on the calling thread.
     */
    @SuppressLint("ShowToast")
    public void Toast(final String msg) {
        Thread action = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.i(TAG, e.getMessage());
                }
                // Keeps that thread's message loop running so the toast can be shown; nothing here
                // ever makes the loop quit.
                Looper.loop();
            }
        };
        action.start();
    }

    /**
     * Builds the dialog on the UI thread. Confirm ends the process with System.exit(0), and there
     * is no cancel button.
     */
    public void DialogExit() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("Exit").setMessage("Are You Exit?");
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
                AlertDialog dlg = builder.create();
                dlg.show();
            }
        });
    }

    /**
     * Checks the permissions the manifest requests, not the ones granted, ignoring case; a package
     * without requested permissions gives false.
     */
    public boolean HasIntentPermission(String required_perms) {
        boolean result = false;
        PackageManager pm = mActivity.getPackageManager();
        int flag = PackageManager.GET_PERMISSIONS;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(mActivity.getPackageName(), flag);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, e.getMessage());
        }
        if (packageInfo.requestedPermissions != null) {
            for (String perms : packageInfo.requestedPermissions) {
                if (perms.equalsIgnoreCase(required_perms)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sends the legacy launcher broadcast that adds a home-screen shortcut, but only when the
     * manifest requests the install-shortcut permission.
     */
    public void AddShortcut() {
        // needs in AndroidManifest.xml:
        // <uses-permission android:name="com.android.launcher.permission.INSTALL_SHORTCUT" />
        if (!HasIntentPermission("com.android.launcher.permission.INSTALL_SHORTCUT")) {
            Log.i(TAG, "Has not Permission: INSTALL_SHORTCUT");
            return;
        }
        try {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // The shortcut opens the same component the launcher starts for this package.
            ComponentName comp = mPackageMgr.getLaunchIntentForPackage(mAppInfo.packageName).getComponent();
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(mActivity, mAppInfo.icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mAppInfo.loadLabel(mPackageMgr).toString());
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));
            // Asks the launcher not to add a second shortcut with this name.
            shortcut.putExtra("duplicate", false);
            mActivity.sendBroadcast(shortcut);
        } catch (Exception e) {
            Log.e(this.TAG, e.getMessage());
        }
    }

    /**
     * FileWriter replaces any existing file and uses the default charset. The finally block closes
     * the writer even when the write fails, and either error gives false.
     */
    public boolean SaveFile(String path, String content) {
        try {
            FileWriter out = new FileWriter(path);
            try {
                out.write(content);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    public boolean SaveFile(String path, char[] content) {
        try {
            FileWriter out = new FileWriter(path);
            try {
                out.write(content);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * True only when the primary external storage state is exactly "mounted".
     */
    public boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Free space is available blocks times block size, multiplied as longs; for example 1000
     * blocks of 4096 bytes give 4,096,000.
     */
    public long getAvailableExternalMemorySize(String sdcard) {
        File path = new File(sdcard);
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Same calculation as above, using the total block count instead of the available count.
     */
    public long getTotalExternalMemorySize(String sdcard) {
        File path = new File(sdcard);
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    @SuppressLint("NewApi")
    public void InitSDCard() {
        try {
            if (externalMemoryAvailable()) {
                this.mSDCard = Environment.getExternalStorageDirectory().getPath();
            } else {
                File mnt = new File("/mnt");
                File[] files = mnt.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (f.exists() == false)
                            continue;
                        if (f.canRead() && f.canWrite()) {
                            this.mSDCard = f.getPath();
                            break;
                        }
                    }
                }
                // Only reached when storage is not mounted, so a failed /mnt scan still leaves a
                // usable path.
                if (this.mSDCard == null || this.mSDCard.isEmpty()) {
                    this.mSDCard = this.mActivity.getFilesDir().getPath();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @SuppressLint("NewApi")
    public String SDCard() {
        return this.mSDCard;
    }

    /**
     * Unlike SDCard, reads the directory live from the activity, so it never depends on which
     * branch InitSDCard took.
     */
    public String InternalFiles() {
        return this.mActivity.getFilesDir().getPath();
    }

    @SuppressLint("NewApi")
    private String DebugFileInfo(String path) {
        File f = new File(path);
        StringBuilder builder = new StringBuilder();
        if (f.isFile()) {
            builder.append("File:");
        }
        if (f.isDirectory()) {
            builder.append("Dir:");
        }
        builder.append(f.getPath());
        builder.append(" ");
        if (f.canRead()) {
            builder.append("READ ");
        }
        if (f.canWrite()) {
            builder.append("WRITE ");
        }
        if (f.canExecute()) {
            builder.append("EXECUTE ");
        }
        builder.append(" Total: " + HumanReadable(f.getTotalSpace()));
        builder.append(" Free: " + HumanReadable(f.getFreeSpace()));
        builder.append("\n");
        return builder.toString();
    }

    @SuppressLint("DefaultLocale")
    public String HumanReadable(long size) {
        final long kb = 1024;
        final long mb = kb * 1024;
        final long gb = mb * 1024;
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            return String.format("%d B", size);
        }
    }
}
