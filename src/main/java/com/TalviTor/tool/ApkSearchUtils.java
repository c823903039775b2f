/*
 * Finds the path of an APK file on storage whose package name matches (ignoring case) and whose
 * version code equals a requested one. A cache of earlier hits is loaded from the "cache_data"
 * shared preferences at construction, checked first, and written back after each lookup. Storage
 * is walked recursively only on a cache miss, and the scan result in mFileInfos is reused by later
 * lookups until Reset clears it. Package data for each file is read with
 * PackageManager.getPackageArchiveInfo.
 */
package com.TalviTor.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkSearchUtils {
	
	final static String TAG = "ApkSearchUtils";
	
	/**
	 * Files are inspected down to this many levels below each scan root, and a directory at depth
	 * 6 is not listed.
	 */
	private static int mMaxDeep = 6;
	private PackageManager mPM;
	private List<FileInfo> mFileInfos;
	private List<FileInfo> mCachedFileInfos;
	private Context mContext;
	
	public ApkSearchUtils(Context context){
		mCachedFileInfos = new ArrayList<FileInfo>();
		mFileInfos = new ArrayList<FileInfo>();
		mContext = context;
		mPM = context.getPackageManager();
		Reset();
		LoadCachedInfo();
	}
	
	private void LoadCachedInfo(){
		// Entries live under the keys "0" up to num-1, each holding a FileInfo's string form that
		// FileInfo.Load parses; a missing key is skipped.
		SharedPreferences sharedata = mContext.getSharedPreferences("cache_data",Context.MODE_PRIVATE);
		int num = sharedata.getInt("num", 0);
		for(int i = 0; i < num; ++i){
			String data = sharedata.getString(String.valueOf(i), null);
			if(data != null){
				FileInfo fi = new FileInfo();
				fi.Load(data);
				mCachedFileInfos.add(fi);
			}
		}
	}
	
	private void SaveCachedInfo(){
		// An empty cache writes nothing, so entries saved earlier stay in preferences.
		if(!mCachedFileInfos.isEmpty()){
			SharedPreferences sharedata = mContext.getSharedPreferences("cache_data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedata.edit();			
			// Clearing first removes keys beyond the new count that a longer earlier list left
			// behind.
			editor.clear();
			int i = 0;
			for(FileInfo fi : mCachedFileInfos){
				editor.putString(String.valueOf(i), fi.toString());
				i++;
			}
			editor.putInt("num", i);
			editor.commit();
		}
	}
	
	public void Reset(){
		mFileInfos.clear();
		mCachedFileInfos.clear();
	}
	
	public void UpdateFileInfoVersion(FileInfo fi){
		try {
        	// If the archive cannot be parsed this returns null and the first setter throws; the
        	// catch logs it and the FileInfo keeps its old fields.
        	PackageInfo packageInfo = mPM.getPackageArchiveInfo(fi.getFilePath(), PackageManager.GET_ACTIVITIES);
        	fi.setPackageName(packageInfo.packageName);
        	fi.setVersionName(packageInfo.versionName);
        	fi.setVersionCode(packageInfo.versionCode);
		} catch (Exception e) {
			Log.d(TAG, "Open File Failed:"+e.getMessage());			
		}
	}

	public String FindPackageResourcePathCached(String packageName,int version){
		String pn = "";
		// Walks from the last index down so a removal does not shift entries still to be visited.
		// Files that no longer exist are dropped, and each remaining entry is re-read from disk
		// before comparing.
		for(int i = mCachedFileInfos.size()-1; i >= 0; --i){
			FileInfo fi = mCachedFileInfos.get(i);
			File f = new File(fi.getFilePath());		
			if(!f.exists()){
				mCachedFileInfos.remove(fi);
			}
			else{
				UpdateFileInfoVersion(fi);
				if(fi.getPackageName().compareToIgnoreCase(packageName) == 0 && fi.getVersionCode() == version){
				   pn = fi.getFilePath();	
				   break;
			    }
		    }
		}
		
		// Saved on every lookup so pruned entries also leave the stored copy, as long as the list
		// is not empty.
		SaveCachedInfo();
		return pn;
	}
	
	public String FindPackageResourcePath(String packageName,int version){
		String pn = "";		
		String s = packageName.trim();
		pn = FindPackageResourcePathCached(s,version);
		// Both methods start pn as the literal "", so this reference comparison holds when the
		// cache lookup found nothing.
		if(pn == "")
		{
			// The full scan runs only while no scan results are held; later misses search the
			// earlier results instead.
			if(mFileInfos.isEmpty()){
				try{
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						File f =Environment.getExternalStorageDirectory();
						FindAllAPKFile(f,s,0);
					} else {
						// Without mounted external storage, the app's files directory is scanned,
						// then each readable and writable entry directly under /mnt.
						Log.i(TAG, "Find Files:"+mContext.getFilesDir().getPath());
						FindAllAPKFile(mContext.getFilesDir(),s,0);
						File mnt = new File("/mnt");
						File[] files = mnt.listFiles();
						if (files != null && files.length > 0) {
							for (File f : files) {
								if (f.exists() && f.canRead() && f.canWrite()){
									FindAllAPKFile(f,s,0);
								}
							}
						}
					}
	
				}catch(Exception e){
					Log.d(TAG, e.getMessage());
				}
			}
			
			// Every match is appended to the cache, and pn ends as the path of the last match.
			for(FileInfo fi : mFileInfos){
				if(fi.getPackageName().compareToIgnoreCase(s) == 0 && fi.getVersionCode() == version){
					pn = fi.getFilePath();
					mCachedFileInfos.add(fi);
				}
			}
			
			SaveCachedInfo();
			Log.d(TAG, "Find File:"+pn);		
		}	
		return pn;
	}

    /**
     * Collects every readable .apk reachable from file into mFileInfos, whatever its package, and
     * packagename is carried down unchanged. A file that cannot be read falls to the else branch,
     * where listFiles returns null and nothing happens.
     */
    public void FindAllAPKFile(File file,String packagename,int deep){
    	if(file.isFile() && file.canRead()){
    		String filename = file.getName();
    		if (filename.toLowerCase().endsWith(".apk")) {
    			String apk_path = file.getAbsolutePath();
    			try{
		        	PackageInfo packageInfo = mPM.getPackageArchiveInfo(apk_path, PackageManager.GET_ACTIVITIES);
		        	FileInfo fi = new FileInfo();
		        	fi.setFilePath(apk_path);
		        	fi.setPackageName(packageInfo.packageName);
		        	fi.setVersionName(packageInfo.versionName);
		        	fi.setVersionCode(packageInfo.versionCode);
		        	Log.d(TAG, "File - <"+deep+">:" + apk_path);
		        	mFileInfos.add(fi);
    			}catch(Exception e){
    				Log.d(TAG, "Open File Failed:"+file.getName());
    			}
    		}
    	}else{
    		// The root at depth 0 lists children at depth 1, so with mMaxDeep at 6 the deepest
    		// directory listed is at depth 5, and files at depth 6 are still checked.
    		if( deep < mMaxDeep){    		
    		    File[] files = file.listFiles();    		
        		if( files != null && files.length > 0){
                    for (File f : files) {
    					FindAllAPKFile(f,packagename,deep + 1);
    				}
        		}
    		}
    	}
    }
}
