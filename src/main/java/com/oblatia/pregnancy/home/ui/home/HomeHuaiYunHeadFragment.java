/*
 * Shows one pregnancy day in the home header: initView reads that day's texts, image address and
 * index from the arguments and binds them to the views, and the click listeners open the baby 3D
 * screen or the mother tip screen for the week worked out from position. While the page is
 * visible, a Handler re-posts animRunnable every 150 ms to animate the baby image and its bubble,
 * and the two ad pop views animate too. Losing visibility or onStop stops both. The pager adapter
 * pushes server data through updateHeader and ads through showAdPops.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.AdHomePopView;
import com.oblatia.app.common.event.NightModeChangeEvent;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentAnimController;
import com.oblatia.pregnancy.home.utils.PregnancyHomeUtil;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Description: 怀孕模式顶部
 */
public class HomeHuaiYunHeadFragment extends PregnancyBaseFragment {

    /**
     * Zero-based day index from the arguments. Weeks derive from it by integer division, e.g. (13
     * + 1) / 7 = 2.
     */
    private int position; // 孕期天数索引
    private LinearLayout infoLayout; // 宝宝信息
    private TextView countDownView; // 倒计时
    private TextView babyHeightView; // 身高
    private TextView babyWeightView; // 体重
    private TextView babyTipsView; // 宝宝变化
    private TextView babyTipsTagView; // 宝宝标签
    private TextView motherTipsView; // 妈妈变化
    private TextView motherTipsTagView; // 妈妈标签
    private RelativeLayout motherTipsLayout;
    /**
     * Filled from outside by HomeHuaiYunHeadFragment$$InjectAdapter.injectFields, and dereferenced
     * on every tick of animRunnable.
     */
    @Inject
    HomeFragmentAnimController mHomeFragmentAnimController;
    private LoaderImageView motherVideoView;
    private TextView babyHeightLabelView; // 身长标签
    private TextView countDownLabelView; // 倒计时标签
    private LoaderImageView babyStatusView; // 宝宝形象
    private LoaderImageView babyStatusBgView; // 宝宝背景
    private RelativeLayout personalPhotoBgLayout;
    private AdHomePopView leftAdPopView;
    private AdHomePopView rightAdPopView;
    private String babyHeightText;
    private String babyWeightText;
    private String babyTipsText;
    private String motherTipsText;
    private int babyDefaultImage;
    private String babyImageUrl;
    private Context context;
    /**
     * Bound to the Looper of the thread that constructs the fragment, so animRunnable runs on that
     * thread.
     */
    private Handler handler = new Handler();
    private final int animIntervalMs = 150;
    /**
     * Reschedules itself: each run moves the baby image and pulses the bubble, then posts itself
     * again, looping until stopAnimLoop removes it.
     */
    private Runnable animRunnable = new Runnable() {

        @Override
        public void run() {
            mHomeFragmentAnimController.driftTranslation(babyStatusView);
            mHomeFragmentAnimController.pulseScale(babyStatusBgView);
            handler.postDelayed(this, animIntervalMs);
        }
    };

    /**
     * Ties both animation loops to page visibility, so a page that becomes hidden stops its
     * handler loop and its ad pops.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 可见启动动画
            startAnimLoop();
            startPopAnimations();
        } else {
            stopAnimLoop();
            stopPopAnimations();
        }
    }

    /**
     * Stops the loops even if the visibility hint is still true. The handler loop starts again
     * only on a later setUserVisibleHint(true).
     */
    @Override
    public void onStop() {
        super.onStop();
        stopAnimLoop();
        stopPopAnimations();
    }

    @Override
    protected int getLayout() {
        return R.layout.home_huaiyun_header;
    }

    /**
     * Arguments must be read before the views are filled, and bindViews must come before
     * setClickListeners and bindContent because both use the view fields. The mother video image
     * starts with an empty address until updateHeader supplies one.
     */
    @Override
    protected void initView(View view) {
        context = this.getActivity();
        readArguments();
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        bindViews(view);
        setClickListeners();
        bindContent();
        loadVideoImage("");
    }

