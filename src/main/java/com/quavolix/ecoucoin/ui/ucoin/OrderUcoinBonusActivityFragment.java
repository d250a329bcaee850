/*
 * Runs a page where the user enters or pastes an order number to claim bonus coins, plus links to
 * a reward list and an order-finding help dialog. initView sets up the title bar, looks up the
 * views and binds listeners. setLifecycleReady then creates the presenter and calls loadData,
 * which shows either a no-network state on loadingView or a loading state before asking the
 * presenter for page content. The presenter answers through showData, setFooterState and
 * hideLoading. A claim shows a GIF overlay and calls presenter.exchangeUcoin, and the result
 * arrives in onEventMainThread, which hides the overlay and acts on result_code. Click statistics
 * prepare source "050" before each send, and onDestroy pops it.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.OrderUcoinBonusActivityModel;
import com.quavolix.ecoucoin.model.UcoinExchangeRetModel;
import com.quavolix.ecoucoin.presenter.IOrderUcoinBonusView;
import com.quavolix.ecoucoin.presenter.OrderUcoinBonusActivityPresenter;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.CommonWithBgDialog;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.ui.OrderUcoinBonusDialog;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 下单送柚币
 *
 */
public class OrderUcoinBonusActivityFragment extends EcoBaseFragment implements IOrderUcoinBonusView<OrderUcoinBonusActivityModel> {
    /**
     * The host activity uses this tag to find an existing instance before adding a new one.
     */
    public static final String TAG = OrderUcoinBonusActivityFragment.class.getSimpleName();

    private TextView mLoginPromptView;
    private TextView mUnLoginPromptView;
    private TextView mActivityRulesView;
    private EditText mOrderEditor;
    private ImageView mClearAllIcon;

    private OrderUcoinBonusActivityPresenter presenter;
    private OrderUcoinBonusActivityModel model;
    private LoadingView loadingView;
    private View rootLayout;
    private View mLoadingLayout;
    private LoaderImageView mLoadingGifIv;

    /**
     * A null bundle leaves the arguments unset; the activity always passes an empty Bundle.
     */
    public static OrderUcoinBonusActivityFragment newInstance(Bundle bundle) {
        OrderUcoinBonusActivityFragment fragment = new OrderUcoinBonusActivityFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fg_order_ucoin_bonus;
    }

