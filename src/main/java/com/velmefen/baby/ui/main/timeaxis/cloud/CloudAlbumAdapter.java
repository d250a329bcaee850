/*
 * Sizes cells for seven per row and feeds cloud photo thumbnails grouped under month headers,
 * followed by one footer row that shows either a loading layout or a no-more message. The caller
 * appends pages with addPhotos, and rows come straight from the photos list: a model's isTitle
 * flag makes it a header, and the extra position after the last model is the footer. When the
 * footer row is bound while it is visible and loading, it calls OnBottomListener.onReachBottom,
 * which is the hook for fetching the next page. Tapping a header or a thumbnail opens
 * CloudAlbumMonthActivity for that month, optionally at one day.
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
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云相册适配器
 */
public class CloudAlbumAdapter extends RecyclerView.Adapter {

    /**
     * View type codes: header rows (models with isTitle set), thumbnail cells, and the single
     * footer row.
     */
    public  static final int TYPE_HEADER = 1;
    public  static final int TYPE_CONTENT = 2;
    public  static final int TYPE_FOOTER = 3;
    /**
     * Cells per row; the constructor divides the usable screen width by it to size each thumbnail.
     */
    public  static final int SPAN_COUNT = 7;

    private Context context;
    private BabyTimeController timeController;
    /**
     * Side length in px of one cell, shared by ContentHolder for both the image and the +N
     * overlay.
     */
    private int itemSize;
    /**
     * Shared load settings for every thumbnail: the decoded size is two thirds of the cell, and
     * the loading, failure and placeholder states all use the skin's black_f colour.
     */
    private ImageLoadParams imageParams;
    /**
     * Mixed list of header models and photo models in display order; adapter position i maps to
     * photos.get(i) for every position before the footer.
     */
    private List<CloudPhotoModel> photos = new ArrayList<>();

    private OnBottomListener bottomListener;
    /**
     * Footer state flags read only in bindFooter; the setters do not notify the adapter, so new
     * values take effect the next time the footer row is bound.
     */
    private boolean footerVisible;
    private boolean loading;

