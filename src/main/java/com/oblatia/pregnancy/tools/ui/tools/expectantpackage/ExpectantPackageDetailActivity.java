/*
 * Shows the detail of one package, found by a package id and/or a user package id passed as intent
 * extras, and lets a logged-in user with a nickname publish a topic built from the bought goods.
 * onCreate reads the extras, then loadData either requests the detail through the injected
 * controller or, when both ids are 0, looks the goods up by name and creation time. A detail event
 * stores the result in the detail field and places fragments into up to three containers, while
 * the public getters expose the ids, origin and detail. Pausing saves goods in state 3 and then
 * syncs packages.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyStringToolUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.ExpectantPackageDetailController;
import com.oblatia.pregnancy.tools.event.ExpectantPackageDetailEvent;
import com.oblatia.pregnancy.tools.event.ExpectantPackageEvent;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageDetailActivity extends PregnancyToolBaseActivity {

    /**
     * Values for the from extra; only FROM_MY_PACKAGE is compared here, and it adds the goods and
     * share-topic fragments.
     */
    public final static String FROM_MY_PACKAGE = "my_package";
    public final static String FROM_ADD_PACKAGE = "add_package";

    /**
     * When both this and packageUserId are 0, the package is not known by id yet; loadData and the
     * ExpectantPackageEvent handler then resolve both ids through controller.findGoods using
     * packageName and packageAddTime.
     */
    int packageId;// 待产包id
    int packageUserId;// 已购待产包Id
    String packageName = "待产包详情";
    long packageAddTime;// 建包时间
    String from;

    /**
     * Stays null until a detail event with a non-null detail arrives; the publish click,
     * getContent, saveData and the topic jumps all read it, so they are meant to run after
     * loading.
     */
    ExpectantPackageDetailDO detail;

    ScrollView scrollView;
    LoadingView loadingView;
    Button publishButton;
    RelativeLayout bottomLayout;

    /**
     * Set when the dialog's OK sends the user to a block, so that onResume reloads the detail once
     * on return and then clears the flag.
     */
    boolean needRefresh = false;

    @Inject
    ExpectantPackageDetailController controller;

    /**
     * Puts the five values into the intent as extras; FLAG_ACTIVITY_NEW_TASK lets a context that
     * is not an Activity start this screen. Passing 0 for both ids makes the screen look the
     * package up by name and addTime.
     */
    public static void enterActivity(Context context, int id, int userId, String name, long addTime, String from) {
        Intent intent = new Intent();
        intent.setClass(context, ExpectantPackageDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageId", id);
        intent.putExtra("packageUserId", userId);
        intent.putExtra("packageAddTime", addTime);
        intent.putExtra("from", from);
        intent.putExtra("packageName", name);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expectant_package_detail);
        // Must run before the title is set and before loadData, because both read the fields
        // filled from the extras.
        loadIntent(getIntent());
        titleBarCommon.setTitle(packageName);
        initViews();
        setListeners();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从版块跳转回来后需要刷新
        if (needRefresh) {
            loadData();
            needRefresh = false;
        }
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.svRoot);
        loadingView = (LoadingView) findViewById(R.id.lvLoadingView);
        publishButton = (Button) findViewById(R.id.btnPublishTopic);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
    }

    private void loadIntent(Intent intent) {
        from = intent.getStringExtra("from");
        // Missing int and long extras come back as 0, which loadData treats as an unresolved
        // package.
        packageId = intent.getIntExtra("packageId", 0);
        packageUserId = intent.getIntExtra("packageUserId", 0);
        packageName = intent.getStringExtra("packageName");
        packageAddTime = intent.getLongExtra("packageAddTime", 0);
    }

    private void setListeners() {
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(ExpectantPackageDetailActivity.this, "spxq-qsd");
                // Three paths: not logged in shows a toast and opens login; no nickname opens the
                // nickname screen; otherwise the publish screen opens with the forum id, the text
                // from getContent and the bought goods' show images.
                if (!controller.isLogined()) {
                    ToastUtils.showToastById(ExpectantPackageDetailActivity.this, R.string.login_if_youwant_something);
                    controller.jumpToLogin(ExpectantPackageDetailActivity.this, false);
                } else {
                    if (!controller.hasNickName()) {
                        // 没有填写昵称的情况
                        controller.jumpToNicknameActivity(ExpectantPackageDetailActivity.this);
                    } else {
                        // 发布话题
                        int forumId = detail.getForum_id();
                        String content = getContent();
                        List<String> picList = detail.getBuy_info().getShow_image();

                        Callback callback = new Callback() {

                            @Override
                            public Object call(Object... args) {
                                // The publish screen hands back a block id as args[0]; for example
                                // "42" parses to 42 and opens the jump dialog, while a value that
                                // parses to 0 shows nothing.
                                if (args != null && args.length > 0) {
                                    String blockIdStr = args[0].toString();
                                    int blockId = StringUtil.parseIntSafe(blockIdStr);
                                    if (blockId != 0) {
                                        showJumpDialog(blockId);
                                    }
                                }
                                return null;
                            }
                        };
                        controller.getToCommunityStub().jumpToPregnancyPublishActivity(ExpectantPackageDetailActivity.this, forumId, "待产包攻略", null, false, 3, null, content, picList, callback,
                                packageUserId, packageId);
                    }
                }
            }
        });
        // Tapping the loading view retries the load, which covers the no-network and no-data
        // states it displays.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void loadData() {
        // Without a network, the content and bottom bar are hidden and the no-network state is
        // shown, and no request is made.
        if (!NetWorkStatusUtils.isNetworkAvailable(ExpectantPackageDetailActivity.this)) {
            scrollView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            loadingView.setContent(LoadingView.STATUS_NONETWORK, R.string.no_internet_for_loading);
        } else if (packageId == 0 && packageUserId == 0) {
            ExpectantPackageGoodsDO epgdo = controller.findGoods(packageName, packageAddTime);
            if (epgdo != null) {
                packageId = epgdo.getPackage_id();
                packageUserId = epgdo.getPackage_user_id();
                if (packageId != 0 || packageUserId != 0) {
                    loadData();
                }
            } else {
                // Goods not found: keep showing the loading state; the ExpectantPackageEvent
                // handler repeats the lookup when that event arrives.
                scrollView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
        } else {
            // Content stays hidden behind the loading state until a detail event arrives.
            scrollView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            controller.requestPackageDetail(this, packageId, packageUserId, from);
        }
    }

    public void onEventMainThread(ExpectantPackageDetailEvent event) {
        // A null detail counts as a failed request; the network is checked again to pick between
        // the no-data and no-network states.
        if (event.detail == null) {
            // 请求出错
            if (NetWorkStatusUtils.isNetworkAvailable(ExpectantPackageDetailActivity.this)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            detail = event.detail;
            String name = detail.getName();
            // The title keeps the name from the intent unless the detail carries a non-empty name.
            if (!TextUtils.isEmpty(name)) {
                titleBarCommon.setTitle(name);
            }

            scrollView.setVisibility(View.VISIBLE);
            loadingView.setStatus(0);
            // Every successful event replaces the fragments in their containers. A reload after
            // returning from a block or cancelling the dialog swaps in fresh fragments.
            addFragments();
        }
    }

    private void addFragments() {
        // The goods and share-topic fragments are added only when the screen was opened from my
        // package; the hot-topic fragment is added whenever package info or a hot-topic list
        // exists, whatever the origin.
        if (FROM_MY_PACKAGE.equals(from)) {
            if (detail.getBuy_info() != null) {
                addGoodsFragment();
                AnalysisClickAgent.onEvent(this, "dcb-spxq");
            }
            if (detail.getShare_topic_list() != null) addShareTopicFragment();
        }
        if (detail.getPackage_info() != null || detail.getHot_topic_list() != null) addHotTopicFragment();
    }

    private void addGoodsFragment() {
        ExpectantPackageDetailGoodsFragment fragment = new ExpectantPackageDetailGoodsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_goods, fragment).commit();
    }

    private void addShareTopicFragment() {
        ExpectantPackageDetailShareTopicFragment fragment = new ExpectantPackageDetailShareTopicFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_share, fragment).commit();
    }

    private void addHotTopicFragment() {
        ExpectantPackageDetailHotTopicFragment fragment = new ExpectantPackageDetailHotTopicFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_topic, fragment).commit();
    }

    public String getContent() {
        StringBuilder ret = new StringBuilder();
        // The first line is always the goods label plus the name, with an empty string for a null
        // name. The four purchase lines are added only if brand, number, price or channel is set:
        // with number 2, unit "pcs", price 0 and no brand or channel, all four lines still appear,
        // holding an empty brand, "2pcs", the formatted price and an empty channel.
        ExpectantPackageGoodsDO buyInfo = detail.getBuy_info();
        ret.append(getString(R.string.expectant_package_buy_goods)).append(detail.getName() == null ? "" : detail.getName()).append("\n");
        if (buyInfo != null
                && (!TextUtils.isEmpty(buyInfo.getBrand_name()) || buyInfo.getNum() != 0 || buyInfo.getPrice() != 0 || !TextUtils.isEmpty(buyInfo.getBuyfrom_name()))) {
            ret.append(getString(R.string.expectant_package_buy_brand)).append(buyInfo.getBrand_name() == null ? "" : buyInfo.getBrand_name()).append("\n");
            ret.append(getString(R.string.expectant_package_buy_num)).append(buyInfo.getNum()).append(buyInfo.getUnit() == null ? "" : buyInfo.getUnit()).append("\n");
            ret.append(getString(R.string.expectant_package_buy_price)).append(PregnancyStringToolUtils.formatNumber(buyInfo.getPrice())).append("元\n");
            ret.append(getString(R.string.expectant_package_buy_channel)).append(buyInfo.getBuyfrom_name() == null ? "" : buyInfo.getBuyfrom_name());
        }
        return ret.toString();
    }

    public void showJumpDialog(final int blockId) {
        // OK jumps to the block and sets needRefresh, so the screen reloads when it resumes;
        // Cancel reloads at once. Both dismiss the dialog.
        final XiuAlertDialog dialog = new XiuAlertDialog(this, R.string.expectant_package_dialog_title, R.string.expectant_package_dialog_content);

        dialog.setButtonCancleText(R.string.expectant_package_dialog_cancle);
        dialog.setButtonOkText(R.string.expectant_package_dialog_ok);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                controller.getToCommunityStub().jumpToBlock(ExpectantPackageDetailActivity.this, blockId, false, false);
                needRefresh = true;
                dialog.dismiss();
            }

            @Override
            public void onCancle() {
                loadData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public int getPackageId() {
        return packageId;
    }

    public int getPackageUserId() {
        return packageUserId;
    }

    public String getFrom() {
        return from;
    }

    public ExpectantPackageDetailDO getExpectantPackageDetailDO() {
        return detail;
    }

    /**
     * 保存数据
     */
    public void saveData() {
        // Only goods whose state is 3 are marked as in use and saved; a null detail or null buy
        // info saves nothing.
        if (detail != null && detail.getBuy_info() != null) {
            if (detail.getBuy_info().getState() == 3) {
                detail.getBuy_info().setIsUse(true);
                controller.saveGoods(detail.getBuy_info());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause: saveData first, then the controller syncs packages with this
        // activity as context.
        saveData();
        controller.syncExpectantPackage(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when a focused EditText is touched outside its
        // bounds, and the event still goes through normal dispatch; other actions go to the window
        // first and reach onTouchEvent only if the window does not consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                DeviceUtils.hideKeyboard(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // 判定当前是否需要隐藏
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        boolean ret = false;
        // Returns false when nothing has focus or the focused view is not an EditText. Bounds come
        // from getLocationInWindow and are exclusive: with left 100 and width 200, x = 300 counts
        // as outside, so focus is cleared and true is returned.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if ((ev.getX() > left && ev.getX() < right) && (ev.getY() > top && ev.getY() < bottom)) {
                ret = false;
            } else {
                v.clearFocus();
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        // Any login event closes this screen.
        finish();
    }

    public void jumpToTopicMore() {
        // Reads detail for the name and forum id, so it only works after the detail has loaded.
        controller.getToCommunityStub().jumpToSearchCircleResult(this, detail.getName(), detail.getForum_id());
    }

    public void jumpToTopicDetail(int topicId, int forumId) {
        // The topic id is passed on as a string.
        controller.getToCommunityStub().jumpToTopic(this, topicId + "", forumId);
    }

    public void onEventMainThread(ExpectantPackageEvent event) {
        // Acts only while both ids are still 0; it retries findGoods and reloads if goods are
        // found. Once the ids are known, the event is ignored.
        if (packageId == 0 && packageUserId == 0) {
            ExpectantPackageGoodsDO epgdo = controller.findGoods(packageName, packageAddTime);
            if (epgdo != null) {
                packageId = epgdo.getPackage_id();
                packageUserId = epgdo.getPackage_user_id();
                loadData();
            }
        }
    }
}
