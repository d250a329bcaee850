/*
 * Screen that lists photos still waiting to be published and lets the user retry them, send them
 * now, or delete them. initData shows a loading view and calls the controller's getPowerCode; the
 * list is filled only when a LoadPicEven event arrives, and that handler also creates the adapter.
 * After that, the RefreshUpLoadlistEvent and UpLoadStatusChangedEvent handlers keep uploadList,
 * failedList and uploadState in step with upload progress, and updateStatusView redraws the top
 * banner from that state. The banner's right-hand button retries the upload or starts it at once,
 * depending on uploadState.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.common.app.BabyApplication;
import com.velmefen.baby.common.ui.BabyActivity;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.util.BabyQiniuUtil;
import com.velmefen.baby.ui.util.PublishNetDefaultChooseUtil;
import com.velmefen.baby.ui.util.UpLoadStatusUtil;
import com.velmefen.baby.ui.util.UploadLogicCheckUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 照片上传界面
 */
public class PhotoUploadActivity extends BabyActivity {
    private static final String TAG = "PhotoUploadActivity";

    /**
     * Values of uploadState; any other value, 0 in this class, means normal uploading, where
     * updateStatusView shows the banner only when offline.
     */
    public static final int STATE_UPLOAD_FAILED = 1;
    public static final int STATE_WIFI_PENDING = 2;

    /**
     * Top banner, shown for the offline, failed and WiFi-pending states; tvRight is its action
     * button, and its label and click behaviour follow uploadState.
     */
    RelativeLayout rlStatus; // 状态切换布局
    private TextView tvStatus;       // 状态切换内容
    TextView tvRight;        // 状态切换右边部分

    private ListView listView;           // 待上传图片列表
    private LoadingView loadingView;     // 加载动画