    public CloudAlbumAdapter(Context context, BabyTimeController timeController) {
        this.context = context;
        this.timeController = timeController;
        imageParams = new ImageLoadParams();
        // Example: on a 1080 px wide screen where 32 dp converts to 96 px, (1080 - 96) / 7 = 140
        // px per cell, and the image is decoded at 140 * 2 / 3 = 93 px.
        itemSize = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 32.0F)) / SPAN_COUNT;
        imageParams.height = itemSize * 2 / 3;
        imageParams.width = itemSize * 2 / 3;
        int color = SkinManager.getInstance().getColor(R.color.black_f);
        imageParams.loadingColor = color;
        imageParams.failureColor = color;
        imageParams.placeholderColor = color;
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the RecyclerView only learns of it
     * at the next notify, such as the one addPhotos makes.
     */
    public void clearPhotos(){
        photos.clear();
    }

    /**
     * 添加图片
     */
    public void addPhotos(List<CloudPhotoModel> photos){
        // Null and empty pages are ignored and trigger no refresh; any other page is appended
        // after the existing rows, so pages must arrive in display order.
        if (photos != null){
            if (photos.size() > 0){
                this.photos.addAll(photos);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 图片数量
     */
    public int getPhotoCount(){
        return photos.size();
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the index just past the last model, and getItemCount only adds it when
        // photos exist. Example: with 10 models the count is 11 and position 10 is the footer.
        if (position == getItemCount() - 1){
            return TYPE_FOOTER;
        }
        // Any other position is a real row, and its isTitle flag picks header or thumbnail.
        return photos.get(position).isTitle ? TYPE_HEADER : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each view type inflates its own layout; a type outside the three codes leaves holder
        // null.
        switch (viewType){
            case TYPE_FOOTER:
                holder = new FooterHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_print_time_line_footer, null));
                break;
            case TYPE_HEADER:
                holder = new HeaderHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cloud_album_item_header, null));
                break;
            case TYPE_CONTENT:
                holder = new ContentHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cloud_album_item,null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same type computation used at creation, so each bind method can cast
        // the holder to the matching class.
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

    private void bindHeader(RecyclerView.ViewHolder holder, int position) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        final CloudPhotoModel model = photos.get(position);
        headerHolder.calendar.setText(model.getCalendar_str());
        headerHolder.monthAge.setText(model.getMonth_age());
        // A header tap opens the whole month with no taken_date, so the month screen starts at its
        // top.
        headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudAlbumMonthActivity.launch(context,model.getMonth(),null);
            }
        });
    }

    private void bindContent(RecyclerView.ViewHolder holder,int position){
        ContentHolder contentHolder = (ContentHolder) holder;
        final CloudPhotoModel model = photos.get(position);
        String url = model.getThumbnail();
        // An empty thumbnail URL clears the image so a recycled cell does not keep the previous
        // photo.
        if (!TextUtils.isEmpty(url)){
            ImageLoader.getInstance().displayImage(context, contentHolder.image, url, imageParams, null);
        }else{
            contentHolder.image.setImageDrawable(null);
        }
        // The last cell of a month with more than 35 photos gets a +N overlay. Example: month_size
        // 40 shows "+6". Every other cell hides the overlay, which also resets recycled cells.
        if (model.isLast && model.getMonth_size() > 35){
            contentHolder.moreText.setVisibility(View.VISIBLE);
            contentHolder.moreText.setText("+" + (model.getMonth_size() - 34));
        }else{
            contentHolder.moreText.setVisibility(View.GONE);
        }

        // Video entries show their preformatted duration, and non-video entries hide the label.
        if (TextUtils.isEmpty(model.getVideo_url())){
            contentHolder.videoTime.setVisibility(View.GONE);
        }else{
            contentHolder.videoTime.setVisibility(View.VISIBLE);
            contentHolder.videoTime.setText(model.getVideo_format_time());
        }

        contentHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongJi.onEvent("yxc-ckxq");
                // The overflow cell opens the month at its top. Any other cell passes its
                // taken_date so the month screen scrolls to that day's header.
                if (model.isLast) {
                    CloudAlbumMonthActivity.launch(context,model.getMonth(),null);
                }else{
                    CloudAlbumMonthActivity.launch(context,model.getMonth(),model.getTaken_date());
                }

            }
        });
    }

    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterHolder footerHolder = (FooterHolder)holder;
        // A hidden footer keeps its row but is set GONE. A visible footer shows either the loading
        // layout or the no-more layout.
        if (footerVisible) {
            footerHolder.itemView.setVisibility(View.VISIBLE);
            if (loading) {
                // Binding the footer is what requests the next page. Each bind of this row while
                // loading is true calls onReachBottom again, so repeated binds produce repeated
                // calls.
                if (bottomListener != null)
                    bottomListener.onReachBottom();
                footerHolder.loadingLayout.setVisibility(View.VISIBLE);
                footerHolder.noMoreLayout.setVisibility(View.GONE);
            } else {
                footerHolder.loadingLayout.setVisibility(View.GONE);
                footerHolder.noMoreLayout.setVisibility(View.VISIBLE);
            }
        } else {
            footerHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing at all, not even the footer.
        return photos.size() > 0 ? photos.size() + 1 : 0 ; // +1 是footer。
    }


    public class HeaderHolder extends RecyclerView.ViewHolder{

        public TextView calendar,monthAge;
        public HeaderHolder(View itemView) {
            super(itemView);
            calendar = (TextView) itemView.findViewById(R.id.calendar);
            monthAge = (TextView) itemView.findViewById(R.id.month_age);
        }
    }

    public class ContentHolder extends RecyclerView.ViewHolder{
        public RelativeLayout root;
        public LoaderImageView image;
        public TextView moreText,videoTime;
        public ContentHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            image = (LoaderImageView) itemView.findViewById(R.id.iv);
            videoTime = (TextView) itemView.findViewById(R.id.video_time);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
            // The overlay and the image are both forced to the same computed square cell size.
            RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams)moreText.getLayoutParams());
            lp.width = itemSize;
            lp.height = itemSize;
            moreText.setLayoutParams(lp);
            lp = ((RelativeLayout.LayoutParams)image.getLayoutParams());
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
            uploadInstructorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UploadInstructorActivity.launch(context);
                }
            });
        }
    }

    /**
     * 到底时的回调
     */
    public interface OnBottomListener {

        /**
         * Called from bindFooter each time the footer row is bound while footerVisible and loading
         * are both true.
         */
        void onReachBottom();
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null turns the callback
     * off.
     */
    public void setOnBottomListener(OnBottomListener listener) {
        this.bottomListener = listener;
    }
}
