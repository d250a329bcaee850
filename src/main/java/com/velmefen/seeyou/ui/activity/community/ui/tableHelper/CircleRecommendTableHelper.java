/*
 * Builds each table cell for a recommended circle: a round avatar, its name, a join button and
 * today's update count. Clicking the cell opens the circle's page. Clicking the button joins the
 * circle, but only when the button shows the not-joined text. No empty view is supplied, so the
 * table pads short rows with the base class's placeholder.
 */
package com.velmefen.seeyou.ui.activity.community.ui.tableHelper;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;

public class CircleRecommendTableHelper extends BaseTableLayoutHelper<BlockModel> {
    private int avatarSize ;

    protected Context context2;

    public CircleRecommendTableHelper(Context context, TableLayout tableLayout, int columnCount) {
        super(context, tableLayout, columnCount);
        this.context2 = context;
        // Avatars are loaded at a fixed 50dp square, converted to pixels once here.
        avatarSize = DeviceUtils.dip2px(context, 50.0F);
    }

    @Override
    public View createItemView(final BlockModel data, int w, int h) {
        View resultView = LayoutInflater.from(context2).inflate(R.layout.cirlce_recommend_item, (ViewGroup) null);
        final LoaderImageView ivAvatar = resultView.findViewById(R.id.ivHeadPic);
        final TextView tvName = resultView.findViewById(R.id.tv_name);
        final TextView followView = resultView.findViewById(R.id.tv_follow);
        final TextView updateView = resultView.findViewById(R.id.tv_update);
        SkinManager.getInstance().setTextColor(tvName, R.color.black_at);

        ImageLoadParams params = new ImageLoadParams();
        params.anim = false;
        params.placeholder = R.color.black_f;
        params.tag = context2 != null ? context2.hashCode() : null;
        params.height = avatarSize;
        params.width = avatarSize;
        params.isCircle = true;
        ImageLoader.getInstance().displayImage(context2, ivAvatar, data.icon2, params, null);
        tvName.setText(Html.fromHtml(data.getHomeName()));
        // The button text set here is the state the click handler checks later, so these two
        // labels and the comparison must stay in step.
        if(data.is_joined) {
            followView.setTextColor(SkinManager.getInstance().getColor(R.color.black_d));
            followView.setText("已加入");
            SkinManager.getInstance().setDrawableBackground((View) followView, R.drawable.apk_follow_selector_for_recommend_pressed);
        }else{
            followView.setTextColor(SkinManager.getInstance().getColor(R.color.white_a));
            followView.setText("加入");
            SkinManager.getInstance().setDrawableBackground((View) followView, R.drawable.apk_follow_selector);
        }

        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cells that already show the joined label ignore the click. Joining casts the
                // context to Activity, so this helper must be built with an Activity context, or
                // the click throws a ClassCastException.
                if(followView.getText().equals("加入")){
                    AnalysisClickAgent.onEvent(context2, "ytj-jq");
                    BlockController.getInstance().joinBlock((Activity) context2, data.getHomeName(), data.id );
                }
            }
        });
        // 设置圈子主页的点击
        resultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The circle page is opened with the application context, together with the circle
                // id and its newest topic id.
                CommunityBlockActivity.enterActivity(context2.getApplicationContext(), data.id, data.newest_topic_id);
                HashMap<String, String> map = new HashMap<>();
                map.put("来源", "推荐圈子");
                AnalysisClickAgent.onEvent(context2.getApplicationContext(), "ttq-qz", map);
            }
        });

        // Counts above 10000 show whole units of w, by integer division; for example, 25300 shows
        // as 今日:2w. Exactly 10000 falls to the next branch and shows as 今日:10000. This branch does
        // not set visibility, so the view keeps the visibility it was inflated with.
        if (data.total_updates > 10000) {
            updateView.setText("今日:" + data.total_updates/10000 + "w");
        } else if (data.total_updates > 0) {
            updateView.setVisibility(View.VISIBLE);
            updateView.setText("今日:" + data.total_updates);
        } else {
            // A zero or negative count hides the update label.
            updateView.setVisibility(View.GONE);
        }
        return resultView;
    }

    @Override
    public View createEmptyView(int w, int h) {
        // Returning null makes the base class fill unused cells with its blank placeholder.
        return null;
    }
}
