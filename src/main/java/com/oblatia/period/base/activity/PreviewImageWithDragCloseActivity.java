/*
 * Shows a full-screen, swipeable pager of images that closes on a tap, on back press or through a
 * drag gesture, and offers a save menu on long press. The static list and index are filled by
 * enterActivity and read in initViews, so that entry point has to run before the activity is
 * created; the adapter keeps a reference to that same list rather than a copy. The adapter
 * inflates one page per model, loads the thumbnail when present and otherwise the full URL, and
 * records the page in front so ImageDragHelper can reach it through getCurrentView. Page changes
 * update the shared index, the "n/total" indicator and whether swipe-back is allowed.
 */
package com.oblatia.period.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.framework.ui.photo.PreviewImageController;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.framework.ui.views.LoadingSmallView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.switchbutton.ui.Util;
import com.oblatia.period.base.R;
import com.oblatia.period.base.helper.ImageDragHelper;
import com.oblatia.period.base.widget.DragRelativeLayout;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 预览图片-支持下拉关闭
 */
public class PreviewImageWithDragCloseActivity extends VelmefenActivity {
    private static final String logTag = "PreviewImageActivity";
    private CustomViewPager viewPager;
    private TextView indicatorView;
    private PreviewImageAdapter adapter;
    /**
     * 当前显示的图片下标
     */
    private static int currentIndex;

    /**
     * Static and shared by every instance: clear and addAll in enterActivity change the list an
     * already created adapter reads, since the adapter holds this object itself.
     */
    private static List<PreviewImageModel> previewImages = new ArrayList<>();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. Any exception, for
     * example a null uiConfig.images making addAll throw, is printed and swallowed, so the screen
     * just does not open.
     */
    public static void enterActivity(Context context, PreviewUiConfig uiConfig) {
        try {
            previewImages.clear();
            previewImages.addAll(uiConfig.images);
            currentIndex = uiConfig.index;
            Intent intent = new Intent(context, PreviewImageWithDragCloseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bUseCustomAnimation = true;
        // Sets the opening fade; closeActivity applies a separate exit transition after finish.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_image_preview);
        initViews();
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        viewPager = (CustomViewPager) findViewById(R.id.news_image_preview_vp);
        adapter = new PreviewImageAdapter(this, previewImages);
        viewPager.setAdapter(adapter);
        // bindListeners has not run yet, so this jump fires no onPageSelected; swipe-back is set
        // here to match the rule used there (on only at position 0).
        viewPager.setCurrentItem(currentIndex);
        setSwipeBackEnable(currentIndex == 0);

        indicatorView = (TextView) findViewById(R.id.news_image_preview_indicator_tv);
        // Hidden for zero or one image, where "1/1" would add nothing.
        if (previewImages.size() <= 1)
            indicatorView.setVisibility(View.GONE);
        else
            indicatorView.setVisibility(View.VISIBLE);

        // Example: currentIndex 2 with 5 images shows "3/5".
        updateIndicator();
        bindListeners();

        //设置支持拖动关闭图片预览的相关逻辑
        DragRelativeLayout rlDragLayout = (DragRelativeLayout) findViewById(R.id.layout_news_image_preview_drag_layout);
        // The skin's black is painted on the parent view, and that same parent view is handed to
        // the drag helper.
        int pageTextColor = SkinManager.getInstance().getColor((R.color.black));
        ColorDrawable background = new ColorDrawable(pageTextColor);
        getParentView().setBackgroundDrawable(background);

        // The helper receives the adapter through IGetCurrentViewAdapter, so it acts on whichever
        // page setPrimaryItem last reported.
        rlDragLayout.setOnMDragListener(new ImageDragHelper(this, adapter, getParentView(), indicatorView));
    }

    private void bindListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Written before updateIndicator, which reads currentIndex.
                currentIndex = position;
                updateIndicator();
                if (currentIndex == 0) {
                    setSwipeBackEnable(true);
                } else {
                    setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        adapter.setActionListener(new PreviewImageAdapter.OnPreviewActionListener() {
            @Override
            public void onItemClick(int index, String url) {
                // Any tap on a photo closes the screen; index and url are ignored.
                closeActivity();
            }

            @Override
            public void onItemLongClick(int index, final String originalUrl, Bitmap bitmap) {
                // originalUrl is model.getUrl() from the adapter; null means no menu. The bitmap
                // argument is always null from this adapter.
                if (originalUrl != null) {
                    showSaveMenu(originalUrl);
                }
            }
        });
    }

    private void updateIndicator() {
        if (previewImages.size() != 0) {
            String text = (currentIndex + 1) + "/" + previewImages.size();
            indicatorView.setText(text);
        }
    }

    /**
     * The menu has a single entry, so index 0 is the only selection that saves.
     */
    private void showSaveMenu(final String path) {
        List<BottomMenuModel> menus = new ArrayList<>();
        final BottomMenuModel menu1 = new BottomMenuModel();
        menu1.text = "保存图片";
        menus.add(menu1);
        BottomMenuDialog menuDialog = new BottomMenuDialog(this, menus);
        menuDialog.a(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int index, String menuText) {

                if (index == 0) {
                    saveImage(path);
                }
            }
        });
        menuDialog.show();
    }

