/*
 * Flattens the problem list into one item list: each problem adds its category as a header, then
 * its words, and headerPositions records each header's index. Headers have view type 1 and words
 * type 2, which the fragment's span lookup uses to give headers the full width. findSpanRange
 * turns visible positions into section indexes, and getHeaderPosition goes from a section to its
 * position. Word taps go to the listener set by setOnItemClickedListener.
 */
package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CommonProblemDO> problems;
    /**
     * Mixed CommonProblemCateDO and CommonProblemWordDO objects, which getItemViewType tells apart
     * by type.
     */
    private List<Object> items = new ArrayList<>();
    private List<Integer> headerPositions = new ArrayList<>();
    private OnItemClickedListener itemClickListener;

    /**
     * Reused result array: each findSpanRange call overwrites it, so callers read both entries
     * before calling again.
     */
    private int[] spanResult = new int[2];

    public CommonProblemRecyclerAdapter(Context context, List<CommonProblemDO> problems) {
        this.context = context;
        this.problems = problems;
        buildItems(this.problems);
    }

    public interface OnItemClickedListener {
        public void onItemClicked(int id,  String word, int cateId);
    }

    /**
     * Problem A with 3 words and B with 2 give items [A, w, w, w, B, w, w] and headerPositions [0,
     * 4]. A problem without a category adds no header, so header indexes then no longer line up
     * with problem indexes.
     */
    private void buildItems(List<CommonProblemDO> problems) {
        items.clear();
        headerPositions.clear();
        if (problems!=null) {
            for (int i = 0; i<problems.size(); i++) {
                if (problems.get(i).getCate()!=null) {
                    items.add(problems.get(i).getCate());
                    headerPositions.add(items.size()-1);
                }
                if (problems.get(i).getWords()!=null) {
                    items.addAll(problems.get(i).getWords());
                }
            }
        }
    }

    public void setOnItemClickedListener(OnItemClickedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setProblems(List<CommonProblemDO> problems) {
        this.problems = problems;
        buildItems(this.problems);
        notifyDataSetChanged();
    }

    // 返回起止位置所在的分组下标，没有分组时为 -1
    public int[] findSpanRange(int sp,int ep) {
        // Both default to the last section, which holds when the position is at or past the last
        // header. With headerPositions [0, 4], sp 2 stops at the header at 4 and gives section 0,
        // and ep 5 passes every header and keeps 1, so the result is [0, 1].
        spanResult[0] = headerPositions.size()-1;
        spanResult[1] = headerPositions.size()-1;
        for (int i = 0;i<headerPositions.size();i++) {
            int pos = headerPositions.get(i);
            if (sp<pos) {
                spanResult[0] = i-1;
                break;
            }
        }


        for (int i = 0;i<headerPositions.size();i++) {
            int pos = headerPositions.get(i);
            if (ep<pos) {
                spanResult[1] = i-1;
                break;
            }
        }

        return spanResult;

    }

    public int getHeaderPosition(int location) {
        // Throws IndexOutOfBoundsException for a location outside 0 to header count minus 1.
        return headerPositions.get(location);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof CommonProblemCateDO ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the category header layout; any other type inflates the word cell.
        return viewType==1 ? new HeadHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.common_problem_right_item_header,null)) : new GrideHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.common_problem_item_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position)==1){
            HeadHolder headHolder = (HeadHolder)holder;
            CommonProblemCateDO cateDO = (CommonProblemCateDO)items.get(position);
            // A header without a title hides its layout.
            if (!StringUtils.isEmpty(cateDO.getTitle())) {
                headHolder.layoutView.setVisibility(View.VISIBLE);
                headHolder.titleView.setText(cateDO.getTitle());
            } else {
                headHolder.layoutView.setVisibility(View.GONE);
            }
        } else {

            GrideHolder gridHolder = (GrideHolder)holder;
            final CommonProblemWordDO word = (CommonProblemWordDO)items.get(position);
            // When a word is empty the view shows no text.
            if (word!=null&&!TextUtils.isEmpty(word.getWord())) {
                gridHolder.wordView.setText(word.getWord());
            } else {
                gridHolder.wordView.setText("");
            }

            // A new listener is set on each bind and captures that position's word. Clicks do
            // nothing until a listener is set, and exceptions from it are printed rather than
            // thrown.
            gridHolder.wordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {  // 根据 Id 打开一条妈妈知道
                    if (itemClickListener!=null)
                    try {
                        itemClickListener.onItemClicked(word.getId(),word.getWord(),word.getCommonProblemCateDOId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }


    class GrideHolder extends RecyclerView.ViewHolder {
       TextView wordView;
       public GrideHolder(View itemView) {
            super(itemView);
           // Text color is set once per holder from the skin's color state list.
           wordView = (TextView)itemView.findViewById(R.id.tvItem);
           wordView.setTextColor(SkinManager.getInstance().getColorStateList(R.drawable.selector_color_invite_relative_item));
       }
    }

    class HeadHolder extends RecyclerView.ViewHolder{

        LinearLayout layoutView;
        TextView titleView;
        public HeadHolder(View itemView) {
            super(itemView);
            // Uses the same view ids as the fragment's pinned category bar.
            layoutView = (LinearLayout)itemView.findViewById(R.id.ll_category);
            titleView  = (TextView)itemView.findViewById(R.id.tv_category_name);
        }
    }


}