    @Inject PhotoUploadController mPhotoUploadController;
    /**
     * The same list instance is handed to the adapter and to rePublish and is changed in place;
     * failedList holds the models currently counted as failed.
     */
    List<YuerPublishModel> uploadList;
    private List<YuerPublishModel> failedList;
    PhotoUploadAdapter adapter;
    int uploadState;


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PhotoUploadActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_upload);

        // Order matters: initViews binds listView and loadingView, which initData uses at once,
        // and tvRight must exist before updateStatusView can run.
        initTitleBar();
        initViews();
        initData();
    }

    private void initTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.layout_photo_upload_title);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRight = (TextView) findViewById(R.id.tv_right);
        // Kept hidden until updateStatusView shows it for the failed or WiFi-pending state.
        tvRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadState == STATE_UPLOAD_FAILED) { // 重试
                    retryUpload();
                } else if (uploadState == STATE_WIFI_PENDING) { // 直接传
                    // Sending now needs a connection; offline, only a toast is shown and the state
                    // is unchanged.
                    if (!NetWorkStatusUtil.isConnected(PhotoUploadActivity.this)) {
                        ToastUtils.showToast(PhotoUploadActivity.this, R.string.network_broken);
                        return;
                    }
                    PublishNetDefaultChooseUtil.setNetDefaultChoice(true);
                    rlStatus.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                    // Both branches reset the publish and resume the upload; they differ only in
                    // the posted status, UPLOADING when a publish task already exists and START
                    // otherwise.
                    if (mPhotoUploadController.hasPublishTask()) {
                        mPhotoUploadController.resetPublish();
                        BabyQiniuUtil.getInstance(PhotoUploadActivity.this).resumeUpload();
                        UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.UPLOADING);
                    } else {
                        mPhotoUploadController.resetPublish();
                        BabyQiniuUtil.getInstance(PhotoUploadActivity.this).resumeUpload();
                        UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.START);
                    }
                    // The list is refilled in place with the unsynced models before republishing;
                    // if the controller returns null, the list is left as it was and nothing is
                    // republished.
                    List<YuerPublishModel> list = mPhotoUploadController.getUnsyncModels();
                    if (list != null) {
                        uploadList.clear();
                        uploadList.addAll(list);
                        adapter.notifyDataSetChanged();
                        mPhotoUploadController.rePublish(uploadList);
                    }
                }
            }
        });
    }

    /**
     * 重传
     */
    public void retryUpload() {
        if (!NetWorkStatusUtil.isConnected(this)) {
            ToastUtils.showToast(this, R.string.network_broken);
            return;
        }
        if (uploadList != null) {
            int size = uploadList.size();
            // The check takes the number of photos to send and reports through the callback
            // whether to wait for WiFi.
            UploadLogicCheckUtil.getInstance().checkBeforeUpload(this, mPhotoUploadController, size,
                    new UploadLogicCheckUtil.PublishLogicListener() {
                        @Override
                        public void onCheckResult(boolean isWifi) {
                            setTranslucentStatusBar(isWifi);
                        }
                    });
        }
    }

    /**
     * 继续上传，或者等待wifi上传
     * @param isWifi
     */
    private void setTranslucentStatusBar(boolean isWifi){
        // When the device is already on WiFi there is nothing to wait for, so the request is
        // turned into an immediate upload. For example, a true callback on mobile data goes to the
        // pending branch, but a true callback on WiFi uploads at once.
        if (NetWorkStatusUtil.isWifi(BabyApplication.getContext())) {
            isWifi = false;
        }
        // Immediate path: clears the failed state and the banner, replaces the list with the
        // prepared models, republishes them and posts START.
        if (!isWifi) {
            uploadState = 0;
            rlStatus.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            failedList.clear();
            List<YuerPublishModel> list = mPhotoUploadController.prepareModels(uploadList, isWifi);
            uploadList.clear();
            uploadList.addAll(list);
            adapter.notifyDataSetChanged();
            mPhotoUploadController.rePublish(uploadList);
            UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.START);
        } else {
            // Pending path: the list is prepared but not republished; the banner is refreshed to
            // show the WiFi-pending count, and WIFIPUBLSH is posted instead.
            uploadState = STATE_WIFI_PENDING;
            failedList.clear();
            List<YuerPublishModel> list = mPhotoUploadController.prepareModels(uploadList, isWifi);
            uploadList.clear();
            uploadList.addAll(list);
            updateStatusView();
            adapter.notifyDataSetChanged();
            UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.WIFIPUBLSH);
        }
    }

    private void initViews() {
        rlStatus = (RelativeLayout) findViewById(R.id.rl_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        listView = (ListView) findViewById(R.id.listView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        // Initial banner depends only on connectivity, because no list has been loaded yet.
        if (!NetWorkStatusUtil.isConnected(getApplicationContext())) {
            rlStatus.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("网络断开，请连接网络");
        } else {
            rlStatus.setVisibility(View.GONE);
        }
    }

    private void initData() {
        uploadList = new ArrayList<>();
        failedList = new ArrayList<>();
        // The list stays hidden behind the loading view until the LoadPicEven handler shows it or
        // switches the loading view to no-data.
        listView.setVisibility(View.GONE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        mPhotoUploadController.getPowerCode();
    }

    /**
     * 从失败列表中删除指定文件
     * @param fileName
     */
    private void removeFailedItem(String fileName){
        if (failedList!=null && failedList.size()>0){
            for (int i=0;i<failedList.size();i++){
                // Matches by file name rather than by path, and removes every entry whose name
                // matches the given one.
                if (failedList.get(i).getStrFileName().equals(fileName)){
                    failedList.remove(i);
                }
            }
        }
    }

    /**
     * 更新顶部状态栏
     */
    public void updateStatusView() {
        if (uploadList != null) {
            int size = uploadList.size();
            // In the failed and pending states, an empty list leaves the banner as it was;
            // offline, both states show the disconnected message and hide the action button.
            if (uploadState == STATE_UPLOAD_FAILED) {
                if (size > 0) {  // 出现传输失败的状态
                    rlStatus.setVisibility(View.VISIBLE);
                    tvStatus.setVisibility(View.VISIBLE);
                    if (NetWorkStatusUtil.isConnected(getApplicationContext())) {
                        tvStatus.setText(size + "张照片上传失败");
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setText(getResources().getString(R.string.load_again));
                    } else {
                        tvStatus.setText("网络断开，请连接网络");
                        tvRight.setVisibility(View.GONE);
                    }
                }
            } else if (uploadState == STATE_WIFI_PENDING) {
                if (size > 0) {  // wifi等待状态
                    rlStatus.setVisibility(View.VISIBLE);
                    tvStatus.setVisibility(View.VISIBLE);
                    if (NetWorkStatusUtil.isConnected(getApplicationContext())) {
                        int count = 0;
                        // Counts only models with status 4, so the number can be below the list
                        // size. For example, 5 models with 3 at status 4 give "3张照片待WIFI上传".
                        for (int i = 0; i < uploadList.size(); i++) {
                            if (uploadList.get(i).getStatus() == 4) {
                                count++;
                            }
                        }
                        tvStatus.setText(count + "张照片待WIFI上传");
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setText(getResources().getString(R.string.load_immediately));
                    } else {
                        tvStatus.setText("网络断开，请连接网络");
                        tvRight.setVisibility(View.GONE);
                    }
                }
            } else {   // 正常上传状态
                // Normal state: the banner appears only for the disconnected message, with no
                // action button.
                rlStatus.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                if (NetWorkStatusUtil.isConnected(getApplicationContext())) {
                    rlStatus.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                } else {
                    rlStatus.setVisibility(View.VISIBLE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.GONE);
                    tvStatus.setText("网络断开，请连接网络");
                }
            }
        }
    }

    /**
     * 接口事件，未完成发表列表的通知
     * @param event
     */
    public void onEventMainThread(PhotoUploadController.LoadPicEven event) {
        // resultCode 1 loads failed models only, without adding them to failedList; 2 loads
        // syncing models plus any failed ones; any other code loads pending and failed models, and
        // the failed ones are also recorded in failedList.
        if (event.resultCode == 1) { // 发表失败的
            uploadState = STATE_UPLOAD_FAILED;
            uploadList.addAll(event.failedModels);
        } else if (event.resultCode == 2) { // 等待发表
            uploadState = STATE_WIFI_PENDING;
            uploadList.addAll(event.syncingModels);
            if (event.failedModels != null && event.failedModels.size() > 0) {
                uploadList.addAll(event.failedModels);
                failedList.addAll(event.failedModels);
            }
        } else {
            uploadState = 0;
            uploadList.addAll(event.pendingModels);
            uploadList.addAll(event.failedModels);
            failedList.addAll(event.failedModels);
        }
        LogUtils.d(TAG, "status : " + uploadState + " ---list.size() : " + uploadList.size() + "--- listForFail : " + failedList.size());
        // Non-empty: hides the loading view, shows the list and draws the banner; empty: shows the
        // no-data status.
        if (uploadList != null && uploadList.size() > 0) { // 显示list列表
            loadingView.setStatus(0);
            listView.setVisibility(View.VISIBLE);
            updateStatusView();
        } else {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }

        // 设置适配器
        adapter = new PhotoUploadAdapter(this, uploadList);
        adapter.setPhotoUpLoadListener(new PhotoUploadAdapter.onPhotoUpLoadListener() {
            @Override public void onDeleteClick(int pos) {
                Log.e("deleteFail_", "pos : " + pos);
                // Everything here reads uploadList.get(pos) before remove(pos); removing the item
                // first would make pos point at a different model. Deleting the last item closes
                // the screen.
                mPhotoUploadController.deleteModels(mPhotoUploadController.getJumpId(), uploadList.get(pos).getVid());
                adapter.cancelUpload(uploadList.get(pos).getStrFilePathName());
                removeFailedItem(uploadList.get(pos).getStrFileName());
                uploadList.remove(pos);  // 删除的点击事件
                adapter.setData(uploadList);
                updateStatusView();
                if (uploadList.size()<=0){
                    finish();
                }
            }
        });
        // Rows start in waiting mode when offline or when an upload is already running.
        if (!NetWorkStatusUtil.isConnected(this) || (BabyQiniuUtil.getInstance(this).isUploading())) {
            adapter.setWaitingLoad(true); // 等待上传状态
        }
        listView.setAdapter(adapter);
    }

    /**
     * 刷新用户列表的事件
     * @param event
     */
    public void onEventMainThread(BabyQiniuUtil.RefreshUpLoadlistEvent event) {
        // Events without a path are ignored.
        if (event.path != null) {
            if (event.success) {  // 上传成功
                Log.e("photo status", "上传成功通知：已全部上传完成");
                if (uploadList != null && uploadList.size() > 0) {
                    boolean flag = false;
                    // Only the first model with a matching path is removed; the flag stops the
                    // loop right after the removal shifts the later indices down.
                    for (int i = 0; i < uploadList.size(); i++) {
                        if (uploadList.get(i).getStrFilePathName().equals(event.path)) {
                            adapter.cancelUpload(event.path);
                            uploadList.remove(i);    // 删除上传的照片
                            flag = true;
                        }
                        if (flag) {
                            break;
                        }
                    }
                    adapter.setData(uploadList);
                } else {
                    Log.e("photo status", "上传成功通知：已全部上传完成");
                    finish();
                }
            } else {       // 上传失败
                if (uploadList != null && uploadList.size() > 0) {
                    Log.e("photo status", "上传失败fail  通知：已全部上传完成");
                    boolean flag = false;
                    YuerPublishModel model = null;
                    // The failed model is moved to the end of the list with status 0 and added to
                    // failedList. For example, [a, b, c] with b failing becomes [a, c, b].
                    for (int i = 0; i < uploadList.size(); i++) {
                        if (uploadList.get(i).getStrFilePathName().equals(event.path)) {
                            model = uploadList.get(i);
                            model.setStatus(0);
                            adapter.cancelUpload(event.path);
                            uploadList.remove(i);    // 删除上传失败的照片
                            flag = true;
                        }
                        if (flag) {
                            break;
                        }
                    }
                    if (model != null) {
                        uploadList.add(model);
                        failedList.add(model);
                    }
                    adapter.setData(uploadList);
                }
            }
        }
    }

    /**
     * 上传状态改变，接口事件
     * @param event
     */
    public void onEventMainThread(UpLoadStatusUtil.UpLoadStatusChangedEvent event) {
        // Status events that arrive before the first LoadPicEven are dropped, since there is no
        // adapter or loaded list yet.
        if (adapter == null) {
            return;
        }
        // 网络断开状态
        if (event.status == UpLoadStatusUtil.UploadState.NET_BREAK) {
            rlStatus.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("网络断开，请连接网络");
            tvRight.setVisibility(View.GONE);
            adapter.setWaitingLoad(true);
            adapter.notifyDataSetChanged();
        } else if (event.status == UpLoadStatusUtil.UploadState.UPLOADING_PAUSE) {// 上传暂停状态
            // Models with status 1 switch to status 4, the value updateStatusView counts as
            // waiting for WiFi.
            if(uploadList.size()>0){
                for (int i=0;i<uploadList.size();i++){
                    if (uploadList.get(i).getStatus()== 1){
                        uploadList.get(i).setStatus(4);
                    }
                }
            }
            uploadState = STATE_WIFI_PENDING;
            updateStatusView();
            adapter.setWaitingLoad(true);
            adapter.notifyDataSetChanged();
        } else if (event.status == UpLoadStatusUtil.UploadState.WIFIPUBLSH) {
            uploadState = STATE_WIFI_PENDING;
            updateStatusView();
            rlStatus.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            // Overrides the text set by updateStatusView, using the full list size instead of the
            // status-4 count.
            tvStatus.setText(uploadList.size() + "张照片连接WiFi后自动上传");
            adapter.setWaitingLoad(true);
            adapter.notifyDataSetChanged();
        } else if (event.status == UpLoadStatusUtil.UploadState.START || event.status == UpLoadStatusUtil.UploadState.UPLOADING) { // 上传中状态
            uploadState = 0;
            updateStatusView();
            // Only the first model is checked: if it has status 4, every model is set to status 1.
            if (uploadList.size() > 0) {
                if (uploadList.get(0).getStatus() == 4) {
                    for (int i = 0; i < uploadList.size(); i++) {
                        uploadList.get(i).setStatus(1);
                    }
                }
            }
            adapter.setWaitingLoad(false);
            adapter.notifyDataSetChanged();
        } else if (event.status == UpLoadStatusUtil.UploadState.FAILED) { // 上传失败
            Log.e("photo status", "全部上传完成通知：已全部上传完成");
            failedList.clear();
            // The failed list is rebuilt from the controller's drafts, and the screen then lists
            // only those drafts; with no drafts, uploadState is left unchanged and the list
            // becomes empty.
            failedList.addAll(mPhotoUploadController.getDraftList()); // 设置失败的布局
            if (failedList.size() > 0) {  // 有失败的状态
                uploadState = STATE_UPLOAD_FAILED;
                updateStatusView();
            }
            uploadList.clear();
            uploadList.addAll(failedList);
            adapter.setWaitingLoad(false);
            adapter.notifyDataSetChanged();
        } else if (event.status == UpLoadStatusUtil.UploadState.END) { // 全部上传完成
            Log.e("photo status", "全部上传完成通知：已全部上传完成");
            // Failed models are reset to status 0 and shown alone with a retry banner. With none
            // failed, the screen closes only if its list is already empty.
            if (failedList != null && failedList.size() > 0) {
                Log.e("photo status", "全部上传完成通知：已全部上传完成，有上传失败的");
                for (int i = 0; i < failedList.size(); i++) {
                    failedList.get(i).setStatus(0);
                }
                uploadState = STATE_UPLOAD_FAILED;    // 上传失败状态
                uploadList.clear();
                uploadList.addAll(failedList);
                updateStatusView();
                adapter.notifyDataSetChanged();
            } else {
                Log.e("photo status", "全部上传完成通知：已全部上传完成,没有上传失败的，关闭页面");
                if (uploadList.size() <= 0) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is null when no LoadPicEven arrived; otherwise its uploads are cancelled
        // before the activity is torn down.
        if (adapter != null) {
            adapter.cancelAll();
        }
        super.onDestroy();
    }
}
