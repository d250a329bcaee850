/*
 * Shows timeline photos as square cells a quarter of the screen wide, with a date header row
 * before each day's photos and a select-all button per day. appendItems flattens incoming lists
 * into the static items list, while itemsByDate keeps each day's photos for the header buttons.
 * The selection lives in HuCaiUtils.getInstance(): taps and select-all clicks add or remove models
 * there, checked against maxSelectCount. notifyDataSetChanged then rebinds every row, so
 * checkmarks and header labels are read back from that selection. The host hears of changes
 * through OnSelectedListener, and the footer holder links to UploadInstructorActivity.
 */
package com.velmefen.baby.ui.main.hucai;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.HuCaiUtils;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CheckableView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrintTimeLinePicRecyclerAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_HEADER = 0x1;
    private static final int VIEW_TYPE_ITEM = 0x2;
    private static final int VIEW_TYPE_FOOTER = 0x3;
    private Context context;
    private BabyTimeController babyTimeController;
    private int minHeight;
    private int minWidth;
    /**
     * Rows in display order, with header models and photos interleaved; being static, it is shared
     * by every instance of this adapter and stays filled until replaceItems or clearItems empties
     * it.
     */
    private static List<AlbumLineModel> items = new ArrayList<AlbumLineModel>();

    private int itemSize;
    private ImageLoadParams imageParams;
    /**
     * Models already printed, keyed by picture id; the caller's map is held by reference and only
     * read, by isPrinted.
     */
    private HashMap<Integer, AlbumLineModel> printedModels;

    String babyTimeId = "";
    private boolean selectable;
    /**
     * Cap on how many models HuCaiUtils may hold; both select paths compare its count against this
     * before adding.
     */
    private int maxSelectCount = 21;
    /**
     * Maps a taken-date string to that day's photos, headers excluded; static like items, rebuilt
     * alongside it, and read by the select-all button and isDateAllSelected.
     */
    private static HashMap<String, List<AlbumLineModel>> itemsByDate = new HashMap<String, List<AlbumLineModel>>();

    private OnSelectedListener selectedListener;
    /**
     * Footer state: the loading look shows until setLoadingFinished, and noMore adds the end text
     * and the upload-guide link.
     */
    private boolean loading = true;
    private boolean noMore;

    public PrintTimeLinePicRecyclerAdapter(Context context, boolean selectable, BabyTimeController controller, int maxSelectCount, int minWidth, int minHeight, HashMap<Integer, AlbumLineModel> selectedModels) {
        this.context = context;
        this.babyTimeController = controller;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSelectCount = maxSelectCount;
        this.selectable = selectable;
        this.printedModels = selectedModels;


        // Cell edge in pixels is the screen width less 3dp, split four ways with integer division;
        // e.g. 1080px at density 3 gives (1080 - 9) / 4 = 267, and thumbnails are requested at
        // this size.
        int itemW = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 3.0F)) / 4;

        this.itemSize = itemW;
        babyTimeId = controller.getBirthdayString();

        imageParams = new ImageLoadParams();
        imageParams.height = itemSize;
        imageParams.width = itemSize;

        // One skin color serves as the loading, failed and placeholder color, so every cell shows
        // the same flat fill until its image arrives.
        int resId = SkinManager.getInstance().getColor(R.color.black_f);
        imageParams.loadingColor = resId;
        imageParams.failedColor = resId;
        imageParams.placeholderColor = resId;
    }

    /**
     * Null leaves the current rows untouched; any other list, even an empty one, clears both
     * static collections before appending.
     */
    public void replaceItems(List<AlbumLineModel> listModels) {
        if (listModels != null) {
            items.clear();
            itemsByDate.clear();
            appendItems(listModels);
        }
    }

    /**
     * Photos with no URL or a .heic URL are dropped. A header row is inserted the first time a
     * taken date appears since the last clear, so input must arrive grouped by date: [A(d1),
     * B(d1), C(d2)] yields [H(d1), A, B, H(d2), C]. A d1 photo in a later batch is appended at the
     * end with no new header, though it still joins d1's group.
     */
    public void appendItems(List<AlbumLineModel> listModels) {
        if (listModels != null && listModels.size() > 0) {
            int startPosition = items.size();
            for (int i = 0; i < listModels.size(); i++) {
                AlbumLineModel model = listModels.get(i);
                if (model.getPicture_url() == null || model.getPicture_url().endsWith(".heic")){
                    continue;
                }

                String takenday = model.getTaken_date();
                if (itemsByDate.get(takenday) == null) {
                    itemsByDate.put(takenday, new ArrayList<AlbumLineModel>());
                    AlbumLineModel header = new AlbumLineModel();
                    header.setTaken_date(takenday);
                    header.setIs_title_type(true);
                    items.add(header);
                }

                items.add(model);
                itemsByDate.get(takenday).add(model);
            }
            notifyItemRangeChanged(startPosition - 1, items.size() - startPosition);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows flagged as title type are the headers made by appendItems; every other row is a
        // photo cell.
        AlbumLineModel model = items.get(position);
        if (model.isIs_title_type()) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View header = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.time_axis_publish_item_header, null);
                vh = new HeaderHolder(header);
                break;
            case VIEW_TYPE_ITEM:
                View pic = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.print_time_line_pic_item, null);
                vh = new ContentHolder(pic);
                break;
            case VIEW_TYPE_FOOTER:
                View footer = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_print_time_line_footer, null);
                vh = new FooterHolder(footer);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                bindHeader(holder, position);
                break;

            case VIEW_TYPE_ITEM:
                bindContent(holder, position);
                break;

            case VIEW_TYPE_FOOTER:
                bindFooter(holder, position);
                break;
        }
    }

    /**
     * Sets the day label and rewires the select-all button for the row's date; the button's text
     * is the state its click handler reads, so it is reset from isDateAllSelected at the end of
     * every bind for recycled holders.
     */
    private void bindHeader(RecyclerView.ViewHolder holder, int position) {
        final HeaderHolder header = (HeaderHolder) holder;
        final AlbumLineModel model = items.get(position);
        if (model != null) {
            final String takenDate = model.getTaken_date();
            if (!TextUtils.isEmpty(takenDate)) {
                // The taken date is parsed as a long and passed to both formatters; text that is
                // not a number throws here.
                long taken = Long.parseLong(takenDate);
                String dayNumber = BabyTimeUtil.formatSmartDate(taken);
                String weekTime = babyTimeController.getAgeTextAt(taken);

                header.headerText.setText(weekTime + " " + dayNumber);
            }

            header.allSelectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<AlbumLineModel> listModel = itemsByDate.get(takenDate);
                    String sign = header.allSelectButton.getText().toString();
                    // The label doubles as state: "全选" makes the click add the day's photos, and
                    // any other text makes it remove them.
                    if (sign.equals("全选")) {
                        if (listModel != null && listModel.size() > 0) {
                            // Over the cap, only the first maxSelectCount minus current count
                            // photos are tried: with a cap of 21, 18 selected and 5 in the day,
                            // extra is 3, so photos 0 to 2 are added unless already held, the
                            // label stays, and the limit toast shows.
                            if (getHuCaiUtils().getCount() + listModel.size() > maxSelectCount) {
                                int extra = maxSelectCount - getHuCaiUtils().getCount();
                                if (extra == 0) {
                                    ToastUtils.showToast(context, context.getString(R.string.max_time_line_select_tip, maxSelectCount));
                                } else {
                                    for (int x = 0; x < extra; x++) {
                                        if (!getHuCaiUtils().containsModel(listModel.get(x))) {
                                            getHuCaiUtils().addModel(listModel.get(x));
                                        }
                                    }
                                    if (extra < listModel.size()) {
                                        ToastUtils.showToast(context, context.getString(R.string.max_time_line_select_tip, maxSelectCount));
                                    }
                                    notifyDataSetChanged();
                                }
                            } else {
                                for (int j = 0; j < listModel.size(); j++) {
                                    if (!getHuCaiUtils().containsModel(listModel.get(j))) {
                                        getHuCaiUtils().addModel(listModel.get(j));
                                    }
                                }
                                header.allSelectButton.setText("取消");
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        header.allSelectButton.setText("全选");
                        // Removes the whole day from the selection, including photos that were
                        // selected one by one.
                        getHuCaiUtils().removeModels(listModel);
                        notifyDataSetChanged();
                    }

                    // Reached after every branch, even when nothing changed, such as a full
                    // selection with extra at 0.
                    if (selectedListener != null) {
                        selectedListener.onSelectionChanged();
                    }
                }
            });
            if (isDateAllSelected(takenDate)) {
                header.allSelectButton.setText("取消");
            }else{
                header.allSelectButton.setText("全选");
            }
        }
    }

    /**
     * Fills a photo cell with a thumbnail, a status label and the checkmark icon, all read back
     * from current state because holders are recycled.
     */
    private void bindContent(RecyclerView.ViewHolder holder, final int position) {
        final ContentHolder contentHolder = (ContentHolder) holder;
        final AlbumLineModel model = items.get(position);
        // Hidden first so a recycled holder does not keep the previous photo's label.
        contentHolder.warmLowPxText.setVisibility(View.GONE);
        if (model != null) {
            String url = model.getPicture_url();
            if (!TextUtils.isEmpty(url)) {
                // getThumbUrl is asked for an itemSize by itemSize variant rather than the full
                // picture URL.
                String smallUrl = UrlUtil.getThumbUrl(context, url, itemSize, itemSize);
                if (!TextUtils.isEmpty(smallUrl)) {
                    ImageLoader.getInstance().displayImage(context, contentHolder.checkView, smallUrl, imageParams, null);
                }

                boolean isLowPixel = isLowPixelPicture(url);
                // The label shows when the size written in the file name is below the minimum,
                // and the later branch then labels such photos as low resolution.
                contentHolder.warmLowPxText.setVisibility(isLowPixel ? View.VISIBLE : View.GONE);
            }

            // Printed status wins over low resolution: a printed photo gets the added label even
            // when its size is below the minimum.
            if (isPrinted(model)) {
                contentHolder.warmLowPxText.setVisibility(View.VISIBLE);
                contentHolder.warmLowPxText.setText("已添加");
            } else if (isLowPixelPicture(url)) {
                contentHolder.warmLowPxText.setVisibility(View.VISIBLE);
                contentHolder.warmLowPxText.setText("像素太低");
            }

            contentHolder.checkView.setViewSize(itemSize);

            // Tapping the small icon toggles selection; tapping the picture only reports to the
            // listener, with the day's photo list and the position captured at bind time.
            contentHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(model, contentHolder);
                }
            });
            contentHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedListener != null) {
                        selectedListener.onItemClick(model, itemsByDate.get(model.getTaken_date()), position);
                    }
                }
            });
            // Checked state and icon follow the HuCaiUtils selection, not the view's previous
            // state.
            if (getHuCaiUtils().containsModel(model)) {
                contentHolder.checkView.setCheckedWithoutNotify(true);
                contentHolder.image.setImageResource(R.drawable.photo_icon_choice);
            } else {
                contentHolder.checkView.setCheckedWithoutNotify(false);
                contentHolder.image.setImageResource(R.drawable.photo_icon_nochoice);
            }
        }
    }

    /**
     * Shows the loading layout until setLoadingFinished, then the end layout; only after setNoMore
     * does that layout also get the end text and the visible upload-guide link.
     */
    private void bindFooter(RecyclerView.ViewHolder holder, int position) {
        FooterHolder footerHolder = (FooterHolder) holder;
        if (loading) {
            footerHolder.loadingLayout.setVisibility(View.VISIBLE);
            footerHolder.noMoreLayout.setVisibility(View.GONE);
        } else {
            if (noMore){
                footerHolder.noMoreText.setText("没有更多照片了，查看");
                footerHolder.uploadInstructorText.setVisibility(View.VISIBLE);
            }
            footerHolder.loadingLayout.setVisibility(View.GONE);
            footerHolder.noMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both footer flags only change the footer's look and trigger a full rebind.
     */
    public void setNoMore() {
        noMore = true;
        notifyDataSetChanged();
    }

    public void setLoadingFinished() {
        loading = false;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A model counts as printed if the caller's map has its id or the model reports has_printed as
     * 1.
     */
    private boolean isPrinted(AlbumLineModel model) {
        return printedModels.get(model.getId()) != null || model.getHas_printed() == 1;
    }

    // Reads the size from the last two "_"-separated parts of the file name; a name that gives
    // no size counts as large enough
    private boolean isLowPixelPicture(String big_url) {
        // Only URLs containing one of the two upload markers are checked. For a name like
        // x_640_480.jpg, the width is 640 and the height is the digits before the last dot, 480;
        // with minWidth 800 that reports low. Parse failures, such as a digit run too long for an
        // int, land in the catch and count as large enough.
        try {
            if (!TextUtils.isEmpty(big_url) && (big_url.contains("baby_android_new_") || big_url.contains("baby_ios_"))) {
                Uri uri = Uri.parse(big_url);
                List<String> pieces = uri.getPathSegments();

                String name = pieces.get(pieces.size() - 1);
                if (!TextUtils.isEmpty(name)) {
                    String[] piece = name.split("_");

                    if (piece.length >= 2) {
                        String widthS = piece[piece.length - 2];
                        String heightS = piece[piece.length - 1];
                        if (!TextUtils.isEmpty(widthS) && !TextUtils.isEmpty(heightS) && heightS.contains(".") && StringUtil.isDigitsOnly(widthS)) {
                            String heightDigits = heightS.substring(0, heightS.lastIndexOf("."));
                            if (StringUtil.isDigitsOnly(heightDigits)) {
                                int width = Integer.parseInt(widthS);
                                int height = Integer.parseInt(heightDigits);

                                return width < minWidth || height < minHeight;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * The new state is the inverse of checkView's current state. Selecting at the cap shows the
     * limit toast and returns before any change. Otherwise the model is added to or removed from
     * HuCaiUtils, the icon is swapped, checkView is flipped, and every row is rebound so the day
     * header's label catches up.
     */
    private void toggleSelect(AlbumLineModel model, ContentHolder contentHolder) {
        TongJi.onEvent("xcdy-gx");
        final boolean is_chosen = !contentHolder.checkView.getChecked();
        if (is_chosen){
            if (getHuCaiUtils().getCount() >= maxSelectCount) {
                ToastUtils.showToast(context, context.getString(R.string.max_time_line_select_tip, maxSelectCount));

                return;
            }
            contentHolder.image.setImageResource(R.drawable.photo_icon_choice);
            getHuCaiUtils().addModel(model);

            AnimatorSet animator = new AnimatorSet();
            // A decelerating pulse of the icon over 550 ms: on both axes the scale grows to 1.25,
            // returns to 1, rises to 1.1, then settles at 1.
            ObjectAnimator sX = ObjectAnimator.ofFloat(contentHolder.image, "scaleX", new float[]{1.0F, 1.25F, 1.0F, 1.1F, 1.0F});
            ObjectAnimator sY = ObjectAnimator.ofFloat(contentHolder.image, "scaleY", new float[]{1.0F, 1.25F, 1.0F, 1.1F, 1.0F});
            animator.playTogether(sX, sY);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(550).start();
        }else{
            contentHolder.image.setImageResource(R.drawable.photo_icon_nochoice);
            getHuCaiUtils().removeModel(model);
        }
        contentHolder.checkView.setChecked(!contentHolder.checkView.getChecked());
        notifyDataSetChanged();
        if (selectedListener != null){
            selectedListener.onSelectionChanged();
        }
    }

    /**
     * Every selection read and write goes through this instance; the adapter keeps no selection of
     * its own.
     */
    public HuCaiUtils getHuCaiUtils(){
        return HuCaiUtils.getInstance();
    }

    /**
     * False for an unknown or empty day, so such a header shows the select-all label; otherwise
     * true only when HuCaiUtils holds every photo of the day.
     */
    private boolean isDateAllSelected(String sig){
        List<AlbumLineModel> listModel = itemsByDate.get(sig);
        if (listModel == null || listModel.size() == 0){
            return false;
        }
        for (int i = listModel.size() - 1;i >= 0; i --){
            if (!getHuCaiUtils().containsModel(listModel.get(i))){
                return false;
            }
        }
        return true;
    }

    public int getSelectedCount(){
        return HuCaiUtils.getInstance().getCount();
    }

    /**
     * Only later select attempts use the new cap; models already selected beyond it stay.
     */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Static, so it empties the rows shared by every adapter instance without notifying any of
     * them.
     */
    public static void clearItems() {
        items.clear();
        itemsByDate.clear();
    }

    /**
     * Returns the first photo of the first row's day. After a clear, the first row appended is
     * always a header, so its date keys a non-empty group in itemsByDate.
     */
    public AlbumLineModel getFirstItem() {
        if (itemsByDate == null || itemsByDate.size() <= 0) {
            return null;
        }

        if(items!=null&&items.size()>0){
            return itemsByDate.get(items.get(0).getTaken_date()).get(0);
        }else{
            return null;
        }
    }

    /**
     * Linear scan over all rows, headers included; the first model with a matching id wins, and
     * null comes back if none matches.
     */
    public AlbumLineModel getItemById(int picId) {
        if (items == null || items.size() == 0) {
            return null;
        }

        for (AlbumLineModel model : items) {
            if (model.getId() == picId) {
                return model;
            }
        }

        return null;
    }

    /**
     * Builds a new list of photo rows in display order, headers left out; changing it does not
     * affect the adapter.
     */
    public List<AlbumLineModel> getContentItems() {
        List<AlbumLineModel> list = new ArrayList<AlbumLineModel>();
        if (items != null) {
            for (AlbumLineModel model : items) {
                if (!model.isIs_title_type()) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * onSelectionChanged follows each toggle and select-all click; onItemClick receives the tapped
     * photo, its day's photo list and the adapter position bound to the cell.
     */
    interface OnSelectedListener {
        void onSelectionChanged();

        void onItemClick(AlbumLineModel model, List<AlbumLineModel> item, int position);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView headerText,allSelectButton;

        public HeaderHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.header);
            allSelectButton = (TextView) itemView.findViewById(R.id.all_select);
        }
    }

    public class ContentHolder extends RecyclerView.ViewHolder {
        public CheckableView checkView;
        public ImageView image;
        public TextView warmLowPxText;

        public ContentHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv);
            checkView = (CheckableView) itemView.findViewById(R.id.chk);
            warmLowPxText = (TextView) itemView.findViewById(R.id.tv_warm_low_px);

            // The check view fills the cell's width, and its height copies the same MATCH_PARENT
            // value, so it fills both ways.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) checkView.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = params.width;
            checkView.setLayoutParams(params);
            checkView.requestLayout();
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public TextView noMoreText;
        public LinearLayout loadingLayout;
        public LinearLayout noMoreLayout;
        public TextView uploadInstructorText;

        public FooterHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_no_more);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.ll_loading);
            noMoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_more);
            uploadInstructorText = (TextView)itemView.findViewById(R.id.tv_to_upload_instructor);

            // The upload-guide link opens UploadInstructorActivity with the adapter's context.
            uploadInstructorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UploadInstructorActivity.launch(context);
                }
            });
        }
    }
}
