/*
 * Binds a list of catalog product records into product cards, one card per list position, each
 * laid out at a width computed once from the screen width in the constructor. getView reuses a
 * cached ViewHolder, reapplies skin defaults and sets left and right margins by column. It binds
 * the image for every record, and the text, tags, countdown and click handler only for records
 * with a positive id. Because views are recycled, each bind step first resets the visibility and
 * colors it may change. A click records analytics and opens either a web page or an item detail
 * screen, using the source and tab values set through setSourceAndTab.
 */
package com.quavolix.eco.today_sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.model.EcoCatelogChildItemDO;
import com.quavolix.eco.util.SpannableUtil;
import com.quavolix.eco.view.SpecialConcertCountDownTimerView;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.webview.AliTaeUtil;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 商品列表适配器，每行两列
 *
 */
public class EcoCatelogListAdapter extends BaseAdapter {
	/**
	 * Used for resources, analytics events and opening item detail; its application context serves
	 * the inflater, the screen metrics and the web view launch.
	 */
	Activity activity;
	/**
	 * Backing list read directly by getCount, getItem and getView; it is replaced only by the
	 * constructor or setItems.
	 */
	private List<EcoCatelogChildItemDO> items;
	private LayoutInflater inflater;
	/**
	 * Appended to redirect URLs as the source parameter and passed to item detail screens; tab is
	 * appended only for redirect type 3.
	 */
	private String source = "";
	private String tab = "";
	/**
	 * These pixel values are fixed at construction, so a later change of screen width does not
	 * recompute itemWidth.
	 */
	private int screenWidth;
	private int spacing;
	private int gap;
	private int itemWidth;

	public EcoCatelogListAdapter(List<EcoCatelogChildItemDO> items,Activity activity) {
		this.activity = activity;
		this.items = items;
		this.inflater = (LayoutInflater) activity.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
		spacing = DeviceUtils
				.dip2px(activity.getApplicationContext(), 10);
		gap = DeviceUtils.dip2px(activity.getApplicationContext(),
				10);
		// Card width is the screen minus 10dp on each outer edge and a 10dp gap between columns,
		// halved; for a 1080px screen where 10dp is 30px this is (1080 - 60 - 30) / 2 = 495px.
		itemWidth = (screenWidth - 2 * spacing - gap) / 2;
	}

	/**
	 * The values are read when a card is clicked, so a later call also affects rows that are
	 * already bound.
	 */
	public void setSourceAndTab(String source, String tab) {
		this.source = source;
		this.tab = tab;
	}

