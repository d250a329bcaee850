/*
 * Builds one pager cell for a promoted item: the constructor inflates a layout, fills title,
 * prices and monthly sales from a Promoter, and sizes the image from the data service entity's
 * landing_size. The image is cleared at construction and fetched only in onAttachedToWindow,
 * scaled by landing_size when one is set. Because dataService is read in both places, setService
 * affects only the later load.
 */
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.view.widget.CYCImageView;

public class FeedPagerSmallImgItem extends FrameLayout {
	ExchangeDataService dataService;
	Promoter promoter;
	CYCImageView image;

	public FeedPagerSmallImgItem(Context c, Promoter p, ExchangeDataService service) {
		super(c);
		this.dataService = service;
		this.promoter = p;
		View v =inflate(c, FeedRes.layout_taobao_xp_feed_style_pager_smallimg_item(c),
				this);
		TextView title = (TextView) v.findViewById(FeedRes
				.taobao_xp_title(c));
		title.setText(promoter.title);
		TextView tip = (TextView) v.findViewById(FeedRes
				.taobao_xp_tip_new(c));
		TextView price = (TextView) v.findViewById(FeedRes
				.taobao_xp_price(c));
		RelativeLayout root_price = (RelativeLayout) v.findViewById(FeedRes
				.taobao_xp_root_price(c));
		// With no price, the whole price block is hidden, the tip is shown instead, and the title
		// is enlarged to 18sp.
		if (TextUtils.isEmpty(promoter.price)) {
			root_price.setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		} else {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The fresh WRAP_CONTENT params give the title a 20dp top margin and drop any
			// RelativeLayout rules from the inflated layout.
			layoutParams.setMargins(0, dip2px(c ,20), 0, 0);
			title.setLayoutParams(layoutParams);

			root_price.setVisibility(View.VISIBLE);
			tip.setVisibility(View.GONE);
			TextView promot_price = (TextView) v.findViewById(FeedRes
					.taobao_xp_promoterPrice(c));
			// When a promoter price exists, it is the current price and price becomes the
			// struck-through original. Otherwise price alone fills the promoter price view, and
			// the original view is made invisible but keeps its space.
			if (!TextUtils.isEmpty(promoter.promoterPrice)) {
				promot_price.setText("¥ " + promoter.promoterPrice);
				price.setText("¥ " + promoter.price);
				Paint paint = price.getPaint();
				paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
				TextView sellv = (TextView) v.findViewById(FeedRes
						.taobao_xp_sell(c));
				// A negative sell leaves the sales text as inflated.
				if (promoter.sell > -1) {
					sellv.setText("月销" + promoter.sell + "笔");
				}
			} else {
				promot_price.setText("¥ " + promoter.price);
				price.setVisibility(View.INVISIBLE);
				TextView sellv = (TextView) v.findViewById(FeedRes
						.taobao_xp_sell(c));
				if (promoter.sell > -1) {
					sellv.setText("月销" + promoter.sell + "笔");
				}
			}
		}
		image = (CYCImageView) v.findViewById(FeedRes
				.taobao_xp_image(c));
		
		try {
			// landing_size is read as WxH, with the height taken as dp, converted to px and capped
			// at 100dp. At density 2, "300x250" gives 250dp, then 500px, capped to 200px. A parse
			// failure is swallowed and leaves imageHeight at 0.
			if (!TextUtils.isEmpty(dataService.getEntity().landing_size)) {
				 imageHeight = Integer.parseInt(dataService.getEntity().landing_size.split("x")[1]);
				 imageHeight = dip2px(c, imageHeight);
				if(imageHeight>dip2px(c, 100)){
					imageHeight = dip2px(c, 100);
				}
				image.getLayoutParams().height = imageHeight;
			} else {
				// Without a size, only the field is set, and the view keeps its inflated height.
				imageHeight = dip2px(c, 100);
			}
		} catch (Exception e) {
		}

		// Starting with no drawable is what lets onAttachedToWindow fetch the image.
		image.setImageDrawable(null);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reattaching after a drawable is set does not fetch again.
		if (image.getDrawable() == null) {
			if (TextUtils.isEmpty(dataService.getEntity().landing_size)) {
				FeedViewFactory.getImageFetcher().loadImage(promoter.img, image);
			} else {
				try {
					String[] size;
					size = dataService.getEntity().landing_size.split("x");
					// A malformed landing_size lands in the catch and falls back to an unscaled
					// load.
					FeedViewFactory.getImageFetcher().loadScaledImage(promoter.img, image,
							Integer.parseInt(size[0]),
							Integer.parseInt(size[1]), dataService,
							promoter, false);
				} catch (Exception e) {
					e.printStackTrace();
					FeedViewFactory.getImageFetcher().loadImage(promoter.img, image);
				}
			}
		}
	}
	public int mReduceHeight = 0;
	public int imageHeight = 0;
	/**
	 * Only onAttachedToWindow sees the new service, since the image height was fixed in the
	 * constructor.
	 */
	public void setService(ExchangeDataService service) {
		this.dataService = service;
	}

	
	/** 根据手机的分辨率从 px(像素) 的单位 转成为 dp */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative input to the nearest value: 45px at
		// density 1.5 gives 30.
		return (int) (pxValue / scale + 0.5f);
	}

	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// At density 1.5, 20dp gives 30.5, which truncates to 30.
		return (int) (dpValue * scale + 0.5f);
	}
}
