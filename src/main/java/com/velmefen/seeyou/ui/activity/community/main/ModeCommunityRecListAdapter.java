/*
 * Shows recommended forums, at most as many as the optional RecForumConfig allows, each row with
 * an icon, name, introduction, an add button and a divider. getCount picks the row count from the
 * data and the config, and getView uses that same count to hide the divider on the last row shown.
 * Tapping add logs an analytics event and posts an AddCancleUpTopEvent carrying the row's model on
 * the default EventBus. The joining itself is left to whoever subscribes to that event.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.event.AddCancleUpTopEvent;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.RecForumConfig;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @Description: 模式化社区主界面上的推荐列表Adapter
 */
public class ModeCommunityRecListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ForumSummaryModel> forums; // 推荐圈子列表
    Context context;
    // 圈子推荐配置
    private RecForumConfig config;

    public ModeCommunityRecListAdapter(LayoutInflater inflater, Context context, List<ForumSummaryModel> recForums,
                                       RecForumConfig config) {
        this.context = context;
        this.inflater = inflater;
        forums = recForums;
        this.config = config;
    }

    /**
     * Only replaces the config; the list shows a new row count only once it queries getCount
     * again, for example after notifyDataSetChanged.
     */
    public void setConfig(RecForumConfig config) {
        this.config = config;
    }

    @Override
    public int getCount() {
        // 默认列表数量为List的数据
        int count = forums == null ? 0 : forums.size();
        // With config "5" and 8 forums the count is 5, and with "20" it is 8. A non-numeric or
        // null rec_forum_num makes parseInt throw NumberFormatException, so the data-set size
        // computed above is kept.
        try {
            // 是否有配置可以过滤数量
            if (config != null && forums != null) {
                // 有配置显示配置结果与数据集比较
                count = Integer.parseInt(config.rec_forum_num);
                // 如果配置数量大于与数据集，则以数据集为准，
                // 如果数据集大于配置的数量则显示配置的数量
                count = count > forums.size() ? forums.size() : count;
            }
        } catch (NumberFormatException e) {
            // 转换异常则显示数据集数量
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return forums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_mode_community_rec_list, null);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The last row is judged against getCount, not the list size, so with a cap of 5 over 8
        // forums the row at position 4 hides its divider.
        if (position < getCount() - 1) {
            // 不是最后一条
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            // 是最后一条
            holder.bottomLine.setVisibility(View.GONE);
        }

        final ForumSummaryModel model = forums.get(position);

        ImageLoadParams params = new ImageLoadParams();
        params.imageHeight = DeviceUtils.dip2px(context, 50.0F);
        params.imageWidth = DeviceUtils.dip2px(context, 50.0F);// 圈子icon固定宽高
        params.placeholderDrawable = R.drawable.apk_quavolix_three;
        params.failureDrawable = R.drawable.apk_quavolix_three;
        // Unlike the my-forums rows, circleImage is not set, so the icon is drawn with the default
        // shape.
        ImageLoader.getInstance().displayImage(context, holder.icon, model.icon2, params, null);// 圈子icon
        holder.name.setText(model.name);// 圈子标题
        holder.intro.setText(model.introduction);// 圈子描述
        // A new listener is attached on every bind so a recycled row posts its current model; the
        // model is final so the listener can capture it.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 埋加友盟，添加圈子统计
                YouMentEventUtils.getInstance().onEvent(context.getApplicationContext(), "ttq-jr", -334, null);
                // Posted after the analytics call, so the event is logged even when no subscriber
                // acts on it.
                EventBus.getDefault().post(new AddCancleUpTopEvent(1, -1, model));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        // 圈子图标
        LoaderImageView icon;
        // 圈子标题
        TextView name;
        // 圈子描述
        TextView intro;
        // 圈子加入按钮
        Button addButton;
        // 分隔线
        View bottomLine;

        /**
         * Called once for each newly inflated row, before the holder is stored as its tag.
         */
        public void initViews(View convertView) {
            icon = (LoaderImageView) convertView.findViewById(R.id.iv_circle_icon);
            name = (TextView) convertView.findViewById(R.id.tv_circle_name);
            intro = (TextView) convertView.findViewById(R.id.tv_circle_des);
            addButton = (Button) convertView.findViewById(R.id.btn_add_circle);
            bottomLine = convertView.findViewById(R.id.line_bottom);
        }
    }
}
