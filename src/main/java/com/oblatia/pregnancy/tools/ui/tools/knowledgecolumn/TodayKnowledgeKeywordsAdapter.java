/*
 * Shows keyword strings in a RecyclerView, one text row per keyword. Binding sends an exposure
 * event unless the keywords came from history. Tapping a keyword sends two click events and opens
 * global search for it through the home-module stub.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2HomeStub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayKnowledgeKeywordsAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list itself: setKeywords clears and refills it in place, so the caller sees the
     * same contents.
     */
    private List<String> keywords;
    private Context context;
    /**
     * When true, binding sends no exposure events.
     */
    private boolean fromHistory;

    public TodayKnowledgeKeywordsAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    /**
     * Clears the shared list even on null, and notifies either way, so a null call empties the
     * grid.
     */
    public void setKeywords(List<String> words, boolean history) {
        keywords.clear();
        fromHistory = history;
        if (words != null) {
            keywords.addAll(words);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets layout params from the
        // RecyclerView.
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_totay_knowledge_keywords, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holde, final int position) {
        ViewHolder holder = (ViewHolder) holde;
        holder.titleText.setText(keywords.get(position));
        // Exposure is sent on every bind, including rebinds after scrolling or
        // notifyDataSetChanged, not once per keyword.
        if (!fromHistory) {
            trackEvent("zs-rckpcx", keywords.get(position));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("zsydj", "热词卡片");
                // The keyword is read at click time using the position captured at bind, so it
                // reflects the list's current contents.
                trackEvent("zs-rckpdj", keywords.get(position));
                ProtocolInterpreter.getDefault().create(PregnancyTool2HomeStub.class).enterGlobalSearchForKeyWord(keywords.get(position), 5);
            }
        });
        // The divider shows on even positions (0, 2, 4…) and is hidden on odd ones.
        holder.divider.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
    }

    private void trackEvent(String itemCardId, String from) {
        Map<String, String> map = new HashMap<>();
        map.put("来源", from);
        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), itemCardId, map);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        /**
         * Field initializers run after super(itemView), so itemView is already set when this
         * lookup happens.
         */
        View divider = itemView.findViewById(R.id.divider);

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
