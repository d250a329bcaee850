/*
 * Screen where the user enters a baby's nickname, birthday and gender and submits them. onCreate
 * finds the views, pre-fills them from the controller's own baby record, shows a progress dialog
 * and asks the controller for the baby list. The finish button checks the network, the three
 * fields and the name length, copies the inputs into the pending fields and posts them through the
 * controller. Results come back as EventBus events handled on the main thread. A successful post
 * makes the controller create and activate the baby, whose CreateBabyAlbumEvent opens the photo
 * tab and closes this screen. The birthday picker, gender picker and submit all read and write
 * pendingGender.
 */
package com.velmefen.baby.ui.main.quickset;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.app.API;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.common.data.EncryptDO;
import com.velmefen.baby.event.CreateBabyAlbumEvent;
import com.velmefen.baby.event.DataSaveCompleteEvent;
import com.velmefen.baby.event.PostBabyInfoSuccessEvent;
import com.velmefen.baby.event.UpdateBabyInfoEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisFragment;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.widget.BabyDateDialog;
import com.velmefen.baby.ui.widget.GenderDialog;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

public class QuickSetActivity extends BabyActivity {
    /**
     * Passed as the message tag when the baby list is requested.
     */
    public static String ACTION = "QuickSetActivity";

	@Inject
	QuickSetController quickSetController;

	/**
	 * Filled from the launch extra; when true, a successful album creation also posts a sticky
	 * request to show the publish dialog.
	 */
	@ActivityExtra("QUICKSET_NEED_JUMP_PUBLISH")
	boolean needJumpPublish = false;
	@ActivityExtra("QUICKSET_NEED_JUMP_PUBLISH_VIDEO")
	boolean needJumpPublishVideo = false;

	private ImageView birthdayIcon;// 出生日期的小图标
	private ImageView genderIcon;// 性别的小图标

	private EditText nicknameEdit;// 昵称输入框
	private EditText birthdayEdit;// 出生日期输入框

	private EditText genderEdit;// 性别输入框
	private TextView finishText;// 完成按钮

