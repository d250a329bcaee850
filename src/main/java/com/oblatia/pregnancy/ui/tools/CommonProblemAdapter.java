/*
 * Feeds a list of problem categories to a list view, one row per category, with the category name
 * as the title and its words in an embedded grid. Each row builds a fresh
 * CommonProblemGridViewAdapter for that category's words. The row then routes the grid's item
 * clicks to the outer OnItemClickedListener, which receives the clicked word's id and text. The
 * data list and the listener can both be replaced after construction, and replacing the list
 * redraws the rows.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.ui.widget.GridViewEx;

import java.util.List;

public class CommonProblemAdapter extends BaseAdapter {
	private List<CommonProblemDO> commonProblems;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Package-private and may be null, in which case word clicks in a grid are ignored.
	 */
	OnItemClickedListener itemClickListener;

	public CommonProblemAdapter(Context mContext,
			List<CommonProblemDO> adapterData,
			OnItemClickedListener onItemClickedListener) {
		this.context = mContext;
		this.commonProblems = adapterData;
		this.itemClickListener = onItemClickedListener;
		this.inflater = LayoutInflater.from(mContext);
	}

	public void setCommonProblems(List<CommonProblemDO> commonProblems) {
		this.commonProblems = commonProblems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return commonProblems == null ? 0 : commonProblems.size();
	}

	public CommonProblemDO getProblem(int position) {
		// Unlike getCount, this does not guard against a null list or an out-of-range position.
		return commonProblems.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getProblem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across a call to
		// setCommonProblems.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parntView) {
		final CommonProblemDO problem = commonProblems
				.get(position);

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// Rows are inflated without a parent, so layout parameters on the item layout's root
			// are not applied.
			convertView = inflater.inflate(
					R.layout.activity_common_problem_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tvCommonTitle);
			holder.categoryGrid = (GridViewEx) convertView
					.findViewById(R.id.gvCategory);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title is cleared when no name exists, so a recycled row does not keep the previous
		// row's title.
		if(problem.getCate() != null && !TextUtils.isEmpty(problem.getCate().getName())){
			holder.titleView.setText(problem.getCate().getName());
		} else {
			holder.titleView.setText("");
		}
		// With no words the grid's adapter and listener from a recycled row are cleared.
		if(problem.getWords() != null && problem.getWords().size() > 0){
			// A new grid adapter is created on every bind, recycled rows included, so the grid
			// always shows this row's words.
			CommonProblemGridViewAdapter adapter = new CommonProblemGridViewAdapter(context, problem.getWords());
			holder.categoryGrid.setAdapter(adapter);
			holder.categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position1, long id) {
					if (itemClickListener != null) {
						try {
							// position1 is the index inside the grid, while position picks the
							// category row; any exception from the listener is caught and printed,
							// so a click cannot end the process.
							itemClickListener.onWordClicked(problem
								.getWords().get(position1).getId(), problem.getWords().get(position1).getWord());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			});
		} else {
			holder.categoryGrid.setAdapter(null);
			holder.categoryGrid.setOnItemClickListener(null);
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView titleView;
		private GridViewEx categoryGrid;
	}

	public void setItemClickListener(
			OnItemClickedListener onItemClickedListener) {
		this.itemClickListener = onItemClickedListener;
	}

	public interface OnItemClickedListener {
		/**
		 * wid is the id of the clicked word and word is its text, both taken from the word object
		 * at the clicked grid position.
		 */
		public void onWordClicked(int wid, String word);
	}
}
