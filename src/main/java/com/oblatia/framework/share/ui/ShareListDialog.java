/*
 * Builds a bottom-anchored share dialog with two rows: a top row with one tappable item per share
 * type, and a bottom row that this class hides and subclasses fill. Each constructor ends in
 * setup, which creates the view factory, runs initShareData (controller, share info, share types)
 * and then runs initViews, which inflates the layout and calls populateTopShareItems and
 * setupBottomShare. Subclasses change the rows by overriding createShareTypes and
 * setupBottomShare, so those overrides run during construction. Tapping an item lets the chose
 * listener replace the share info, passes it to the list controller with the result callback, and
 * dismisses the dialog. The Builder collects the same inputs for this dialog or the copy-link
 * variant.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.share.AppPlatUtil;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareListController;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.ui.main.AspectJForGray;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享功能列表弹框
 */
public class ShareListDialog extends Dialog {
    /**
     * 点击取消按钮时回调
     */
    public interface OnActivityFinishListener{
        /**
         * Called after the dialog has dismissed itself from the cancel button. A dismiss does not
         * fire the dialog's OnCancelListener, so a host that must react to this button needs this
         * listener as well.
         */
        public void onFinish();
    }

    protected ShareListController listController;
    protected ShareTypeChoseListener choseListener;
    protected ShareResultCallback resultCallback;
    /**
     * Share info handed to the platform. A tap replaces it with whatever the chose listener
     * returns, so a later tap sees the replaced value.
     */
    protected BaseShareInfo shareInfo;
    /**
     * Types for the top row, filled from createShareTypes during setup. An empty array hides that
     * row.
     */
    protected ShareType[] shareTypes;
    private LinearLayout rootView;
    protected Activity activity;

    protected ViewFactory viewFactory;
    protected LinearLayout topShareLayout;
    protected LinearLayout bottomShareLayout;
    protected HorizontalScrollView topScrollView;
    protected HorizontalScrollView bottomScrollView;
    protected View dividerView;

    /**
     * Only the cancel button invokes this, and it may be null.
     */
    private OnActivityFinishListener finishListener;