	/**
	 * Keeps the given list itself and asks the list view to redraw every row.
	 */
	public void setItems(List<EcoCatelogChildItemDO> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when setItems changes the
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each position is one card; the margins below assume even positions sit in the left
		// column and odd positions in the right.
		final EcoCatelogChildItemDO eccido = items.get(position);
		ViewHolder holder;
		// A recycled view without a holder tag is inflated afresh rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.category_list_item, null);
			holder.findViews(activity.getApplicationContext(), convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resets backgrounds and text colors to their defaults on every bind so a previous item's
		// colors do not leak; bindTags and bindCountdown then override some of them.
		holder.applySkin(activity);

		LinearLayout.LayoutParams baseLayoutParams = (LinearLayout.LayoutParams) holder.baseLayout
				.getLayoutParams();
		// Position 0 gives (0+1)%2 = 1, so 10dp left and 5dp right; position 1 gives 5dp left and
		// 10dp right, so the two inner 5dp margins form the 10dp gap used in itemWidth.
		if ((position + 1) % 2 == 0 ) {
			baseLayoutParams.rightMargin = DeviceUtils.dip2px(
					activity.getApplicationContext(), 10);
			baseLayoutParams.leftMargin = DeviceUtils.dip2px(
					activity.getApplicationContext(), 5);
		} else {
			baseLayoutParams.leftMargin = DeviceUtils.dip2px(
					activity.getApplicationContext(), 10);
			baseLayoutParams.rightMargin = DeviceUtils.dip2px(
					activity.getApplicationContext(), 5);
		}
		baseLayoutParams.bottomMargin = DeviceUtils.dip2px(
				activity.getApplicationContext(), 10);
		holder.baseLayout.requestLayout();

		// Any exception during binding is printed and the partly bound view is still returned, so
		// a bad record leaves an incomplete card rather than stopping the list.
		try {
			// 先绑定图片
			bindImage(holder, eccido, position);
			// Records with id 0 or below still get an image but an invisible container, which
			// keeps the cell's size while hiding the text.
			if (eccido.id > 0) {
				holder.container.setVisibility(View.VISIBLE);
				// 填充数据
				bindItemText(holder, eccido, position);
				// 跳转
				bindClickListener(holder, eccido, position);
			} else {
				holder.container.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private void bindClickListener(ViewHolder holder,
			final EcoCatelogChildItemDO eccido, final int position) {
		// The listener captures this record and position, so it is replaced on every bind of a
		// reused view.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 友盟统计点击
				MobclickAgent.onEvent(activity,
						"ppzc-spxq");
				// Items with sttag_type 6 record only the Umeng event; no statistics are sent and
				// no page opens.
				if (eccido.getSttag_type() != 6) {
					AppStatisticsController.getInstance().sendStatistics(
							StatisticsParam.newBuilder().setClickId("" + eccido.getId())
									.setPosition(position).setPageCode("001000").withType("10008")
									.withAttributes("10008" + ";" + eccido.getItem_id())
									.build());
					openRedirect(eccido.getRedirect_type(),
							eccido.getRedirect_url(), eccido.getItem_id(),
							eccido.getShop_type());
				}
			}
		});
	}

	/**
	 * 跳转淘宝或天猫商品
	 * 
	 * @param redirectType
	 *            （1、3 H5页面/2、4 淘宝详情页）
	 */
	final void openRedirect(int redirectType, String redirectUrl,
			String itemId, int shopType) {
		// Types 1 and 3 open a web page, 2 and 4 open item detail through AliTaeUtil; any other
		// type does nothing.
		if (redirectType == 1) {
			String url = redirectUrl;
			// A URL already containing the text source anywhere, even inside another parameter,
			// gets no source added; otherwise it is joined with ? or & depending on whether a
			// query already exists.
			if (!url.contains("source")) {
				if (url.contains("?")) {
					url += "&source=" + source;
				} else {
					url += "?source=" + source;
				}
			}
			// Type 1 always adds tab=item; for example "/p" with source "home" becomes
			// "/p?source=home&tab=item".
			url += url.contains("?") ? "&tab=item" : "?tab=item";
			String title = "淘宝商品";
			// Shop type 1 gets the first title; any other value gets the second.
			if (shopType == 1) {
				title = "淘宝商品";
			} else {
				title = "天猫商品";
			}
			WebViewActivity.enterActivity(activity.getApplicationContext(),
					url, title, false, true, true, true);
		} else if (redirectType == 2) {
			// Types 2 and 4 differ only in the fourth argument passed to showItemDetail, 1 versus
			// 2.
			String title = AliTaeUtil.getCustomAliTaeActivityTitle(shopType);
			AliTaeUtil.showItemDetail(activity, itemId, shopType, 1,
					title, source,true);
		} else if (redirectType == 3) {
			// 跳转h5 页面
			String url = redirectUrl;
			if (!url.contains("source")) {
				if (url.contains("?")) {
					url += "&source=" + source;
				} else {
					url += "?source=" + source;
				}
			}
			// Unlike type 1, type 3 appends the adapter's tab field instead of the fixed value
			// item.
			url += (url.contains("?") ? "&tab=" : "?tab=") + tab;
			String title = "淘宝商品";
			if (shopType == 1) {
				title = "淘宝商品";
			} else {
				title = "天猫商品";
			}
			WebViewActivity.enterActivity(activity.getApplicationContext(),
					url, title, false, true, true, true);
		}
		else if (redirectType == 4) {
			String title = AliTaeUtil.getCustomAliTaeActivityTitle(shopType);
			AliTaeUtil.showItemDetail(activity, itemId, shopType, 2,
					title, source,true);
		}

	}

	/**
	 * Shop types 2 and 1 prefix the name with an image tag at large and small sizes; other types
	 * show plain text.
	 */
	private void bindItemText(ViewHolder holder,
			final EcoCatelogChildItemDO eccido, int position) {
		if (eccido.getShop_type() == 2) {
			SpannableUtil.setImageTag(activity, holder.title, eccido.getName(),
					R.drawable.tmail_icon, SpannableUtil.SIZE_LARGE);
		} else if (eccido.getShop_type() == 1) {
			SpannableUtil.setImageTag(activity, holder.title, eccido.getName(),
					R.drawable.taobao_icon, SpannableUtil.SIZE_SMALL);
		} else {
			holder.title.setText(eccido.getName());
		}
		// Prices pass through formatDecimal and then subZeroAndDot before the currency sign is
		// prefixed.
		holder.originalPrice.setText("¥"
				+ EcoUtil.subZeroAndDot(StringUtil.formatDecimal(eccido
						.getOriginal_price() + "")));
		// setFlags replaces all paint flags with strike-through alone, which is why antialiasing
		// is set again on the next line.
		holder.originalPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		holder.originalPrice.getPaint().setAntiAlias(true);
		holder.price.setText("¥"
				+ EcoUtil.subZeroAndDot(StringUtil.formatDecimal(eccido.getVip_price()
						+ "")));

		// 设置tag图片相关
		bindTags(holder, eccido);
		// 绑定倒计时
		bindCountdown(holder, eccido);
	}

	/**
	 * Must run after bindTags, because an ended countdown overwrites the top-left tag text and
	 * background that bindTags set.
	 */
	private void bindCountdown(ViewHolder holder,
			final EcoCatelogChildItemDO eccido) {
		// Timer type 0 hides the timer; otherwise a down_count of zero or less marks the item
		// ended and shows the end tag instead of the timer.
		if (eccido.getTimer_type() == 0) {
			holder.timeLayout.setVisibility(View.GONE);
		} else if (eccido.getDown_count() <= 0) {
			holder.tagLeftTop.setVisibility(View.VISIBLE);
			holder.tagLeftTop.setText("结束");
			SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(),
					(View) holder.tagLeftTop, R.drawable.apk_bg_b2c_blacktab);
			holder.timeLayout.setVisibility(View.GONE);
		} else {
			// A positive down_count starts the timer; timer type 1 labels it as time until start,
			// any other type as time remaining.
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.countdownTimer.setTime(eccido.getDown_count());
			if (eccido.getTimer_type() == 1) {
				holder.timeTag.setText("距开始");
			} else {
				holder.timeTag.setText("剩余");
			}
		}
	}

