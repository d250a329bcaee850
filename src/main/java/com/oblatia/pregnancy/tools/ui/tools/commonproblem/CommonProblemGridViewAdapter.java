/*
 * Adapts a list of CommonProblemWordDO to grid cells. Each cell shows the word's text in a skinned
 * TextView whose color comes from a state list, so the color can follow the view's state.
 */
package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.holder.ViewHolder;
import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

public class CommonProblemGridViewAdapter extends BaseAdapter {

	// 常见问题词语列表
	private List<CommonProblemWordDO> words;
	Context context;

	public CommonProblemGridViewAdapter(Context context, List<CommonProblemWordDO> words) {
		this.words = words;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonProblemWordDO word = words.get(position);
		// A new view is inflated on every call and convertView is not reused. The skin-aware
		// inflater from ViewFactory is used rather than a plain LayoutInflater.
		convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.common_problem_item_item, null); // 使用皮肤
		TextView textView = (TextView) ViewHolder.get(convertView, R.id.tvItem);
		textView.setTextColor(SkinManager.getInstance().getColorStateList(R.drawable.selector_color_invite_relative_item));
		
		// An empty word leaves the inflated text as it is.
		if (!TextUtils.isEmpty(word.getWord())) {
			textView.setText(word.getWord());
		}
			
		return convertView;
	}

}
