/*
 * Maps fixed resource names to integer resource values, looked up at runtime through the
 * ResourceFinder instance for the given Context instead of compile-time R constants. Each getter
 * makes one lookup per call and keeps no cache. The getters fall into layout, view id and
 * dimension groups by which ResourceFinder method they call. FeedPagerSmallImgItem uses the layout
 * and id getters while inflating and wiring its views, so each name here must match a resource the
 * host app packages.
 */
package com.taobao.newxp.view.feed;

import android.content.Context;

import com.taobao.newxp.common.res.ResourceFinder;

public class FeedRes {
	/** 垂直的 单块 */
	public static int layout_taobao_xp_feed_style_simple(Context c) {
		return ResourceFinder.getInstance(c).layout("taobao_xp_feed_style_simple");
	}

	/** app */
	public static int layout_taobao_xp_feed_style_simple_app(Context c) {
		return ResourceFinder.getInstance(c).layout("taobao_xp_feed_style_simple_app");
	}

	/** pager */
	public static int layout_taobao_xp_feed_style_pager(Context c) {
		return ResourceFinder.getInstance(c).layout("taobao_xp_feed_style_pager");
	}

	/** 水平的 list */
	public static int layout_taobao_xp_feed_horizontalstrip(Context c) {
		return ResourceFinder.getInstance(c).layout("taobao_xp_feed_horizontalstrip");
	}

	/** 水平的 pager with smallimage */
	public static int layout_taobao_xp_feed_style_pager_smallimg_app(Context c) {
		return ResourceFinder.getInstance(c).layout("taobao_xp_feed_style_pager_smallimg_app");
	}

	/**
	 * Inflated as each small-image pager item. The item's constructor casts findViewById results
	 * for title, tip, price, price root, promoter price, sell and image, so the layout must
	 * contain those ids.
	 */
	public static int layout_taobao_xp_feed_style_pager_smallimg_item(Context c) {
		return ResourceFinder.getInstance(c)
				.layout("taobao_xp_feed_style_pager_smallimg_item");
	}

	/**
	 * The item strikes this text through when a promoter price exists, and otherwise makes it
	 * invisible.
	 */
	public static int taobao_xp_price(Context c) {
		return ResourceFinder.getInstance(c).id("taobao_xp_price");
	}

	public static int taobao_xp_image(Context c) {
		return ResourceFinder.getInstance(c).id("taobao_xp_image");
	}

	public static int taobao_xp_title(Context c) {
		return ResourceFinder.getInstance(c).id("taobao_xp_title");
	}

	/**
	 * The item shows this only when the promoter has no price.
	 */
	public static int taobao_xp_tip_new(Context c) {
		return ResourceFinder.getInstance(c).id("taobao_xp_tip_new");
	}

	public static int taobao_xp_adwords(Context c) {
		return ResourceFinder.getInstance(c).id("taobao_xp_adwords");
	}

	/**
	 * The item shows the current price here, with a yen sign prefixed.
	 */
	public static int taobao_xp_promoterPrice(Context c) {
		return ResourceFinder.getInstance(c).id("taobao_xp_promoterPrice");
	}

	public static int taobao_xp_order(Context c) {
		return ResourceFinder.getInstance(c).id("taobao_xp_order");
	}

	public static int taobao_xp_addr(Context c) {
		return ResourceFinder.getInstance(c).id("taobao_xp_addr");
	}

	public static int taobao_xp_sell(Context c) {
		return ResourceFinder.getInstance(c).id("taobao_xp_sell");
	}

	/**
	 * The item hides this container as a whole when price is empty.
	 */
	public static int taobao_xp_root_price(Context c) {
		return ResourceFinder.getInstance(c).id("taobao_xp_root_price");
	}

	public static int taobao_xp_des(Context c) {
		return ResourceFinder.getInstance(c).id("taobao_xp_des");
	}
	
	public static int taobao_xp_download(Context c){
		return ResourceFinder.getInstance(c).id("taobao_xp_download");
	}

	/**
	 * The dimension getters go through ResourceFinder.dimen, so each name must refer to a
	 * dimension resource rather than a layout or id.
	 */
	public static int dimen_taobao_xp_feed_pager_height(Context c) {
		return ResourceFinder.getInstance(c).dimen("taobao_xp_feed_pager_height");
	}

	public static int dimen_taobao_xp_feed_simple_height(Context c) {
		return ResourceFinder.getInstance(c).dimen("taobao_xp_feed_simple_height");
	}

	public static int dimen_taobao_xp_feed_simple_text_height(Context c) {
		return ResourceFinder.getInstance(c).dimen("taobao_xp_feed_simple_text_height");
	}

	public static int dimen_taobao_xp_feed_pager_smallimg_app_height(Context c) {
		return ResourceFinder.getInstance(c).dimen("taobao_xp_feed_pager_smallimg_app_height");
	}

	/**
	 * The small-image item sizes its image from landing_size rather than reading this value.
	 */
	public static int dimen_taobao_xp_feed_pager_smallimg_item_height(Context c) {
		return ResourceFinder.getInstance(c).dimen("taobao_xp_feed_pager_smallimg_item_height");
	}
}
