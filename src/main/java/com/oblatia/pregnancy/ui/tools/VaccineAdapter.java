/*
 * List adapter that renders vaccines as rows grouped under month headers and lets the user toggle
 * each vaccine's marked state. The activity supplies the list through setVaccines and patches
 * single entries through updateVaccine, and both paths redraw via notifyDataSetChanged. A checkbox
 * toggle flips the row's VaccineDO in place and reports it to VaccineController. Because
 * setVaccines keeps the caller's list rather than a copy, the activity's list sees the same
 * change.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.VaccineController;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.utils.StringToolUtils;

import java.util.List;

public class VaccineAdapter extends BaseAdapter {


    List<VaccineDO> vaccines;

    /**
     * Text colours for marked and unmarked rows, resolved once in the constructor.
     */
    int markedColor = 0;
    int unmarkedColor = 0;
    Context context;

    boolean showVaccinateTime;

    VaccineController vaccineController;

    public VaccineAdapter(Context context, boolean showVaccinateTime, VaccineController vaccineController) {
        this.context = context;
        this.showVaccinateTime = showVaccinateTime;
        this.vaccineController = vaccineController;
        markedColor = context.getResources().getColor(R.color.black_b);
        unmarkedColor = context.getResources().getColor(R.color.black_a);
    }

    /**
     * Finds the first entry with the same vid and copies its mark, notice time and vaccinate time;
     * with no match nothing changes, but the list is still redrawn. Expects setVaccines to have
     * run first.
     */
    public void updateVaccine(VaccineDO updvaccine) {
        for (VaccineDO vaccine : vaccines) {
            if (vaccine.getVid() == updvaccine.getVid()) {
                vaccine.setIs_mark(updvaccine.getIs_mark());
                vaccine.setNotice_time(updvaccine.getNotice_time());
                vaccine.setVaccinate_time(updvaccine.getVaccinate_time());
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setVaccines(List<VaccineDO> vaccines) {
        this.vaccines = vaccines;
    }

    @Override
    public int getCount() {
        // Zero before setVaccines runs, so the list draws empty instead of failing.
        return vaccines == null ? 0 : vaccines.size();
    }

    @Override
    public Object getItem(int position) {
        return getVaccine(position);
    }

    public VaccineDO getVaccine(int position) {
        return vaccines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are recycled: a new view gets a Holder stored as its tag and a reused one returns
        // it, so findViewById runs once per view.
        if (convertView == null) {
            convertView = View.inflate(PregnancyApp.getContext(), com.velmefen.yunqi.R.layout.vaccine_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final VaccineDO vaccine = vaccines.get(position);

        if (vaccine.getIs_useful()) {
            holder.noticeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.noticeIcon.setVisibility(View.GONE);
        }

        // The check state and colours are set in both branches because a recycled row still
        // carries the previous vaccine's settings.
        if (vaccine.getIs_mark()) {
            holder.checkBox.setChecked(true);
            holder.name.setTextColor(markedColor);
            holder.order.setTextColor(markedColor);
        } else {
            holder.checkBox.setChecked(false);
            holder.order.setTextColor(unmarkedColor);
            holder.name.setTextColor(unmarkedColor);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only marking, not unmarking, calls loadVaccine with the vaccinate time and logs
                // the event; the flag is then flipped in place, reported to the controller and the
                // rows redrawn.
                if (!vaccine.getIs_mark()) {
                    vaccineController.loadVaccine(context, vaccine.getVaccinate_time());
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "bbym-bjwc");
                }
                vaccine.setIs_mark(!vaccine.getIs_mark());

                vaccineController.updateVaccineUser(context, vaccine);
                notifyDataSetChanged();


            }
        });
        // An order of 0 hides the label; otherwise the order number is placed between the two
        // fixed strings.
        if (vaccine.getOrder() == 0) {
            holder.order.setVisibility(View.GONE);
        } else {
            holder.order.setVisibility(View.VISIBLE);
            holder.order.setText(
                    StringToolUtils.buildString(
                            "第", vaccine.getOrder(), "针"));
        }
        holder.name.setText(vaccine.getName());
        holder.description.setText(vaccine.getIntroduction());

        int month = vaccine.getMonth();
        // The month header appears only on the first row of each month, and the spacer only above
        // headers after the first; for months [0, 0, 2], row 0 shows the header without a spacer,
        // row 1 shows neither, and row 2 shows both.
        if (position > 0) {
            int pre = vaccines.get(position - 1).getMonth();
            if (month == pre) {
                holder.spaceView.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);
            } else {
                holder.spaceView.setVisibility(View.VISIBLE);
                holder.timeLayout.setVisibility(View.VISIBLE);
            }

        } else {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.GONE);
        }

        // Consumes clicks on the month header so they do not reach the list item
        holder.timeLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

            }
        });
        holder.monthDesc.setText(vaccine.getMonth_desc());

        // Vaccinate times are shown only when the flag passed in by the activity is set.
        if (showVaccinateTime) {

            holder.month.setText(vaccine.getVaccinateTimeByFormat());
        } else {
            holder.month.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so getView does not look them up on each call.
     */
    class Holder {


        public TextView monthDesc;

        public TextView name;
        public TextView order;
        public TextView description;
        public TextView month;
        public ImageView noticeIcon;
        public ImageView spaceView;
        public LinearLayout timeLayout;
        public CheckBox checkBox;

        public Holder(View v) {
            monthDesc = (TextView) v.findViewById(com.velmefen.yunqi.R.id.monthDesc);
            month = (TextView) v.findViewById(com.velmefen.yunqi.R.id.month);
            name = (TextView) v.findViewById(com.velmefen.yunqi.R.id.name);
            order = (TextView) v.findViewById(com.velmefen.yunqi.R.id.order);
            description = (TextView) v.findViewById(com.velmefen.yunqi.R.id.decrible);
            noticeIcon = (ImageView) v.findViewById(com.velmefen.yunqi.R.id.notice);
            spaceView = (ImageView) v.findViewById(com.velmefen.yunqi.R.id.space);
            checkBox = (CheckBox) v.findViewById(com.velmefen.yunqi.R.id.checkBox);
            timeLayout = (LinearLayout) v.findViewById(com.velmefen.yunqi.R.id.time_layout);
        }
    }

}
