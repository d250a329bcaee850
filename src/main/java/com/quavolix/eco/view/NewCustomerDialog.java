/*
 * A full-screen dialog that checks if the user has the new-customer benefit. It shows a progress
 * bar, fetches the user's first-buy info on an IO task and changes the dialog from the result.
 * Failure shows a toast and closes the dialog and the activity; a disabled benefit shows the
 * announce panel; an enabled benefit just dismisses. The status field is shared with the dismiss
 * listener, which also finishes the activity when status is still PROGRESSING or NO_PERMISSION.
 */
package com.quavolix.eco.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.ecotae.model.EcoNewModel;
import com.quavolix.eco.event.UpdateNewSpecEventMessage;
import com.quavolix.eco.http.EcoHttpHelper;
import com.quavolix.eco.main.EcoController;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.framework.ui.webview.AliTaeActivityLiftcycleListener;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.ToastUtils;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：新人专享弹窗
*/
public class NewCustomerDialog extends Dialog {
	enum STATUS {
		/**
		 * 未登陆
		 */
		UN_LOGIN,
		/**
		 * 查询中
		 */
		PROGRESSING,
		/**
		 * 正常
		 */
		NORMAL,
		/**
		 * 无权限
		 */
		NO_PERMISSION
	}


	private ProgressBar waitProgress;
	private RelativeLayout pricePanel  ;
	private TextView priceText,taobaoPriceText ;
	private RelativeLayout announcePanel ;
	TextView announceTitle,announceText;
	private Button loginButton,backButton;
	Activity activity;
	STATUS status ;
	/**
	 * Set true when login is opened and false on dismiss.
	 */
	boolean dialogShowing;
	private ViewGroup rootView;
	
	public NewCustomerDialog(Context context) {
		super(context, android.R.style.Theme_Panel);
		// The context must be an Activity, because it is used for layout inflation, navigation and
		// finish().
		this.activity = (Activity)context;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.layout_new_custom_dialog, null);

		pricePanel  = (RelativeLayout) rootView.findViewById(R.id.price_panel) ;
		priceText = (TextView) rootView.findViewById(R.id.tv_price );
		taobaoPriceText = (TextView) rootView.findViewById(R.id.tv_taobao_price );

		announcePanel = (RelativeLayout) rootView.findViewById(R.id.announce_panel);
		announceTitle = (TextView) rootView.findViewById(R.id.tv_announce_title );
		announceText = (TextView) rootView.findViewById(R.id.tv_announce );

		waitProgress = (ProgressBar) rootView.findViewById(R.id.pb_wait);

		loginButton = (Button) rootView.findViewById( R.id.btn_login );
		loginButton.setOnClickListener( new View.OnClickListener() {
			@Override public void onClick( View view ) {
				goToLogin();

			}
		} );
		backButton = (Button) rootView.findViewById( R.id.btn_back );
		backButton.setOnClickListener( new View.OnClickListener() {
			@Override public void onClick( View view ) {
				String uri = UIInterpreterParam.buildUri(UIInterpreterParam.UIPath.HOME,new JSONObject());
				EcoController.getInstance(activity).openUri(activity, uri);
				dismiss();
				activity.finish();
			}
		} );


		// setStatus uses the views looked up above, so it must come after them and before the
		// fetch result can come back.
		setStatus(STATUS.PROGRESSING);

		fetchInfo(activity );
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// The root view is sized to the display's full width and height.
		this.addContentView( rootView,new LinearLayout.LayoutParams( display.getWidth() , display.getHeight() ) );

		setOnDismissListener( new OnDismissListener() {
			@Override public void onDismiss( DialogInterface dialogInterface ) {
				dialogShowing = false;
				AliTaeActivityLiftcycleListener.getInstance().setmIsNewExclusiveDialogShow(false);
				// A failed fetch leaves status at PROGRESSING, so its dismiss also finishes the
				// activity; after NORMAL the activity stays open.
				if(status == STATUS.NO_PERMISSION || status == STATUS.PROGRESSING ){
					activity.finish();
				}
			}
		} );
	}

	private void setStatus(STATUS status) {
		this.status = status;
		if (status == STATUS.PROGRESSING) {
			pricePanel.setVisibility( View.GONE );
			announcePanel.setVisibility( View.GONE );
			waitProgress.setVisibility( View.VISIBLE );
			rootView.setBackgroundResource( android.R.color.transparent );

		} else if (status == STATUS.NO_PERMISSION) {
			pricePanel.setVisibility( View.GONE );
			announcePanel.setVisibility( View.VISIBLE );
			waitProgress.setVisibility( View.GONE );
			rootView.setBackgroundResource( android.R.drawable.screen_background_dark_transparent );

		}else{
			rootView.setBackgroundResource( android.R.color.transparent );
		}
	}

	/**
	 * Opens the login page with BACK2MAIN set to false; the dialog stays open.
	 */
	final void goToLogin(){
		dialogShowing = true;
		JSONObject bundle = new JSONObject();
		try {
			bundle.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.BACK2MAIN), false);
			String uri = UIInterpreterParam.buildUri(UIInterpreterParam.UIPath.LOGIN, bundle);
			
			EcoController.getInstance(activity).openUri(activity, uri);
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
	}

	private void fetchInfo(final Activity activity) {
		ThreadUtil.addTaskIoMsg(activity, false, null, new ThreadUtil.ITasker() {
			@Override public Object onExcute() {
				HttpResult result = new EcoHttpHelper().getUserFirstBuy(activity);

				if (result.isSuccess()) {
					try {
						JSONObject jsonObject = new JSONObject(result.response);
						// get throws JSONException for a missing "data" key, which the
						// JSONException catch below handles.
						String json = jsonObject.get("data").toString();
						// fastjson maps the "data" object onto EcoNewModel; a non-success HTTP
						// result or a JSONException gives null.
						EcoNewModel temp = JSON.parseObject( json,EcoNewModel.class );
						return temp;

					} catch ( JSONException e ) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override public void onFinish(Object result) {
				if(result==null){
					ToastUtils.showToast(activity.getApplicationContext(),
							R.string.eco_new_getinfo_error);
					EventBus.getDefault().post(new UpdateNewSpecEventMessage(true));
					dismiss();
					activity.finish();
				}else{
					EcoNewModel new1 = (EcoNewModel)result;
					// A disabled benefit keeps the dialog open with the server's title and
					// subtitle; only this branch and the failure branch post the update event.
					if(!new1.isEnabled()){
						announceTitle.setText( new1.getTitle() );
						announceText.setText( new1.getSubtitle() );
						setStatus(STATUS.NO_PERMISSION);
						EventBus.getDefault().post(new UpdateNewSpecEventMessage(true));
					}else{
						setStatus(STATUS.NORMAL);
						dismiss();
					}
				}
			}
		});
	}


}
