/*
 * Drives a paged mood-diary editor: a ViewPager of diary records, a panel of daily-event
 * checkboxes, an emoji panel, the soft keyboard, and a flow for adding up to three photos. At
 * startup it asks MoodController to query records for the intent's date, and the delivered
 * MoodRecordsEvent fills the adapter. From then on every edit works on the adapter's record at
 * currentPosition, which changes only when a page is selected or records arrive. On exit or on
 * opening all diaries, saveDiaryChanges compares the adapter's records with the controller's list,
 * queues changed images for upload and posts changed records. Keyboard show and hide reach
 * messageHandler, which keeps keyboardVisible and the bar visibility in step.
 */
package com.oblatia.pregnancy.ui.my.diary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.permission.PermissionsManager;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.OnAnalyzeListener;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.ResizeLayout;
import com.oblatia.framework.ui.views.ResizeLayout.OnKeyboardListener;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog.onDialogClickListener;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout.OnEmojiViewShowListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.MoodController;
import com.oblatia.pregnancy.data.CalendarRecordDO;
import com.oblatia.pregnancy.event.MoodRecordsEvent;
import com.oblatia.pregnancy.event.RecordUpdateDoneEvent;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.oblatia.pregnancy.ui.my.diary.MoodDiaryAdatper.OnDiaryChangeListener;
import com.oblatia.pregnancy.ui.my.diary.MoodDiaryAdatper.OnDiaryImgDeleteListener;
import com.oblatia.pregnancy.ui.my.diary.MoodDiaryAdatper.OnMoodEventLayoutListenr;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Serves as its own click listener for the toolbar icons and all sixteen event checkboxes, so
 * onClick separates CheckBox clicks from icon clicks.
 */
@SuppressLint("ResourceAsColor")
public class MooddiaryActivity extends PregnancyActivity implements OnClickListener {

    /**
     * Intent extra keys shared by enterActivity and readIntentArgs; both sides must use the same
     * constants.
     */
    private static final String MOOD_TYPE_EXTRA = "mood_type";
    private static final String MOOD_DATE_EXTRA = "mood_date";

    /**
     * Icon that emojiLayout toggles between emoji and keyboard; the keyboard visibility listener
     * also swaps its drawable.
     */
    private ImageView inputCheckIcon;
    private ViewPager viewPager;
    private MoodDiaryAdatper adapter;

    private ImageView deleteIcon, takePhotoIcon, closeKeyboardIcon, keyboardCheckIcon, keyboardIcon;
    private ResizeLayout keyboardResizeLayout;
    // 表情布局
    private EmojiLayout emojiLayout;
    private EditText editText;
    private CheckBox washCheckBox;
    private CheckBox bathCheckBox;
    private CheckBox lateNightCheckBox;
    private CheckBox contraceptiveCheckBox;
    private CheckBox folicAcidCheckBox;
    private CheckBox calciumCheckBox;
    private CheckBox sportCheckBox;
    private CheckBox hairPermCheckBox;
    private CheckBox fetalMovementCheckBox;
    private CheckBox prenatalCheckCheckBox;
    private CheckBox datingCheckBox;
    private CheckBox shoppingCheckBox;
    private CheckBox skincareCheckBox;
    private CheckBox makeupCheckBox;
    private CheckBox nailCheckBox;
    private CheckBox prenatalEducationCheckBox;

    /**
     * Kept in step with keyboardVisible and the emoji panel by messageHandler and onEmojiViewHide.
     */
    private View keyboardBar;// 点击EditText出现的横条
    @Inject
    MoodController moodController;

    /**
     * Index of the page being edited. Every record lookup (photos, checkboxes, delete, image
     * removal) uses it, so it must follow onPageSelected and MoodRecordsEvent.
     */
    private int currentPosition = 0;
    private int moodType = 1;
    private String moodDate;
    /**
     * Set only by handleExit. It tells saveDiaryChanges and the RecordUpdateDoneEvent handler to
     * finish the activity once saving is done, instead of only setting the result.
     */
    private boolean pendingFinish = false;

    private LinearLayout bottomLayout, moodEventLayout;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the caller may pass a non-Activity context. A null or empty
     * date is replaced with today in readIntentArgs.
     */
    public static void enterActivity(Context context, int moodType, String moodDate) {
        Intent intent = new Intent(context, MooddiaryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(MOOD_TYPE_EXTRA, moodType);
        intent.putExtra(MOOD_DATE_EXTRA, moodDate);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. readIntentArgs must set moodDate before initKeyboardVisibility
        // queries records for it, and initViews must create the adapter before any records can be
        // delivered into it.
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
        setContentView(R.layout.layout_mooddiary_new);

        readIntentArgs();
        initViews();
        initKeyboardVisibility();
    }

    private void readIntentArgs() {
        // A missing type extra falls back to 1. An empty or missing date becomes today's date as
        // formatted by DateUtils.formatDate.
        moodType = getIntent().getIntExtra(MOOD_TYPE_EXTRA, 1);
        moodDate = getIntent().getStringExtra(MOOD_DATE_EXTRA);

        if (TextUtils.isEmpty(moodDate)) {
            moodDate = DateUtils.formatDate(Calendar.getInstance());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so "diary_show_dialog"
        // broadcasts are handled only while this screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(dialogReceiver, new IntentFilter("diary_show_dialog"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialogReceiver);
        super.onPause();
    }

    private final BroadcastReceiver dialogReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The same local broadcast opens the photo flow as the take-photo icons: the one-time
            // notice first, then the permissions.
            String action = intent.getAction();
            if (action.equals("diary_show_dialog")) {
                showImageTipDialog();
            }
        }
    };

