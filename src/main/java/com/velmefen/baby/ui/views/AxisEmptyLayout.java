/*
 * Fills the timeline page when it has no entries: it inflates its own empty-state layout and also
 * drives a header view supplied by the caller, which holds the avatar, name and age. updateState
 * first hides every optional prompt, then shows a subset chosen by the uploaded flag, isOwn, role
 * and stage, fills the header, and loads a stage-dependent illustration sized to a 320dp height.
 * setImageList feeds a looping gallery through the inner ImageAdapter. Taps on the prompts are
 * forwarded to the EmptyListener given to setListener. initViews runs in the constructor, so every
 * view field is ready before either public method is called.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.baby.controller.BabyCommonController;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.widget.ImageScrollGallery;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.AutoScrollGallery;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于时间轴整页无数据
 */
public class AxisEmptyLayout extends LinearLayout {

    LinearLayout textLayout1;
    LinearLayout textLayout2;
    LinearLayout btnLayout1;
    LinearLayout btnLayout2;
    TextView makePhotoText;
    TextView createPhotoText;
    TextView scanCodeText;
    TextView upPhotoText;
    LinearLayout scanCodeLayout;
    TextView createPhotoText2;
    ImageScrollGallery galleryImg;
    TextView uploadText;
    ImageAdapter imageAdapter;
    LoaderImageView emptyImageView;
    /**
     * Page opened in a web view when any gallery item is tapped, whatever its position.
     */
    private static String SAFE_URL = "https://album.example/safe/index.html";
    FrescoImageView headView;
    TextView babyNameText;
    TextView babyAgeText;
    EmptyListener listener;
    View headerView;
    BabyCommonController commonController;
    /**
     * Top margin in pixels for the illustration when isOwn is false; the constructor converts
     * 114dp, e.g. about 342 px at density 3.
     */
    private int emptyTopMargin = 0;
    private int babyId;


    /**
     * headerView must already contain head_view, baby_name_tv and baby_age_tv, because initViews
     * looks those up in it and not in this layout; babyId is kept for the avatar tap.
     */
    public AxisEmptyLayout(Context context, BabyCommonController controller, View headerView, int babyId) {
        super(context);
        commonController = controller;
        this.headerView = headerView;
        this.babyId = babyId;
        emptyTopMargin = DeviceUtils.dip2px(context, 114);
        // Runs last so that headerView is already set when initViews searches it.
        initViews(context);
    }

    boolean uploaded;

