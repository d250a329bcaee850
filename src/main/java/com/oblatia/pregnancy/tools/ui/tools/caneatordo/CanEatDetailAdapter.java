/*
 * Shows name and weight pairs, parsed from one string, in a grid. The constructor splits the
 * string on '|' into groups and each group on '#'. The first two parts of a group become a row;
 * groups with fewer parts are dropped and any extra parts are ignored. For example,
 * "Protein#3g|Fat|Fiber#1g#x" yields two rows: Protein 3g and Fiber 1g.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;

import java.util.ArrayList;
import java.util.List;

public class CanEatDetailAdapter extends BaseAdapter {
	List<NutritionalIngredient> ingredients = null;
	private final Context context;

	public CanEatDetailAdapter(Context context, String tabo) {
		this.context = context;
		parseIngredients(tabo);
	}
	
	private void parseIngredients(String tabo) {
		// split takes a regex, so the pipe is escaped. A string made only of separators splits to
		// an empty array, which leaves ingredients null, and getCount then reports 0.
		String[] grups = tabo.split("\\|");
		if (grups.length > 0) {
			ingredients = new ArrayList<CanEatDetailAdapter.NutritionalIngredient>();
			for (int i = 0; i < grups.length; i++) {
				String[] ing = grups[i].split("#");
				if (ing.length > 1) {
					NutritionalIngredient ni = new NutritionalIngredient(ing[0],
							ing[1]);
					ingredients.add(ni);
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return ingredients == null ? 0 : ingredients.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// Rows are inflated once and then recycled; the holder stored in the tag keeps the two
		// text views so they are not looked up again.
		if (convertView == null) {
			convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(
					R.layout.can_eat_detial_item, null);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		NutritionalIngredient ing = ingredients.get(position);
		holder.nameView.setText(ing.name);
		holder.weightView.setText(ing.weight);
		return convertView;
	}

	class HolderView {
		private final TextView nameView;
		private final TextView weightView;

		HolderView(View view) {
			nameView = (TextView) view.findViewById(R.id.nutritional_name);
			weightView = (TextView) view.findViewById(R.id.nutritional_weight);
		}
	}

	class NutritionalIngredient {
		final String name;
		final String weight;

		public NutritionalIngredient(String name, String weight) {
			this.name = name;
			this.weight = weight;
		}
	}
}
