package com.oblatia.framework.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen, one a page, from the given one on, with "n/total" over them. Mode 0
 * and 2 offer to delete the shown picture (the listener hears which); with showSave a long press
 * saves the picture into the album. A tap closes the preview.
 */
public class PreviewImageActivity extends VelmefenActivity {

    public static final int MODE_PUBLISH = 0;
    public static final int MODE_VIEW = 1;
    public static final int MODE_DELETE = 2;

    /** Hears which picture was deleted (and, for the publish preview, viewed). */
    public interface OnOperationListener {
        default void onDelete(int position) {
        }
    }

    /** The publish preview's listener. */
    public interface IResultListener extends OnOperationListener {
        default void onViewPreviewImage(int index) {
        }

        default void onDeletePreviewImage(int index) {
        }

        @Override
        default void onDelete(int position) {
            onDeletePreviewImage(position);
        }
    }

    /** Hears the picture shown. */
    public interface PreviewImageListener extends OnOperationListener {
        default void onPreviewImage(int index) {
        }
    }

    private static final List<PreviewImageModel> sImages = new ArrayList<>();
    private static OnOperationListener sListener;

    private List<PreviewImageModel> images;
    private OnOperationListener listener;
    private ViewPager pager;
    private TextView indicator;
    private PreviewImageAdapter adapter;
    private int mode;

    // --- starting

    /**
     * @param showIndex shows "n/total"
     * @param showSave  lets a long press save the picture
     */
    public static void enterActivity(Context context, boolean showIndex, boolean showSave, int mode,
                                     List<PreviewImageModel> images, int position, OnOperationListener listener) {
        sImages.clear();
        if (images != null) {
            sImages.addAll(images);
        }
        sListener = listener;
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra("showIndex", showIndex);
        intent.putExtra("showSave", showSave);
        intent.putExtra("mode", mode);
        intent.putExtra("position", position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPreview(Context context, boolean showIndex, boolean showSave, int mode,
                                    List<PreviewImageModel> images, int position, OnOperationListener listener) {
        enterActivity(context, showIndex, showSave, mode, images, position, listener);
    }

    public static void a(Context context, boolean showIndex, boolean showSave, int mode,
                         List<PreviewImageModel> images, int position, OnOperationListener listener) {
        enterActivity(context, showIndex, showSave, mode, images, position, listener);
    }

    /** The same, with a first flag that shows the title bar. */
    public static void start(Context context, boolean showTitle, boolean showIndex, boolean showSave, int mode,
                             List<PreviewImageModel> images, int position) {
        enterActivity(context, showIndex, showSave, mode, images, position, null);
    }

    public static void enterActivity(Context context, PreviewUiConfig config) {
        enterActivity(context, config.showIndicator, config.showSave, config.mode, config.images, config.index, config.listener);
    }

    // --- the screen

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_preview_image_activity);
        titleBarCommon.setCustomTitleBar(-1);
        images = new ArrayList<>(sImages);
        listener = sListener;
        mode = getIntent().getIntExtra("mode", MODE_VIEW);
        boolean showIndex = getIntent().getBooleanExtra("showIndex", true);
        final boolean showSave = getIntent().getBooleanExtra("showSave", false);
        int position = getIntent().getIntExtra("position", 0);

        pager = (ViewPager) findViewById(R.id.preview_image_pager);
        indicator = (TextView) findViewById(R.id.preview_image_indicator);
        View delete = findViewById(R.id.preview_image_delete);
        indicator.setVisibility(showIndex ? View.VISIBLE : View.GONE);
        delete.setVisibility(mode == MODE_VIEW ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
        adapter = new PreviewImageAdapter(this, images);
        adapter.setActionListener(new PreviewImageAdapter.OnPreviewActionListener() {
            @Override
            public void onItemClick(int index, String url) {
                finish();
            }

            @Override
            public void onItemLongClick(int index, String url, Bitmap bitmap) {
                if (showSave && url != null) {
                    if (GifUtil.isGif(url)) {
                        PreviewImageController.a(PreviewImageActivity.this).a(url);
                    } else {
                        PreviewImageController.a(PreviewImageActivity.this).b(url);
                    }
                }
            }
        });
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                onShown(index);
            }
        });
        if (position >= 0 && position < images.size()) {
            pager.setCurrentItem(position);
        }
        onShown(pager.getCurrentItem());
    }

    private void onShown(int index) {
        indicator.setText((index + 1) + "/" + images.size());
        if (listener instanceof IResultListener) {
            ((IResultListener) listener).onViewPreviewImage(index);
        } else if (listener instanceof PreviewImageListener) {
            ((PreviewImageListener) listener).onPreviewImage(index);
        }
    }

    private void deleteCurrent() {
        if (images.isEmpty()) {
            return;
        }
        int index = pager.getCurrentItem();
        images.remove(index);
        if (listener != null) {
            listener.onDelete(index);
        }
        if (images.isEmpty()) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
        pager.setAdapter(adapter);
        pager.setCurrentItem(Math.min(index, images.size() - 1));
        onShown(pager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sListener == listener) {
            sListener = null;
        }
    }

    /** The pages of the preview: one picture each, tapped and long pressed. */
    public static class PreviewImageAdapter extends PagerAdapter {

        /** Hears taps and long presses on the pictures. */
        public interface OnPreviewActionListener {
            default void onItemClick(int index, String url) {
                onImageClick(index, url);
            }

            default void onImageClick(int index, String url) {
            }

            default void onItemLongClick(int index, String url, Bitmap bitmap) {
                onImageLongClick(index, url, bitmap);
            }

            default void onImageLongClick(int index, String url, Bitmap bitmap) {
            }
        }

        private final Context context;
        private final List<PreviewImageModel> models;
        private OnPreviewActionListener actionListener;

        public PreviewImageAdapter(Context context, List<PreviewImageModel> models) {
            this.context = context;
            this.models = models;
        }

        public void setActionListener(OnPreviewActionListener actionListener) {
            this.actionListener = actionListener;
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
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LoaderImageView view = new LoaderImageView(context);
            final String url = models.get(position).getUrl();
            ImageLoader.getInstance().displayImage(context, view, url, new ImageLoadParams(), null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemClick(position, url);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemLongClick(position, url, null);
                    }
                    return true;
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
