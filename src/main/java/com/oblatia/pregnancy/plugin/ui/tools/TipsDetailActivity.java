/*
 * Shows tips one per page in a ViewPager, so the user can swipe through them, share the current
 * one and mark it as collected. Callers start it through startWithTip or startWithList, which pack
 * a SerializableList and a source string into the intent; parseIntent unpacks them and picks the
 * opening index. currentIndex is the shared cursor: onPageSelected moves it, and
 * updateShareVisibility, the share dialog and the collect button all read the tip at that index.
 * Collected flags live in collectedStates, filled from TipsDetailEvent results and from the
 * collect button, and read when the dialog opens.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.tools.controller.TipsDetailController;
import com.oblatia.pregnancy.tools.event.TipsDetailEvent;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.pregnancy.tools.widget.ShareAndCollectionDialog;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 小贴士详情页
 *
 */
public class TipsDetailActivity extends PregnancyActivity implements ViewPager.OnPageChangeListener {

    /**
     * 贴士详情列表
     */
    private List<TipsDetailDO> topics;
    /**
     * 当前显示的第几页的索引
     */
    private int currentIndex;
    @Inject
    TipsDetailController controller;
    /** 显示Web页面的{@link ViewPager} */
    private ViewPager contentPager;
    /**
     * 返回按钮
     */
    private ImageView leftButton;
    /**
     * 分享按钮
     */
    private ImageView rightButton;
    /**
     * 贴士详情的从何处进入
     */
    private String source;
    /**
     * 缓存标记，网页是否收藏
     */
    public Map<String, Boolean> collectedStates = new HashMap<>();

    /**
     * 打开单个贴士的详情
     */
    public static void startWithTip(Context context, TipsDetailDO detailDO, String source) {
        // Wraps the tip in a one-element list so both entry points go through startWithList and
        // the pager shows just this page.
        List<TipsDetailDO> contentList = new ArrayList<TipsDetailDO>();
        contentList.add(detailDO);
        startWithList(context, new SerializableList(contentList), source);
    }

    /**
     * 将贴士列表以SerializableList的形式传入详情页并打开
     */
    public static void startWithList(Context context, SerializableList topic, String source) {
        Intent intent = new Intent();
        intent.putExtra("topic", topic);
        intent.putExtra("source", source);
        intent.setClass(context, TipsDetailActivity.class);
        // NEW_TASK lets context be an application or other non-Activity context; no currentIndex
        // extra is set here, so the opening page comes from the list's tag or defaults to 0.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_detial);
        parseIntent(getIntent());
        // topics stays null when the intent had no topic extra or its list was null; the activity
        // then toasts, goes back (which also posts the home snackbar event) and skips all view
        // setup.
        if (null == topics) {
            ToastUtils.showToast(this, getString(R.string.operation_fail));
            onBackPressed();
            return;
        }
        titleBarCommon.setCustomTitleBar(Color.WHITE);
        initViews();
        setListeners();
        // Runs after initViews because it needs rightButton and reads the tip at currentIndex.
        updateShareVisibility();
    }

    /**
     * 视图初始化
     */
    private void initViews() {
        contentPager = (ViewPager) findViewById(R.id.tipdetail_content);
        leftButton = (ImageView) findViewById(R.id.ivLeft);
        rightButton = (ImageView) findViewById(R.id.ivRight);
        TipsDetailAdapter contentAdpter = new TipsDetailAdapter(this, topics, controller);
        contentPager.setAdapter(contentAdpter);
        // setCurrentItem does not call onPageSelected for the first page, so saveTipsDetail is invoked
        // by hand for the opening tip.
        contentPager.setCurrentItem(currentIndex);
        controller.saveTipsDetail(topics.get(currentIndex));
        controller.queryIsCollected(topics.get(currentIndex).getId());
    }

