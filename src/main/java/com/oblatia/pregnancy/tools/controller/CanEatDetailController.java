/*
 * Drives the food detail screen. loadDetail fetches one detail record in a network task and hands
 * it back through an EventBus event. parseRestrictions turns a restriction JSON object into titled
 * items. showShareDialog4 builds and shows a share dialog with an extra correction button that
 * leads to jumpToFeedback. Both managers are Lazy, so each is resolved on its first get call. The
 * shareDialog field is replaced on every showShareDialog4 call and read later by the correction
 * button's click handler.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.AppSwitcher;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.CanEatDetailListEvent;
import com.oblatia.pregnancy.tools.manager.CanEatDetailManager;
import com.oblatia.pregnancy.tools.manager.ToolsShareManager;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatDetailActivity;
import com.oblatia.pregnancy.tools.widget.ShareDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class CanEatDetailController extends PregnancyToolBaseController {

	@Inject
	Lazy<CanEatDetailManager> manager;

	@Inject
	Lazy<ToolsShareManager> mShareManager;

	ShareDialog shareDialog;

	@Inject
	public CanEatDetailController() {
	}

	public void loadDetail(final long id) {
		submitNetworkTask("canEatDetailRequest", new HttpRunnable() {
			@Override
			public void run() {
				HttpResult<CanEatDetailDO> result = manager.get().fetchDetail(getHttpHelper(), id);
				CanEatDetailDO data = null;
				if (result != null && result.isSuccess()) {
					data = result.getResult();
				}
				// The event is posted on every run. data stays null when the result is null or
				// unsuccessful, so subscribers must check it, and id tells which request the event
				// answers.
				EventBus.getDefault().post(new CanEatDetailListEvent(id, data));
			}
		});
	}

	/**
	 * Returns null for null or exactly "[]". Otherwise each key of the JSON object becomes the
	 * title of an item parsed by fastjson from that key's value, so {"a":{...},"b":{...}} yields
	 * two items titled a and b.
	 */
	public List<CanEatDetailRestrictionDO> parseRestrictions(String json) {
		List<CanEatDetailRestrictionDO> list = null;
		if (json != null && !"[]".equals(json)) {
			list = new ArrayList<CanEatDetailRestrictionDO>();
			try {
				JSONObject root = new JSONObject(json);
				String key;
				Iterator<String> iterator = root.keys();
				while (iterator.hasNext()) {
					key = iterator.next();
					CanEatDetailRestrictionDO item = JSON.parseObject(root.getString(key), CanEatDetailRestrictionDO.class);
					// Values that fastjson parses to null are skipped rather than added.
					if (item != null) {
						item.setTitle(key);
						list.add(item);
					}
				}
			} catch (Exception e) {
				// On a parse error the items added so far are returned, so input such as [1],
				// which is not an object, gives an empty list rather than null.
				e.printStackTrace();
			}
		}
		return list;
	}

	public void showShareDialog4(final CanEatDetailActivity activity, final String url, final CanEatDetailDO detail, final SerializableMap shareMap) {
		// The map holds BaseShareInfo entries keyed by ShareType name; the SINA entry seeds the
		// dialog, and each chosen type looks up its own entry.
		final Map map1 = shareMap.getMap();
		AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnc-fx");
		// 数据统计
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("来源", "能不能吃");
		AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "fx", map);
		List<String> channels = new ArrayList<String>();
		channels.add("nbncfx-cgfx");
		channels.add("fx-cgfx");
		shareDialog = new ShareDialog(activity, (BaseShareInfo) map1.get(ShareType.SINA.name()), new ShareTypeChoseListener() {
			@Override
			public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo) {
				// The incoming shareInfo is discarded and replaced with the map entry for the
				// chosen type before the manager adds the food detail and url to it.
				shareInfo = (BaseShareInfo) map1.get(shareType.name());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("来源", activity.getString(R.string.can_eat));
				AnalysisClickAgent.onEvent(activity, "gj-fx", map);
				shareInfo = mShareManager.get().buildCanEatShare(activity, shareType, shareInfo, detail, url);
				return shareInfo;
			}
		}, mShareManager.get().buildShareResultListener(channels, "能不能吃")) {
			@Override
			protected void initExtraViews() {
				// Makes the extra row visible and appends a single correction button, using the
				// share library's item layout with this module's icon and a 10dp right margin.
				extraLabel.setVisibility(View.VISIBLE);
				extraScroll.setVisibility(View.VISIBLE);

				View errorText = viewFactory.getLayoutInflater().inflate(com.oblatia.framework.share.R.layout.layout_share_text_view, null);
				ImageView icon = (ImageView) errorText.findViewById(com.oblatia.framework.share.R.id.ivShare);
				SkinManager.getInstance().setDrawable((View) icon,R.drawable.all_share_btn_correction);
				TextView tvShare = (TextView) errorText.findViewById(com.oblatia.framework.share.R.id.tvShare);
				tvShare.setText("纠错");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = DeviceUtils.dp2px(getContext(), 10);
				errorText.setLayoutParams(params);
				extraContainer.addView(errorText);
				errorText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes url as the food argument of jumpToFeedback, then closes the
						// dialog last stored in shareDialog; errors from dismiss are printed
						// instead of thrown.
						jumpToFeedback(activity, url);
						try {
							shareDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		SocialService.getInstance().prepare(activity).showShareDialog(shareDialog);
	}

	public SerializableMap buildShareData(Context context) {
		ToolCategoryDO tool = new ToolCategoryDO();
		tool.setOri_url("xiyou://caneat");
		// The share data comes from a category record whose only set field is ori_url.
		SerializableMap map = mShareManager.get().buildCategoryShare(context, tool);
		return map;
	}

	public void jumpToFeedback(Context context, String food) {
		// Formats the can_eat_feedback string with food and opens feedback through the stub,
		// passing the current tab height.
		getStub().jumpToFeadBack(context, AppSwitcher.getInstance().getTabHeight(), context.getString(R.string.can_eat_feedback, food));
	}

}
