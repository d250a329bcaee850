/*
 * Shows a titled two-column grid of keyword cells by inflating its layout into itself at
 * construction and handing the keyword list to a grid adapter. Callers then call bindKeywords for
 * each group to set the title, the keywords and whether the top divider shows.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class TodayKnowledgeKeywordsView extends LinearLayout {

    private Context context;

    private TextView titleView;
    private RecyclerView recyclerView;
    private TodayKnowledgeKeywordsAdapter adapter;
    private View topDivider;

    public TodayKnowledgeKeywordsView(Context context) {
        this(context, null);
    }

    public TodayKnowledgeKeywordsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors both end here, so initViews runs exactly once whichever constructor
     * the layout system or code uses.
     */
    public TodayKnowledgeKeywordsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_today_knowledge_keywords, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.grid);
        topDivider = findViewById(R.id.top_divider);

        // Two spans per row, so e.g. five keywords fill three rows with the last row half full.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter starts with an empty list so the grid is valid before bindKeywords supplies
        // real data.
        adapter = new TodayKnowledgeKeywordsAdapter(context, new ArrayList<String>());
        recyclerView.setAdapter(adapter);
    }

    public void bindKeywords(String groupName, List<String> keywords, int position, boolean isAnalytics) {
        titleView.setText(groupName);
        adapter.setKeywords(keywords, isAnalytics);
        // Position 0 is treated as the first group in a list, so it has no divider above it, while
        // every later group gets one separating it from the previous group.
        topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
}
