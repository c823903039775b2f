/*
 * Keeps the path, package name, version name and version code of one APK, and turns them into four
 * newline-joined lines and back again.
 */
package com.TalviTor.tool;

/**
 * An APK file found on storage: its path, package name and version. toString() and Load(String)
 * are each the other's inverse: ApkSearchUtils keeps its "cache_data" entries in that form, one
 * field a line.
 */
public class FileInfo {
	private static final String SEPARATOR = "\n";

	private String mFilePath;
	private String mPackageName;
	private String mVersionName;
	private int mVersionCode;

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public void setVersionName(String versionName) {
		mVersionName = versionName;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public void setVersionCode(int versionCode) {
		mVersionCode = versionCode;
	}

	/**
	 * Splits with limit -1 so that empty trailing fields stay: "a.apk\ncom.x\n\n3" gives a blank
	 * version name and code 3. Fewer than four lines throws ArrayIndexOutOfBoundsException, and a
	 * non-numeric last line throws NumberFormatException.
	 */
	public void Load(String data) {
		String[] fields = data.split(SEPARATOR, -1);
		mFilePath = fields[0];
		mPackageName = fields[1];
		mVersionName = fields[2];
		mVersionCode = Integer.parseInt(fields[3]);
	}

	@Override
	public String toString() {
		// A null field is written as the text "null" and Load returns it as that text, not as
		// null. A field holding a line break shifts every field after it.
		return mFilePath + SEPARATOR + mPackageName + SEPARATOR + mVersionName + SEPARATOR + mVersionCode;
	}
}