    private void bindViews(View view) {
        infoLayout = (LinearLayout) view.findViewById(R.id.rlinfo);
        countDownView = (TextView) view.findViewById(R.id.tv_count_down);
        babyHeightView = (TextView) view.findViewById(R.id.tv_baby_height);
        babyWeightView = (TextView) view.findViewById(R.id.tv_baby_weight);
        babyTipsView = (TextView) view.findViewById(R.id.tv_baby_tips);
        babyTipsTagView = (TextView) view.findViewById(R.id.tv_baby_tips_tag);
        motherTipsLayout = (RelativeLayout) view.findViewById(R.id.llMotherTips);
        motherTipsView = (TextView) view.findViewById(R.id.tv_mother_tips);
        motherTipsTagView = (TextView) view.findViewById(R.id.tv_mother_tips_tag);
        motherVideoView = (LoaderImageView) view.findViewById(R.id.iv_mother_video);
        babyHeightLabelView = (TextView) view.findViewById(R.id.tv_lbl_baby_height);
        countDownLabelView = (TextView) view.findViewById(R.id.tv_lbl_count_down);
        babyStatusView = (LoaderImageView) view.findViewById(R.id.iv_baby_statu);
        babyStatusBgView = (LoaderImageView) view.findViewById(R.id.iv_baby_statu_bg);
        personalPhotoBgLayout = (RelativeLayout) view.findViewById(R.id.rlPersonalPhotoBg);
        leftAdPopView = (AdHomePopView) view.findViewById(R.id.ad_pop_left);
        rightAdPopView = (AdHomePopView) view.findViewById(R.id.ad_pop_right);
    }

    /**
     * Lets HomeHuaiYunHeadPagerAdapter.updateHeaderData check that incoming data belongs to the
     * page being shown.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Keys must match those written in HomeHuaiYunHeadPagerAdapter.getItem, including the
     * lowercase "babyheight". A missing string key leaves null, which bindContent then shows as
     * the text "null" through String.valueOf.
     */
    private void readArguments() {
        Bundle args = getArguments();
        babyHeightText = args.getString("babyheight");
        babyWeightText = args.getString("babyWeight");
        babyTipsText = args.getString("babyTips");
        motherTipsText = args.getString("motherTips");
        position = args.getInt("position");
        babyDefaultImage = args.getInt("babyDefaultImage");
        babyImageUrl = args.getString("babyImage");
    }

