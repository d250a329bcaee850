/*
 * Shows one category's words as a grid of text cells, one cell per word, for the grid embedded in
 * each CommonProblemAdapter row. It keeps the list it was given and does no view recycling.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.CommonProblemWordDO;

import java.util.List;

public class CommonProblemGridViewAdapter extends BaseAdapter {

	private List<CommonProblemWordDO> words;
	private LayoutInflater inflater;

	public CommonProblemGridViewAdapter(Context context, List<CommonProblemWordDO> parents) {
		this.words = parents;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return words == null ? 0 : words.size();
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommonProblemWordDO word = words.get(position);
		// convertView is ignored and a new cell is inflated on every call, so each cell starts
		// from the layout's default text.
		convertView = inflater.inflate(R.layout.layout_search_category_gv_item, null);
		TextView titleText = (TextView) convertView.findViewById(R.id.tvItem);
		// A null or empty word leaves the cell at that default text.
		if (!TextUtils.isEmpty(word.getWord()))
			titleText.setText(word.getWord());
		return convertView;
	}

}
