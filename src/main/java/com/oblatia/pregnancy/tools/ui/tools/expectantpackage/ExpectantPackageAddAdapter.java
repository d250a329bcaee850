/*
 * RecyclerView adapter that draws the add screen's goods from a list it shares with
 * ExpectantPackageAddActivity, which changes that list and then calls notifyDataSetChanged. Each
 * row shows the name, quantity with unit, brief, and a mother or baby icon by item type. Tapping a
 * row opens ExpectantPackageDetailActivity. Items not yet added show an add button that passes a
 * one-item list to the OnClickListener, and items already added show a label instead.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpectantPackageAddAdapter extends RecyclerView.Adapter {

    ExpectantPackageAddActivity activity;
    OnClickListener listener;

    /**
     * The activity's displayGoods instance itself, so each position indexes the list as it stands
     * when the row is bound.
     */
    List<ExpectantPackageGoodsDO> goods;

    public ExpectantPackageAddAdapter(ExpectantPackageAddActivity activity, List<ExpectantPackageGoodsDO> goods,
                                      OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ViewHolder) viewHolder, i);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View layout = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.expectant_package_add_item, parent, false);
        return new ViewHolder(layout);
    }

    public void bindItem(ViewHolder holder, int position) {
        // item is final so that the click listeners capture this row's object; a rebind sets new
        // listeners for the row.
        final ExpectantPackageGoodsDO item = goods.get(position);

        holder.nameText.setText(item.getName());
        // The quantity and unit are joined with nothing between them.
        holder.numText.setText(item.getNum() + item.getUnit());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen is told where the tap came from: my_package for items already
                // added, add_package otherwise.
                String originClickType = item.isAlreadyAdd() ? "my_package" : "add_package";
                ExpectantPackageDetailActivity.enterActivity(activity, item.getPackage_id(), item.getPackage_user_id(),
                        item.getName(), item.getAdd_time(), originClickType);
            }
        });

        // The divider is hidden under the last row only; because holders are recycled, the other
        // branch must turn it back on for every other row.
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // Type 1 gets the mother icon; every other type, including 2, gets the baby icon.
        if (item.getItem_type() == 1) {
            holder.stateImage.setImageResource(R.drawable.dcb_mom_state);
        } else {
            holder.stateImage.setImageResource(R.drawable.dcb_baby_state);
        }
        holder.briefText.setText(item.getBrief());

        // Both visibilities are set in each branch because a recycled holder may carry the other
        // row's state.
        if (!item.isAlreadyAdd()) {
            holder.addImage.setVisibility(View.VISIBLE);
            holder.alreadyAddText.setVisibility(View.GONE);
            holder.addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> map = new HashMap<>();
                    map.put("添加", "推荐物品");
                    AnalysisClickAgent.onEventWithParams(activity, "tjwp-tj", map);
                    if (listener != null) {
                        // The one-item list goes to the listener, here the activity's
                        // addExpectantPackage, which stamps the add time and syncs the item.
                        List list = new ArrayList<>();
                        list.add(item);
                        listener.addExpectantPackage(list);
                    }
                }
            });
        } else {
            holder.addImage.setVisibility(View.GONE);
            holder.alreadyAddText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    /**
     * Looks up each row's child views once when the holder is created, so binding does not search
     * the hierarchy again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView nameText;
        public ImageView stateImage;
        public TextView numText;
        public TextView briefText;
        public ImageView addImage;
        public View dividerView;
        public TextView alreadyAddText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            stateImage = (ImageView) itemView.findViewById(R.id.iv_state);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            briefText = (TextView) itemView.findViewById(R.id.tv_describe);
            addImage = (ImageView) itemView.findViewById(R.id.iv_add);
            dividerView = itemView.findViewById(R.id.divider);
            alreadyAddText = (TextView) itemView.findViewById(R.id.tvAlreadyAdd);
        }
    }

    /**
     * Receives the items the user asked to add from a row's add button.
     */
    public interface OnClickListener {
        public void addExpectantPackage(List<ExpectantPackageGoodsDO> list);
    }
}
