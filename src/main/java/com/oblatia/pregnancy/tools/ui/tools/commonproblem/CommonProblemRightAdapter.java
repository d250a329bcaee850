/*
 * Supplies rows for a list in which each row shows one problem category's heading and a grid of
 * that category's words, and passes a tapped word to a registered listener. The list comes in
 * through the constructor or setProblems, and setProblems redraws the list. getView reuses a row's
 * ViewHolder from the view tag and builds a new grid adapter each time a row is bound. It hides
 * the heading or the grid when that row's data is missing. The listener can be set at any time,
 * because each grid tap reads the field only when it fires.
 */
package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class CommonProblemRightAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports zero rows; getItem and getView still expect the
     * list to hold the requested position.
     */
    private List<CommonProblemDO> problems;

    /**
     * Read only when a word is tapped, so setting it after rows are bound still works; while it is
     * null, taps are ignored.
     */
    private OnItemClickedListener itemClickedListener;

    public void setItemClickedListener(
            OnItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }


    public CommonProblemRightAdapter(Context context,
                                     List<CommonProblemDO> problemDOS) {
        this.context = context;
        this.problems = problemDOS;
    }

    /**
     * Replaces the list reference and asks the owning list to rebind its visible rows.
     */
    public void setProblems(List<CommonProblemDO> problems) {
        this.problems = problems;
        notifyDataSetChanged();
    }

    public int getCount() {
        return null == problems ? 0 : problems.size();
    }

    public Object getItem(int position) {
        return problems.get(position);
    }

    /**
     * Ids are plain positions, so they shift whenever the list changes.
     */
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(
                    R.layout.common_problem_right_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            // A recycled row carries the holder that was stored in its tag when the row was first
            // inflated.
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Captured as final so the click listener below indexes the same word list that this row's
        // grid was built from.
        final List<CommonProblemWordDO> words = problems.get(position).getWords();
        // The heading is hidden when the problem, its category or the category title is null or
        // empty, and shown otherwise; both branches set visibility because a recycled row may keep
        // the previous row's state.
        if(null == problems.get(position) ||
                null == problems.get(position).getCate() ||
                StringUtils.isEmpty(problems.get(position).getCate().getTitle())) {
            viewHolder.categoryLayout.setVisibility(View.GONE);
        }else {
            viewHolder.categoryLayout.setVisibility(View.VISIBLE);
            viewHolder.categoryName.setText(problems.get(position).getCate().getTitle());
        }
        // Each bind attaches a new grid adapter and click listener, replacing those left from the
        // row's previous position, so a recycled grid shows only this row's words.
        if(null != words && words.size() > 0) {
            CommonProblemGridViewAdapter gridAdapter = new CommonProblemGridViewAdapter(context, words);
            viewHolder.gridView.setAdapter(gridAdapter);
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    if(itemClickedListener != null) {
                        // Any exception from the lookups, such as a null category, is printed and
                        // swallowed, so a tap does not propagate an error.
                        try {
                            itemClickedListener.onWordClicked(words.get(position1).getId(), words.get(position1).getWord(),
                                    problems.get(position).getCate().getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            viewHolder.gridView.setVisibility(View.VISIBLE);
        }else {
            // For a null or empty word list the grid is only hidden; its old adapter stays
            // attached but is not seen.
            viewHolder.gridView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout categoryLayout;
        GridViewEx gridView;
        TextView categoryName;

        ViewHolder(View convertView) {
            categoryLayout = (LinearLayout) convertView.findViewById(R.id.ll_category);
            gridView = (GridViewEx) convertView.findViewById(R.id.gridview);
            categoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
        }
    }

    /**
     * Receives the tapped word's id and text together with the id of the row's category.
     */
    public interface OnItemClickedListener {
        void onWordClicked(int wid,  String word, int catId);
    }
}
