/*
 * List adapter that draws each past question as a row with its text, a status label and a
 * formatted creation time. It reads the list it was given directly, so changes the activity makes
 * appear after notifyDataSetChanged.
 */
package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.chunyu.ChunYuHistoryProblemDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;

import java.util.List;

/**
 * 历史问题数据适配器
 */
public class ChunYuMainAdapter extends BaseAdapter {
    List<ChunYuHistoryProblemDO> problems;
    Context context;

    @Override
    public Object getItem(int position) {
        return getProblem(position);
    }

    public ChunYuMainAdapter(Context context, List<ChunYuHistoryProblemDO> problems) {
        this.problems = problems;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return problems == null ? 0 : problems.size();
    }

    public ChunYuHistoryProblemDO getProblem(int position) {
        // No bounds check; getItem delegates here, and an out-of-range position throws from the
        // list.
        return problems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids shift whenever the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        if (convertView == null) {
            // Rows are inflated from the application context and keep their Holder in the view
            // tag, so recycled rows skip the findViewById lookups.
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.chunyu_main_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ChunYuHistoryProblemDO problem = problems.get(position);
        holder.contentView.setText(problem.getAsk());

        // Status codes map to labels: "s" and "v" both show the reply label, "s" in red_b and "v"
        // in black_c; "refund", "n" or "a", and "p" get their own labels; any other value, null
        // included, shows the finished label. Every branch sets both text and color because a
        // recycled row keeps the previous row's values.
        if ("s".equals(problem.getStatus())) {
            holder.replyView.setText(context.getString(R.string.chunyu_replay));
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));

        } else if ("v".equals(problem.getStatus())) {
            holder.replyView.setText(context.getString(R.string.chunyu_replay));
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        } else if ("refund".equals(problem.getStatus())) {
            holder.replyView.setText(context.getString(R.string.chunyu_refund));
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        } else if ("n".equals(problem.getStatus()) || "a".equals(problem.getStatus())) {
            holder.replyView.setText(context.getString(R.string.chunyu_no_replay));
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        } else if ("p".equals(problem.getStatus())) {
            holder.replyView.setText(context.getString(R.string.chunyu_problem_close));
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        } else {
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            holder.replyView.setText(context.getString(R.string.chunyu_finish));
        }

        // The creation time is formatted by DateUtils with fixed options.
        String time = DateUtils.formatTime(problem.getCreated_time(), false, 1, 0);
        holder.dateView.setText(time);

        return convertView;
    }

    private class Holder {
        TextView contentView;
        TextView replyView;
        TextView dateView;

        private Holder(View convertView) {
            contentView = (TextView) convertView.findViewById(R.id.tvContent);
            replyView = (TextView) convertView.findViewById(R.id.tvReply);
            dateView = (TextView) convertView.findViewById(R.id.tvDate);
        }
    }
}