    private void saveImage(String path) {
        LogUtils.d(logTag, "保存图片：" + path);
        Context context = getApplicationContext();
        // Paths GifUtil.isGif recognises go to one controller method, all others to the other,
        // both built on the application context.
        if (GifUtil.isGif(path)) {
            PreviewImageController.a(context).a(path);
        } else {
            PreviewImageController.a(context).b(path);
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through closeActivity so back press and tap exit with the same transition.
        closeActivity();
    }

    private void closeActivity() {
        finish();
        // Must follow finish() for the exit animation pair to apply to this closing activity.
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_preview_image_out);
    }

    @SuppressLint("InflateParams")
    private static class PreviewImageAdapter extends PagerAdapter implements ImageDragHelper.IGetCurrentViewAdapter {
        private Activity activity;
        private List<PreviewImageModel> models;
        private OnPreviewActionListener actionListener;
        /**
         * Null until the pager first calls setPrimaryItem.
         */
        private View primaryView;

        private PreviewImageAdapter(Activity activity, List<PreviewImageModel> models) {
            this.activity = activity;
            this.models = models;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Inflated without a parent and added by hand below; with a null root the layout
            // params on the item's root element are not applied.
            View root = LayoutInflater.from(activity).inflate(R.layout.layout_image_preview_item_news, null);
            bindItemView(position, root);
            ((ViewGroup) container).addView(root);
            // The view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem casts it back to View.
            return root;
        }

        private void bindItemView(final int position, View root) {
            final PhotoDraweeView photoView = (PhotoDraweeView) root.findViewById(R.id.zoomImage);
            // Lets the parent pager take the swipe when a zoomed image reaches its edge, so paging
            // still works while zoomed.
            photoView.setAllowParentInterceptOnEdge(true);
            final LoadingSmallView loadingView = (LoadingSmallView) root.findViewById(R.id.loadingView);
            loadingView.c();

            final PreviewImageModel model = models.get(position);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    try {
                        if (actionListener != null) {
                            // The tap passes model.a, while the long press passes model.getUrl().
                            actionListener.onItemClick(position, model.a);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        if (actionListener != null) {
                            // Returning false leaves the long click unconsumed by this listener.
                            actionListener.onItemLongClick(position, model.getUrl(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            String thumbnailUrl = model.c;
            String originalUrl = model.getUrl();
            loadingView.setStatus(1);
            // Example: model.c null or empty loads getUrl(); otherwise model.c loads and the full
            // URL is never requested here.
            loadImage(StringUtils.isNull(thumbnailUrl) ? originalUrl : thumbnailUrl, photoView, loadingView);
            // The page's position is stored on its root view as its tag.
            root.setTag(position); // 当前显示的item下标
        }

        private void loadImage(final String url, final PhotoDraweeView photoView, final LoadingSmallView loadingView) {
            try {
                // A null or empty URL shows the bundled no-image drawable instead of requesting
                // anything.
                if (!StringUtils.isNull(url)) {
                    ImageLoadParams params = new ImageLoadParams();
                    // Screen size is passed as the target dimensions for decoding.
                    params.imageHeight = DeviceUtils.getScreenHeight(activity);
                    params.imageWidth = DeviceUtils.getScreenWidth(activity);
                    params.circleImage = true;
                    params.animatedGif = true;
                    photoView.a(Util.a(activity, url), params,
                        new PhotoDraweeView.CallBack() {
                            @Override
                            public void a(String id, Object... args) {
                                markAsLoaded(url);
                                loadingView.c();
                            }

                            @Override
                            public void b(String id, Object... args) {
                                loadingView.c();
                            }
                        });
                } else {
                    // 本地图片资源加载前取消loading框显示
                    loadingView.c();
                    photoView.setImageResource(R.drawable.apk_remind_noimage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets model.b on every model whose model.c equals url, including duplicates. A model with
         * an empty model.c never matches, so an image loaded through the getUrl() fallback marks
         * nothing.
         */
        private void markAsLoaded(String url) {
            try {
                if (!StringUtils.isNull(url)) {
                    for (PreviewImageModel model : models) {
                        if (!StringUtils.isNull(model.c)) {
                            if (model.c.equals(url)) {
                                model.b = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes the same view instantiateItem added for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        private void setActionListener(OnPreviewActionListener actionListener) {
            this.actionListener = actionListener;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Updated on every call, so getCurrentView follows the page the pager currently treats
            // as primary.
            primaryView = (View) object;
        }

        @Override
        public View getCurrentView() {
            return primaryView;
        }

        private interface OnPreviewActionListener {
            void onItemClick(int position, String url);

            void onItemLongClick(int position, String originalUrl, Bitmap bitmap);
        }
    }

}