    /**
     * babyInfoDO must not be null: it is read at the end on every path, and inside the
     * not-uploaded own branch as well.
     */
    public void updateState(boolean uploaded, int stage, boolean isOwn, int role, BabyInfoDO babyInfoDO, long id) {
        this.uploaded = uploaded;
        // Resets the previous call's visibilities, so each branch below only has to turn on its
        // own views.
        hideAllViews();
        if (uploaded) {// 有数据
            if (isOwn) {// 有宝宝
                // Role 1 gets the upload prompt and a tappable illustration; every other role gets
                // makePhotoText instead.
                if (role != 1)
                    makePhotoText.setVisibility(View.VISIBLE);
                else {
                    uploadText.setVisibility(View.VISIBLE);
                    emptyImageView.setClickable(true);
                }
                headerView.setVisibility(View.VISIBLE);
                setBabyInfo(babyInfoDO, stage, id);
            } else {
                headerView.setVisibility(View.GONE);
                scanCodeLayout.setVisibility(View.VISIBLE);
            }
        } else {// 无数据
            if (isOwn) {// 有宝宝
                setBabyInfo(babyInfoDO, stage, id);
                headerView.setVisibility(View.VISIBLE);
                // Here the upload prompt depends on the record's own flag or role 1; otherwise
                // only the header shows above the illustration.
                if (babyInfoDO.getIs_own() == 1 || role == 1) {
                    uploadText.setVisibility(View.VISIBLE);
                    emptyImageView.setClickable(true);
                }
            } else {// 无宝宝
                headerView.setVisibility(View.GONE);
                // Stages other than 1, 2 and 3 show no prompt at all, only the illustration.
                if (stage == 2) {
                    scanCodeLayout.setVisibility(View.VISIBLE);
                    createPhotoText2.setVisibility(View.VISIBLE);
                } else if (stage == 1) {
                    btnLayout1.setVisibility(View.VISIBLE);
                } else if (stage == 3) {
                    upPhotoText.setVisibility(View.VISIBLE);
                    uploadText.setVisibility(View.VISIBLE);
                    emptyImageView.setClickable(true);
                }
            }
        }
        if (isOwn) {
            // The cast requires the illustration's layout params to be margin params. With a
            // header above it the image sits flush at the top; without one it is pushed down by
            // emptyTopMargin.
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) emptyImageView.getLayoutParams();
            params1.topMargin = 0;
            emptyImageView.setLayoutParams(params1);
        } else {
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) emptyImageView.getLayoutParams();
            params1.topMargin = emptyTopMargin;
            emptyImageView.setLayoutParams(params1);
        }
        // The default picture is replaced only when the record's own flag is 1 and stage is 1 or
        // 2; this test reads babyInfoDO, not the isOwn argument.
        int defRes = R.drawable.photo_img_unuploaded_mother;
        String url = "http://cdn.example/Baby/welcome-3_942_882.png";
        if (babyInfoDO.getIs_own() == 1) {
            if (stage == 1) {
                defRes = R.drawable.photo_img_unuploaded_pregnancy;
                url = "http://cdn.example/Baby/welcome-1_825_882.png";
            } else if (stage == 2) {
                defRes = R.drawable.photo_img_unuploaded_prepare;
                url = "http://cdn.example/Baby/welcome-2_942_927.png";
            }
        }
        ImageLoadParams params = new ImageLoadParams();
        // One local drawable serves as retry, failure and placeholder, so a local picture shows
        // until the remote one loads.
        params.retryDrawable = defRes;
        params.failureDrawable = defRes;
        params.placeholderDrawable = defRes;
        params.backgroundDrawable = SkinManager.getInstance().getColor(R.color.white_an);
        params.imageScaleType = ImageView.ScaleType.CENTER_INSIDE;
        params.animatedGif = true;
        params.imageHeight = DeviceUtils.dip2px(getContext(), 320);
        int[] whArray = UrlUtil.getImageSize(url);
        if (whArray != null && whArray.length == 2) {
            // Keeps the ratio that UrlUtil reports for the URL, e.g. {600, 400} with imageHeight
            // 960 gives 960 * 600 / 400 = 1440 px; the multiplication comes first so integer
            // division does not truncate the ratio early.
            params.imageWidth = params.imageHeight * whArray[0] / whArray[1];
        } else {
            params.imageWidth = DeviceUtils.getScreenWidth(getContext());
        }
        ImageLoader.getInstance().displayImage(getContext(), emptyImageView, url, params, null);
        // The view's own box is set to the same size requested from the loader, so the image is
        // not rescaled by the layout.
        emptyImageView.getLayoutParams().width = params.imageWidth;
        emptyImageView.getLayoutParams().height = params.imageHeight;
        emptyImageView.requestLayout();
        // ll_empty is forced to the full screen width and wraps its height.
        LinearLayout llayout = (LinearLayout) findViewById(R.id.ll_empty);
        llayout.getLayoutParams().width = DeviceUtils.getScreenWidth(getContext());
        llayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        llayout.requestLayout();
    }

    /**
     * A missing avatar becomes an empty string before loading. The name falls back to a string
     * resource when StringUtils.isNull reports the nickname as missing.
     */
    private void setBabyInfo(BabyInfoDO babyInfoDO, int stage, long id) {
        String headImageUrl = babyInfoDO.getAvatar();
        if (StringUtils.isNull(headImageUrl)) {
            headImageUrl = "";
        }
        // 64 is the avatar side in dp.
        loadHeadImage(getContext(), headView, headImageUrl, 64);
        babyAgeText.setText(commonController.getBabyAgeText(babyInfoDO));
        if (!StringUtils.isNull(babyInfoDO.getNickname())) {
            babyNameText.setText(babyInfoDO.getNickname());
        } else {
            babyNameText.setText(R.string.baby_info_what_baby_name);
        }
    }

    /**
     * 加载头像图片
     *
     * @param context
     * @param imageView
     * @param url
     * @param windowWidthPercent 头像边长，单位 dp
     */
    public void loadHeadImage(Context context, FrescoImageView imageView, String url, int windowWidthPercent) {
        // Truncates density times dp, e.g. density 2.75 and 64 dp give 176 px, which is used for
        // both sides.
        int width = (int) (DeviceUtils.getDensity(context) * windowWidthPercent);
        ImageLoadParams loadParams = new ImageLoadParams();
        loadParams.placeholderDrawable = loadParams.failureDrawable = R.drawable.apk_all_usericon;
        loadParams.imageScaleType = ImageView.ScaleType.CENTER_CROP;
        loadParams.imageWidth = width;
        loadParams.imageHeight = width;
        loadParams.fadeInAnimation = true;
        // The loader is never handed null; setBabyInfo already passes an empty string rather than
        // null.
        if (url == null) {
            url = "fail";
        }
        ImageLoader.getInstance().displayImage(context, imageView, url, loadParams, null);
    }

    /**
     * Covers every prompt that updateState may turn on, plus the illustration's clickability.
     */
    private void hideAllViews() {
        textLayout1.setVisibility(View.GONE);
        textLayout2.setVisibility(View.GONE);
        btnLayout1.setVisibility(View.GONE);
        makePhotoText.setVisibility(View.GONE);
        scanCodeLayout.setVisibility(View.GONE);
        createPhotoText2.setVisibility(View.GONE);
        upPhotoText.setVisibility(View.GONE);
        uploadText.setVisibility(View.GONE);
        emptyImageView.setClickable(false);
    }

    private void initViews(Context context) {
        // With attachToRoot true the call returns this layout itself, so view.findViewById
        // searches the freshly inflated children.
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.time_axis_header_no_data,
                this, true);
        // Header views come from headerView, not from this layout; tapping the avatar opens the
        // info page for the babyId captured at construction.
        headView = (FrescoImageView) headerView.findViewById(R.id.head_view);
        headView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BabyTimeJumpDispatcher.getInstance().jump2BabyInformation(babyId);
            }
        });
        babyNameText = (TextView) headerView.findViewById(R.id.baby_name_tv);
        babyAgeText = (TextView) headerView.findViewById(R.id.baby_age_tv);
        textLayout1 = (LinearLayout) view.findViewById(R.id.ll_text1);
        textLayout2 = (LinearLayout) view.findViewById(R.id.ll_text2);
        btnLayout1 = (LinearLayout) view.findViewById(R.id.ll_btn1);
        btnLayout2 = (LinearLayout) view.findViewById(R.id.ll_btn2);
        makePhotoText = (TextView) view.findViewById(R.id.txt_make_photo);
        createPhotoText = (TextView) view.findViewById(R.id.txt_create_photo);
        createPhotoText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Taps that arrive before setListener is called are dropped.
                if (listener != null)
                    listener.onCreateClick();
            }
        });
        scanCodeText = (TextView) view.findViewById(R.id.txt_scan_code);
        scanCodeText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onScanClick();
            }
        });
        // The scan text and its enclosing layout both report onScanClick.
        scanCodeLayout = (LinearLayout) view.findViewById(R.id.ll_scan_code);
        scanCodeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onScanClick();
            }
        });
        createPhotoText2 = (TextView) view.findViewById(R.id.txt_create_photo2);
        createPhotoText2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onCreateClick();
            }
        });
        upPhotoText = (TextView) view.findViewById(R.id.txt_up_photo);
        // upPhotoText, uploadText and emptyImageView share the upload handler. setOnClickListener
        // also makes the illustration clickable, and updateState then decides whether it stays
        // clickable.
        upPhotoText.setOnClickListener(clickListener);
        galleryImg = (ImageScrollGallery) view.findViewById(R.id.gallery_img);
        galleryImg.getGallery().setAutoScrollTime(5 * 1000);
        uploadText = (TextView) view.findViewById(R.id.txt_upload);
        uploadText.setOnClickListener(clickListener);
        emptyImageView = (LoaderImageView) view.findViewById(R.id.img_empty_mode);
        emptyImageView.setOnClickListener(clickListener);
    }

    /**
     * A null or empty list is ignored, and the gallery keeps its earlier content.
     */
    public void setImageList(List<EmptyImg> imgList) {
        if (imgList == null || imgList.size() == 0) {
            return;
        }
        // Only the first image's URL sets the ratio, and it is applied to each item's own height,
        // e.g. {3, 2} with height 400 gives width 600. Height must be set beforehand, because a
        // height of 0 gives width 0. The caller's EmptyImg objects are changed in place.
        int[] whArray = UrlUtil.getImageSize(imgList.get(0).url);
        if (whArray != null && whArray.length == 2) {
            for (EmptyImg img : imgList) {
                img.width = img.height * whArray[0] / whArray[1];
            }
        } else {
            for (EmptyImg img : imgList) {
                img.width = DeviceUtils.getScreenWidth(getContext());
            }
        }
        // The adapter is created once. Later calls refill the existing list in place. On the first
        // call the adapter is given its own copy of the caller's list, so clearItems later leaves
        // the caller's list untouched.
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(getContext(), new ArrayList<EmptyImg>(imgList));
            galleryImg.setAdapter(imageAdapter);
        } else {
            imageAdapter.clearItems();
            imageAdapter.addItems(imgList);
        }
        imageAdapter.notifyDataSetChanged();
        // With several images the gallery starts at size * 10, e.g. 3 images give position 30, and
        // 30 % 3 = 0 shows the first image with room to scroll backward.
        if (imgList.size() > 1)
            galleryImg.setSelection(imgList.size() * 10);
        galleryImg.requestLayout();

        // Replaced on every call; the tapped position is ignored.
        galleryImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                WebViewParams params = WebViewParams.newBuilder().withUrl(SAFE_URL)
                        .withTitle(getContext().getResources().getString(R.string.about_photo_safe))
                        .withUseWebTitle(false).withIgnoreNight(true).withShowTitleBar(true)
                        .build();
                WebViewActivity.enterActivity(getContext(), params);
            }
        });
    }

    public interface EmptyListener {
        void onMoreClick();

        void onCreateClick();

        void onScanClick();

        void onUploadClick();
    }

    public void setListener(EmptyListener listener) {
        this.listener = listener;
    }

    /**
     * Cyclic adapter: with more than one item it reports Integer.MAX_VALUE positions, and
     * getRealPosition folds each back onto the list by modulo, so the gallery can scroll without
     * end.
     */
    class ImageAdapter extends BaseAdapter implements AutoScrollGallery.CycleAdapter {

        List<EmptyImg> items = new ArrayList<EmptyImg>();
        private Context context;
        private LayoutInflater inflater;
        private int columnWidth = -1;
        private int screenWidth = -1;

        public ImageAdapter(Context context, List<EmptyImg> items) {
            this.context = context;
            this.inflater = ViewFactory.from(context.getApplicationContext()).getLayoutInflater();
            this.items = items;
        }

        @Override
        public int getCount() {
            // Zero or one item gives the real count, so a single image does not loop.
            return items.size() > 1 ? Integer.MAX_VALUE : items.size();
        }

        @Override
        public Object getItem(int position) {
            // With an empty list, position % 0 throws ArithmeticException. It is caught here and
            // an EmptyImg with a null url and zero size is returned.
            try {
                return items.get(getRealPosition(position));
            } catch (Exception e) {
                e.printStackTrace();
                return new EmptyImg();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            EmptyImg img = (EmptyImg) getItem(position);
            // Size and holder are set only on newly inflated views. The image gets the item's
            // width and height, and its wrapper spans the screen width at the same height.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_event_empty_gallery, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(img.width,
                        img.height);
                holder.image = (LoaderImageView) convertView.findViewById(R.id.image);
                holder.image.setLayoutParams(params);
                holder.image.requestLayout();
                Gallery.LayoutParams linlp = new Gallery.LayoutParams(DeviceUtils.getScreenWidth(getContext()), img.height);
                convertView.setLayoutParams(linlp);
                convertView.requestLayout();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader loder = ImageLoader.getInstance();
            ImageLoadParams params = new ImageLoadParams();
            // The item's local resource is shown as placeholder, and again on failure or retry.
            params.retryDrawable = img.localResId;
            params.failureDrawable = img.localResId;
            params.placeholderDrawable = img.localResId;
            params.backgroundDrawable = SkinManager.getInstance().getColor(R.color.white_an);
            params.imageWidth = img.width;
            params.imageHeight = img.height;
            params.imageScaleType = ImageView.ScaleType.FIT_CENTER;
            loder.displayImage(context.getApplicationContext(), holder.image, img.url, params, null);
            return convertView;
        }


        /**
         * Computed on first call and cached, with -1 meaning not yet computed.
         */
        private int getScreenWidth() {
            if (screenWidth == -1) {
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            }
            return screenWidth;
        }

        /**
         * Same lazy cache as getScreenWidth: a quarter of the screen height.
         */
        private int getColumnWidth() {
            if (columnWidth == -1) {
                columnWidth = (DeviceUtils.getScreenHeight(context) / 4);
            }
            return columnWidth;
        }

        /**
         * Empties the adapter's own list, which is a copy made on the first setImageList call.
         */
        public void clearItems() {
            items.clear();
        }

        public void addItems(List<EmptyImg> items) {
            this.items.addAll(items);
        }

        class ViewHolder {
            public LoaderImageView image;
        }

        @Override
        public int getRealCount() {
            return items.size();
        }

        @Override
        public int getRealPosition(int position) {
            // Maps a virtual position to a list index, e.g. 31 with 3 items gives 1.
            return position % getRealCount();
        }
    }

    /**
     * galleryImg is null afterward, so this must be the last call that touches the gallery,
     * including setImageList.
     */
    public void recycle() {
        galleryImg.release();
        galleryImg = null;
    }

    /**
     * The caller fills url, localResId and height; setImageList computes width.
     */
    public static class EmptyImg {
        public String url;
        public int localResId;
        public int width;
        public int height;
    }

    /**
     * Field initializers run before the constructor body, so this listener exists when initViews
     * attaches it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (listener != null)
                listener.onUploadClick();
        }
    };
}
