/*
 * Shows the detail screen for one expectant-package item passed in through intent extras. onCreate
 * reads the extras, sets the title, wires the click handlers and asks the injected controller to
 * load details by the item's id. The result arrives in onEventMainThread, which either shows an
 * empty or offline state or stores the detail and adds fragments chosen by the type extra. The
 * publish button builds text from the current item and opens the publish screen, and a published
 * topic leads to a follow-up dialog. onExtraAction and getExpectantPackageDetailDO expose the
 * loaded state to other components.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.publish.PregnancyPublishActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.controller.tools.ExpectantPackageDetailController;
import com.oblatia.pregnancy.data.ExpectantPackageDO;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.login.LoginActivity;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 待产包详情
 */
public class ExpectantPackageDetailActivity extends PregnancyActivity {
    /**
     * readIntent falls back to TYPE_FULL. Only TYPE_FULL adds the goods and share fragments and
     * shows the bottom bar.
     */
    public static final int TYPE_FULL = 1;
    public static final int TYPE_SIMPLE = 2;
    @Bind(R.id.svRoot)
    ScrollView svRoot;
    @Bind(R.id.lvLoadingView)
    LoadingView lvLoadingView;
    @Bind(R.id.btnPublishTopic)
    Button btnPublishTopic;
    @Bind(R.id.rlBottom)
    RelativeLayout rlBottom;
    @Inject
    ExpectantPackageDetailController expectantPackageDetailController;
    /**
     * Starts as the intent's item and is replaced by the detail's info when a loaded detail
     * carries one.
     */
    ExpectantPackageDO expectantPackageDO;
    ExpectantPackageDetailDO expectantPackageDetailDO;
    int type;

