/*
 * Binds a list of forum summaries to list rows, one row per entry, showing a circular icon, the
 * forum name, its newest topic title and a today-update count. getView inflates the row layout
 * only when no recycled view is passed in, caches the child views in a ViewHolder stored as the
 * row's tag, and rebinds the entry at the requested position on every call. The adapter keeps the
 * list it was given rather than a copy.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class ModeCommunityMyForumsAdapter extends BaseAdapter {

    private List<ForumSummaryModel> forums; // 我的圈子列表
    private LayoutInflater inflater;
    private Activity activity;

    public ModeCommunityMyForumsAdapter(LayoutInflater inflater, Activity activity, List<ForumSummaryModel> forums) {
        this.activity = activity;
        this.inflater = inflater;
        this.forums = forums;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows. getItem and getView index the list directly and rely on
        // this count to keep positions in range.
        return (forums == null ? 0 : forums.size());
    }

    @Override
    public Object getItem(int index) {
        return forums.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so an id follows the slot and not the forum if the list
        // is reordered.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflated without a parent, so the row is not attached here; the list view attaches
            // the returned view itself.
            convertView = inflater.inflate(R.layout.item_mode_community_my_forum, null);
            holder = new ViewHolder();
            holder.icon = (LoaderImageView) convertView.findViewById(R.id.iv_circle_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_circle_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_circle_content);
            holder.todayUpdate = (TextView) convertView.findViewById(R.id.tv_today_update);
            holder.bottomLine = convertView.findViewById(R.id.line_bottom);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ForumSummaryModel forum = forums.get(position);

        ImageLoadParams params = new ImageLoadParams();
        // 50dp is converted to pixels for the screen density; at density 3.0 this gives 150 px.
        params.imageHeight = DeviceUtils.dip2px(activity.getApplicationContext(), 50.0F);
        params.imageWidth = DeviceUtils.dip2px(activity.getApplicationContext(), 50.0F);// 圈子icon固定宽高
        params.placeholderDrawable = R.drawable.apk_quavolix_three;
        params.failureDrawable = R.drawable.apk_quavolix_three;
        params.circleImage = true;
        ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.icon, forum.icon2, params, null);// 圈子icon
        holder.name.setText(forum.name);// 圈子名称
        holder.content.setText(forum.newest_topic_title);// 圈子概述
        if (forum.total_updates > 0) {
            // 有大于0的更新数量,就显示
            holder.todayUpdate.setVisibility(View.VISIBLE);// 今日更新数量
        } else {
            holder.todayUpdate.setVisibility(View.GONE);// 隐藏更新数量
        }

        // The text is set even when the view is hidden. Above 100000 integer division shortens it,
        // so 250000 shows "今日：25w"; exactly 100000 still shows the full number.
        if (forum.total_updates > 100000) {
            // 大于10W显示w
            holder.todayUpdate.setText("今日：" + forum.total_updates / 10000 + "w");// 今日更新数量
        } else {
            // 小于10W的显示完全数量
            holder.todayUpdate.setText("今日：" + forum.total_updates);// 今日更新数量
        }

        return convertView;
    }

    private class ViewHolder {
        private LoaderImageView icon; // 圈子图标
        private TextView name; // 圈子名称
        private TextView content; // 圈子概述
        private TextView todayUpdate;
        private View bottomLine;
    }

}
