/*
 * Bridges a Unity game to the game-comb and Downjoy SDKs. The public Gc methods are the entry
 * points for requests, and most of them post their SDK call to the UI thread; results come back
 * through BwHandler, which calls OnGcLogin. The logged-in account lives in gcUserNumId and
 * gcUserName, is set by OnGcLogin and cleared by GcLogoff, and gates charging. Replies go through
 * UnitySendMessage to the ClientManager object as JSON or plain strings. onCreate must run first,
 * since it builds the handler and initialises the SDK that the other calls rely on.
 */
package com.TalviTor.sanG.dcn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.bw.gamecomb.dangle.GameCombSDK;
import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONStringer;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Shared log tag, also used by BwHandler.
	 */
	public static String TAG = "itkDownjoy";
    public Activity mActivity = this;
	private String downjoyID;
	private String gcUserNumId;
	private String gcUserName;
	
	/**
	 * Zone passed along when charging; it stays "default" until GcServerLogin stores one.
	 */
	private String serverZone = "default";
	private Boolean gameReady = false;

	/**
	 * These values are passed to init in this order together with the handler; floatLocation is
	 * handed through unchanged.
	 */
	private String gameId = "YOUR_GAME_ID";
	private String channelId = "2";
	private Boolean debugMode = false;
	private String merchantId = "YOUR_MERCHANT_ID";
	private String appId = "YOUR_APP_ID";
	private String appKey = "YOUR_APP_KEY";
	private String paymentKey = "YOUR_PAYMENT_KEY";
	private String serverSeqNum = "1";
	private Boolean isLoginShow = true;
	private int floatLocation = 4;

    BwHandler handler;

    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // The handler is created before init so the SDK has somewhere to post its result codes
        // from the first call.
        handler = new BwHandler(MainActivity.this);

        GameCombSDK.getInstance().init(mActivity, handler, gameId,channelId,debugMode, appId,merchantId,appKey,paymentKey,serverSeqNum,isLoginShow,floatLocation);
        // Activation runs right after init, and its result arrives in BwHandler as GC_ACTIVE_OK or
        // another code.
        GameCombSDK.getInstance().doActivation(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Downjoy.getInstance().resume(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Downjoy.getInstance().pause();
    }

	@SuppressLint("NewApi")
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Logout is requested with alert callbacks, and destroy is called as soon as the logout
        // call returns, without waiting for either callback.
        Downjoy.getInstance().logout(this, new CallbackListener() {
             @Override
            public void onLogoutSuccess() {
                Util.alert(getBaseContext(), "logout ok");
            }

            @SuppressLint("NewApi")
            @Override
            public void onLogoutError(DownjoyError error) {
                int errorCode =  error.getMErrorCode();
                String errorMsg = error.getMErrorMessage();
                Util.alert(getBaseContext(), "onLogoutError:" + errorCode + "|" + errorMsg);
            }

            @SuppressLint("NewApi")
            @Override
            public void onError(Error error) {
                Util.alert(getBaseContext(), "onError:" + error.getMessage());
            }

        });
        Downjoy.getInstance().destroy();
    }
    
    public void GcEnter(){
        
        try {
           
        	// Tells the game which menu features exist, and only hasLogoff is true. If building
        	// the JSON fails, nothing is sent to Unity.
        	String message = new JSONStringer().object()
                       .key("hasHome").value(false)
                       .key("hasBBS").value(false)
                       .key("hasLogoff").value(true)
                       .key("hasQuitConfirm").value(false)
                       .key("hasMember").value(false)
                       .key("hasCharge").value(false)
                       .endObject().toString();

            UnityPlayer.UnitySendMessage("ClientManager", "JavaResponse_GcEnter", message);
            
           } catch (JSONException e) {
            e.printStackTrace();
           }
    }
    
    @SuppressLint("NewApi")
	public void GcReady(){
    	runOnUiThread(new Runnable() {
    		   public void run() { MainActivity.this.gameReady = true; } 
    	});
    }
    
    @SuppressLint("NewApi")
	public void GcHome(){
    	runOnUiThread(new Runnable() {
 		   public void run() { GameCombSDK.getInstance().doMemberCenter(mActivity); } 
    	});
    }
    
    @SuppressLint("NewApi")
	public void GcBBS() {
    	runOnUiThread(new Runnable() {
 		   public void run() { Toast.makeText(mActivity, "无论坛", Toast.LENGTH_SHORT).show(); } 
     	});
    }
    
    @SuppressLint("NewApi")
	public void GcLogoff(){
    	runOnUiThread(new Runnable() {
		   // Logging off forgets the account, tells Unity, then reopens login. GcLogin posts to the
		   // UI thread again.
		   public void run() { gcUserNumId = null; gcUserName = null; OnGcLogoff(); GcLogin(); }
    	});
    }
    
    @SuppressLint("NewApi")
	public void GcLogin(){
    	runOnUiThread(new Runnable() {
		   public void run() { GameCombSDK.getInstance().doLogin(mActivity); } 
    	});
    }
    
    @SuppressLint("NewApi")
	public void GcServerLogin(String zone){
    	runOnUiThread(new Runnable() {
		   public void run() { 
			   // This check only shows a toast when no user is logged in. The zone is stored and
			   // the server login is requested on the calling thread either way, with gcUserName
			   // possibly null.
			   if(gcUserName == null)
				   Toast.makeText(mActivity, "请先登录！", Toast.LENGTH_SHORT).show();
			} 
    	});   
    	
    	serverZone = zone;
    	GameCombSDK.getInstance().doGameServerLogin(mActivity,serverZone,gcUserName);
    }
    
    /**
     * gcUserName and serverZone are read when the posted task runs on the UI thread, not at call
     * time, and the zone used is the one last stored by GcServerLogin.
     */
    @SuppressLint("NewApi")
	public void GcConsume(final int money, final String desc,final String orderId){
    	runOnUiThread(new Runnable() {
		   public void run() { 
			   // "".endsWith(gcUserName) is true only when gcUserName is empty, so a null or empty
			   // name blocks the charge with a toast.
			   if(gcUserName == null || "".endsWith(gcUserName))
				   Toast.makeText(mActivity, "请先登录！", Toast.LENGTH_SHORT).show();
			   else
				   GameCombSDK.getInstance().doCharge(mActivity, money, gcUserName, desc,serverZone,orderId);
		   } 
    	});  
    }
    
    public void GcExit(){
    	// finish ends the activity, so onDestroy then logs the Downjoy account out and destroys
    	// the SDK.
    	this.mActivity.finish();
    }

    /**
     * Called by BwHandler on the thread that built it. It stores the account and sends {"name":
     * user name, "id": numeric id as a string} to JavaResponse_GcLogin.
     */
    public void OnGcLogin(String _gcUserNumId,String _gcUserName) {
    	gcUserNumId = _gcUserNumId;
    	gcUserName = _gcUserName;

    	try {

             //组装需要回调的信息
              String message = new JSONStringer().object()
                         .key("name").value(gcUserName)
                         .key("id").value(gcUserNumId)
                         .endObject().toString();

              UnityPlayer.UnitySendMessage("ClientManager", "JavaResponse_GcLogin", message);


             } catch (JSONException e) {
              e.printStackTrace();
             }
    }
    
    public void OnGcLogoff() {
    	// Any exception from sending is caught and printed, not only JSON errors.
    	try {
            UnityPlayer.UnitySendMessage("ClientManager", "JavaResponse_GcLogoff", "logoff");
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
