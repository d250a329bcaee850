/*
 * RecyclerView adapter for the package-add list that renders the activity's shownPackages through
 * the reference passed to its constructor. Each row shows the name, the prepared quantity followed
 * by the unit, and a category icon. Tapping a row opens the detail screen, and tapping its add
 * icon uploads the package through the activity and then removes it from both of the activity's
 * lists. ViewHolder looks up a row's child views once when the row is inflated.
 */
package com.oblatia.pregnancy.ui.tools;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.ExpectantPackageDO;
import com.oblatia.sdk.core.ToastUtils;

import java.util.List;

public class ExpectantPackageAddAdapter extends RecyclerView.Adapter<ExpectantPackageAddAdapter.ViewHolder> {

    ExpectantPackageAddActivity activity;
    List<ExpectantPackageDO> packages;

    public ExpectantPackageAddAdapter(ExpectantPackageAddActivity activity, List<ExpectantPackageDO> packages) {
        this.activity = activity;
        this.packages = packages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.expectant_package_add_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ExpectantPackageDO epdo = packages.get(position);

        holder.nameView.setText(epdo.getName());
        // The quantity and the unit name are joined with no separator.
        holder.numView.setText(epdo.getPrepnum() + epdo.getUnitname());

        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.savePackage(epdo);
                // position is the value captured when this row was bound; the range change
                // notified in removePackage rebinds the rows after it so their captured positions
                // move down.
                removePackage(epdo, position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpectantPackageDetailActivity.start(activity, epdo, 2);
            }
        });

        // Only the last row hides its divider; after a removal, the range rebind updates whichever
        // row is now last.
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Any type other than 1, including -1, gets the baby icon.
        if (epdo.getType() == 1) {//妈妈包
            holder.stateView.setImageResource(R.drawable.dcb_mom_state);
        } else {
            holder.stateView.setImageResource(R.drawable.dcb_baby_state);
        }

    }

    private void removePackage(ExpectantPackageDO epdo, int position) {

        // Removing the object itself from packages also changes the activity's shownPackages,
        // because the two are the same list.
        packages.remove(epdo);

        // allPackages is matched by id rather than by reference, and the break right after remove
        // stops the loop before it steps over the changed list.
        for (ExpectantPackageDO package0 : activity.allPackages) {
            if (package0.getId() == epdo.getId()) {
                activity.allPackages.remove(package0);
                break;
            }
        }

        notifyItemRemoved(position);
        // Rebinds every row from the removed position to the end so each click handler gets its
        // new index.
        notifyItemRangeChanged(position, packages.size());

        ToastUtils.showToast(activity, R.string.add_success);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return packages == null ? 0 : packages.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView nameView;
        public TextView describeView;

        public ImageView stateView;
        public TextView numView;

        public ImageView addView;
        public View dividerView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.stateView = (ImageView) itemView.findViewById(R.id.iv_state);
            this.numView = (TextView) itemView.findViewById(R.id.tv_num);

            this.describeView = (TextView) itemView.findViewById(R.id.tv_describe);

            this.addView = (ImageView) itemView.findViewById(R.id.iv_add);

            this.dividerView = itemView.findViewById(R.id.divider);

        }
    }
}
