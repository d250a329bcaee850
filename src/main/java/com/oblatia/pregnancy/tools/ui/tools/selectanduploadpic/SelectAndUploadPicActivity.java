/*
 * Lets the user pick device photos grouped by date, then compresses them and returns the results
 * through a listener held in a static field. startActivity stores the listener and passes the
 * show-weeks flag and selection limit as extras. onCreate reads the extras, builds the title bar
 * and loads photos, either from PhotoController's cache or by loading them asynchronously first.
 * The photos are then sorted newest first, grouped by their getChinaTime label and shown by
 * SelectAndUploadPicAdapter. Selection state lives in PhotoController. When picking finishes,
 * FinishPickingListener reports the raw picks, saves and compresses each image, and delivers the
 * compressed paths once every slot is filled.
 */
package com.oblatia.pregnancy.tools.ui.tools.selectanduploadpic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.framework.ui.photo.ReviewActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.OnSaveBitmapListListener;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.pregnancy.data.SelectAndUploadPicModel;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.SelectAndUploadPicController;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SelectAndUploadPicActivity extends PregnancyToolBaseActivity {
    /**
     * Intent extra keys read back in getIntents.
     */
    public static final String EXTRA_IS_SHOW_WEEKS = "isShowWeeks";
    public static final String EXTRA_MAX_SELECT = "maxSelect";

    private ListView listView;
    private ArrayList<SelectAndUploadPicModel> groups;
    SelectAndUploadPicAdapter adapter;
    @Inject
    SelectAndUploadPicController controller;
    boolean isShowWeeks;
    int maxSelect;
    /**
     * All photos in newest-first order after groupPhotos. A copy is handed to ReviewActivity, so
     * each photo's indexPosition is also its index in that copy.
     */
    ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
    /**
     * Mirrors the size of PhotoController's selected list and drives the title text.
     */
    int selectedCount;
    /**
     * Static, so the caller's listener reaches the new activity without going through the intent.
     * It is cleared in onDestroy and after the compressed paths are delivered.
     */
    public static OnSelectPhotoListener mSelectPhotoListener;
    private LoadingView loadingView;


    @Override
    protected void initInject() {
        PregnancyToolApp.inject(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the given context to be a non-activity context.
     */
    public static void startActivity(Context context, boolean isShowWeeks, int maxSelect,
                                     OnSelectPhotoListener selectPhotoListener) {
        SelectAndUploadPicActivity.mSelectPhotoListener = selectPhotoListener;
        Intent intent = new Intent();
        intent.setClass(context, SelectAndUploadPicActivity.class);
        intent.putExtra(EXTRA_IS_SHOW_WEEKS, isShowWeeks);
        intent.putExtra(EXTRA_MAX_SELECT, maxSelect);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until photos have loaded. Afterwards, each return to the foreground
        // resyncs the count, the title and the grids with PhotoController's selection.
        if (adapter != null) {
            selectedCount = adapter.getSelectedPhotos().size();
            updateTitle();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_and_upload_pic);
        // Extras must be read before setupTitleBar, because updateTitle shows maxSelect.
        getIntents(getIntent());
        setupTitleBar();
        loadPhotos();
    }


    public void getIntents(Intent intent) {
        isShowWeeks = intent.getBooleanExtra(EXTRA_IS_SHOW_WEEKS, false);
        maxSelect = intent.getIntExtra(EXTRA_MAX_SELECT, 0);
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.camera_pic);

        View v = titleBarCommon.getRightTextView();
        // The right text view is switched to wrap-content width so the counter label fits.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.requestLayout();
        titleBarCommon.setRightTextListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The right text confirms: finishPicking gets false here, while the left cancel
                // text passes true.
                PhotoController.getInstance(SelectAndUploadPicActivity.this).finishPicking(false);
            }
        });
        titleBarCommon.setLeftTextRes(R.string.cancel);
        // The left icon button is hidden, leaving only the cancel text.
        titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
        titleBarCommon.setLeftTextListener(new View.OnClickListener() {
            public void onClick(View v) {
                PhotoController.getInstance(SelectAndUploadPicActivity.this).finishPicking(true);
            }
        });
        updateTitle();
    }

    private void updateTitle() {
        // Example: with 2 of 9 selected the label reads "上传(2/9)". At zero it is dimmed, otherwise
        // it is shown in full colour and made clickable.
        String title = StringUtils.concat("上传(", selectedCount, "/", maxSelect, ")");
        titleBarCommon.setRightText(title);
        if (selectedCount == 0) {
            titleBarCommon.getRightTextView().setTextColor(SkinManager.getInstance().getColor(R.color.black_a_aplha_50));
        } else {
            titleBarCommon.getRightTextView().setClickable(true);
            titleBarCommon.getRightTextView().setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        }
    }

    private void loadPhotos() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The loading view stays in its loading state until setupAdapter runs.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // The finish listener is registered before any photos load, so confirm or cancel always
        // reaches this activity's handler.
        PhotoController.getInstance(SelectAndUploadPicActivity.this).setOnFinishPickingListener(new SelectAndUploadPicActivity
                .FinishPickingListener());
        List<PhotoModel> lists = PhotoController.getInstance(this).getAllPhotos();
        // An empty or missing cache triggers an async load, and the adapter is built in its
        // callback; otherwise the adapter is built at once.
        if (null == lists || lists.size() == 0) {
            PhotoController.getInstance(SelectAndUploadPicActivity.this).loadAllPhotos(new PhotoController.OnResultListener() {
                @Override
                public void onResult() {
                    setupAdapter();
                }
            });
        } else {
            setupAdapter();
        }
    }

    private void setupAdapter() {
        // groupPhotos also replaces the photos field, which the preview below relies on.
        groups = groupPhotos(PhotoController.getInstance(this).getAllPhotos());
        adapter = new SelectAndUploadPicAdapter(this, groups, controller.getUserId(), new SelectAndUploadPicAdapter
                .CallBack() {
            @Override
            public void onSelectChanged() {
                // Re-reads the selection from PhotoController after each toggle so the title
                // counter stays current.
                selectedCount = adapter.getSelectedPhotos().size();
                updateTitle();
            }

            @Override
            public void onPhotoClick(PhotoModel photoModel) {
                Intent i = new Intent(SelectAndUploadPicActivity.this, ReviewActivity.class);
                i.putExtra("KEY_MODE", 10002);
                i.putExtra("KEY_BUCKET_ID", 0L);
                // The preview opens at the photo's index in the sorted list, which matches
                // picsList set just below.
                i.putExtra("KEY_POSITION", photoModel.getIndexPosition());
                i.putExtra("isHideBottomLayout", true);
                ReviewActivity.picsList = new ArrayList<>(photos);
                startActivity(i);
            }

            @Override
            public int getMaxSelect() {
                return maxSelect;
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        loadingView.setStatus(0);
        // A selection may already exist in PhotoController when the adapter is first built, so the
        // count and title are synced here too.
        if (adapter != null) {
            List<PhotoModel> list = PhotoController.getInstance(this).getSelectedPhotos();
            if (list != null) {
                selectedCount = list.size();
                updateTitle();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private ArrayList<SelectAndUploadPicModel> groupPhotos(List<PhotoModel> photos01) {
        // Sorts a copy, so the list that PhotoController returned keeps its own order.
        photos = new ArrayList<PhotoModel>(photos01);
        ArrayList<SelectAndUploadPicModel> groupPhotos = new ArrayList<SelectAndUploadPicModel>();
        if ((null != photos) && (photos.size() > 0)) {
            // newest first
            Collections.sort(photos, new Comparator<PhotoModel>() {
                public int compare(PhotoModel m1, PhotoModel m2) {
                    // Arguments are reversed, giving descending time, that is, newest first.
                    return Long.compare(m2.getTime(), m1.getTime());
                }
            });
            Map<String, List<PhotoModel>> groupPhoto = new LinkedHashMap<String, List<PhotoModel>>();
            int indexPosition = 0;
            for (PhotoModel model : photos) {
                // A missing time is filled from the thumbnail file's modified time, or else from
                // the full file's. If neither file exists it stays 0. Sorting ran before this, so
                // these photos keep the place their zero time gave them.
                if (model.getTime() == 0) {
                    File file = new File(model.UrlThumbnail);
                    if (file.exists()) {
                        model.setTime(file.lastModified());
                    } else {
                        File file2 = new File(model.Url);
                        if (file2.exists()) {
                            model.setTime(file2.lastModified());
                        }
                    }
                }
                // Numbers photos 0, 1, 2… in sorted order; onPhotoClick uses this as the preview
                // position.
                model.setIndexPosition(indexPosition);
                indexPosition++;
                // LinkedHashMap keeps first-seen order, so groups stay newest first. Example:
                // labels A, A, B give group A with 2 photos, then B with 1.
                if (groupPhoto.keySet().contains(model.getChinaTime())) {
                    groupPhoto.get(model.getChinaTime()).add(model);
                } else {
                    List<PhotoModel> list1 = new ArrayList<PhotoModel>();
                    list1.add(model);
                    groupPhoto.put(model.getChinaTime(), list1);
                }
            }
            if (groupPhoto.size() > 0) {
                for (Map.Entry<String, List<PhotoModel>> photoModel : groupPhoto.entrySet()) {
                    SelectAndUploadPicModel group = new SelectAndUploadPicModel();
                    String chinaTime = photoModel.getKey();
                    // With weeks shown, a non-empty gestation text from the controller is put
                    // before the date label; empty text leaves the label alone.
                    if (isShowWeeks) {
                        String weekString = controller.getGestationText(chinaTime);
                        if (!TextUtils.isEmpty(weekString)) {
                            chinaTime = StringUtils.concat(weekString, " ", chinaTime);
                        }
                    }
                    group.setChinaTime(chinaTime);
                    // Each group gets its own copy of the photo list.
                    group.setPhotoModelList(new ArrayList<PhotoModel>((List) photoModel.getValue()));
                    groupPhotos.add(group);
                }
            }
        }
        return groupPhotos;
    }


    /**
     * Handles the end of picking. Cancel or an empty pick reports onCancel and closes. Otherwise
     * it reports the raw picks, then saves and compresses each image and delivers the compressed
     * paths in input order.
     */
    private class FinishPickingListener implements PhotoController.OnFinishPickingListener {
        @Override
        public void onFinishPicking(boolean cancel, final List<PhotoModel> list) {
            // A separate list is passed to onResultSelect, so the listener does not hold
            // PhotoController's list.
            List<PhotoModel> newList = new ArrayList();
            if (null != list) {
                newList.addAll(list);
            }

            // A cancel, a null list or an empty list ends here without any compression work.
            if (cancel || null == list || list.size() <= 0) {
                if (null != mSelectPhotoListener) {
                    mSelectPhotoListener.onCancel();
                }
                finish();
                return;
            } else {
                if (null != mSelectPhotoListener) {
                    mSelectPhotoListener.onResultSelect(newList);
                }
            }

            // Source file paths, in the same order as the picks; callback indexes refer to this
            // order.
            List<String> paths = new ArrayList<>();
            for (PhotoModel obj : list) {
                paths.add(obj.Url);
            }
            final int size = newList.size();
            final List<String> compressedPaths = new ArrayList(size);
            // One slot per photo. The batch counts as done only when every slot is non-empty.
            final String[] paths1 = new String[size];
            final PhoneProgressDialog dialog = new PhoneProgressDialog();
            // Cancelling the progress dialog closes the activity.
            PhoneProgressDialog.show(SelectAndUploadPicActivity.this, "请稍候...", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            // Each callback fills the slot for its own index, so the final order follows the input
            // order whatever order the callbacks arrive in.
            PhotoController.getInstance(SelectAndUploadPicActivity.this).saveBitmapList(SelectAndUploadPicActivity.this, "", paths.toArray(new String[paths.size()]),
                    new ArrayList(), new OnSaveBitmapListListener() {

                        @Override
                        public void onSaveBitmap(boolean success, int index, String uri) {
                            try {
                                Context context = getApplicationContext();
                                if (success) {
                                    if (GifUtil.isGif(uri)) {
                                        // Both branches store the compressed path for this index.
                                        paths1[index] = ImageUploaderUtil.getCompressedPath(context, uri);
                                    } else {
                                        uri = ImageUploaderUtil.getCompressedPath(context, uri);
                                        paths1[index] = uri;
                                    }
                                    // 判断是否已经全部完成。
                                    boolean endSave = true;
                                    for (String path : paths1) {
                                        if (StringUtils.isEmpty(path)) {
                                            endSave = false;
                                            break;
                                        }
                                    }
                                    // Example: with 3 photos, once slots 0 and 2 are filled, slot
                                    // 1 is still empty, so nothing is delivered until index 1
                                    // arrives.
                                    if (endSave) {
                                        Collections.addAll(compressedPaths, paths1);
                                        PhoneProgressDialog.dismiss(SelectAndUploadPicActivity.this);
                                        if (null != mSelectPhotoListener) {
                                            mSelectPhotoListener.onResultSelectCompressPath(compressedPaths);
                                        }
                                        // Cleared after delivery so later events do not reach the
                                        // caller again.
                                        mSelectPhotoListener = null;
                                        finish();
                                    }
                                } else {
                                    // A failure on any single image dismisses the dialog and
                                    // closes without delivering compressed paths, even though
                                    // onResultSelect has already run.
                                    PhoneProgressDialog.dismiss(SelectAndUploadPicActivity.this);
                                    finish();
                                }
                            } catch (Exception e) {
                                // Any exception while handling a callback also dismisses the
                                // dialog and closes the activity.
                                e.printStackTrace();
                                PhoneProgressDialog.dismiss(SelectAndUploadPicActivity.this);
                                finish();
                            }

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static listener so it does not outlive this screen.
        mSelectPhotoListener = null;
    }


}
