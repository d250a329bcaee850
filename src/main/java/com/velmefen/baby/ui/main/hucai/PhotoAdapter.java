/*
 * Fills pager pages with one square photo slot each, showing either the loaded picture or an icon
 * for the slot's state. getView asks getPhotoStatus for that state. The state comes from the view
 * panel list, the album lines and the state-to-group map the caller hands in. getView then picks a
 * placeholder icon or loads the file found in photoPaths. Every page it builds stays in views
 * until destroyItem drops it, so MHandler can retry a failed load one second later on a page that
 * is still attached. Clicks on the photo or on the placeholder go to the PhotoOpListener set
 * through setPhotoOpListener.
 */
package com.velmefen.baby.ui.main.hucai;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmefen.baby.data.ViewPanelModel;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.utils.ViewPositionData;
import com.oblatia.pregnancy.home.ui.home.adapter.RecyclingPagerAdapter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAdapter extends RecyclingPagerAdapter {

    /**
     * getPhotoStatus can also return a value taken from positionGroups, and getView reads that
     * value against these same constants.
     */
    public static final int STATUS_EMPTY = 0; //未选择照片
    public static final int STATUS_LOCKED = 1; //已锁定
    public static final int STATUS_LOADING = 2; //加载图谱中
    public static final int STATUS_FAILED = 3; //加载失败
    public static final int STATUS_LOADED = 4; //已导入图片

    Context context;
    /**
     * Page count reported to the pager; it stays 0 until setCount is called.
     */
    int count;
    int photoCount;
    int imageSize;
    /**
     * Key is the page position and value is that page's image path. The constructor swaps this map
     * for the caller's own, so later changes by the caller show up on the next bind or retry.
     */
    Map<Integer, String> photoPaths = new HashMap<Integer, String>();

    Map<Integer, AlbumLineModel> albumLines = new HashMap<>();
    List<ViewPanelModel> viewPanels = new ArrayList<>(); //所有ViewPanelModel

    /**
     * Page views by position, filled in getView and emptied in destroyItem. MHandler looks pages
     * up here, so a retry only reaches a page that is still live.
     */
    Map<Integer, View> views = new HashMap<>();
    /**
     * Maps a slot state to a status value; getPhotoStatus returns the smallest of these over a
     * panel's album slots.
     */
    Map<Integer, Integer> positionGroups = new HashMap<>();

    PhotoOpListener listener;

    /**
     * Built with no looper argument, so it runs on the thread that created the adapter; each
     * message's what field is a page position.
     */
    MHandler handler = new MHandler();

    ImageLoadParams imageParams;

    public PhotoAdapter(Context context, int keepSize, Map<Integer, String> photoPaths, Map<Integer, AlbumLineModel> albumLines, List<ViewPanelModel> viewPanels, Map<Integer, Integer> positionGroups, int photoCount) {
        this.context = context;
        this.imageSize = keepSize;
        this.photoPaths = photoPaths;
        this.photoCount = photoCount;

        this.albumLines = albumLines;
        this.viewPanels = viewPanels;
        this.positionGroups = positionGroups;

        // Every photo is loaded into a keepSize square and fitted inside it. Failure, loading and
        // placeholder share one skin colour, so a pending or broken image shows as a plain block.
        imageParams = new ImageLoadParams();
        imageParams.height = keepSize;
        imageParams.width = keepSize;
        imageParams.scaleType = ImageView.ScaleType.FIT_CENTER;
        imageParams.failureColor = imageParams.loadingColor = imageParams.placeholderColor = SkinManager.getInstance().getColor(R.color.black_f);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Reuses the holder kept in the view tag when the pager hands back a recycled view.
     * holder.position is reset on every call because a recycled holder still carries the position
     * it was built for.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        PhotoHolder holder = null;
        View photoConvertView = convertView;
        if (photoConvertView == null) {
            photoConvertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_custom_album_photo, null);
            holder = new PhotoHolder(photoConvertView, position);
            photoConvertView.setTag(holder);
        } else {
            holder = (PhotoHolder) photoConvertView.getTag();
        }

        holder.position = position;
        // The placeholder layout and the photo are both forced to the same imageSize square on
        // every bind, so recycled views take the current size.
        holder.addLayout.getLayoutParams().width = imageSize;
        holder.addLayout.getLayoutParams().height = imageSize;
        holder.addLayout.requestLayout();

        final LoaderImageView photoView = holder.photoView;
        holder.photoView.getLayoutParams().width = imageSize;
        holder.photoView.getLayoutParams().height = imageSize;
        holder.photoView.requestLayout();
        int status = getPhotoStatus(position);
        String filePath = null;
        if (photoPaths.containsKey(position)) {
            filePath = photoPaths.get(position);
        }

        LogUtils.d("PhotoAdapter", "position:" + position + "; status:" + status + "; filePath:" + filePath);

        // An empty slot and a loaded slot with no path both show the add icon; for example, status
        // 4 with no entry in photoPaths lands here, not in the load branch.
        if (status == STATUS_EMPTY || (status == STATUS_LOADED && StringUtils.isEmpty(filePath))) {
            holder.addImage.setBackgroundColor(context.getResources().getColor(R.color.black_h));
            holder.addImage.setImageResource(R.drawable.selector_all_ic_babyphoto_add);
        } else if (status == STATUS_LOCKED) {
            holder.addImage.setBackgroundColor(context.getResources().getColor(R.color.red_ff74b9_p10));
            holder.addImage.setImageResource(R.drawable.all_icon_babycalendar_unactivated);
        } else if (status == STATUS_LOADING) {
            holder.addImage.setBackgroundColor(context.getResources().getColor(R.color.black_h));
            holder.addImage.setImageResource(R.drawable.all_icon_baby_album_loading);
        } else if (status == STATUS_FAILED) {
            holder.addImage.setBackgroundColor(context.getResources().getColor(R.color.black_h));
            holder.addImage.setImageResource(R.drawable.all_icon_baby_album_loading_fail);
        } else if (status == STATUS_LOADED && filePath != null) {
            ImageLoader.getInstance().displayImage(context, holder.photoView, filePath, imageParams, new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                    if (null != photoView) {
                        photoView.invalidate();
                    }
                }

                // A failure reschedules the load instead of retrying at once. Removing any queued
                // message for this position first keeps repeated failures down to a single pending
                // reload.
                @Override
                public void onFail(String s, Object... objects) {
                    // retry the load of this position a second later
                    handler.removeMessages(position);
                    handler.sendEmptyMessageDelayed(position, 1000L);
                }

                @Override
                public void onProgress(int i, int i1) {

                }

                @Override
                public void onExtend(Object... objects) {

                }
            });
        }

        // Exactly one of the two views is visible: the photo when the slot is loaded and has a
        // path, the add image in every other case, matching the branches above.
        holder.photoView.setVisibility(status == STATUS_LOADED && StringUtils.isNotEmpty(filePath) ? View.VISIBLE : View.GONE);
        holder.addImage.setVisibility(status != STATUS_LOADED || StringUtils.isEmpty(filePath) ? View.VISIBLE : View.GONE);
        // The listeners are attached again on every bind, so a recycled view reports the position
        // it now shows, not the one it was created for.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(position);
                }
            }
        });
        holder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });

        views.put(position, photoConvertView);
        return photoConvertView;
    }

    /**
     * Forgetting the view here stops MHandler from loading into a page the pager has already
     * removed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        views.remove(position);
    }

    class PhotoHolder {
        RelativeLayout addLayout;
        ImageView addImage;
        LoaderImageView photoView;
        int position;

        public PhotoHolder(View convertView, int position) {
            this.position = position;
            this.addLayout = (RelativeLayout) convertView.findViewById(R.id.ll_add);
            this.addImage = (ImageView) convertView.findViewById(R.id.img_add);
            this.photoView = (LoaderImageView) convertView.findViewById(R.id.img_photo);
        }
    }

    /**
     * Out-of-range positions, and panels whose type-2 slots are not all in albumLines, give
     * STATUS_EMPTY. Panel types 1, 2 and 4 count as loaded without any look at their slots. For
     * other panels, each type-2 slot's state is looked up in positionGroups and the smallest value
     * is returned. For example, states 5 and 7 mapped to 4 and 2 give 2, STATUS_LOADING; if state
     * 7 had no group, the result would be STATUS_EMPTY.
     */
    public int getPhotoStatus(int position) {

        int status = STATUS_EMPTY;

        if (viewPanels == null || viewPanels.size() <= position) {
            return status;
        }

        ViewPanelModel viewPanelModel = viewPanels.get(position);

        if (viewPanelModel.type == 2
                || viewPanelModel.type == 1
                || viewPanelModel.type == 4) {
            return STATUS_LOADED;
        }

        List<ViewPositionData> viewPositionDatas = viewPanelModel.getViewModels();

        if (viewPositionDatas != null && viewPositionDatas.size() > 0) {
            int selectAlbum = 0;
            List<Integer> positions = new ArrayList<>();
            for (ViewPositionData viewPositionData : viewPositionDatas) {
                if (viewPositionData.type == 2) {
                    if (albumLines.containsKey(viewPositionData.state)) {
                        if (positionGroups.containsKey(viewPositionData.state)) {
                            positions.add(positionGroups.get(viewPositionData.state));
                        }
                        // Counts every album-backed slot, grouped or not, so the size check below
                        // can tell whether any slot lacked a group.
                        selectAlbum++;
                    } else {
                        return status;
                    }
                }
            }
            // the lowest status wins, but only when every slot has one
            Collections.sort(positions);
            if (positions.size() > 0) {
                if (positions.size() == selectAlbum) {
                    return positions.get(0);
                }
            }
        }

        return status;
    }

    /**
     * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so new statuses
     * and paths are picked up.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPhotoOpListener(PhotoOpListener listener) {
        this.listener = listener;
    }

    /**
     * Retries the load for the page whose position is msg.what, but only when that page is still
     * in views and still has a path. The retry passes no callback, so a second failure does not
     * queue another retry.
     */
    class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
            LogUtils.d("PhotoAdapter", "displayImage fail.position:" + position);
            if (views.containsKey(position) && photoPaths.containsKey(position)) {
                View v = views.get(position).findViewById(R.id.img_photo);
                if (v != null && v instanceof LoaderImageView) {
                    ImageLoader.getInstance().displayImage(context, (LoaderImageView) v, photoPaths.get(position), imageParams, null);
                    v.invalidate();
                }
            }
        }
    }

    /**
     * The add callback carries no position; only a photo click reports which page was tapped.
     */
    interface PhotoOpListener {
        void onAddClick();

        void onPhotoClick(int position);
    }
}
