/*
 * Handles MRAID-style commands from ad creatives in a WindVane web view and reports results back
 * through MraidEventDispatcher. Display commands (show, hide, expand, close, resize, creativeShow)
 * cast the callback id to WindVaneContext and its web view to MraidWebView, then delegate to that
 * view's MraidController via getController, which also stores the request's _iframeId on the
 * context. Device commands (dial, map, SMS, browser, app check) parse the JSON params, start an
 * Android intent or query installed packages, and send an actionChange or cbFunc event that echoes
 * the request and the _iframeId when present. Downloads run in two calls: download(Object,String)
 * normalizes the report lists and echoes them, and downloadFeedback later starts a DownloadTask,
 * optionally after a confirmation dialog. Nearly every handler catches all exceptions, so a
 * failure simply sends no event.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.munion.base.Log;
import com.taobao.munion.base.anticheat.AntiCheatTokenProvider;
import com.taobao.munion.base.download.DownloadTask;
import com.taobao.munion.view.webview.MunionBrowser;
import com.taobao.munion.view.webview.windvane.WindVaneContext;
import com.taobao.munion.view.webview.windvane.WindVaneJsPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlimamaMraid extends WindVaneJsPlugin{
	/**
	 * 事件返回中携带的iframe标识字段
	 */
	public static final String IFRAMEID = "_iframeId";
	
	/**
	 * The five download report event names; download(Object,String) walks an identical local array
	 * when normalizing the report object.
	 */
	final static String[] DR_FLAGS={"start","cancel","pause","failed","success"};
	
	public AlimamaMraid(){
		
	}
	
	/**
	 * A cbid that is not a WindVaneContext, or a web view that is not an MraidWebView, throws
	 * ClassCastException into the catch below, so no creativeReady event is sent.
	 */
	public void show(Object cbid, String arg2){
		Log.i("alimamamraid mraid show");
		try{
			WindVaneContext context = (WindVaneContext)cbid;
			MraidWebView mWebView = (MraidWebView)context.webView;
			JSONObject json = new JSONObject(arg2);
			
			Log.i("webview selfHidden = "+mWebView.selfHidden);
			float olr = 0;
			
			if(!mWebView.selfHidden){
				// olr stays 0 when the view had marked itself hidden; getController also records
				// the request's _iframeId on the context.
				olr = getController( context, arg2).getOlr();
			}
			// Clearing the flag means only the first show after a self-hide skips the lookup:
			// selfHidden true sends olr 0, the next show sends the controller's value.
			mWebView.selfHidden = false;
			json.put("olr", Float.valueOf(olr));
			MraidEventDispatcher.getInstance().sendCreativeEvent(cbid, "creativeReady", json.toString());
			mWebView.isShow = false;
            if(mWebView.mStateChangeCallBack != null){
            	mWebView.mStateChangeCallBack.onShow();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void hide(Object cbid, String arg2){
		Log.i("alimamamraid hide");
		try{
			WindVaneContext context = (WindVaneContext)cbid;
			// If getController failed it returns null, and the call here throws into the catch, so
			// nothing is hidden.
			getController( context, arg2).hide(context);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void open(Object cbid, String arg2){
		Log.i("alimamamraid open"+arg2);
		try{
			JSONObject json = new JSONObject(arg2);
			// optString gives an empty string when "url" is missing, and that empty url is still
			// passed to the browser.
			String url = json.optString("url");
			//自身响应事件返回
			String iframeId = json.optString(IFRAMEID);
			
			// The event below is built only after loadAndShow returns; an exception before that
			// point means no actionChange is sent.
			MunionBrowser browser = new MunionBrowser(mContext);
			browser.loadAndShow(url);
			/* 事件返回
			     iframeId 如果为空则不返回
				{
				   "name":"actionChange",
				    "value":{
				        "command":"open",
				        "status":"open",
				        "url":"http://m.baidu.com",
				        "_iframeId":"1455903575435"
				    }
				}
			 */
			JSONObject value = new JSONObject();
			value.put("command", "open");
			value.put("status", "open");
			value.put("url", url);
			//iframeId 如果为空则不返回
			if(!TextUtils.isEmpty(iframeId))
				value.put(IFRAMEID, iframeId);
			MraidEventDispatcher.getInstance().sendEvent(cbid, "actionChange", value.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void expand ( Object cbid, String params ) {
		Log.i("alimamamraid expand");
		try{
			WindVaneContext context = (WindVaneContext)cbid;
			getController( context, params).expand(context, params);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void close(Object cbid, String params){
		Log.i("alimamamraid close");
		try{
			WindVaneContext context = (WindVaneContext)cbid;
			getController( context, params).close(context);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void resize(Object cbid, String params){
		Log.i("alimamamraid resize");
		try{
			WindVaneContext context = (WindVaneContext)cbid;
			getController( context, params).resize(context, params);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void makeCall(Object cbid, String arg2){
		Log.i("alimamamraid makeCall"+arg2);
		try{
			JSONObject json = new JSONObject(arg2);
			String number = json.optString("number");
			//自身响应事件返回
			String iframeId = json.optString(IFRAMEID);
			// The number is joined to the tel: scheme unchecked; ACTION_DIAL only opens the dialer
			// with the number filled in and does not place the call.
			Uri uri = Uri.parse("tel:" + number);
			Intent mIntent = new Intent(Intent.ACTION_DIAL, uri);
			mContext.startActivity(mIntent);
			
			/* 事件返回
			     iframeId 如果为空则不返回
				{
				   "name":"actionChange",
				    "value":{
				        "command":"makeCall",
				        "status":"success",
				        "number":"123456",
				        "_iframeId":"1455903575435"
				    }
				}
			 */
			JSONObject value = new JSONObject();
			value.put("command", "makeCall");
			// "success" means startActivity returned without throwing, not that the user dialed.
			value.put("status", "success");
			//iframeId 如果为空则不返回
			if(!TextUtils.isEmpty(iframeId))
				value.put(IFRAMEID, iframeId);
			value.put("number", number);
			MraidEventDispatcher.getInstance().sendEvent(cbid, "actionChange", value.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void openMap(Object cbid, String arg2){
		Log.i("alimamamraid openMap"+arg2);

		try{
			JSONObject json = new JSONObject(arg2);
			String POI = json.optString("POI");
			String fullscreen = json.optString("fullscreen");
			String lon  = null;
			String lat = null;
			// POI is expected as "lat,lon": "39.988518,116.32501" gives lat 39.988518 and lon
			// 116.32501, and any further parts are ignored; with no comma both stay null, no map
			// opens, yet the event below still reports success.
			if(POI.contains(",")){
				String[] temPoi = POI.split(",");	
				if(temPoi.length >= 2){
					lat  = temPoi[0];
					lon = temPoi[1];
				}
			}
			//自身响应事件返回
			String iframeId = json.optString(IFRAMEID);
			
			Log.i("lon:" + lon);
			Log.i("lat:" + lat);
			if(lon != null && lat != null){
				//判断是否安装
				/**
				  <action android:name="android.intent.action.VIEW"/>
                  <category android:name="android.intent.category.DEFAULT"/>
                  <data  android:scheme="geo"/>
                  android.content.Context.startActivity
				 */
					
					if(checkGoogleMap()){
						Log.i("is install google map");
						Uri uri = Uri.parse("geo:"+lat+","+lon);
						Intent intent = new Intent( Intent.ACTION_VIEW, uri );
						mContext.startActivity(intent);
					}else{
						Log.i("not install google map");
						Uri uri = Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="+lat+","+lon);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri );
						mContext.startActivity(intent);
					}
					
			}else{
				Log.i("lon or lat is null");
			}
			
			/* 事件返回
			     iframeId 如果为空则不返回
				{
				   "name":"actionChange",
				    "value":{
				        "command":"openMap",
				        "status":"success",
				        "POI":"39.988518,116.32501",
				        "fullscreen":"true",
				        "_iframeId":"1455903575435"
				    }
				}
			 */
			JSONObject value = new JSONObject();
			value.put("command", "openMap");
			value.put("status", "success");
			//iframeId 如果为空则不返回
			if(!TextUtils.isEmpty(iframeId))
				value.put(IFRAMEID, iframeId);
			value.put("POI", POI);
			// fullscreen is only echoed back as the string received; it does not affect how the
			// map is opened.
			value.put("fullscreen", fullscreen);
			MraidEventDispatcher.getInstance().sendEvent(cbid, "actionChange", value.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Scans every installed package and returns true on the first whose name matches the maps app;
	 * packages with a null versionName are skipped even if the name matches.
	 */
	protected boolean checkGoogleMap(){
		Boolean isInstall = false; 
		List<PackageInfo> packages =
			
			mContext.getPackageManager().getInstalledPackages(0);
			int j;
			if(packages != null){
				for ( j=0;j<packages.size();j++)   
				{   
				PackageInfo packageInfo1 = packages .get(j);   
				if (packageInfo1.versionName == null)   
						continue;
				if( "com.google.android.apps.maps".equals(packageInfo1.packageName )){
					isInstall = true;
					break;
				}
				}
			}
			return isInstall;
	}
	
	public void sendSMS(Object cbid, String arg2){
		Log.i("alimamamraid sendSMS"+arg2);
		try{
			JSONObject json = new JSONObject(arg2);
			String to = json.optString("to");
			String body = json.optString("body");
			//自身响应事件返回
			String iframeId = json.optString(IFRAMEID);
			
			// smsto: opens a composer addressed to the recipient with the sms_body extra
			// prefilled; nothing is sent without the user.
			Uri uri = Uri.parse("smsto:"+to);
			Intent temIntent = new Intent(Intent.ACTION_SENDTO, uri);
			temIntent.putExtra("sms_body", body);
			mContext.startActivity(temIntent);
			
			/* 事件返回
			     iframeId 如果为空则不返回
				{
				   "name":"actionChange",
				    "value":{
				        "command":"sendsms",
				        "status":"success",
				        "to":"1234567",
				        "body":"hello world",
				        "_iframeId":"1455903575435"
				    }
				}
			 */
			JSONObject value = new JSONObject();
			// The command value is the lowercase "sendsms", not the method name, so pages must
			// match that string.
			value.put("command", "sendsms");
			value.put("status", "success");
			//iframeId 如果为空则不返回
			if(!TextUtils.isEmpty(iframeId))
				value.put(IFRAMEID, iframeId);
			value.put("to", to);
			value.put("body", body);
			MraidEventDispatcher.getInstance().sendEvent(cbid, "actionChange", value.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void openBrowser(Object cbid, String arg2){
		Log.i("alimamamraid openBrowser"+arg2);
		try{
			JSONObject json = new JSONObject(arg2);
			String url = json.optString("url");
			//自身响应事件返回
			String iframeId = json.optString(IFRAMEID);
			
			// The url is parsed without a scheme check; if no activity can handle it,
			// startActivity throws into the catch and no event is sent.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri );
			mContext.startActivity(intent);
			
			/* 事件返回
			     iframeId 如果为空则不返回
				{
				   "name":"actionChange",
				    "value":{
				        "command":"openBrowser",
				        "status":"success",
				        "url":"www.taobao.com",
				        "_iframeId":"1455903575435"
				    }
				}
			 */
			JSONObject value = new JSONObject();
			value.put("command", "openBrowser");
			value.put("status", "success");
			//iframeId 如果为空则不返回
			if(!TextUtils.isEmpty(iframeId))
				value.put(IFRAMEID, iframeId);
			value.put("url", url);
			MraidEventDispatcher.getInstance().sendEvent(cbid, "actionChange", value.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void checkAppInstalled(Object cbid, String arg2){
		Log.i("alimamamraid checkAppInstalled"+arg2);
		try{
			JSONObject json = new JSONObject(arg2);
			// cbFuncId is echoed unchanged in the reply so the page can match it to its request.
			String cbFuncId = json.optString("cbFuncId");
			JSONArray apps = json.optJSONArray("data");
			//自身响应事件返回
			String iframeId = json.optString(IFRAMEID);
			
			JSONObject data = new JSONObject();
			// When "data" is missing or not an array, apps is null and this line throws into the
			// catch, so no reply is sent; an empty array leaves data as an empty object and the
			// reply still goes out.
			if( apps.length()>0 ){
				List<PackageInfo> packages =
					
					mContext.getPackageManager().getInstalledPackages(0);
					//只有包名,不带版本
					List<String> installByPackageName = new ArrayList<String>(); 
					//包名+空格+版本名   带版本
					List<String> installByPackageNameWithVersion = new ArrayList<String>(); 
					String componentVersion;
					String componentPackageName;
					int j;
					
					if(packages != null){
						for ( j=0;j<packages.size();j++)   
						{   
						PackageInfo packageInfo1 = packages .get(j);   
						componentPackageName = packageInfo1.packageName;
						// Each package is also listed as name plus a space plus versionName, e.g.
						// "com.android.soft 1.2"; a null versionName yields "com.android.soft
						// null".
						componentVersion = packageInfo1.packageName + " " + packageInfo1.versionName; 
						installByPackageName.add(componentPackageName);
						installByPackageNameWithVersion.add(componentVersion);
						
						}
					}
				String temStr;
				for(int i = 0; i< apps.length(); i++){
					temStr = apps.optString(i);
					// A query containing a space is compared with the versioned list, so
					// "com.android.soft 1.2" is true only when that exact version string is
					// installed; a bare package name is compared with the name-only list.
					if(temStr.contains(" ")){
						data.put(temStr, installByPackageNameWithVersion.contains(temStr));
					}else{
						data.put(temStr, installByPackageName.contains(temStr));
					}
				}
			}
			
			
			/* 事件返回
			    iframeId 如果为空则不返回
				{
			    	 "cbFuncId": "1234567890",
			    	 "data":{
			    	     "com.android.soft":true,
			    	     "com.tencent.boot":false
			    	 }
			    	 "_iframeId":"1455903575435"
				}
			 */
			JSONObject value = new JSONObject();
			value.put("cbFuncId", cbFuncId);
			value.put("data", data);
			//iframeId 如果为空则不返回
			if(!TextUtils.isEmpty(iframeId))
				value.put(IFRAMEID, iframeId);
			// The result goes out as a "cbFunc" event rather than actionChange.
			MraidEventDispatcher.getInstance().sendEvent(cbid, "cbFunc", value.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void download(Object cbid, String arg2){
		final String[] DR_FLAGS={"start","cancel","pause","failed","success"};
		Log.i("alimamamraid download"+arg2);
		try{
			JSONObject json = new JSONObject(arg2);
			String url = json.optString("url");
			// Every flag is normalized to a JSONArray: with no report object all five become empty
			// arrays; with {"start":"u1","pause":["u2"]}, start becomes ["u1"], pause stays ["u2"]
			// and the other three become [].
			JSONObject report = json.optJSONObject("report");
			if(null == report){
				JSONObject tempReport = new JSONObject();
				for(String event : DR_FLAGS){
					tempReport.put(event, new JSONArray());
				}
				json.put("report", tempReport);
			}else{
				JSONArray tempArray;
				String tempString;
				for(String event:DR_FLAGS){
					/**
					 * 根据实际取出来的类型做判断
					 */
					tempArray = report.optJSONArray(event);
					// optJSONArray returns null for a plain string value, which is then wrapped in
					// a one-item array; an empty string yields an empty array.
					if(tempArray == null){
						tempString = report.optString(event);
						tempArray = new JSONArray();
						if(!TextUtils.isEmpty(tempString))
							tempArray.put(tempString);
					}
					report.remove(event);
					report.put(event, tempArray);
				}
			}
			// No download starts here: the normalized request, with all other page fields kept, is
			// echoed as an actionChange event with status "start".
			json.put("command", "download");
			json.put("status", "start");
			MraidEventDispatcher.getInstance().sendEvent(cbid, "actionChange", json.toString());
		} catch(Exception e){
			android.util.Log.e("Munion", "下载出错啦！", e);
		}
	}
	
	public void downloadFeedback( final Object cbid, final String arg2) {
		Log.i("alimamamraid downloadFeedback");
		try {
			final JSONObject json = new JSONObject(arg2);
	    	// useConfirmDialog defaults to true, so the confirmation dialog appears unless the
	    	// page passes false.
	    	boolean showAgain = json.optBoolean("useConfirmDialog", true);
	        if (showAgain) {
	            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	            builder.setMessage("马上下载吧");
	            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int which) {
	            		dialog.dismiss();
	            		// The download starts only from the positive button; the negative button
	            		// just dismisses, and touches outside the dialog do not close it.
	            		download(json);
	            	};
	            });
	            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int which) {
	            		dialog.dismiss();
	            		return;
	            	};
	            });
	            final AlertDialog dlg = builder.create();
	            dlg.setCanceledOnTouchOutside(false);
	            dlg.show();
	        } else {
	            download(json);
	        }
		} catch (Exception e) {
			Log.e(e, "");
		}
	}
	/**
	 * Expects "report" to be an object, as in the form download(Object,String) produces; without
	 * it report.optJSONArray throws, and a missing flag array becomes an empty String[] via
	 * toStringArr.
	 */
	final void download(JSONObject json) {
    	String url = json.optString("url");
		String title = json.optString("title");
		JSONObject report = json.optJSONObject("report");
		String[] start = toStringArr(report.optJSONArray("start"));
		String[] pause = toStringArr(report.optJSONArray("pause"));
		String[] cancel = toStringArr(report.optJSONArray("cancel"));
		String[] success = toStringArr(report.optJSONArray("success"));
		String[] failed = toStringArr(report.optJSONArray("failed"));
    	DownloadTask dt = new DownloadTask(mContext, "munion_h5", url);
        // An empty title falls back to the url so the progress display still has a label.
        if (TextUtils.isEmpty(title)) {
        	title = url;
        }
        dt.setTitle(title);
    	dt.setShowProgress(true);
    	dt.setSuccessReports(success);
    	dt.setCancelReports(cancel);
    	dt.setFailedReports(failed);
    	dt.setPauseReports(pause);
    	dt.setStartReports(start);
    	dt.start();
    }
	
	public void creativeShow(Object cbid, String arg2){
		Log.i("alimamamraid creativeshow");
		try{
			WindVaneContext context=((WindVaneContext)cbid);
			getController(context, arg2).creativeShow(context);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void generateToken(Object cbid, String params){
		Log.i("alimamamraid generateToken");
		try{
			WindVaneContext context = ((WindVaneContext)cbid);
			MraidWebView mWebView = (MraidWebView)context.webView;
			String slotId = mWebView.getmSlotId();
			String tokenJson = AntiCheatTokenProvider.getToken(mContext,slotId);
			JSONObject jsonTemp = new JSONObject(tokenJson); 
			// Line breaks are stripped from the token; a tokenJson without a "token" field makes
			// getString throw, and the empty catch below sends no result.
			jsonTemp.put("token", jsonTemp.getString("token").replaceAll("\n",""));
			MraidController controller = getController(context, params);
			float olr = controller.getOlr(); 
			jsonTemp.put("olr", Float.valueOf(olr));
			JSONObject data = new JSONObject();
			// The token fields plus olr are nested under "value" before being handed to
			// sendTokenResult.
			data.put("value", jsonTemp);
			Log.i("hide", "Token generated");
			MraidEventDispatcher.getInstance().sendTokenResult(cbid,data.toString());
		}catch(Exception e){
		}
	}
	/**
	 * params is ignored; the web view's state callback gets onError with a null argument.
	 */
	public void throwError(Object cbid, String params){
		try {
			WindVaneContext context = ((WindVaneContext)cbid);
			MraidWebView mWebView = (MraidWebView)context.webView;
			if( mWebView.mStateChangeCallBack != null )
				mWebView.mStateChangeCallBack.onError(null);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 取出控制类,并记录iframeId
	 */
	private MraidController getController(WindVaneContext context, String params){
		// The controller is read before params is parsed, so unparseable params still return it
		// but leave context.iframeId unchanged; a web view that is not an MraidWebView returns
		// null.
		MraidController controller = null;
		try{
			MraidWebView mWebView = (MraidWebView)context.webView;
			controller = mWebView.getMraidController();
			//通知返回
			String iframeId = new JSONObject(params).optString(IFRAMEID);
			context.iframeId = iframeId;
		}catch(Exception e){
			e.printStackTrace();
		}
		return controller;
	}
	
	private String[] toStringArr(JSONArray json) {
		// A null array, or an element that fails part way, yields an empty array because ar is
		// replaced only after the whole loop succeeds; each element is converted with toString, so
		// numbers become strings.
		String[] ar = new String[0];
		try {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < json.length(); ++i) {
				list.add(json.get(i).toString());
			}
			ar = list.toArray(new String[list.size()]);
		} catch (Exception e) {
		}
		return ar;
	}

}
