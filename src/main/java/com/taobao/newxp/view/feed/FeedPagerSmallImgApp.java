/*
 * Builds an app ad page with a title, a description, an image and a download button whose click
 * goes straight to PromoterClickHandler with this view's promoter, context and service. The image
 * is fetched when the view is attached, using the same landing_size parsing as the other feed
 * pages, but always through the corner variants of the fetcher.
 */
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.PromoterClickHandler;
import com.taobao.newxp.view.widget.CYCImageView;

/**
 * 文本+图片
 * 
 * 
 */
public class FeedPagerSmallImgApp extends FrameLayout
{
	CYCImageView imageView;
	ExchangeDataService dataService;
	Promoter promoter;
	public int imageHeight=0;
	public int mReduceHeight=0;


	public FeedPagerSmallImgApp(Context context, Promoter promoter, ExchangeDataService dataService)
	{
		super(context);
		this.dataService = dataService;
		this.promoter = promoter;

		View view = View.inflate(context, FeedRes.layout_taobao_xp_feed_style_pager_smallimg_app(context), this);
		TextView mtitle = (TextView) view.findViewById(FeedRes.taobao_xp_title(context));
		mtitle.setText(this.promoter.title);
		TextView tdes = (TextView) view.findViewById(FeedRes.taobao_xp_des(context));
		tdes.setText(this.promoter.description);

		imageView = (CYCImageView) view.findViewById(FeedRes.taobao_xp_image(context));

		// Capped at 60dp, but the layout height is changed only when landing_size is set. When it
		// is empty, imageHeight becomes 60dp while the inflated height stays. Parse errors are
		// swallowed.
		try {
			if (!TextUtils.isEmpty(dataService.getEntity().landing_size))
			{
				imageHeight = dip2px(context,Integer.parseInt(dataService.getEntity().landing_size.split("x")[1]));
				if(imageHeight>dip2px(context,60)){
					imageHeight = dip2px(context,60);
				}
				imageView.getLayoutParams().height = imageHeight;     //直接修改params参数Height
			}
			else
			{
				imageHeight = dip2px(context,60);
			}
		} catch (Exception e) {
		}
		imageView.setImageDrawable(null);
		Button button = (Button) view.findViewById(FeedRes.taobao_xp_download(context));
		button.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Reads the fields at click time, so a service passed later through setService is
				// the one used.
				PromoterClickHandler.handle(FeedPagerSmallImgApp.this.promoter, FeedPagerSmallImgApp.this.getContext() , FeedPagerSmallImgApp.this.dataService, true);
				
			}
		});
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (imageView.getDrawable() == null)
		{
			// Both branches use the corner variant: loadCornerImage without a size, or
			// loadSizedImage with true as its last flag. A bad landing_size falls back to the
			// corner load.
			if (TextUtils.isEmpty(dataService.getEntity().landing_size))
			{
				FeedViewFactory.getImageFetcher().loadCornerImage(promoter.img, imageView);
			}
			else
			{
				 try {
					 String[] sizes = dataService.getEntity().landing_size.split("x");
					 FeedViewFactory.getImageFetcher().loadSizedImage(promoter.img, imageView, Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]), dataService, promoter, true);
					} catch (Exception e) {
						e.printStackTrace();
						FeedViewFactory.getImageFetcher().loadCornerImage(promoter.img, imageView);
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
	    // Same rounding as FeedPager.px2dip: 301 px at density 2 gives 151.
	    return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