    /**
     * 设置分享按钮是否显示
     */
    public void updateShareVisibility() {
        // A tip with an empty or null URL has nothing to share, so the share button is removed;
        // the adapter shows such tips without a WebView.
        if (TextUtils.isEmpty(topics.get(currentIndex).getUrl())) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 界面跳转传入数据解析
     */
    public void parseIntent(Intent intent) {
        if (intent.hasExtra("source")) {
            source = intent.getStringExtra("source");
        }
        // currentIndex must fall within topics, since initViews and updateShareVisibility read
        // topics.get(currentIndex) with no bounds check; a non-empty list is likewise assumed.
        if (intent.hasExtra("currentIndex")) {
            currentIndex = intent.getIntExtra("currentIndex", 0);
        }
        if (intent.hasExtra("topic")) {
            SerializableList list = (SerializableList) intent.getSerializableExtra("topic");
            topics = list.getList();
            // tag中保存的是当前索引
            try {
                if (!TextUtils.isEmpty(list.getTag())) {
                    // The tag, when set, overrides any currentIndex extra: tag "3" opens the
                    // fourth tip, while a non-numeric tag such as "x" throws
                    // NumberFormatException, which is caught and logged so the earlier index
                    // stays.
                    currentIndex = Integer.valueOf(list.getTag());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 界面控件绑定点击事件监听器
     */
    private void setListeners() {
        // The activity itself is the page listener, so swiping drives onPageSelected.
        contentPager.setOnPageChangeListener(this);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the share-click analytics event before the dialog opens.
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "ts-fx");
                showShareDialog5();
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex is updated first because the three calls after it, including
        // updateShareVisibility, read the tip at that index.
        currentIndex = position;
        controller.queryIsCollected(topics.get(currentIndex).getId());
        updateShareVisibility();
        controller.saveTipsDetail(topics.get(currentIndex));
    }


    final void showShareDialog5() {
        // Captured when the dialog opens, so its callbacks act on this tip regardless of later
        // changes to currentIndex.
        final TipsDetailDO tipsDetailDO = topics.get(currentIndex);
        Boolean isCollected = collectedStates.get(String.valueOf(tipsDetailDO.getId()));
        // A tip with no entry in collectedStates is treated as not collected.
        if (isCollected == null) {
            isCollected = false;
        }
        ShareAndCollectionDialog SCDialog = new ShareAndCollectionDialog(this, isCollected,
                null, new ShareTypeChoseListener() { //选择分享渠道时，提供分享内容

            @Override
            public BaseShareInfo onChoose(ShareType type, BaseShareInfo shareInfoDO) {
                // The share info passed in is ignored; the controller builds fresh info from the
                // captured tip for whichever channel was chosen.
                return controller.getShareInfo(tipsDetailDO);
            }

        }, new ShareResultCallback() {

            @Override
            public void onStart(ShareType type) {
            }

            @Override
            public void onSuccess(ShareType type) {
                HashMap<String, String> eventMap = new HashMap<>();
                if (type.name().equals(ShareType.SINA.name())) {
                    eventMap.put("from", "新浪微博");
                } else if (type.name().equals(ShareType.WX_CIRCLES.name())) {
                    eventMap.put("from", "微信朋友圈");
                } else if (type.name().equals(ShareType.WX_FRIENDS.name())) {
                    eventMap.put("from", "微信好友");
                } else if (type.name().equals(ShareType.QQ_ZONE.name())) {
                    eventMap.put("from", "QQ空间");
                }
                // Reports a successful share to analytics for every share type.
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "tsfx-cgfx");
            }

            @Override
            public void onFailed(ShareType type, int errcode, String errmsg) {
            }

            @Override
            public void onEditViewDisappear(ShareType type) {
            }
        }
        );

        SCDialog.setCollectButtonListener(new ShareAndCollectionDialog.CollectButtonListener() {
            @Override
            public boolean onCollectClick(boolean isCollected) {

                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "ts-sc");

                // Logged in: the flag is flipped, cached under the tip id as a string, sent to the
                // controller, and the flipped value is returned, e.g. true becomes false. Not
                // logged in: a hint toast and a jump to login, and the unchanged value is
                // returned.
                if (controller.isLogined()) {
                    isCollected = !isCollected;
                    collectedStates.put(String.valueOf(tipsDetailDO.getId()), isCollected);
                    controller.updateCollect(isCollected, tipsDetailDO.getId());
                } else {
                    ToastUtils.showToastRes(TipsDetailActivity.this, R.string.login_if_youwant_something);
                    ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class).jumpToLogin(PregnancyHomeApp.getContext(), false);
                }

                return isCollected;
            }

        });

        SocialService.getInstance().prepare(TipsDetailActivity.this).showShareDialog(SCDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to SocialService after the base class sees it.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理事件的反馈，如Toast等
     *
     * @param event
     */
    public void onEventMainThread(TipsDetailEvent event) {
        // Collect events carry action -1 and their result in code; page events (actions 4 to 8)
        // fall through to default.
        switch (event.action == -1 ? event.code : event.action) {
            // Reached only when action and code are both -1; event.id must be the tip id in the
            // same string form the dialog looks up with String.valueOf(getId()).
            case -1: // 收藏状态
                collectedStates.put(event.id, event.collected);
                break;
            // Also reached with action 0 and any code; for example action -1 with code 2 lands on
            // case 2, and action 5 ends in default.
            case 0: // 收藏成功
                ToastUtils.showToastRes(getApplicationContext(), R.string.collecte_success);
                break;
            case 1: // 收藏失败
                ToastUtils.showToastRes(getApplicationContext(), R.string.collecte_fail);
                break;
            case 2: // 取消收藏成功
                ToastUtils.showToastRes(getApplicationContext(), R.string.cancel_collecte_success);
                break;
            case 3: // 取消收藏失败
                ToastUtils.showToastRes(getApplicationContext(), R.string.cancel_collecte_fail);
                break;
            default:
                break;
        }
    }

    /**
     * 返回时向首页发送SnackBar事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted on every back press, including the early exit from onCreate when no tips were
        // passed.
        EventBus.getDefault().post(new HomeFragmentController.HomeFragmentSnackBarEvent(0));
    }
}
