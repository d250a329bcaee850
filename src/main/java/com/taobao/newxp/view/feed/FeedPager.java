/*
 * Builds a full-width ad page with a title, a price block and an image, and loads the image when
 * the view is attached. When the promoter has no price, the price row is removed and mReduceHeight
 * records how many pixels that frees. It also supplies the dp/px conversions that the item views
 * call.
 */
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.view.widget.CYCImageView;

/**
 * 文本+图片
 * 
 *
 */
public class FeedPager extends FrameLayout
{
	CYCImageView imageView;
	ExchangeDataService dataService;
	Promoter promoter;
	/**
	 * Pixels saved by hiding the price row; stays 0 when a price exists.
	 */
	public int mReduceHeight=0;
	public int imageHeight=0;



	public FeedPager(Context context, Promoter promoter, ExchangeDataService dataService)
	{
		super(context);
		this.dataService = dataService;
		this.promoter = promoter;
		View view = View.inflate(context, FeedRes.layout_taobao_xp_feed_style_pager(context), this);
		TextView mtitle = (TextView) view.findViewById(FeedRes.taobao_xp_title(context));
		
		// An empty title falls back to the description.
		if (!TextUtils.isEmpty(this.promoter.title))
			mtitle.setText(this.promoter.title);
		else
			mtitle.setText(this.promoter.description);
		
		TextView pricee = (TextView) view.findViewById(FeedRes.taobao_xp_price(context));
		if (TextUtils.isEmpty(promoter.price))
		{
			RelativeLayout root_price = (RelativeLayout) view.findViewById(FeedRes
					.taobao_xp_root_price(context));
			DisplayMetrics mm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(mm);
			
			// One price line plus 2dp. For example, a 30 px line height at density 2 gives 34 px.
			mReduceHeight=(int)(pricee.getLineHeight()+1*2*mm.density);
			root_price.setVisibility(View.GONE);
		}
		else
		{

			// With a promotional price, both prices are shown and the original is struck through.
			// Otherwise the regular price takes the main slot and the original-price view is made
			// invisible but keeps its space. Sales text appears only when sell is above -1.
			if (!TextUtils.isEmpty(promoter.promoterPrice))
			{
				TextView mpromoterPrice = (TextView) view.findViewById(FeedRes
						.taobao_xp_promoterPrice(context));
				mpromoterPrice.setText("¥ " + promoter.promoterPrice);

				TextView price = (TextView) view.findViewById(FeedRes.taobao_xp_price(context));
				price.setText("¥ " + promoter.price);
				price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				TextView sell = (TextView) view.findViewById(FeedRes.taobao_xp_sell(context));
				if (promoter.sell>-1)
				{
					sell.setText("月销"+promoter.sell+"笔");
				}
			}
			else
			{
				TextView mpromoterPrice = (TextView) view.findViewById(FeedRes
						.taobao_xp_promoterPrice(context));
				mpromoterPrice.setText("¥ " + promoter.price);
				TextView price = (TextView) view.findViewById(FeedRes.taobao_xp_price(context));
				
				TextView sell = (TextView) view.findViewById(FeedRes.taobao_xp_sell(context));
				if (promoter.sell>-1)
				{
					sell.setText("月销"+promoter.sell+"笔");
				}
				price.setVisibility(View.INVISIBLE);
			}
		}
		
		imageView = (CYCImageView) view.findViewById(FeedRes.taobao_xp_image(context));
		try {
			// Height is the HEIGHT part of WIDTHxHEIGHT taken as dp and capped at 300dp, or 150dp
			// when landing_size is empty. A parse error is swallowed and the inflated height is
			// kept.
			if (!TextUtils.isEmpty(dataService.getEntity().landing_size))
			{
				imageHeight = dip2px(context,Integer.parseInt(dataService.getEntity().landing_size.split("x")[1]));
				if(imageHeight>dip2px(context,300)){
					imageHeight = dip2px(context,300);
				}
			}
			else
			{
				imageHeight = dip2px(context,150);
			}
			imageView.getLayoutParams().height = imageHeight;    //直接修改params参数Height
		} catch (Exception e) {
		}
		imageView.setImageDrawable(null);
		
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (imageView.getDrawable() == null)
		{
			// Loads only while no drawable is set; an unparseable landing_size falls back to the
			// load without a size.
			if (TextUtils.isEmpty(dataService.getEntity().landing_size))
			{
				FeedViewFactory.getImageFetcher().loadImage(promoter.img, imageView);
			}
			else
			{
				 try {
					 String[] sizes = dataService.getEntity().landing_size.split("x");
					 FeedViewFactory.getImageFetcher().loadSizedImage(promoter.img, imageView, Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]), dataService, promoter, false);
					} catch (Exception e) {
						e.printStackTrace();
						FeedViewFactory.getImageFetcher().loadImage(promoter.img, imageView);
					}
			}
		}
	}

	public void setService(ExchangeDataService dataService)
	{
		this.dataService = dataService;
	}
	public static int px2dip(Context context, float pxValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Rounds to the nearest dp: 301 px at density 2 gives 150.5 + 0.5, so 151.
	    return (int) (pxValue / scale + 0.5f);
	}
	/**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adds 0.5 before truncating, so 100dp at density 2.625 gives 262.5 + 0.5, which is
            // 263 px.
            return (int) (dpValue * scale + 0.5f);
    }
	
}