    /**
     * 提示用户这个日记图片仅限于存储的使用
     */
    final String hasShowDiaryInfoDialogKey = "has_show_diary_info_dialog";
    /**
     * Writes false under the key. After that, hasShowDiaryInfoDialog returns false and the image
     * notice is not shown again.
     */
    public void saveShowDiaryInfoDialog(){
        SharedPreferencesUtil.saveBoolean(QuavolixFramework.getContext(),hasShowDiaryInfoDialogKey,false);
    }
    /**
     * Returns true while the notice has not yet been acknowledged, because the default for a
     * missing key is true. The method name reads the other way round.
     */
    public boolean hasShowDiaryInfoDialog(){
        return SharedPreferencesUtil.getBoolean(QuavolixFramework.getContext(),hasShowDiaryInfoDialogKey,true);
    }
    /**
     * The flag is cleared before the dialog is shown. Closing the dialog any way other than OK
     * still suppresses it for later, and does not go on to the permission request.
     */
    private void showImageTipDialog(){
        if (hasShowDiaryInfoDialog()) {
            saveShowDiaryInfoDialog();
            XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(this, null, "您上传的图片仅用于个人信息存储");
            xiuAlertDialog.setButtonOkText("知道了");
            xiuAlertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    requestCameraPermission();
                }

                @Override
                public void onCancle() {

                }
            });
            xiuAlertDialog.showOneButton();
        }else{
            requestCameraPermission();
        }
    }
    private void requestCameraPermission() {
        // Camera and gallery permission is asked for before storage permission. A denial does
        // nothing, so the flow just stops.
        PermissionsManager.getInstance().requestPermissions(this, PermissionEnum.CAMERA_GALLERY.permission, new PermissionsResultAction() {

            @Override
            public void onGranted() {
               try{
                   // Closes the emoji and event panels so they do not stay open over the photo
                   // picker.
                   emojiLayout.hideEmojiView();
                   toggleMoodEventLayout(false);
                   CalendarRecordDO recordDO = adapter.getRecord(currentPosition);
                   String imgSet = recordDO.getDiaryImgSet();
                   // Counts images from the comma-separated set string. "a.jpg,b.jpg,c.jpg" splits
                   // into 3 parts and blocks picking with a toast. "a.jpg" has no comma, and an
                   // empty set is allowed too.
                   boolean prohibited = TextUtils.isEmpty(imgSet)?false:imgSet.contains(",")&&imgSet.split(",").length==3;
                   if (!prohibited){
                       requestStoragePermission();
                   }else {
                       ToastUtils.showToast(MooddiaryActivity.this,"最多只能添加三张图片哦~");
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }
            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    private void requestStoragePermission(){
        // Both read and write storage must already be held to skip the request. Otherwise
        // requestPermissions shows its rationale texts and asks for both together. A denial or a
        // rationale-dialog choice does nothing.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            selectPhotos();
        } else {
            requestPermissions("小禾助手想访问您的手机存储权限", "用来选择相册照片写作日记", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, true, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    selectPhotos();
                }

                @Override
                public void onDenied(String permission) {

                }
            }, new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancle() {

                }
            });
        }
    }
    private void selectPhotos(){
        AnalysisClickAgent.onEvent(getApplicationContext(), "xqrj-tjtp");
        // Stores the record being edited in a field because the picker's callbacks run later and
        // must write back to this same record.
        currentRecord = null;
        currentRecord = adapter.getRecord(currentPosition);
        if (currentRecord != null) {
            diaryImageNames.clear();
            // Reloads the existing image names from the record so that new names are appended
            // after them, not after a list left over from an earlier pick.
            diaryImageNames.addAll(currentRecord.convertDiaryImg2Set());
            // Limits the picker to the free slots out of three. One existing image gives 2, and
            // four or more give 0 thanks to Math.max.
            int canChooseCount = Math.max(3 - diaryImageNames.size(), 0);
            // Starts with an empty preselection list. The config carries the remaining count and
            // the account id, and the two strings are the album and camera rationale texts.
            PhotoActivity.enterActivity(getApplicationContext(), "用来选择相册照片写作日记", "用来拍摄照片写作日记", new ArrayList<PhotoModel>(), new PhotoConfig(canChooseCount, false, moodController.getAccountId(), "mooddiary"), new OnSelectPhotoListener() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onResultSelect(List<PhotoModel> photos) {

                    AnalysisClickAgent.onEvent(MooddiaryActivity.this, "rj-xcwc");
                    // Replaces the previous selection. onResultSelectCompressPath indexes into
                    // this list by position, so it must be filled first.
                    selectedPhotos.clear();
                    selectedPhotos.addAll(photos);
                }

                @Override
                public void onResultSelectCompressPath(List<String> compressPaths) {
                    if (compressPaths != null) {
                        try {
                            List<String> imageNames = new ArrayList<>();
                            for (int i = 0; i < compressPaths.size(); i++) {
                                String drawPath = compressPaths.get(i);
                                // Pairs the i-th compressed path with the i-th selected photo. If
                                // there are more paths than photos, get(i) throws and the
                                // exception is caught below, so the record is left unchanged.
                                selectedPhotos.get(i).compressPath = drawPath;
                                selectedPhotos.get(i).UrlThumbnail = drawPath;

                                File imgFile = new File(drawPath);
                                // Only the file name is kept in the diary image set.
                                // saveDiaryChanges later rebuilds the full path with
                                // ImageUploaderUtil.getImageFilePath.
                                String imageName = imgFile.getName();
                                imageNames.add(imageName);

                            }
                            diaryImageNames.addAll(imageNames);
                            // Re-encodes the combined name list into the record's set string, then
                            // pushes it to the adapter so the current page shows the new
                            // thumbnails.
                            currentRecord.setDiaryImgSet(currentRecord.convertDiaryImg2Str(diaryImageNames).toString());
                            adapter.setRecordImages(currentPosition, currentRecord.getDiaryImgSet());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, new OnAnalyzeListener() {
                @Override
                public void onAnalyze(int index) {
                    // Index 0 is the album and 1 the camera; this is used only for analytics
                    // events.
                    if (index == 0) {//相册
                        AnalysisClickAgent.onEvent(getApplicationContext(), "rj-xc");
                    } else if (index == 1) {//拍照
                        AnalysisClickAgent.onEvent(getApplicationContext(), "rj-pz");
                    }
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Empties the controller's record list, which saveDiaryChanges uses as the original
            // for comparison, so a later screen does not start from these records.
            if (moodController.getRecords() != null) {
                moodController.getRecords().clear();
            }
            if (adapter != null) {
                adapter = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the screen is no longer visible.
        DeviceUtils.hideKeyboard(this);
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.mood_diary);// 日记
        titleBarCommon.setRightText("所有日记");
        titleBarCommon.setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the keyboard is up, it is hidden first and handleExit runs 100 ms later,
                // giving the layout time to settle before saving and finishing.
                if (keyboardVisible) {
                    DeviceUtils.hideKeyboard(MooddiaryActivity.this);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            handleExit();
                        }
                    }, 100);
                } else {
                    handleExit();
                }
            }
        });
        titleBarCommon.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard, emoji and event panels, then saves. pendingFinish is not
                // set, so saving does not finish this screen before the records list opens.
                if (keyboardVisible) {
                    DeviceUtils.hideKeyboard(MooddiaryActivity.this);
                }
                emojiLayout.hideEmojiView();
                toggleMoodEventLayout(false);
                AnalysisClickAgent.onEvent(getApplicationContext(), "rj-qbjl");
                saveDiaryChanges();
                MyRecordsActivity.enterActivity(MooddiaryActivity.this);
            }
        });
    }

    private ImageButton hideEventButton;


    private void initViews() {
        setupTitleBar();
        // Views used by initEmojiLayout (emojiLayout, keyboardResizeLayout, inputCheckIcon,
        // keyboardBar) are looked up before it runs. The adapter is created before bindListeners
        // attaches its callbacks.
        keyboardBar = findViewById(R.id.mooddiary_keboard_bar_fl);
        inputCheckIcon = (ImageView) findViewById(R.id.mooddiary_inputCheck_iv);
        keyboardCheckIcon = (ImageView) findViewById(R.id.mooddiary_keboardcheck_iv);
        takePhotoIcon = (ImageView) findViewById(R.id.mooddiary_takephoto_iv);
        closeKeyboardIcon = (ImageView) findViewById(R.id.mooddiary_close_keyboard_iv);

        hideEventButton = (ImageButton) findViewById(R.id.ib_hide_mood_event);
        bottomLayout = (LinearLayout) findViewById(R.id.linearBottom);
        moodEventLayout = (LinearLayout) findViewById(R.id.ll_mood_event);

        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        // Turns off custom expressions in the emoji panel.
        emojiLayout.setShowCustomExpression(false);

        keyboardResizeLayout = (ResizeLayout) findViewById(R.id.rootContainer);
        keyboardIcon = (ImageView) findViewById(R.id.mooddiary_keboard_iv);

        initEmojiLayout();
        bindCheckBoxes();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        deleteIcon = (ImageView) findViewById(R.id.mooddiary_del_b_iv);
        adapter = new MoodDiaryAdatper(MooddiaryActivity.this);
        this.viewPager.setAdapter(adapter);
        bindListeners();

    }

    private void bindListeners() {
        this.findViewById(R.id.mooddiary_todo_iv).setOnClickListener(this);
        this.findViewById(R.id.mooddiary_todo_b_iv).setOnClickListener(this);
        this.findViewById(R.id.mooddiary_takephoto_b_iv).setOnClickListener(this);
        keyboardCheckIcon.setOnClickListener(this);

        takePhotoIcon.setOnClickListener(this);
        closeKeyboardIcon.setOnClickListener(this);
        hideEventButton.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);

        // Removes the image at imgIndex from the current record, then refreshes the page with the
        // record's updated set string.
        this.adapter.setImgDeleteListener(new OnDiaryImgDeleteListener() {

            @Override
            public void onImageDelete(int imgIndex) {
                CalendarRecordDO recordDO = adapter.getRecord(currentPosition);
                recordDO.reduceDiaryImage(imgIndex);
                adapter.setRecordImages(currentPosition, recordDO.getDiaryImgSet());
            }
        });

        this.adapter.setMoodEventListener(new OnMoodEventLayoutListenr() {

            @Override
            public void onMoodEventClick() {
                // Updates the checkboxes from the current record before showing the panel, so it
                // never shows another page's flags.
                refreshCheckBoxes(currentPosition);
                toggleMoodEventLayout(moodEventLayout.getVisibility() != View.VISIBLE);
            }

            @Override
            public void onMoodEventDismiss() {

            }
        });

        this.adapter.setDiaryChangeListener(new OnDiaryChangeListener() {

            @Override
            public void onDiaryChanged(boolean hasDiary) {
                // Uses the active delete icon when the current page has diary content, and the
                // disabled one otherwise. confirmDeleteDiary makes its own hasMoodDiary check.
                deleteIcon.setImageResource(hasDiary
                        ? R.drawable.mooddiary_del_selector
                        : R.drawable.all_comment_btn_delete_dis);
            }
        });
        this.viewPager.addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int pageIndex) {
                // Records the new page before anything else, because every later lookup uses
                // currentPosition. It then closes the keyboard and the panels, which belonged to
                // the previous page.
                currentPosition = pageIndex;
                if (keyboardVisible) {
                    DeviceUtils.hideKeyboard(MooddiaryActivity.this);
                }
                emojiLayout.hideEmojiView();
                toggleMoodEventLayout(false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        this.deleteIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "xqrj-sc");
                confirmDeleteDiary();
            }
        });
    }

    /**
     * True while the soft keyboard is believed to be showing. Written by messageHandler and by the
     * keyboard-check click, and read before hiding the keyboard or animating panels.
     */
    private boolean keyboardVisible;

    private void initKeyboardVisibility() {
        // The result arrives later as a MoodRecordsEvent, which fills the adapter and chooses the
        // page.
        moodController.queryMoodRecords(moodDate);
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Hides the bottom toolbar while typing and switches the input icon. On hide, only
                // the icon changes; the bottom toolbar comes back through messageHandler.
                if (visible) {
                    bottomLayout.setVisibility(View.GONE);
                    inputCheckIcon.setImageResource(R.drawable.emoji_button_selector);
                } else {
                    inputCheckIcon.setImageResource(R.drawable.keyboard_button_selector);
                }
                if (adapter != null) {
                    // Guarded because onDestroy sets adapter to null while this listener may still
                    // fire.
                    adapter.updateEditLayout(viewPager.getCurrentItem(), visible);
                }

            }
        });

    }

    /**
     * For a record with no memo, no images, no events and a mood value of -1, focuses the editor
     * and opens the keyboard so the user can start writing. Then it syncs the checkboxes and event
     * views with the record.
     */
    private void refreshCurrentRecord() {
        try {
            CalendarRecordDO record = adapter.getRecord(currentPosition);
            String content = record.getMemo();
            String imgSet = record.getDiaryImgSet();
            boolean hasEvent = record.hasEventNew();
            boolean hasMood = record.getMoodByType(record.getMoodType()) != -1;
            if (StringUtils.isEmpty(content) && StringUtils.isEmpty(imgSet)
                    && !hasEvent && !hasMood && adapter.getCurrentView() != null) {
                focusEditText();
                DeviceUtils.showKeyboard(this, editText);
            }
            refreshCheckBoxes(currentPosition);
            adapter.refreshEvents(adapter.getCurrentView(), currentPosition, record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEmojiLayout() {
        // 表情布局
        emojiLayout.setActivity(this);
        emojiLayout.setOnEmojiViewShowListener(new OnEmojiViewShowListener() {
            @Override
            public void onEmojiViewShow() {
                try {
                    // Reads the EditText from the current page each time the panel opens, so emoji
                    // input goes to the visible page. The extra bottom padding keeps the text
                    // above the panel.
                    editText = (EditText) adapter.getCurrentView().findViewById(R.id.edit_id);
                    emojiLayout.setEtContent(editText);
                    editText.setPadding(MooddiaryActivity.this.getResources().getDimensionPixelSize(R.dimen.space_s), 0, MooddiaryActivity.this
                            .getResources().getDimensionPixelSize(R.dimen.space_s),
                            MooddiaryActivity.this.getResources().getDimensionPixelSize(R.dimen.emoji_layout_height));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmojiViewHide() {
                try {
                    // Keeps the keyboard bar while the keyboard is still up, and restores the
                    // normal bottom padding. If the panel is hidden before it was ever shown,
                    // editText may be null and the exception is caught.
                    if (!keyboardVisible) {
                        keyboardBar.setVisibility(View.GONE);
                    }
                    editText.setPadding(MooddiaryActivity.this.getResources().getDimensionPixelSize(R.dimen.space_s), 0, MooddiaryActivity.this
                            .getResources().getDimensionPixelSize(R.dimen.space_s),
                            MooddiaryActivity.this.getResources().getDimensionPixelSize(R.dimen.space_xxl));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        emojiLayout.setIbEmojiKeyboard(inputCheckIcon);
        keyboardResizeLayout.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardHide() {
                // Acts only when the device confirms the keyboard is really hidden, then posts
                // message 0 after 50 ms. A show posts message 1 at once.
                if (DeviceUtils.isKeyboardHidden(getApplicationContext())) {
                    messageHandler.sendEmptyMessageDelayed(0, 50);
                }
            }

            @Override
            public void onKeyboardShow() {
                messageHandler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onClick(View clickedView) {
        int viewId = clickedView.getId();
        // Checked before the id switch because all sixteen checkboxes share this listener. Their
        // ids are handled by saveCheckBoxState, not by the switch.
        if (clickedView instanceof CheckBox) {
            saveCheckBoxState(currentPosition, clickedView.getId(), ((CheckBox) clickedView).isChecked());
            AnalysisClickAgent.onEvent(getApplicationContext(), "xqrj-sx");
        } else {

            switch (viewId) {
                case R.id.mooddiary_todo_b_iv:
                case R.id.mooddiary_todo_iv:
                    AnalysisClickAgent.onEvent(this, "rj-sx");//待办
                    // Refreshes the checkboxes from the current record before toggling the event
                    // panel open or closed.
                    refreshCheckBoxes(currentPosition);
                    if (moodEventLayout.getVisibility() == View.VISIBLE) {
                        toggleMoodEventLayout(false);
                    } else {
                        toggleMoodEventLayout(true);
                    }
                    break;
                case R.id.mooddiary_keboardcheck_iv:
                    // Sets keyboardVisible right away instead of waiting for messageHandler, so
                    // the event panel below is hidden without its animation.
                    focusEditText();
                    DeviceUtils.showKeyboard(this, editText);
                    keyboardVisible = true;
                    toggleMoodEventLayout(false);
                    break;
                case R.id.mooddiary_close_keyboard_iv:
                    if (keyboardVisible) {
                        DeviceUtils.hideKeyboard(this);
                    }
                    emojiLayout.hideEmojiView();
                    break;
                case R.id.ib_hide_mood_event:
                    AnalysisClickAgent.onEvent(getApplicationContext(), "xqrj-xq");
                    toggleMoodEventLayout(false);
                    break;
                case R.id.mooddiary_keboard_iv:
                    toggleMoodEventLayout(false);
                    break;
                case R.id.mooddiary_takephoto_b_iv:
                case R.id.mooddiary_takephoto_iv:
                    // Both take-photo icons start the same flow as the broadcast: the notice, then
                    // the permissions, then the picker.
                    showImageTipDialog();
                    break;
            }
        }
    }

    private void focusEditText() {
        // Throws if the adapter has no current page view. Callers either check for one first or
        // catch exceptions.
        editText = (EditText) adapter.getCurrentView().findViewById(R.id.edit_id);
        editText.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it goes through handleExit so changes are saved first.
        handleExit();
    }

    private void handleExit() {
        try {
            // With no adapter there is nothing to save, so the result is set and the activity
            // finishes at once.
            if (adapter == null) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Marks the exit as pending. Finishing happens in saveDiaryChanges when nothing
                // changed, or later on RecordUpdateDoneEvent after records are posted.
                pendingFinish = true;
                saveDiaryChanges();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveDiaryChanges() {
        try {
            if (adapter == null) {
                setResult(RESULT_OK);
            } else {
                List<CalendarRecordDO> changedRecords = new ArrayList<>();
                // 判断是否有修改 用于上传到七牛
                List<CalendarRecordDO> upLoadQiNiuRecords = new ArrayList<>();
                // Compares by index, so both lists must hold the same days in the same order. If
                // the sizes differ, nothing is posted or uploaded and only the no-change path
                // below runs.
                List<CalendarRecordDO> originalList = moodController.getRecords();
                List<CalendarRecordDO> tempOriginalList = adapter.records;
                if (tempOriginalList.size() == originalList.size()) {
                    for (int i = 0; i < originalList.size(); ++i) {
                        CalendarRecordDO temp = tempOriginalList.get(i);
                        CalendarRecordDO src = originalList.get(i);
                        // Changes to the diary content and changes to the image set string are
                        // checked separately. A record can land in one list, both lists or
                        // neither.
                        if (!temp.isDiaryEqual(src)) {
                            changedRecords.add(temp);
                        }
                       if(!StringUtil.isEqual(temp.getDiaryImgSet(),src.getDiaryImgSet())){
                           upLoadQiNiuRecords.add(temp);
                       }
                    }
                }
                List<UnUploadPicModel> unUploadPicList = new ArrayList<>();
                // Queues every image of a changed record, not only the new ones. If "a.jpg"
                // becomes "a.jpg,b.jpg", both names are queued, each with the full path built from
                // its name.
                for(int i=0;i<upLoadQiNiuRecords.size();i++){
                    CalendarRecordDO recordDO = upLoadQiNiuRecords.get(i);
                    List<String> set = recordDO.convertDiaryImg2Set();
                    if(set != null){
                        for(String imagePath:set){
                            UnUploadPicModel picModel = new UnUploadPicModel();
                            picModel.strFileName = imagePath;
                            picModel.strFilePathName = ImageUploaderUtil.getImageFilePath(PregnancyApp.getContext(), imagePath);//组装的一个完整的路径
                            unUploadPicList.add(picModel);
                        }
                    }
                }

                if(unUploadPicList.size()>0){
                    moodController.uploadPics(unUploadPicList);
                }


                // Posting is asynchronous; setResult and the pending finish then happen in the
                // RecordUpdateDoneEvent handler. With no changes they happen right here.
                if (changedRecords.size() > 0) {
                    moodController.postRecords(changedRecords);
                } else {
                    setResult(RESULT_OK);
                    if (pendingFinish) {
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmDeleteDiary() {
        try {
            if (adapter != null) {
                // Asks for confirmation only when the current record has diary content; otherwise
                // the click does nothing. The wording depends on whether the record's date is
                // today.
                final CalendarRecordDO record = adapter.getRecord(currentPosition);
                if (record.hasMoodDiary()) {
                    boolean isToday = isSameDay(record.getMCalendar(), Calendar
                            .getInstance());
                    String msg = isToday ? "确定要删除这篇心情日记吗？" : "确定要删除当天的心情日志吗？";
                    final XiuAlertDialog dialog = new XiuAlertDialog(MooddiaryActivity.this, "提示", msg);
                    dialog.setOnClickListener(new onDialogClickListener() {

                        @Override
                        public void onOk() {
                            dialog.dismiss();
                            // Clears the record only in the adapter. The deletion reaches the
                            // server on the next saveDiaryChanges, as a changed record.
                            adapter.clearRecord(currentPosition);
                        }

                        @Override
                        public void onCancle() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setButtonCancleText("取消");
                    dialog.setButtonOkText("删除");
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On back, closes an open emoji panel and consumes the key, so super.onKeyUp does not go
        // on to the back action and leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (emojiLayout.hideEmojiView()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    private void bindCheckBoxes() {
        // Each checkbox is found by its layout id and sent to this activity's onClick.
        // saveCheckBoxState must contain a case for every id bound here.
        washCheckBox = (CheckBox) findViewById(R.id.checkXitou);
        bathCheckBox = (CheckBox) findViewById(R.id.checkXizao);
        lateNightCheckBox = (CheckBox) findViewById(R.id.checkAoye);
        contraceptiveCheckBox = (CheckBox) findViewById(R.id.checkBiyunyao);
        folicAcidCheckBox = (CheckBox) findViewById(R.id.checkYesuan);
        calciumCheckBox = (CheckBox) findViewById(R.id.checkGaipian);
        sportCheckBox = (CheckBox) findViewById(R.id.checkSport);
        hairPermCheckBox = (CheckBox) findViewById(R.id.checkMeifa);
        fetalMovementCheckBox = (CheckBox) findViewById(R.id.checkTaidong);
        datingCheckBox = (CheckBox) findViewById(R.id.checkDating);
        prenatalCheckCheckBox = (CheckBox) findViewById(R.id.checkChanjian);
        shoppingCheckBox = (CheckBox) findViewById(R.id.checkShopping);
        skincareCheckBox = (CheckBox) findViewById(R.id.checkSkincare);
        makeupCheckBox = (CheckBox) findViewById(R.id.checkMakeup);
        nailCheckBox = (CheckBox) findViewById(R.id.checkMeijia);
        prenatalEducationCheckBox = (CheckBox) findViewById(R.id.checkTaijiao);

        washCheckBox.setOnClickListener(this);
        bathCheckBox.setOnClickListener(this);
        lateNightCheckBox.setOnClickListener(this);
        contraceptiveCheckBox.setOnClickListener(this);
        folicAcidCheckBox.setOnClickListener(this);
        calciumCheckBox.setOnClickListener(this);
        sportCheckBox.setOnClickListener(this);
        hairPermCheckBox.setOnClickListener(this);
        fetalMovementCheckBox.setOnClickListener(this);
        prenatalCheckCheckBox.setOnClickListener(this);
        datingCheckBox.setOnClickListener(this);
        shoppingCheckBox.setOnClickListener(this);
        skincareCheckBox.setOnClickListener(this);
        makeupCheckBox.setOnClickListener(this);
        nailCheckBox.setOnClickListener(this);
        prenatalEducationCheckBox.setOnClickListener(this);
    }

    /**
     * Sets each checkbox from the matching flag on the record at pageIndex, then chooses which
     * ones are shown. The wash, bath, late-night, shopping, skincare and makeup boxes never change
     * visibility here, so they keep their layout setting.
     */
    private void refreshCheckBoxes(int pageIndex) {
        try {
            CalendarRecordDO record = adapter.getRecord(pageIndex);
            washCheckBox.setChecked(record.getWash());
            bathCheckBox.setChecked(record.getXizao());
            lateNightCheckBox.setChecked(record.getStayLate());
            contraceptiveCheckBox.setChecked(record.getContraception());
            calciumCheckBox.setChecked(record.getCa());
            sportCheckBox.setChecked(record.getSport());
            folicAcidCheckBox.setChecked(record.getFAT());
            hairPermCheckBox.setChecked(record.getMeifa());
            fetalMovementCheckBox.setChecked(record.getTaidong());
            prenatalCheckCheckBox.setChecked(record.getPrenatalDiagnosis());
            datingCheckBox.setChecked(record.getDating());
            shoppingCheckBox.setChecked(record.getShopping());
            skincareCheckBox.setChecked(record.getSkinCare());
            makeupCheckBox.setChecked(record.getMakeup());
            nailCheckBox.setChecked(record.getMeijia());
            prenatalEducationCheckBox.setChecked(record.getTaijiao());
            // A pregnancy record shows the sport, fetal-movement, prenatal-check and
            // prenatal-education boxes and hides the other six that are switched.
            if (record.isPregnancy()) {
                folicAcidCheckBox.setVisibility(View.GONE);
                contraceptiveCheckBox.setVisibility(View.GONE);
                hairPermCheckBox.setVisibility(View.GONE);
                datingCheckBox.setVisibility(View.GONE);
                nailCheckBox.setVisibility(View.GONE);
                calciumCheckBox.setVisibility(View.GONE);
                sportCheckBox.setVisibility(View.VISIBLE);
                fetalMovementCheckBox.setVisibility(View.VISIBLE);
                prenatalCheckCheckBox.setVisibility(View.VISIBLE);
                prenatalEducationCheckBox.setVisibility(View.VISIBLE);
            } else {
                // For other records the account mode decides. Mode 2 shows folic acid in place of
                // contraceptive. Mode 1 and every other mode show contraceptive, hair, dating and
                // nail.
                switch (moodController.getAccountMode()) {
                    case 1:
                        if (record.isPregnancy()) {
                            folicAcidCheckBox.setVisibility(View.GONE);
                            contraceptiveCheckBox.setVisibility(View.GONE);
                            hairPermCheckBox.setVisibility(View.GONE);
                            datingCheckBox.setVisibility(View.GONE);
                            nailCheckBox.setVisibility(View.GONE);
                            calciumCheckBox.setVisibility(View.GONE);
                            sportCheckBox.setVisibility(View.VISIBLE);
                            fetalMovementCheckBox.setVisibility(View.VISIBLE);
                            prenatalCheckCheckBox.setVisibility(View.VISIBLE);
                            prenatalEducationCheckBox.setVisibility(View.VISIBLE);
                        } else {
                            folicAcidCheckBox.setVisibility(View.GONE);
                            calciumCheckBox.setVisibility(View.GONE);
                            sportCheckBox.setVisibility(View.GONE);
                            fetalMovementCheckBox.setVisibility(View.GONE);
                            prenatalCheckCheckBox.setVisibility(View.GONE);
                            prenatalEducationCheckBox.setVisibility(View.GONE);
                            contraceptiveCheckBox.setVisibility(View.VISIBLE);
                            hairPermCheckBox.setVisibility(View.VISIBLE);
                            datingCheckBox.setVisibility(View.VISIBLE);
                            nailCheckBox.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        contraceptiveCheckBox.setVisibility(View.GONE);
                        calciumCheckBox.setVisibility(View.GONE);
                        sportCheckBox.setVisibility(View.GONE);
                        fetalMovementCheckBox.setVisibility(View.GONE);
                        prenatalCheckCheckBox.setVisibility(View.GONE);
                        prenatalEducationCheckBox.setVisibility(View.GONE);
                        hairPermCheckBox.setVisibility(View.VISIBLE);
                        folicAcidCheckBox.setVisibility(View.VISIBLE);
                        datingCheckBox.setVisibility(View.VISIBLE);
                        nailCheckBox.setVisibility(View.VISIBLE);
                        break;
                    default:
                        folicAcidCheckBox.setVisibility(View.GONE);
                        calciumCheckBox.setVisibility(View.GONE);
                        sportCheckBox.setVisibility(View.GONE);
                        fetalMovementCheckBox.setVisibility(View.GONE);
                        prenatalCheckCheckBox.setVisibility(View.GONE);
                        prenatalEducationCheckBox.setVisibility(View.GONE);
                        contraceptiveCheckBox.setVisibility(View.VISIBLE);
                        hairPermCheckBox.setVisibility(View.VISIBLE);
                        datingCheckBox.setVisibility(View.VISIBLE);
                        nailCheckBox.setVisibility(View.VISIBLE);
                }
            }
            // Lets the adapter update the current page's event button from the same record.
            adapter.updateEventButton(adapter.getCurrentView(), record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one flag to the record at position, using the clicked id. It shows the event's label
     * as a toast only when checking, not when unchecking. It returns true when the id matched a
     * known checkbox, and false without refreshing when it did not.
     */
    private boolean saveCheckBoxState(int position, int viewId, boolean isChecked) {
        String tips = "";
        CalendarRecordDO record = adapter.getRecord(position);
        switch (viewId) {
            case R.id.checkXitou:
                tips = "洗头";
                record.setWash(isChecked);
                break;
            case R.id.checkXizao:
                tips = "洗澡";
                record.setXizao(isChecked);
                break;
            case R.id.checkAoye:
                tips = "熬夜";
                record.setStayLate(isChecked);
                break;
            case R.id.checkBiyunyao:
                tips = "避孕药";
                record.setContraception(isChecked);
                break;
            case R.id.checkYesuan:
                tips = "叶酸";
                record.setFAT(isChecked);
                break;
            case R.id.checkGaipian:
                tips = "补钙";
                record.setCa(isChecked);
                break;
            case R.id.checkSport:
                tips = "运动";
                record.setSport(isChecked);
                break;
            case R.id.checkMeifa:
                tips = "美发";
                record.setMeifa(isChecked);
                break;
            case R.id.checkTaidong:
                tips = "胎动";
                record.setTaidong(isChecked);
                break;
            case R.id.checkDating:
                tips = "约会";
                record.setDating(isChecked);
                break;
            case R.id.checkChanjian:
                tips = "产检";
                record.setPrenatalDiagnosis(isChecked);
                break;
            case R.id.checkShopping:
                tips = "购物";
                record.setShopping(isChecked);
                break;
            case R.id.checkSkincare:
                tips = "护肤";
                record.setSkinCare(isChecked);
                break;
            case R.id.checkMakeup:
                tips = "化妆";
                record.setMakeup(isChecked);
                break;
            case R.id.checkMeijia:
                tips = "美甲";
                record.setMeijia(isChecked);
                break;
            case R.id.checkTaijiao:
                tips = "胎教";
                record.setTaijiao(isChecked);
                break;
        }
        if (!TextUtils.isEmpty(tips)) {
            if (isChecked) {
                ToastUtils.showToast(this, tips);
            }
            // Redraws the current page's event summary so the change shows at once. It is saved
            // later with the other diary changes.
            adapter.refreshEvents(adapter.getCurrentView(), position, record);
            return true;
        }
        return false;
    }

    /**
     * Opening does nothing if the panel is already visible. If the keyboard is up, it is hidden
     * first and the show animation waits 50 ms so the two do not overlap. Closing while the
     * keyboard is up hides the panel at once, without animation.
     */
    private void toggleMoodEventLayout(boolean display) {
        if (display) {
            if (moodEventLayout.getVisibility() != View.VISIBLE) {
                if (keyboardVisible) {
                    DeviceUtils.hideKeyboard(this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateLayout(moodEventLayout, true);
                        }
                    }, 50);
                } else {
                    animateLayout(moodEventLayout, true);
                }
                emojiLayout.hideEmojiView();
            }
        } else {
            if (moodEventLayout.getVisibility() == View.VISIBLE) {
                if (keyboardVisible) {
                    moodEventLayout.setVisibility(View.GONE);
                } else {
                    animateLayout(moodEventLayout, false);
                }
            }
        }
    }

    /**
     * Showing sets VISIBLE before the animation starts. Hiding keeps the layout VISIBLE until the
     * hide animation ends, so a toggle during that time still sees it as visible.
     */
    private void animateLayout(final LinearLayout layout, final boolean display) {
        if (display) {
            layout.setVisibility(View.VISIBLE);
            layout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popshow_anim));
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim);
            animation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layout.setVisibility(View.GONE);
                }
            });
            layout.startAnimation(animation);
        }
    }

    // 0: 键盘收起, 1: 键盘弹出
    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {

        // Message 0 means the keyboard has hidden, and message 1 means it has appeared. Any
        // exception, such as a null adapter after onDestroy, is printed and dropped.
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        keyboardVisible = false;
                        // The bottom toolbar comes back only if the adapter is not edit-locked.
                        // The keyboard bar stays if the emoji panel is still showing.
                        if (!adapter.isEditLocked()) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                        if (!emojiLayout.isEmojiViewShowing()) {
                            keyboardBar.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        keyboardVisible = true;
                        bottomLayout.setVisibility(View.GONE);
                        // The take-photo icon stays visible only while the current page has fewer
                        // than three images: 2 keeps it, 3 hides it.
                        takePhotoIcon.setVisibility(adapter
                                .getImageCount(viewPager.getCurrentItem()) < 3
                                ? View.VISIBLE : View.GONE);
                        keyboardBar.setVisibility(View.VISIBLE);
                        emojiLayout.hideEmojiView();
                        toggleMoodEventLayout(false);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * A null record list is ignored. Otherwise it loads the records, jumps without animation to
     * the controller's selected index, and runs the empty-record check on that page.
     */
    public void onEventMainThread(MoodRecordsEvent event) {
        if (event.records != null) {
            List<CalendarRecordDO> result = event.records;
            adapter.setRecords(result);
            currentPosition = moodController.getSelectedIndex();
            viewPager.setCurrentItem(currentPosition, false);
            refreshCurrentRecord();
        }
    }

    /**
     * Runs when posting is done. It finishes the screen only if the save was started by
     * handleExit.
     */
    public void onEventMainThread(RecordUpdateDoneEvent event) {
        setResult(RESULT_OK);
        if (pendingFinish) {
            finish();
        }
    }
    /**
     * 判断两个日期是否为同一天
     */
    private boolean isSameDay(Calendar first, Calendar second) {
        // Compares only the year, month and day fields, so two times on the same date at different
        // hours match. A null argument or an exception gives false.
        try {
            if (first != null && second != null) {
                return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                        && first.get(Calendar.MONTH) == second.get(Calendar.MONTH)
                        && first.get(Calendar.DAY_OF_MONTH) == second
                        .get(Calendar.DAY_OF_MONTH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Set by selectPhotos and read later by the picker callbacks.
     */
    private CalendarRecordDO currentRecord;
    private final String logTag = MooddiaryActivity.class.getSimpleName();
    /**
     * Filled by the picker's selection callback and indexed by position in the compressed-path
     * callback.
     */
    private final List<PhotoModel> selectedPhotos = new ArrayList<>();
    /**
     * Working list of image file names for currentRecord: the existing ones plus any newly picked
     * ones, re-encoded into the record's set string.
     */
    private final List<String> diaryImageNames = new ArrayList<>();
}
