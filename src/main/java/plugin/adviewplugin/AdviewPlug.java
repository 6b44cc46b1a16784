/*
 * Turns JavaScript action names into Android Message objects and posts them to the UiThreadHandler
 * singleton, so the ad work runs on that handler's thread instead of Cordova's plugin thread. arg1
 * carries an operation code from the constants below, and arg2 carries an integer argument where
 * the action has one. UiThreadHandler.init() must already have run, which TyshuMath.onCreate does.
 */
package plugin.adviewplugin;

import android.os.Message;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

import www.tyshu.math.UiThreadHandler;

public class AdviewPlug extends CordovaPlugin {
	
	public static final String ERROR_TYPE_SYSTEM_ERROR = "system_error";
	
	public static final String ERROR_TYPE_CONNECT_ERROR = "connect_error";
	
	private final int CREATE_BANNER = 0;
	
	private final int REMOVE_BANNER = 1;
	
	private final int CHANGE_BANNER = 2;
	
	private final int CREATE_ADMOB_BANNER = 6;
	
	/**
	 * arg1 codes must match the case labels in UiThreadHandler.
	 */
	public static final int CREATE_ADMOB_FULL_SCREEN = 7;
	

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		// Any exception, such as a missing or non-integer first argument, is printed and
		// swallowed; the callbackContext is never answered, so JavaScript gets no result either
		// way.
		try{
			if(action.equals("Baidu_create_banner")){
				Message msg=new Message();
			    msg.arg1=CREATE_BANNER;
			    // The first JavaScript argument, read as an int, rides along in arg2.
			    msg.arg2=args.getInt(0);
			    UiThreadHandler.getInstance().sendMessage(msg);
			}else if(action.equals("Baidu_remove_banner")){
				Message msg=new Message();
			    msg.arg1=REMOVE_BANNER;
			    UiThreadHandler.getInstance().sendMessage(msg);
			}else if(action.equals("Baidu_change_banner")){
				Message msg=new Message();
			    msg.arg1=CHANGE_BANNER;
			    msg.arg2=args.getInt(0);
			    UiThreadHandler.getInstance().sendMessage(msg);
			} else if (action.equals("Admob_creadt_banner")){
				Message msg=new Message();
			    msg.arg1=CREATE_ADMOB_BANNER;
			    UiThreadHandler.getInstance().sendMessage(msg);
			} else if (action.equals("Admob_creadt_insert")){
				Message msg=new Message();
			    msg.arg1=CREATE_ADMOB_FULL_SCREEN;
			    UiThreadHandler.getInstance().sendMessage(msg);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Unknown actions also return true, so Cordova treats every action name as handled.
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}



}
