/*
 * Shows a titled card of up to three photos, or a placeholder banner when there is no photo
 * template to show. initViews inflates the card and finds its parts; bindData then calls setText
 * and showPhotos in that order. On a card not yet set up, setText runs setup(0), which shows only
 * the placeholder, and then sets the title. showPhotos calls setup with the real photo count; for
 * one to three photos it adds the matching template, shows the title and content and hides the
 * placeholder. isSetUp is set once a template is added, and after that neither the title nor the
 * template changes on later binds.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.Photo;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class BabyPhotoLayout extends LinearLayout {

    private TextView titleView;
    private RelativeLayout contentLayout;
    /**
     * Template added to contentLayout by setup; it stays null unless a photo count of one, two or
     * three has been seen.
     */
    private View photoTemplate;
    LinearLayout uploadButton;
    LoaderImageView placeholderImage;
    private View inviteView;
    private View dividerView;
    private View uploadPhotoView;
    /**
     * Content height computed by setup and reused as the left column width in the three-photo
     * template.
     */
    private int contentHeight;

    public BabyPhotoLayout(Context context) {
        super(context);
        initViews();
    }


    public BabyPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.cp_home_lv_item_photo, this);

        placeholderImage = (LoaderImageView) findViewById(R.id.loaderImageDefualt);
        uploadButton  = (LinearLayout) findViewById(R.id.iv_upload);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        inviteView = findViewById(R.id.rl_invite);
        inviteView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.selector_red_b_frame_red_b_full));
        uploadPhotoView = findViewById(R.id.rl_up_photo);
        uploadPhotoView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.selector_red_b_reb_b_p_round));
        dividerView = findViewById(R.id.v_divider);
    }
    /**
     * True once a template has been added; it stops both setup and setText from running again.
     */
    private boolean isSetUp=false;

    private void setup(int photoCount) {
        if (photoCount == 3) {
            photoTemplate = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_timeline_photo_three, null);
        } else if (photoCount == 2) {
            photoTemplate = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_timeline_photo_two, null);
        } else if (photoCount == 1) {
            photoTemplate = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_timeline_photo_one, null);
        }

        if (photoTemplate != null) {
            isSetUp = true;
            contentLayout.addView(photoTemplate);
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
            // Two thirds of the screen width less 10dp. For example, a 1080px screen with
            // dp2px(10) = 30 gives 720 - 30 = 690px.
            lp.height = contentHeight =DeviceUtils.getScreenWidth(getContext()) *2/3 -DeviceUtils.dp2px(getContext(), 10);
            contentLayout.setLayoutParams(lp);
            titleView.setGravity(Gravity.START);
            titleView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.VISIBLE);
            placeholderImage.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            placeholderImage.setVisibility(View.VISIBLE);

            loadPlaceholder();
        }
    }

    private void loadPlaceholder(){
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.color.black_f;
        params.errorholder = R.color.black_f;
        params.width = DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dp2px(getContext(), 15) * 2;
        // Keeps a 640:264 ratio. For example, a 1080px screen with 30dp = 90px gives 990px wide
        // and 990 * 264 / 640 = 408px high.
        params.height = params.width * 264 / 640;

        // The height is set before loading, so the view already has the banner height while the
        // image arrives.
        placeholderImage.getLayoutParams().height = params.height;
        placeholderImage.requestLayout();

        ImageLoader.getInstance().displayImage(getContext(), placeholderImage, "http://images.example/Baby/welcome-3_668_284.png", params, null);
    }

    public void bindData(String title, List<com.oblatia.pregnancy.data.Photo> photos) {
        setText(title);
        showPhotos(photos);
    }

    private void showPhotos(List<com.oblatia.pregnancy.data.Photo> photos) {
        // A null list leaves the card as setText left it.
        if (photos == null) return;

        if(!isSetUp) {
            setup(photos.size());


            if (photos.size() == 3) {
                RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
                ViewGroup.LayoutParams lp = leftLayout.getLayoutParams();
                // Setting the width to contentHeight makes the left column square.
                lp.width  = contentHeight;
                leftLayout.setLayoutParams(lp);
            }
        }

        if (photos.size() == 0) {
            titleView.setTextColor(getContext().getResources().getColor(R.color.red_b));
        } else {
            titleView.setTextColor(getContext().getResources().getColor(R.color.black_at));
            titleView.setTypeface(Typeface.MONOSPACE);
        }


        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.color.black_i;
        params.errorholder = R.color.black_i;
        // One params object is shared by every slot: square, a third of the screen wide, with
        // radius 10.
        params.width = params.height = DeviceUtils.getScreenWidth(getContext()) / 3;
        params.radius = 10;


        for (int i = 0; i < photos.size(); i++) {

            // Slots are found by the resource names iv_photo_1, iv_photo_2 and so on, so each
            // template must define one id per photo index it holds.
            String viewId = StringUtils.buildString("iv_photo_", (i + 1));
            int resid = getContext().getResources().getIdentifier(viewId, "id", getContext().getPackageName());
            LoaderImageView imageView = (LoaderImageView) contentLayout.findViewById(resid);


            // In the three-photo layout the first slot keeps the third-of-screen size and the
            // others load at a fifth; because params is shared, the smaller size stays for every
            // later slot.
            if (photos.size() == 3 && i > 0) {
                params.width = params.height = DeviceUtils.getScreenWidth(getContext()) / 5;
            }
            com.oblatia.pregnancy.data.Photo bean = photos.get(i);
            // A null entry is skipped, and its slot is left as it was.
            if (bean != null) {
                String url = bean.getPicture_url();
                ImageLoader.getInstance().loadImage(getContext(), imageView, url, params, null);
            }
        }
        setupVideoButton(photos);
    }

    private void setupVideoButton(List<com.oblatia.pregnancy.data.Photo> beas) {
        // Hidden first on every bind, then shown only for a single photo of type 1.
        View playButton = contentLayout.findViewById(R.id.play_button);
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
        if (beas.size() == 1) {
            com.oblatia.pregnancy.data.Photo bean = beas.get(0);
            if (bean.getType() == 1 && playButton != null) {
                playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setText(String text) {

        // Before setup this reruns setup(0), which loads the placeholder again, and then sets the
        // title; after setup the title is left unchanged.
        if (!isSetUp) {
            setup(0);
            titleView.setText(text);
        }
    }
}
