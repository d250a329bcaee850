/*
 * Shows the detail page of one community circle, identified by the int "id" extra. onCreate builds
 * the views, then loadData asks CommunityController for the circle. The GetBlockDetailEvent
 * handler stores the model and join state, and showDetail fills the header, admin avatars, master
 * avatars, rule lines and the god_info entry before showLoadState swaps the loading view for the
 * content. The join button flips between quit and join, and the CircleAddEvent and
 * CircleRemoveEvent handlers, for the same id only, update the joined flag, the icon and the local
 * circle cache, and post a CircleStatusEvent. A WebViewEvent of type 1 marks the owner request as
 * sent and redraws the master row from cachedModel.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CircleAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleStatusEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockDetailEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshScrollView;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 圈详情页面
 */
@SuppressLint("ResourceAsColor")
public class BlockDetailActivity extends PeriodBaseActivity implements ExtendOperationController.ExtendOperationListener {
    private static final String TAG = "BlockDetailActivity";

    private RelativeLayout tataStipulateLayout, oneStipulateLayout;

    private LinearLayout stipulateLayout;
    private TextView tataStipulateText, oneStipulateText;
    private ImageView tataArrow, oneArrow;
    private PullToRefreshScrollView scrollView;
    /**
     * Circle id read from the launch intent, 0 when missing; package-private so the refresh
     * listener can re-request with it, and compared against add and remove events so results for
     * other circles are ignored.
     */
    int circleId;

    /**
     * Latest model from a successful GetBlockDetailEvent, or null after a failed one; toggleJoin
     * and updateJoinButton read it.
     */
    private BlockDetailModel circleDetail;
    /**
     * Membership state for this circle: copied from is_joined on each successful load, set by the
     * add and remove handlers, and forced to false by updateJoinButton when no user is logged in.
     */
    private boolean joined = false;
    private LinearLayout quanzhuLayout;
    private LinearLayout shenmiaoLayout;
    private LinearLayout managerLayout;
    private LinearLayout ruleLayout;
    private TextView circleName;
    private TextView circleType;
    private TextView circleDescription;
    private TextView talkCount;
    private TextView memberCount;
    /**
     * Package-private so the retry and refresh listeners can reach it.
     */
    LoadingView loadingView;
    private LoaderImageView iconImage;

    private ImageView addButton;

    private LinearLayout shenmiaoContainer;
    private LinearLayout quanzhuContainer;

    private View quanzhuDivider;
    private View shenmiaoDivider;
    private View firstDivider;
    private View secondDivider;
    private View stipulateLine;


