/*
 * RecyclerView adapter that shows each package with its name, amount, price and a ready or
 * not-ready icon. It works on the caller's list in place. bindItem gives every row new listener
 * objects that capture the item and its position. A tap on the state icon toggles the prepared
 * flag and repositions the row through moveItem and getPreparedPosition. A long press opens
 * showDeleteDialog, whose confirm entry ends in removeItem. Captured positions go stale when rows
 * shift, so both mutators also call notifyItemRangeChanged to rebind rows.
 */
package com.oblatia.pregnancy.ui.tools;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.data.ExpectantPackageDO;

import java.util.ArrayList;
import java.util.List;

public class ExpectantPackageFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Activity activity;
    /**
     * The caller's list, held by reference and changed in place by moveItem and removeItem.
     */
    List<ExpectantPackageDO> packages;
    /**
     * Optional. The state and long-press handlers check it for null before calling it.
     */
    ExpectantPackageClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only holder factory here, and it
        // always returns this ViewHolder type.
        bindItem((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView numView;
        TextView priceView;
        ImageView stateView;

        View divider;

        public View rootView;
        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            numView = (TextView)itemView.findViewById(R.id.tv_num);
            priceView = (TextView)itemView.findViewById(R.id.tv_price);
            stateView = (ImageView)itemView.findViewById(R.id.tv_state);

            divider = itemView.findViewById(R.id.diver);
        }
    }

    public ExpectantPackageFragmentAdapter(Activity activity, List<ExpectantPackageDO> packages, ExpectantPackageClickListener clickListener){
        this.activity = activity;
        this.packages = packages;
        this.clickListener = clickListener;
    }

    public ExpectantPackageFragmentAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params, but leaves attaching the
        // view to RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.expectant_package_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ExpectantPackageFragmentAdapter.ViewHolder holder, int position) {
        ExpectantPackageDO data = packages.get(position);
        holder.nameView.setText(data.getName());
        // The leading "" makes the String overload of setText run, so a numeric value is never
        // read as a resource id. The unit follows the number with no space.
        holder.numView.setText("" + data.getPrepnum() + data.getUnitname());
        holder.priceView.setText("" + data.getPrice() + "元");
        // The position is captured now. It stays correct only because moveItem and removeItem
        // force a rebind of the shifted rows.
        holder.stateView.setOnClickListener(new ExpectantPackageStateClickListener(this, data, holder, position));
        holder.rootView.setOnLongClickListener(new ExpectantPackageLongClickListener(this, data, position));
        holder.rootView.setOnClickListener(new ExpectantPackageDetailClickListener(this, data));

        // Both branches are needed because holders are recycled, and a reused holder would keep
        // the previous row's visibility.
        if(position == packages.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        updateStateIcon(holder.stateView, data.isHasprep());
    }

    public void updateStateIcon(ImageView stateView, boolean isReady){
        if(isReady){
            stateView.setImageResource(R.drawable.dcb_ready);
        }else{
            stateView.setImageResource(R.drawable.dcb_notready);
        }
    }

    /**
     * toPos indexes the list after fromPos has been removed. For example, moving A from 0 to 2 in
     * [A,B,C,D] gives [B,C,A,D]. Rebinding the whole range afterwards refreshes captured positions
     * and the last-row divider.
     */
    final void moveItem(ExpectantPackageDO data, int fromPos, int toPos){
        packages.remove(fromPos);
        packages.add(toPos, data);
        ExpectantPackageFragmentAdapter.this.notifyItemMoved(fromPos, toPos);
        ExpectantPackageFragmentAdapter.this.notifyItemRangeChanged(0, packages.size());
    }

    /**
     * The item is removed by equality, not by index, so pos is used only for the notifications.
     * Rows from pos onward are rebound so their captured positions move down.
     */
    final void removeItem(ExpectantPackageDO data, int pos){
        packages.remove(data);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, packages.size());
    }

    /**
     * Returns the index just before the first prepared item, for example 2 when index 3 is the
     * first prepared one. When nothing is prepared it returns size - 1. A prepared item at index 0
     * gives 0.
     */
    public int getPreparedPosition() {
        int pos = -1;
        int i = 0;
        while (i < packages.size()) {
            if (packages.get(i).isHasprep()) {
                pos = i;
                break;
            }
            ++i;
        }

        if (pos == -1) {
            pos = packages.size() - 1;
        } else if (pos != 0) {
            pos--;
        }
        return pos;
    }

    public int getItemCount() {
        // A null list counts as empty.
        return packages == null ? 0 : packages.size();
    }

    public void showDeleteDialog(ExpectantPackageDO packageDO, int pos) {
        List<BottomMenuModel> menu1List = new ArrayList<>();
        BottomMenuModel menuDel = new BottomMenuModel();
        menuDel.title = "确定";
        menu1List.add(menuDel);
        BottomMenuDialog moreActionDialog = new BottomMenuDialog(activity, menu1List);
        // The listener carries the bind-time position to removeItem.
        moreActionDialog.setOnMenuSelectListener(new ExpectantPackageDeleteMenuListener(this, packageDO, pos));
        moreActionDialog.setTitle("删除" + packageDO.getName());
        moreActionDialog.getTitleView().setTextColor(activity.getResources().getColor(com.quavolix.eco.R.color.black_b));
        moreActionDialog.getTitleLayout().setBackgroundColor(activity.getResources().getColor(com.quavolix.eco.R.color.white_a));
        moreActionDialog.show();
    }

    /**
     * onItemClick is called by the state-icon handler after a toggle, not by a plain row tap,
     * which opens the detail screen instead. onItemLongClick is called after the delete dialog is
     * shown.
     */
    public interface ExpectantPackageClickListener{
        void onItemClick(View itemView, ExpectantPackageDO data);
        void onItemLongClick(View itemView, ExpectantPackageDO data);
    }
}
