/*
 * A bottom share sheet for one item. Each share button removes the first 10 characters of shareUrl
 * and starts a background task, which asks EcoHttpHelper for share data and parses the JSON reply
 * into an EcoShareModel. On finish, a non-null model becomes a WebViewDO tagged with the button's
 * share code and goes to the global web view listener's handleShare. Each choice, and also cancel,
 * closes the dialog at once without waiting for the request.
 */
package com.quavolix.eco.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavolix.eco.R;
import com.quavolix.eco.ecotae.model.EcoShareModel;
import com.quavolix.eco.http.EcoHttpHelper;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：商品分享对话框
*/
public class EcoTaeItemShareDialog extends Dialog implements View.OnClickListener{

	private static final String DEFAULT_IMAGE_URL = "http://img.example/img/share-logo.png";

	private String shareUrl;
	
	private Activity activity;

	public EcoTaeItemShareDialog( Context mContext ,String shareUrl ) {
		super( mContext );

		// The context must be an Activity; anything else throws ClassCastException here.
		this.activity = (Activity)mContext;
		this.shareUrl = shareUrl;

		initWindow();
	}

	private void initWindow(){
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.layout_ecotae_share );

		bindClickListeners();

		Window window = getWindow();
		// The color's alpha byte is zero, so the window background is fully transparent.
		window.setBackgroundDrawable( new ColorDrawable( 0x00ff00 ) );
		window.setGravity( Gravity.BOTTOM );
		window.setWindowAnimations( R.style.DialogBottomAnimation );
	}

	private void bindClickListeners(){
		findViewById( R.id.eco_tae_share_qq).setOnClickListener( this );
		findViewById( R.id.eco_tae_share_qq_circle).setOnClickListener( this );
		findViewById( R.id.eco_tae_share_wechat).setOnClickListener( this );
		findViewById( R.id.eco_tae_share_wechat_circle).setOnClickListener( this );
		findViewById( R.id.eco_tae_share_copy).setOnClickListener( this );
		findViewById( R.id.eco_tae_share_cancel).setOnClickListener( this );
	}


	/**
	 * The window size is set after super.show(), and the width is stretched to the full screen
	 * width.
	 */
	@Override public void show() {
		super.show();
		setCanceledOnTouchOutside( true );
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = DeviceUtils.getScreenWidth(activity);
		getWindow().setAttributes(lp);
	}

	@Override public void onClick( View view ) {
		if( view.getId() == R.id.eco_tae_share_qq ){
			// substring(10) needs shareUrl to be at least 10 characters long, or it throws
			// StringIndexOutOfBoundsException; dismiss runs right away while the request goes on
			// in the background.
			shareTo(activity, null, shareUrl.substring( 10,shareUrl.length() ), 102);
			this.dismiss();
		}else if( view.getId() == R.id.eco_tae_share_qq_circle ){
			shareTo(activity, null, shareUrl.substring( 10,shareUrl.length() ), 103);
			this.dismiss();
		}else if( view.getId() == R.id.eco_tae_share_wechat ){
			shareTo(activity, null, shareUrl.substring( 10,shareUrl.length() ), 100);
			this.dismiss();
		}else if( view.getId() == R.id.eco_tae_share_wechat_circle ){
			shareTo(activity, null, shareUrl.substring( 10,shareUrl.length() ), 101);
			this.dismiss();
		}else if( view.getId() == R.id.eco_tae_share_copy ){
			shareTo(activity, null, shareUrl.substring( 10,shareUrl.length() ), 104);
			this.dismiss();
		}else if( view.getId() == R.id.eco_tae_share_cancel ){
			this.dismiss();
		}
	}

	/**
	 * onExecute runs on an IO thread and returns the model or null; onFinish gets that value, and
	 * a null result ends without a share or any message.
	 */
	private void shareTo(final Activity activity, String msg, final String url, final int shareType) {
		ThreadUtil.addTaskIoMsg(activity, false, msg, new ThreadUtil.ITasker() {
			@Override public Object onExecute() {
				HttpResult result = new EcoHttpHelper().shareWithParams(activity, url);

				if (result.isSuccess()) {
					EcoShareModel model = new EcoShareModel();
					JSONObject obj = null;
					try {
						// A missing key throws JSONException partway through, leaving later fields
						// unset, so the partial model is discarded and null is returned.
						obj = new JSONObject(result.response);
						model.setTitle(obj.getString("title"));
						model.setContent(obj.getString("content"));
						model.setComment(obj.getString("comment"));
						model.setImageURL(obj.getString("imageURL"));
						model.setFromURL(obj.getString("fromURL"));
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
					return model;
				} else {
					return null;
				}
			}

			@Override public void onFinish(Object result) {
				if (result != null) {
					WebViewDO webViewDO = buildWebViewDO((EcoShareModel) result, shareType);
					WebViewController.getInstance().getWebViewListener().handleShare(activity, webViewDO);
				}
			}
		});
	}

	/**
	 * An image URL that is null or empty is replaced by DEFAULT_IMAGE_URL. An exception stops
	 * filling the fields, and a partly filled WebViewDO is still returned.
	 */
	final WebViewDO buildWebViewDO(EcoShareModel shareModel, int code){
		String title, content, image_url, share_url;

		WebViewDO webViewDO = new WebViewDO();
		try {
			int shareCode = code;
			webViewDO.setCode(shareCode);

			title = shareModel.getTitle();
			webViewDO.setTitle(title);

			content = shareModel.getContent();
			webViewDO.setContent(content);

			image_url = shareModel.getImageURL();
			webViewDO.setImage_url(TextUtils.isEmpty(image_url) ? DEFAULT_IMAGE_URL : image_url);

			share_url = shareModel.getFromURL();
			webViewDO.setUrl(share_url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return webViewDO;
	}
}
