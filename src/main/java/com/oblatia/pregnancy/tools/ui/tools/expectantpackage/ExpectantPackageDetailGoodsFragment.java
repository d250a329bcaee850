/*
 * Shows and edits the purchase details of one item in an expectant package: brand, channel,
 * quantity, price and up to three photos. onAttach copies the goods object and ids from the
 * hosting detail activity, and initView then builds the views and binds them to that object. Every
 * edit writes straight back into the shared goods object and sets its state to 3. Brand and
 * channel choices come back through event callbacks. New photos are either handed to the
 * controller for upload or appended to the goods image list at once, and refreshImageViews redraws
 * the three slots from that list.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.permission.PermissionsManager;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.utils.PermissionsDialogUtil;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyStringToolUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.ExpectantPackageDetailController;
import com.oblatia.pregnancy.tools.event.ExpectantPackDetailEvent;
import com.oblatia.pregnancy.tools.event.ExpectantPackageDetailCallBackEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Requires a host activity of type ExpectantPackageDetailActivity with detail data loaded;
 * otherwise goods stays null and bindGoods binds nothing.
 */
public class ExpectantPackageDetailGoodsFragment extends PregnancyToolsBaseFragment {

    @Inject
    ExpectantPackageDetailController controller;
    /**
     * The three square photo slots, indexed 1 to 3 by TakePhotoSelectedPicListener.
     */
    LoaderImageView takePicView1;
    LoaderImageView takePicView2;
    LoaderImageView takePicView3;
    TextView brandView;
    RelativeLayout brandContainer;
    TextView channelView;
    RelativeLayout channelContainer;
    EditText numInput;
    RelativeLayout numContainer;
    EditText priceInput;
    RelativeLayout priceContainer;
    TextView unitNameView;


    /**
     * Passed to the brand picker so it can list brands for this package.
     */
    int packageId;
    int packageUserId;
    /**
     * The item being edited, taken from the host activity's detail object; all listeners in this
     * class change it in place.
     */
    ExpectantPackageGoodsDO goods;
    /**
     * Shared by every image load; it sets the placeholder, the failure colour and the decode size.
     */
    ImageLoadParams imageLoadParams;

    @Override
    protected int getLayout() {
        return R.layout.expectant_package_detail_goods;
    }

    @Override
    protected void initView(View view) {
        // findViews must run before bindGoods, which uses every view. initImageLoadParams must
        // also come first, because bindGoods ends in loadImage, which reads imageLoadParams.
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        findViews(view);
        initImageLoadParams();
        bindGoods();
    }

    private void initImageLoadParams() {
        // Sets the decode size to a square whose side is the screen width minus 40dp; for example
        // 1080px at density 3 gives 1080 - 120 = 960.
        imageLoadParams = new ImageLoadParams();
        imageLoadParams.defaultholder = R.color.black_i;
        imageLoadParams.failholder = R.color.black_i;
        imageLoadParams.height = imageLoadParams.width = (DeviceUtils.getScreenWidth(getActivity()) - DeviceUtils.dip2px(getActivity(), 40.0f));
    }


    private void findViews(View view) {
        takePicView1 = (LoaderImageView) view.findViewById(R.id.liTakePic1);
        takePicView2 = (LoaderImageView) view.findViewById(R.id.liTakePic2);
        takePicView3 = (LoaderImageView) view.findViewById(R.id.liTakePic3);
        brandView = (TextView) view.findViewById(R.id.tvBrand);
        brandContainer = (RelativeLayout) view.findViewById(R.id.rlBrandContain);
        channelView = (TextView) view.findViewById(R.id.tvChannel);
        channelContainer = (RelativeLayout) view.findViewById(R.id.rlChannelContain);
        numInput = (EditText) view.findViewById(R.id.tvNum);
        numContainer = (RelativeLayout) view.findViewById(R.id.rlNumContain);
        priceInput = (EditText) view.findViewById(R.id.tvPrice);
        priceContainer = (RelativeLayout) view.findViewById(R.id.rlPriceContain);
        unitNameView = (TextView) view.findViewById(R.id.tvUnitName);
    }

