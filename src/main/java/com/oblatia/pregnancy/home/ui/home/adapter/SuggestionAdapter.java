/*
 * Binds daily-tip suggestion rows. A row with an empty title shows only its introduction in the
 * noWeb view; otherwise it shows a title and the introduction. A video marker appears for URLs
 * with the knowledgeweb app-scheme prefix, and a thumbnail is loaded through UrlUtil. The
 * constructor prepares the image parameters and captures the controller's role mode before any
 * bind. On a click, onItemClick handles items whose id is not -1: it routes a non-empty URL
 * through QuavolixDilutions, reports the tip click for URLs that are not knowledgeweb URLs, and
 * posts a tips click event. It then records daily-tips statistics for every item.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.IHomeDataListItem;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;

public class SuggestionAdapter extends HomeModuleListAdapter {
    public SuggestionAdapter(Context context, List<? extends IHomeData> items,
                             HomeFragmentController controller) {
        super(context, items, controller);
        initImageParams();
        // Read once at construction, so a later change of the controller's role mode does not
        // reach this field; onItemClick reads the controller directly.
        mode = controller.getRoleMode3();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cp_home_lv_item_suggestion;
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
        ImageView videoIcon;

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
            videoIcon = (ImageView) itemView.findViewById(R.id.icon_video);
        }


    }

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    /**
     * Role mode captured by the constructor from the controller.
     */
    private int mode;
    private ImageLoadParams imageParams;

    /**
     * Builds one 115 by 75 dp parameter set shared by all rows. It must exist before loadIcon
     * runs, because loadIcon reads its width.
     */
    private void initImageParams() {
        imageParams = new ImageLoadParams();
        imageParams.placeholder = imageParams.failHolder = imageParams.defaultHolder = R.color.black_f;
        imageParams.width = DeviceUtils.dp2px(context, 115);
        imageParams.height = DeviceUtils.dp2px(context, 75);
    }

    public void loadIcon(IHomeViewHolder holder, IHomeDataListItem item) {
        ViewHolder headHolder = (ViewHolder) holder;
        String fileUrl = item.getItemIcon();
        if (!TextUtils.isEmpty(fileUrl)) {
            // Only a non-empty URL is rewritten to a thumbnail URL, with the pixel width passed
            // for all three size arguments. An empty or null URL goes to the loader unchanged.
            fileUrl = UrlUtil.getThumbUrl(context,fileUrl,imageParams.width,imageParams.width,imageParams.width);
        }
        ImageLoader.getInstance().displayImage(context, headHolder.icon,fileUrl, imageParams, null);
    }

    @Override
    public void bindViewHolder(final int position, View convertView, IHomeViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The same element is cast to both HomeDataSuggestionDO and IHomeDataListItem, so every
        // element must be of both types.
        final HomeDataSuggestionDO itemData = (HomeDataSuggestionDO) items.get(position);
        IHomeDataListItem listItemData;
        listItemData = (IHomeDataListItem) items.get(position);

        // The item title picks the layout. With no title, for example an empty string, only the
        // introduction shows, in noWeb, and the title and content collapse. With a title, noWeb
        // collapses and both lines show. Each branch sets all three visibilities, so a recycled
        // row never keeps the previous layout.
        if (StringUtils.isEmpty(itemData.getItemTitle())) {
            viewHolder.noWeb.setText(itemData.getIntroduction());
            viewHolder.noWeb.setVisibility(View.VISIBLE);
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.GONE);
        } else {
            viewHolder.noWeb.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.title.setText(listItemData.getItemTitle());
            viewHolder.content.setText(itemData.getIntroduction());
        }

        // The null check comes first because startsWith on a null URL would throw. Only URLs that
        // begin with the knowledgeweb scheme and its query marker show the video icon; every other
        // row hides it.
        if(itemData.getUrl() != null && itemData.getUrl().startsWith("appscheme:///knowledgeweb?")){
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.videoIcon.setVisibility(View.GONE);
        }

        // The divider is hidden only under the last row, for example position 4 of five items.
        if (position == items.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // The listener is rebuilt on each bind so it captures this row's item and position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, itemData, position);
            }
        });
        loadIcon(holder, listItemData);
    }

    protected void onItemClick(View v, IHomeData item, int position) {
        HomeDataSuggestionDO itemData = (HomeDataSuggestionDO) item;
        HashMap<String, String> map = new HashMap<String, String>();
        // The role mode is read from the controller at click time and turned into a string for the
        // statistics map.
        map.put("", StringUtils.concat(controller.getRoleMode3()));
        // An id of -1 skips all URL handling, tip reporting and the tips click event, but the
        // statistics at the end are still recorded.
        if (itemData.getId() != -1) {
            // An empty or null URL skips navigation and the click report, but the tips click event
            // is still posted below.
            if (!TextUtils.isEmpty(itemData.getUrl())) {
                if (itemData.getUrl().startsWith("")) {
                    QuavolixDilutions.getInstance().handleUrl(itemData.getUrl());
                    AnalysisClickAgent.onEvent(context,
                            "");
                } else {
                    AnalysisClickAgent.onEvent(context, "");
                    // 进入Tips详情页
                    HomeDataRequestParam param = controller.getRequestParam();
                    // The tips detail needs a non-empty info string from the controller's request
                    // parameters; without one, nothing is opened.
                    if (param != null && !TextUtils.isEmpty(param.getInfo())) {
                        String tipsSrcVersion = param.getInfo();
                        controller.getToolStub().goHomeRandomTipsActivity(context, itemData.getUrl(), tipsSrcVersion);
                    }
                }
                // Knowledgeweb URLs are left out of the tips click report. Any other non-empty URL
                // reports the id as a string, together with the row position.
                if (!itemData.getUrl().startsWith("appscheme:///knowledgeweb?")){
                    // 对tips点击检查上报
                    controller.reportTipsClick(context, String.valueOf(itemData.getId()),
                            true, position, "");
                }
            }
            // Posted for every item whose id is not -1, whether or not it had a URL.
            controller.postTipsClickEvent();
        }

        AnalysisClickAgent.onEventWithMap(context, "",
                map);
        // The module statistic is recorded on every click, including for items with id -1.
        PregnancyHomeStatisticsController.getInstance().showModule(
                PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);
    }
}
