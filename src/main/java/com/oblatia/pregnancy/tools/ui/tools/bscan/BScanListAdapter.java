/*
 * Lists B-scan measurements as rows showing the name, an optional second name and the reference
 * value with its unit. The row's own value field is always hidden. Adapters built with the
 * five-argument constructor and clickable set make the whole row open the B-scan tool for bscanId
 * and log click events. getValueState builds a separate label that compares the user's value with
 * the reference value.
 */
package com.oblatia.pregnancy.tools.ui.tools.bscan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class BScanListAdapter extends BaseAdapter {

    private final Context context;
    private final List<BScanDO> items;
    /**
     * These three fields are set only by the five-argument constructor; the two-argument one
     * leaves bscanId 0, clickable false and sourceType 0.
     */
    private int bscanId;
    private boolean clickable;
    private int sourceType;

    public BScanListAdapter(Context context, List<BScanDO> items) {
        this.context = context;
        this.items = items;
    }

    public BScanListAdapter(Context context, List<BScanDO> items, int bscanId, boolean clickable, int sourceType) {
        this.context = context;
        this.items = items;
        this.bscanId = bscanId;
        this.clickable = clickable;
        this.sourceType = sourceType;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.bscan_fragment_list_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The last row hides its divider. The else branch matters because a recycled view may come
        // from a former last row whose divider was hidden.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        BScanDO bsdo = items.get(position);
        // With item "A" and en_item "B" the name reads "A(B)"; an empty en_item gives just "A".
        if (TextUtils.isEmpty(bsdo.getEn_item())) {
            holder.name.setText(items.get(position).getItem());
        } else {
            holder.name.setText(StringUtils.concat(items.get(position).getItem(), "(", bsdo.getEn_item(), ")"));
        }

        // A missing unit becomes "" so concat never receives null for it.
        String unit = TextUtils.isEmpty(bsdo.getUnit()) ? "" : bsdo.getUnit();
        // A reference value with a dash is shown as a range, for example "3.5-5.0" with unit "cm"
        // gives "3.5-5.0cm". A single value gets the "约" prefix, for example "12" gives "约12cm".
        // getReference_value must not be null here.
        String about = bsdo.getReference_value().contains("-") ? "" : "约";
        holder.rangeValue.setText(StringUtils.concat(about, bsdo.getReference_value(), unit));
        // The value view is hidden on every bind, so this adapter never shows the user's value.
        holder.value.setVisibility(View.GONE);

        // The clickable flag is fixed per adapter, so every recycled view either has the listener
        // or never got one.
        if (clickable) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PregnancyToolDock.enterToolActivity.startBScan(context, bscanId);
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), new AnalysisClickAgent.Param("home-bcd").withContext(PregnancyToolApp.getContext()));
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), new AnalysisClickAgent.Param("bcd").appendParam("from","首页-b超单"));
                    // 1001 is the same value as CanDoAdapter.HOME_SOURCE; only taps from that
                    // source also update the tool statistics.
                    if(sourceType == 1001){
                        PregnancyToolDock.getInstance().updateToolsStatic(ToolId.BSCAN.getToolId(), 1);
                    }
                }
            });
        }

        return convertView;
    }


    class Holder {
        public final View divider;
        public final TextView name;
        public final TextView value;
        public final TextView rangeValue;

        public Holder(View view) {
            divider = view.findViewById(R.id.diver);
            name = (TextView) view.findViewById(R.id.name);
            value = (TextView) view.findViewById(R.id.value);
            rangeValue = (TextView) view.findViewById(R.id.rangValue);
        }
    }

    /**
     * Returns the unit followed by one of three bracketed labels: below the lower bound, above the
     * upper bound, or inside the range. For example, with reference "3-5" and user value "6", the
     * value is above 5, so the upper label follows the unit. A non-numeric bound makes
     * Float.valueOf throw NumberFormatException.
     */
    public String getValueState(BScanDO bsdo) {
        StringBuilder builder = new StringBuilder();
        builder.append(bsdo.getUnit());
        float userValue = StringUtil.parseFloatSafe(bsdo.getUser_value());
        if (bsdo.getReference_value().contains("-")) {
            // Only the first two dash-separated parts are read as the lower and upper bounds.
            String[] rangeArray = bsdo.getReference_value().split("-");
            float s = Float.valueOf(rangeArray[0]);
            float e = Float.valueOf(rangeArray[1]);
            if (userValue < s) {
                builder.append("(偏小)");
            } else if (userValue > e) {
                builder.append("(偏大)");
            } else {
                builder.append("(正常)");
            }
        } else {
            // A single reference value is treated as both bounds, so only an exact match gets the
            // middle label.
            float constant = Float.valueOf(bsdo.getReference_value());
            if (userValue < constant) {
                builder.append("(偏小)");
            } else if (userValue > constant) {
                builder.append("(偏大)");
            } else {
                builder.append("(正常)");
            }
        }
        return builder.toString();
    }

}
