/*
 * Binds a list of BrandItemModel rows into one layout that holds two display styles. In area_style
 * 1 a row shows one wide picture with tags, popularity and a custom tag; in area_style 2 it shows
 * one large square and two small squares with prices. Image sizes are computed once in the
 * constructor from the screen width, but style 1 overwrites itemWidth and itemHeight for each row
 * it binds. Each getView call reports an exposure, reapplies the skin, switches styles through a
 * reused ViewHolder, loads images at their shown size and attaches click handlers that record a
 * statistic and open a session page.
 */
package com.oblatia.ecomain.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.adapter.EcoBaseAdapter;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.proxy.model.SessionProxyDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecomain.R;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商品列表页的适配器
 */
public class HuodongListAdapter extends EcoBaseAdapter {

	private static final String TAG = "BrandItemListAdapter";
	private Context context;
	private List<BrandItemModel> items = new ArrayList<BrandItemModel>();


	/**
	 * Set only by the three-argument constructor.
	 */
	private long sessionId;
	
	/**
	 * Size for the style-1 picture. getView overwrites it on each style-1 bind, so it holds the
	 * last bound row's size rather than a constant.
	 */
	private int itemWidth;
	private int itemHeight;
	private int margin;
	private int screenWidth;
	private int spacing;
	private int wideWidth;//左侧大图边长
	private int narrowWidth;//右侧小图边长

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Defaults to an empty string until setSource is called.
	 */
	private String source = "";

	public HuodongListAdapter(List<BrandItemModel> items, Context context) {
		super();
		this.items = items;
		this.context = context;
		// All sizes are derived in pixels from the application context. For example, on a 1080 px
		// wide screen at density 3, margin is 30 and spacing is 18.
		margin = DeviceUtils.dip2px(context.getApplicationContext(), 10);
		screenWidth = DeviceUtils.getScreenWidth(context.getApplicationContext());
		itemWidth = screenWidth - margin * 2;
		itemHeight = DeviceUtils.dip2px(this.context.getApplicationContext(), 110);
		spacing = DeviceUtils.dip2px(this.context.getApplicationContext(), 6);
		// Integer math: (1080 - 60 - 18) * 2 / 3 = 668 for the large left square, and the two
		// small right squares get 668 / 2 = 334 each. Stacked, the two small squares match the
		// large one's height.
		wideWidth = (screenWidth - margin * 2 - spacing) * 2 / 3;
		narrowWidth = wideWidth / 2;
	}

