/*
 * Fills a brand page's title bar with a title string and an image. The channel-common data comes
 * from the SaleHomeModel cache when present; otherwise it is requested and the reply is cached.
 * The cache, success and failure paths all end in showTitle. It picks the image by channel type
 * and the title from the response, the saved title or a string resource, then passes both to the
 * view.
 */
package com.oblatia.ecomain.presenter;

import android.text.TextUtils;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.model.SaleChannelCommomDo;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SaleHomeModel;
import com.oblatia.ecomain.presenter.view.ISaleBrandTitleView;

import java.io.Serializable;

public class SaleBrandTitlePresenter extends AbsPresenter<ISaleBrandTitleView> {
	SaleHomeModel model;

	public SaleBrandTitlePresenter(ISaleBrandTitleView iView) {
		super(iView);
		model = new SaleHomeModel();
	}

	public void loadTitle(final long channelType) {
		// A cache hit draws the title at once and makes no request.
		SaleChannelCommomDo saleChannelCommomCache = model.getSaleChannelCommomCache();
		if (saleChannelCommomCache != null) {
			showTitle(saleChannelCommomCache, channelType);
		}else{
			loadCommonData(channelType);
		}
	}
	
	public void loadCommonData(final long channelType) {
		model.loadChannelCommomData(channelType,new ReLoadCallBack<SaleChannelCommomDo>() {
			
			public Class<SaleChannelCommomDo> getDataClass() {
				return SaleChannelCommomDo.class;
			}
			
			public void loadSyccess(String emptyTip, SaleChannelCommomDo data) {
				onCommonData(emptyTip, data);
			}
			
			public void onCommonData(String emptyTip,SaleChannelCommomDo sccd) {
				//先缓存起来
				model.saveSaleChannelCommomCache(sccd);
				showTitle(sccd, channelType);
			}
			
			public void loadFail(int statusCode, String serverError) {
				// The title is still drawn after a failure, with a null response, so the bar gets
				// a fallback title and an empty image.
				handleLoadFail();
				showTitle(null, channelType);
			}
		});
	}

	private void showTitle(SaleChannelCommomDo sccd, long channelType) {
		//channelType 为 3 时优先取本地保存的标题，否则取接口返回的 head_title
		String title;
		String image = "";
		// Channel type 1 uses head_image and every other type head_special_image; with no response
		// the image stays the empty string.
		if (sccd != null) {
			if (channelType == 1L) {
				image = sccd.head_image;
			}else {
				image = sccd.head_special_image;
			}
		}
		// For channelType 3 the saved top title wins, and the response head_title is
		// never read. When it is empty, R.string.eco_brand is used.
		if (channelType == 3L) {
			String title2 = BeanManager.getUtilSaver().getEBTitleName(getContext());
			if (TextUtils.isEmpty(title2)) {
				title = getContext().getResources().getString(R.string.eco_brand);
			}else {
				title = title2;
			}
		}else {
			// Other channel types fall back to eco_default_title both when the response is missing
			// and when its head_title is empty.
			if (sccd != null) {
				if (TextUtils.isEmpty(sccd.head_title)) {
					title = getContext().getResources().getString(R.string.eco_default_title);
				}else {
					title = sccd.head_title;
				}
			}else {
				title = getContext().getResources().getString(R.string.eco_default_title);
			}
		}
		getView().setTitle(title,image);
	}

}