    @Override
    protected void beforeInitView(View contentView) {
        super.beforeInitView(contentView);
        // The page statistic is sent and the host's current statistics page is set before any view
        // is initialised.
        EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("050000000");
        if (getActivity() instanceof EcoBaseActivity) {
            EcoBaseActivity baseActivity = ((EcoBaseActivity)getActivity());
            baseActivity.setStatisticsCurPage("050000000");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // onLoadFailed only configures the title bar. findViews must run before bindListeners,
        // because bindListeners dereferences mClearAllIcon, mOrderEditor and loadingView.
        onLoadFailed();
        findViews(view);
        bindListeners(view);
    }

    private void onLoadFailed() {
        titleBarCommon.setCustomTitleBar(-1).setLeftButtonRes(R.drawable.nav_btn_back)
                .setTitle("下单送柚币");
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Shows the loading overlay and starts loading its GIF; it is called just before the claim
     * request is sent.
     */
    private void isPromptBlocking() {
        setUserVisible(true);
    }

    /**
     * Hides the overlay with INVISIBLE, so the overlay keeps its layout space.
     */
    private void checkPresentPrompt() {
        setUserVisible(false);
    }

    private void setLoadingSize(int w, int h) {
        if (w > 0 && h > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            if (params != null) {
                params.width = w;
                params.height = h;
                loadingView.setLayoutParams(params);
            }
        }
    }

    /**
     * True when the editor holds any text; the claim request is gated on this.
     */
    private boolean isExcludedPage() {
        return !TextUtils.isEmpty(mOrderEditor.getText());
    }

    /**
     * The overlay is hidden first, so it clears on every result, including a null one.
     */
    public void onEventMainThread(UcoinExchangeRetModel retModel) {
        checkPresentPrompt();
        if (retModel == null) {
            return;
        }
        // A result_code of -1 shows a fixed failure toast and never reaches the switch or uses
        // result_msg.
        if (retModel.result_code == -1) {
            ToastUtils.show(getActivity(), "领取柚币失败，稍后重试吧！");
            return;
        }
        String message = retModel.result_msg;
        switch (retModel.result_code) {
            // Code 0 shows the server message in a bonus dialog of type 1 when logged in;
            // otherwise it sends the user to login instead.
            case 0: {
                if (!EcoController.getInstance().isLogin()) {
                    EcoController.getInstance().jumpToLogin();
                } else {
                    OrderUcoinBonusDialog dialog = new OrderUcoinBonusDialog(getActivity(), "", message);
                    dialog.setBonusType(1);
                    dialog.show();
                }
                break;
            }
            // Code 601 only redirects to login when logged out; a logged-in user sees nothing.
            case 601: {
                if (!EcoController.getInstance().isLogin()) {
                    EcoController.getInstance().jumpToLogin();
                }
                break;
            }
            // Codes 400 to 404 show the server's result_msg directly as a toast.
            case 400:
            case 401:
            case 402:
            case 403:
            case 404: {
                ToastUtils.show(getActivity(), message);
                break;
            }
            // Any other code is ignored without feedback.
            default:
                break;
        }
    }

    private void findViews(View view) {
        rootLayout = view.findViewById(R.id.rl_root);
        mLoginPromptView = (TextView) view.findViewById(R.id.tv_login_prompt);
        mUnLoginPromptView = (TextView) view.findViewById(R.id.tv_unlogin_prompt);
        mActivityRulesView = (TextView) view.findViewById(R.id.tv_activity_rules);
        mOrderEditor = (EditText) view.findViewById(R.id.et_order_editor);
        mClearAllIcon = (ImageView) view.findViewById(R.id.iv_clear_all);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mLoadingLayout = view.findViewById(R.id.ll_loading);
        mLoadingGifIv = (LoaderImageView) view.findViewById(R.id.iv_loading_gif);
    }

    private void setUserVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        mLoadingLayout.setVisibility(visibility);
        // Both dimensions are read on every call but are used only when the overlay is shown, and
        // the GIF is reloaded each time.
        int iv_width = getResources().getDimensionPixelSize(R.dimen.width_custom_loading_iv);
        int iv_height = getResources().getDimensionPixelSize(R.dimen.height_custom_loading_iv);
        if (visible) {
            loadLoadingGif(iv_width, iv_height);
        }
    }

    /**
     * 加载自定义gif loading
     */
    private void loadLoadingGif(final int width, final int height) {
        // The resource is forced to load as a GIF at the given size with FIT_XY scaling and no
        // fade animation; placeholder and failure states use colour resources.
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.defaultHolder = R.color.black_f;
        imageLoadParams.failHolder = R.color.bg_transparent;
        imageLoadParams.retryHolder = R.color.bg_transparent;
        imageLoadParams.anim = false;
        imageLoadParams.width = width;
        imageLoadParams.height = height;
        imageLoadParams.scaleType = ImageView.ScaleType.FIT_XY;
        imageLoadParams.isGif = true;
        int resId = R.drawable.iv_custom_loading;
        ImageLoader.getInstance().loadResource(getActivity(), resId, imageLoadParams, new AbstractImageLoader.onCallBack() {
            @Override
            public void onExtend(Object... localObjects) {
            }

            @Override
            public void onFail(String url, Object... localObjects) {
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... localObjects) {
                // A decoded frame becomes the background of mLoadingGifIv; failures and progress
                // are ignored, leaving the view as it was.
                if (bitmap != null) {
                    mLoadingGifIv.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        });
    }

    private void loadImage(String url, final View target, int width, int height) {
        // Returns with nothing loaded on an empty URL, a null target or a non-positive size. From
        // onRecommendClick, a URL without a parseable size gives height 0 minus the 40dp offset,
        // which is negative, so the background is skipped.
        if (TextUtils.isEmpty(url) || target == null || width <= 0 || height <= 0) {
            return;
        }
        final ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.defaultHolder = R.color.black_f;
        imageLoadParams.failHolder = R.color.bg_transparent;
        imageLoadParams.retryHolder = R.color.bg_transparent;
        imageLoadParams.anim = false;
        imageLoadParams.width = width;
        imageLoadParams.height = height;
        imageLoadParams.scaleType = ImageView.ScaleType.FIT_XY;
        // The GIF flag is set only when GifUtil reports the URL as a GIF.
        if (GifUtil.isGif(url)) {
            imageLoadParams.isGif = true;
        }
        // A LoaderImageView displays the image itself; any other view gets the decoded bitmap as
        // its background through the callback below.
        if (target instanceof LoaderImageView) {
            ImageLoader.getInstance().displayImage(getActivity(), (LoaderImageView) target, url, imageLoadParams, null);
        } else {
            ImageLoader.getInstance().loadUrl(getContext(), url, imageLoadParams, new AbstractImageLoader.onCallBack() {
                public void onExtend(Object... objects) {
                }

                public void onFail(String failUrl, Object... objects) {
                }

                public void onProgress(int progress, int total) {
                }

                public void onSuccess(final ImageView iv, Bitmap bit, final String loadedUrl, Object... objects) {
                    if (bit == null) {
                        return;
                    }
                    // The requested size is the fallback. When the bitmap has real dimensions,
                    // width becomes -1 (MATCH_PARENT) and height keeps the bitmap's aspect ratio
                    // at screen width. For example, a screen width of 1080 and a 750x1334 bitmap
                    // give 1080*1334/750 = 1920 after integer division.
                    int bitWidth = imageLoadParams.width;
                    int bitHeight = imageLoadParams.height;
                    if (bit.getWidth() > 0 && bit.getHeight() > 0) {
                        bitHeight = DeviceUtils.getScreenWidth(getContext()) * bit.getHeight() / bit.getWidth();
                        bitWidth = -1;
                    }
                    // The cast requires the target's layout params to be FrameLayout.LayoutParams;
                    // when there are none, new ones are created with the computed size.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) target
                            .getLayoutParams();
                    if (params == null) {
                        params = new FrameLayout.LayoutParams(bitWidth, bitHeight);
                    } else {
                        params.width = bitWidth;
                        params.height = bitHeight;
                    }
                    target.setLayoutParams(params);
                    target.setBackgroundDrawable(new BitmapDrawable(bit));
                }
            });
        }
    }

    private void bindListeners(View view) {
        // Four buttons, the clear icon and loadingView share one click listener that branches on
        // view id.
        view.findViewById(R.id.tv_order_paste).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_get_ucoin).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_my_reward).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_prompt_find_order).setOnClickListener(clickListener);
        mClearAllIcon.setOnClickListener(clickListener);
        mOrderEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the editor holds text, including text set
                // by paste or cleared by the icon itself.
                int visibility = TextUtils.isEmpty(mOrderEditor.getText()) ?  View.INVISIBLE :  View.VISIBLE;
                mClearAllIcon.setVisibility(visibility);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        loadingView.setOnClickListener(clickListener);
    }

