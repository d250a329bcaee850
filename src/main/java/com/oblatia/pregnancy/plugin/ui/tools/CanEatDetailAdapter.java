/*
 * Adapts a taboo-ingredient string into grid cells that each show an ingredient name and its
 * amount. The constructor parses the string once into NutritionalIngredient items, getCount
 * reports how many parsed, and getView joins each name and value with a space. For example
 * "A#10mg|B#5g" gives two cells, "A 10mg" and "B 5g", while a piece such as "C" with no amount
 * after '#' is skipped.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.plugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可吃功能详情页面的忌吃营养成份
 */
public class CanEatDetailAdapter extends BaseAdapter {
    List<NutritionalIngredient> ingredients = null;
    private Context context;

    /**
     * mIngredient must not be null, since it is split at once; the activity passes only non-empty
     * strings.
     */
    public CanEatDetailAdapter(Context context, String mIngredient) {
        this.context = context;
        renewIngredient(mIngredient);
    }

    /**
     * 格式化忌吃成分信息，并保存到list里面
     *
     * @param mIngredient 忌吃信息的字符串 忌吃成分1#忌吃成分1的含量|忌吃成分2#忌吃成分2的含量...etc
     */
    private void renewIngredient(String mIngredient) {
        // '|' is a regex metacharacter, so it is escaped to split on the literal character.
        String[] temp = mIngredient.split("\\|"); // 对忌吃成分拆分成几个条目
        if (temp.length > 0) {
            ingredients = new ArrayList<CanEatDetailAdapter.NutritionalIngredient>();
            for (String s : temp) {
                // data[0] is the name and data[1] the amount; any further '#' parts are ignored.
                String[] data = s.split("#");
                if (data.length > 1) {
                    NutritionalIngredient ingredient = new NutritionalIngredient(data[0], data[1]);
                    ingredients.add(ingredient);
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
        // A new row's holder is stored in the view tag so a recycled row reuses its looked-up
        // TextView.
        if (convertView == null) {// 新建
            convertView = View.inflate(context, R.layout.can_eat_detial_item, null);
            holder = new HolderView(convertView);
            convertView.setTag(holder); // 缓存
        } else {// 复用
            holder = (HolderView) convertView.getTag(); // 取出
        }
        NutritionalIngredient nutriten = ingredients.get(position);
        holder.nameView.setText(StringToolUtils.buildString(nutriten.name, " ", nutriten.value));

        return convertView;
    }

    /**
     * 缓存
     */
    class HolderView {
        private TextView nameView;

        HolderView(View convertView) {
            this.nameView = (TextView) convertView.findViewById(R.id.nutritional_name);
        }
    }

    /**
     * One parsed entry: name holds the text before '#' and value the text after it.
     */
    class NutritionalIngredient {
        String name; // 营养成分
        String value; // 含量

        public NutritionalIngredient(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

}
