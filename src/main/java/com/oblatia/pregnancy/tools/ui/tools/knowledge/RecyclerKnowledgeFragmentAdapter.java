/*
 * Flattens a list of knowledge categories into a single RecyclerView sequence of head, tip and
 * footer rows, then binds each row. buildItems tags every row with a type code (1 head, 2 tip, 3
 * footer); getItemViewType, onCreateViewHolder and onBindViewHolder all switch on that code. A
 * head click moves its whole category block to the top of the list. A tip click opens the detail
 * page, marks the tip read through readableMap and reports the click. A footer click opens a
 * fuller list whose screen depends on categoryType.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.utils.MultipleTypeDataHelper;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 知识库适配器 支持多种类型条目的适配器
 * 
 */
public class RecyclerKnowledgeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Flat row list built by buildItems. A type-2 row is always followed by another type-2 row or
     * by its category's type-3 footer.
     */
    private List<MultipleTypeDataHelper.MultipleTypeData> items;
    private Fragment fragment;
    private int categoryType;
    /**
     * Read state keyed by tip url. It decides the title color and is updated in place when a tip
     * is clicked.
     */
    private Map<String, ReadableDO> readableMap = new HashMap<>();
    private KnowledgeController controller;
    private String fromPage;

    private ImageLoadParams headImageParams;
    private ImageLoadParams childImageParams;
    /**
     * Starts false, so tip exposure is reported only after setExposureEnabled(true) is called.
     */
    private boolean exposureEnabled;

    /**
     * fragment must be assigned before the image params are created, because both create methods
     * read fragment.getContext().
     */
    public RecyclerKnowledgeFragmentAdapter(Fragment fragment,List<KnowledgePregnancyDO> list,int categoryType, KnowledgeController controller, String fromPage){
        this.fragment = fragment;
        this.categoryType = categoryType;
        this.controller = controller;
        this.fromPage = fromPage;
        items = buildItems(list);
        headImageParams = createHeadImageParams();
        childImageParams = createChildImageParams();
    }

    public List<MultipleTypeDataHelper.MultipleTypeData> getItems() {
        return items;
    }

    /**
     * Each category with a non-empty toptips list yields a head, one row per tip and a footer; a
     * category whose toptips is null or empty yields no rows. Example: categories with 2 and 0
     * tips give types [1,2,2,3]. Each tip is also given its category name, which the click
     * analytics read later.
     */
    public List<MultipleTypeDataHelper.MultipleTypeData> buildItems(List<KnowledgePregnancyDO> list){
        MultipleTypeDataHelper helper = new MultipleTypeDataHelper();
        if(list != null){
            for(int i = 0, size = list.size(); i < size; i++){
                KnowledgePregnancyDO kpdo = list.get(i);
                List<KnowledgeTipDO> toptips = kpdo.getToptips();
                if(toptips != null){
                    int tipCount = toptips.size();
                    if(tipCount > 0){
                        helper.addData(1, kpdo);
                        for(int j = 0; j < tipCount; j++){
                            toptips.get(j).setTypeName(kpdo.getName());
                            helper.addData(2,toptips.get(j));
                        }
                        helper.addData(3, kpdo);
                    }
                }
            }
        }
        return helper.getItems();
    }

    /**
     * Clears the list previously returned by getItems and then replaces the reference. No observer
     * is notified here, so the caller must refresh the view itself.
     */
    public void refreshItems(List<KnowledgePregnancyDO> list) {
        items.clear();
        items = buildItems(list);
    }

    /**
     * Head icon is a square 18dp on each side, with the same color used for placeholder, failure
     * and retry.
     */
    private ImageLoadParams createHeadImageParams() {
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderDrawable = R.color.black_f;
        params.failureDrawable = R.color.black_f;
        params.retryDrawable = R.color.black_f;
        params.imageWidth = params.imageHeight = DeviceUtils.dip2px(fragment.getContext(), 18);
        return params;
    }

    /**
     * Tip thumbnail is 113dp wide and 75dp high.
     */
    private ImageLoadParams createChildImageParams() {
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderDrawable = R.color.black_f;
        params.failureDrawable = R.color.black_f;
        params.retryDrawable = R.color.black_f;
        params.imageWidth = DeviceUtils.dip2px(fragment.getContext(), 113);
        params.imageHeight = DeviceUtils.dip2px(fragment.getContext(), 75);
        return params;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type code that buildItems stored, or 0 when there are no rows.
        return items.size() > 0 ? items.get(position).getType() : 0;
    }

    /**
     * Copies the entries into the adapter's own map, so later changes to the caller's map do not
     * reach the adapter.
     */
    public void setReadableMap(Map<String, ReadableDO> map){
        this.readableMap.clear();
        this.readableMap.putAll(map);
    }

    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
    }

    /**
     * 这里多个holder也可以 根据itemType创建不同的holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated with a null root, so the root element's own layout_* attributes are
        // not applied by the inflater.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:{
                View view = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.knowledge_fragment_item_head, null, false);
                holder = new HeadViewHolder(view);
            }break;
            case 2:{
                View view = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.knowledge_fragment_cate_item, null, false);
                holder = new ChildItemViewHolder(view);
            }break;

            case 3:{
                View view = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.knowledge_fragment_item_bottom, null, false);
                holder = new BottomViewHolder(view);
            }break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast matches the holder class that onCreateViewHolder builds for the same type
        // code.
        switch (getItemViewType(position)) {
            case 1:
                bindHeadViewHolder((HeadViewHolder) holder, position);
                break;
            case 2:
                bindChildItemViewHolder((ChildItemViewHolder) holder, position);
                break;
            case 3:
                bindBottomViewHolder((BottomViewHolder) holder, position);
                break;
        }
    }

    /**
     * position is the value captured at bind time. After a move, moveGroupToTop rebinds the
     * affected range so the click listeners capture fresh positions.
     */
    private void bindHeadViewHolder(HeadViewHolder holder, final int position) {
        KnowledgePregnancyDO kpdo = (KnowledgePregnancyDO) items.get(position).getData();
        String icon2 = kpdo.getIcon2();
        final String name =TextUtils.isEmpty( kpdo.getName())?"":kpdo.getName();
        if(!TextUtils.isEmpty(icon2)){
            ImageLoader.getInstance().displayImage(fragment.getContext(), holder.icon,kpdo.getIcon2(),  headImageParams, null);
        }
        holder.typeText.setText(name);
        // The first row is already at the top, so its move-to-top control is hidden but still
        // keeps its space.
        if (position == 0) {
            holder.topLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.topLayout.setVisibility(View.VISIBLE);
        }

        holder.topLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The control is invisible at position 0, but the click is guarded here as well.
                if (position == 0) {
                    return;
                }
                moveGroupToTop(position);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("身份", controller.getWeekText(PregnancyToolApp.getContext(), categoryType));
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(),"zsfl-zd",map);
            }
        });
    }

    /**
     * 将该分类及其条目移到列表顶部
     */
    private void moveGroupToTop(int position) {
        // Collects the block that starts at the clicked head and ends before the next head, i.e.
        // the head, its tips and its footer. Example: for [H0,T,B0,H1,T,T,B1] and position 3, the
        // block is [H1,T,T,B1], so n=4.
        List<MultipleTypeDataHelper.MultipleTypeData> movedList = new ArrayList<>();
        for (int i = position; i < items.size(); i++) {
            if (i != position && items.get(i).getType() == 1) {
                break;
            }

            movedList.add(items.get(i));
        }

        int n = movedList.size();
        if (n > 0) {
            // After this step the example list becomes [H1,T,T,B1,H0,T,B0].
            items.removeAll(movedList);
            items.addAll(0, movedList);

            // Rebinds rows 0 to position+n-1 (7 rows in the example) so head visibility and
            // captured positions are refreshed.
            notifyItemRangeChanged(0, position + n);
            // Each moved row i travels from position+i to i. Earlier moves land above the source
            // index, so row position+i is still in place when its turn comes: (3,0), (4,1), (5,2),
            // (6,3).
            for (int i = 0; i < n; ++i) {
                notifyItemMoved(position + i, i);
            }

            // This cast requires the hosting fragment to be a KnowledgeFragment.
            KnowledgeFragment fragment1 = (KnowledgeFragment) fragment;
            fragment1.scrollToPosition(0);
        }
    }

    private void bindChildItemViewHolder(final  ChildItemViewHolder  holder, final int position) {
        final KnowledgeTipDO ktdo = (KnowledgeTipDO) items.get(position).getData();
        final String title = ktdo.getTitle();
        final String url = ktdo.getUrl();
        String  introduction = ktdo.getIntroduction();
        String thumbnails = ktdo.getThumbnails();
        final int tipId = ktdo.getId();

        // Posted so it runs after the title set below has been laid out, which makes getLineCount
        // reflect wrapping. A title of two or more lines leaves one line for the introduction;
        // otherwise the introduction gets two.
        holder.titleText.post(new Runnable()
        {
            public void run()
            {
                int count = holder.titleText.getLineCount();

                if (count >= 2)
                {
                    holder.contentText.setMaxLines(1);
                }
                else
                {
                    holder.contentText.setMaxLines(2);
                }
            }
        });

        holder.titleText.setText(TextUtils.isEmpty(title)?"":title);

        // A tip counts as read only when its url has an entry in readableMap that is marked read.
        // Read tips use black_b, all others black_a.
        ReadableDO readable = url != null ? readableMap.get(url) : null;
        if (readable != null && readable.is_read()) {
            holder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            holder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        }

        holder.contentText.setText(TextUtils.isEmpty(introduction)?"":introduction);
        if(!TextUtils.isEmpty(thumbnails)){
            ImageLoader.getInstance().displayImage(fragment.getContext(), holder.icon,thumbnails,  childImageParams, null);
        }

        // A following footer means this is the category's last tip, so its divider is hidden.
        // position+1 always exists for a tip row because buildItems closes every category with a
        // footer.
        if (items.get(position + 1).getType() == 3) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The flag lives on the tip object, so each tip object is reported as exposed at most
        // once, however often it is rebound.
        if (!ktdo.isExposure() && exposureEnabled){
            ktdo.setExposure(true);
            reportTipExposure(ktdo, false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 埋点用
                String typeName = ktdo.getTypeName();
                // mode joins the role mode and categoryType with a dash.
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), new AnalysisClickAgent.Param("zsk-xzfl")
                        .put("type", TextUtils.isEmpty(typeName) ? "" : typeName)
                        .put("mode", StringUtils.concat(controller.getRoleMode(), "-", categoryType)));
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), new AnalysisClickAgent.Param("zsk-ckts")
                        .put("mode", StringUtils.concat(controller.getRoleMode(), "-", categoryType)));

                // The detail screen takes a serializable list, so the single tip is wrapped in a
                // one-element list.
                TipsDetailDO tddo = new TipsDetailDO();
                tddo.setUrl(url);
                tddo.setId(tipId);
                tddo.setTitle(title);
                tddo.setSummary(ktdo.getIntroduction());
                tddo.setImage(ktdo.getThumbnails());
                List<TipsDetailDO> list = new ArrayList<>();
                list.add(tddo);
                SerializableList<TipsDetailDO> list1 = new SerializableList<TipsDetailDO>(list);
                PregnancyToolDock.enterToolActivity.startTipsDetails(fragment.getContext(), list1, fromPage, null);
                //read record
                ReadableDO rdo = readableMap.get(ktdo.getUrl());
                if(rdo != null){
                    rdo.setIs_read(true);
                    controller.saveReadable(rdo);
                    notifyItemChanged(position);
                }

                reportTipExposure(ktdo, true);
            }
        });
    }

    /**
     * 上报曝光或点击
     * @param ktdo
     */
    private void reportTipExposure(KnowledgeTipDO ktdo, boolean isClick) {
        // action is 2 for a click and 1 for an exposure. floor comes from the tip's exposure
        // position.
        HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
        htsdo.action = isClick ? 2 : 1;
        htsdo.from = "知识库";
        htsdo.floor = ktdo.getExposurePosition();
        htsdo.tips_id = String.valueOf(ktdo.getId());
        controller.reportTipExposure(fragment.getContext(), htsdo);
    }

    private void bindBottomViewHolder(BottomViewHolder holder, final int position) {
        KnowledgePregnancyDO kpdo = (KnowledgePregnancyDO) items.get(position).getData();
        final String typeName = TextUtils.isEmpty(kpdo.getName())?"":kpdo.getName();
        final String id = kpdo.getId();
        holder.moreText.setText(fragment.getString(R.string.show_more_knowledge, TextUtils.isEmpty(typeName)?"":typeName));
        holder.container.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // categoryType 1 opens the by-week tips list; any other value opens the search
                // screen for this category.
                if (categoryType == 1) {
                    Intent intent = PregnancyToolDock.enterToolActivity.getKnowledgeTipsByWeekIntent(fragment.getContext(), id, typeName, categoryType, fromPage);
                    fragment.startActivity(intent);
                } else {
                    Intent intent = PregnancyToolDock.enterToolActivity.getKnowledgeSearchIntent(fragment.getContext(), -1, id, typeName, true, fromPage);
                    fragment.startActivity(intent);
                }
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), new AnalysisClickAgent.Param("zsk-ckgd").put("type", typeName).put("mode", StringUtils.concat(controller.getRoleMode(), "-", categoryType)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of a tip row: thumbnail, title, introduction and the divider shown between
     * tips.
     */
    class ChildItemViewHolder extends RecyclerView.ViewHolder{

        LoaderImageView icon;
        TextView titleText;
        TextView contentText;
        View divider;

        public ChildItemViewHolder(View v) {
            super(v);
            icon = (LoaderImageView)v.findViewById(R.id.ivicon);
            titleText = (TextView)v.findViewById(R.id.tvtitle);
            contentText = (TextView)v.findViewById(R.id.tvcontent);
            divider = v.findViewById(R.id.drive);
        }
    }

    /**
     * Holds the views of a category head row. topLayout is the move-to-top control.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder{

        LoaderImageView icon;
        TextView typeText;
        LinearLayout topLayout;

        public HeadViewHolder(View v) {
            super(v);
            icon = (LoaderImageView)v.findViewById(R.id.ivtitle);
            typeText = (TextView)v.findViewById(R.id.type);
            topLayout = (LinearLayout)v.findViewById(R.id.ib_top);
        }

    }

    /**
     * Holds the views of a category footer row: the clickable container and its show-more label.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout container;
        TextView moreText;
        public BottomViewHolder(View v) {
            super(v);
            container = (RelativeLayout)v.findViewById(R.id.moreLayout);
            moreText = (TextView)v.findViewById(R.id.tv_more);
        }
    }
}
