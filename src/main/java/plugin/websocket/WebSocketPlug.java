/*
 * Bridges a WebSocketClient to JavaScript. The init action parses a URI, closes any previous
 * client and connects a new one with this plugin as its listener. The on* actions only store
 * CallbackContexts, which the listener methods later answer with OK results. Message, close and
 * error results set keepCallback, so one registration receives many events. Events that arrive
 * before their context is registered are dropped, and send needs a prior successful init.
 */
package plugin.websocket;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketPlug extends CordovaPlugin implements WebSocketClient.Listener{
	public static final String ERROR_TYPE_SYSTEM_ERROR = "system_error";
	public static final String ERROR_TYPE_CONNECT_ERROR = "connect_error";
	
	
	/**
	 * Each field holds the context from the latest matching registration; registering again
	 * replaces the earlier one.
	 */
	private CallbackContext onClose=null;
	private CallbackContext onError=null;
	private CallbackContext onMessage=null;
	private CallbackContext onOpen=null;
    private WebSocketClient client=null;
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		
    }

	public void onReset() {
		super.onReset();
		
	}


	
	/**
	 * Registration actions only store the context for later results and send nothing now. A
	 * JSONException becomes a system_error event, and a send with no open connection a connect_error.
	 */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException{
		try{
			 if(action.equals("send")){
				client.send(args.getString(0));
			 }else if(action.equals("init")){
				 this.init(args.getString(0));
			 }else if(action.equals("onClose")){
				 onClose=callbackContext;
			 }else if(action.equals("onError")){
				 onError=callbackContext; 
			 }else if(action.equals("onMessage")){
				 onMessage=callbackContext;
			 }else if(action.equals("onOpen")){
				 onOpen=callbackContext;
			 }else if(action.equals("close")){
				 this.close();
			 }
		}catch(JSONException e){
			this.onErrorMsg(ERROR_TYPE_SYSTEM_ERROR, e.getMessage());
			e.printStackTrace();
		}catch(RuntimeException e){
			this.onErrorMsg(ERROR_TYPE_CONNECT_ERROR, e.getMessage());
		}
		return true;
	}

	
	/**
	 * success() does not keep the callback, unlike the other events, so an open event from a later
	 * connection reaches JavaScript only if onOpen is registered again.
	 */
	public void onOpen(){
		if(onOpen!=null){
			onOpen.success();
		}
	}
	
	public void onErrorMsg(String type,String reason){
		JSONObject obj=new JSONObject();
		try {
			obj.put("type", type);
			obj.put("reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(onError!=null){
			// Errors are delivered with Status.OK, so JavaScript receives them through the success
			// function of its onError registration.
			PluginResult result = new PluginResult(PluginResult.Status.OK,obj);
	        result.setKeepCallback(true);
	        onError.sendPluginResult(result);
		}
	}
	
	public void onMessage(String data){
		try{
			if(onMessage!=null){
				JSONObject obj=new JSONObject();
				obj.put("data", data);
				PluginResult result = new PluginResult(PluginResult.Status.OK,obj);
		        result.setKeepCallback(true);
		        onMessage.sendPluginResult(result);
			}
		}catch(JSONException e){
			this.onErrorMsg(ERROR_TYPE_SYSTEM_ERROR, e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	public void close(){
		if(client!=null){
			client.disconnect();
		}
	}

	
	public void onClose(String data){
		try{
			if(onClose!=null){
				JSONObject obj=new JSONObject();
				obj.put("data", data);
				PluginResult result = new PluginResult(PluginResult.Status.OK,obj);
		        result.setKeepCallback(true);
		        onClose.sendPluginResult(result);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	public void init(String addr){
		try {
			// The URI is parsed before the old client is closed, so a malformed address leaves any
			// existing connection in place; the syntax error is only printed and raises no error
			// event.
			URI uri = new URI(addr);
			this.close();
			client = new WebSocketClient(uri, this, null);
			client.connect();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	
	
	public void onDestroy() {
		if(client!=null){
			client.disconnect();
		}
		super.onDestroy();
	}



	@Override
	public void onConnect() {
		this.onOpen();
	}

	@Override
	public void onMessage(byte[] data) {
		// Bytes are decoded with the platform default charset.
		this.onMessage(new String(data));
	}

	@Override
	public void onDisconnect(int code, String reason) {
		this.onClose(reason);
	}

	@Override
	public void onError(Exception error) {
		// Transport errors carry an empty type, which lets JavaScript tell them apart from the
		// system_error and connect_error raised in execute.
		this.onErrorMsg("", error.getMessage());
	}
	
}
