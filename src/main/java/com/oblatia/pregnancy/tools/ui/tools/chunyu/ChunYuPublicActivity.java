/*
 * Collects a paid question for an online consultation: question text of up to 500 characters, up
 * to 8 picked photos, a sex and a birthday. All of these are mirrored into a ChunYuPublicCacheDO
 * draft, which is restored in onCreate and handed to the controller in onPause. onCreate wires the
 * views, restores the draft and requests hospital types, and the form is revealed only when that
 * reply arrives as an event. Submitting checks the app login, the content and the birthday, then
 * the consultation login, then opens the pay dialog. From there the check request, sign request,
 * payment and question-id polling each run when the previous step's result reaches one of the
 * onEventMainThread overloads.
 */
package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.utils.PermissionsDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.XiuProgressDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskOrderDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalTypeDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuPublicCacheDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.chunyu.ChunYuPublicControlller;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuLoginEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPayAskIdEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPayPayResultEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPaySignEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPublicEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPublicHospitalEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPublicImgUpFailEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线问诊-提问页面
 */
public class ChunYuPublicActivity extends PregnancyToolBaseActivity {

    /**
     * Every network request in this screen goes through the controller, as do draft persistence
     * and login checks; replies come back as events handled by the onEventMainThread methods
     * below.
     */
    @Inject
    ChunYuPublicControlller controller;
    ScrollView scrollView;
    EditText commentEdit;
    TextView promptView;
    GridViewEx imageGrid;
    ChunyuPublicImageAdapter imageAdapter;
    TextView commitButton;
    /**
     * The draft may be null until the first edit or pick, so every method that writes a field
     * creates it lazily first; onPause hands it to saveCache even while it is still null.
     */
    ChunYuPublicCacheDO cacheData;
    /**
     * Holds the last keyboard state seen by layoutListener, so each show or hide transition is
     * acted on once even though the layout callback fires repeatedly.
     */
    boolean keyboardVisible;//键盘是否显示可见的
    TextView protocolView;
    LoadingView loadingView;
    XiuProgressDialog progressDialog;
    /**
     * Set only by a hospital event with at least two entries; the whole list goes to
     * ChunYuPayDialog, while only the first two entries feed the price label.
     */
    List<ChunYuHospitalDO> hospitals;
    TextView priceView;
    /**
     * Set from a successful check result and reused by every poll request that asks for the
     * question id after payment.
     */
    String orderId;
    private XiuProgressDialog uploadDialog;
    /**
     * The index is the stored sex value, so 0 shows 女 and 1 shows 男; setSex indexes the array
     * directly, which means a stored value must be 0 or 1.
     */
    public static final String[] GENDER_ARRAY = new String[]{"女", "男"};
    RelativeLayout sexLayout;
    RelativeLayout birthLayout;
    TextView sexView;
    TextView birthView;
    /**
     * Caps the number of photos; the adapter receives it, and openPhotoPicker subtracts the
     * current count from it to get how many more may be picked.
     */
    public final int MAX_IMAGE_SIZE = 8;
    /**
     * restoreDraft truncates to the same limit with a literal 500, so the two values have to
     * change together.
     */
    public final int MAX_COUNT = 500;//最大输入字数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews must run before restoreDraft because setSex and setBirthday
        // write to the views, and restoreDraft must run before setupImageGrid because the photo
        // restore reads cacheData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chunyu_public);
        titleBarCommon.setTitle(R.string.chunyu_doc_title);
        initViews();
        restoreDraft();
        setupImageGrid();
        bindListeners();
        loadHospitals();
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        commentEdit = (EditText) findViewById(R.id.ediComment);
        promptView = (TextView) findViewById(R.id.tvPrompt);
        imageGrid = (GridViewEx) findViewById(R.id.gridviewEx);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        commitButton = (TextView) findViewById(R.id.tvCommitAsk);
        protocolView = (TextView) findViewById(R.id.tvProtocol);
        priceView = (TextView) findViewById(R.id.tvPrice);
        sexLayout = (RelativeLayout) findViewById(R.id.rlSelecteSex);
        birthLayout = (RelativeLayout) findViewById(R.id.rlSelecteBirth);
        sexView = (TextView) findViewById(R.id.tvUserSex);
        birthView = (TextView) findViewById(R.id.tvUserBirth);
        // The decor view's global layout listener runs on every layout pass; it is how keyboard
        // show and hide are detected, since the window sends no direct keyboard callback.
        getWindow().getDecorView().getViewTreeObserver().
                addOnGlobalLayoutListener(layoutListener);
    }

    private void restoreDraft() {
        // Focus is requested half a second after creation, and the soft keyboard is raised only
        // when the network is available.
        commentEdit.postDelayed(new Runnable() {

            @Override
            public void run() {
                commentEdit.requestFocus();
                // 获取EditText的焦点，并显示出软键盘。
                if (NetWorkStatusUtils.isNetworkAvailable(ChunYuPublicActivity.this)) {
                    DeviceUtils.showSoftInput(ChunYuPublicActivity.this, commentEdit);
                }
            }

        }, 500);
        //加载数据
        cacheData = controller.getCache();
        if (cacheData != null) {
            if (!TextUtils.isEmpty(cacheData.getAskContent())) {
                // A stored draft longer than the limit is cut to its first 500 characters (for
                // example 520 become 500) before it is shown, so restored text obeys the same
                // limit the TextWatcher enforces.
                if (cacheData.getAskContent().length() > 500) {
                    cacheData.setAskContent(cacheData.getAskContent().substring(0, 500));
                }
                commentEdit.setText(cacheData.getAskContent());
                // Moves the cursor to the end of the restored text rather than leaving it at the
                // start.
                commentEdit.setSelection(cacheData.getAskContent().length());//光标放到输入数据的尾部
            }
            setSex(cacheData.getSex());
            // setBirthday ignores 0, so a draft without a birthday leaves the birthday view
            // untouched.
            setBirthday(cacheData.getBirthday());
        }
    }

    private void setupImageGrid() {
        //恢复缓存中已选的图片
        if (cacheData != null && cacheData.getImageList() != null) {
            if (cacheData.getImageList().size() > 0) {
                for (PhotoModel photoModel : cacheData.getImageList()) {
                    selectedPhotos.add(photoModel);
                }
            }
        }

        // Runs before the adapter is created, so the prompt already matches the restored photo
        // count on first display.
        updatePromptVisibility();
        // The adapter shares selectedPhotos rather than holding its own list, so each change to
        // the list is followed by notifyDataSetChanged.
        imageAdapter = new ChunyuPublicImageAdapter(this, selectedPhotos, MAX_IMAGE_SIZE);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Camera and gallery permission is requested on every tap, and the tap is handled
                // only inside onGranted.
                requestPermissions(ChunYuPublicActivity.this, PermissionEnum.CAMERA_GALLERY.permission,
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                // The cell at index size(), one past the last photo, opens the
                                // picker; with 3 photos, tapping position 3 picks more while
                                // positions 0 to 2 open the preview.
                                if (position == selectedPhotos.size()) {
                                    openPhotoPicker();
                                } else {
                                    previewImage(position);
                                }
                            }

                            @Override
                            public void onDenied(String permission) {
                                // On denial, a toast is shown and then a dialog listing only the
                                // permission that was refused.
                                ToastUtils.showToastById(ChunYuPublicActivity.this, R.string.camera_permission);
                                ArrayList<String> Permissions = new ArrayList<String>();
                                Permissions.add(permission);
                                PermissionsDialogUtil.showPermissionsDialog(ChunYuPublicActivity.this, Permissions);
                            }
                        });
            }
        });
    }

    private void bindListeners() {
        // Tapping the loading view retries the hospital request, for example after the no-network
        // or no-data state.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadHospitals();
            }
        });
        commentEdit.setOnTouchListener(new View.OnTouchListener() {// 解决scrollview中嵌套EditText导致scrollview无法滚动的问题

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing ScrollView from taking over the gesture so the EditText can
                // scroll its own text; returning false lets the EditText still handle the touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        commentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // When trimInputToMaxLength returns true, the too-long toast is shown with
                    // MAX_COUNT filled into the message.
                    if (controller.trimInputToMaxLength(commentEdit, MAX_COUNT)) {
                        ToastUtils.showToast(ChunYuPublicActivity.this, getString(R.string.chunyu_editor_too_long, MAX_COUNT));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cacheData == null) {
                    cacheData = new ChunYuPublicCacheDO();
                }
                // Every change is copied into the draft, so onPause and submitAsk see the current
                // text without reading the view again.
                cacheData.setAskContent(commentEdit.getText().toString());
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitAsk();
            }
        });
        protocolView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The agreement address is built by concatenating a fixed base, the app id and a
                // fixed suffix, and the page opens in a web view that shows the page's own title.
                String url = StringUtils.concat("https://agreement.example/0", BeanManager.getInstance().getApp_id(), "/agreement");
                WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url).withUseWebTitle(true).withIgnoreNight(true).withRefresh(false).build();
                WebViewActivity.enterActivity(context, webViewParams);
            }
        });
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An analytics click event is logged before the sex picker opens; the birthday
                // layout does the same with its own event key.
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(),"zjzx-xb");
                showSexPicker();
            }
        });
        birthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(),"zjzx-csrq");
                showBirthPicker();
            }
        });
    }

    private void showBirthPicker() {
        // The selectable range runs from 1 January 1900 to now, and now is also the initial
        // selection.
        final Calendar currCal = Calendar.getInstance();
        final Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.YEAR, 1900);
        startCal.set(Calendar.MONTH, 0);
        startCal.set(Calendar.DAY_OF_MONTH, 1);
        WheelTimeSelected wheelManager = new WheelTimeSelected(startCal, currCal, getString(R.string.chunyu_user_birth), currCal);
        // The change listener is deliberately empty; only the value confirmed in the dialog
        // callback is used.
        ThreeWheelModel timeModel = wheelManager.bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {
            @Override
            public void onDateChanged(int year, int month, int day) {

            }
        });

        final ThreeWheelDialog dialog = new ThreeWheelDialog(this, timeModel);
        dialog.setCallBackListener(new WheelCallBackValueListener() {
            @Override
            public void onCallBack(String... values) {
                // The wheel returns year, month and day as strings, and the month is treated as
                // 1-based: "2000", "3", "15" becomes Calendar month 2, which is 15 March 2000.
                int year = Integer.valueOf(values[0]);
                int month = Integer.valueOf(values[1]);
                int day = Integer.valueOf(values[2]);
                Calendar calendar = Calendar.getInstance();
                // Hours, minutes, seconds and milliseconds are zeroed, so the stored value is
                // local midnight of the chosen day.
                calendar.set(year, month - 1, day, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                setBirthday(calendar.getTimeInMillis());
            }
        });
        dialog.show();

    }

    private void setBirthday(long birthday) {
        // 0 means no birthday; submitAsk likewise rejects any value that is zero or below.
        if (birthday != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(birthday);
            String birthString = DateUtils.formatDate(calendar);
            birthView.setText(birthString);
            if (cacheData == null) {
                cacheData = new ChunYuPublicCacheDO();
            }
            cacheData.setBirthday(birthday);
        }
    }

    private void showSexPicker() {
        OneWheelModel oneWheelModel = new OneWheelModel();
        oneWheelModel.setTitle(getString(R.string.chunyu_user_sex));
        oneWheelModel.setValues(GENDER_ARRAY);
        // The picker always opens on index 0, not on the sex already held in the draft.
        oneWheelModel.setSelectedPosition(0);
        OneWheelDialog dialog = new OneWheelDialog(this, oneWheelModel);
        dialog.setCallBackListener(new WheelCallBackListener() {
            @Override
            public void onCallBack(Integer... position) {
                // The wheel position is stored as the sex value, so it doubles as the index into
                // GENDER_ARRAY.
                int sex = position[0];
                setSex(sex);
            }
        });
        dialog.show();

    }

    public void setSex(int sex) {
        sexView.setText(GENDER_ARRAY[sex]);
        if (cacheData == null) {
            cacheData = new ChunYuPublicCacheDO();
        }
        cacheData.setSex(sex);
    }

    /**
     * 更新提示
     */
    private void updatePromptVisibility() {
        // The prompt is shown only while no photos are picked, and it is shifted right by one grid
        // cell plus one margin so it sits beside the first cell of the four-column grid.
        if (selectedPhotos.size() == 0) {
            //一行只有4个图片,微调下
            int leftMargin = DeviceUtils.dp2px(this, 15);
            int spacingWidth = DeviceUtils.dp2px(this, 2);
            // For example, at density 3 on a 1080 px screen, the margin is 45 px and the spacing
            // is 6 px, so the cell is (1080 - 135 - 12) / 4 = 233 px and the prompt's left margin
            // is 278 px.
            int cellWidth = (DeviceUtils.getScreenWidth(this) - leftMargin * 3 - spacingWidth * 2) / 4;
            ((RelativeLayout.LayoutParams) promptView.getLayoutParams()).setMargins(cellWidth + leftMargin, 0, 0, 0);
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }
    }

    /**
     * 触摸其他的时候,关闭输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only touch-down is checked: if an EditText has focus and the touch falls outside it, the
        // keyboard is hidden; if focus is elsewhere, it is hidden unconditionally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                if (!calcViewScreenLocation(v).contains(event.getX(), event.getY()))
                    DeviceUtils.hideSoftInput(this, v);
            } else {
                DeviceUtils.hideSoftInput(this);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 计算指定的 View 在屏幕中的坐标。
     */
    public static RectF calcViewScreenLocation(View view) {

        // Converts the view's screen position and size into a screen-space rectangle running from
        // its top-left corner to the corner offset by its width and height.
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        int w = view.getWidth();
        return new RectF(location[0], location[1], location[0] + w, location[1] + view.getHeight());
    }


    //所有已经选好的图片
    List<PhotoModel> selectedPhotos = new ArrayList<>();

    /**
     * 打开图片选择,准备上传图片
     */
    private void openPhotoPicker() {
        // Computed once per picker launch; with 3 photos already picked, both the photo activity
        // and the alternate action allow 5 more.
        final int remaining = MAX_IMAGE_SIZE - selectedPhotos.size();
        final OnSelectPhotoListener listener = new OnSelectPhotoListener() {
            // Collects the models from onResultSelect so that the compressed paths delivered later
            // can be matched to them by index.
            List<PhotoModel> selectedList = new ArrayList<>();

            @Override
            public void onCancel() {
                // On cancel, the shared PhotoController selection is cleared.
                PhotoController.getInstance(ChunYuPublicActivity.this).clearSelection();
            }

            @Override
            public void onResultSelect(List<PhotoModel> listSelect) {
                if (listSelect == null || listSelect.size() == 0)
                    return;
                selectedList.addAll(listSelect);
            }

            @Override
            public void onResultSelectCompressPath(List<String> ListSelectPath ) {
                if (ListSelectPath == null || ListSelectPath.size() == 0)
                    return;
                // The compressed path at index i is written into selectedList entry i as both
                // thumbnail and compress path, which relies on both lists having the same order
                // and length.
                for(int i = 0; i < ListSelectPath.size(); i++) {
                    String path = ListSelectPath.get(i);
                    selectedList.get(i).UrlThumbnail = path;
                    selectedList.get(i).compressPath = path;
                }
                // New photos are appended, then the prompt, grid and draft are refreshed in that
                // order.
                selectedPhotos.addAll(selectedList);
                updatePromptVisibility();
                imageAdapter.notifyDataSetChanged();
                saveImageList();
            }
        };

        PhotoConfig config = new PhotoConfig(remaining, false, controller.getUserId());
        config.actionText = "从手机相册选择";
        config.showCamera = false;
        // The action button routes through the tool dock's select-and-upload flow with the same
        // cap and the same listener, so its results arrive in the callbacks above.
        config.actionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoController.getInstance(ChunYuPublicActivity.this).setMaxSelectCount(remaining);
                PregnancyToolDock.enterToolActivity.startSelectAndUploadPic(
                        ChunYuPublicActivity.this, false, remaining, listener);
            }
        };
        // The picker starts with an empty preselection; earlier photos are tracked only in
        // selectedPhotos.
        PhotoActivity.enterActivity(this, new ArrayList<PhotoModel>(), config, listener);
    }

    private void saveImageList() {
        if (cacheData == null) {
            cacheData = new ChunYuPublicCacheDO();
        }
        cacheData.setImageList(selectedPhotos);
    }

    /**
     * 预览图片,可单独删除
     *
     * @param position
     */
    private void previewImage(final int position) {
        // Each preview entry takes the photo's Url field and is marked as not local.
        ArrayList<PreviewImageModel> photoModels = new ArrayList<>();
        for (int index = 0; index < selectedPhotos.size(); index++) {
            PreviewImageModel model = new PreviewImageModel();
            model.isLocal = false;
            model.url = selectedPhotos.get(index).Url;
            photoModels.add(model);
        }
        PreviewImageActivity.enterActivity(this, false, false,
                2, photoModels, position,
                new PreviewImageActivity.OnOperationListener() {

                    @Override
                    public void onDelete(int position) {
                        // The deleted index comes from the preview screen and is removed from
                        // selectedPhotos, then the prompt, grid and draft are refreshed so all
                        // three match.
                        selectedPhotos.remove(position);
                        //刷新数据
                        updatePromptVisibility();
                        imageAdapter.notifyDataSetChanged();
                        saveImageList();//更新数据
                    }
                });
    }

    /**
     * 加载医院信息
     */
    private void loadHospitals() {
        // 设置无网提示语
        if (NetWorkStatusUtils.isNetworkAvailable(this)) {
            // The form stays hidden while loading and is revealed only by the hospital event;
            // without a network, the no-data status is shown with a no-internet message instead.
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            scrollView.setVisibility(View.GONE);
            controller.getHospitalTypes();
        } else {
            loadingView.setContent(LoadingView.STATUS_NODATA, R.string.no_internet_for_loading);
            scrollView.setVisibility(View.GONE);
        }
    }

    private void submitAsk() {
        //需要判断登陆
        if (!controller.isLogined()) {
            ToastUtils.showToastById(this, R.string.chunyu_no_longin);
            controller.jumpToLogin(this, false);
            return;
        }
        // The draft is still null when nothing was typed, restored or picked, so it is created
        // here and filled from the edit box.
        if (cacheData == null) {
            cacheData = new ChunYuPublicCacheDO();
            cacheData.setAskContent(commentEdit.getText().toString());
        }
        // An empty question and a whitespace-only question get different toasts; otherwise the
        // trimmed text replaces the draft content before the later checks run.
        if (TextUtils.isEmpty(cacheData.getAskContent())) {
            ToastUtils.showToastById(this, R.string.chunyu_ask_no_content);
        } else if (TextUtils.isEmpty(cacheData.getAskContent().trim())) {
            ToastUtils.showToastById(this, R.string.chunyu_ask_content_false);
        } else {
            cacheData.setAskContent(cacheData.getAskContent().trim());
            // The length check applies after trimming, so "  hello  " counts as 5 characters and
            // is rejected; the trimmed text stays in the draft either way.
            if (cacheData.getAskContent() != null && cacheData.getAskContent().length() < 10) {
                ToastUtils.showToastById(ChunYuPublicActivity.this, R.string.chunyu_ask_more_10_word);
            }else if (cacheData.getBirthday() <= 0){
                ToastUtils.showToastById(this, R.string.chunyu_need_birthday);
            }
            else {
                //判断在线问诊校验及登陆结果
                boolean isChunyuLogin = controller.getChunyuLoginState();
                if (isChunyuLogin) {
                    showPayDialog();
                } else {
                    //登陆给对话框
                    progressDialog = new XiuProgressDialog(this);
                    progressDialog.setTip("正在提交，请稍等...");
                    progressDialog.show();
                    // The token passed here is the one the ChunYuLoginEvent handler compares, so
                    // only this screen's login replies are acted on.
                    controller.requestChunYuLogin("ChunYuPublicActivity");
                }

            }
        }
    }

    private void showPayDialog() {
        // A hospital chosen earlier in the draft is preselected in the pay dialog.
        String choiceHospitalId = null;
        //如果已选择医院,传入选择的医院
        if (cacheData != null && !TextUtils.isEmpty(cacheData.getChoiceHospitalId())) {
            choiceHospitalId = cacheData.getChoiceHospitalId();
        }
        ChunYuPayDialog dialog = new ChunYuPayDialog(ChunYuPublicActivity.this, hospitals, choiceHospitalId);
        dialog.setOnPayClickListener(new ChunYuPayDialog.PayDialogClickListener() {
            @Override
            public void onPayClick(String choiceHospitalId, int payCanal) {
                if (cacheData == null) {
                    cacheData = new ChunYuPublicCacheDO();
                }
                // The chosen hospital and pay channel go into the draft before it is sent; the
                // channel is read back from it for the sign and payment calls.
                cacheData.setChoiceHospitalId(choiceHospitalId);
                cacheData.setPayCanal(payCanal);
                // The upload dialog appears only when this image condition holds, and it is
                // dismissed by either the ChunYuPublicEvent or the ChunYuPublicImgUpFailEvent
                // handler.
                if (cacheData.getImageUrlList() != null && cacheData.getImageList().size() > 0) {
                    showUploadDialog();
                }
                // The whole draft is sent for checking; the reply arrives as a ChunYuPublicEvent
                // carrying the order id and payment id.
                controller.postCheckAsk(cacheData);
            }
        });
        dialog.show();
    }

    /*********************************软键盘探测开始***********************************************/
    /**
     * 键盘显示状态监听
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            // The keyboard state is recomputed on each layout pass, and the cursor of the comment
            // box is toggled only when the state flips while that box has focus.
            boolean isShow = isKeyboardShown(getWindow().getDecorView());
            View focusView = getCurrentFocus();
            if (isShow) {
                // 键盘显示
                if (!keyboardVisible) {
                    // 实际键盘执行显示/隐藏的时候会触发这个方法两次，只响应一次就好
                    keyboardVisible = true;
                    if (commentEdit != null && focusView != null && focusView.getId() == commentEdit.getId()) {
                        commentEdit.setCursorVisible(true);
                    }
                }
            } else {
                // 键盘隐藏
                if (keyboardVisible) {
                    // 实际键盘执行显示/隐藏的时候会触发这个方法两次，只响应一次就好
                    keyboardVisible = false;
                    if (commentEdit != null && focusView != null && focusView.getId() == commentEdit.getId()) {
                        commentEdit.setCursorVisible(false);
                    }
                }
            }
        }
    };

    /**
     * 判断键盘是否正在显示
     *
     * @param rootView 最外层布局，需要调用方法.getDecorView()
     * @return 键盘是否显示
     */
    public static boolean isKeyboardShown(View rootView) {
        // The keyboard counts as shown when the visible frame's bottom sits more than 100 dp above
        // the decor view's bottom.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // At density 3 the threshold is 300 px; a decor bottom of 2340 with a visible bottom of
        // 1500 gives a difference of 840, so the keyboard counts as shown.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /***************
     * 支付
     *****************/
    private void requestPayment(String pspId) {
        // A blank payment id stops the flow here without any toast.
        if (!TextUtils.isEmpty(pspId)) {
            controller.requestPaySign(pspId, cacheData.getPayCanal());
        }
    }


    private void showUploadDialog() {
        uploadDialog = new XiuProgressDialog(this);
        uploadDialog.setTip(getString(R.string.chunyu_problem_uploading_img));
        // Made non-cancelable so the user cannot dismiss it while the check and upload request is
        // still pending.
        uploadDialog.setCancelable(false);
        uploadDialog.show();
    }

    private void dismissUploadDialog() {
        // uploadDialog exists only if images were being sent, so the event handlers must tolerate
        // null.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }

    /**
     * A failed image upload ends the upload dialog and reports the failure; the question is not
     * resubmitted.
     */
    public void onEventMainThread(ChunYuPublicImgUpFailEvent event) {
        dismissUploadDialog();
        ToastUtils.showToast(this, getString(R.string.chunyu_problem_img_upload_fail));
    }

    public void onEventMainThread(ChunYuPublicHospitalEvent event) {
        ChunYuHospitalTypeDO hospitalTypeList = event.hospitalType;
        // Fewer than two hospital types count as no data; the form stays hidden, and tapping the
        // loading view retries.
        if (hospitalTypeList == null || hospitalTypeList.getData() == null || hospitalTypeList.getData().size() < 2) {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
            scrollView.setVisibility(View.GONE);
        } else {
            hospitals = hospitalTypeList.getData();
            if (hospitals != null && hospitals.size() >= 2) {
                // The price label shows the cheaper of the first two entries divided by 100 with
                // two decimals; prices 1990 and 2990 display as 19.90.
                int listmin = hospitals.get(1).getPrice() < hospitals.get(0).getPrice() ? hospitals.get(1).getPrice() : hospitals.get(0).getPrice();
                priceView.setText(String.format("%.2f", (float) listmin / 100));
            }
            loadingView.setStatus(0);
            scrollView.setVisibility(View.VISIBLE);
        }

    }

    public void onEventMainThread(ChunYuLoginEvent event) {
        // Replies whose token does not match this screen are ignored entirely.
        if ("ChunYuPublicActivity".equals(event.loginToken)) {
            if (event.result != null) {
                // The progress dialog is dismissed and cleared only when a result is present.
                if(progressDialog!=null){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // Success needs error 0 and an existing draft; the login state is then recorded,
                // so later submits skip the login step.
                if (event.result.getError() == 0 && cacheData != null) {
                    controller.setChunyuLoginState();
                    showPayDialog();//登陆成功弹pay
                } else {
                    ToastUtils.showToast(this, event.result.getError_msg());
                }
            } else {
                ToastUtils.showToastById(this, R.string.again_look);
            }
        }
    }

    public void onEventMainThread(ChunYuPublicEvent event) {
        // The upload dialog is closed whatever the outcome; on code 0, the order id is kept for
        // polling and the payment id goes on to the sign request.
        dismissUploadDialog();
        if (event.checkResult != null) {
            if (event.checkResult.getCode() == 0) {
                ChunYuCheckAskOrderDO checkAskOrderDO = event.checkResult.getData();
                orderId = checkAskOrderDO.getId();
                requestPayment(checkAskOrderDO.getPpid());
            } else {
                ToastUtils.showToast(this, getString(R.string.chunyu_problem_error));
            }
        } else {
            ToastUtils.showToastById(this, R.string.again_look);
        }
    }

    public void onEventMainThread(ChunYuPaySignEvent event) {
        loadingView.setStatus(0);
        // An empty sign stops the flow with a retry message; otherwise payment starts with the
        // draft's pay channel, and its outcome arrives as a ChunYuPayPayResultEvent.
        if (TextUtils.isEmpty(event.sign)) {
            ToastUtils.showToast(this, "获取支付sign失败,请重试");
        } else {
            String sign = event.sign;
            controller.pay(this, sign, cacheData.getPayCanal());
        }

    }

    public void onEventMainThread(ChunYuPayPayResultEvent event) {
        if (event.error != null) {
            ToastUtils.showToast(context, event.error.getMessage());
        } else {
            // 支付宝回调
            PayResult payResult = event.payResult;
            if (payResult != null) {
                // Success is read from getResultStatus, while cancellation is read from the
                // separate getResult field.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    // 支付成功
                    paySuccess();
                } else {
                    if (TextUtils.equals(payResult.getResult(), "6001")) {
                        // 取消支付
                        ToastUtils.showToast(this, getString(R.string.chunyu_cancle_order));
                    } else {
                        ToastUtils.showToast(this, payResult.getMemo());
                    }
                }
            } else if (event.wxResp != null) {
                // 微信回调
                BaseResp result = event.wxResp;
                // For the BaseResp branch, success needs both the type check and errCode 0; a user
                // cancel gets the cancel toast, and anything else shows errStr.
                if (result.getType() == 5 && result.errCode == 0) {
                    paySuccess();
                } else if (result.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    ToastUtils.showToast(this, getString(R.string.chunyu_cancle_order));
                } else {
                    ToastUtils.showToast(this, result.errStr);
                }
            }
        }
    }

    public void onEventMainThread(ChunYuPayAskIdEvent event) {
        // A null result ends polling, since nothing reschedules it; the progress dialog is hidden,
        // and the toast depends on whether the network is up.
        if (event.result == null) {
            if (NetWorkStatusUtils.isNetworkAvailable(ChunYuPublicActivity.this)) {
                hideDialog();
                ToastUtils.showToast(this, "请求确认支付接口出错");
            } else {
                hideDialog();
                ToastUtils.showToast(this, "没有网络，请先设置网络~");
            }
            return;
        }
        if (event.result.getCode() == 0) {
            hideDialog();
            try {
                // The data string is parsed as JSON and problem_id becomes the chat id; the chat
                // then opens, and the draft is cleared and the screen finished.
                JSONObject jsonObject = new JSONObject(event.result.getData());
                String askId = jsonObject.getString("problem_id");
                //成功跳转页面
                ToastUtils.showToastById(this, R.string.chunyu_pay_success);
                PregnancyToolDock.enterToolActivity.startChunYuChat(this, askId, "0");
                cleanCacheAndFinish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A non-zero code retries until retryCount reaches maxRetries, then only hides the
            // dialog; a null handler means no payment confirmation is pending.
            if (pollHandler == null)
                return;
            //到达指定次数
            if (pollHandler.retryCount >= pollHandler.maxRetries) {
                hideDialog();
            } else {
                pollHandler.scheduleNextPoll();
            }
        }
    }

    public void cleanCacheAndFinish() {
        // The draft is cleared through the controller before finishing.
        controller.clearCache(cacheData);
        finish();
    }

    /**
     * Created by paySuccess and null until the first successful payment.
     */
    MyHandler pollHandler;

    public void paySuccess() {
        // 支付成功
        // 调用service的api查询确认
        progressDialog = new XiuProgressDialog(this);
        progressDialog.setTip("正在确认支付");
        progressDialog.show();
        // A fresh handler is made on each success, so retryCount starts at 0; lastSendTime is also
        // 0, which makes the first poll go out immediately.
        pollHandler = new MyHandler();
        pollHandler.scheduleNextPoll();
    }

    public class MyHandler extends Handler {
        /**
         * Allows at most 10 requests, each started no sooner than 1000 ms after the previous one.
         */
        public final int maxRetries = 10;
        public final long retryDelay = 1000;
        public int retryCount;
        public long lastSendTime;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Guards against messages that arrive after the limit, so no request ever goes beyond
            // the tenth.
            if (retryCount >= maxRetries)
                return;
            retryCount++;
            lastSendTime = System.currentTimeMillis();
            controller.requestAskId(orderId);
        }

        public void scheduleNextPoll() {
            // The delay is 1000 ms minus the time since the last request: a reply after 300 ms
            // waits 700 ms more, and a reply after 1500 ms polls at once.
            long delay = retryDelay - (System.currentTimeMillis() - lastSendTime);
            if (delay > 0)
                pollHandler.sendEmptyMessageDelayed(0, delay);
            else
                pollHandler.sendEmptyMessage(0);
        }
    }

    /**
     * progressDialog is shared by the login step and the payment confirmation, so it is cleared to
     * null after dismissal so neither step dismisses it twice.
     */
    public void hideDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //更新数据
        controller.saveCache(cacheData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
