/*
 * Shows the introduction of a message account. enterActivity puts the account type and an optional
 * title in the intent; onCreate reads them, binds the views, sets the title bar and starts one
 * background request through the shared YoumaController's manager. The JSON reply fills the name,
 * subtitle, introduction and round icon. An empty reply or a failed request switches the
 * LoadingView to its no-network or no-data state, and the content stays invisible until a
 * non-empty reply arrives.
 */
package com.oblatia.message.ui.msg.youma;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 柚妈等账号的详情页
 */
public class YoumaDetailActivity extends PeriodBaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TYPE = "type";
    private LinearLayout contentLayout;
    private LoadingView loadingView;

    private LoaderImageView iconView;
    private TextView titleView;
    private TextView twoTitleView;
    private TextView introduceView;
    private TextView contentView;

    private int type;
    private String title;
    private int iconSize;

    public static void enterActivity(Context context, int type, String title) {
        Intent intent = new Intent();
        intent.setClass(context, YoumaDetailActivity.class);
        // NEW_TASK lets callers start this from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_youma_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readExtras must run before initViews and loadData, because updateTitle and the request
        // both read type and title.
        super.onCreate(savedInstanceState);
        AnalysisClickAgent.onEvent(getApplicationContext(), "xx-gzhjs");
        readExtras();
        initViews();
        loadData();
    }

    private void readExtras() {
        // A missing type defaults to 0 and is then sent as account_type 0.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        title = getIntent().getStringExtra(EXTRA_TITLE);
    }

    private void initViews() {
        // The 64dp icon size in pixels, used as the requested decode size for the icon.
        iconSize = DeviceUtils.dipToPx(getApplicationContext(), 64.0F);

        contentLayout = (LinearLayout) findViewById(R.id.ll_youzi);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        iconView = (LoaderImageView) findViewById(R.id.iv_youzi_icon);
        titleView = (TextView) findViewById(R.id.tv_youzi_title);
        twoTitleView = (TextView) findViewById(R.id.tv_youzi_two_title);
        introduceView = (TextView) findViewById(R.id.tv_youzi_introduce);
        contentView = (TextView) findViewById(R.id.tv_youzi_content);
        updateTitle();
    }

    private void loadData() {
        requestDetail();
    }

    private void updateTitle() {
        // A passed title wins; otherwise the type picks a fixed title, and a type outside the
        // listed ones leaves the title bar as it was.
        if (!StringUtils.isEmpty(title)) {
            titleBarCommon.setTitle(title);
        } else {
            if (type == MsgType.YOUMA) {
                titleBarCommon.setTitle("柚妈");
            } else if (type == MsgType.XIAOYOUZI) {
                titleBarCommon.setTitle("小柚子");
            } else if (type == MsgType.YOUZIJIE) {
                titleBarCommon.setTitle("柚子街");
            } else if (type == MsgType.WELFARE_1 || type == MsgType.WELFARE_2 || type == MsgType.WELFARE_3 || type == MsgType.WELFARE_4 || type == MsgType.WELFARE_5 || type == MsgType.WELFARE_6) {
                titleBarCommon.setTitle("美柚福利");
            }
        }
    }

    /**
     * 请求详情
     */
    private void requestDetail() {
        // INVISIBLE keeps the content's space in the layout while the loading view shows.
        contentLayout.setVisibility(View.INVISIBLE);
        loadingView.setStatus(this, LoadingView.STATUS_LOADING);
        // 开启线程
        ThreadUtil.runTask(YoumaDetailActivity.this, false, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                // fetchDetail returns an HttpResult even when its request throws.
                return YoumaController.getInstance().getManager().fetchDetail(getApplicationContext(), type);
            }

            @Override
            public void onFinish(Object result) {
                HttpResult httpResult = (HttpResult) result;

                if (httpResult.isSuccess()) { // 返回成功时，进行下步处理
                    // The result's text is parsed as one JSON object.
                    String output = httpResult.getResult().toString();
                    if (!StringUtils.isEmpty(output)) { // 有数据
                        try {
                            JSONObject obj = new JSONObject(output);
                            // optString gives an empty string for a missing key, so an absent
                            // field clears the text instead of throwing.
                            contentView.setText(obj.optString("introduction"));
                            String amTitle = obj.optString("screen_name");
                            titleView.setText(amTitle); // 显示标题
                            twoTitleView.setText(obj.optString("title"));
                            // The icon placeholder depends on type; XIAOYOUZI gets its own image.
                            int defaultImageID = R.drawable.apk_news_remindmum;
                            if (YoumaDetailActivity.this.type == MsgType.XIAOYOUZI) {
                                defaultImageID = R.drawable.apk_news_remindmeetyou;
                            }
                            ImageLoadParams loadParams = new ImageLoadParams();
                            loadParams.placeholderResId = defaultImageID;
                            loadParams.failedResId = 0;
                            loadParams.retryResId = 0;
                            loadParams.backgroundColorResId = 0;
                            loadParams.round = true;
                            loadParams.width = iconSize;
                            loadParams.height = iconSize;
                            ImageLoader.getInstance().displayImage(getApplicationContext(), iconView, obj.optString("icon_url"), loadParams, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingView.hide();
                    } else { // 没有数据
                        showEmptyOrError(false);
                    }
                } else { // 返回失败时，进行下步处理
                    // isSuccess is false on this path, so this always takes the no-network or
                    // no-data branch.
                    showEmptyOrError(httpResult.isSuccess());
                }

            }
        });

    }

    /**
     * 显示无网络或空内容页面
     *
     * @param isNoData true 时只隐藏加载视图，false 时按网络状态显示无网络或空内容
     */
    private void showEmptyOrError(boolean isNoData) {
        // false chooses by connectivity: no connection shows the no-network state, otherwise the
        // no-data message; true only hides the loading view.
        if (!isNoData) {
            if (!NetWorkStatusUtils.isConnected(this)) {
                loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
            } else {
                loadingView.setContent(LoadingView.STATUS_NODATA, "暂时没有内容哦~");
            }
        } else {
            loadingView.hide();
        }
    }
}