    /**
     * Dispatches on the clicked view's id; ids not listed do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (R.id.tv_order_paste == viewId) {
                // Paste uses only the clipboard's first item. A missing clip, no items or empty
                // text shows a prompt toast. Otherwise the text is put in the editor, logged and
                // sent as order_id in a statistic.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                if (clip == null || clip.getItemCount() <= 0 || clip.getItemAt(0) == null ||
                        TextUtils.isEmpty(clip.getItemAt(0).getText())) {
                    ToastUtils.show(getActivity(), "先去复制哦");
                } else {
                    String data = clip.getItemAt(0).getText().toString();
                    LogUtils.log(TAG, "paste clip data: " + data);
                    mOrderEditor.setText(data);
                    ToastUtils.show(getActivity(), "复制成功");
                    Map<String, Object> param = EcoStatisticsManager.getInstance().createEmptyParams();
                    param.put("order_id", data);
                    EcoStatisticsManager.getInstance().prepareModel("050");
                    EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("050", "002000", 0, param);
                }
            } else if (R.id.tv_get_ucoin == viewId) {
                // The claim request is sent only for non-empty input, but the statistic below is
                // sent on every tap, with the editor text even when it is empty.
                if (isExcludedPage()) {
                    isPromptBlocking();
                    presenter.exchangeUcoin(mOrderEditor.getText().toString());
                }
                Map<String, Object> param = EcoStatisticsManager.getInstance().createEmptyParams();
                param.put("order_id", mOrderEditor.getText().toString());
                EcoStatisticsManager.getInstance().prepareModel("050");
                EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("050", "003000", 0, param);
            } else if (R.id.tv_my_reward == viewId) {
                EcoStatisticsManager.getInstance().prepareModel("050");
                EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("050", "001000", 0, EcoStatisticsManager.getInstance().createEmptyParams());
                getActivity().startActivity(MyRewardListActivity.getIntent(getActivity()));
            } else if (R.id.tv_prompt_find_order == viewId) {
                EcoStatisticsManager.getInstance().prepareModel("050");
                EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("050", "004000", 0, EcoStatisticsManager.getInstance().createEmptyParams());
                new CommonWithBgDialog(getActivity()).show();
            } else if (R.id.iv_clear_all == viewId) {
                mOrderEditor.setText("");
            } else if (R.id.loading_view == viewId) {
                // Taps on loadingView while it is already loading are ignored, so a retry cannot
                // start twice at once.
                if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
                    return;
                }
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                loadData(true);
            }
        }
    };

    @Override
    protected void setLifecycleReady() {
        super.setLifecycleReady();
        if (presenter == null) {
            // The presenter is created once and reused, but each lifecycle-ready call reloads the
            // page data.
            presenter = new OrderUcoinBonusActivityPresenter(this);
        }
        loadData(true);
    }

    /**
     * The onclick flag is passed unchanged to the presenter.
     */
    private void loadData(boolean onclick) {
        if (!NetWorkStatusUtils.hasNetwork(getActivity().getApplicationContext())) { // 无网络
            loadingView.setVisibility(View.VISIBLE);
            // If a load is in progress, the switch to the no-network state is delayed by 2000 ms;
            // otherwise it happens at once.
            if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
                loadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                        }
                    }
                }, 2000);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            // Shows loadingView in its loading state, or no-network if isNetworkAvailable
            // disagrees with hasNetwork, before the request goes out.
            setFooterState(true, false);
            requestData(onclick);
        }
    }

    private void requestData(final boolean onclick) {
        // The bonus activity request is sent with an empty parameter map.
        TreeMap<String, String> params = new TreeMap<>();
        presenter.loadBonusActivity(params, onclick);
    }

    @Override
    public void setFooterState(final boolean show, final boolean isRefresh) {
        int st = show ? View.VISIBLE : View.GONE;
        loadingView.setVisibility(st);
        if (show) {
            if (!isRefresh) {
                if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
                } else {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                }
            } else {
                if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                }
            }
        }
    }

    @Override
    public void showData(OrderUcoinBonusActivityModel data) {
        // Null data is ignored and the page keeps its previous content. Otherwise the model is
        // stored, each text field passes through nonNullText, and the background URL goes to
        // onRecommendClick.
        if (data != null) {
            this.model = data;
            // 背景＋规则
            String bgUrl = data.bg_image;
            onRecommendClick(nonNullText(bgUrl));
            String loginPrompt = data.prompt_for_login;
            mLoginPromptView.setText(nonNullText(loginPrompt));
            String unLoginPrompt = data.prompt_for_unlogin;
            mUnLoginPromptView.setText(nonNullText(unLoginPrompt));
            String rule = data.rule;
            mActivityRulesView.setText(nonNullText(rule));
        }
    }

    private void onRecommendClick(final String postImage) {
        // The background is loaded onto rootLayout at screen width. Its height comes from the size
        // parsed from the URL, minus the dp_value_40 dimension.
        int width = DeviceUtils.getScreenWidth(getActivity());
        int height = computeImageHeight(postImage, width);
        height = height - getResources().getDimensionPixelSize(R.dimen.dp_value_40);
        loadImage(postImage, rootLayout, width, height);
    }

    /**
     * 计算实际请求的图片的高
     */
    private int computeImageHeight(String postImage, int width) {
        // Uses the first two entries returned by parseImageSize as width and height, and returns 0
        // when fewer are present or the width is not positive. For example, a width of 1080 with a
        // parsed size of 750x1500 gives 1080*1500/750 = 2160.
        int[] size = UrlUtil.parseImageSize(postImage);
        int width_image = size != null && size.length > 1 ? size[0] : 0;
        int height_image = size != null && size.length > 1 ? size[1] : 0;
        int height = width_image > 0 ? width * height_image / width_image : 0;
        return height;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pops the "050" statistics source that the click handlers prepared.
        EcoStatisticsManager.getInstance().popModelForSource("050");
    }

}