	/**
	 * 设置标签
	 */
	public void bindTags(ViewHolder holder, EcoCatelogChildItemDO product) {
		// Resets the shade here and the original price below to their defaults, since a recycled
		// view may hold another item's state.
		holder.shade.setVisibility(View.GONE);
		if (StringUtil.isNull(product.getSttag_text())) {
			holder.tagLeftTop.setVisibility(View.GONE);
		} else {
			holder.tagLeftTop.setVisibility(View.VISIBLE);
			holder.tagLeftTop.setText(product.getSttag_text());
		}

		// 促销信息，右下角
		holder.originalPrice.setVisibility(View.VISIBLE);
		// A null list, an empty list and an empty first entry all clear and hide the bottom-right
		// tag; INVISIBLE keeps its space in the layout.
		if (product.getPromotion_text_arr() == null) {
			holder.tagRightBottom.setText("");
			holder.tagRightBottom.setVisibility(View.INVISIBLE);
		} else if (product.getPromotion_text_arr().size() < 1) {
			// promotionText为空的情况
			holder.tagRightBottom.setText("");
			holder.tagRightBottom.setVisibility(View.INVISIBLE);
		} else if (StringUtil.isNull(product.getPromotion_text_arr().get(0))) {
			// promotionText为空的情况
			holder.tagRightBottom.setText("");
			holder.tagRightBottom.setVisibility(View.INVISIBLE);
		} else {
			holder.tagRightBottom.setVisibility(View.VISIBLE);
			holder.tagRightBottom.setText(product.getPromotion_text_arr().get(0)
					.toString());
			// 长度大于等于5个字符
			if (product.getPromotion_text_arr().get(0).trim().length() >= 5) {
				// A first promotion text of five or more characters after trimming hides the
				// original price, so a six-character text hides it while a four-character one
				// keeps it.
				holder.originalPrice.setVisibility(View.GONE);
			} else {
				holder.originalPrice.setVisibility(View.VISIBLE);
			}
		}

		// The off-line tag shows the same sttag_text as the top-left tag.
		holder.offLineTag.setText(product.getSttag_text());
		// 售价默认为红色
		holder.price.setTextColor(activity.getResources().getColor(
				R.color.xiyou_red));
		// sttag_type decides the overlays: 1, 2 and 5 show both tags without shade; 3 shows shade
		// and the bottom tag; 4 shows only shade; 6 shows only shade and turns the price black;
		// other values keep the visibility set above. Cases 1 to 5 give the top-left tag the red
		// price background.
		switch (product.getSttag_type()) {
		case 1:
			holder.shade.setVisibility(View.GONE);
			holder.tagLeftTop.setVisibility(View.VISIBLE);
			holder.tagRightBottom.setVisibility(View.VISIBLE);
			SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(),
					(View) holder.tagLeftTop, R.drawable.apk_bg_b2c_redprice);
			break;
		case 2:
			holder.tagLeftTop.setVisibility(View.VISIBLE);
			holder.tagRightBottom.setVisibility(View.VISIBLE);
			holder.shade.setVisibility(View.GONE);
			SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(),
					(View) holder.tagLeftTop, R.drawable.apk_bg_b2c_redprice);
			break;
		case 3:
			holder.shade.setVisibility(View.VISIBLE);
			holder.tagLeftTop.setVisibility(View.GONE);
			holder.tagRightBottom.setVisibility(View.VISIBLE);
			SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(),
					(View) holder.tagLeftTop, R.drawable.apk_bg_b2c_redprice);
			break;
		case 4:
			holder.tagLeftTop.setVisibility(View.GONE);
			holder.shade.setVisibility(View.VISIBLE);
			holder.tagRightBottom.setVisibility(View.INVISIBLE);
			SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(),
					(View) holder.tagLeftTop, R.drawable.apk_bg_b2c_redprice);
			break;
		case 5:
			holder.tagLeftTop.setVisibility(View.VISIBLE);
			holder.tagRightBottom.setVisibility(View.VISIBLE);
			holder.shade.setVisibility(View.GONE);
			SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(),
					(View) holder.tagLeftTop, R.drawable.apk_bg_b2c_redprice);
			break;
		// Type 6 is also the type for which bindClickListener skips navigation.
		case 6:
			holder.shade.setVisibility(View.VISIBLE);
			holder.tagLeftTop.setVisibility(View.GONE);
			holder.tagRightBottom.setVisibility(View.INVISIBLE);
			SkinEngine.getInstance().setViewTextColor(activity.getApplicationContext(), holder.price,
					R.color.xiyou_black);
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定图片
	 */
	public void bindImage(ViewHolder holder, EcoCatelogChildItemDO product, int position) {
		// The image is forced square, itemWidth on each side.
		RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) holder.image
				.getLayoutParams();
		imageLayoutParams.width = itemWidth;
		imageLayoutParams.height = itemWidth;
		holder.image.requestLayout();
		// The shade receives the same LayoutParams object as the image, so both share one size and
		// a change to it applies to both.
		holder.shade.setLayoutParams(imageLayoutParams);
		holder.timeLayout.getLayoutParams().width = itemWidth;
		String url = product.getPicture();
		// Requests a thumbnail at the displayed size; one color resource serves as every
		// placeholder.
		url = BitmapUtil.getThumbUrl(activity.getApplicationContext(), url,
				itemWidth, imageLayoutParams.height);
		ImageLoader.getInstance()
				.displayImage(activity.getApplicationContext(),
						holder.image, url, R.color.black_i,
						R.color.black_i, R.color.black_i, R.color.black_i,
						false, itemWidth, imageLayoutParams.height, null);
	}

	/**
	 * Caches a card's child views once per inflated row, stored as the row view's tag, so later
	 * binds skip the id lookups.
	 */
	private static class ViewHolder {
		private RelativeLayout baseLayout;
		private LinearLayout container;
		private LoaderImageView image;
		private RelativeLayout shade;
		private TextView tagLeftTop;
		private TextView originalPrice;
		private TextView title;
		private TextView tagRightBottom;
		private TextView price;
		private TextView offLineTag;
		private LinearLayout timeLayout;
		private TextView timeTag;
		private SpecialConcertCountDownTimerView countdownTimer;
		private View divider;

		/**
		 * Each view is looked up by id in category_list_item; an id not found leaves its field
		 * null.
		 */
		public void findViews(Context context, View convertView) {
			baseLayout = (RelativeLayout) convertView
					.findViewById(R.id.ll_adapter_base_rly1);
			container = (LinearLayout) convertView
					.findViewById(R.id.llContainer);
			image = (LoaderImageView) convertView
					.findViewById(R.id.iv_image_pic);
			shade = (RelativeLayout) convertView.findViewById(R.id.rl_shade);
			tagLeftTop = (TextView) convertView.findViewById(R.id.tvTagsLeftTop);
			divider = convertView.findViewById(R.id.divider);
			title = (TextView) convertView.findViewById(R.id.title);
			price = (TextView) convertView.findViewById(R.id.price);
			originalPrice = (TextView) convertView
					.findViewById(R.id.original_price);
			tagRightBottom = (TextView) convertView
					.findViewById(R.id.tvTagsRightBottom);
			offLineTag = (TextView) convertView.findViewById(R.id.tv_off_line);
			timeLayout = (LinearLayout) convertView.findViewById(R.id.rl_time);
			timeTag = (TextView) convertView.findViewById(R.id.tvTimeTags);
			countdownTimer = (SpecialConcertCountDownTimerView) convertView
					.findViewById(R.id.countdown_timer);

		}

		/**
		 * 设置换肤
		 */
		private void applySkin(Context context) {
			// One failing skin call skips all the calls after it, leaving those views with their
			// previous colors.
			try {
				SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), baseLayout,
						R.drawable.apk_all_white_selector);
				SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), shade,
						R.color.count_down_timer_layout_background);
				SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), offLineTag,
						R.color.xiyou_white);
				SkinEngine.getInstance().setViewBackground(context.getApplicationContext(),
						(View) tagLeftTop, R.drawable.apk_bg_b2c_blacktab);
				SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), tagLeftTop,
						R.color.xiyou_white);
				SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), timeLayout,
						R.color.count_down_timer_layout_background);
				SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), timeTag,
						R.color.xiyou_white);
				SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), title,
						R.color.xiyou_black);
				SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(),
						originalPrice, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), divider,
						R.drawable.apk_all_lineone);
				SkinEngine.getInstance().setViewBackground(context.getApplicationContext(),
						(View) tagRightBottom, R.drawable.red_round_stroke);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