	public HuodongListAdapter(List<BrandItemModel> items, Context context, long sessionId) {
		this(items, context);
		this.sessionId = sessionId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.info(TAG, "getView position:" + position);
		final BrandItemModel model = items.get(position);
		// An exposure is reported every time a row is bound, including when the list scrolls back
		// to it.
		recordExposure(position);
		
		// Stays null for the last row. It is only passed on to loadResizedImage.
		BrandItemModel nextModel = null;
		if (position + 1 < getCount()) {
			nextModel = items.get(position + 1);
		}

		ViewHolder holder;

		// Inflates the layout once per recycled view and caches its child views in a ViewHolder
		// stored as the tag, so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.today_sale_area_style_1, null);
			holder = new ViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The skin is reapplied on every bind because a recycled view may carry colors from an
		// earlier skin.
		applySkin(holder);

		LogUtils.info(TAG, "area_style:" + model.area_style);


		// Only styles 1 and 2 are handled. For any other value, the reused view keeps whatever the
		// previous row put in it.
		if (model.area_style == 1) { // 1 图
			holder.showStyleOne();

			if (model.isShowShangxin) {
				holder.shangxinText.setText(model.shangxinName);
				holder.shangxinLayout.setVisibility(View.VISIBLE);
			} else {
				holder.shangxinLayout.setVisibility(View.GONE);
			}
			holder.descText.setText(model.remain_time);

			holder.titleText.setText(model.name);
			holder.discountText.setText(model.description);

			// At most two tags are shown, and any tags after the second are ignored.
			if (model.tag.size() == 0) {
				holder.leftTag1Text.setVisibility(View.GONE);
				holder.leftTag2Text.setVisibility(View.GONE);
			} else if (model.tag.size() == 1) {
				holder.leftTag1Text.setText(model.tag.get(0));
				holder.leftTag1Text.setVisibility(View.VISIBLE);
				holder.leftTag2Text.setVisibility(View.GONE);
			} else {
				holder.leftTag1Text.setText(model.tag.get(0));
				holder.leftTag2Text.setText(model.tag.get(1));
				holder.leftTag1Text.setVisibility(View.VISIBLE);
				holder.leftTag2Text.setVisibility(View.VISIBLE);
			}

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.picImage.getLayoutParams();
			// When the picture URL yields a two-element width and height, the picture fills the
			// row width and keeps its aspect ratio. For example, a 750 x 300 image at width 1020
			// gets height 1020 * 300 / 750 = 408.
			int[] israteImg = UrlUtil.parseImageSize(model.one_item_pic);
			if (israteImg != null && israteImg.length == 2) {
				LogUtils.print("获取图片宽高为：" + israteImg[0] + "<-->" + israteImg[1]);
				lp.width = screenWidth - margin * 2;
				lp.height = lp.width * israteImg[1] / israteImg[0];
				LogUtils.print("转换后图片宽高为：" + lp.width + "<-->" + lp.height);

				itemWidth = lp.width;
				itemHeight = lp.height;
			} else {
				// Without a parsed size, the width is -1, which is MATCH_PARENT in Android layout
				// params, and the height falls back to 110 dp. The same -1 width is then passed to
				// loadResizedImage.
				itemWidth = -1;
				itemHeight = DeviceUtils.dip2px(context.getApplicationContext(), 110);
				lp.width = itemWidth;
				lp.height = itemHeight;
			}
			// A missing or "0" popularity hides the whole popularity badge.
			if(StringUtils.isEmpty(model.popularity) || model.popularity.equals("0")){
				holder.popularityLayout.setVisibility(View.GONE);
			}else{
				holder.popularityLayout.setVisibility(View.VISIBLE);
				holder.popularityText.setText(model.popularity);
			}
			if(StringUtils.isEmpty(model.custom_tag)){
				// INVISIBLE rather than GONE keeps the tag's space in the layout when it is empty.
				holder.customTagText.setVisibility(View.INVISIBLE);
			}else{
				holder.customTagText.setVisibility(View.VISIBLE);
				holder.customTagText.setText(model.custom_tag);
			}
			loadResizedImage(itemWidth, itemHeight, holder.picImage, model.one_item_pic, model, nextModel);

			// The picture and the header both open the session with the left item's id.
			bindStatClick(holder.picImage, model.brand_area_id, model.activity_id, model.left_item_id, position, model.id, model.is_coin);
			bindStatClick(holder.headerOneLayout, model.brand_area_id, model.activity_id, model.left_item_id, position, model.id, model.is_coin);

		} else if (model.area_style == 2) { // 2 图
			holder.showStyleTwo();

			if (model.isShowShangxin) {
				holder.shangxinText.setText(model.shangxinName);
				holder.shangxinLayout.setVisibility(View.VISIBLE);
			} else {
				holder.shangxinLayout.setVisibility(View.GONE);
			}
			holder.rightDescText.setText(model.remain_time);

			holder.topTitleText.setText(model.name);
			holder.bottomTitleText.setText(model.description);

			// Each price is turned into a string, formatted, and then prefixed with "¥". The left
			// price also starts with left_item_tag.
			holder.leftPriceText.setText(model.left_item_tag + "¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice("" + model.left_item_price)));
			holder.rightTopPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice("" + model.rt_item_price)));
			holder.rightBottomPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice("" + model.rb_item_price)));

			// Each of the three squares gets its own item id in the click handler, so a tap opens
			// the session for the item that was tapped.
			loadResizedImage(wideWidth, wideWidth, holder.leftImage, model.left_item_pic, model, nextModel);
			bindStatClick(holder.leftImage, model.brand_area_id, model.activity_id, model.left_item_id, position, model.id, model.is_coin);
			loadResizedImage(narrowWidth, narrowWidth, holder.rightOneImage, model.rt_item_pic, model, nextModel);
			bindStatClick(holder.rightOneImage, model.brand_area_id, model.activity_id, model.rt_item_id, position, model.id, model.is_coin);
			loadResizedImage(narrowWidth, narrowWidth, holder.rightTwoImage, model.rb_item_pic, model, nextModel);
			bindStatClick(holder.rightTwoImage, model.brand_area_id, model.activity_id, model.rb_item_id, position, model.id, model.is_coin);

			bindStatClick(holder.headerTwoLayout, model.brand_area_id, model.activity_id, model.left_item_id, position, model.id, model.is_coin);
		}

		return convertView;
	}

	/**
	 * 绑定场次点击
	 *
	 * @param view
	 * @param model
	 * @param position
	 */
	private void bindSessionClick(View view, final BrandItemModel model, final int position) {
		// Opens the sale session by URI, passing brand_area_id as a JSON parameter.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EcoUriHelper.handleUri(context, "oblatia:///sale/session?params=" + JSONUtils.buildJson("brand_area_id",""+model.brand_area_id));
			}
		});
	}

	/**
	 * 绑定点击统计
	 *
	 * @param view       id组件
	 * @param areaId     此块儿展示的本场次商品的区域id
	 * @param sessionId  场次id
	 * @param itemId     商品id
	 * @param position   该场次在列表里的位置
	 * @param adpositoin 条目id
	 * @param isYouBi    为1时进入柚币场次
	 */
	private void bindStatClick(View view, final long areaId, final long sessionId, final long itemId, final int position, final long adpositoin, final int isYouBi) {
		// The sessionId parameter shadows the field of the same name; getView passes the model's
		// activity_id here. On a click, the handler first records a statistic with the area and
		// activity ids and the row position, then jumps to a route chosen by isYouBi.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EcoStatisticsManager.getInstance().prepareModel("004");
				Map map = EcoStatisticsManager.getInstance().createEmptyParams();
				map.put("brand_area_id", "" + areaId);
				map.put("activity_id", "" + sessionId);
				EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("001000", position, map);


				// An is_coin value of exactly 1 opens the coin session route, and every other
				// value opens the regular sale route.
				String url = isYouBi == 1 ? "/youbi/session" : "/sale/session";

				SessionProxyDo sessionProxyDo = new SessionProxyDo();
				sessionProxyDo.brand_area_id = "" + areaId;
				sessionProxyDo.activity_id = "" + sessionId;
				sessionProxyDo.item_id = "" + itemId;
				sessionProxyDo.is_coin = isYouBi;
				// The title is only filled in when position indexes into items. Otherwise the
				// field is left unset.
				if (position >= 0 && position < items.size()) {
					sessionProxyDo.tltle = items.get(position).name;
				}

				EcoActivityCtrl.getInstance().jump(context, url, sessionProxyDo);
			}
		});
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
		// Uses the model's own id instead of the position.
		return items.get(position).id;
	}

	/**
	 * Highlights the first run of digits in red through Helper.highlightText. When the content has
	 * no digits, the text is set as it is.
	 */
	private void setHighlightedText(TextView textView, String content) {
		String key = extractFirstNumber(content);
		if (StringUtils.isEmpty(key)) {
			textView.setText(content);
		} else {
			textView.setText(Helper.highlightText(context, content, key, R.color.red_b));
		}
	}

	/**
	 * 抽取字符串中的数值
	 *
	 * @param str 原始字符串
	 * @return 数字
	 */
	public String extractFirstNumber(String str) {
		// Finds the first run of one or more digits. For "满200减30" it returns "200", and for text
		// with no digits it returns an empty string.
		String regEx = "\\d+"; // 正则表达式
		Pattern pat = Pattern.compile(regEx);
		Matcher mat = pat.matcher(str);
		String key = "";
		if (mat.find()) { // 取第一个数字值
			key = mat.group(0);
		}
		return key;
	}

	/**
	 * 加载特定大小的图片(参数的大小必须是真实显示的大小,如果有padding或者scaleType等设置)
	 *
	 * @param loaderImageView
	 * @param url
	 * @param model
	 * @param nextModel
	 */
	public void loadResizedImage(int width, int height, LoaderImageView loaderImageView, String url,
	                             BrandItemModel model, BrandItemModel nextModel) {
		// The size is applied to both the image and its parent, because the parent container also
		// has to match the shown size. The parent is cast to ViewGroup to read its layout params.
		if (loaderImageView.getParent() != null) {
			((ViewGroup) loaderImageView.getParent()).getLayoutParams().width = width;
			((ViewGroup) loaderImageView.getParent()).getLayoutParams().height = height;
			((ViewGroup) loaderImageView.getParent()).requestLayout();
		}
		loaderImageView.getLayoutParams().width = width;
		loaderImageView.getLayoutParams().height = height;
		loaderImageView.requestLayout();
		// The same width and height are handed to the loader so it can decode the image at the
		// shown size. While the image loads, the view shows a color placeholder; on an error or an
		// empty URL, it is transparent.
		ImageLoadParams params = new ImageLoadParams();
		params.placeholder = R.color.black_f;
		params.errorPlaceholder = R.color.bg_transparent;
		params.emptyPlaceholder = R.color.bg_transparent;
		params.width = width;
		params.height = height;
		ImageLoader.getInstance().displayImage(context.getApplicationContext(), loaderImageView, url, params, null);

	}

	@SuppressLint("ResourceAsColor")
	private void applySkin(ViewHolder holder) {
		// Any exception from the skin engine is caught and printed, so a skin failure leaves the
		// row bound with its default look instead of breaking getView.
		try {
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.styleOneLayout, R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.shangxinDivider, R.drawable.apk_all_lineone);//分割线
			SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), holder.titleText, R.color.black_a);
			// This icon is set directly and not through the skin engine, so it does not change
			// with the skin.
			holder.shangxinIcon.setImageResource(R.drawable.apk_mall_redline);
			SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), holder.leftTag1Text, R.color.white_a);
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.leftTag1Text, R.drawable.apk_bg_b2c_redad);
			SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), holder.leftTag2Text, R.color.white_a);
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.leftTag2Text, R.drawable.apk_bg_b2c_orangead);
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.dividerOne, R.drawable.apk_all_lineone);//分割线
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.popularityIcon, R.drawable.apk_ic_b2c_moods);
			SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), holder.customTagText, R.color.white_a);
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.customTagText, R.drawable.apk_bg_b2c_redflag);
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.popularityLayout, R.drawable.apk_bg_b2c_moods);
			SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), holder.topTitleText, R.color.black_a);
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.dividerThree, R.drawable.apk_all_lineone);//分割线
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.dividerFour, R.drawable.apk_all_lineone);//分割线
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.dividerTwo, R.drawable.apk_all_lineone);//分割线
			SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.itemLayout, R.drawable.apk_all_white);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public void recordExposure(int position) {
		// Calls the base class's exposure handling before building this adapter's own record.
		super.recordExposure(position);
		BrandItemModel brandItemModel = (BrandItemModel) getItem(position);
		if (brandItemModel != null) {
			// The record is keyed by brand_area_id. Item ids of 0 count as absent and are not
			// written, so a style-1 row normally reports only its left item.
			ExposureRecordDo erd = ExposureRecordDo.get(""+brandItemModel.brand_area_id);
			if (brandItemModel.left_item_id != 0) {
				erd.left_item_id = "" + brandItemModel.left_item_id;
			}
			if (brandItemModel.rb_item_id != 0) {
				erd.rb_item_id = "" + brandItemModel.rb_item_id;
			}
			if (brandItemModel.rt_item_id != 0) {
				erd.rt_item_id = "" + brandItemModel.rt_item_id;
			}
			reportExposure(position, erd);
		}
	}


	/**
	 * Holds the views of both styles, because a single layout contains them all. showStyleOne and
	 * showStyleTwo switch which group is visible.
	 */
	private class ViewHolder {

		LinearLayout styleOneLayout;
		RelativeLayout headerOneLayout;
		TextView titleText;
		TextView discountText;
		TextView descText;
		RelativeLayout picturesOneLayout;
		LinearLayout leftUpTagLayout;
		TextView leftTag1Text;
		TextView leftTag2Text;
		LoaderImageView picImage;
		View dividerOne;
		TextView popularityText;
		ImageView popularityIcon;
		TextView customTagText;
		LinearLayout popularityLayout;

		RelativeLayout headerTwoLayout;
		TextView topTitleText;
		TextView bottomTitleText;
		LinearLayout picturesTwoLayout;
		RelativeLayout leftLayout;
		LoaderImageView leftImage;
		TextView leftPriceText;
		View dividerThree;
		LinearLayout rightLayout;
		RelativeLayout rightOneLayout;
		LoaderImageView rightOneImage;
		TextView rightTopPriceText;
		View dividerFour;
		RelativeLayout rightTwoLayout;
		LoaderImageView rightTwoImage;
		TextView rightBottomPriceText;
		View dividerTwo;
		TextView rightDescText;

		RelativeLayout shangxinLayout;
		ImageView shangxinIcon;
		TextView shangxinText;

		View shangxinDivider;

		LinearLayout itemLayout;

		/**
		 * Hides the three-picture header, pictures and divider, and shows the single-picture ones.
		 */
		public void showStyleOne(){
			headerTwoLayout.setVisibility(View.GONE);
			picturesTwoLayout.setVisibility(View.GONE);
			dividerTwo.setVisibility(View.GONE);

			dividerOne.setVisibility(View.VISIBLE);
			headerOneLayout.setVisibility(View.VISIBLE);
			picturesOneLayout.setVisibility(View.VISIBLE);
		}


		/**
		 * The mirror of showStyleOne: shows the three-picture views and hides the single-picture
		 * ones.
		 */
		public void showStyleTwo(){
			headerTwoLayout.setVisibility(View.VISIBLE);
			picturesTwoLayout.setVisibility(View.VISIBLE);
			dividerTwo.setVisibility(View.VISIBLE);

			headerOneLayout.setVisibility(View.GONE);
			picturesOneLayout.setVisibility(View.GONE);
			dividerOne.setVisibility(View.GONE);
		}

		/**
		 * Called once, right after inflation. The casts must match the view types declared in
		 * today_sale_area_style_1.
		 */
		private void bindViews(View convertView){
			styleOneLayout = (LinearLayout) convertView.findViewById(R.id.brand_item_style1);
			headerOneLayout = (RelativeLayout) convertView.findViewById(R.id.brand_item_header_one);
			titleText = (TextView) convertView.findViewById(R.id.brand_item_header_title);
			discountText = (TextView) convertView.findViewById(R.id.brand_item_header_discount);
			descText = (TextView) convertView.findViewById(R.id.brand_item_header_des);

			picturesOneLayout = (RelativeLayout) convertView.findViewById(R.id.brand_item_pictures_one);
			leftUpTagLayout = (LinearLayout) convertView.findViewById(R.id.left_up_tag);
			leftTag1Text = (TextView) convertView.findViewById(R.id.left_up_tag_1);
			leftTag2Text = (TextView) convertView.findViewById(R.id.left_up_tag_2);

			picImage = (LoaderImageView) convertView.findViewById(R.id.pic);
			dividerOne = convertView.findViewById(R.id.divider_item_one);
			popularityText = (TextView) convertView.findViewById(R.id.ren_qi);
			popularityIcon = (ImageView) convertView.findViewById(R.id.ren_qi_tip);
			customTagText = (TextView) convertView.findViewById(R.id.choazhi);
			popularityLayout = (LinearLayout) convertView.findViewById(R.id.popular_ly);

			headerTwoLayout = (RelativeLayout) convertView.findViewById(R.id.brand_item_header_two);
			topTitleText = (TextView) convertView.findViewById(R.id.title_top);
			bottomTitleText = (TextView) convertView.findViewById(R.id.title_bottom);

			picturesTwoLayout = (LinearLayout) convertView.findViewById(R.id.brand_item_pictures_two);
			leftLayout = (RelativeLayout) convertView.findViewById(R.id.rl_left);
			leftImage = (LoaderImageView) convertView.findViewById(R.id.rl_left_iv);
			leftPriceText = (TextView) convertView.findViewById(R.id.left_price_tv);

			dividerThree = convertView.findViewById(R.id.line3);

			rightLayout = (LinearLayout) convertView.findViewById(R.id.right);
			rightOneLayout = (RelativeLayout) convertView.findViewById(R.id.right1);
			rightOneImage = (LoaderImageView) convertView.findViewById(R.id.right_1_iv);
			rightTopPriceText = (TextView) convertView.findViewById(R.id.right_top_price_tv);

			dividerFour = convertView.findViewById(R.id.line4);

			rightTwoLayout = (RelativeLayout) convertView.findViewById(R.id.right2);
			rightTwoImage = (LoaderImageView) convertView.findViewById(R.id.right_2_iv_2);
			rightBottomPriceText = (TextView) convertView.findViewById(R.id.right_bottom_price_tv);

			dividerTwo = convertView.findViewById(R.id.divider_item_two);
			rightDescText = (TextView) convertView.findViewById(R.id.title_right_des);

			shangxinLayout = (RelativeLayout) convertView.findViewById(R.id.rl_shangxin);
			shangxinIcon = (ImageView) convertView.findViewById(R.id.iv_shangxin_red);
			shangxinText = (TextView) convertView.findViewById(R.id.tv_shagnxin);
			shangxinDivider = convertView.findViewById(R.id.divider_shangxin);

			itemLayout = (LinearLayout) convertView.findViewById(R.id.brand_item_ly);
		}

	}
}
