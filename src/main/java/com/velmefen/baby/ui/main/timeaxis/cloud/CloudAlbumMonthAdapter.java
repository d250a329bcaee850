/*
 * Lays out one month of photos as day sections: updatePhotos turns a flat photo list into header
 * rows plus photo cells, and the RecyclerView renders them in four columns. The adapter keeps
 * three views of the data: the display list with inserted headers, the caller's source list, and a
 * list of TimeLineModel built in the same order. A cell tap hands that list to
 * EventPhotoFlowActivity together with the photo's index in the source list. A no-more footer row
 * is added only when the month has more than five day sections.
 */
package com.velmefen.baby.ui.main.timeaxis.cloud;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.hucai.UploadInstructorActivity;
import com.velmefen.baby.ui.main.timeaxis.model.CloudPhotoModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoFlowActivity;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云相册月份列表adapter
 */
public class CloudAlbumMonthAdapter extends RecyclerView.Adapter{

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_FOOTER = 3;
    /**
     * Columns per row; it is also the span that headers and the footer take in the activity's span
     * lookup.
     */
    public static final int COLUMN_COUNT = 4;

    /**
     * Display list of generated header models and the caller's photo models, in row order.
     */
    private List<CloudPhotoModel> photos = new ArrayList<>();
    /**
     * One TimeLineModel per source photo, index-aligned with photoSource.
     */
    private List<TimeLineModel> timeLineModels = new ArrayList<>();
    /**
     * Holds the caller's list itself, not a copy; indexes into it are what EventPhotoFlowActivity
     * receives.
     */
    private List<CloudPhotoModel> photoSource = new ArrayList<>();
    /**
     * Number of date headers produced by the last updatePhotos call; when it is above 5, the
     * footer row is added.
     */
    private int monthCount = 0;

    private Context context;
    private BabyTimeController timeController;
    private int itemSize;
    private ImageLoadParams imageParams;

