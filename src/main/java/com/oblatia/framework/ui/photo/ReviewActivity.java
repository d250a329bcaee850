package com.oblatia.framework.ui.photo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.oblatia.framework.biz.ui.photo.BasePhotoActivity;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pictures of a pick, one a page, each with a check to choose it or not, and OK to
 * end the pick. KEY_MODE 10001 shows the chosen pictures; 10002 an album (KEY_BUCKET_ID; or
 * picsList when it is set) from KEY_POSITION. isHideBottomLayout hides the check and OK.
 */
public class ReviewActivity extends BasePhotoActivity {

    public static final int MODE_SELECTED = 10001;
    public static final int MODE_BUCKET = 10002;

    /** The pictures to page through, when the caller has its own list (read once). */
    public static List<PhotoModel> picsList;

    private List<PhotoModel> photos;
    private ViewPager pager;
    private CheckBox check;
    private TextView okView;
    private TextView indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_review_activity);
        final PhotoController controller = PhotoController.getInstance(this);
        int mode = getIntent().getIntExtra("KEY_MODE", MODE_SELECTED);
        if (picsList != null) {
            photos = picsList;
            picsList = null;
        } else if (mode == MODE_BUCKET) {
            photos = controller.getBucketPhotos(getIntent().getLongExtra("KEY_BUCKET_ID", PhotoController.ALL_PHOTOS_BUCKET_ID));
        } else {
            photos = new ArrayList<>(controller.getSelectedPhotos());
        }
        pager = (ViewPager) findViewById(R.id.review_pager);
        check = (CheckBox) findViewById(R.id.review_check);
        okView = (TextView) findViewById(R.id.review_ok);
        indicator = (TextView) findViewById(R.id.review_indicator);
        if (getIntent().getBooleanExtra("isHideBottomLayout", false)) {
            findViewById(R.id.review_bottom).setVisibility(View.GONE);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LoaderImageView view = new LoaderImageView(ReviewActivity.this);
                ImageLoader.getInstance().displayImage(ReviewActivity.this, view, photos.get(position).Url,
                        new ImageLoadParams(), null);
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show(position);
            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoModel photo = photos.get(pager.getCurrentItem());
                if (!controller.isSelected(photo) && controller.isSelectionFull()) {
                    check.setChecked(false);
                    return;
                }
                controller.toggleSelected(photo);
                check.setChecked(controller.isSelected(photo));
                updateOk();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller.getSelectedCount() > 0) {
                    controller.finishPicking(false);
                }
            }
        });
        int position = getIntent().getIntExtra("KEY_POSITION", 0);
        if (position >= 0 && position < photos.size()) {
            pager.setCurrentItem(position);
        }
        show(pager.getCurrentItem());
    }

    private void show(int position) {
        titleBarCommon.setTitle((position + 1) + "/" + photos.size());
        indicator.setText((position + 1) + "/" + photos.size());
        if (position < photos.size()) {
            check.setChecked(PhotoController.getInstance(this).isSelected(photos.get(position)));
        }
        updateOk();
    }

    private void updateOk() {
        PhotoController controller = PhotoController.getInstance(this);
        okView.setText("完成(" + controller.getSelectedCount() + "/" + controller.getMaxCount() + ")");
    }
}