    /**
     * Three listeners open the baby 3D screen with different clickType values. The mother tip area
     * passes the current motherTipsText, which updateHeader may have replaced since the arguments
     * were read.
     */
    private void setClickListeners() {
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param("home-bbfy").appendParam("clickType", "宝宝数据"));
                openBaby3D();
            }
        });
        babyTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param("home-bbfy").appendParam("clickType", "发育文本"));
                AnalysisClickAgent.onEvent(context, "sfjsy-bbbh");
                openBaby3D();
            }
        });
        motherTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(context, "sfjsy-mmbh");
                AnalysisClickAgent.onEvent(context, "home-mmbh");
                HomeMotherTipActivity.start(context, (position + 1) / 7, motherTipsText, true);
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_TIPS);
            }
        });
        personalPhotoBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param("home-bbfy").appendParam("clickType", "宝宝3d"));
                openBaby3D();
            }
        });
    }

    /**
     * 绑定内容
     */
    private void bindContent() {
        loadBabyImage();
        babyStatusBgView.setBackgroundResource(R.drawable.home_yunqi_bubble);
        // Example: position 9 gives 280 - 10 = 270. Position 285 gives -6, which switches the
        // label, and the number is shown as 6.
        int countDown = 280 - (position + 1);// 距离宝宝出生的时间
        if (countDown < 0) {
            countDownLabelView.setText(R.string.baby_not_born);
        } else {
            countDownLabelView.setText(R.string.baby_pre);
        }
        // Positions from 146 upward use the foot-length label; 145 and below use the plain height
        // label.
        if (position > 145) {
            babyHeightLabelView.setText(R.string.baby_height_title_foot);
        } else {
            babyHeightLabelView.setText(R.string.baby_height_title);
        }
        countDownView.setText(String.valueOf(Math.abs(countDown)));// 取绝对值
        babyHeightView.setText(String.valueOf(babyHeightText));
        babyWeightView.setText(String.valueOf(babyWeightText));
        // The tag's width is 0 until it has been laid out. The listener waits for a nonzero width,
        // then removes itself so the tag and text are set only once.
        babyTipsTagView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int count = babyTipsTagView.getWidth();
                if (count > 0) {
                    babyTipsTagView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    PregnancyHomeUtil.setTagAndContent(babyTipsView, babyTipsTagView, "宝宝变化", String.valueOf(babyTipsText));
                }
            }
        });
        motherTipsTagView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int count = motherTipsTagView.getWidth();
                if (count > 0) {
                    motherTipsTagView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    PregnancyHomeUtil.setTagAndContent(motherTipsView, motherTipsTagView, "妈妈变化", String.valueOf(motherTipsText));
                }
            }
        });
    }

    /**
     * The week's default drawable serves as placeholder, failure and retry image, so it stays in
     * place whenever babyImageUrl does not load. The image is requested at 75 dp square.
     */
    private void loadBabyImage() {
        ImageLoadParams params = new ImageLoadParams();
        params.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        params.placeholder = babyDefaultImage;
        params.failholder = babyDefaultImage;
        params.retryholder = babyDefaultImage;
        params.height = DeviceUtils.dip2px(context, 75f);
        params.width = DeviceUtils.dip2px(context, 75f);
        ImageLoader.getInstance().displayImage(this.getActivity(), babyStatusView, babyImageUrl, params, null);
    }

    /**
     * Examples: positions 0 to 5 give week 0, and position 6 gives week 1. This is one less than
     * the week the pager adapter uses for the images.
     */
    private void openBaby3D() {
        int week = (position + 1) / 7;

        HomeBaby3DActivity.toHomeBaby3DIntent(context, week);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_BABY3D);
    }

    /**
     * Replaces the argument-based texts with server data. motherTipsText is also stored so that
     * later mother-tip clicks open the new text.
     */
    public void updateHeader(HomeDataHeadPregnancyWenAnDO weekInfo) {
        loadVideoImage(weekInfo.getVideo_image());
        babyHeightView.setText(weekInfo.getHeight());
        babyWeightView.setText(weekInfo.getWeight());
        PregnancyHomeUtil.setTagAndContent(babyTipsView, babyTipsTagView, "宝宝变化", weekInfo.getArticle());
        motherTipsText = String.valueOf(weekInfo.getMom_article());
        PregnancyHomeUtil.setTagAndContent(motherTipsView, motherTipsTagView, "妈妈变化", motherTipsText);
    }

    private void loadVideoImage(String weekInfo) {

        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.color.black_f;
        params.failholder = R.color.black_f;
        params.retryholder = R.color.black_f;
        params.width = DeviceUtils.dip2px(context, 115f);
        params.height = DeviceUtils.dip2px(context, 75f);
        ImageLoader.getInstance().displayImage(context, motherVideoView, weekInfo, params, null);
    }

    /**
     * Ordinal 1 fills the left pop and ordinal 2 the right one, and other ordinals are skipped.
     * With a single ad the opposite side is hidden, e.g. one model with ordinal 2 hides the left
     * pop. A null or empty list hides both.
     */
    public void showAdPops(List<CRModel> models) {
        if (models != null && models.size() > 0) {
            for (CRModel model : models) {
                if (model.ordinal.intValue() == 1) {
                    leftAdPopView.initData(model);
                    if (models.size() == 1) {
                        rightAdPopView.setVisibility(View.GONE);
                    }
                } else if (model.ordinal.intValue() == 2) {
                    rightAdPopView.initData(model);
                    if (models.size() == 1) {
                        leftAdPopView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            leftAdPopView.setVisibility(View.GONE);
            rightAdPopView.setVisibility(View.GONE);
        }
    }

    /**
     * The null checks cover visibility changes that arrive before bindViews has found the views.
     */
    private void startPopAnimations() {
        if (leftAdPopView != null) leftAdPopView.startPopAnimation();
        if (rightAdPopView != null) rightAdPopView.startPopAnimation();
    }

    private void stopPopAnimations() {
        if (leftAdPopView != null) leftAdPopView.stopPopAnimation();
        if (rightAdPopView != null) rightAdPopView.stopPopAnimation();
    }

    /**
     * Removing first keeps repeated visible hints from queuing parallel loops. The first tick
     * comes after animIntervalMs.
     */
    private void startAnimLoop() {
        if (handler != null) {
            handler.removeCallbacks(animRunnable);
            handler.postDelayed(animRunnable, animIntervalMs);
        }
    }

    private void stopAnimLoop() {
        if (handler != null) {
            handler.removeCallbacks(animRunnable);
        }
    }

    public void onEventMainThread(NightModeChangeEvent event) {
    }

}
