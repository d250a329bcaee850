/*
 * Transparent, title-less activity whose only job is to show a media choice dialog and close when
 * that dialog goes away. Intent extras from, day and is_home_frag choose the dialog variant and
 * what is forwarded. A choice checks login, logs an event, requests camera and gallery
 * permissions, and on grant opens the upload path with a JSON payload; on denial a permissions
 * dialog is shown.
 */
package com.velmefen.baby.ui.main.timeaxis;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.widget.MediaChooseDialog;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.PermissionsDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaChooseActivity extends BabyActivity {
	@Inject
	TimeAxisReminderController controller;
	String from;
	long day;
	boolean isHomeFrag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setStatusBar();
		getParentView().setBackgroundResource(android.R.color.transparent);
		overridePendingTransition(0, 0);
		titleBarCommon.setCustomTitleBar(-1);
		from = getIntent().getStringExtra("from");
		// A missing extra gives 0, which selects the "photo" dialog variant and is later sent as
		// selectTimeToken.
		day = getIntent().getLongExtra("day", 0);
		isHomeFrag = getIntent().getBooleanExtra("is_home_frag", false);
		showChooseDialog(day);
	}

	public void setStatusBar() {
		int color = SkinManager.getInstance().getColor(R.color.white_an);
		StatusBarController.getInstance().setStatusBarColor(this, color, color);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fade_out);
	}

	private void showChooseDialog(final long selectTimeToken) {
		MediaChooseDialog dialog = new MediaChooseDialog(
				MediaChooseActivity.this, controller.getUserId2(),
				selectTimeToken == 0 ? "photo" : "special", isHomeFrag);
		dialog.setOnMediaChooseClickListener(new MediaChooseDialog.MediaChooseClickListener() {
			@Override
			public void onClick(View v, int viewTag, VelmefenDialog dialog) {
				dialog.dismiss();
				// Tag 1 leads to a payload with selectTimeToken; every other tag leads to one with
				// isLoadVideo.
				boolean photoMode = viewTag != 1;
				if (!controller.isLogined2()) {
					ToastUtils.showToast(BabyApplication.getContext(),
							R.string.login_to_up_photo);
					controller.getPregnancyStub()
							.jumpToLoginUnBack2Main(false, "TimeAxisFragment");
					return;
				}
				AnalysisClickAgent.onEvent(MediaChooseActivity.this, controller.getAnalysisParam("home-tjzp", true));
				uploadMedia(photoMode, selectTimeToken);
			}
		});
		dialog.show();
		// Any dismissal, including the one made when an option is clicked, finishes the activity.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				MediaChooseActivity.this.finish();
			}
		});
	}

	private void uploadMedia(final boolean loadVideo, final long timeToken) {
		requestPermissions(this, PermissionEnum.CAMERA_GALLERY.permission,
				new PermissionsResultAction() {

					@Override
					public void onGranted() {
						JSONObject jsonObject = new JSONObject();
						try {
							// String.valueOf turns a missing from extra into the text "null"
							// rather than omitting the key.
							jsonObject.put("from", String.valueOf(from));
							// The payload carries either isLoadVideo or selectTimeToken, never
							// both.
							if (loadVideo) {
								jsonObject.put("isLoadVideo", true);
							} else {
								jsonObject.put("selectTimeToken", timeToken);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						QuavolixDilutions.getInstance().openPath("oblatia", "/timeline/uploadPhoto", jsonObject);
					}

					@Override
					public void onDenied(String permission) {
						// Only the permission reported as denied is listed in the dialog.
						ArrayList<String> list = new ArrayList<String>();
						list.add(permission);
						PermissionsDialogUtil.showPermissionsDialog(MediaChooseActivity.this, list);
					}
				});
	}
}
