/*
 * Goods page of the expectant package detail screen, which edits the brand, channel, price, count
 * and up to three pictures of an ExpectantPackageDO taken from the host activity. onAttach fetches
 * that object, and bindFields, run from initView, sizes the picture slots, attaches the row and
 * slot listeners and copies the stored values into the views. Picker results come back through the
 * listener classes and the two event handlers, which update packageData and the views together.
 * refreshPictures derives which slots are visible from the number of stored URLs.
 */
package com.oblatia.pregnancy.ui.tools;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.pregnancy.controller.tools.ExpectantPackageDetailController;
import com.oblatia.pregnancy.data.ExpectantPackageDO;
import com.oblatia.pregnancy.event.ExpectantPackageDetailCallBackEvent;
import com.oblatia.pregnancy.ui.PregnancyFragment;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageDetailGoodsFragment extends PregnancyFragment {
    @Inject
    ExpectantPackageDetailController controller;
    @Bind(R.id.liTakePic1)
    LoaderImageView liTakePic1;
    @Bind(R.id.liTakePic2)
    LoaderImageView liTakePic2;
    @Bind(R.id.liTakePic3)
    LoaderImageView liTakePic3;
    @Bind(R.id.tvBrand)
    TextView tvBrand;
    @Bind(R.id.rlBrandContain)
    RelativeLayout rlBrandContain;
    @Bind(R.id.tvChannel)
    TextView tvChannel;
    @Bind(R.id.rlChannelContain)
    RelativeLayout rlChannelContiain;
    @Bind(R.id.tvNum)
    EditText tvNum;
    @Bind(R.id.rlNumContain)
    RelativeLayout rlNumContain;
    @Bind(R.id.tvPrice)
    EditText tvPrice;
    @Bind(R.id.rlPriceContain)
    RelativeLayout rlPriceContain;
    /**
     * Stays null unless the host is ExpectantPackageDetailActivity; bindFields and every handler
     * dereference it, so that activity must be the host.
     */
    ExpectantPackageDO packageData;

    @Override
    protected int getLayout() {
        return R.layout.activity_expectant_package_detail_goods;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        bindFields();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an ExpectantPackageDetailActivity host supplies packageData, which it returns
        // through onExtraAction.
        if (activity instanceof ExpectantPackageDetailActivity) {
            packageData = ((ExpectantPackageDetailActivity) getActivity()).onExtraAction();
        }
    }

    /**
     * Each stored text value is copied in only when it is non-null, so a missing value leaves the
     * layout's own text in place.
     */
    private void bindFields() {
        initImageViews();
        rlBrandContain.setOnClickListener(new ExpectantPackageDetailGoodsFragment$1(this));
        if (packageData.getBrand_name() != null) {
            tvBrand.setText(packageData.getBrand_name());
        }
        rlChannelContiain.setOnClickListener(new ExpectantPackageDetailGoodsFragment$2(this));
        if (packageData.getBuyfrom_name() != null) {
            tvChannel.setText(packageData.getBuyfrom_name());
        }
        rlPriceContain.setOnClickListener(new ExpectantPackageDetailGoodsFragment$3(this));
        // The controller supplies the input filters, and they are set before setText so that the
        // restored price passes through them as well.
        tvPrice.setFilters(controller.createAmountFilter(getActivity()));
        if (packageData.getPrice() != null) {
            tvPrice.setText(packageData.getPrice());
            Editable etext = tvPrice.getText();
            // Moves the caret to the end of the restored text, so that further typing appends to
            // it.
            Selection.setSelection(etext, etext.length());
        }
        rlNumContain.setOnClickListener(new ExpectantPackageDetailGoodsFragment$4(this));
        tvNum.setFilters(controller.createCountFilter(getActivity()));
        if (packageData.getPrepnum() != null) {
            tvNum.setText(packageData.getPrepnum());
            Editable etext = tvNum.getText();
            Selection.setSelection(etext, etext.length());
        }

    }

    /**
     * Gives each square slot the side (screen width - 4 * spacing) / 3. For example, a 1080 px
     * screen with 12 px spacing gives (1080 - 48) / 3 = 344 px.
     */
    private void initImageViews() {
        int windowWidth = DeviceUtils.getScreenWidth(getActivity());
        int windowHeight = (int) getResources().getDimension(com.quavolix.eco.R.dimen.space_xs);
        int width = (windowWidth - windowHeight * 4) / 3;
        // A single LayoutParams object, which assumes a LinearLayout parent, is resized and
        // assigned to all three slots. All three therefore share one size, and a later change to
        // any slot's params reaches every slot.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) liTakePic1.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        liTakePic1.requestLayout();
        liTakePic2.setLayoutParams(layoutParams);
        liTakePic2.requestLayout();
        liTakePic3.setLayoutParams(layoutParams);
        liTakePic3.requestLayout();
        liTakePic1.setOnClickListener(new ExpectantPackageDetailGoodsFragment$5(this));
        liTakePic2.setOnClickListener(new ExpectantPackageDetailGoodsFragment$6(this));
        liTakePic3.setOnClickListener(new ExpectantPackageDetailGoodsFragment$7(this));
        // Runs last, so that the slots show the stored pictures once they are sized.
        refreshPictures();
    }

    /**
     * Opens the photo picker with an empty preselection; the listener carries position so that the
     * result reaches this slot.
     */
    final void choosePhoto(final int position) {
        PhotoActivity.selectPhotos(getActivity(), new ArrayList(), 1, false,
                new ExpectantPackageDetailGoodsFragment$8(this, position), controller.getPhotoOptions());
    }

    /**
     * Only a false flag updates anything. The path is appended to picUrls rather than placed at
     * position. A slot picks only when the stored count is at most its index, and slots beyond
     * that index are hidden, so the appended index matches the slot. After slot 0 or slot 1 is
     * filled, the next slot is shown so another photo can be picked. An exception is printed and
     * swallowed, and the path stays in picUrls if it was already added.
     */
    final void onPhotoCompressed(int position, boolean b, List<String> list) {
        if (!b) {
            if (list != null) {
                try {
                    ImageLoadParams defaultImageParams = new ImageLoadParams();
                    defaultImageParams.placeholderId = R.drawable.default_loading;
                    defaultImageParams.failedPlaceholderId = R.drawable.default_loading;
                    packageData.getPicUrls().add(list.get(0));
                    switch (position) {
                        case 0:
                            ImageLoader.getInstance().displayImage(getActivity(), liTakePic1, list.get(0), defaultImageParams, null);
                            liTakePic2.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            ImageLoader.getInstance().displayImage(getActivity(), liTakePic2, list.get(0), defaultImageParams, null);
                            liTakePic3.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            ImageLoader.getInstance().displayImage(getActivity(), liTakePic3, list.get(0), defaultImageParams, null);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the stored URLs with the list the preview screen returns. When three are left, no
     * refresh runs and the slots keep their current images; when fewer are left, refreshPictures
     * redraws them.
     */
    public void onEventMainThread(PreViewPhotoActivity.PreViewPohtoCallBackEvent event) {
        packageData.getPicUrls().clear();
        packageData.getPicUrls().addAll(event.picUrls);
        if (packageData.getPicUrls().size() < 3)
            refreshPictures();
    }

    /**
     * Code 1 carries a brand name and code 0 a channel name, matching the codes the brand and
     * channel rows launch with; any other code is ignored.
     */
    public void onEventMainThread(ExpectantPackageDetailCallBackEvent event) {
        if (event.code == 1) {
            tvBrand.setText(event.message);
        } else if (event.code == 0) {
            tvChannel.setText(event.message);
        }
    }

    /**
     * Shows the stored pictures in order, then one add-photo slot right after them, and hides the
     * rest; a null list counts as empty. For example, with two URLs, slots 1 and 2 show images and
     * slot 3 shows the camera icon. A count above three matches no case and leaves the slots
     * unchanged.
     */
    private void refreshPictures() {
        if (packageData.getPicUrls() == null) {
            loadPicture(null, liTakePic1);
            liTakePic2.setVisibility(View.GONE);
            liTakePic3.setVisibility(View.GONE);
        } else {
            switch (packageData.getPicUrls().size()) {
                case 0:
                    loadPicture(null, liTakePic1);
                    liTakePic2.setVisibility(View.GONE);
                    liTakePic3.setVisibility(View.GONE);
                    break;
                case 1:
                    loadPicture(packageData.getPicUrls().get(0), liTakePic1);
                    loadPicture(null, liTakePic2);
                    liTakePic3.setVisibility(View.GONE);
                    break;
                case 2:
                    loadPicture(packageData.getPicUrls().get(0), liTakePic1);
                    loadPicture(packageData.getPicUrls().get(1), liTakePic2);
                    loadPicture(null, liTakePic3);
                    break;
                case 3:
                    loadPicture(packageData.getPicUrls().get(0), liTakePic1);
                    loadPicture(packageData.getPicUrls().get(1), liTakePic2);
                    loadPicture(packageData.getPicUrls().get(2), liTakePic3);
                    break;
            }
        }
    }

    /**
     * A null or empty URL shows the add-camera drawable instead of loading an image. Either way
     * the view is made visible, which lets refreshPictures show slots it hid before.
     */
    private void loadPicture(String url, LoaderImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.apk_all_photo_add_camera_selector);
        } else {
            ImageLoadParams defaultImageParams = new ImageLoadParams();
            defaultImageParams.placeholderId = R.drawable.default_loading;
            defaultImageParams.failedPlaceholderId = R.drawable.default_loading;
            ImageLoader.getInstance().displayImage(getActivity(), imageView, url, defaultImageParams, null);
        }
        imageView.setVisibility(View.VISIBLE);
    }
}
