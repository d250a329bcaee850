/*
 * Binds the fragment's forum list to search-result rows, keeping each row's ListViewHolder in the
 * view tag so recycled views skip the lookups. Each row shows an optional tag, a name and an
 * introduction with server <em> markup recoloured to the theme colour, an optional rounded icon,
 * and a join button whose image depends on is_joined. The adapter keeps the caller's list
 * reference instead of copying it, so the fragment's appends appear on the next
 * notifyDataSetChanged, which both setJoined and setJoinFlag trigger.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.ForumDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.CategorySearchController;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2CommunityStub;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 搜索结果适配器--版块
 */
public class BlockSearchResultAdapter extends BaseAdapter {
    private List<ForumDO> forums;
    private Context context;
    private CategorySearchController controller;
    private String keyword;
    /**
     * Passed along with every join-click report; only setJoinFlag changes it.
     */
    private boolean joinFlag;

    public BlockSearchResultAdapter(Context context, List<ForumDO> forums, CategorySearchController controller, String keyword) {
        this.context = context;
        this.forums = forums;
        this.controller = controller;
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public Object getItem(int pos) {
        return forums.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Row ids are list positions, not forum ids.
        return pos;
    }

    /**
     * The loop does not stop at the first match, so with duplicate ids the last matching forum is
     * updated. An id that matches nothing changes nothing and triggers no redraw.
     */
    public void setJoined(int id, boolean is_joined) {
        ForumDO forum2update = null;
        for (ForumDO forum : forums) {
            if (forum.getId() == id) {
                forum2update = forum;
            }
        }
        if (forum2update != null) {
            forum2update.setIs_joined(is_joined);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so findViewById runs only once for
        // each inflated view.
        if (convertView != null) {
            holder = (ListViewHolder) convertView.getTag();
        } else {
            holder = new ListViewHolder();
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_gloablesearch_cate_result, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }

        final ForumDO forum = forums.get(position);

        // Each branch sets both visibility states because a recycled row keeps whatever the
        // previous forum set.
        if (forum.is_unable_quit) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(forum.getName())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(Html.fromHtml(highlight(forum.getName())));
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(forum.getIntroduction())) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(Html.fromHtml(highlight(forum.getIntroduction())));
        } else {
            holder.contentView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(forum.icon)) {
            holder.iconView.setVisibility(View.VISIBLE);
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderId = R.color.black_f;
            params.errorId = R.color.black_f;
            params.retryId = R.color.black_f;
            params.round = true;
            // The icon is requested at 60 dp square, and the placeholder, error and retry images
            // all use the same colour.
            params.width = params.height = DeviceUtils.dpToPx(context, 60);
            ImageLoader.getInstance().displayImage(context, holder.iconView, forum.icon, params, null);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        holder.addButton.setVisibility(View.VISIBLE);
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a forum that is not yet joined sends a join request; on a joined row the
                // button does nothing. The fourth argument, !forum.is_joined, is therefore always
                // true here.
                if (!forum.is_joined) {
                    ProtocolInterpreter.getDefault().create(PregnancyHome2CommunityStub.class).operateForum((Activity) context, (int) forum.id, forum.getName(), !forum.is_joined, new Callback() {
                        @Override
                        public Object call(Object... args) {
                            // The callback reads args[1] as a Boolean success flag. The forum is
                            // joined (the CircleAddEvent that comes first has marked and redrawn it
                            // already), without notifyDataSetChanged.
                            Boolean result = (Boolean) args[1];
                            if (result) {
                                forum.is_joined = true;
                            }
                            return null;
                        }
                    });
                    // The click report is sent right after the request is issued, without waiting
                    // for the callback.
                    controller.reportCircleClick(forum, keyword, position, joinFlag);
                }

            }
        });
        // Joined rows show an arrow image and the others show the add selector; both cases are set
        // because rows are recycled.
        if (forum.is_joined) {
            holder.addButton.setBackgroundResource(R.drawable.apk_all_rightarrow);
        } else {
            holder.addButton.setBackgroundResource(R.drawable.btn_detail_add_selector);
        }
        return convertView;
    }

    public void setJoinFlag(boolean joinFlag) {
        this.joinFlag = joinFlag;
        notifyDataSetChanged();
    }

    class ListViewHolder {
        private TextView tagView;
        private LoaderImageView iconView;
        private TextView titleView;
        private TextView contentView;
        private ImageView addButton;

        public void bindViews(View convertView) {
            tagView = (TextView) convertView.findViewById(R.id.tv_my_hospital_icon);
            iconView = (LoaderImageView) convertView.findViewById(R.id.ivicon);
            titleView = (TextView) convertView.findViewById(R.id.tvtitle);
            contentView = (TextView) convertView.findViewById(R.id.tvcontent);
            addButton = (ImageView) convertView.findViewById(R.id.btn_add_forum);
        }
    }

    /**
     * Turns server highlight tags into a coloured span for Html.fromHtml. For example,
     * "a<em>b</em>" becomes "a<font color='C'>b</font>", where C is the theme colour string. A
     * null input is returned unchanged. replaceAll treats its pattern as a regex, but these tags
     * contain no special characters.
     */
    private String highlight(String key) {
        if (key != null) {
            String target = "<font color='" + Helper.getThemeColorString(PregnancyHomeApp.getContext()) + "'>";
            key = key.replaceAll("<em>", target);
            key = key.replaceAll("</em>", "</font>");
        }
        return key;
    }


}