    /**
     * Runs before initView, so goods, packageId and packageUserId are already set when the views
     * are bound.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (activity instanceof ExpectantPackageDetailActivity) {
                // getActivity() is the same object as the activity argument here; the instanceof
                // check above makes the cast succeed.
                ExpectantPackageDetailActivity expectantPackageDetailActivity = (ExpectantPackageDetailActivity) getActivity();
                ExpectantPackageDetailDO detailDO = expectantPackageDetailActivity.getExpectantPackageDetailDO();
                // If the detail has not been loaded yet, the fields keep their defaults: goods
                // stays null and both ids stay 0.
                if (detailDO != null) {
                    goods = detailDO.getBuy_info();
                    packageId = expectantPackageDetailActivity.getPackageId();
                    packageUserId = expectantPackageDetailActivity.getPackageUserId();
                }
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }

    /**
     * Returns without doing anything when goods is null, so the photo slots and listeners are then
     * never set up.
     */
    private void bindGoods() {
        if (goods != null) {
            if (!TextUtils.isEmpty(goods.getBrand_name())) {
                brandView.setText(goods.getBrand_name());
            } else {
                brandView.setText(getString(R.string.expectant_package_select_brand));
                brandView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            }
            brandContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same click event is logged by the brand, channel, quantity and price
                    // containers.
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "spxq-gmxq");
                    ExpectantPackageChannelAndBrandActivity.startBrandActivity(getActivity(), packageId);
                }
            });
            // Empty concatenation turns the int quantity into text, so a quantity of 0 shows as
            // "0".
            numInput.setText("" + goods.getNum());
            numInput.setFilters(controller.createNumInputFilter(getActivity()));
            numInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(numInput.getText().toString())) {
                        goods.setNum(0);
                    } else {
                        goods.setNum(Integer.valueOf(numInput.getText().toString()));
                    }
                    goods.setState(3);
                }
            });
            priceInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action hides the keyboard and consumes the event; returning
                    // false for other actions leaves them to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        DeviceUtils.hideKeyboard(getActivity());
                        return true;
                    }
                    return false;
                }
            });
            Editable etext = numInput.getText();
            // Moves the cursor after the preset quantity so that typing appends to it.
            Selection.setSelection(etext, etext.length());
            numContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusNumInput();
                }
            });
            priceInput.setFilters(controller.createPriceInputFilter(getActivity()));
            // A price of 0 leaves the field empty and hides the unit label, so an unset price
            // shows no "0". A price such as 12.5 is formatted, shown, and the label is made
            // visible.
            if (goods.getPrice() != 0f) {
                priceInput.setText(PregnancyStringToolUtils.formatFloat(goods.getPrice()));
                Editable ePrice = priceInput.getText();
                Selection.setSelection(ePrice, ePrice.length());
                unitNameView.setVisibility(View.VISIBLE);
            } else {
                unitNameView.setVisibility(View.GONE);
            }
            priceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The unit label follows the field: it shows while any text is present and
                    // hides when the field is empty.
                    if (!TextUtils.isEmpty(s)) {
                        unitNameView.setVisibility(View.VISIBLE);
                    } else
                        unitNameView.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // parseFloatSafe parses the text as the new price; the same afterTextChanged
                    // also sets goods to state 3.
                    goods.setPrice(StringUtil.parseFloatSafe(priceInput.getText().toString()));
                    goods.setState(3);
                }
            });
            priceInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        DeviceUtils.hideKeyboard(getActivity());
                        return true;
                    }
                    return false;
                }
            });
            priceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusPriceInput();
                }
            });
            // The channel row follows the same placeholder rule as the brand row: the prompt in
            // black_b when no name is set.
            if (!TextUtils.isEmpty(goods.getBuyfrom_name())) {
                channelView.setText(goods.getBuyfrom_name());
            } else {
                channelView.setText(getString(R.string.expectant_package_select_channel));
                channelView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            }
            channelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "spxq-gmxq");
                    channelView.requestFocus();
                    ExpectantPackageChannelAndBrandActivity.startChannelActicity(getActivity());
                }
            });
            initPhotoViews();
        }
    }

    /**
     * Also called when the quantity row is tapped. It logs the click, focuses the field, opens the
     * keyboard and puts the cursor at the end; any exception is printed and swallowed.
     */
    public void focusNumInput() {
        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "spxq-gmxq");
        try {
            numInput.requestFocus();
            DeviceUtils.showKeyboard(getActivity(), numInput);
            Editable etext = numInput.getText();
            Selection.setSelection(etext, etext.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Price counterpart of focusNumInput, with the same order of steps and the same exception
     * handling.
     */
    public void focusPriceInput() {
        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "spxq-gmxq");
        try {
            priceInput.requestFocus();
            DeviceUtils.showKeyboard(getActivity(), priceInput);
            Editable etext = priceInput.getText();
            Selection.setSelection(etext, etext.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置图片占位image的长宽，图片正方形，1:1,去掉中间间隔后的 1/3
     */
    private void initPhotoViews() {
        // Worked example: a 1080px screen with space_xs of 10px gives (1080 - 4 * 10) / 3 = 346,
        // since integer division drops the .67. The dimension is cast to int before it is
        // multiplied by 4.
        int size = (DeviceUtils.getScreenWidth(getActivity()) - ((int) getResources().getDimension(
                R.dimen.space_xs)) * 4) / 3;
        // The same LayoutParams object is set on all three slots, so they always share one size.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) takePicView1.getLayoutParams();
        params.height = size;
        params.width = size;
        takePicView1.requestLayout();
        takePicView2.setLayoutParams(params);
        takePicView2.requestLayout();
        takePicView3.setLayoutParams(params);
        takePicView3.requestLayout();
        // Slot indices start at 1; the listener compares them with the image count to choose
        // between adding and previewing.
        takePicView1.setOnClickListener(new TakePhotoSelectedPicListener(getActivity(), 1));
        takePicView2.setOnClickListener(new TakePhotoSelectedPicListener(getActivity(), 2));
        takePicView3.setOnClickListener(new TakePhotoSelectedPicListener(getActivity(), 3));
        refreshImageViews();
    }

    /**
     * index is zero-based into paths; the listener passes its slot number minus 1.
     */
    private void openPhotoPreview(int index, List<String> paths) {
        List<PreviewImageModel> list = new ArrayList<PreviewImageModel>();
        for (String path : paths) {
            PreviewImageModel model = new PreviewImageModel();
            model.path = path;
            list.add(model);
        }
        PreviewImageActivity.enterActivity(getActivity(), false, false, 2, list, index,
                new PreviewImageActivity.OnOperationListener() {
                    @Override
                    public void onDelete(int position) {
                        // Deletes from the goods list itself, so the slots and any later save see
                        // the removal.
                        goods.getShow_image().remove(position);
                        goods.setState(3);
                        // The slots are redrawn only when fewer than 3 images remain after the
                        // deletion.
                        if (goods.getShow_image().size() < 3) {
                            refreshImageViews();
                        }
                    }
                });
    }

    /**
     * 相机添加图片
     */
    private void openPhotoSelector() {
        // Asks only for the free slots: 3 when there is no list yet, otherwise 3 minus the current
        // count, so one existing image allows 2 more.
        int count = goods.getShow_image() == null ? 3 : 3 - goods.getShow_image().size();
        OnSelectPhotoListener onSelectPhotoListener = new OnSelectPhotoListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResultSelect(List<PhotoModel> list) {
            }

            // Only the compressed-path result is used; cancel and the raw PhotoModel result are
            // ignored.
            @Override
            public void onResultSelectCompressPath(List<String> paths) {
                onPhotosSelected(false, paths);
            }
        };
        PhotoConfig config = new PhotoConfig(count, false, controller.getUserId());
        config.pickerTitle = "从手机相册选择";
        config.needCrop = (false);
        // The camera listener is an inner class, so it needs the effectively final copy
        // finalCount.
        final int finalCount = count;
        config.cameraClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the photo controller's selection limit to the free-slot count before the
                // camera flow starts, then passes the same listener so camera results reach
                // onPhotosSelected too.
                PhotoController.getInstance(getActivity()).setMaxSelectCount(finalCount);
                PregnancyToolDock.enterToolActivity.startSelectAndUploadPic(getActivity(), false, finalCount, onSelectPhotoListener);
            }
        };
        // Opens the gallery picker with no photos preselected.
        PhotoActivity.enterActivity(getActivity(), new ArrayList<>(), config, onSelectPhotoListener);
    }

    private void onPhotosSelected(boolean isEdit, List<String> pathList) {
        try {
            // Only non-edit results with a non-null list are used; any exception on the way is
            // printed and swallowed.
            if (!isEdit && pathList != null) {
                uploadOrAddImages(getContext(), pathList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有网先交给controller上传，无网直接加载到界面上
     */
    private void uploadOrAddImages(Context context, List<String> pathList) {
        // With a network, the paths go to the controller for upload and nothing is shown here yet.
        // Without one, the local paths are added to the slots at once.
        if (NetWorkStatusUtils.isNetworkAvailable(getContext())) {
            controller.uploadPicsToQiniu(context, pathList);
        } else {
            addShowImages(pathList);
        }
    }

    /**
     * Creates the image list on first use, appends the paths, sets goods to state 3 and redraws
     * the slots.
     */
    private void addShowImages(List<String> pathList) {
        if (goods.getShow_image() == null)
            goods.setShow_image(new ArrayList<>());
        goods.getShow_image().addAll(pathList);
        goods.setState(3);
        refreshImageViews();
    }

    /**
     * Event handler whose items are appended in the same way as offline selections.
     */
    public void onEventMainThread(ExpectantPackDetailEvent event) {
        addShowImages(event.items);
    }

    /**
     * Type 1 carries a chosen brand and type 0 a chosen channel; any other type is ignored. In
     * both cases the name and id go into goods and the label turns red_b.
     */
    public void onEventMainThread(ExpectantPackageDetailCallBackEvent event) {
        if (event.type == 1) {
            ExpectantPackageBrandDO brandDO = event.brand;
            brandView.setText(brandDO.getBrand_name());
            brandView.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
            goods.setBrand_name(brandDO.getBrand_name());
            goods.setBrand_id(brandDO.getId());
            goods.setState(3);
        } else if (event.type == 0) {
            ExpectantPackageChannelDO channelDO = event.channel;
            channelView.setText(channelDO.getBuyfrom_name());
            channelView.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
            // Reads the name back from the label just set, which holds the channel's buyfrom name.
            goods.setBuyfrom_name(channelView.getText().toString());
            goods.setBuyfrom_id(channelDO.getId());
            goods.setState(3);
        }
    }

    /**
     * Fills the slots in order. Each existing image goes into its own slot, the next slot shows an
     * add button, and later slots are hidden. Two images, for example, fill slots 1 and 2 and put
     * the add button in slot 3; three images leave no add button.
     */
    private void refreshImageViews() {
        if (goods.getShow_image() == null) {
            loadImage(null, takePicView1);
            takePicView2.setVisibility(View.GONE);
            takePicView3.setVisibility(View.GONE);
        } else {
            switch (goods.getShow_image().size()) {
                case 0:
                    loadImage(null, takePicView1);
                    takePicView2.setVisibility(View.GONE);
                    takePicView3.setVisibility(View.GONE);
                    break;
                case 1:
                    loadImage(goods.getShow_image().get(0), takePicView1);
                    loadImage(null, takePicView2);
                    takePicView3.setVisibility(View.GONE);
                    break;
                case 2:
                    loadImage(goods.getShow_image().get(0), takePicView1);
                    loadImage(goods.getShow_image().get(1), takePicView2);
                    loadImage(null, takePicView3);
                    break;
                case 3:
                    loadImage(goods.getShow_image().get(0), takePicView1);
                    loadImage(goods.getShow_image().get(1), takePicView2);
                    loadImage(goods.getShow_image().get(2), takePicView3);
                    break;
            }
        }
    }

    private void loadImage(final String path, LoaderImageView imageView) {
        // An empty path means an add button: the camera-style icon while goods has no images, and
        // the plain add icon once at least one exists.
        if (TextUtils.isEmpty(path)) {
            if (goods != null && (goods.getShow_image() == null || goods.getShow_image().size() == 0)) {
                imageView.setImageResource(R.drawable.apk_all_photo_add_camera_selector);
            } else {
                imageView.setImageResource(R.drawable.apk_all_photo_add_selector);
            }

        } else {
            // Keeps only the file name after the last "/" and looks it up in the image uploader's
            // local save location, so a full path like a/b/c.jpg is looked up as c.jpg.
            String newPath = path.substring(path.lastIndexOf("/") + 1);
            String saveImagePath = ImageUploaderUtil.getSavedImagePath(getActivity(), newPath);
            ImageLoader.getInstance().displayImage(getActivity(), imageView, saveImagePath, imageLoadParams, new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {

                }

                @Override
                public void onFail(String failureReason, Object... objects) {
                    // If the local copy fails to load and the original path starts with the fixed
                    // remote prefix, the original path is loaded directly, without a callback.
                    if (path.startsWith("http://sc.seeyouyima.com/")) {
                        ImageLoader.getInstance().displayImage(getActivity(), imageView, path, imageLoadParams, null);
                    }
                }

                @Override
                public void onProgress(int current, int max) {

                }

                @Override
                public void onExtend(Object... objects) {

                }
            });
        }
        // Runs on every branch, so a slot that refreshImageViews hid earlier becomes visible again
        // once it is given an image or an add button.
        imageView.setVisibility(View.VISIBLE);
    }


    /**
     * Click handler for one photo slot: an empty slot starts photo selection, and a filled slot
     * opens the preview.
     */
    class TakePhotoSelectedPicListener implements View.OnClickListener {
        Activity activity;
        int index;

        public TakePhotoSelectedPicListener(Activity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            AnalysisClickAgent.onEvent(getContext(), "spxq-pz");
            // A slot counts as empty when its 1-based index is greater than the image count. With
            // one image, tapping slot 2 adds a photo, while tapping slot 1 previews image 0.
            if (goods == null || goods.getShow_image() == null || goods.getShow_image().size() < index) {

                // The camera and gallery permissions must be granted before the selector opens. If
                // one is denied, a dialog names that single permission.
                PermissionsManager.getInstance()
                        .requestPermissions(getContext(), PermissionEnum.CAMERA_GALLERY.permission, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                openPhotoSelector();
                            }

                            @Override
                            public void onDenied(String permission) {
                                ArrayList<String> deniedPermissions = new ArrayList<>();
                                deniedPermissions.add(permission);
                                PermissionsDialogUtil.showPermissionDialog(getActivity(), deniedPermissions);
                            }
                        });

            } else
                openPhotoPreview(index - 1, goods.getShow_image());
        }
    }


}
