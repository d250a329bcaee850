/*
 * Turns share results from the host into typed values: a JSON envelope holds a callback type and a
 * response object, which parseHandlerResponse reads as a ShareAction and an optional ShareItem
 * before calling handleShareResponse, meant for subclasses to override. callbackCommonResponse
 * builds such an envelope and sends it through the same path. Parse failures are logged, not
 * thrown.
 */
package com.tencent.tads.view;

import com.tencent.tads.utility.SLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdServiceListener {
	public static final String CALLBACK_TYPE = "callbackType";
	
	public static final String CALLBACK_RESPONSE = "callbackResponse";
	
	public static final String SHARE_ACTION = "shareAction";
	
	public static final String SHARE_ITEM = "shareItem";
	
	public static enum ShareAction {
		fetchImgCancel, launched, shareSuccess, shareFailed, refreshClicked,shareClicked
	}
	
	public static enum ShareItem {
		wxFriend, wxCircle, qq, qzone, weibo, qqWeibo
	}
	
	public static enum CallbackType {
		Share
	}
	
	private void parseHandlerResponse(JSONObject response){
		try {	
			String callbackTypeText = response.optString(CALLBACK_TYPE, "");
			// An empty or absent type ends parsing without logging.
			if(callbackTypeText == null || callbackTypeText.trim().length() == 0){
				return;
			}
			CallbackType callbackType = CallbackType.valueOf(callbackTypeText);
			JSONObject callbackResponse = response.getJSONObject(CALLBACK_RESPONSE);
	        switch(callbackType){	  
	            case Share:
	            	// An empty or unknown action makes valueOf throw, so handleShareResponse is
	            	// skipped and the error only logged; the item is optional and stays null when
	            	// empty.
	            	ShareAction shareAction = ShareAction.valueOf(callbackResponse.optString(SHARE_ACTION, ""));
	            	String shareItemText = callbackResponse.optString(SHARE_ITEM, "");
	            	ShareItem shareItem = null;
	            	if(shareItemText != null && shareItemText.trim().length() > 0){
		            	shareItem = ShareItem.valueOf(shareItemText);
	            	}
	            	handleShareResponse(shareAction, shareItem);
	            	break;
	            default:
	            	break;
	        }
		}catch(Exception e) {
            SLog.e("TENCENT_AD", e.getMessage());
	    }
	}
	
	public void callbackCommonResponse(CallbackType callbackType, JSONObject response){
		 JSONObject commonResponse = new JSONObject();
         try {
        	 // The enum object is stored; optString later reads it back as its name, for example
        	 // Share.
        	 commonResponse.put(CALLBACK_TYPE, callbackType);
        	 commonResponse.put(CALLBACK_RESPONSE, response);
         }catch(JSONException e) {
             SLog.e("TENCENT_AD", e.getMessage());
         }
         callbackHandlerResponse(commonResponse);
	}
	
	public void callbackHandlerResponse(JSONObject response){
		parseHandlerResponse(response);
	}
	
	protected boolean handleShareResponse(ShareAction shareAction, ShareItem shareItem){
		String logTag = "share callback:";
		logTag += (shareAction == null ? "" : shareAction.name());
		logTag += "-";
		// A missing item prints as null, giving e.g. share callback:launched-null; this base
		// version always returns false.
		logTag += (shareItem == null ? null : shareItem.name());
		SLog.i("tag", logTag);
		return false;
	}

}
