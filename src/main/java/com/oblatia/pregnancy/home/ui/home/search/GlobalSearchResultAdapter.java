/*
 * Fills the global search result ListView, where each row is one result section taken from a
 * SearchResultModel: a heading, an optional "more" link, and either a nested ListView of results
 * or a two-column RecyclerView of related searches. getView chooses and recycles the row layout,
 * bindItemContent attaches a freshly built inner adapter on every bind, and bindTitle picks the
 * heading by reading the model's sort list at the same position. ResultListViewAdapter binds each
 * item by its search type, sends clicks and statistics to GlobalSearchController and reports tips
 * exposure. For sections whose first item is a tips item, a SearchResultAdAdapter wraps the list
 * adapter and is filled by one shared ad request whose results are cached in fields.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.SearchResultAdAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.Helper;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.ForumDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ISearchData;
import com.oblatia.pregnancy.data.SEARCH_RESULT;
import com.oblatia.pregnancy.data.SEARCH_TYPE;
import com.oblatia.pregnancy.data.SearchGoodsDetailDO;
import com.oblatia.pregnancy.data.SearchRelatesDO;
import com.oblatia.pregnancy.data.SearchResultModel;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;
import com.oblatia.pregnancy.data.TopicDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.GlobalSearchController;
import com.oblatia.pregnancy.home.event.SearchKeywordClickEvent;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2CommunityStub;
import com.oblatia.pregnancy.home.widget.FullyGridLayoutManager;
import com.oblatia.pregnancy.home.widget.GridItemDecoration;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 全局搜索结果页adapter
 */
public class GlobalSearchResultAdapter extends BaseAdapter {

	protected final static String TAG = "GlobalSearchResultAdapter";
	/**
	 * Receives every navigation, click-statistics and tips-exposure call made by the outer and
	 * inner adapters, and supplies the role mode used to rename tool titles.
	 */
	private GlobalSearchController controller;
	private Context context;
	private SearchResultModel resultModel;
	/**
	 * Holds one inner list per section. bindTitle reads getSortList() at the same index, so the
	 * two lists are indexed together; null means no rows.
	 */
	private List<List<? extends ISearchData>> dataList;
	private String from;
	/**
	 * Stays null until setSearchResult runs. It goes into every click statistic and into the ad
	 * request config.
	 */
	private String keyword;

	/**
	 * A null model is swapped for an empty SearchResultModel so bindTitle can still call
	 * getSortList on it, while dataList stays null and getCount reports 0.
	 */
	public GlobalSearchResultAdapter(Context context,
			SearchResultModel resultModel, GlobalSearchController controller,
			String from) {
		this.context = context;
		this.from = from;
		this.controller = controller;
		if (resultModel != null) {
			this.resultModel = resultModel;
			dataList = resultModel.getDataList();
		} else {
			this.resultModel = new SearchResultModel();
			dataList = null;
		}
	}

	/**
	 * Replaces the model and keyword and re-reads the section lists but does not call
	 * notifyDataSetChanged, so the caller must trigger the redraw.
	 */
	public void setSearchResult(String keyword, SearchResultModel resultModel) {
		this.resultModel = resultModel;
		this.keyword = keyword;
		refreshDataList();
	}