    /**
     * Launches the page with circleId under the "id" extra that loadData reads back;
     * FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity context.
     */
    public static void start(Context activity, int circleId) {
        Intent intent = new Intent(activity, BlockDetailActivity.class);
        intent.putExtra("id", circleId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_community_block_detail;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registers for extend-operation callbacks handled by onExtendOperation; onDestroy
        // unregisters.
        ExtendOperationController.getInstance().register(this);
        // Must run before loadData, which uses the scroll view and loading view looked up here.
        initMessageBox();
        loadData();
    }

    private void initMessageBox() {
        getTitleBar().setButtonResource(R.drawable.back_layout, -1);
        getTitleBar().setButtonListener(new BlockDetailActivity$1(this), null);
        getTitleBar().setTitle("圈详情");
        // The content layout is inflated with no parent and then added as the ScrollView's child,
        // so it scrolls and refreshes inside the pull-to-refresh widget.
        View detailView = this.getLayoutInflater().inflate(R.layout.layout_community_detail_content, null);
        scrollView = (PullToRefreshScrollView) this.findViewById(R.id.pulllistview_block_detail);
        ((ScrollView) scrollView.getRefreshableView()).addView(detailView);

        stipulateLayout = (LinearLayout) detailView.findViewById(R.id.llStipulate);
        tataStipulateLayout = (RelativeLayout) detailView.findViewById(R.id.rl_tata_stipulate);
        oneStipulateLayout = (RelativeLayout) detailView.findViewById(R.id.rl_one_stipulate);
        tataStipulateText = (TextView) detailView.findViewById(R.id.tvTataStipulate);
        // The general-rules label is the circle name from CommunityController plus a fixed suffix;
        // the single-circle rules label is set later in renderAdmins.
        tataStipulateText.setText(CommunityController.getCircleName(BlockDetailActivity.this) + "总规定");
        oneStipulateText = (TextView) detailView.findViewById(R.id.tvOneStipulate);
        tataArrow = (ImageView) detailView.findViewById(R.id.ivTataArrow);
        oneArrow = (ImageView) detailView.findViewById(R.id.ivOneArrow);
        stipulateLine = (View) detailView.findViewById(R.id.stipulate_line);


        managerLayout = (LinearLayout) detailView.findViewById(R.id.linearManager);
        quanzhuLayout = (LinearLayout) detailView.findViewById(R.id.linearQuanzhu);
        shenmiaoLayout = (LinearLayout) detailView.findViewById(R.id.linearShenmiao);
        shenmiaoDivider = (View) detailView.findViewById(R.id.shenmiaoDivider);
        firstDivider = (View) detailView.findViewById(R.id.divider1);
        secondDivider = (View) detailView.findViewById(R.id.divider2);
        shenmiaoContainer = (LinearLayout) detailView.findViewById(R.id.linearShenmiaoContainer);
        quanzhuContainer = (LinearLayout) detailView.findViewById(R.id.linearQuanzhuContainer);
        quanzhuDivider = (View) detailView.findViewById(R.id.lineQuanzhuContainer);
        ruleLayout = (LinearLayout) detailView.findViewById(R.id.linearRule);
        memberCount = (TextView) detailView.findViewById(R.id.tvMemberCount);
        talkCount = (TextView) detailView.findViewById(R.id.tvTalkCount);
        circleName = (TextView) detailView.findViewById(R.id.tvCircleName);
        circleType = (TextView) detailView.findViewById(R.id.tvCircleType);
        circleDescription = (TextView) detailView.findViewById(R.id.tvCircleDes);
        // loadingView belongs to the activity layout rather than detailView, so it is looked up on
        // the activity; it starts hidden until loadData shows the loading state.
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.hide();
        iconImage = (LoaderImageView) detailView.findViewById(R.id.ivIcon);
        addButton = (ImageView) detailView.findViewById(R.id.ivAdd);
        // Skinning and listener binding come last because both use the fields assigned above.
        initAKeyTop();
        bindListeners();
    }

    /**
     * Applies skin text colours and backgrounds through SkinEngine to the header texts, section
     * labels, white panels, divider lines and rule rows; the label views are found on the activity
     * rather than on detailView.
     */
    private void initAKeyTop() {
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), circleName, R.color.red_a);
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), circleDescription, R.color.black_b);
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), circleType, R.color.black_b);
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), talkCount, R.color.black_b);
        TextView typeText = (TextView) findViewById(R.id.tvCircleTypeLable);
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), typeText, R.color.black_a);
        TextView talkCountText = (TextView) findViewById(R.id.tvTalkCountLable);
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), talkCountText, R.color.black_a);
        TextView managerText = (TextView) findViewById(R.id.tvManngerLable);
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), managerText, R.color.black_a);
        TextView quanzhuText = (TextView) findViewById(R.id.tvMasterLable);
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), quanzhuText, R.color.black_a);
        TextView shenmiaoText = (TextView) findViewById(R.id.tvShenmiaoLable);
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), shenmiaoText, R.color.black_a);
        TextView ruleText = (TextView) findViewById(R.id.tvCircleRuleLable);
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), ruleText, R.color.black_a);
        View infoLayout = findViewById(R.id.llCircleInfo);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), infoLayout, R.drawable.apk_all_white);
        View detailLayout = findViewById(R.id.llCircleDetail);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), detailLayout, R.drawable.apk_all_white);
        View ruleLayout = findViewById(R.id.llRuleContainer);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), ruleLayout, R.drawable.apk_all_white);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), firstDivider, R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), secondDivider, R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), quanzhuDivider, R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), shenmiaoDivider, R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), stipulateLayout, R.drawable.apk_all_white);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), tataStipulateLayout, R.drawable.apk_all_white_selector);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), oneStipulateLayout, R.drawable.apk_all_white_selector);
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), tataStipulateText, R.color.black_a);
        SkinEngine.getInstance().setTextColor(this.getApplicationContext(), oneStipulateText, R.color.black_a);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), tataArrow, R.drawable.apk_all_rightarrow);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), oneArrow, R.drawable.apk_all_rightarrow);
        SkinEngine.getInstance().setBackground(this.getApplicationContext(), stipulateLine, R.drawable.apk_all_lineone);

    }

    private void bindListeners() {
        // Refresh re-requests the stored circleId, a tap on the loading view reruns loadData, and
        // the add button toggles membership.
        scrollView.setOnRefreshListener(new BlockDetailActivity$2(this));

        loadingView.setOnClickListener(new BlockDetailActivity$3(this));

        addButton.setOnClickListener(new BlockDetailActivity$4(this));

        tataStipulateLayout.setOnClickListener(new BlockDetailActivityClosure5(this));

        oneStipulateLayout.setOnClickListener(new BlockDetailActivityClosure6(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so an exception here is printed instead of thrown out of
        // onDestroy.
        try {
            ExtendOperationController.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loadData() {
        try {
            // Content stays hidden until a GetBlockDetailEvent arrives and showLoadState chooses
            // between content and an error state.
            scrollView.setVisibility(View.GONE);
            // The id is reread from the intent on every call; a missing extra gives 0, which is
            // still requested.
            circleId = getIntent().getIntExtra("id", 0);
            loadingView.setStatus(this, LoadingView.STATUS_LOADING);
            CommunityController.getInstance().requestBlockDetail(circleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showDetail(BlockDetailModel circleDetail) {
        // A null model renders nothing; showLoadState then shows the no-data or no-network state
        // instead.
        if (circleDetail != null) {
            try {
                // Each render step catches and prints its own exceptions, so a failure in one
                // section still lets the others render.
                renderAdmins(circleDetail);
                renderMasters(circleDetail);
                renderRules(circleDetail);
                renderGodInfo(circleDetail);
                scrollView.onRefreshComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The model last drawn by renderMasters, kept so a WebViewEvent can redraw the master row
     * without a new request; null until the first render.
     */
    private BlockDetailModel cachedModel;

    private void renderMasters(BlockDetailModel circleDetail) {
        try {
            cachedModel = circleDetail;
            // Each avatar cell is an eighth of the screen width, e.g. a 1080 px wide screen gives
            // 135 px for the cell and for the square image.
            int width = DeviceUtils.getScreenWidth(this);
            int div = 8;
            int itemWidth = width / div;
            // data is the model's own list, so the placeholder added below also lands in
            // circleDetail.master_avatar and in cachedModel.
            List<BlockDetailModel.Member> data = circleDetail.master_avatar;

            if (circleDetail.is_owner_request) {
                // Placeholder entry (id -1) acting as the owner application button
                BlockDetailModel.Member placeHolder = new BlockDetailModel().createMember();
                // The label reflects whether a request is already pending; the same flag picks the
                // icon drawable further down.
                if (circleDetail.has_owner_request) {
                    placeHolder.screen_name = "已申请";
                } else {
                    placeHolder.screen_name = "申请";
                }
                placeHolder.id = -1;
                // Appended to the model's list, so every call with is_owner_request set adds one
                // more entry; the WebViewEvent handler removes the last one before redrawing.
                data.add(placeHolder);
            }

            // With no masters and no placeholder, the whole master section and its divider are
            // hidden.
            if (data.size() > 0) {
                quanzhuContainer.setVisibility(View.VISIBLE);
                quanzhuDivider.setVisibility(View.VISIBLE);
                // Old cells are cleared first so a redraw does not duplicate avatars.
                quanzhuLayout.removeAllViews();
                for (int i = 0; i < data.size(); i++) {
                    View itemView = BlockDetailActivity.this.getLayoutInflater().inflate(R.layout.layout_community_block_detail_manager_image_item, null);
                    LoaderImageView iv = (LoaderImageView) itemView.findViewById(R.id.riv_avatar);
                    TextView textView = (TextView) itemView.findViewById(R.id.tvName);
                    SkinEngine.getInstance().setTextColor(this.getApplicationContext(), textView, R.color.black_b);
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The cell is itemWidth wide with a 5 px left margin, and the avatar below is
                    // resized to an itemWidth square.
                    itemParams.width = itemWidth;
                    itemParams.leftMargin = 5;

                    LinearLayout.LayoutParams ivParam = (LinearLayout.LayoutParams) iv.getLayoutParams();
                    ivParam.width = itemWidth;
                    ivParam.height = itemWidth;
                    iv.requestLayout();
                    LogUtils.debug(TAG, "头像地址为：" + data.get(i).avatar.small);
                    // The placeholder shows a background drawable instead of a network image;
                    // clearing the bitmap means only that background is drawn.
                    if (data.get(i).id == -1) {
                        iv.setImageBitmap(null);
                        if (circleDetail.has_owner_request) {
                            iv.setBackgroundResource(R.drawable.apk_tata_askfor_ed);
                        } else {
                            iv.setBackgroundResource(R.drawable.apk_tata_askfor_selector);
                        }
                    } else {
                        // Real members load avatar.small, with apk_mine_photo as the default
                        // image.
                        ImageLoader.getInstance().displayImage(this.getApplicationContext(), iv, data.get(i).avatar.small, R.drawable.apk_mine_photo, 0, 0, 0, true, 0, 0, null);
                    }
                    ViewGroup.LayoutParams parms = textView.getLayoutParams();
                    LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) parms;
                    nameParams.width = itemWidth;
                    textView.requestFocus();
                    // An empty name sets blank text explicitly.
                    if (!StringUtils.isEmpty(data.get(i).screen_name)) {
                        textView.setText(data.get(i).screen_name);
                        LogUtils.debug(TAG, "名字是：" + data.get(i).screen_name);
                    } else {
                        textView.setText("");
                    }

                    iv.setOnClickListener(new BlockDetailActivityClosure7(this, data, i, circleDetail));
                    quanzhuLayout.addView(itemView, itemParams);
                }
            } else {
                quanzhuDivider.setVisibility(View.GONE);
                quanzhuContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(WebViewEvent event) {
        if (event != null) {
            if (event.type == 1) {
                try {
                    // Mark the owner request as sent and rebuild the list without the old placeholder
                    cachedModel.has_owner_request = true;
                    // Removing the last entry drops the placeholder renderMasters appended, so the
                    // redraw adds exactly one new placeholder in the pending state; e.g. masters A
                    // and B shown as [A, B, P] become [A, B], then [A, B, P'] with the pending
                    // icon.
                    cachedModel.master_avatar.remove(cachedModel.master_avatar.size() - 1);
                    renderMasters(cachedModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a single god_info entry using the same cell layout as the avatar rows.
     */
    private void renderGodInfo(BlockDetailModel model) {
        try {
            int width = DeviceUtils.getScreenWidth(this);
            int div = 8;
            int itemWidth = width / div;
            // The entry needs god_info plus a non-empty icon, title and url; if any is missing,
            // the section and its divider are hidden.
            if (model.god_info == null || TextUtils.isEmpty(model.god_info.icon) || TextUtils.isEmpty(model.god_info.title) || TextUtils.isEmpty(model.god_info.url)) {
                shenmiaoContainer.setVisibility(View.GONE);
                shenmiaoDivider.setVisibility(View.GONE);
                return;
            }
            shenmiaoContainer.setVisibility(View.VISIBLE);
            shenmiaoDivider.setVisibility(View.VISIBLE);
            this.shenmiaoLayout.removeAllViews();
            View itemView = BlockDetailActivity.this.getLayoutInflater().inflate(R.layout.layout_community_block_detail_manager_image_item, null);
            LoaderImageView iv = (LoaderImageView) itemView.findViewById(R.id.riv_avatar);
            TextView textView = (TextView) itemView.findViewById(R.id.tvName);
            SkinEngine.getInstance().setTextColor(this.getApplicationContext(), textView, R.color.black_b);
            // Unlike the avatar rows, this cell keeps WRAP_CONTENT width; only the image is forced
            // to an itemWidth square.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.leftMargin = 5;
            LinearLayout.LayoutParams ivParam = (LinearLayout.LayoutParams) iv.getLayoutParams();
            ivParam.width = itemWidth;
            ivParam.height = itemWidth;
            iv.requestLayout();
            ImageLoader.getInstance().displayImage(this.getApplicationContext(), iv, model.god_info.icon, R.drawable.apk_mine_photo, 0, 0, 0, true, 0, 0, null);
            textView.setText(model.god_info.title);
            iv.setOnClickListener(new BlockDetailActivityClosure8(this, model));
            this.shenmiaoLayout.addView(itemView, itemParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header texts, join button and circle icon, then adds one avatar cell per admin.
     */
    private void renderAdmins(BlockDetailModel circleDetail) {
        try {
            circleName.setText(circleDetail.name);
            circleType.setText(circleDetail.category_name);
            circleDescription.setText(circleDetail.introduction);
            // Appending an empty string passes the count as text, so it does not go to the setText
            // overload that treats an int as a resource id.
            memberCount.setText(circleDetail.total_user + "");
            talkCount.setText(circleDetail.total_post + "");
            // The single-circle rules row is labelled with the circle name plus a fixed suffix.
            oneStipulateText.setText(circleDetail.name + "圈规");

            // Relies on joined having been set by the GetBlockDetailEvent handler before
            // showDetail runs.
            updateJoinButton();
            ImageLoader.getInstance().displayImage(this.getApplicationContext(), iconImage, circleDetail.icon2, R.drawable.apk_mine_photo, R.drawable.apk_mine_photo, 0, 0, false, 0, 0, null);
            int width = DeviceUtils.getScreenWidth(this);
            int div = 8;
            int itemWidth = width / div;
            // An empty admin list leaves the manager row empty; unlike the master row, this
            // section is never hidden.
            List<BlockDetailModel.Member> data = circleDetail.admin_avatar;
            managerLayout.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                View itemView = BlockDetailActivity.this.getLayoutInflater().inflate(R.layout.layout_community_block_detail_manager_image_item, null);
                LoaderImageView iv = (LoaderImageView) itemView.findViewById(R.id.riv_avatar);
                // Admin images are stretched to the square cell with FIT_XY.
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                TextView textView = (TextView) itemView.findViewById(R.id.tvName);
                SkinEngine.getInstance().setTextColor(this.getApplicationContext(), textView, R.color.black_b);

                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemParams.width = itemWidth;
                itemParams.leftMargin = 5;
                LinearLayout.LayoutParams ivParam = (LinearLayout.LayoutParams) iv.getLayoutParams();

                ivParam.width = itemWidth;
                ivParam.height = itemWidth;
                iv.requestLayout();
                LogUtils.debug(TAG, "头像地址为：" + data.get(i).avatar.small);
                ImageLoader.getInstance().displayImage(this.getApplicationContext(), iv, data.get(i).avatar.small, R.drawable.apk_mine_photo, 0, 0, 0, true, 0, 0, null);
                ViewGroup.LayoutParams parms = textView.getLayoutParams();
                LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) parms;
                nameParams.width = itemWidth;
                textView.requestFocus();
                if (!StringUtils.isEmpty(data.get(i).screen_name)) {
                    textView.setText(data.get(i).screen_name);
                    LogUtils.debug(TAG, "名字是：" + data.get(i).screen_name);
                } else {
                    textView.setText("");
                }

                iv.setOnClickListener(new BlockDetailActivityClosure9(this, data, i));
                managerLayout.addView(itemView, itemParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each line of the rule text becomes its own row; e.g. "a\n\nb" gives three rows with a blank
     * middle one, while trailing newlines are dropped by split.
     */
    private void renderRules(BlockDetailModel circleDetail) {
        try {
            // Rows are cleared even when the new rule is empty, so a circle without rules shows no
            // stale lines.
            ruleLayout.removeAllViews();
            if (circleDetail != null && !StringUtils.isEmpty(circleDetail.rule)) {
                String[] str = circleDetail.rule.split("\n");
                for (int i = 0; i < str.length; i++) {
                    View itemView = BlockDetailActivity.this.getLayoutInflater().inflate(R.layout.layout_community_block_detail_rule_item, null);
                    TextView textView = (TextView) itemView.findViewById(R.id.tvRuleContent);
                    SkinEngine.getInstance().setTextColor(this.getApplicationContext(), textView, R.color.black_b);
                    textView.setText(str[i]);
                    ruleLayout.addView(itemView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null model means failure: the loading view shows no-network when the device is offline and
     * no-data otherwise, and the content is hidden; a model shows the content.
     */
    private void showLoadState(BlockDetailModel models) {
        try {
            if (models == null) {
                if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
                    loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
                } else {
                    loadingView.setStatus(this, LoadingView.STATUS_NODATA);
                }
                scrollView.setVisibility(View.GONE);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main-thread handler for the block-detail result: success stores the model and copies
     * is_joined into joined, failure clears the model; joined keeps its old value when the result
     * fails or carries no model.
     */
    public void onEventMainThread(GetBlockDetailEvent event) {
        if (event.result.isSuccess()) {
            circleDetail = event.blockDetail;
            if (circleDetail != null) {
                joined = circleDetail.is_joined;
            }
        } else {
            circleDetail = null;
        }
        // showDetail runs before showLoadState so the sections are filled before the scroll view
        // becomes visible.
        showDetail(circleDetail);
        showLoadState(circleDetail);
        // Ends the refresh animation for failures too, since showDetail does so only for a
        // non-null model.
        scrollView.onRefreshComplete();
    }

    /**
     * When joined, records two analytics events and asks CommunityController to quit; otherwise
     * records join analytics and goes through joinCircle. The handlers below change state only for
     * events about this circleId.
     */
    final void toggleJoin() {
        if (joined) {
            MobclickAgent.onEvent(this.getApplicationContext(), "tcqz");
            MobclickAgent.onEvent(this.getApplicationContext(), "qzjs-tc");
            // Only id, name and icon2 are filled in from circleId and the loaded model.
            ForumSummaryModel forum = new ForumSummaryModel();
            forum.id = circleId;
            forum.name = circleDetail.name;
            forum.icon2 = circleDetail.icon2;
            CommunityController.getInstance().quitCircle(this, forum, circleId);
        } else {
            MobclickAgent.onEvent(this.getApplicationContext(), "qzjs-jr");
            YouMentEventUtils.getInstance().onEvent(this.getApplicationContext(), "jrqz", -323, "圈详情");
            joinCircle();
        }
    }

    /**
     * Handles a quit result; events whose position differs from circleId are ignored.
     */
    public void onEventMainThread(CircleRemoveEvent event) {
        try {
            if (event.position == circleId) {
                HttpResult result = event.result;
                // On success the page returns to the add icon, drops the circle from
                // CommunityCacheManager, and posts CircleStatusEvent with status 1.
                if (result.isSuccess()) {
                    joined = false;
                    ToastUtils.show(BlockDetailActivity.this.getApplicationContext(), getResources().getString(R.string.quit_circle_success) + event.forum.name);
                    addButton.setImageResource(R.drawable.btn_detail_add_selector);

                    CommunityCacheManager.getInstance().removeCircle(this.getApplicationContext(), event.forum);
                    EventBus.getDefault().post(new CircleStatusEvent(event.forum, 1));
                } else if (StringUtils.isEmpty(result.getErrorMessage())) {
                    ToastUtils.show(this.getApplicationContext(), getResources().getString(R.string.quit_circle_fail));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins only when canJoinCircle allows it; the id is sent as a string, and the add handler
     * parses CircleAddEvent.message back to an int to compare with circleId.
     */
    private void joinCircle() {
        try {

            if (CommunityController.getInstance().canJoinCircle(this.getApplicationContext())) {
                CommunityController.getInstance().joinCircle(this, String.valueOf(circleId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ignores events with an empty message or another circle's id. On success it sets joined,
     * shows the quit icon, caches the circle and posts CircleStatusEvent with status 2; on failure
     * it always shows a toast.
     */
    public void onEventMainThread(CircleAddEvent event) {
        try {
            if (!StringUtils.isEmpty(event.message)) {
                int id = StringUtils.toInt(event.message);
                if (id == circleId) {
                    if (event.result.isSuccess()) {
                        joined = true;
                        addButton.setImageResource(R.drawable.btn_detail_out_selector);
                        ForumSummaryModel f = event.forum;
                        ToastUtils.show(this.getApplicationContext(), getResources().getString(R.string.add_circle_success) + f.name);
                        CommunityCacheManager.getInstance().addCircle(this.getApplicationContext(), f);
                        EventBus.getDefault().post(new CircleStatusEvent(f, 2));
                    } else {
                        ToastUtils.show(this.getApplicationContext(), "加入圈子失败");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When joined, shows the quit icon, hidden entirely when the circle sets is_unable_quit; when
     * not joined, shows the add icon.
     */
    private void updateJoinButton() {
        if (joined) {
            LogUtils.debug(TAG, "圈子已经加入");
            addButton.setImageResource(R.drawable.btn_detail_out_selector);
            if (circleDetail != null && circleDetail.is_unable_quit) {
                addButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.VISIBLE);
            }

        } else {
            LogUtils.debug(TAG, "圈子未加入");
            addButton.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.drawable.btn_detail_add_selector);

        }

        // A user id of 0 or less overrides the branch above: joined becomes false and the add icon
        // is shown, so a logged-out user always sees the join button.
        if (BeanManager.getUtilSaver().getUserId(this.getApplicationContext()) <= 0) {
            joined = false;
            addButton.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.drawable.btn_detail_add_selector);
        }
    }

    @Override
    public void onExtendOperation(int event, Object s) {
        if (event == -701) {
            runOnUiThread(new BlockDetailActivity$10(this));
        }
    }
}
