/*
 * Shows hot topics in a list through TopicAdapter. When "more" is visible and no title is given,
 * the header title is built from the role returned by getRoleMode3, the week, or ageParts. The
 * "more" tap navigates to the circles page. setAgeParts changes the age used on the next
 * bindHeader.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.TopicAdapter;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 首页-- 话题模块
 *
 */
public class HomeModuleTopic extends IHomeModule {

	/** 年龄结构 */
	private int[] ageParts;

	public HomeModuleTopic(int[] ageParts, Context context,
			HomeFragmentController controller, int position) {
		super(context, controller, position);
		this.ageParts = ageParts;
	}

	@Override
	public int getModuleType() {
		return 2;
	}

	@Override
	public void bindHeader(String title, boolean visibleMore, List<? extends IHomeData> items,
			int type) {
		// Stays null when visibleMore is false, so the title falls back to the string resource.
		String barTitle = null;
		if(visibleMore){
			int  role = controller.getRoleMode3(); //获取当前角色模式
			if(StringUtils.isEmpty(title)){
				// Role 2 uses the fixed hot-topic string; roles other than 1, 2 and 3 leave
				// barTitle null.
				if (role == 2) {
					barTitle = context.getString(R.string.circle_hot_topic);
				} else if (role == 3) {
					// Role 3 starts from a week-based title, which ageParts, when set, replaces
					// entirely.
					barTitle = StringUtils.concat("育",
							week, "周妈妈热议话题");
					if (ageParts != null) {
						StringBuilder ages = new StringBuilder("");
						// ageParts is read as years, months and days and needs at least three
						// elements. Example: {1,3,0} gives "1岁3个月妈妈热议话题", and {0,0,12} gives
						// "12天妈妈热议话题".
						if (ageParts[0] > 0) {
							ages.append(ageParts[0]).append("岁");
						}
						if (ageParts[1] > 0) {
							ages.append(ageParts[1]).append("个月");
						}
						// Days are shown only when years and months are both zero.
						if (ageParts[2] > 0 && ageParts[0] == 0
								&& ageParts[1] == 0) {
							ages.append(ageParts[2]).append("天");
						}
						barTitle = ages.append("妈妈热议话题").toString();
					}
				} else if (role == 1) {
					barTitle = StringUtils.concat(week, "周妈妈热议话题");
				}
			} else {
				// A non-empty caller title is used unchanged for every role.
				barTitle = title;
			}
		}
		holder.bindTitle(barTitle, context.getString(R.string.circle_hot_topic), visibleMore);
        holder.setTopMoreListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "more" button always opens the circles page, whatever the role.
				QuavolixDilutions.getInstance().navigate("oblatia:///circles");
			}
		});
	}

	@Override
	public void bindContent(List<? extends IHomeData> items) {
		if(adapter == null){
			// Created once; later binds keep the first item list.
			adapter = new TopicAdapter(context,items,controller);
		}
		holder.listView.setAdapter(adapter);
	}

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

	/**
	 * Takes effect only on the next bindHeader call; the current title is not rebuilt.
	 */
	public void setAgeParts(int[] ageParts) {
		this.ageParts = ageParts;
	}
}
