/*
 * Backs a sticky-header photo or video picker grid: each item cell shows a thumbnail, a check mark
 * and a status label, and each section header shows a date and a select-all toggle. Selection
 * state is kept in the shared VideoChooseController or PhotoController singleton, picked by
 * videoMode, and read back on every bind. Item and header clicks change that state, tell the
 * selection listener, and call refresh() so every cell and header is bound again. photoList gives
 * the flat item order, and sectionMap gives the photos of each section number for the header
 * operations.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.edit.VideoChooseController;
import com.velmefen.baby.ui.main.timeaxis.model.LocalPhotoTotalModel;
import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CheckableView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeAxisPublishAdapter extends StickGridHeadersBabyBaseAdapter {

    private Context context;
    /**
     * Kept as the same list object for the adapter's whole life; setModel clears and refills it so
     * the list handed out by getPhotoList stays current.
     */
    private CopyOnWriteArrayList<PhotoModel> photoList = new CopyOnWriteArrayList<>();
    ImageLoadParams loadParams;
    private TimeAxisPublishController controller;
    private int cellWidth;
    private int thumbSize;
    private boolean editable;
    private boolean videoMode;
    int maxCount;
    boolean fromBabyRecord;
    /**
     * Shared by reference with the caller and holds negated photo ids: a photo with Id 42 counts
     * as already added when the set holds -42.
     */
    private HashSet<Integer> mSelectedIds = new HashSet<Integer>();
    String sourcePage = "";
    private int minWidth;
    private int minHeight;
    /**
     * Maps a section number to the photos grouped under that header; a missing key is treated as
     * an empty section.
     */
    private HashMap<Integer, List<PhotoModel>> sectionMap = new HashMap<Integer, List<PhotoModel>>();
    private boolean relativeMode;

    public TimeAxisPublishAdapter(Context context, LocalPhotoTotalModel model, TimeAxisPublishController controller,
                                  StickGridHeadersBabyBaseAdapter.OnSelectedPhotoListener selectListener, int maxCount, boolean fromBabyRecord, boolean videoMode, HashSet<Integer> mSelectedIds, int minWidth, int minHeight) {
        this.context = context;
        // Gives four cells per row after a 3dp allowance: for a 1080px screen where dip2px returns
        // 9, (1080 - 9) / 4 = 267px; thumbSize below uses the same formula.
        this.cellWidth = (DeviceUtils.getScreenWidth(this.context) - DeviceUtils.dip2px(this.context, 3.0F)) / 4;

        photoList.addAll(model.getmIndexList());
        sectionMap = model.getAllMap();

        this.controller = controller;
        this.thumbSize = (DeviceUtils.getScreenWidth(this.context) - DeviceUtils.dip2px(this.context, 3.0F)) / 4;
        this.videoMode = videoMode;
        this.maxCount = maxCount;
        this.fromBabyRecord = fromBabyRecord;
        this.mSelectedIds = mSelectedIds;
        this.minHeight = minHeight;
        this.minWidth = minWidth;
        this.sourcePage = controller.getActiveBabyIdString();
        this.selectedPhotoListener = selectListener;

        loadParams = new ImageLoadParams();
        loadParams.height = thumbSize;
        loadParams.width = thumbSize;
        // The same colour fills the thumbnail while it is loading, before load starts and after a
        // failed load.
        loadParams.placeholderColor = loadParams.errorColor = loadParams.loadingColor = SkinManager.getInstance().getColor(R.color.black_f);

    }

    /**
     * Only swaps the data; the caller must trigger a redraw, and the selection held by the
     * controllers is unchanged.
     */
    public void setModel(LocalPhotoTotalModel model) {
        photoList.clear();
        photoList.addAll(model.getmIndexList());

        sectionMap = model.getAllMap();
    }

    public void setSectionMap(HashMap<Integer, List<PhotoModel>> map) {
        this.sectionMap = map;
    }

    public void setRelativeMode(boolean relativeMode) {
        this.relativeMode = relativeMode;
    }

    @Override
    public int getCount() {
        return photoList != null ? photoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return photoList != null ? photoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class PhotoViewHolder {
        public View videoBgView;
        public TextView durationView;
        public TextView describeView;

        public CheckableView checkView;
        public ImageView imageView;
        public ImageView maskView;

        public PhotoViewHolder() {
        }// end ctor

        public void bind(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.iv);
            checkView = (CheckableView) convertView.findViewById(R.id.chk);
            maskView = (ImageView) convertView.findViewById(R.id.menban_bg);
            describeView = (TextView) convertView.findViewById(R.id.tv_describe);
            durationView = (TextView) convertView.findViewById(R.id.tv_duration);
            videoBgView = convertView.findViewById(R.id.view_video_bg);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) checkView
                    .getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = thumbSize;

            lp = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = thumbSize;

            checkView.requestLayout();
        }// end bind
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final PhotoViewHolder holder;
        // Recycled views that carry a HeaderViewHolder tag are not reused as item cells; in that
        // case a new item layout is inflated and bound instead.
        if (convertView == null || convertView.getTag() != null && !(convertView.getTag() instanceof PhotoViewHolder)) {
            holder = new PhotoViewHolder();
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(
                    R.layout.time_axis_publish_item, parent, false);
            holder.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        if (photoList != null && photoList.size() > position) {
            // display photo

            final PhotoModel photo = photoList.get(position);

            // In baby-record mode, an already-added photo takes priority over the low-resolution
            // warning, so the file is only decoded when the id is absent.
            if (fromBabyRecord) {
                if (mSelectedIds.contains((int) (photo.Id * -1L))) {
                    holder.describeView.setText("已添加");
                    holder.describeView.setVisibility(View.VISIBLE);
                } else if (isImageTooSmall(photo.Url)) {
                    holder.describeView.setText(context.getResources().getString(R.string.photo_px_low));
                    holder.describeView.setVisibility(View.VISIBLE);
                } else {
                    holder.describeView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (photo.getStatus() == 2) {
                    holder.describeView.setText("已上传");
                    holder.describeView.setVisibility(View.VISIBLE);
                } else {
                    holder.describeView.setVisibility(View.INVISIBLE);
                }
            }

            // Uses the thumbnail path when one exists and falls back to the full image path, both
            // loaded at thumbSize.
            if (photo.UrlThumbnail != null) {
                ImageLoader.getInstance().displayImage(context, holder.checkView,
                        photo.UrlThumbnail, loadParams, null);
            } else {
                ImageLoader.getInstance().displayImage(context, holder.checkView, photo.Url,
                        loadParams, null);
            }
            holder.checkView.setViewSize(cellWidth);
            // Video cells show a duration, trimmed if the controller holds an edited copy, while
            // photo cells clear the text so a reused video cell shows no stale value.
            if (photo instanceof VideoChooseModel) {
                refreshDuration(photo, holder);
                holder.videoBgView.setVisibility(View.VISIBLE);
            } else {
                holder.durationView.setText("");
                holder.videoBgView.setVisibility(View.GONE);
            }
            holder.imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent arg1) {
                    return false;
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(photo, holder);
                }
            });
            // Tapping the image opens nothing here and only reports the photo and its position to
            // the listener; the tick icon's click runs the selection toggle.
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPhotoListener != null) {
                        selectedPhotoListener.onPhotoClick(photo, position);
                    }
                }
            });
            // The check state is set without notifying, so redrawing a cell from the controller's
            // state does not count as a user change.
            if (isSelected(photo)) {
                holder.checkView.setCheckedWithoutNotify(true);
                holder.imageView
                        .setImageResource(R.drawable.photo_icon_choice);
                holder.maskView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setCheckedWithoutNotify(false);
                holder.imageView.setImageResource(R.drawable.photo_icon_nochoice);
                holder.maskView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
    private boolean isSelected(PhotoModel model) {
        // Chooses the video or photo controller singleton by videoMode, so the answer does not
        // depend on which adapter instance asks.
        return videoMode ? VideoChooseController.getInstance().isSelected(model) : PhotoController.getInstance(context).isSelected(model) ;
    }

    private boolean isImageTooSmall(String imagePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, BitmapFactory reads only the image size into options
            // and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // For example, with a 640x480 minimum a 1024x400 image is too small because its height
            // is below 480.
            if (width < minWidth || height < minHeight) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Selecting is refused with a toast when the limit is reached or when a video is shorter than
     * 1 second; both checks run before the view or the controller changes.
     */
    private void onItemClick(final PhotoModel photo, final PhotoViewHolder holder) {
        if (fromBabyRecord) {
            TongJi.onEvent("xcdy-gx");
        } else if (videoMode) {
            AnalysisClickAgent.onEvent(context, buildParam("spxzy-gx"));
        }
        if (!holder.checkView.getChecked()) {

            if (isLimitReached()) {
                ToastUtils.showToast(context,
                        context.getString(R.string.time_axis_upload_limit_tip2));
                return;
            }
            //视频 时长过短时不可选
            if (videoMode && ((VideoChooseModel) photo).getVideo_time() < 1) {
                ToastUtils.showToast(context,
                        context.getResources().getString(R.string.choose_video_tip));
                return;
            }
            holder.imageView.setImageResource(R.drawable.photo_icon_choice);
            holder.maskView.setVisibility(View.VISIBLE);
            // Bounces the tick icon through scales 1.0, 1.25, 1.0, 1.1 and back to 1.0 over 550
            // ms.
            AnimatorSet as = new AnimatorSet();
            as.playTogether(ObjectAnimator.ofFloat(holder.imageView, "scaleX",
                    1.0F, 1.25F, 1.0F, 1.1F,
                    1.0F), ObjectAnimator.ofFloat(holder.imageView,
                    "scaleY", 1.0F, 1.25F, 1.0F, 1.1F, 1.0F));
            as.setInterpolator(new DecelerateInterpolator());
            as.setDuration(550).start();
        } else {
            // The clip is removed from the video controller before refreshDuration runs, so the
            // cell falls back to showing the clip's own duration.
            if (videoMode) {
                VideoChooseController.getInstance().removeById(photo.Id);
                refreshDuration(photo, holder);
            }
            holder.imageView.setImageResource(R.drawable.photo_icon_nochoice);
            holder.maskView.setVisibility(View.INVISIBLE);
        }
        // Flips the view first and then the controller's selection, so the listener receives the
        // new checked state along with a one-element list.
        holder.checkView.setChecked(!holder.checkView.getChecked());
        updateSelection(photo);
        if (selectedPhotoListener != null) {
            List<PhotoModel> list = new ArrayList<>();
            list.add(photo);
            selectedPhotoListener.onSelectChanged(holder.checkView.getChecked(), list);
        }
        refresh();
    }

    private void refreshDuration(PhotoModel photo, PhotoViewHolder holder) {
        // Assumes a VideoChooseModel. A stored edited copy shows its trimmed span in whole
        // seconds: start 2000 ms and end 9500 ms give 7500 / 1000 = 7 seconds.
        PhotoModel model = VideoChooseController.getInstance().getById(photo.Id);
        if (model != null) {
            holder.durationView.setText(BabyTimeUtil.formatDuration((((VideoChooseModel) model).getEnd_time() - ((VideoChooseModel) model).getStart_time()) / 1000L));
        } else {
            holder.durationView.setText(((VideoChooseModel) photo).getDuration());
        }
    }

    private void updateSelection(PhotoModel photo) {
        if (videoMode) {
            VideoChooseController.getInstance().toggleSelected(photo);
        } else {
            PhotoController.getInstance(context).toggleSelection(photo);
        }

    }

    private List<PhotoModel> getSelectedList() {
        return videoMode ? VideoChooseController.getInstance().getSelectedList() : PhotoController
                .getInstance(BabyApplication.getContext()).getSelectedList();
    }


    /**
     * Trims the list to the capacity left under maxCount: with 8 selected, a 5-item list and
     * maxCount 10, only the first 2 are kept, as a subList view of the input.
     */
    public List<PhotoModel> limitList(List<PhotoModel> list) {
        return (getSelectedCount() + list.size() > maxCount) ? list.subList(0,
                maxCount - getSelectedCount()) : list;
    }

    public int countInSection(int section) {
        return sectionMap.get(section) == null ? 0 : sectionMap.get(section).size();
    }

    public int getSelectedCount() {
        return videoMode ? VideoChooseController.getInstance().getSelectedCount() : PhotoController.getInstance()
                .getSelectedCount();
    }

    public boolean isLimitReached() {
        return getSelectedCount() >= maxCount;
    }

    /**
     * The toast is shown whether or not showMsg is set. Without showMsg, 50 items on Wi-Fi (30
     * otherwise) already count as too many; with showMsg the limit moves up by one, so 50 on Wi-Fi
     * passes and 51 fails.
     */
    public boolean exceedsLimit(List<PhotoModel> list, boolean showMsg) {
        if (list == null) {
            return false;
        }
        if (!showMsg) {
            if (NetWorkStatusUtils.isWifi(BabyApplication.getContext())) {
                if (list.size() >= 50) {
                    ToastUtils.showToast(context, "最多可选50张照片哦！");
                    return true;
                }
            } else {
                if (list.size() >= 30) {
                    ToastUtils.showToast(context, "最多可选30张照片哦！");
                    return true;
                }
            }
        } else {
            if (NetWorkStatusUtils.isWifi(BabyApplication.getContext())) {
                if (list.size() >= 51) {
                    ToastUtils.showToast(context, "最多可选50张照片哦！");
                    return true;
                }
            } else {
                if (list.size() >= 31) {
                    ToastUtils.showToast(context, "最多可选30张照片哦！");
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return photoList != null ? photoList.size() : 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public long getHeaderId(int position) {
        // Items with equal section numbers share one sticky header.
        return photoList.get(position).getSection();
    }


    public CopyOnWriteArrayList<PhotoModel> getPhotoList() {
        return photoList;
    }

    /**
     * Returns the photos of the section that are not yet selected, also skipping any stored under
     * this key whose own section number is different.
     */
    private List<PhotoModel> getUnselectedInSection(int section) {
        List<PhotoModel> sectionList = sectionMap.get(section);
        List<PhotoModel> unselectedList = new ArrayList<PhotoModel>();

        if (sectionList != null && sectionList.size() > 0) {
            int num = sectionList.size();
            for (int i = 0; i < num; i++) {
                PhotoModel photoModel = sectionList.get(i);
                if (!isSelected(photoModel) && photoModel.getSection() == section) {
                    unselectedList.add(photoModel);
                }
            }
        }

        return unselectedList;

    }

    /**
     * Passes each photo of the section that is currently selected to updateSelection and returns
     * them; the header's cancel branch uses this to clear the section and reports the returned
     * list to the listener.
     */
    private List<PhotoModel> selectAllInSection(int section) {
        List<PhotoModel> selectedList = new ArrayList<PhotoModel>();
        List<PhotoModel> sectionList = sectionMap.get(section);
        if (sectionList != null && sectionList.size() > 0) {
            int num = sectionList.size();
            for (int i = 0; i < num; i++) {
                PhotoModel photoModel = sectionList.get(i);
                if (photoModel.getSection() == section && isSelected(photoModel)) {
                    updateSelection(photoModel);
                    selectedList.add(photoModel);
                }
            }
        }
        return selectedList;
    }

    public static class HeaderViewHolder {
        public TextView headerText;
        public TextView selectAllButton;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = ViewFactory
                    .from(context)
                    .getLayoutInflater()
                    .inflate(R.layout.time_axis_publish_item_header, parent,
                            false);
            holder.headerText = (TextView) convertView
                    .findViewById(R.id.header);
            holder.selectAllButton = (TextView) convertView
                    .findViewById(R.id.all_select);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        if (photoList != null && photoList.size() > position) {
            final PhotoModel photo = photoList.get(position);
            // A zero time is filled from the thumbnail file's last-modified time, or else from the
            // original file's, and stored on the photo so later binds skip the file access; if
            // neither file exists the time stays 0.
            if (photo.getTime() == 0) {
                File thumnailFile = photo.UrlThumbnail != null ? new File(photo.UrlThumbnail) : null;
                if (thumnailFile != null && thumnailFile.exists()) {
                    photo.setTime(thumnailFile.lastModified());
                } else {
                    File originalFile = new File(photo.Url);
                    if (originalFile.exists()) {
                        photo.setTime(originalFile.lastModified());
                    }
                }
            }
            String headerName = controller
                    .getDateText(photo.getTime()) + " " + BabyTimeUtil.formatTime(photo.getTime());

            holder.headerText.setText(headerName);
            // Baby-record mode hides the select-all control, so sections there can only be picked
            // one item at a time.
            holder.selectAllButton
                    .setVisibility(fromBabyRecord ? View.GONE : View.VISIBLE);
            holder.selectAllButton
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (videoMode) {
                                AnalysisClickAgent.onEvent(context, buildParam("spxzy-qx"));
                            } else {
                                AnalysisClickAgent.onEvent(context, buildParam("sczpy-qx"));
                            }

                            // The button's current label chooses the branch: "全选" selects the rest
                            // of the section, and any other label clears the section.
                            if (holder.selectAllButton.getText().toString()
                                    .equals("全选")) {
                                final int section = photo
                                        .getSection();
                                List<PhotoModel> notSelectedList = getUnselectedInSection(section);

                                if (notSelectedList != null
                                        && notSelectedList.size() > 0) {
                                    if (videoMode) {
                                        boolean has5 = false;
                                        // Clips shorter than 1 second are removed in place; i--
                                        // keeps the index on the element that moved into the
                                        // removed slot, and one toast covers all dropped clips.
                                        for (int i = 0; i < notSelectedList
                                                .size(); i++) {
                                            if (((VideoChooseModel) notSelectedList.get(i)).getVideo_time() < 1) {
                                                notSelectedList.remove(i);
                                                i--;
                                                has5 = true;
                                            }
                                        }
                                        if (has5) {
                                            ToastUtils.showToast(context, context.getString(R.string.choose_video_tip));
                                        }
                                    }
                                    notSelectedList = limitList(notSelectedList);
                                    // Adds the trimmed list to getSelectedList() directly rather
                                    // than through the per-item toggle, and refresh() then redraws
                                    // the cells from that state.
                                    getSelectedList().addAll(notSelectedList);
                                    refresh();
                                    if (selectedPhotoListener != null) {
                                        selectedPhotoListener.onSelectChanged(true, notSelectedList);
                                    }
                                }
                                if (isLimitReached()) {
                                    ToastUtils.showToast(context, context.getString(R.string.time_axis_upload_limit_tip2));
                                }
                                // The label switches only when the number just added equals the
                                // section size, for example all 6 of a 6-photo section with room
                                // for all 6; the next header bind sets it again from
                                // isSectionAllSelected.
                                if (notSelectedList != null && notSelectedList.size() == countInSection(section)) {
                                    holder.selectAllButton.setText("取消");
                                }
                            } else {
                                List<PhotoModel> list;
                                holder.selectAllButton.setText("全选");
                                list = selectAllInSection(photo
                                        .getSection());
                                refresh();
                                if (selectedPhotoListener != null) {
                                    selectedPhotoListener.onSelectChanged(false, list);
                                }

                            }
                        }
                    });
            // Sets the label from the current selection each bind, so a recycled header shows its
            // own section's state.
            if (isSectionAllSelected(photo.getSection())) {
                holder.selectAllButton.setText("取消");
            } else {
                holder.selectAllButton.setText("全选");
            }
        }
        return convertView;
    }

    /**
     * Scans from the last photo back and returns false at the first unselected one; a missing or
     * empty section also returns false.
     */
    private boolean isSectionAllSelected(int section) {
        List<PhotoModel> sectionList = sectionMap.get(section);
        if (sectionList == null || sectionList.size() == 0) {
            return false;
        }
        boolean all = true;
        for (int i = sectionList.size() - 1; i >= 0; i--) {
            if (all && isSelected(sectionList.get(i))) {
                all = true;
            } else {
                all = false;
            }
            if (!all) {
                return all;
            }
        }
        return all;
    }

    public AnalysisClickAgent.Param buildParam(String eventId) {
        AnalysisClickAgent.Param param = new AnalysisClickAgent.Param(eventId);
        // Relative mode tags the event with mode=relative; otherwise the application context is
        // appended to the event parameters.
        return relativeMode ? param.appendParam("mode", "relative") : param.appendContext(BabyApplication.getContext());
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

}
