/*
 * Shows a family-management screen where relatives are invited through a share dialog and roles
 * that are already bound are managed. onCreate wires the views and fills a grid with default roles
 * plus a trailing "other" entry. It then builds the share dialog from the controller's invite URL
 * and, when online, asks the injected FriendInviteController for the power code and the family
 * list. The onEventMainThread handlers for FriendInviteEven, FriendManageEven and LoadAvatarEvent
 * replace or patch the identities list that backs the grid adapter, and they rebuild the share
 * dialog once an invite code is known. onResume shows up to two timeline pictures in two tilted
 * frames, and the first picture's thumbnail becomes the image for non-SMS shares.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.common.data.IdentityDO;
import com.velmefen.baby.common.event.FriendManageEven;
import com.velmefen.baby.common.event.LoadAvatarEvent;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.manager.TimeAxisManager;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.widget.SendInvitationDialog;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareInfoDO;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FriendInviteActivity extends BabyActivity {
	private final String tag = "FriendInviteActivity";
	@Inject
	TimeAxisManager timeAxisManager;
	private LoaderImageView motherAvatar;
	private LoaderImageView leftPhoto;
	private LoaderImageView rightPhoto;
	private TextView inviteCodeText;
	private Button inviteButton;
	private GridViewEx gridView;
	@Inject
	FriendInviteController mFriendInviteController;
	private String[] identityNames;
	Dialog dialog;
	EditText inputEdit;
	String inputText;
	private Button okButton;
	private Button cancelButton;
	private FriendInviteGridviewAdapter adapter;
	/**
	 * The grid adapter is built on this same list, so changes here appear after
	 * notifyDataSetChanged. As the list is built and patched in this class, otherIdentity is kept
	 * as the last element, which the grid click handler and the insert-before-other logic rely on.
	 */
	List<IdentityDO> identities;
	/**
	 * Set only from a FriendInviteEven that carries identities; until then it is null and is
	 * passed as null to FriendManageActivity.
	 */
	List<IdentityDO> memberList;
	/**
	 * Sentinel "other" entry with identity_id -1; the same instance is re-appended every time the
	 * list is rebuilt.
	 */
	private IdentityDO otherIdentity;
	/**
	 * Filled from a FriendInviteEven and read when the share info is built, including the SMS
	 * text.
	 */
	String inviteCode;
	String inviteUrl;
	private Activity activity;
	private ShareInfoDO shareInfo;
	private SendInvitationDialog invitationDialog;
	private RelativeLayout photoContainer;
	private RelativeLayout photoLeftLayout, photoRightLayout;
	/**
	 * Raw URL of the first timeline picture; the share listener checks it for emptiness but sends
	 * firstImageUrl, its thumbnail URL.
	 */
	String firstPictureUrl;
	String firstImageUrl;
	private String secondPictureUrl;
	private String secondImageUrl;
	/**
	 * 模式为家人模式
	 * */
	public static int MODE_FAMILY = 1;
	/**
	 * 模式为其他人模式
	 * */
	public static int MODE_OTHER = 2;

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, FriendInviteActivity.class);
		// Required when context is not an Activity, because Android refuses to start an activity
		// from such a context without this flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_friend_invite);
		// Must be set before initViews, because rotatePhotoLayouts reads activity for the dip
		// conversion.
		activity = this;
		initViews();
		// initData must run before bindListeners, because the grid click handler indexes into the
		// identities list that initData creates.
		initData();
		loadInviteData();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume rather than once in onCreate, so the two frames show the timeline's
		// current first page each time the screen returns.
		refreshPhotos();
	}

	private void initViews() {
		titleBarCommon.getTitle().setText(
				getResources().getString(R.string.family_management));
		photoContainer = (RelativeLayout) findViewById(R.id.rl_photo);
		photoLeftLayout = (RelativeLayout) findViewById(R.id.rl_photo_left);
		photoRightLayout = (RelativeLayout) findViewById(R.id.rl_phtot_right);
		leftPhoto = (LoaderImageView) findViewById(R.id.iv_photo_left);
		rightPhoto = (LoaderImageView) findViewById(R.id.iv_photo_right);
		inviteCodeText = (TextView) findViewById(R.id.tvInviteCode);
		inviteButton = (Button) findViewById(R.id.btn_invite_family);
		motherAvatar = (LoaderImageView) findViewById(R.id.ivMother);
		gridView = (GridViewEx) findViewById(R.id.gridview);

		rotatePhotoLayouts();
	}

	private void initData() {
		BabyTimeJumpDispatcher.getInstance().loadAvatar(this, motherAvatar);
		// Must precede the adapter creation below, which receives the identities list this call
		// builds.
		buildIdentityList();
		// 准备邀请链接
		inviteUrl = mFriendInviteController.getInviteUrl();

		// Builds the dialog only when inviteUrl is non-null; inviteCode may still be unset at this
		// point and is filled in later by the FriendInviteEven handler, which calls this method
		// again.
		prepareShareInfo();
		Log.e(tag, inviteUrl);

		adapter = new FriendInviteGridviewAdapter(FriendInviteActivity.this,
				identities);
		gridView.setAdapter(adapter);
	}

	private void loadInviteData() {
		// Without a network only a toast is shown, and the grid keeps the six default entries.
		if (NetWorkStatusUtil.isNetworkAvailable(getApplicationContext())) {
			mFriendInviteController.getPowerCode();
			// Page 0 in family mode; the same call is repeated when a FriendManageEven reports
			// status 5.
			mFriendInviteController.loadFriendInvite(0, MODE_FAMILY);
		} else {
			ToastUtils.show(getApplicationContext(), "网络断开，请连接网络");
		}
	}

	private void placeholder() {
	}

	/**
	 * Builds the offline default grid: five fixed roles with only their names set, followed by
	 * otherIdentity, giving six entries.
	 */
	private void buildIdentityList() {
		identityNames = new String[] {
				getResources().getString(R.string.father),
				getResources().getString(R.string.grandfather),
				getResources().getString(R.string.grandmother),
				getResources().getString(R.string.maternal_grandfather),
				getResources().getString(R.string.maternal_grandmother) };

		identities = new ArrayList<IdentityDO>();
		otherIdentity = new IdentityDO();
		otherIdentity.identity_name = getResources().getString(R.string.other);
		otherIdentity.identity_id = -1;
		if (identityNames != null && identityNames.length > 0) {
			for (int i = 0; i < identityNames.length; i++) {
				IdentityDO identity = new IdentityDO();
				identity.identity_name = identityNames[i];
				identities.add(identity);
			}
		}

		// Must stay last, because a tap on the last grid position opens the share dialog.
		identities.add(otherIdentity);
	}

	/**
	 * Requests the first timeline page with a count of 2 for the controller's user and active
	 * baby. For a null or empty list, both frames get the URL "fail". With one entry, its
	 * thumbnail goes right and "fail" goes left. With two entries, the first goes right and the
	 * second goes left.
	 */
	private void refreshPhotos() {
		List<TimeLineModel> secondModelList = timeAxisManager.getTimeLinePage(
				mFriendInviteController.getUserId2(),
				mFriendInviteController.getActiveBabyIdString(), 0, 2);
		ImageLoadParams optionsRight = new ImageLoadParams();
		optionsRight.loadingDrawable = optionsRight.errorDrawable = R.drawable.apk_invitation_default2;
		// Frame side in pixels is 94 dp times density; at density 2.0 that is (int) (2.0 * 94) =
		// 188.
		optionsRight.height = optionsRight.width = (int) (DeviceUtils
				.getDensity(FriendInviteActivity.this) * 94.0f);
		optionsRight.backgroundColor = R.color.baby_xiyou_white;
		ImageLoadParams optionsLeft = new ImageLoadParams();
		optionsLeft.loadingDrawable = optionsLeft.errorDrawable = R.drawable.apk_invitation_default1;
		optionsLeft.height = optionsLeft.width = (int) (DeviceUtils
				.getDensity(FriendInviteActivity.this) * 94.0f);
		optionsLeft.backgroundColor = R.color.baby_xiyou_white;
		if (secondModelList != null) {
			if (secondModelList.size() == 0) {
				ImageLoader
						.getInstance()
						.displayImage(FriendInviteActivity.this, rightPhoto,
								"fail", optionsRight, null);
				ImageLoader
				.getInstance()
				.displayImage(FriendInviteActivity.this, leftPhoto,
						"fail", optionsLeft, null);
			} else if (secondModelList.size() > 0) {
				firstPictureUrl = secondModelList.get(0).getPicture_url();
				// Both thumbnail URLs are computed from optionsRight's dimensions, which equal
				// optionsLeft's because both are 94 dp.
				firstImageUrl = BitmapUtil.getThumbnailUrl(firstPictureUrl,
						optionsRight.width, optionsRight.height, 
						optionsRight.width);
				// Only sizes one and two reach a displayImage call; any other non-zero size
				// updates the first URLs without touching either view.
				if (secondModelList.size() == 1) {	
					ImageLoader
					.getInstance().displayImage(FriendInviteActivity.this,
							rightPhoto, firstImageUrl, optionsRight, null);
					ImageLoader.getInstance().displayImage(FriendInviteActivity.this,
							leftPhoto, "fail",
							optionsLeft, null);
				}
				if (secondModelList.size() == 2) {
					secondPictureUrl = secondModelList.get(1).getPicture_url();
					secondImageUrl = BitmapUtil.getThumbnailUrl(secondPictureUrl,
							optionsRight.width, optionsRight.height, 
							optionsRight.width);
					ImageLoader
							.getInstance().displayImage(FriendInviteActivity.this,
									rightPhoto, firstImageUrl, optionsRight, null);
					ImageLoader.getInstance().displayImage(FriendInviteActivity.this,
							leftPhoto, secondImageUrl,
							optionsLeft, null);
				}

				LogUtils.d("VelmefenActivity", "选中的图片 firstImageUrl:"
						+ firstPictureUrl + "secondUrl:"
						+ secondModelList.get(0).getPicture_url());
			}
		} else {
			ImageLoader
					.getInstance().displayImage(FriendInviteActivity.this, rightPhoto,
							"fail", optionsRight, null);
			ImageLoader.getInstance().displayImage(FriendInviteActivity.this,
					leftPhoto, "fail", optionsLeft, null);
		}
	}

	/**
	 * Tilts the two photo frames in opposite directions, +5 and -5 degrees, around the same pivot
	 * 50 dp across and 100 dp down from each frame's top-left corner.
	 */
	private void rotatePhotoLayouts() {
        int centerX = DeviceUtils.dip2px(activity, 50.0f);
        int centerY = DeviceUtils.dip2px(activity, 100.0f);
        ViewCompat.setPivotX(photoLeftLayout, centerX);
        ViewCompat.setPivotY(photoLeftLayout, centerY);
        ViewCompat.setRotation(photoLeftLayout, 5);
        photoLeftLayout.requestLayout();

        ViewCompat.setPivotX(photoRightLayout, centerX);
        ViewCompat.setPivotY(photoRightLayout, centerY);
        ViewCompat.setRotation(photoRightLayout, -5);
        photoRightLayout.requestLayout();
    }

	private void bindListeners() {
		photoContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.w("h5hhhhh", mFriendInviteController.getReviewUrl());
				// The preview page opens only when connected; otherwise a network-broken toast is
				// shown.
				if (NetWorkStatusUtil.isNetworkConnected(activity)) {
					WebViewActivity.enterActivity(activity,
							mFriendInviteController.getReviewUrl(), "邀请预览",
							false, false, false);

				} else {
					ToastUtils.showRes(activity, R.string.network_broken);
				}

			}
		});

		inviteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				TongJi.onEvent("qygl-yq");
				showShareDialog2();
			}
		});

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TongJi.onEvent("qygl-sf");
				// A tap on the last position, otherIdentity, invites. Roles with is_bind 0 also
				// invite. Roles with is_bind 1 open FriendManageActivity with the member list. Any
				// other is_bind value does nothing.
				if (position == identities.size() - 1) {
					showShareDialog2();
				} else if (identities.get(position).is_bind == 0) {
					showShareDialog2();
				} else if (identities.get(position).is_bind == 1) {
					FriendManageActivity.start(FriendInviteActivity.this,
							identities.get(position),
							(ArrayList<IdentityDO>) memberList);
				}
			}
		});
	}

	/**
	 * Each call replaces shareInfo and invitationDialog with new objects. When inviteUrl is null
	 * nothing is built, and showShareDialog2 then has no dialog to show.
	 */
	private void prepareShareInfo() {
		if (inviteUrl != null) {
			shareInfo = new ShareInfoDO();
			shareInfo.setTopTitle("分享");
			shareInfo.setTitle(String.format("邀请码：%s", inviteCode));
			shareInfo
					.setContent(String
							.format("我在柚宝宝时光上传了%s的照片，邀你一起见证宝贝的成长哦~",
									mFriendInviteController.getBabyNickname()));
			shareInfo.setFrom("柚宝宝时光");
			shareInfo.setUrl(inviteUrl);
			invitationDialog = new SendInvitationDialog(FriendInviteActivity.this,shareInfo,
					new ShareTypeChoseListener() {
						
						@Override
						public BaseShareInfo onChoose(ShareType type, BaseShareInfo baseShareInfo) {
							ShareInfoDO shareInfo = (ShareInfoDO) baseShareInfo;
							if(type!=ShareType.SMS){
								if(!StringToolUtils.isEmpty(firstPictureUrl)){
									shareInfo.setImageUrl(firstImageUrl);
								}else {
									shareInfo.setImageUrl("http://static.example/h5/img/new_baby_logo.png");
								}
							}else{
								shareInfo.setContent("我在柚宝宝时光上传了"+mFriendInviteController.getBabyNickname() +"的照片，邀你一起见证宝贝的成长哦~ 邀请码:"+ inviteCode+" "+inviteUrl);
							}
							return shareInfo;
						}
					});
		}
	}

	final void showShareDialog2() {

		// Does nothing when no dialog was built or it is already showing, so repeated taps do not
		// stack dialogs.
		if (invitationDialog != null && !invitationDialog.isShowing()) {
			SocialService.getInstance().prepare(activity).showShareDialog(invitationDialog);
		}

	}

	private void showInputDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title
		// bar
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT)); // Remove the dialog's
		// dark area
		// outside
		dialog.setContentView(R.layout.dialog_with_edittext); // Set the layout
		dialog.show(); // Show dialog
		inputEdit = (EditText) dialog.findViewById(R.id.et_content);
		okButton = (Button) dialog.findViewById(R.id.btn_ok);
		cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputText = inputEdit.getText().toString();
				// Empty input keeps the dialog open and shows a toast; non-empty text goes to
				// createIdentity and the dialog closes.
				if (inputText != null && !inputText.equals("")) {
					mFriendInviteController.createIdentity(inputText);
					dialog.dismiss();
				} else {
					ToastUtils.show(FriendInviteActivity.this, "请添加身份");
				}

			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 获取identitas索引
	 */
	private int indexOfIdentity(IdentityDO identity) {
		// Returns the last index whose identity_id matches, and 0 when nothing matches or the list
		// is empty, so callers must check the entry at that index. For example, ids [3, 7, 7] with
		// target 7 give 2.
		int position = 0;
		if (identities != null && identities.size() > 0) {
			for (int i = 0; i < identities.size(); i++) {
				if (identity.identity_id == identities.get(i).identity_id) {
					position = i;
				}
			}
		}
		return position;
	}

	private void updateIdentity(IdentityDO newIdentity, int position) {
		if (newIdentity != null) {
			for (int i = 0; i < identities.size(); i++) {
				if (position == identities.get(i).identity_id) {
					identities.get(i).setIdentity_id(newIdentity.identity_id);
					identities.get(i).setIdentity_name(
							newIdentity.identity_name);
					identities.get(i).setIdentity_avatar(
							newIdentity.identity_avatar);
					identities.get(i).setIs_bind(newIdentity.is_bind);
					identities.get(i).setNickname(newIdentity.nickname);
					identities.get(i).setPower(newIdentity.power);
					identities.get(i).setUser_id(newIdentity.user_id);
					identities.get(i).setView_times(newIdentity.view_times);
				}
			}
		}
	}

	// 邀请，创建身份Event
	public void onEventMainThread(
			FriendInviteController.FriendInviteEven friendInviteEven) {
		// The branches are exclusive: identity data takes priority over a single new identity, and
		// a single identity takes priority over an error message.
		if (friendInviteEven.msgModel != null && friendInviteEven.msgModel.identity_data !=null) {
			// An empty identity_data list leaves the current grid, including any default roles,
			// unchanged.
			if (friendInviteEven.msgModel.identity_data.size() > 0) {
				identities.clear();
				identities.addAll(friendInviteEven.msgModel.identity_data);
				// Re-appended after the server entries so "other" stays in the last grid cell.
				identities.add(otherIdentity);
				adapter.notifyDataSetChanged();
				if (friendInviteEven.identities != null) {
					memberList = friendInviteEven.identities;
				}
			}
		} else if (friendInviteEven.identity != null) {
			// 插入到“其他”之前
			identities.add(identities.size() - 1, friendInviteEven.identity);
			adapter.notifyDataSetChanged();
		} else if (friendInviteEven.errorMessage != null) {
			ToastUtils.show(FriendInviteActivity.this,
					friendInviteEven.errorMessage);
		}

		// Checked apart from the branches above, so any of these events can carry a code. A new
		// code updates the label and rebuilds the share dialog so its title and SMS text use it.
		if (friendInviteEven.inviteCode != null
				&& !friendInviteEven.inviteCode.equals("")) {
			inviteCode = friendInviteEven.inviteCode;
			inviteCodeText.setText("邀请码:" + inviteCode);
			prepareShareInfo();
		}
	}

	// 修改身份Event
	public void onEventMainThread(FriendManageEven friendManageEven) {
		// Ignored unless agreed. Status 3 removes or resets a role, 2 copies the new power, 5
		// reloads the list, and any other status does nothing.
		if (friendManageEven.agreed) {
			if (friendManageEven.status == 3)// 删除身份
			{
				if (friendManageEven.identity != null) {
					int position = indexOfIdentity(friendManageEven.identity);
					// Guards the index and the match because indexOfIdentity can fall back to 0.
					if (identities.size() > position
							&& identities.get(position).identity_id == friendManageEven.identity.identity_id) {
						// Entries with an id above 5 are removed from the grid; entries with an id
						// of 5 or less stay and are reset to unbound (is_bind 0).
						if (identities.get(position).identity_id > 5) {
							// 删除
							identities.remove(position);
						} else {
							// 还原
							identities.get(position).is_bind = 0;
						}

						adapter.notifyDataSetChanged();
					}

				}
			} else if (friendManageEven.status == 2)
			{
				// 修改权限
				if (friendManageEven.identity != null) {
					int position = indexOfIdentity(friendManageEven.identity);
					if (identities.size() > position) {
						identities.get(position).power = friendManageEven.identity.power;
					}
				}
			} else if(friendManageEven.status == 5){
				// Re-requests the family list from page 0, as loadInviteData does but without its
				// network check.
				mFriendInviteController.loadFriendInvite(0,MODE_FAMILY);
			}
		}

	}

	public void onEventMainThread(LoadAvatarEvent event) {

		// Only position 1 updates motherAvatar, which is drawn round at 32 dp (64 px at density
		// 2.0). A null avatarUrl is replaced by "fail", so loadImage is never given null.
		if (event.position == 1) {
			ImageLoadParams options = new ImageLoadParams();
			options.loadingDrawable = options.errorDrawable = R.drawable.apk_mother;
			options.height = options.width = (int) (32 * DeviceUtils
					.getDensity(FriendInviteActivity.this));
			options.round = true;
			if (event.avatarUrl == null) {
				ImageLoader.getInstance().loadImage(FriendInviteActivity.this, motherAvatar,
						"fail", options, null);
			} else {
				ImageLoader.getInstance().loadImage(FriendInviteActivity.this, motherAvatar,
						event.avatarUrl, options, null);
			}

		}

	}
	
}
