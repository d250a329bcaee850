/*
 * Shows the photos of one album, or all photos when the album id equals
 * PhotoController.ALL_PHOTOS_BUCKET_ID, in a grid whose selection lives in the shared
 * PhotoController. In multi mode, a cell's overlay mark toggles selection and tapping the picture
 * opens ReviewActivity at that cell. The bottom bar, refreshed by updateSelection, shows the
 * count, enables OK and Review, and animates a badge. In single mode the overlay is hidden, and
 * tapping a picture opens ClipImageActivity; a saved clip replaces the whole selection and ends
 * picking. onResume rebuilds the adapter, so selection changes made on other screens show when
 * this one returns.
 */
package com.oblatia.framework.biz.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.photo.ReviewActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.CheckableView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class BucketOverviewActivity extends BasePhotoActivity {
    private GridViewAdapter adapter;

    private GridView gridView;
    private TextView stateView;
    private TextView okView;
    private Button reviewButton;
    private RelativeLayout badgeLayout;
    private TextView badgeText;
    private ImageView badgeImage;

    /**
     * Album passed by BucketActivity as the "Data" extra; onCreate reads it before the title bar,
     * the adapter and onResume use it.
     */
    BucketModel bucket;
    private int thumbSize;
    /**
     * Read from the "userid" extra, or 0 when absent, and only forwarded to
     * ClipImageActivity.start.
     */
    long userId;

    @Override
    public void onBackPressed() {
        // Back does not just pop this screen: it starts a new album list and finishes this one, so
        // back always lands on BucketActivity.
        returnToBuckets();
    }

    final void returnToBuckets() {
        startActivity(new Intent(getApplicationContext(), BucketActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display builds the adapter twice;
        // later resumes pick up photo lists and selections changed while the screen was away.
        if (bucket.Id == PhotoController.ALL_PHOTOS_BUCKET_ID) {
            adapter = new GridViewAdapter(PhotoController.getInstance(this).getAllPhotos());
            gridView.setAdapter(adapter);
            updateSelection();
        } else {
            adapter = new GridViewAdapter(PhotoController.getInstance(this).getBucketPhotos(bucket.Id));
            gridView.setAdapter(adapter);
            updateSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_grid_activity_new);
        // A quarter of the display width in pixels, used as the requested decode size of each
        // thumbnail; for example, 1080 px gives 270.
        thumbSize = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
        bucket = (BucketModel) this.getIntent().getExtras().getSerializable("Data");
        userId = this.getIntent().getLongExtra("userid", 0);
        titleBarCommon.setTitle(bucket.Name).setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                returnToBuckets();
            }
        }).setRightTextRes(R.string.cancel).setRightTextListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel ends the whole picking flow, unlike the left button, which only returns
                // to the album list.
                PhotoController.getInstance(getApplicationContext()).finishPicking(true);
            }
        });

        gridView = (GridView) this.findViewById(R.id.gv);
        okView = (TextView) this.findViewById(R.id.btnOk);
        reviewButton = (Button) this.findViewById(R.id.btnReview);
        stateView = (TextView) this.findViewById(R.id.tvState);

        badgeLayout = (RelativeLayout) this.findViewById(R.id.rlBadge);
        badgeText = (TextView) this.findViewById(R.id.tvBadge);
        badgeImage = (ImageView) this.findViewById(R.id.ivBadge);

        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // OK does nothing when the selection is empty, on top of updateSelection disabling
                // the button when the count is 0.
                if (PhotoController.getInstance(BucketOverviewActivity.this).getSelectedPhotos().size() > 0) {
                    PhotoController.getInstance(BucketOverviewActivity.this).finishPicking(false);
                }
            }
        });

        reviewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (PhotoController.getInstance(getApplicationContext()).getSelectedPhotos().size() > 0) {
                    Intent intent = new Intent(BucketOverviewActivity.this, ReviewActivity.class);
                    // Opens review with KEY_MODE 10001 and no bucket or position, whereas tapping
                    // a thumbnail sends 10002 with both.
                    intent.putExtra("KEY_MODE", 10001);
                    startActivity(intent);
                }
            }
        });

        if (bucket.Id == PhotoController.ALL_PHOTOS_BUCKET_ID) {
            adapter = new GridViewAdapter(PhotoController.getInstance(this).getAllPhotos());
        } else {
            adapter = new GridViewAdapter(PhotoController.getInstance(this).getBucketPhotos(bucket.Id));
        }

        // Single mode hides the count line and Review, because in that mode tapping a thumbnail
        // leads to clipping rather than multi-selection.
        if (PhotoController.getInstance(getApplicationContext()).isSingleMode()) {
            stateView.setVisibility(View.GONE);
            reviewButton.setVisibility(View.GONE);
        } else {
            stateView.setVisibility(View.VISIBLE);
            reviewButton.setVisibility(View.VISIBLE);
        }

        gridView.setAdapter(adapter);
        updateSelection();

        applyTextColors();

    }

    @SuppressLint("ResourceAsColor")
    private void applyTextColors() {
        // Any exception while restyling is swallowed, so a missing view or resource leaves the
        // default look instead of aborting onCreate.
        try {
            ((Button) findViewById(R.id.btnReview)).setTextColor(getResources().getColorStateList(R.color.btn_red_to_white_color_selector));
            ((TextView) findViewById(R.id.tvState)).setTextColor(getResources().getColor(R.color.black_a));
            ((Button) findViewById(R.id.btnOk)).setTextColor(getResources().getColor(R.color.white_a));
            ((TextView) findViewById(R.id.tvBadge)).setTextColor(getResources().getColor(R.color.white_a));
            findViewById(R.id.root_view_gallery).setBackgroundResource(R.drawable.bottom_bg);
        } catch (Exception e) {

        }
    }

    /**
     * Grid adapter over one fixed photo list; onCreate and onResume each create a new adapter
     * instead of changing this list.
     */
    class GridViewAdapter extends BaseAdapter {
        private List<PhotoModel> photos;

        private int itemSize;

        public GridViewAdapter(List<PhotoModel> photos) {
            this.photos = photos;

            // Cell size in pixels is the screen width minus three 2 dp gaps, split across four
            // columns; for example, 1080 px at density 3 gives (1080 - 18) / 4 = 265.
            itemSize = (DeviceUtils.getScreenWidth(getApplicationContext()) - DeviceUtils.dip2px(getApplicationContext(), 2) * 3) / 4;
        }

        @Override
        public int getCount() {
            return photos != null ? photos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return photos != null ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ClickableViewAccessibility")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.cp_photo_gv_item_new, parent, false);

                holder.bindViews(convertView);

                convertView.setTag(holder);
            } else {
                // A recycled cell reuses the holder stored in its tag, but every listener below is
                // replaced for the new position and model.
                holder = (ViewHolder) convertView.getTag();
            }

            final PhotoModel model = photos.get(position);

            ImageLoadParams params = new ImageLoadParams();
            params.height = thumbSize;
            params.width = thumbSize;
            params.placeholder = R.color.black_f;

            // The picture is drawn into checkView, preferring the thumbnail URL and falling back
            // to the full URL only when the thumbnail is null; imageView is just the selection
            // mark over it.
            if (model.UrlThumbnail != null) {
                ImageLoader.getInstance().displayImage(getApplicationContext(), holder.checkView, model.UrlThumbnail, params, null);
            } else {
                ImageLoader.getInstance().displayImage(getApplicationContext(), holder.checkView, model.Url, params, null);
            }

            // The toast fires only on ACTION_UP, while the guard applies to every touch event;
            // photos that are already selected pass through, so they can still be deselected when
            // the selection is full.
            holder.imageView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (!PhotoController.getInstance(BucketOverviewActivity.this).isSelected(model) && PhotoController.getInstance(BucketOverviewActivity.this).isSelectionFull()) {
                            ToastUtils.show(BucketOverviewActivity.this, "你最多只能选择" + PhotoController.getInstance(getApplicationContext()).getMaxCount() + "张照片哦~");
                        }
                    }
                    // Swallow the touch when the limit is reached and this photo is not selected yet
                    return !PhotoController.getInstance(getApplicationContext()).isSelected(model) && PhotoController.getInstance(getApplicationContext()).isSelectionFull();
                }
            });

            // The overlay is GONE in single mode, so the touch guard never fires there and the
            // picture itself starts clipping.
            if (PhotoController.getInstance(BucketOverviewActivity.this).isSingleMode()) {
                holder.imageView.setVisibility(View.GONE);

                holder.checkView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Cancel and discard leave the selection untouched; only onClipSaved with
                        // a non-null path changes anything.
                        ClipImageActivity.start(BucketOverviewActivity.this, model.Url, false, 0.9, new ClipImageActivity.OnClipListener() {

                            @Override
                            public void onCancel() {
                            }
                            @Override
                            public void onDiscard() {
                            }
                            @Override
                            public void onClipSaved(String savePath) {
                                if (savePath != null) {
                                    PhotoModel clippedModel = new PhotoModel();
                                    // The clipped file is wrapped in a new model whose id comes
                                    // from the current time and whose URL and thumbnail both point
                                    // at the saved file.
                                    clippedModel.Id = System.currentTimeMillis();
                                    clippedModel.Url = savePath;
                                    clippedModel.UrlThumbnail = savePath;

                                    // 把之前的清掉
                                    PhotoController.getInstance(BucketOverviewActivity.this).clearSelected();

                                    // 加入新剪裁后的图片
                                    PhotoController.getInstance(BucketOverviewActivity.this).addSelected(clippedModel);

                                    PhotoController.getInstance(BucketOverviewActivity.this).finishPicking(false);
                                }
                            }
                        }, userId);
                    }
                });
            } else {
                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The mark is chosen from the state before toggling: a checked cell now
                        // shows the unselected image and an unchecked one the selected image,
                        // matching the images used in the binding at the end of getView.
                        if (holder.checkView.getChecked()) {
                            holder.imageView.setImageResource(R.drawable.apk_image_chose_s);
                        } else {
                            holder.imageView.setImageResource(R.drawable.apk_image_chose_bg_s);
                        }
                        holder.checkView.setChecked(!holder.checkView.getChecked());
                        // The controller's selection, the cell's checked flag and the bottom bar
                        // change together; the touch guard keeps this from running for an
                        // unselected photo while the selection is full.
                        PhotoController.getInstance(BucketOverviewActivity.this).toggleSelected(model);
                        updateSelection();
                    }
                });

                holder.checkView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(BucketOverviewActivity.this, ReviewActivity.class);
                        // Review gets this album's id and the cell's index in this grid's list.
                        intent.putExtra("KEY_MODE", 10002);
                        intent.putExtra("KEY_BUCKET_ID", bucket.Id);
                        intent.putExtra("KEY_POSITION", position);
                        startActivity(intent);
                    }
                });
            }

            // The checked state is taken from the controller, not from the recycled view, so a
            // reused cell never keeps another photo's state.
            if (PhotoController.getInstance(BucketOverviewActivity.this).isSelected(model)) {
                holder.checkView.setCheckedWithoutNotify(true);
                holder.imageView.setImageResource(R.drawable.apk_image_chose_bg_s);
            } else {
                holder.checkView.setCheckedWithoutNotify(false);
                holder.imageView.setImageResource(R.drawable.apk_image_chose_s);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
            public CheckableView checkView;

            public void bindViews(View convertView) {

                imageView = (ImageView) convertView.findViewById(R.id.iv);
                checkView = (CheckableView) convertView.findViewById(R.id.chk);
                // checkView is forced square at itemSize; the cast requires the cell layout to
                // give checkView RelativeLayout params.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) checkView.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;
                checkView.requestLayout();
            }
        }
    }

    /**
     * Called from onCreate, onResume and each toggle; the count is read again from the controller
     * each time rather than kept here.
     */
    final void updateSelection() {
        int count = PhotoController.getInstance(getApplicationContext()).getSelectedPhotos().size();

        if (count != 0) {
            badgeText.setVisibility(View.VISIBLE);
            badgeImage.setVisibility(View.VISIBLE);
            // Each call with a nonzero count replays the badge pop, scaling 0.75 to 1.1 to 0.85 to
            // 1 over 700 ms after a 100 ms delay.
            AnimatorSet animSetXY = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(badgeImage, "scaleX", 0.75f, 1.1f, 0.85f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(badgeImage, "scaleY", 0.75f, 1.1f, 0.85f, 1f);
            animSetXY.playTogether(scaleX, scaleY);
            animSetXY.setInterpolator(new DecelerateInterpolator());
            animSetXY.setStartDelay(100);
            animSetXY.setDuration(700).start();

            badgeText.setText(String.valueOf(count));

            okView.setEnabled(true);
            reviewButton.setEnabled(true);
        } else {
            badgeText.setVisibility(View.GONE);
            badgeImage.setVisibility(View.GONE);

            okView.setEnabled(false);
            reviewButton.setEnabled(false);
        }

        // Html.fromHtml lets only the count take the font color; for example, a maximum of 9 with
        // 3 selected reads 最多9张，已选3张 with the 3 colored.
        stateView.setText(Html.fromHtml("最多" + PhotoController.getInstance(getApplicationContext()).getMaxCount() + "张，已选<font color='#ffa0b1'>" + count + "</font>张"));
    }
}