	/**
	 * Shared by setSearchResult and the notifyDataSetChanged override, so the rows always follow
	 * whichever model is current.
	 */
	private void refreshDataList() {
		if (resultModel != null) {
			dataList = resultModel.getDataList();
		} else {
			dataList = null;
		}
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int i) {
		// Assumes dataList is non-null; the list only asks for indices below getCount, which is 0
		// when dataList is null.
		return dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A recycled row is reused through its tag only when its layout matches the section
		// type. Otherwise a fresh row is inflated.
		ViewHolder holder = null;
		List<? extends ISearchData> list = dataList.get(pos);
		// The section type comes from its first item; an empty or null section counts as type 0.
		int searchType = searchTypeOf(list);
		// Example: a related-search section (type 6) arriving with a recycled row whose holder
		// found no RecyclerView gives true != false, so a new row is inflated; a tips section
		// reusing a ListView row gives false != false and the row is reused.
		if (convertView == null
				|| (searchType == 6) != (((ViewHolder) convertView.getTag()).recyclerView != null)) {
			holder = new ViewHolder();
			convertView = createItemView(searchType);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Content is bound before the title because bindTitle may then hide the whole row when the
		// section is empty.
		bindItemContent(holder, list, searchType);
		bindTitle(pos, holder);
		return convertView;
	}

	/**
	 * Type 6 gets the layout that holds the RecyclerView and every other type gets the ListView
	 * layout; ViewHolder.bindViews leaves the missing one null, and getView's reuse check depends
	 * on that.
	 */
	private View createItemView(int viewType) {
		View view = null;
		switch (viewType) {
		case 6: // 相关搜索
			view = ViewFactory
					.from(context)
					.getLayoutInflater()
					.inflate(
							R.layout.item_globalsearch_result_search, null);
			break;
		default:
			view = ViewFactory.from(context).getLayoutInflater()
					.inflate(R.layout.item_globalsearch_result, null);
			break;
		}
		return view;
	}

	/**
	 * Builds a new inner adapter on every bind, so no item state carries over between binds except
	 * what the holder keeps.
	 */
	private void bindItemContent(ViewHolder holder,
			List<? extends ISearchData> dataList, int searchType) {
		if (searchType == 6) {
			GridItemDecoration columnItemDecoration = new GridItemDecoration(
					context, LinearLayoutManager.VERTICAL);
			columnItemDecoration.setVerticalSpacing(5);

			GridItemDecoration rowItemDecoration = new GridItemDecoration(
					context, LinearLayoutManager.HORIZONTAL);
			rowItemDecoration.setHorizontalSpacing(10);

			RelatedSearchAdapter recycleAdapter = new RelatedSearchAdapter(
					context, dataList);
			// Two columns; as a result the spacing decorations below read as vertical 5 between
			// rows and horizontal 10 between columns.
			holder.recyclerView.setLayoutManager(new FullyGridLayoutManager(
					context, 2));
			// Item decorations accumulate on a RecyclerView, so without this flag each rebind of a
			// recycled row would add another pair and widen the gaps.
			if (!holder.decorated) {
				holder.recyclerView.addItemDecoration(columnItemDecoration);
				holder.recyclerView.addItemDecoration(rowItemDecoration);
				holder.decorated = true;
			}
			holder.recyclerView.setAdapter(recycleAdapter);
		} else {
			ResultListViewAdapter listViewAdapter = new ResultListViewAdapter(
					dataList, from);
			BaseAdapter adapter = listViewAdapter;
			// set the ad data when the searched data are tips.
			if (dataList != null && !dataList.isEmpty()
					&& dataList.get(0).getSearchType() == 0) {
				// The field always points at the newest wrapper; the ad callback in requestAds
				// fills only that one.
				adAdapter = new SearchResultAdAdapter(context,
						holder.listView, listViewAdapter);
				adapter = adAdapter;
				// Sends a request only the first time per adapter instance, or again after a
				// failed one.
				requestAds();
				// When an earlier request has already finished, its cached config and models go
				// straight into the new wrapper, because the request will not run again.
				if (adModels != null) {
					adAdapter.setAdConfig(adConfig);
					adAdapter.setInsertData(adModels);
				}
			}
			holder.listView.setAdapter(adapter);
		}
	}

	/**
	 * An empty or null list throws inside the try and yields 0, which sends that section down the
	 * ListView path.
	 */
	private int searchTypeOf(List<? extends ISearchData> dataList) {
		try {
			return dataList.get(0).getSearchType();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Takes the section key from sortList at the same position as dataList, sets the heading text,
	 * and decides whether the "more" link shows and where it leads.
	 */
	private void bindTitle(final int position, ViewHolder holder) {
		final List<String> sortList = resultModel.getSortList();
		if (sortList == null)
			return;

		final List<? extends ISearchData> list = dataList.get(position);
		int count = 0;
		if (list != null) {
			count = list.size();
		}

		// An empty section hides the row. Otherwise the root is made visible again, since a
		// recycled row may have been hidden earlier.
		if (count <= 0) {
			holder.hide();
		} else {
			holder.root.setVisibility(View.VISIBLE);
		}

		String title = null;
		SEARCH_TYPE type = SEARCH_TYPE.TYPE_TOOL;
		// Default rule: "more" appears only above 2 items. Example: a topic section of 3 shows it
		// and one of 2 does not. Tool and related sections then turn it off, and goods turn it on
		// for any non-empty list.
		boolean isShow = count > 2 ? true : false;
		// A key that matches none of these branches leaves the title null and type as TYPE_TOOL,
		// with isShow from the count rule.
		if (SEARCH_TYPE.TYPE_TOOL.getType().equals(sortList.get(position))) {
			type = SEARCH_TYPE.TYPE_TOOL;
			title = context.getString(R.string.my_tool);
			isShow = false;
		} else if (SEARCH_TYPE.TYPE_TOPIC.getType().equals(
				sortList.get(position))) {
			type = SEARCH_TYPE.TYPE_TOPIC;
			title = context.getString(R.string.topics);
		} else if (SEARCH_TYPE.TYPE_TIPS.getType().equals(sortList.get(position))) {
			type = SEARCH_TYPE.TYPE_TIPS;
			title = context.getString(R.string.tipss);
		} else if (SEARCH_TYPE.TYPE_CANDO.getType().equals(sortList.get(position))) {
			type = SEARCH_TYPE.TYPE_CANDO;
			title = context.getString(R.string.can_do);
		} else if (SEARCH_TYPE.TYPE_CANEAT.getType().equals(sortList.get(position))) {
			type = SEARCH_TYPE.TYPE_CANEAT;
			title = context.getString(R.string.can_eat);
		} else if (SEARCH_TYPE.TYPE_FORUM.getType()
				.equals(sortList.get(position))) {
			type = SEARCH_TYPE.TYPE_FORUM;
			title = context.getString(R.string.forums);
		} else if (SEARCH_TYPE.TYPE_RELATES.getType().equals(sortList.get(position))) {
			type = SEARCH_TYPE.TYPE_RELATES;
			title = context.getString(R.string.search_title);
			isShow = false;
		} else if (SEARCH_TYPE.TYPE_GOODS.getType().equals(
				sortList.get(position))) {
			// The goods heading is the first item's own title rather than a string resource.
			type = SEARCH_TYPE.TYPE_GOODS;
			if (list != null && list.size() > 0) {
				title = list.get(0).getSearchTitle();
				isShow = true;
			}
		}
		holder.typeView.setText(title);
		// The formatted label is not put on the screen here; it is only passed as an argument to
		// the click statistic.
		final String moreText = context.getString(R.string.show_more_knowledge,
				title);
		if (isShow) {
			holder.moreLayout.setVisibility(View.VISIBLE);
			final SEARCH_TYPE statType = type;
			holder.moreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Goods open the first item's more_uri; every other section opens the category
					// search for its sort key.
					if (SEARCH_RESULT.TYPE_GOODS.getType().equals(
							sortList.get(position))) {
						SearchGoodsDetailDO data = (SearchGoodsDetailDO) list
								.get(0);
						QuavolixDilutions.getInstance().openUri(data.more_uri);
					} else {
						controller.jumpToCategorySearch(context,
								sortList.get(position));
					}
					// The statistic passes the section size in the position argument and the label
					// in the id argument, under the section type's statistics key.
					if (list != null && list.size() > 0) {
						controller.postSearchResultClick(keyword, list.size(),
								moreText, statType.getStatisticsKey());
					}
				}
			});
		} else {
			holder.moreLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the section row's views. Exactly one of listView and recyclerView is non-null,
	 * depending on which layout was inflated.
	 */
	class ViewHolder {

		private View root;
		private TextView typeView;
		private LinearLayout moreLayout;
		private TextView moreTextView;
		private ListView listView;
		private RecyclerView recyclerView;
		/**
		 * Set once the spacing decorations are on recyclerView, so later binds of the same row
		 * skip adding them.
		 */
		private boolean decorated;

		/**
		 * findViewById returns null for IDs that are absent from the inflated layout, which is how
		 * getView tells the two row layouts apart.
		 */
		private void bindViews(View view) {
			root = view.findViewById(R.id.root);
			typeView = (TextView) view.findViewById(R.id.type);
			moreTextView = (TextView) view.findViewById(R.id.tv_more);
			moreLayout = (LinearLayout) view.findViewById(R.id.more);
			listView = (ListView) view.findViewById(R.id.result_listview);
			if (listView != null) {
				listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
			recyclerView = (RecyclerView) view
					.findViewById(R.id.result_recyclerView);
		}

		public void hide() {
			root.setVisibility(View.GONE);
		}

	}

	/**
	 * 绑定具体数据
	 *
	 */
	private class ResultListViewAdapter extends BaseAdapter {

		/**
		 * One section's items as passed by bindItemContent; a null list reports zero rows.
		 */
		private List<? extends ISearchData> items;
		/**
		 * Skin colours for the can-do labels, loaded once per adapter by loadColors.
		 */
		private int candoColor;
		private int carefulColor;
		private int forbidColor;
		private Drawable candoIcon;
		private Drawable noticeIcon;
		private Drawable forbidIcon;
		/**
		 * The outer adapter's source tag, copied into each tips exposure record.
		 */
		private String from;

		/**
		 * Colours and drawables are loaded here, so each section bind pays for them once, not once
		 * per item.
		 */
		public ResultListViewAdapter(List<? extends ISearchData> data,
				String from) {
			items = data;
			this.from = from;
			loadColors();
			loadIcons();
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Chooses the goods layout for type 7 items and the category layout for the rest, then
		 * fills it by search type and wires the click that opens the item.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {
			final ISearchData data = items.get(position);
			View view = null;
			ListViewHolder holder;
			boolean isReset = false;
			// A recycled view is reused whenever its tag is a ListViewHolder; only null or
			// foreign-tagged views cause a new inflate.
			if (convertView == null) {
				isReset = true;
			} else if (!(convertView.getTag() instanceof ListViewHolder)) {
				isReset = true;
			}
			if (isReset) {
				holder = new ListViewHolder();
				if (data != null && data.getSearchType() == 7) {
					view = ViewFactory
							.from(context)
							.getLayoutInflater()
							.inflate(
									R.layout.item_gloablesearch_recommend_goods_result,
									null);
				} else {
					view = ViewFactory
							.from(context)
							.getLayoutInflater()
							.inflate(
									R.layout.item_gloablesearch_cate_result,
									null);
				}
				holder.bindViews(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ListViewHolder) convertView.getTag();
			}
			// Hides the divider on the last row only; the else branch restores it on recycled
			// rows.
			if (getCount() - 1 == position) {
				holder.shortLine.setVisibility(View.GONE);
			} else {
				holder.shortLine.setVisibility(View.VISIBLE);
			}
			final long itemId;
			int statKey = -1;
			String title = data.getSearchTitle();
			String content = data.getSearchContent();
			// Tool titles (type 5) are renamed by role. Example: a title containing "故事" gets
			// "幼教故事" in its place when getRoleMode3() is 3, and "胎教故事" otherwise; "音乐" is handled
			// the same way.
			if (data.getSearchType() == 5) {
				if (title.contains("故事")) {
					if (controller.getRoleMode3() == 3)
						title = title.replaceAll("故事", "幼教故事");
					else
						title = title.replaceAll("故事", "胎教故事");
				} else if (title.contains("音乐")) {
					if (controller.getRoleMode3() == 3)
						title = title.replaceAll("音乐", "亲子音乐");
					else
						title = title.replaceAll("音乐", "胎教音乐");
				}
			}
			if (null != title) {
				// Server titles mark matches with em tags, which highlightKeywords turns into
				// theme-coloured font tags before Html.fromHtml renders them.
				holder.titleView.setText(Html.fromHtml(highlightKeywords(title)));
			}
			if (holder.contentView != null) {
				if (!StringUtils.isNull(content)) {
					holder.contentView.setVisibility(View.VISIBLE);
					holder.contentView.setText(Html.fromHtml(highlightKeywords(content)));
				} else {
					// Content is hidden when it is empty; a recycled row shows it again above.
					holder.contentView.setVisibility(View.GONE);
				}
			}
			if (data != null) {
				ImageLoadParams params = new ImageLoadParams();

				// Each case sets itemId and statKey, which the click listener below uses, and
				// fills the image and extra views for that type.
				switch (data.getSearchType()) {
				case 0: { // tips
					TipsDetailDO tipsData = (TipsDetailDO) data;
					itemId = tipsData.getId();
					statKey = SEARCH_TYPE.TYPE_TIPS.getStatisticsKey();
					if (!StringUtils.isNull(tipsData.getThumbnails())) {
						holder.icon.setVisibility(View.VISIBLE);
						params.defaultHolder = R.color.black_i;
						params.failHolder = R.color.black_i;
						params.retryHolder = R.color.black_i;
						// 60 dp converted to pixels for the device density, used as both the
						// decode width and height.
						int size = DeviceUtils.dip2px(context, 60);
						params.width = size;
						params.height = size;
						ImageLoader.getInstance().displayImage(context, holder.icon, tipsData.getThumbnails(), params, null);
					} else {
						holder.icon.setVisibility(View.GONE);
					}
					break;
				}
				case 1: { // 可以吃吗
					CanEatListDO canEatData = (CanEatListDO) data;
					itemId = canEatData.getId();
					statKey = SEARCH_TYPE.TYPE_CANEAT.getStatisticsKey();
					if (!StringUtils.isNull(canEatData.getIcon())) {
						holder.icon.setVisibility(View.VISIBLE);
						int size = DeviceUtils.dip2px(context, 60);
						params.width = size;
						params.height = size;
						params.isCircle = true;
						params.defaultHolder = R.color.black_f;
						params.failHolder = R.color.black_f;
						params.retryHolder = R.color.black_f;
						ImageLoader.getInstance().displayImage(context, holder.icon,
								canEatData.getIcon(), params, null);
					} else {
						holder.icon.setVisibility(View.GONE);
					}
					// Can-eat items also get their four audience notices under the title.
					bindCanEatNotice(holder, canEatData);
					break;
				}
				case 2: { // 可以做吗
					CanDoListDO canDoData = (CanDoListDO) data;
					itemId = canDoData.getId();
					statKey = SEARCH_TYPE.TYPE_CANDO.getStatisticsKey();
					if (!StringUtils.isNull(canDoData.getIcon())) {
						holder.icon.setVisibility(View.VISIBLE);
						int size = DeviceUtils.dip2px(context, 60);
						params.width = size;
						params.height = size;
						params.isCircle = true;
						params.defaultHolder = R.color.black_f;
						params.failHolder = R.color.black_f;
						params.retryHolder = R.color.black_f;
						ImageLoader.getInstance().displayImage(context, holder.icon,
								canDoData.getIcon(), params, null);
					} else {
						holder.icon.setVisibility(View.GONE);
					}
					bindCanDoNotice(holder, canDoData);
					break;
				}
				case 3: { // 话题数据
					TopicDO topData = (TopicDO) data;
					itemId = topData.getId();
					statKey = SEARCH_TYPE.TYPE_TOPIC.getStatisticsKey();
					// Topic rows show the forum name, the formatted publish date and the review
					// count in the topic_inform block.
					holder.topicInform.setVisibility(View.VISIBLE);
					holder.forumView.setText(context.getString(R.string.comes_from, topData.forum_name));
					String time = DateUtils.formatDate(topData.published_date, false, 1, 0);
					holder.timeView.setText(time);
					holder.commentCount.setText(String.valueOf(topData.total_review));
					break;
				}
				case 4: { // 社区数据
					final ForumDO forumData = (ForumDO) data;
					itemId = forumData.getId();
					// is_unable_quit forums show the hospital badge; the else branch clears it on
					// recycled rows.
					if (forumData.is_unable_quit) {
						holder.hospitalIcon.setVisibility(View.VISIBLE);
					} else {
						holder.hospitalIcon.setVisibility(View.GONE);
					}
					statKey = SEARCH_TYPE.TYPE_FORUM.getStatisticsKey();
					if (!StringUtils.isNull(forumData.getIcon3())) {
						holder.icon.setVisibility(View.VISIBLE);
						params.isCircle = true;
						params.defaultHolder = R.color.black_f;
						params.failHolder = R.color.black_f;
						params.retryHolder = R.color.black_f;
						ImageLoader.getInstance().displayImage(context, holder.icon,
								forumData.getIcon3(), params, null);
						// The button shows the arrow when already joined and the add selector
						// otherwise; it appears only when the forum has an icon.
						holder.addForumButton.setVisibility(View.VISIBLE);
						if (forumData.is_joined) {
							holder.addForumButton
									.setBackgroundResource(R.drawable.apk_all_rightarrow);
						} else {
							holder.addForumButton
									.setBackgroundResource(R.drawable.btn_detail_add_selector);
						}
						holder.addForumButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// Clicking acts only while not joined, so the request
										// always asks to join (!is_joined is true).
										if (!forumData.is_joined) {
											ProtocolInterpreter
													.getDefault()
													.create(PregnancyHome2CommunityStub.class)
													.operateForum(
															(Activity) context,
															(int) forumData.getId(),
															forumData
																	.getSearchTitle(),
															!forumData.is_joined,
															new Callback() {
																@Override
																public Object call(
																		Object... objects) {
																	// The callback receives the group id and a success
																	// flag; only on success is the local joined flag
																	// flipped, and the row's button refreshes on a later
																	// bind.
																	int groupId = (Integer) objects[0];
																	boolean isSuccess = (Boolean) objects[1];
																	if (isSuccess) {
																		forumData.is_joined = !forumData.is_joined;
																	}
																	return null;
																}

															});
											// The circle-click statistic is sent at once, without
											// waiting for the join result.
											controller.postCircleClickStatistic(
													String.valueOf(forumData
															.getId()), keyword,
													position);
										}
									}
								});
					} else {
						holder.icon.setVisibility(View.GONE);
					}
					break;
				}
				case 5: { // 工具
					ToolForRecommendDO toolData = (ToolForRecommendDO) data;
					itemId = toolData.getId();
					statKey = SEARCH_TYPE.TYPE_TOOL.getStatisticsKey();
					if (!StringUtils.isNull(toolData.getIcon2())) {
						holder.icon.setVisibility(View.VISIBLE);
						// Tool icons are 50 dp; both the image view's layout params and the load
						// size change, so the view's own size follows the icon.
						int size = DeviceUtils.dip2px(context, 50);
						params.width = size;
						params.height = size;
						ViewGroup.LayoutParams layoutParams = holder.icon
								.getLayoutParams();
						layoutParams.width = params.width;
						layoutParams.height = params.height;
						holder.icon.setLayoutParams(layoutParams);
						view.invalidate();
						ImageLoader.getInstance().displayImage(context, holder.icon,
								toolData.getIcon2(), params, null);
					} else {
						holder.icon.setVisibility(View.GONE);
					}
					break;
				}
				case 7: { // 商品
					SearchGoodsDetailDO goodsDetailData =
							(SearchGoodsDetailDO) data;
					itemId = goodsDetailData.getItem_id();
					statKey = SEARCH_TYPE.TYPE_TOOL.getStatisticsKey();
					params.defaultHolder = R.color.black_i;
					params.failHolder = R.color.black_i;
					params.retryHolder = R.color.black_i;
					// Goods pictures load at 100 dp with no empty-URL check, unlike the other
					// types.
					int size = DeviceUtils.dip2px(context, 100);
					params.width = size;
					params.height = size;
					ImageLoader.getInstance().displayImage(context, holder.icon,
							goodsDetailData.getPicture(), params, null);
					// Example: a money symbol "¥" and vip_price 39.9 concatenate to "¥39.9"; the
					// original price is built the same way and then struck through.
					holder.price.setText(StringUtils.concat(new Object[]{
							context.getString(R.string.money_symbol),
							goodsDetailData.getVip_price()}
					));
					holder.postage.setText(goodsDetailData.getPromotion_text());
					holder.buyCount.setText(goodsDetailData.getPurchase_btn());
					holder.originalPrice.setText(StringUtils.concat(new Object[]{
							context.getString(R.string.money_symbol),
							goodsDetailData.getOriginal_price()}
					));
					holder.originalPrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					break;
				}
				default:
					// Unknown types get itemId 0 and keep statKey -1, so their clicks still report
					// a statistic.
					itemId = 0;
					break;
				}
				// Copied into a final local so the anonymous listener can capture it.
				final int finalStatKey = statKey;
				holder.prepareLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "hss-ckxq");
						// Goods open their redirect_url directly; every other type goes through
						// the controller's item navigation.
						if (data.getSearchType() == 7) {
							SearchGoodsDetailDO goodsDetailData =
									(SearchGoodsDetailDO) data;
							QuavolixDilutions.getInstance()
									.openUri(goodsDetailData.redirect_url);
						} else {
							controller.jumpToSearchItem(
									context, data);
						}
						// Logs the click with the row position, the item id as a string and the
						// type's statistics key, then records a tips click exposure.
						controller
								.postSearchResultClick(
										keyword,position, String.valueOf(itemId), finalStatKey);
						reportExposure(data, position, 2);
					}
				});
			}
			// Runs on every bind, but reportExposure counts a tips item's view only once.
			reportExposure(data, position, 1);
			return view;
		}

		// action: 1 曝光, 2 点击
		private void reportExposure(ISearchData data, int floor, int action) {
			// Stays 0 unless a tips item qualifies, and 0 suppresses the report; other types never
			// report.
			long tipsId = 0;
			if (data.getSearchType() == 0) {
				TipsDetailDO tipsDetailData =
						(TipsDetailDO) data;
				// Views (action 1) report only on the first sighting, tracked by the item's
				// exposure flag; clicks (action 2) report every time.
				if (!tipsDetailData.isExposure()
						|| action == 2) {
					tipsDetailData.setExposure(true);
					tipsId = tipsDetailData.getId();
				}
			}
			if (tipsId > 0) {
				HomeTipsStaticDO homeTipsStaticDO = new HomeTipsStaticDO();
				homeTipsStaticDO.action = action;
				homeTipsStaticDO.from = from;
				// floor is the item's position within its section list, not the section's index.
				homeTipsStaticDO.floor = floor;
				homeTipsStaticDO.tips_id = String.valueOf(tipsId);
				controller.exposeTips(
						context, homeTipsStaticDO);
			}
		}

		/**
		 * Example: "<em>milk</em> tea" becomes "<font color='C'>milk</font> tea", where C is the
		 * current theme colour; null passes through unchanged.
		 */
		private String highlightKeywords(String srcStr) {
			if (srcStr != null) {
				srcStr = srcStr.replaceAll("<em>", "<font color='"
						+ Helper.getThemeColor(PregnancyHomeApp.getContext()) + "'>");
				srcStr = srcStr.replaceAll("</em>", "</font>");
			}

			return srcStr;
		}

		/**
		 * Colours come from the skin manager so the labels follow the active skin.
		 */
		private void loadColors() {
			candoColor = SkinManager.getInstance().getColor(R.color.colour_g);
			carefulColor = SkinManager.getInstance().getColor(R.color.colour_d);
			forbidColor = SkinManager.getInstance().getColor(R.color.colour_r);
		}

		private void loadIcons() {
			candoIcon = context.getResources().getDrawable(
					R.drawable.apk_tool_candu);
			noticeIcon = context.getResources().getDrawable(
					R.drawable.apk_tool_notice);
			forbidIcon = context.getResources().getDrawable(
					R.drawable.apk_tool_forbit);
			// setCompoundDrawables draws a drawable at its bounds, so without these calls the
			// icons would have zero size and not appear.
			candoIcon.setBounds(0, 0, candoIcon.getMinimumWidth(),
					candoIcon.getMinimumHeight());
			noticeIcon.setBounds(0, 0, noticeIcon.getMinimumWidth(),
					noticeIcon.getMinimumHeight());
			forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(),
					forbidIcon.getMinimumHeight());
		}

		/**
		 * Makes the label under the title visible, then for 1, 2 and 3 sets the matching title
		 * icon, text and colour; 0 and any other value set nothing more.
		 */
		private void bindCanDoNotice(ListViewHolder holder, CanDoListDO canDoData) {
			holder.titleDesc.setVisibility(View.VISIBLE);
			switch (canDoData.getAct_notice()) {
			case 0: // 无提示
				break;
			case 1: // 【可做】
				holder.titleView.setCompoundDrawables(null, null, candoIcon,
						null);
				holder.titleDesc.setText(context.getString(R.string.candu));
				holder.titleDesc.setTextColor(candoColor);
				break;
			case 2: // 【慎做】
				holder.titleView.setCompoundDrawables(null, null, noticeIcon,
						null);
				holder.titleDesc.setText(context.getString(R.string.careful));
				holder.titleDesc.setTextColor(carefulColor);
				break;
			case 3: // 【禁做】
				holder.titleView.setCompoundDrawables(null, null, forbidIcon,
						null);
				holder.titleDesc.setText(context.getString(R.string.forbit));
				holder.titleDesc.setTextColor(forbidColor);
				break;
			}
		}

		/**
		 * Each of the four audience notices (pregnant, postpartum, baby, lactation) is hidden for
		 * 0 and shown with the can, careful or forbid icon for 1 to 3; other values leave that
		 * view as it was.
		 */
		private void bindCanEatNotice(ListViewHolder holder, CanEatListDO canEatData) {
			holder.canEatNotice.setVisibility(View.VISIBLE);
			switch (canEatData.getPregnant_notice()) {
			case 0: // 无提示
				holder.pregnantNotice.setVisibility(View.GONE);
				break;
			case 1: // 可吃
				holder.pregnantNotice.setVisibility(View.VISIBLE);
				holder.pregnantNotice.setCompoundDrawables(
						candoIcon, null, null, null);
				break;
			case 2: // 慎吃
				holder.pregnantNotice.setVisibility(View.VISIBLE);
				holder.pregnantNotice.setCompoundDrawables(noticeIcon, null,
						null, null);
				break;
			case 3: // 禁吃
				holder.pregnantNotice.setVisibility(View.VISIBLE);
				holder.pregnantNotice.setCompoundDrawables(forbidIcon, null,
						null, null);
				break;
			}
			switch (canEatData.getPuerpera_notice()) {
			case 0: // 无提示
				holder.puerperaNotice.setVisibility(View.GONE);
				break;
			case 1: // 可吃
				holder.puerperaNotice.setVisibility(View.VISIBLE);
				holder.puerperaNotice.setCompoundDrawables(candoIcon, null,
						null, null);
				break;
			case 2: // 慎吃
				holder.puerperaNotice.setVisibility(View.VISIBLE);
				holder.puerperaNotice.setCompoundDrawables(noticeIcon, null,
						null, null);
				break;
			case 3: // 禁吃
				holder.puerperaNotice.setVisibility(View.VISIBLE);
				holder.puerperaNotice.setCompoundDrawables(forbidIcon, null,
						null, null);
				break;
			}
			// The baby label is reset first so a month text left on a recycled row does not
			// remain.
			holder.babyNotice.setText(context.getString(R.string.baobao));
			switch (canEatData.getBaby_notice()) {
			case 0: // 无提示
				holder.babyNotice.setVisibility(View.GONE);
				break;
			case 1: // 可吃
				holder.babyNotice.setVisibility(View.VISIBLE);
				holder.babyNotice.setCompoundDrawables(candoIcon, null, null,
						null);
				// A non-zero month replaces the label. Example: 6 gives "6个月宝宝".
				int month = canEatData.getBaby_notice_month();
				if (month != 0) {
					holder.babyNotice.setText(month + "个月宝宝");
				}
				break;
			case 2: // 慎吃
				holder.babyNotice.setVisibility(View.VISIBLE);
				holder.babyNotice.setCompoundDrawables(noticeIcon, null, null,
						null);
				break;
			case 3: // 禁吃
				holder.babyNotice.setVisibility(View.VISIBLE);
				holder.babyNotice.setCompoundDrawables(forbidIcon, null, null,
						null);
				break;
			}
			switch (canEatData.getLactation_notice()) {
			case 0: // 无提示
				holder.lactationNotice.setVisibility(View.GONE);
				break;
			case 1: // 可吃
				holder.lactationNotice.setVisibility(View.VISIBLE);
				holder.lactationNotice.setCompoundDrawables(candoIcon, null,
						null, null);
				break;
			case 2: // 慎吃
				holder.lactationNotice.setVisibility(View.VISIBLE);
				holder.lactationNotice.setCompoundDrawables(noticeIcon, null,
						null, null);
				break;
			case 3: // 禁吃
				holder.lactationNotice.setVisibility(View.VISIBLE);
				holder.lactationNotice.setCompoundDrawables(forbidIcon, null,
						null, null);
				break;
			}
		}

		/**
		 * Covers both item layouts; fields whose IDs a layout lacks stay null, so each type's
		 * binding touches only the views it expects, and contentView is the one checked for null.
		 */
		class ListViewHolder {
			private View shortLine;
			private LoaderImageView icon;
			private TextView titleView;
			private TextView titleDesc;
			private TextView contentView;
			private LinearLayout topicInform;
			private LinearLayout canEatNotice;
			private TextView forumView;
			private TextView timeView;
			private TextView commentCount;
			private TextView pregnantNotice;
			private TextView puerperaNotice;
			private TextView babyNotice;
			private TextView lactationNotice;
			private TextView hospitalIcon;
			private ImageView addForumButton;
			private LinearLayout prepareLayout;
			private TextView price;
			private TextView postage;
			private TextView buyCount;
			private TextView originalPrice;

			public void bindViews(View v) {
				prepareLayout = (LinearLayout) v
						.findViewById(R.id.ll_prepare);
				shortLine = v.findViewById(R.id.vShortLine);
				icon = (LoaderImageView) v.findViewById(R.id.ivicon);
				titleView = (TextView) v.findViewById(R.id.tvtitle);
				titleDesc = (TextView) v.findViewById(R.id.titleDes);
				hospitalIcon = (TextView) v
						.findViewById(R.id.tv_my_hospital_icon);
				contentView = (TextView) v.findViewById(R.id.tvcontent);
				forumView = (TextView) v.findViewById(R.id.forum);
				timeView = (TextView) v.findViewById(R.id.time);
				commentCount = (TextView) v
						.findViewById(R.id.tvTopicCommentCount);
				topicInform = (LinearLayout) v.findViewById(R.id.topic_inform);
				canEatNotice = (LinearLayout) v.findViewById(R.id.caneat_notice);
				pregnantNotice = (TextView) v.findViewById(R.id.yunfu);
				puerperaNotice = (TextView) v.findViewById(R.id.zuoyuezi);
				babyNotice = (TextView) v.findViewById(R.id.baobao);
				lactationNotice = (TextView) v.findViewById(R.id.fulu);
				addForumButton = (ImageView) v.findViewById(R.id.btn_add_forum);
				price = (TextView) v.findViewById(R.id.tvPrice);
				postage = (TextView) v.findViewById(R.id.tvPostage);
				buyCount = (TextView) v.findViewById(R.id.tvBuyCount);
				originalPrice = (TextView) v
						.findViewById(R.id.tvOriginalPrice);
			}
		}

	}

	//////////////////////////////// Relates Search

	public class RelatedSearchAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Context context;
		/**
		 * Must be non-null, since getItemCount and onBindViewHolder use it directly.
		 */
		private List<? extends ISearchData> relates;

		public RelatedSearchAdapter(Context context,
				List<? extends ISearchData> relates) {
			this.context = context;
			this.relates = relates;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// Inflating with the parent but without attaching keeps the XML layout params, which
			// RecyclerView needs to attach the view itself.
			View view = ViewFactory
					.from(context)
					.getLayoutInflater()
					.inflate(
							R.layout.item_globalsearch_faq, parent,
							false);
			RecyclerViewHolder holder = new RecyclerViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				final int postion) {
			// Null entries leave the holder as it was; every other entry is cast to
			// SearchRelatesDO.
			final ISearchData data = relates.get(postion);
			if (data == null)
				return;
			final SearchRelatesDO relatesData = (SearchRelatesDO) data;
			RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
			recyclerViewHolder.titleView.setText(data.getSearchTitle());
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Clicking a related keyword posts a SearchKeywordClickEvent carrying 3, the
					// keyword and the position, so a subscriber can run that search, and then logs
					// a related-search click.
					EventBus.getDefault().post(
							new SearchKeywordClickEvent(
									3,
									relatesData.keyword, postion));
					controller.postSearchResultClick(keyword,
							postion, "",
							SEARCH_TYPE.TYPE_RELATES.getStatisticsKey());
				}
			});
		}

		@Override
		public int getItemCount() {
			return relates.size();
		}

		class RecyclerViewHolder extends RecyclerView.ViewHolder {

			private TextView titleView;

			public RecyclerViewHolder(View v) {
				super(v);
				titleView = (TextView) v.findViewById(R.id.tv_title);
			}

		}

	}

	/**
	 * Matches by id over the model's forum list; if several match, the last one wins. The whole
	 * list is redrawn only when a match was found.
	 */
	public void setForumJoined(int forumId, boolean isJoined) {
		ForumDO data = null;
		for (ForumDO forumData : resultModel.forum) {
			if (forumData.id == forumId) {
				data = forumData;
			}
		}
		if (data != null) {
			data.is_joined = isJoined;
			notifyDataSetChanged();
		}
	}

	/**
	 * Re-reads dataList from the model before the base class tells the ListView to redraw, so
	 * model changes made in place are picked up.
	 */
	@Override
	public void notifyDataSetChanged() {
		refreshDataList();
		super.notifyDataSetChanged();
	}


	//////////////////////////////// AD

	private SearchResultAdAdapter adAdapter;
	/**
	 * True while a request is pending or has succeeded, so later tips binds do not request again;
	 * onFail clears it to allow a retry.
	 */
	private boolean adRequested;
	/**
	 * Cached on success so that wrappers created after the response can be filled directly in
	 * bindItemContent.
	 */
	private CRRequestConfig adConfig;
	private List<CRModel> adModels;

	/**
	 * Registers the page for refresh under this adapter's hash code, builds a request for the tips
	 * ad slot with the user mode and current keyword, and on success hands the models to the
	 * newest wrapper.
	 */
	private void requestAds() {
		if (adRequested)
			return;
		adRequested = true;

		// The same hash code keys both the page refresh and the local stock, tying the ads to this
		// adapter instance.
		int hashCode = hashCode();
		CRController.getInstance().addPageRefresh(CR_ID.SEARCH_RESULT.value(),
				hashCode);

		try {
			final CRRequestConfig config = new CRRequestConfig(
					CRBaseReqInfo
							.newBuilder()
							.withCr_id(CR_ID.SEARCH_RESULT)
							.withAd_pos(CR_ID.SEARCH_RESULT_TIP_ITEM)
							.withMode(
                                    (BeanManager.getInstance().getUserIdentify(
                                            context.getApplicationContext())))
							.withLocalKucunKey(hashCode)
							.withOnCRClickListener(new OnCRClickListener() {

								@Override
								public void onClick(CRModel model) {
									// Marks the model as clicked and posts a click statistic; the
									// jump is handled by the tool stub unless ViewUtil intercepts
									// it.
									model.isClicked = true;
									CRController.getInstance().postStatics(
											model, ACTION.CLICK);
									if (!ViewUtil.interceptJump(
											context, model)) {
										ProtocolInterpreter
												.getDefault()
												.create(PregnancyTool2PregnancyStub.class)
												.handleADJump(
														context.getApplicationContext(),
														model,
														"pregnancy-home-ad");
									}
								}
							}).build());
			// The keyword is the one in force at request time; later searches on the same adapter
			// do not send it again.
			config.setSearchKeyword(keyword);
			CRController.getInstance().requestQuavolixAD(config,
					new OnCrListener() {
						@Override
						public void onComplete(
								HashMap<Integer, List<CRModel>> models) {
							// Only the list for the tips-item slot is used; a missing entry yields
							// null, which is cached and passed on as is.
							List<CRModel> list = models.get(CR_ID.SEARCH_RESULT_TIP_ITEM.value());
							adConfig = config;
							adModels = list;
							// Fills the wrapper referenced at callback time, which may differ from
							// the one that started the request.
							adAdapter.setAdConfig(config);
							adAdapter.setInsertData(list);
						}

						@Override
						public void onFail(String error) {
							// Clearing the flag lets the next tips section bind send a new
							// request.
							adRequested = false;
						}
					});
		} catch (Exception e) {
		}
	}

}
