/*
 * Binds reminder rows on the home screen: each row shows a read or unread status, a title and
 * content taken from the item, a divider under every row except the last, and an image loaded with
 * fixed size parameters. The constructor builds those parameters once, before any bind.
 * bindViewHolder casts the holder made by createViewHolder back to ViewHolder, fills the views and
 * installs a click listener that forwards to onItemClick. A click records statistics for role
 * modes 1 and 3 and then opens HomeRemindDetailActivity for the clicked reminder.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.IHomeDataListItem;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.HomeRemindDetailActivity;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindAdapter extends HomeModuleListAdapter {
    public RemindAdapter(Context context, List<? extends IHomeData> items,
                         HomeFragmentController controller) {
        super(context, items, controller);
        // Must run in the constructor, because loadImage reads imageParams on every bind.
        initImageParams();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cp_home_lv_item_remind;
    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row needs no
     * further lookups.
     */
    public class ViewHolder extends IHomeViewHolder {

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

    /**
     * Shared by every row; initImageParams builds it once and the rest of this adapter only reads
     * it.
     */
    ImageLoadParams imageParams;

    private void initImageParams() {
        imageParams = new ImageLoadParams();
        // One colour resource serves as the placeholder, the failure image and the default image.
        imageParams.placeholder = imageParams.failHolder = imageParams.defaultHolder = R.color.black_f;
        // The image size is fixed at 113 by 75 dp, converted to pixels for the current display.
        imageParams.width = DeviceUtils.dp2px(context, 113);
        imageParams.height = DeviceUtils.dp2px(context, 75);
    }

    /**
     * Casts to this adapter's ViewHolder, so callers must pass a holder from createViewHolder. The
     * reminder's image URL goes to the loader unchanged, with no thumbnail rewriting.
     */
    public void loadImage(IHomeViewHolder holder, HomeDataReminderDO reminderDO) {
        ViewHolder topicHolder = (ViewHolder) holder;
        ImageLoader.getInstance().displayImage(context, topicHolder.icon,
                reminderDO.getImage(),
                imageParams, null);
    }

    @Override
    public void bindViewHolder(final int position, View convertView, IHomeViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The element at position is cast to HomeDataReminderDO here and to IHomeDataListItem
        // below. Every element in items must be of both types, or the bind throws
        // ClassCastException.
        final HomeDataReminderDO reminderDO = (HomeDataReminderDO) items.get(position);

        // Both branches set the text and the colour. Rows are recycled, so a row that showed a
        // finished reminder must be reset when it is bound to an unfinished one.
        if (reminderDO.getIs_finish() == true) {
            viewHolder.gestationStatus.setText(R.string.reminder_read);
            viewHolder.gestationStatus
                    .setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            viewHolder.gestationStatus.setText(R.string.reminder_un_read);
            viewHolder.gestationStatus.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        }

        // Hides the divider only under the final row: for three items, positions 0 and 1 show it
        // and position 2 hides it.
        if (position == items.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        IHomeDataListItem itemData;
        itemData = (IHomeDataListItem) items.get(position);
        // The title view carries the item's content text and collapses with GONE when that text is
        // empty; the content view always gets the item title.
        if (!StringUtils.isEmpty(itemData.getItemContent())) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(itemData.getItemContent());
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }
        viewHolder.content.setText(itemData.getItemTitle());
        // A new listener is installed on each bind, so the captured reminder and position match
        // the row's current data, not what a recycled view showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, reminderDO, position);
            }
        });
        loadImage(holder, reminderDO);
    }

    /**
     * Puts the category into the statistics map under "type" only when it is non-empty. Role mode
     * 1 records the mother reminder module, mode 3 records the baby module, and any other mode
     * records nothing. In every case the detail page then opens. That launch parses tags[0] with
     * Integer.valueOf, which throws NumberFormatException if the value is not a decimal integer.
     */
    protected void onItemClick(View v, IHomeData item, int position) {
        HomeDataReminderDO itemData = (HomeDataReminderDO) item;
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtils.isEmpty(itemData.getCategory())) {
            map.put("type", itemData.getCategory());
        }
        if (controller.getRoleMode3() == 1) {
            AnalysisClickAgent.onEventWithMap(context, "",
                    map);
            PregnancyHomeStatisticsController.getInstance().showModule(
                    PregnancyHomeStatisticsController.HomeModule.HOME_REMINDER_MOTHER);
        } else if (controller.getRoleMode3() == 3) {
            AnalysisClickAgent.onEventWithMap(context, "",
                    map);
            PregnancyHomeStatisticsController.getInstance().showModule(
                    PregnancyHomeStatisticsController.HomeModule.HOME_REMINDER_BABY);
        }

        //进入单独的详情页面
        HomeRemindDetailActivity.enterActivity(context, (HomeDataReminderDO) item, Integer.valueOf(tags[0]));
    }
}