    int columnCount = 4;
    /**
     * Static join-point descriptor for show. It is built once when the class loads and reused by
     * every call to show.
     */
    private static JoinPoint.StaticPart showJoinPoint = null;
    private  static void initPointcuts(){

        Factory factory = new Factory("ShareListDialog.java", ShareListDialog.class);
        showJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "show",
                        "com.oblatia.framework.share.ui.ShareListDialog",
                        "",
                        "",
                        "",
                        "void"), 96);
    }
    static {
       initPointcuts();
    }

    /**
     * Setup runs before the result callback is assigned. The item click handlers read
     * resultCallback only when tapped, so they still see it.
     */
    public ShareListDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener choseListener, ShareResultCallback resultListener) {
        super(activity);
        this.setup(activity, shareInfo, choseListener);
        this.activity = activity;
        this.resultCallback = resultListener;
    }

    /**
     * Builder fields are copied in before setup, so setup receives the builder's share info and
     * chose listener. A null finish listener leaves the cancel button dismiss-only.
     */
    public ShareListDialog(Builder builder) {
        super(builder.activity);
        this.listController = builder.controller;
        this.choseListener = builder.choseListener;

        this.resultCallback = builder.resultCallback;
        this.setOnActivityFinishListener(builder.finishListener);
        this.setActivity(builder.activity);

        this.shareInfo = builder.shareInfo;
        setup(builder.activity, shareInfo, choseListener);
    }

    /**
     * Passes no result callback, so the list controller receives null for it.
     */
    public ShareListDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener choseListener) {
        this(activity, shareInfo, choseListener, null);
    }

    public static Builder newBuilder(){
        return new Builder();
    }

    public void checkText(String content) {
        if (!StringUtils.isEmpty(content)) {
        }
    }

    public void setOnActivityFinishListener(OnActivityFinishListener finishListener){
        this.finishListener = finishListener;
    }

    public void setColumnCount(int count){
        this.columnCount = count;
    }

    @Override
    public void show(){
        // The join point is made before anything else, so the finally block can still pass it to
        // the shown hook if showing or sizing the window throws.
        JoinPoint joinPoint = Factory.makeJP(showJoinPoint, this, this);
        try {
            super.show();
            this.setCanceledOnTouchOutside(true);
            // Forces the window width to the device screen width on every show, after the window
            // exists, so the sheet spans the screen whatever the layout asks for.
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.width = DeviceUtils.getScreenWidth(activity);
            this.getWindow().setAttributes(lp);
            AnalysisClickAgent.onEvent(getContext().getApplicationContext(), "fx");
        }finally {
            AspectJForGray.getInstance().onShareListDialogShown(joinPoint);
        }
    }

    /**
     * Must run after initShareData because populateTopShareItems reads shareTypes. The no-title
     * feature is requested before setContentView, as Android requires.
     */
    protected void initViews() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = viewFactory.getLayoutInflater().inflate(R.layout.dialog_share_list, null);
        setContentView(view);
        rootView = (LinearLayout) view.findViewById(R.id.rootView);
        Window mWindow = this.getWindow();

        // The alpha byte of this color is zero, so the window background is fully transparent and
        // only the inflated sheet shows, anchored and animated at the bottom.
        ColorDrawable mDrawable = new ColorDrawable(0x0000ff00);
        if (mWindow != null) {
            mWindow.setBackgroundDrawable(mDrawable);
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setWindowAnimations(R.style.DialogBottomAnimation);
        }

        dividerView = findViewById(R.id.view);
        // Secondary and tertiary app variants get black_e for the divider; all others get black_d.
        SkinManager.getInstance().setDrawable(dividerView, (AppPlatUtil.isSecondaryApp() || AppPlatUtil.isTertiaryApp()) ? R.color.black_e: R.color.black_d);

        topScrollView = (HorizontalScrollView) findViewById(R.id.hsViewTop);
        bottomScrollView = (HorizontalScrollView) findViewById(R.id.hsViewBottom);
        topShareLayout = (LinearLayout) findViewById(R.id.ll_top_share);
        bottomShareLayout = (LinearLayout) findViewById(R.id.ll_bottom_share);

        // The dialog is dismissed first and the listener runs second, so a listener that finishes
        // the host activity does so with the dialog already closed.
        findViewById(R.id.dialog_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareListDialog.this.dismiss();
                if(finishListener != null){
                    finishListener.onFinish();
                }
            }
        });

        populateTopShareItems();

        setupBottomShare();
    }

    protected void initShareData(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener choseListener) {
        // Always the shared ShareListController instance, whichever constructor ran.
        listController = ShareListController.getInstance();
        // 子类生成分享项时会用到分享信息，需先赋值
        this.shareInfo = shareInfo;
        shareTypes = createShareTypes();
        this.activity = activity;
        this.choseListener = choseListener;
    }

    protected void setup(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener choseListener) {
        viewFactory = ViewFactory.from(activity);
        initShareData(activity, shareInfo, choseListener);
        initViews();
    }

    /**
     * Default top row. Overrides may read shareInfo, which is already set when this runs.
     */
    protected ShareType[] createShareTypes() {
        return ShareType.getDefaultShareTypeValues();
    }

    protected void populateTopShareItems() {
        // An empty array hides the top scroller and adds no items.
        if (shareTypes.length > 0) {
            topScrollView.setVisibility(View.VISIBLE);
        } else {
            topScrollView.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < shareTypes.length; i++) {
            final ShareType shareType = shareTypes[i];
            // Each item is inflated fresh and tagged with its type, and the click handler reads
            // the type back from that tag.
            View shareView = viewFactory.getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
            ImageView ivIcon = (ImageView) shareView.findViewById(R.id.ivShare);
            SkinManager.getInstance().setDrawable((View) ivIcon, shareType.getIconId());
            TextView tv = (TextView) shareView.findViewById(R.id.tvShare);
            tv.setText(shareType.getTitleId());
            shareView.setTag(shareType);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Ten dp converted to pixels separates neighbouring items in the horizontal row.
            lp.rightMargin = DeviceUtils.dip2px(getContext(), 10);
            shareView.setLayoutParams(lp);
            topShareLayout.addView(shareView);

            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareType shareType = (ShareType) view.getTag();
                    if (choseListener != null) {
                        // The listener's return value replaces the dialog's share info for this
                        // tap and any later one. A null return shows the empty-content toast and
                        // leaves the dialog open.
                        shareInfo = choseListener.onChoose(shareType, shareInfo);
                    }
                    if (shareInfo == null) {
                        ToastUtils.showRes(activity, R.string.share_content_empty);

                    } else {
                        // The social service is prepared against the activity before the
                        // controller starts the share. The dialog dismisses only after share has
                        // been called.
                        SocialService.getInstance().prepare(activity);
                        listController.share(activity, shareType, shareInfo, resultCallback);
                        ShareListDialog.this.dismiss();
                    }
                }
            });
        }
    }

    protected void setupBottomShare(){
        // The base dialog has no bottom row, so both the scroller and the divider above it are
        // hidden.
        bottomScrollView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Collects the inputs for the Builder constructor. Fields left unset stay null.
     */
    public static final class Builder{
        private ShareListController controller;
        private ShareTypeChoseListener choseListener;
        private ShareResultCallback resultCallback;
        private OnActivityFinishListener finishListener;
        private Activity activity;
        private BaseShareInfo shareInfo;

        private Builder(){}

        public Builder setController(ShareListController controller) {
            this.controller = controller;
            return this;
        }

        public Builder setChoseListener(ShareTypeChoseListener choseListener) {
            this.choseListener = choseListener;
            return this;
        }

        public Builder setResultCallback(ShareResultCallback resultCallback) {
            this.resultCallback = resultCallback;
            return this;
        }

        public Builder setFinishListener(OnActivityFinishListener finishListener) {
            this.finishListener = finishListener;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setShareInfo(BaseShareInfo shareInfo) {
            this.shareInfo = shareInfo;
            return this;
        }

        public ShareListDialog build(){
            return new ShareListDialog(this);
        }

        /**
         * Same inputs as build, but produces the dialog with the copy-link row.
         */
        public ShareWithCopyUrlListDialog buildCopyUrlDialog(){
            return new ShareWithCopyUrlListDialog(this);
        }
    }
}
