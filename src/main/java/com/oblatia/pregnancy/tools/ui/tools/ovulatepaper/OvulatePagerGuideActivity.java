/*
 * Shows a single guide picture over a transparent background with a done button that closes the
 * screen. launch passes the picture location in the "pic_url" extra, and onCreate reads it back. A
 * value starting with "http" is fetched asynchronously through the shared ImageLoader, and any
 * other non-empty value is decoded directly as a local file path. Enter and exit transition
 * animations are suppressed by the overridePendingTransition override.
 */
package com.oblatia.pregnancy.tools.ui.tools.ovulatepaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

public class OvulatePagerGuideActivity extends PregnancyToolBaseActivity {
    View coverTopView;
    ImageView doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ovulate_pager_guide);
        // A transparent parent background lets the screen underneath show through around the guide
        // content.
        this.getParentView().setBackgroundResource(R.color.trans_color);
        titleBarCommon.setCustomTitleBar(-1);
        coverTopView = findViewById(R.id.cover_top);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverTopView.getLayoutParams();
        // The top cover view is fixed at 95 dp, converted to pixels for the current screen
        // density, so its size is set in code rather than taken from the layout.
        layoutParams.height = DeviceUtils.dip2px(this, 95.0F);
        coverTopView.setLayoutParams(layoutParams);

        doneButton = (ImageView) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final RoundedImageView ovulatePagerImage = (RoundedImageView) findViewById(R.id.ovulatePagerImage);
        String url = getIntent().getStringExtra("pic_url");
        // A null or empty extra skips loading entirely and leaves the image view as the layout
        // defines it.
        if (!TextUtils.isEmpty(url)) {
            // The prefix check matches both http and https addresses. Anything else is assumed to
            // be a file path.
            if(url.startsWith("http")) {
                ImageLoadParams params = new ImageLoadParams();
                params.placeholderColor = R.color.black_i;//hold color
                params.errorColor = R.color.black_i;//error color
                params.bitmapConfig = 3;
                ImageLoader.getInstance().displayImage(this, url, params, new AbstractImageLoader.onCallBack() {
                    @Override
                    public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... obj) {

                        // The bitmap is set on the captured image view rather than on the
                        // callback's view argument.
                        ovulatePagerImage.setImageBitmap(bitmap);
                    }

                    // On failure nothing is set here, so the view keeps whatever the loader
                    // applied from params.
                    @Override
                    public void onFail(String url, Object... obj) {
                    }

                    @Override
                    public void onExtend(Object... obj) {
                    }

                    @Override
                    public void onProgress(int current, int count) {
                    }
                });
            }else{
                 // This decodes synchronously on the main thread. If the file cannot be read or
                 // decoded, decodeFile returns null and the image view is cleared.
                 ovulatePagerImage.setImageBitmap(BitmapFactory.decodeFile(url));
            }
        }
    }

    /**
     * The url is passed unchanged and may be a web address or a local file path.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, OvulatePagerGuideActivity.class);
        intent.putExtra("pic_url", url);
        context.startActivity(intent);
    }

    /**
     * Whatever animations are requested, including those passed by the base class or by finish
     * handling, are replaced with 0 and 0 so the screen appears and disappears without animation.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }

}