	/**
	 * Formats a picked birthday as a four-digit year, then a two-digit month and day, joined by
	 * hyphens.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Gender code: 1 male, 2 female, 3 unknown, 0 unset. It is seeded from the stored record,
	 * changed by the gender picker, and recomputed from the gender text on submit.
	 */
	private int pendingGender;
	private String pendingNickname;
	private String pendingBirthday;

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_set);
		initViews();
		initData();
		setClickListeners();
        // The cancel listener does nothing.
        PhoneProgressDialog.show(this, "", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        quickSetController.requestBabyListWithMessage(6, ACTION);
	}

	/**
	 * Must run after initViews, because fillBabyInfo writes into the edit fields that initViews
	 * looks up.
	 */
	protected void initData() {
		fillBabyInfo();
		this.context = QuickSetActivity.this;
		setEditorListeners();
	}

	private void fillBabyInfo() {
		BabyInfoDO bido = quickSetController.getOwnBabyInfoDO2();
		if (null != bido) {
			String nickname = bido.getNickname();
			// A birthday timestamp of 0 means none is set, so the field is left empty instead of
			// showing a formatted value.
			String birthday = bido.getBabyBirthday() == 0 ? "" : bido.getBirthday();
			int gender = bido.getGender();
			// Seeded so the gender picker opens on the stored choice, and so the birthday picker
			// knows whether to open the gender picker next.
			pendingGender = gender;
			nicknameEdit
					.setText(StringUtils.isEmpty(nickname) ? "" : nickname);
			birthdayEdit.setText(StringUtils.isEmpty(birthday) ? ""
					: birthday);
			// 性别: 1 男, 3 或 0 未知, 其他 女
			genderEdit.setText(gender == 3
					|| gender == 0 ? "未知" : (gender == 1 ? "男"
					: "女"));
		}
	}

    /**
     * 设置编辑监听器
     */
    private void setEditorListeners() {
        // The "next" key on the nickname opens the birthday picker and consumes the action; any
        // other action returns false and keeps its default handling.
        nicknameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    handled = true;
                    showBirthdayPicker();
                }
                return handled;
            }
        });
        birthdayEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The same chaining applies here: "next" on the birthday opens the gender picker.
                if (actionId == EditorInfo.IME_ACTION_NEXT ) {
                    handled = true;
                    showGenderPicker();
                }
                return handled;
            }
        });
    }

	protected void initViews() {
        titleBarCommon.setTitle(R.string.time_aixs_quick_set );
		birthdayEdit = (EditText) findViewById(R.id.tv_birthday);
		genderEdit = (EditText) findViewById(R.id.tv_gender);
		finishText = (TextView) findViewById(R.id.tv_finish);
		nicknameEdit = (EditText) findViewById(R.id.et_baby_nickname);
		birthdayIcon = (ImageView) findViewById(R.id.imgBirday);
		genderIcon = (ImageView) findViewById(R.id.imgGender);
		// The keyboard request is queued on the view to run 300 ms later.
		nicknameEdit.postDelayed(new Runnable() { // 延时自动弹出输入法
			public void run() {
				DeviceUtils.showKeyboard(QuickSetActivity.this, nicknameEdit);
			}
		}, 300);
	}

	protected void setClickListeners() {
        titleBarCommon.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		nicknameEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                TongJi.onEvent(quickSetController. getAnalysisParam("kssd-bbxm",false));
			}
		});
		birthdayIcon.setOnClickListener(new View.OnClickListener() { // 出生日期的小图标点击事件
			public void onClick(View v) {
				showBirthdayPicker();
                TongJi.onEvent(quickSetController. getAnalysisParam("kssd-bbsr",false));
			}
		});
		genderIcon.setOnClickListener(new View.OnClickListener() { // 性别的小图标点击事件
			public void onClick(View v) {
                showGenderPicker();
			}
		});
		finishText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                TongJi.onEvent(quickSetController. getAnalysisParam("kssd-wc",false));
				// The checks run in order: network first, then all three fields. The nickname must
				// not be blank (whitespace only fails), while birthday and gender only need to be
				// non-empty.
				if(  !NetWorkStatusUtils.isNetworkAvailable(BabyApplication.getContext()) ){
					ToastUtils.showResource( context, R.string.network_broken);
   				}
				else if ( !StringUtils.isBlank(nicknameEdit.getText().toString()) // 如果姓名,生日,性别已经填满
						&& !StringUtils.isEmpty(birthdayEdit.getText().toString())
						&& !StringUtils.isEmpty(genderEdit.getText().toString())) {
					int baby_name_len = StringUtils.getLength(nicknameEdit.getText().toString());
					// A name longer than 16, as StringUtils.getLength counts it, is rejected with
					// a toast and nothing is sent.
					if ( baby_name_len > 16 ) {
						ToastUtils.showResource( context , R.string.toast_name_too_long);
					}
					else{
						// Must come before the setters below, which copy the pending fields into
						// the controller's record in place.
						collectBabyInfo();
						BabyInfoDO bido = quickSetController.getOwnBabyInfoDO2();
						bido.setNickname(pendingNickname);
						bido.setBirthday(pendingBirthday);
						bido.setGender(pendingGender);
                        PhoneProgressDialog.show(QuickSetActivity.this, getString(R.string.submitting), new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
						// A positive id means an existing record: it is sent with its avatar under
						// POST_MULTI_BABY_DATA. Otherwise an empty avatar and the current id are
						// sent under PUT_MULTI_BABY_DATA.
						if (bido.getId() > 0) {// 修改宝宝信息
							quickSetController.postBabyInfoByAvatar(bido.getAvatar(), pendingNickname,
									pendingBirthday, pendingGender, bido.getId(),API.POST_MULTI_BABY_DATA);
                        } else {// 保存宝宝信息
							quickSetController.postBabyInfoByAvatar("", pendingNickname,
									pendingBirthday, pendingGender, bido.getId(),API.PUT_MULTI_BABY_DATA);
						}
					}
				} else {
					ToastUtils.showResource( context, R.string.toast_please_fill_baby_info);
				}
			}
		});
	}

	private void showBirthdayPicker() {
		Calendar calendar = null;
		// 初始化日期对话框为系统日期或编辑框中的日期
		if (!(StringUtils.isEmpty(birthdayEdit.getText().toString()))) {
			// The picker opens on the date already in the field, or on today when the field is
			// empty.
			calendar = CalendarUtil.parseCalendar(birthdayEdit.getText().toString());

		} else {
			calendar = Calendar.getInstance();
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added for the dialog; the month - 1 inside onDateSet
		// reverses this.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		BabyDateDialog dialog = new BabyDateDialog(QuickSetActivity.this, year,
				month, day, R.string.set_up_baby_birthday,false) {
			@Override
			public void onDateSet(boolean confirm, int year, int month, int day) {
				if (confirm) {
					Calendar birth = (Calendar) Calendar.getInstance().clone();
					birth.set(year, month - 1, day);
					// Per the inline note, a negative result means the date is later than today;
					// the field is then left unchanged.
					int compareResult = DateUtils.compareDays(birth, Calendar.getInstance());// 判断是否比当前日期晚
					if (compareResult < 0) {
						ToastUtils.show( QuickSetActivity.this ,  "不能选择未来的日子哦~" );
					} else {
						birthdayEdit.setText(dateFormat.format(birth.getTime()));
						// After a valid date, the gender picker opens on its own only when no
						// gender code is set yet.
						if( pendingGender == 0 ){
							showGenderPicker();
						}
					}
				}
			}
		};
		dialog.show();
	}

	private void showGenderPicker() {
		GenderDialog dialog = new GenderDialog(QuickSetActivity.this);
        // The dialog is pre-selected with the current gender code and the controller's role mode.
        dialog.setGenderData(pendingGender, quickSetController.getRoleMode2());
        dialog.setOnDialogClickListener(new GenderDialog.OnDialogClickListener() {
            @Override
            public void onSelected(int gender) {
                // Code 3 shows 未知, 1 shows 男 and any other code shows 女. The analytics event name
                // is chosen by the same mapping.
                genderEdit.setText(gender== 3 ? "未知" : (gender== 1 ? "男" : "女"));
                TongJi.onEvent(quickSetController. getAnalysisParam(gender== 3 ? "kssd-bbxbwz" : (gender== 1 ? "kssd-bbxbn" : "kssd-bbxbnv"),false));
                pendingGender = gender;
            }
        });
        dialog.show();
	}

	/**
	 * 收集用户输入的宝宝信息
	 */
	private void collectBabyInfo() {
		pendingNickname = nicknameEdit.getText().toString();
		pendingBirthday = birthdayEdit.getText().toString();
		// The gender text, not the stored code, decides what is sent. For example, a stored code
		// of 5 displays as 女 and is submitted as 2; text that matches none of the three labels
		// gives 0.
		if (genderEdit.getText().toString().equals("男")) {
			pendingGender = 1;
		} else if (genderEdit.getText().toString().equals("女")) {
			pendingGender = 2;
		} else if (genderEdit.getText().toString().equals("未知")) {
			pendingGender = 3;
		} else {
			pendingGender = 0;
		}
	}

	/**
	 * On success with baby data, the user id is stamped, the baby is created and activated with op
	 * 1, registration is marked finished and the reminder is scheduled. Any message in the result
	 * is shown as a toast, and exceptions while reading it are ignored.
	 */
	public void onEventMainThread(PostBabyInfoSuccessEvent event) {
		PhoneProgressDialog.dismiss(this);
		if (event.success && event.babyInfo != null) {
            event.babyInfo.setUser_id(quickSetController.getUserId2());
            quickSetController.createBabyWithAlbumEvent(event.babyInfo, 1);
            markRegisterFinished();
            FileStoreProxy.saveBoolean("register_finished", true);
            quickSetController.getUploadPrivilege2();
		}
		if (event.result != null && event.result.getResult() != null) {
			try {
				EncryptDO encryptDO = event.result.getResult();
				if (encryptDO != null) {
					ToastUtils.show(this, encryptDO.message);
				}
			} catch (Exception e) {
			}
		}
	}

	public void onEventMainThread(UpdateBabyInfoEvent event) {
		PhoneProgressDialog.dismiss(this);
	}

	/**
	 * Sets the jump_welcome flag, clears virtual_token and tells subscribers that data saving has
	 * completed.
	 */
	private void markRegisterFinished() {
		FileStoreProxy.saveBoolean("jump_welcome",true);
		FileStoreProxy.saveString("virtual_token", "");
		EventBus.getDefault().post(new DataSaveCompleteEvent());
	}

	public void onEventMainThread(CreateBabyAlbumEvent event) {
		if (event.success) {
            // Opens the photo tab with the rest of the activity stack cleared above it.
            quickSetController.getPregnancyStub().startPhotoTabAndClearTop();
            if (needJumpPublish) {// 是否需要跳转到发布
				// Posted sticky so that a subscriber which registers later still receives it.
				EventBus.getDefault().postSticky(new TimeAxisFragment.ShowChooseMediaDlg()); // 显示发布框
			}
			finish();
		} else {
			LogUtils.e("上传宝宝信息失败");
		}
	}

    /**
     * Starts the screen with no extras, so both jump flags stay false.
     */
    public static void enterActivity(Context context) {
        Intent intent = new Intent(context, QuickSetActivity.class);
        context.startActivity(intent);
    }
}