    public CloudAlbumMonthAdapter(Context context, BabyTimeController timeController) {
        this.context = context;
        this.timeController = timeController;
        // Example: on a 1080 px screen where 29 dp converts to 87 px, (1080 - 87) / 4 = 248 px per
        // square cell. That value is used both for the view size and for the load size.
        itemSize = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 29.0F)) / COLUMN_COUNT;
        imageParams = new ImageLoadParams();
        imageParams.height = itemSize;
        imageParams.width = itemSize;
        int color = SkinManager.getInstance().getColor(R.color.black_f);
        imageParams.loadingColor = color;
        imageParams.failureColor = color;
        imageParams.placeholderColor = color;
    }

    /**
     * 更新数据，返回 taken_date 对应日期标题的位置
     */
    public int updatePhotos(List<CloudPhotoModel> photosSource,String taken_date){
        // Stays 0 unless a header for taken_date is found, so a null or unmatched date scrolls to
        // the top.
        int topDisplayPos = 0;
        // A null list changes nothing and returns 0; any other list replaces all previous content.
        if (photosSource != null){
            photos.clear();
            timeLineModels.clear();
            monthCount = 0;
            // Sentinel start value, so the first photo opens a header unless its taken_date is
            // "0".
            String currentDate = "0";
            this.photoSource = photosSource;
            for (int i = 0,size = photosSource.size(); i < size; i ++){
                CloudPhotoModel timemodel = photosSource.get(i);
                timeLineModels.add(timemodel.getTimeLineModel());
                // A header is inserted whenever taken_date differs from the previous photo's, so
                // the input must keep same-day photos together. Example: dates A, A, B give header
                // A, photo, photo, header B, photo, and monthCount 2. Each photo needs a non-null
                // taken_date.
                if (!timemodel.getTaken_date().equals(currentDate)){
                    monthCount ++;
                    currentDate = timemodel.getTaken_date();
                    CloudPhotoModel title = new CloudPhotoModel();
                    title.setTaken_date(currentDate);
                    title.isTitle = true;
                    photos.add(title);
                    // Records the index of the header just added when it matches the requested
                    // day.
                    if (taken_date != null && taken_date.equals(currentDate)){
                        topDisplayPos = photos.size() - 1;
                    }
                }
                // Clears the flag on real photos so a reused model is never drawn as a header.
                timemodel.isTitle = false;
                photos.add(timemodel);
            }
            notifyDataSetChanged();
        }
        return topDisplayPos;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index photos.size(), one past the last display row, and exists only
        // when getItemCount counts it.
        if (monthCount > 5){
            if (position == photos.size()){
                return TYPE_FOOTER;
            }
        }
        return photos.get(position).isTitle ? TYPE_HEADER : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_FOOTER:
                holder = new FooterHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_print_time_line_footer, null));
                break;
            case TYPE_HEADER:
                holder = new HeaderHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cloud_album_month_item_header, null));
                break;
            case TYPE_CONTENT:
                holder = new ContentHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cloud_album_month_item,null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case TYPE_FOOTER:
                bindFooter(holder);
                break;
            case TYPE_HEADER:
                bindHeader(holder,position);
                break;
            case TYPE_CONTENT:
                bindContent(holder,position);
                break;
        }
    }

    private void bindContent(RecyclerView.ViewHolder holder,int position){
        ContentHolder contentHolder = (ContentHolder) holder;
        final CloudPhotoModel photo = photos.get(position);
        String url = photo.getPicture_url();
        if (!TextUtils.isEmpty(url)){
            // The URL is resized to the cell size before loading. If resizing yields an empty
            // string, the image view is left as it was.
            String newUrl = UrlUtil.getResizedUrl(context,url,itemSize,itemSize);
            if (!TextUtils.isEmpty(newUrl)) {
                ImageLoader.getInstance().displayImage(context, contentHolder.image, newUrl, imageParams, null);
            }
        }else{
            contentHolder.image.setImageDrawable(null);
        }

        contentHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the photo up in the source list instead of using the adapter position,
                // which also counts headers. That index lines up with timeLineModels because both
                // lists were filled in the same loop. A photo no longer in the list opens nothing.
                int position = photoSource.indexOf(photo);
                if (position > -1 && position < photoSource.size()){
                    TongJi.onEvent("yxc-ckxq");
                    EventPhotoFlowActivity.enterActivity(context,false,position,timeLineModels);
                }
            }
        });

        if (TextUtils.isEmpty(photo.getVideo_url())){
            contentHolder.videoTime.setVisibility(View.GONE);
        }else{
            contentHolder.videoTime.setVisibility(View.VISIBLE);
            // The duration is formatted here from video_time rather than taken from a preformatted
            // field.
            contentHolder.videoTime.setText(BabyTimeUtil.formatDuration(photo.getVideo_time()));
        }
    }

    private void bindHeader(RecyclerView.ViewHolder holder, int position) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        CloudPhotoModel photo = photos.get(position);
        String date = photo.getTaken_date();
        // taken_date holds a number as text; it is parsed as a long and formatted as a Chinese
        // date, and a null date shows an empty title.
        headerHolder.title.setText(date == null ? "" : BabyTimeUtil.formatChineseDate(Long.parseLong(date)));

    }

    /**
     * This footer only ever shows the no-more layout; nothing here loads further pages.
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterHolder footerHolder = (FooterHolder)holder;
        footerHolder.loadingLayout.setVisibility(View.GONE);
        footerHolder.noMoreLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Example: 6 day sections with 40 display rows give 41 items; 5 sections with 40 rows give
        // 40.
        if (monthCount > 5){
            return photos.size() + 1;
        }
        return photos.size();
    }


    public class HeaderHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public HeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.calendar);
        }
    }

    public class ContentHolder extends RecyclerView.ViewHolder{
        public RelativeLayout root;
        public LoaderImageView image;
        public TextView videoTime;
        public ContentHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            videoTime = (TextView) itemView.findViewById(R.id.video_time);
            image = (LoaderImageView) itemView.findViewById(R.id.iv);
            // The image is forced to the square cell size computed in the constructor.
            RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams)image.getLayoutParams());
            lp.width = itemSize;
            lp.height = itemSize;
            image.setLayoutParams(lp);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        public TextView noMoreText;
        public LinearLayout loadingLayout;
        public LinearLayout noMoreLayout;
        public TextView uploadInstructorView;

        public FooterHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_no_more);
            loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
            noMoreLayout = (LinearLayout) view.findViewById(R.id.ll_no_more);
            uploadInstructorView = (TextView) view.findViewById(R.id.tv_to_upload_instructor);
            // The footer's link opens the upload guide screen.
            uploadInstructorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UploadInstructorActivity.launch(context);
                }
            });
        }
    }

}
