/*
 * Shows one day page of a mother and baby timeline, plus the baby photo upload that starts from
 * its header. readArguments wraps the page position into range, and buildMotherInfo turns birthday
 * plus that many days into the age, tip and list data that bindHeaderView places in the header and
 * RecyclerView. Tip text comes from a CSV asset cached in babyTipRows, read under a lock from the
 * UI thread or an AsyncTask; bindPagerEvent may then override tip and photo from server data.
 * Tapping the avatar runs requestCameraPermission, then onRequestPermissionsResult, then
 * openPhotoPicker, then the controller upload, whose events onEventMainThread handles. A one-time
 * guide popup is shown on the current page.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.csvreader.CsvReader;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.ModelDataForMotherInfoRequest;
import com.oblatia.pregnancy.data.UpBabyPhotoModel;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.widget.BabyPhotoLayout;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomePageMotherFragment extends BaseHomePageFragment {
    /**
     * Modulus for the page position; readArguments divides by it, so a zero range throws
     * ArithmeticException.
     */
    private int range;
    /**
     * Index of the page currently selected; the guide popup and the current-day flag passed to
     * getMotherInfo depend on position matching it.
     */
    private int currentPos;
    /**
     * Only bindPagerEvent assigns this field; bindHeaderView uses a local variable of the same
     * name instead.
     */
    LoaderImageView babyStatusView;
    ProgressDialog uploadProgressDialog;
    /**
     * Set by requestCameraPermission and cleared after the permission result; openPhotoPicker does
     * nothing unless it is true.
     */
    private boolean cameraRequestPending;
    /**
     * Remote URL from the last successful upload; bindPagerEvent prefers it over the controller's
     * saved URL.
     */
    private String photoUrl;
    private ModelDataForMotherInfoRequest motherInfoRequest;

    /**
     * Keeps repeated child attach events from opening a second guide popup within this fragment.
     */
    boolean guideShown = false;
    /**
     * Stored flag read with default true and written false once the guide is shown, so the guide
     * appears only until it has been displayed once.
     */
    private final String photoGuideKey = "show_baby_photo_guide";

    /**
     * Wraps the raw pager position into 0..range-1, e.g. range 7 and position 15 give position 1.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        range = bundle.getInt("range");

        position = bundle.getInt("position");
        position = position % range;

        currentPos = bundle.getInt("current_pos");
    }

    /**
     * Parsed CSV rows; setTipText reads column 4 of row parenting_info minus 1. The list is also
     * the lock shared by loadBabyTipRows and setTipText.
     */
    ArrayList<String[]> babyTipRows = new ArrayList<>();

    /**
     * Lets a caller pass in an already loaded table; loadBabyTipRows reads the asset only while
     * the list is empty.
     */
    public void setBabyTipRows(ArrayList<String[]> tipRows) {
        babyTipRows = tipRows;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    protected void initView(View root) {
        // Arguments are read first so position and currentPos are set before the base setup and
        // before the guide check below.
        readArguments();
        super.initView(root);
        // The guide is offered only on the selected page and only while the stored flag is still
        // true.
        if (currentPos == position) {
            if(FileStoreProxy.getBoolean(photoGuideKey, true)){
                recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(final View view) {
                        // Waits for the photo area row to attach, because its anchor position is
                        // needed to place the mask.
                        if(view instanceof BabyPhotoLayout) {
                            // 照片显示区已经加载，显示教程
                            final BabyPhotoLayout layout = (BabyPhotoLayout)view;
                            final View root = getActivity().findViewById(R.id.baselayout_vg_root);
                            // Posted so the anchor is read on a later main-thread pass; if
                            // getAnchor still returns null nothing is shown and a later attach can
                            // try again.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    int anchor[] = layout.getAnchor();
                                    RelativeLayout popupView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_baby_photo_guide, null);
                                    if(anchor != null && !guideShown) {
                                        guideShown = true;
                                        GuideMaskWindow guideMask
                                                = new GuideMaskWindow(popupView, root, anchor);
                                        // Drops the popup from the root view, raised by 50dp.
                                        guideMask.showAsDropDown(root, 0, -DeviceUtils.dp2px(getActivity(), 50));

                                        FileStoreProxy.putBoolean(photoGuideKey, false);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {

                    }
                });
            }
        }
    }

    @Override
    View createHeaderView() {
        return LayoutInflater.from(context).inflate(R.layout.cp_home_lv_mother_header, null);
    }

    @Override
    void bindHeaderView(View headerView) {
        TextView tips = (TextView) headerView.findViewById(R.id.tv_baby_tips);
        // Looked up through the headerView field, not the parameter; the listener opens the camera
        // flow only for logged-in users and sends others to login.
        LoaderImageView babyStatusView = (LoaderImageView) this.headerView.findViewById(R.id.iv_baby_statu);
        babyStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHomeFragmentController.isLogined()) {
                    // 打开相机
                    requestCameraPermission();
                } else {
                    ToastUtils.showToastRes(getActivity(), R.string.login_if_youwant_something);
                    PregnancyHomeJumpDispatcher.getInstance().jumpToLogin(context, false);
                }
            }
        });

        // 默认图像
        babyStatusView.setImageResource(R.drawable.apk_lasy_head);

        // Kept in a field because requestData later sends its info with the list request.
        motherInfoRequest = buildMotherInfo(position);

        TextView txtLastAge = (TextView) headerView.findViewById(R.id.date);
        // Age is an int array of years, months and days, formatted by setAgeText.
        setAgeText(txtLastAge, motherInfoRequest.age);

        setTipText(tips, motherInfoRequest);
        if (!mHomeFragmentController.isLogined()) {
            ((ImageView) headerView.findViewById(R.id.upload_hint)).setImageResource(R.drawable.apk_all_camera);
        }
        // The adapter gets the home list for this position, the position and the mother info, then
        // the age.
        adapter = new HomeRecyclerViewAdapter(getActivity(), mHomeFragmentController.getHomeManager().getHomeList(false, position), position, motherInfoRequest.info);
        adapter.setBabyAge(motherInfoRequest.age);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void requestData(boolean usecache) {
        // Returns until the header and list have been built, since the request needs
        // motherInfoRequest from bindHeaderView.
        if (recyclerView == null || headerView == null) {
            return;
        }

        recyclerView.z();
        requestParam.setTag(-1);
        requestParam.setInfo(motherInfoRequest.info);
        requestParam.setPosition(position);
        mHomeFragmentController.loadHomeList(getActivity(), requestParam, 5, usecache);
    }

    @Override
    void bindPagerEvent(HomeFragmentController.HomePagerAdapterEvent homePagerAdapterEvent) {
        // The photo is replaced only when the event carries a parenting photo and the user is
        // logged in; a URL from this session's upload wins over the controller's stored one, both
        // drawn round at 104dp.
        if (homePagerAdapterEvent.motherWenAn != null) {
            HomeDataHeadMotherWenAnDO motherWenAn = homePagerAdapterEvent.motherWenAn;
            if (!TextUtils.isEmpty(motherWenAn.getParenting_photo())&&mHomeFragmentController.isLogined()) {
                babyStatusView = (LoaderImageView) headerView.findViewById(R.id.iv_baby_statu);
                if (photoUrl != null) {
                    int radius = DeviceUtils.dp2px(getActivity(), 104.0f);
                    ImageLoadParams photoParam = new ImageLoadParams();
                    photoParam.failHolder = photoParam.loadingHolder = R.drawable.apk_lasy_head;
                    photoParam.round = true;
                    photoParam.width = radius;
                    photoParam.height = radius;
                    ImageLoader.getInstance().displayImage(getActivity(), babyStatusView, photoUrl, photoParam, null);
                } else if (mHomeFragmentController.getBabyPhotoUrl() != null) {
                    int radius = DeviceUtils.dp2px(getActivity(), 104.0f);
                    ImageLoadParams photoParam = new ImageLoadParams();
                    photoParam.failHolder = photoParam.loadingHolder = photoParam.defaultHolder = R.drawable.apk_lasy_head;
                    photoParam.round = true;
                    photoParam.width = radius;
                    photoParam.height = radius;
                    ImageLoader.getInstance().displayImage(getActivity(), babyStatusView, mHomeFragmentController.getBabyPhotoUrl(), photoParam, null);
                }
            }
            // Server tip text, trimmed, overrides whatever setTipText put in the header.
            if (!TextUtils.isEmpty(motherWenAn.getParenting_word())) {
                TextView tips = (TextView) headerView.findViewById(R.id.tv_baby_tips);
                tips.setText(motherWenAn.getParenting_word().trim());
            }
        }
    }

    /**
     * Adds pos days to the baby birthday, e.g. pos 30 gives the date 30 days after birth; the
     * second argument is true only on the selected page.
     */
    private ModelDataForMotherInfoRequest buildMotherInfo(int pos) {
        Calendar motherDate = mHomeFragmentController.getBabyBirthday();
        motherDate.add(Calendar.DAY_OF_YEAR, pos);
        return mHomeFragmentController.getMotherInfo(motherDate, pos == currentPos);
    }

    /**
     * 打开图片选择器
     */
    private void openPhotoPicker() {
        // Runs only inside the permission flow started by requestCameraPermission.
        if (cameraRequestPending) {
            AnalysisClickAgent.onEvent(getActivity(), "home-bbtx");

            PhotoActivity.enterActivity(getActivity(), new ArrayList<PhotoModel>(), 1, true, new PhotoActivity.OnSelectPhotoListener() {
                @Override
                public void onResultSelect(boolean isCanceled, List<PhotoModel> photos) {
                }

                // Only the first compressed path is uploaded; cancel or an empty list returns
                // before any progress dialog is created.
                @Override
                public void onResultSelectCompressPath(boolean isCanceled, List<String> photos) {
                    if (isCanceled || photos == null || photos.size() == 0) {
                        return;
                    }
                    String path = photos.get(0);
                    File file = new File(path);
                    String fileName = file.getName();
                    // This dialog is dismissed in onEventMainThread when a token result or an
                    // upload failure arrives.
                    uploadProgressDialog = new ProgressDialog(context);
                    uploadProgressDialog.setMessage(context.getString(R.string.uploading));
                    uploadProgressDialog.show();
                    mHomeFragmentController.uploadBabyPic(fileName, path, babyStatusView);
                }
            }, mHomeFragmentController.getUserId());
        }
    }

    /**
     * Reads the GBK-encoded CSV asset "bb.wa" into babyTipRows only while it is empty; holding the
     * list lock stops setTipText's check and a background load from interleaving. Any exception is
     * logged and leaves whatever rows were already added.
     */
    final void loadBabyTipRows() {
        synchronized (babyTipRows) {
            if (babyTipRows.size() <= 0) {
                try {
                    InputStream inputStream = getActivity().getAssets().open("bb.wa");
                    CsvReader reader = new CsvReader(inputStream, Charset.forName("GBK"));
                    while (reader.readRecord()) {
                        String[] values = reader.getValues();
                        babyTipRows.add(values);
                    }
                    reader.close();
                } catch (Exception e) {
                    LogUtils.error(e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Sets tips only when the age in years is below 3. With rows cached the lookup is immediate,
     * e.g. parenting_info "12" reads row 11 column 4; otherwise an AsyncTask loads the asset
     * first.
     */
    private void setTipText(final TextView tv, final ModelDataForMotherInfoRequest request) {
        if (request.age[0] < 3) {
            synchronized (babyTipRows) {
                if (babyTipRows.size() > 0) {
                    int index = Integer.parseInt(request.parenting_info);
                    try {
                        String wenan = babyTipRows.get(index - 1)[4];
                        if (!TextUtils.isEmpty(wenan)) {
                            tv.setText(wenan.trim());
                        }
                    } catch (IndexOutOfBoundsException e) {
                    }
                } else {
                    new AsyncTask<String, Integer, String>() {

                        @Override
                        protected void onPostExecute(String content) {
                            showTipText(content);
                        }

                        @Override
                        protected String doInBackground(String... params) {
                            return loadTipText(params);
                        }

                        protected String loadTipText(String... params) {
                            String result = "";
                            // Any failure in loading or parsing yields an empty string, which
                            // showTipText then ignores.
                            if (!isCancelled() && request != null) {
                                try {
                                    loadBabyTipRows();
                                    int index = Integer.parseInt(request.parenting_info);
                                    result = babyTipRows.get(index - 1)[4];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return result;
                        }

                        protected void showTipText(String content) {
                            LogUtils.info("HomeAdapter", "index " + (Integer.parseInt(request.parenting_info) - 1) + " content: " + content);
                            if (!isCancelled()) {
                                if (!TextUtils.isEmpty(content)) {
                                    tv.setText(content.trim());
                                }
                            }
                        }

                    }.execute();
                }
            }
        }
    }

    /**
     * Zero parts are skipped, e.g. {1, 2, 0} gives "1岁2月" and all zeros give an empty label.
     */
    private void setAgeText(TextView txtLastAge, int[] ages) {
        StringBuilder s = new StringBuilder("");
        if (ages[0] > 0) {
            s.append(ages[0] + "岁");
        }
        if (ages[1] > 0) {
            s.append(ages[1] + "月");
        }
        if (ages[2] > 0) {
            s.append(ages[2] + "天");
        }
        txtLastAge.setText(s.toString());
    }

    /**
     * Draws photoUrl round at 104dp into babyStatusView; does nothing while photoUrl is empty.
     */
    private void loadBabyPhoto() {
        if (!TextUtils.isEmpty(photoUrl)) {
            int radius = DeviceUtils.dp2px(getActivity(), 104.0f);
            ImageLoadParams photoParam = new ImageLoadParams();
            photoParam.failHolder = photoParam.loadingHolder = photoParam.defaultHolder = R.drawable.apk_lasy_head;
            photoParam.width = radius;
            photoParam.height = radius;
            photoParam.round = true;
            ImageLoader.getInstance().displayImage(getActivity(), babyStatusView, photoUrl, photoParam, null);
        }
    }

    @Override
    public void onEventMainThread(final HomeFragmentController.HomePagerAdapterEvent adapterEvent) {
        super.onEventMainThread(adapterEvent);
        // 上传成功/失败提示
        if (!StringToolUtils.isNull(adapterEvent.uploadPath)) {
            if (adapterEvent.uploadResult != null) {
                if (uploadProgressDialog != null) {
                    uploadProgressDialog.dismiss();
                }
                // 上传返回结果
                String toke = adapterEvent.uploadResult.getResult();
                Calendar today = Calendar.getInstance();
                // Day number counted from birth, plus one, e.g. a baby born 10 days ago gives 11.
                int dayOffset = DateUtils.daysBetween(mHomeFragmentController.getBabyBirthday(), today) + 1;
                final UpBabyPhotoModel imageLink = new UpBabyPhotoModel(StringToolUtils.buildString("http://images.example/", adapterEvent.uploadPath), dayOffset);
                // 上传服务器，备份照片地址
                UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
                unUploadPicModel.strFileName = adapterEvent.uploadPath;
                unUploadPicModel.strFilePathName = QiniuController.getInstance(getActivity()).getPicLocalUrl(adapterEvent.uploadPath);
                unUploadPicModel.strToken = toke;
                QiniuController.getInstance(getActivity()).uploadUserPhotoFile(unUploadPicModel, new QiniuController.OnUploadImageListener() {
                    @Override
                    public void onSuccess(String key) {
                        mHomeFragmentController.postBabyPicUrl(adapterEvent.uploadPath, adapterEvent.remoteUrl, null, JSON.toJSONString(imageLink));
                    }

                    @Override
                    public void onProcess(String key, int percent) {

                    }

                    @Override
                    public void onFail(String key, String msg) {
                        ToastUtils.showToast(getActivity(), context.getString(R.string.upload_fail));
                    }
                });
            } else {
                if (adapterEvent.uploadSuccess) {
                    mHomeFragmentController.saveBabyPhotoUrl(StringToolUtils.buildString("http://images.example/", adapterEvent.uploadPath));

                    ToastUtils.showToast(getActivity(), context.getString(R.string.upload_success));
                    photoUrl = adapterEvent.remoteUrl;
                    requestData(true);
                } else {
                    if (uploadProgressDialog != null) {
                        uploadProgressDialog.dismiss();
                    }
                    ToastUtils.showToast(getActivity(), context.getString(R.string.upload_fail));
                }
            }
        }
    }

    /**
     * 请求相机和存储权限
     */
    final void requestCameraPermission() {
        // Set before asking so the permission result can open the picker.
        cameraRequestPending = true;

        if (getParentFragment().shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            ToastUtils.showToastRes(getActivity(), R.string.camera_permission);
        }
        // Requested through the parent fragment with request code 0, asking for camera and both
        // storage permissions together.
        getParentFragment().requestPermissions(new String[]{Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the camera permission, decides whether the picker opens; the flag
        // is cleared either way.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPhotoPicker();
        }
        cameraRequestPending = false;
    }

    /**
     * Full-screen focusable popup (size -1 for both sides) whose mask image top margin is anchor y
     * minus root y minus 15dp, e.g. anchor 600px, root 100px and 15dp as 45px give 455px; the know
     * button dismisses it.
     */
    class GuideMaskWindow extends android.widget.PopupWindow {
        public GuideMaskWindow(final ViewGroup popupView, View contentView, int anchorPos[]) {
            super(popupView, -1, -1, true);
            int pos[] = new int[2];
            contentView.getLocationInWindow(pos);

            ImageView maskView = (ImageView) popupView.findViewById(R.id.iv_mask);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
            layoutParams.setMargins(0, anchorPos[1] - pos[1] - DeviceUtils.dp2px(HomePageMotherFragment.this.getActivity(), 15), 0, 0);
            maskView.setLayoutParams(layoutParams);

            ImageView knowView = (ImageView) popupView.findViewById(R.id.iv_know);
            knowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }
}