    /**
     * 启动待产包详情页面
     */
    public static void start(Context context, ExpectantPackageDO expectantPackageDO, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ExpectantPackageDetailActivity.class);
        // NEW_TASK allows callers to pass a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The item travels as a Serializable extra, which readIntent casts back.
        intent.putExtra("ExpectantPackageDO", expectantPackageDO);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expectant_package_detail);
        // This must run before the next line because the title comes from the item. The
        // "ExpectantPackageDO" extra is required here.
        readIntent(getIntent());
        titleBarCommon.setTitleText(expectantPackageDO.getName());
        bindListeners();
        // Listeners are bound first so the loading view can already retry if this load ends empty.
        loadData();
    }

    private void bindListeners() {
        btnPublishTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When q() returns false, the user gets a toast and LoginActivity.onExtraAction()
                // is called instead of publishing.
                if (expectantPackageDetailController.q()==false) {
                    ToastUtils.show(ExpectantPackageDetailActivity.this, "登录后才可操作");
                    LoginActivity.onExtraAction();
                } else {
                    String topicContent = buildShareText();
                    ArrayList<String> photos = expectantPackageDO.getPicUrls();
                    List<PhotoModel> listSelected = expectantPackageDO.getListSelected();
                    PregnancyPublishActivity.start(ExpectantPackageDetailActivity.this, 109, "待产包攻略", null, true, 3, null,
                            topicContent, photos, listSelected, new PregnancyPublishActivity.IPublishResult() {
                                @Override
                                public void onCommentPublished(TopicCommentModel model) {

                                }

                                @Override
                                public void onTopicPublished(TopicModel model) {
                                    // The follow-up dialog is skipped when the published topic's
                                    // id is the string "0".
                                    if (!"0".equals(model.id)) {
                                        showShareDialog(model);
                                    }
                                }
                            });
                }
            }
        });
        // Tapping the loading view, which shows the no-data or no-network state after a failed
        // load, runs the request again.
        lvLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void readIntent(Intent intent) {
        expectantPackageDO = (ExpectantPackageDO) intent.getSerializableExtra("ExpectantPackageDO");
        type = intent.getIntExtra("type", TYPE_FULL);
    }

    final void loadData() {
        // The content and the bottom bar stay hidden until a successful event. The bottom bar is
        // shown again only for TYPE_FULL.
        svRoot.setVisibility(View.GONE);
        rlBottom.setVisibility(View.GONE);
        // show the loading state while the detail is requested
        lvLoadingView.setStatus(LoadingView.STATUS_LOADING);
        // Nothing is returned here. The outcome is delivered later to onEventMainThread.
        expectantPackageDetailController.loadDetail(expectantPackageDO.getId());
    }

    public void onEventMainThread(ExpectantPackageDetailController.ExpectantPackageDetailEvent event) {
        // A detail counts as empty when it is null, or when it has no info and both isHotlist and
        // isSharelist are false. For example, a null info with isHotlist true still takes the
        // success branch.
        if (event.detail == null || (event.detail.getInfo() == null && event.detail.isHotlist()== false && event.detail.isSharelist() == false)) {
            // different status depending on whether the network is available
            if (NetWorkStatusUtil.isNetworkAvailable(this)) {
                lvLoadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                lvLoadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            // Without info in the detail, the item from the intent is kept for the title text, the
            // share text and onExtraAction.
            if(event.detail.getInfo() != null){
                expectantPackageDO = event.detail.getInfo();
            }
            svRoot.setVisibility(View.VISIBLE);
            lvLoadingView.setStatus(0);
            expectantPackageDetailDO = event.detail;
            addFragments();
        }
    }

    private void addFragments() {
        // In TYPE_FULL the goods fragment is always added, the share fragment only when the topic
        // list is non-null and non-empty, and the bottom bar is shown. The hot-topic fragment
        // depends only on the detail. For example, TYPE_SIMPLE with a hot topic gets just that one
        // fragment.
        if (type == TYPE_FULL) {
            addGoodsFragment();
            if(expectantPackageDetailDO.getExpectantPackageDetailTopicListDOs() != null && expectantPackageDetailDO.getExpectantPackageDetailTopicListDOs().size()>0){
                addShareTopicFragment();
            }
            rlBottom.setVisibility(View.VISIBLE);
        }
        if (expectantPackageDetailDO.getExpectantPackageDetailHotTopicDO() != null) {
            addHotTopicFragment();
        }
    }

    private void addGoodsFragment() {
        ExpectantPackageDetailGoodsFragment fragment = new ExpectantPackageDetailGoodsFragment();
        // Each fragment goes into its own container id in the layout.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_goods, fragment).commit();
    }

    private void addShareTopicFragment() {
        ExpectantPackageDetailShareTopicFragment fragment = new ExpectantPackageDetailShareTopicFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_share, fragment).commit();
    }

    private void addHotTopicFragment() {
        ExpectantPackageDetailHotTopicFragment fragment = new ExpectantPackageDetailHotTopicFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_topic, fragment).commit();
    }

    public ExpectantPackageDO onExtraAction() {
        return expectantPackageDO;
    }

    public ExpectantPackageDetailDO getExpectantPackageDetailDO() {
        return expectantPackageDetailDO;
    }

    /**
     * Builds four labelled lines from the current item, with a null field written as an empty
     * value and no newline after the last line. For example, name "A" with a null brand gives
     * "物品：A\n品牌：\n…".
     */
    public String buildShareText() {
        StringBuilder content = new StringBuilder();
        content.append("物品：").append(expectantPackageDO.getName() == null ? "" : expectantPackageDO.getName()).append("\n");
        content.append("品牌：").append(expectantPackageDO.getBrand_name() == null ? "" : expectantPackageDO.getBrand_name()).append("\n");
        content.append("价格：").append(expectantPackageDO.getPrice() == null ? "" : expectantPackageDO.getPrice()).append("\n");
        content.append("购买渠道：").append(expectantPackageDO.getBuyfrom_name() == null ? "" : expectantPackageDO.getBuyfrom_name());
        return content.toString();
    }

    private void showShareDialog(final TopicModel model) {
        final XiuAlertDialog dialog = new XiuAlertDialog(this, R.string.expectant_package_dialog_title, R.string.expectant_package_dialog_content);
        dialog.setButtonCancleText(R.string.expectant_package_dialog_cancle);
        dialog.setButtonOkText(R.string.expectant_package_dialog_ok);
        // Both buttons dismiss the dialog. OK first calls TopicDetailActivity.a with the published
        // model.
        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                TopicDetailActivity.a(ExpectantPackageDetailActivity.this, model, false, null);
                dialog.dismiss();
            }

            @Override
            public void onCancle() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
