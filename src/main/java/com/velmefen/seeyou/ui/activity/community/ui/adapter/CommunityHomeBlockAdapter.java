/*
 * Drives a RecyclerView grid of block entrances followed by one extra "more" cell, so a non-null
 * list of n entrances yields n + 1 cells and position n is the extra one. Binding sets the name
 * and loads the icon through one ImageLoadParams built in the constructor. A tap logs the 1-based
 * position under one of two keys picked by fromRecommend. It then opens TabCategoryActivity for
 * the extra cell or passes the entrance's redirect_url to QuavolixDilutions.handle.
 * SpaceDecoration adds right-hand gaps between grid columns.
 */
package com.velmefen.seeyou.ui.activity.community.ui.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.HomeEntranceModel;
import com.velmefen.seeyou.ui.activity.community.ui.TabCategoryActivity;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 描述：我的圈子 适配器
 */
public class CommunityHomeBlockAdapter extends RecyclerView.Adapter {

    private List<HomeEntranceModel> entrances;
    private Activity activity;
    /**
     * Built once and reused for every icon: forced to a 50dp square with a color placeholder, and
     * tagged with the activity's hash code.
     */
    private ImageLoadParams imageParams;
    /**
     * Only changes which event key click logging uses; navigation is the same either way.
     */
    private boolean fromRecommend = false;

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup rootView;
        private LoaderImageView iconView;
        private TextView nameView;

        private MyViewHolder(View itemView) {
            super(itemView);
            rootView = (ViewGroup) itemView.findViewById(R.id.root_view);
            nameView = (TextView) itemView.findViewById(R.id.tv_block_name);
            iconView = (LoaderImageView) itemView.findViewById(R.id.iv_block_icon);
        }
    }

    public CommunityHomeBlockAdapter(Activity activity, List<HomeEntranceModel> entrances) {
        this.activity = activity;
        this.entrances = entrances;

        imageParams = new ImageLoadParams();
        imageParams.forceSize = true;
        imageParams.width = DeviceUtils.dp2px(activity, 50);// 图片的宽度
        imageParams.height = DeviceUtils.dp2px(activity, 50);// 图片的高度
        imageParams.defaultHolder = R.color.black_f;
        imageParams.tag = activity.hashCode();
    }

    public void setFromRecommend(boolean fromRecommend) {
        this.fromRecommend = fromRecommend;
    }

    /**
     * Replaces the reference and redraws all cells. Null leaves the grid empty.
     */
    public void setEntrances(List<HomeEntranceModel> entrances){
        this.entrances = entrances;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no cells, not even the extra one. For example, 4 entrances give 5
        // cells, the fifth being the "more" cell.
        return entrances == null ? 0 : entrances.size() + 1;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_community_home_block, parent, false));
    }

    public void bindHolder(final MyViewHolder holder, int position) {
        // Reset on every bind, since one holder may be recycled between the extra cell and regular
        // cells.
        SkinManager.getInstance().setTextColor(holder.nameView, R.color.black_a);
        // The extra cell uses a bundled drawable and a fixed label instead of a model.
        if (position == entrances.size()) {
            SkinManager.getInstance().setImageDrawable(holder.iconView, R.drawable.tata_btn_moregroup);
            holder.nameView.setText("更多圈");
        } else {
            HomeEntranceModel entrance = entrances.get(position);
            holder.nameView.setText(entrance.name);
            ViewFactory.from(activity).applySkin(holder.iconView);
            ImageLoader.getInstance().displayImage(activity, holder.iconView, entrance.icon, imageParams, null);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read at click time so later inserts or removals still resolve to the right
                // entrance. A negative value means the holder no longer has a position, and the
                // tap is ignored.
                int position = holder.getAdapterPosition();
                if (position >= 0) {
                    if (fromRecommend) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        // Logged 1-based, so the third cell logs 3 and the extra cell logs
                        // entrances.size() + 1.
                        params.put("来源", String.valueOf(position + 1));
                        AnalysisClickAgent.onEventWithParams(activity.getApplicationContext(), "ttq-dbqz", params);
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("来源", String.valueOf(position + 1)); // GA 记录来源
                        AnalysisClickAgent.onEventWithParams(activity.getApplicationContext(), "mine-qz", params);
                    }
                    // Using >= rather than == also routes any position past the list to the
                    // category screen.
                    if (position >= entrances.size()) {
                        AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ttq-gdq");
                        TabCategoryActivity.enterActivity(activity);
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        // GA 记录用户在我的圈点击打开圈子的次数
                        params.put("来源", "我的圈");
                        AnalysisClickAgent.onEventWithParams(activity.getApplicationContext(),
                                "ttq-qz", params);
                        QuavolixDilutions.getInstance().handle(entrances.get(position).redirect_url);
                    }
                }
            }
        });
    }

    /**
     * With span count 3, columns 0 and 1 of each row get a 10dp right offset and column 2 gets
     * none, leaving no gap at the right edge. This assumes every item spans one column. The cast
     * requires a GridLayoutManager.
     */
    public static class SpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
            int spanSize = lm.getSpanCount();
            if (position % spanSize != spanSize - 1) {
                outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, QuavolixFramework.getContext().getResources().getDisplayMetrics());
            }
        }
    }
}
