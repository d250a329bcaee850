/*
 * Backs a RecyclerView strip of album page thumbnails, padded with three spacer items at each end.
 * Each real item maps to the view panel at adapter position minus three. getPhotoStatus decides
 * from the panel, the album lines and the position groups whether that item shows a rendered
 * PhotoThumbLayout or a placeholder icon. The rendered layout reports its editable photos and text
 * views through PhotoThumbLayout.ThumbCallBack. The adapter forwards those, along with item
 * clicks, to the PhotoOpListener. Sizes come from the width and height given at construction,
 * scaled by a ratio chosen from albumType.
 */
package com.velmefen.baby.ui.main.hucai;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.ViewPanelModel;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.utils.CustomAlbumUtil;
import com.velmefen.baby.ui.utils.ViewPositionData;
import com.velmefen.baby.ui.views.EditPhotoView;
import com.velmefen.baby.ui.views.PhotoThumbLayout;
import com.oblatia.framework.util.CacheDisc;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoRcAdapter extends RecyclerView.Adapter {

    /**
     * getPhotoStatus can also return a value read from positionGroups, and bindHolder compares
     * that value with these constants.
     */
    public static final int STATUS_EMPTY = 0; //未选择照片
    public static final int STATUS_LOCKED = 1; //已锁定
    public static final int STATUS_LOADING = 2; //加载图谱中
    public static final int STATUS_FAILED = 3; //加载失败
    public static final int STATUS_LOADED = 4; //已导入图片

    Context context;
    /**
     * Number of real panels; getItemCount adds six spacers, so 5 panels give 11 items.
     */
    int count;
    int width, height;
    int albumType;
    /**
     * Scale from album design units to on-screen pixels, set once in the constructor. It stays 0
     * when albumType / 10000 is not 1, 2 or 3.
     */
    float ratio;

    Map<Integer, AlbumLineModel> albumLines = new HashMap<>();
    List<ViewPanelModel> viewPanels = new ArrayList<>(); //所有ViewPanelModel

    /**
     * Maps a slot state to a status value; getPhotoStatus returns the smallest one over a panel's
     * album slots.
     */
    Map<Integer, Integer> positionGroups = new HashMap<>();

    PhotoOpListener listener;

    public PhotoRcAdapter(Context context, int width, int height, Map<Integer, AlbumLineModel> albumLines, List<ViewPanelModel> viewPanels, Map<Integer, Integer> positionGroups, int albumType) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.albumType = albumType;

        this.albumLines = albumLines;
        this.viewPanels = viewPanels;
        this.positionGroups = positionGroups;

        // The ten-thousands digit of albumType picks the reference size. For example, 20001 /
        // 10000 is 2 under integer division, so width is divided by CustomAlbumUtil.INNER_HEIGHT.
        if (albumType / 10000 == 1) {
            this.ratio = width / CustomAlbumUtil.COVER_WIDTH;
        } else if (albumType / 10000 == 2) {
            this.ratio = width / CustomAlbumUtil.INNER_HEIGHT;
        } else if (albumType / 10000 == 3) {
            this.ratio = width / CustomAlbumUtil.BOOK_WIDTH;
        }
    }

    /**
     * Spacers and panels share one layout, and bindHolder switches between its spacer view and its
     * photo parts, so viewType is ignored.
     */
    public PhotoHolder createHolder(ViewGroup parent, int viewType) {
        View photoConvertView = LayoutInflater.from(context).inflate(R.layout.item_custom_album_photo, parent, false);
        PhotoHolder holder = new PhotoHolder(photoConvertView);
        return holder;
    }

    public void bindHolder(PhotoHolder holder, final int position) {

        LogUtils.d("PhotoRcAdapter", "on bing position:" + position);

        // This uses the bound index, which is valid during bind, so spacer detection and the data
        // index match the item RecyclerView is binding.
        final int adapterPosition = position;

        // the first three and the last three items are spacers
        if ((adapterPosition >= 0 && adapterPosition <= 2) ||
                (adapterPosition >= getItemCount() - 3 && adapterPosition < getItemCount())) {
            holder.addLayout.setVisibility(View.GONE);
            holder.placeHolder.setVisibility(View.VISIBLE);
            holder.placeHolder.getLayoutParams().height = height;
            // The outermost spacers are half an item wide and the inner ones a full item wide,
            // with height used as the item width. For example, height 120 gives widths 60, 120,
            // 120 at each end.
            if (adapterPosition == 0 || adapterPosition == getItemCount() - 1) {
                holder.placeHolder.getLayoutParams().width = height / 2;
            } else {
                holder.placeHolder.getLayoutParams().width = height;
            }
            holder.placeHolder.requestLayout();

        } else {
            holder.placeHolder.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);

            // Skips the three leading spacers: adapter position 3 is panel 0, and with count 5,
            // position 7 is panel 4.
            final int dataPosition = adapterPosition - 3;
            holder.position = dataPosition;
            // The add area is a square with side height plus one dip, converted to pixels for the
            // device.
            holder.addLayout.getLayoutParams().width = height + DeviceUtils.dip2px(context, 1.0F);
            holder.addLayout.getLayoutParams().height = height + DeviceUtils.dip2px(context, 1.0F);
            holder.addLayout.requestLayout();

            holder.photoThumb.getLayoutParams().width = width;
            holder.photoThumb.getLayoutParams().height = height;
            holder.photoThumb.requestLayout();

            int status = getPhotoStatus(dataPosition);

            // The grey background is set first and only the locked state overrides it, so a
            // recycled view never keeps the red tint from an earlier bind.
            holder.addImage.setBackgroundColor(context.getResources().getColor(R.color.black_h));
            if (status == STATUS_EMPTY) {
                holder.addImage.setImageResource(R.drawable.selector_all_ic_babyphoto_add);
            } else if (status == STATUS_LOCKED) {
                holder.addImage.setBackgroundColor(context.getResources().getColor(R.color.red_ff74b9_p10));
                holder.addImage.setImageResource(R.drawable.all_icon_babycalendar_unactivated);
            } else if (status == STATUS_LOADING) {
                holder.addImage.setImageResource(R.drawable.all_icon_baby_album_loading);
            } else if (status == STATUS_FAILED) {
                holder.addImage.setImageResource(R.drawable.all_icon_baby_album_loading_fail);
            } else if (status == STATUS_LOADED) {
                // Only loaded panels are rendered. The callback hands each editable photo and text
                // view that showModel binds to the listener, and drops them when no listener is
                // set.
                holder.photoThumb.showModel(viewPanels.get(dataPosition), ratio, width, dataPosition,
                        new PhotoThumbLayout.ThumbCallBack() {
                            @Override
                            public void onEditPhotoBound(EditPhotoView editView, ViewPositionData data) {
                                if (listener != null) {
                                    listener.onEditPhotoClick(editView, data);
                                }
                            }

                            @Override
                            public void onTextDataBound(TextView tv, ViewPositionData data) {
                                if (listener != null) {
                                    listener.onTextClick(tv, data);
                                }
                            }

                            @Override
                            public void onTextBound(TextView tv, int state) {
                                if (listener != null) {
                                    listener.onTextIndexClick(tv, state);
                                }
                            }
                        });
            }
            // Both click listeners capture dataPosition, so they report the panel index, not the
            // adapter position.
            holder.photoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoClick(dataPosition);
                    }
                }
            });
            holder.addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick(dataPosition);
                    }
                }
            });

            // Panels whose prod_no has ten-thousands digit 3 are sized from their first slot,
            // scaled by ratio; for example, ratio 0.5 and a 400 by 300 slot give 200 by 150. All
            // other panels take the fixed width and height. This replaces the size set a few lines
            // above.
            if (viewPanels != null && viewPanels.size() > dataPosition && viewPanels.get(dataPosition).getProd_no() / 10000 == 3) {
                ViewPositionData data = viewPanels.get(dataPosition).getViewModels().get(0);
                holder.photoThumb.getLayoutParams().width = (int) (ratio * data.width);
                holder.photoThumb.getLayoutParams().height = (int) (ratio * data.height);
            } else {
                holder.photoThumb.getLayoutParams().width = width;
                holder.photoThumb.getLayoutParams().height = height;
            }

            // The same prod_no test gives those panels the baby_alpha background and all others
            // white_a.
            holder.photoThumb.setBackgroundResource(viewPanels.get(dataPosition).getProd_no() / 10000 == 3 ? R.color.baby_alpha : R.color.white_a);
            holder.photoThumb.requestLayout();
            // The thumbnail and the add image never show together; STATUS_LOADED alone decides
            // which one is visible.
            holder.photoThumb.setVisibility(status == STATUS_LOADED ? View.VISIBLE : View.GONE);
            holder.addImage.setVisibility(status == STATUS_LOADED ? View.GONE : View.VISIBLE);

            // Type 2 panels show a title image read from baby_stuff.jpg in the app cache
            // directory. The loader cache is cleared for that path before each load.
            if (getPhotoType(dataPosition) == 2) {
                View v = holder.photoThumb.findViewById(R.id.img_title);
                if (v != null && v instanceof LoaderImageView) {
                    final LoaderImageView titleImage = (LoaderImageView) v;
                    ImageLoadParams imageLoadParams = new ImageLoadParams();
                    imageLoadParams.scaleType = ImageView.ScaleType.FIT_CENTER;
                    CacheDisc.init(BabyApplication.getContext());
                    String path = CacheDisc.getCacheDirPath(BabyApplication.getContext()) + File.separator + "baby_stuff.jpg";
                    ImageLoader.getInstance().clearCache(path);
                    ImageLoader.getInstance().loadImage(context, path, imageLoadParams, new AbstractImageLoader.onCallBack() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                            if (titleImage.getLayoutParams() != null && bitmap != null) {
                                // Keeps the bitmap's aspect ratio at the view's current height.
                                // Height 60 with a 300 by 100 bitmap gives 60 * 300 / 100 = 180;
                                // multiplying before dividing keeps integer precision.
                                titleImage.getLayoutParams().width = titleImage.getLayoutParams().height * bitmap.getWidth() / bitmap.getHeight();
                                titleImage.setImageBitmap(bitmap);
                                titleImage.requestLayout();
                            }
                        }

                        @Override
                        public void onFail(String s, Object... objects) {
                            LogUtils.d(s);
                        }

                        @Override
                        public void onProgress(int i, int i1) {

                        }

                        @Override
                        public void onExtend(Object... objects) {

                        }
                    });
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Three leading and three trailing spacers surround the count panels.
        return count + 6;
    }

    /**
     * position holds the panel index, not the adapter position, and is only set when a non-spacer
     * item is bound.
     */
    class PhotoHolder extends RecyclerView.ViewHolder {
        RelativeLayout addLayout;
        ImageView addImage;
        PhotoThumbLayout photoThumb;
        View placeHolder;
        int position;

        public PhotoHolder(View convertView) {
            super(convertView);
            this.addLayout = (RelativeLayout) convertView.findViewById(R.id.ll_add);
            this.addImage = (ImageView) convertView.findViewById(R.id.img_add);
            this.photoThumb = (PhotoThumbLayout) convertView.findViewById(R.id.photo_thumb);
            this.placeHolder = convertView.findViewById(R.id.v_place_holder);
        }
    }

    /**
     * Types 1, 2 and 4 count as loaded only when every type-2 slot's state is in albumLines. If
     * one is missing, the loop below meets that slot and returns STATUS_EMPTY. Other panels return
     * STATUS_EMPTY on an unknown slot state. Otherwise they return the smallest positionGroups
     * value, but only if every album slot has one; for example, groups 3 and 4 give STATUS_FAILED.
     */
    public int getPhotoStatus(int position) {

        int status = STATUS_EMPTY;

        if (viewPanels == null || viewPanels.size() <= position) {
            return status;
        }

        ViewPanelModel viewPanelModel = viewPanels.get(position);

        if ((viewPanelModel.type == 2
                || viewPanelModel.type == 1
                || viewPanelModel.type == 4)
                && areAllSlotsFilled(position)) {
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
     * Returns the panel's type, or -1 when the list is null or the index is past its end.
     */
    public int getPhotoType(int position) {
        return viewPanels != null && viewPanels.size() > position ?
                viewPanels.get(position).type : -1;
    }

    /**
     * False only when some type-2 slot's state is missing from albumLines. A null list, an
     * out-of-range index or null view models all give true.
     */
    private boolean areAllSlotsFilled(int position) {
        List<ViewPositionData> viewPositionDatas;
        if (viewPanels != null && viewPanels.size() > position &&
                (viewPositionDatas = viewPanels.get(position).getViewModels()) != null) {
            for (ViewPositionData viewPositionData : viewPositionDatas) {
                if (viewPositionData.type == 2) {
                    if (!albumLines.containsKey(viewPositionData.state)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPhotoOpListener(PhotoOpListener listener) {
        this.listener = listener;
    }


    /**
     * Only the photo and add clicks carry the panel index; the edit and text callbacks pass the
     * views that PhotoThumbLayout bound and their slot data or state.
     */
    interface PhotoOpListener {
        void onEditPhotoClick(EditPhotoView editView, ViewPositionData data);

        void onPhotoClick(int position);

        void onTextClick(TextView textView, ViewPositionData data);

        void onTextIndexClick(TextView textView, int state);

        void onAddClick(int position);
    }

    /**
     * Delegates, so all holder setup lives in createHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * The cast holds because onCreateViewHolder only creates PhotoHolder instances. i is the
     * adapter position, spacers included.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((PhotoHolder) viewHolder, i);
    }


}
