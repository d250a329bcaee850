/*
 * Binds hot-topic rows: an optional title, the content text, a review count and a large image
 * sized to fixed dimensions, with the title coloured by the topic's read flag. The first bind of
 * each topic reports an exposure to the controller and marks the topic, so later binds of the same
 * object skip the report. A click reports the topic with a different action code and marks it read
 * both in the controller and on the object. It also recolours the row title at once, opens the
 * redirect URL through QuavolixDilutions and records hot-topic statistics.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeDataTopicDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicAdapter extends HomeModuleListAdapter {
    public TopicAdapter(Context context, List<? extends IHomeData> items,
                        HomeFragmentController controller) {
        super(context, items, controller);
        // imageParams must be ready before the first bind, which copies its size into the big
        // image's layout.
        initImageParams();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cp_home_lv_item_topic_without_close;
    }

    private class ViewHolder extends IHomeViewHolder {

        LoaderImageView icon;
        TextView title;
        TextView content;
        TextView gestationStatus;
        View divider;
        TextView noWeb;
        TextView topicViews;
        LoaderImageView bigIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        public void initViews() {
            icon = (LoaderImageView) itemView.findViewById(R.id.ivicon);
            title = (TextView) itemView.findViewById(R.id.tvtitle);
            content = (TextView) itemView.findViewById(R.id.tvcontent);
            gestationStatus = (TextView) itemView.findViewById(R.id.tv_gestation_status);
            divider = itemView.findViewById(R.id.divider);
            topicViews = (TextView) itemView.findViewById(R.id.tv_topic_views);
            bigIcon = (LoaderImageView) itemView.findViewById(R.id.ivBigIcon);
            noWeb = (TextView) itemView.findViewById(R.id.tvnoweb);
        }
    }

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    private ImageLoadParams imageParams;

    /**
     * These 115 by 75 dp values set both the big image's layout size and the size passed to the
     * loader.
     */
    private void initImageParams() {
        imageParams = new ImageLoadParams();
        imageParams.placeholder = imageParams.failHolder = imageParams.defaultHolder = R.color.black_f;
        imageParams.width = DeviceUtils.dp2px(context, 115);
        imageParams.height = DeviceUtils.dp2px(context, 75);
    }

    @Override
    public void bindViewHolder(final int position, View convertView, IHomeViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The divider is hidden only under the last row.
        if (position == items.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        final HomeDataTopicDO topic = (HomeDataTopicDO) items.get(position);

        // The title collapses when empty and is shown again with text otherwise, so recycled rows
        // stay consistent.
        if (StringUtils.isEmpty(topic.getItemTitle())) {
            viewHolder.title.setVisibility(View.GONE);
        } else {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(topic.getItemTitle());
        }
        viewHolder.content.setText(topic.getItemContent());
        // Made visible on every bind because the branch below hides it for a topic with no image.
        viewHolder.bigIcon.setVisibility(View.VISIBLE);

        // The cast assumes the big image sits inside a LinearLayout in this row layout. The fixed
        // width and height are applied before the image loads.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.bigIcon.getLayoutParams();
        layoutParams.height = imageParams.height;
        layoutParams.width = imageParams.width;
        viewHolder.bigIcon.setLayoutParams(layoutParams);
        if (topic != null) {
            if (!StringUtils.isEmpty(topic.getImg())) {
                String fileUrl = topic.getImg();
                if (!TextUtils.isEmpty(fileUrl)) {
                    // The pixel height is passed for all three thumbnail size arguments.
                    fileUrl = UrlUtil.getThumbUrl(context,fileUrl,imageParams.height,imageParams.height,imageParams.height);
                }
                ImageLoader.getInstance().displayImage(context, viewHolder.bigIcon,
                        fileUrl, imageParams, null);
            } else {
                viewHolder.bigIcon.setVisibility(View.GONE);
            }

            // String.valueOf turns the review total into text before concatenation.
            viewHolder.topicViews.setText(StringUtils.concat(String.valueOf(topic
                    .getTotal_review()), ""));
            // Read topics get the black_b colour and unread ones black_a; a click applies the same
            // black_b colour directly.
            if (topic.is_read) {
                SkinManager.getInstance().setTextColor(viewHolder.title,
                        R.color.black_b);
            } else {
                SkinManager.getInstance().setTextColor(viewHolder.title,
                        R.color.black_a);
            }

            // The flag is set before the report so that binding the same object again after
            // scrolling does not report it twice. The floor is the row position and the action is
            // 1.
            if (!topic.isExposure()) {
                topic.setExposure(true);
                // 上报
                reportTips(topic.getId(), position, 1);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemClick(v, topic, position);
            }
        });
    }

    /**
     * Fills a HomeTipsStaticDO with the topic id as a string, the row position as floor and the
     * given action, then hands it to the controller with the application context. Bind passes
     * action 1 and a click passes action 2.
     */
    private void reportTips(int id, int floor, int action) {
        HomeTipsStaticDO data = new HomeTipsStaticDO();
        data.action = action;
        data.from = "";
        data.floor = floor;
        data.tips_id = String.valueOf(id);
        controller.reportTipsExposure(PregnancyToolApp.getContext(), data);
    }

    protected void onItemClick(View v, IHomeData item, int position) {
        HomeDataTopicDO itemData = (HomeDataTopicDO) item;

        if (itemData != null) {
            reportTips(itemData.getId(), position, 2);
            controller.markReadableRead(itemData);
            // Setting is_read on the object keeps the title colour right when the row is bound
            // again.
            itemData.is_read = true;
            // Expects the clicked view's tag to hold this adapter's ViewHolder, so the title can
            // be recoloured at once instead of waiting for a rebind.
            ViewHolder holder = (ViewHolder) v.getTag();
            SkinManager.getInstance().setTextColor(holder.title,
                    R.color.black_b);

        }

        // Navigation is handed to QuavolixDilutions with the topic's redirect URL.
        QuavolixDilutions.getInstance().handleUrl(itemData.getRedirect_url());
        Map<String, String> map = new HashMap<String, String>();
        // The role mode is read at click time and sent as a string with the statistics event.
        map.put("", StringUtils.concat(controller.getRoleMode3()));
        AnalysisClickAgent
                .onEventWithMap(context, "home-ryht", map);

        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("", "");
        AnalysisClickAgent
                .onEventWithMap(context, "",
                        map2);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_TOPIC_HOT);
    }

}
