/*
 * Builds one ad row for a topic feed list and fills it from one of three data sources: a
 * NativeResponse, a TaobaoModel, or the app's own ADModel. The constructor inflates the layout,
 * caches its child widgets, applies the skin, and registers a listener that re-applies the skin
 * when the config reports a change. Each fill method sets the user name and title. It then picks
 * an image layout from aDModel.image_style: 0 hides all images, 1 shows one width-scaled image,
 * and any other value shows a grid. It shows the close button only when has_shut_action is 1, and
 * wires row clicks to statistics or click reporting. All fill methods write to the same cached
 * widgets, so a reused row is rebound by calling one of them again.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.R;
import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.adapter.GridViewAdapter;
import com.quavolix.adsdk.listener.OnSkinUpdateListener;
import com.quavolix.adsdk.manager.TaobaoManager;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.TaobaoModel;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.taobao.newxp.Promoter;
import com.youdao.sdk.nativeads.NativeResponse;

import java.util.ArrayList;
import java.util.List;

public class TopicItemADView extends BaseView{
	/**
	 * Tag for the debug log written when a grid cell is clicked in the Taobao path.
	 */
	private static final String TAG = "TopicItemADView";
	private Context mContext;
	/**
	 * Supplies the optional inflater, skin listener registration, fallback forum and topic ids,
	 * the activity, and the optional row click listener.
	 */
	ADRequestConfig mADRequestConfig;
	private View mView;
	private MeasureGridView measureGridView;
	LoaderImageView ivImage;
	private LoaderImageView ivImageSmall;
	private TextView tvTuiguang;
	private TextView tvContent;
	private RelativeLayout rlImage;
	private TextView tv_user_name;
	private ImageView ivClose;
	private RelativeLayout rlContainer;
	/**
	 * Fixed height in pixels of the avatar image, from 10dp; its width is derived per ad in
	 * fillViewByMyAD.
	 */
	private int mSmallImageHeight;
	
	public TopicItemADView(Context context,ADRequestConfig aDRequestConfig) {
		mContext = context;
		mADRequestConfig = aDRequestConfig;
		// Uses the config's inflater when one is set, otherwise one from the Context; with a null
		// root, the inflated root gets no layout params until a parent adds it.
		if(mADRequestConfig.getLayoutInflater()==null){
			mView = LayoutInflater.from(mContext).inflate(R.layout.ad_topic_list_item,null);
		}else{
			mView = mADRequestConfig.getLayoutInflater().inflate(R.layout.ad_topic_list_item,null);
		}
		tvContent = (TextView) mView.findViewById(R.id.tv_content);
		rlImage = (RelativeLayout) mView.findViewById(R.id.rl_image);
		tv_user_name = (TextView) mView.findViewById(R.id.tv_user_name);
		measureGridView = (MeasureGridView) mView.findViewById(R.id.gvImage);
		// The grid and the small avatar image start hidden; only the fill methods make them
		// visible.
		measureGridView.setVisibility(View.GONE);
		ivImage = (LoaderImageView) mView.findViewById(R.id.iv_image);
		ivImageSmall = (LoaderImageView) mView.findViewById(R.id.iv_image_small);
		ivImageSmall.setVisibility(View.GONE);
		tvTuiguang = (TextView) mView.findViewById(R.id.tv_tuiguang);
		ivClose = (ImageView) mView.findViewById(R.id.iv_close);
		rlContainer = (RelativeLayout) mView.findViewById(R.id.rl_container);
		// Example: at a density of 3, dip2px(10) gives 30 px.
		mSmallImageHeight = DeviceUtils.dip2px(mContext, 10);
		// Skins the row once now, since the listener below only runs on later skin changes.
		updateUI();
		
		// Re-applies the same skin resources whenever the config notifies its skin listeners.
		mADRequestConfig.addSkinUpdateListener(new OnSkinUpdateListener() {
			
			@Override
			public void update() {
				updateUI();
			}
		});
	}
	
	
	/**更新皮肤
	 */
	protected void updateUI(){
		// A skin failure is caught and printed, so super.updateUI() still runs after it.
		try {
			SkinEngine.getInstance().setViewBackground(mContext, rlContainer, R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewTextColor(mContext, tvContent, R.color.black_at);
			SkinEngine.getInstance().setViewTextColor(mContext, tvTuiguang, R.color.black_b);
			SkinEngine.getInstance().setViewBackground(mContext, mView.findViewById(R.id.topic_list_line), R.drawable.apk_all_lineone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.updateUI();
	}
	
	/**
	 * Returns the inflated root for the caller to place in the list; the fill methods change only
	 * its children.
	 */
	public View getView(){
		return mView;
	}
	
	/**
	 * @description 填充有道数据到View
	 * @param position
	 * @param adapter 
	 * @param nativeResponse
	 * @param aDModel 
	 */
	public void fillViewByYoudao(final int position, final FeedsAdapter adapter,final NativeResponse nativeResponse, final ADModel aDModel) {
		// Everything is in one try, so an exception stops filling at that step and leaves the
		// widgets already set in place.
		try {
			if(aDModel.user != null)
				tv_user_name.setText(aDModel.user.screen_name);
			else
				tv_user_name.setText("");
			// The title comes from the native response, not from aDModel.
			tvContent.setText(nativeResponse.getTitle());
			if (aDModel.image_style == 0) {  //不显示大图
				ivImage.setVisibility(View.GONE);
				measureGridView.setVisibility(View.GONE);
			} else if (aDModel.image_style == 1) {  //显示一张大图
				measureGridView.setVisibility(View.GONE);
				if (!StringUtils.isNull(nativeResponse.getMainImageUrl())) {
					// Target width is the screen width minus 24dp, for example 1080 - 72 = 1008 px
					// at density 3.
					final int imageWidth = DeviceUtils.getScreenWidth(mContext)
											- DeviceUtils.dip2px(mContext, 24);
					ivImage.setVisibility(View.VISIBLE);
					// The load is asynchronous, so ivImage is visible before its size is set;
					// onProgress, onFail and onExtend change nothing.
					ImageLoader.getInstance().loadImage(mContext, nativeResponse.getMainImageUrl(), new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
						
						@Override
						public void onSuccess(ImageView iv, Bitmap bmp, String url, Object... obj) {
							if (bmp != null) {
								RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ivImage
										.getLayoutParams();
								rlp.width = imageWidth;
								// Height keeps the bitmap's aspect ratio and multiplies before
								// dividing to limit integer truncation: 600x400 at a width of 1008
								// gives 1008*400/600 = 672.
								rlp.height = imageWidth
										* bmp.getHeight()
										/ bmp.getWidth();
								ivImage.requestLayout();
								ivImage.setImageBitmap(bmp);
							}
							
						}
						
						@Override
						public void onProgress(int progress, int max) {
							
						}
						
						@Override
						public void onFail(String failUrl, Object... obj) {
							
						}

						@Override
						public void onExtend(Object... obj) {
							
						}
					});
				} else {
					ivImage.setVisibility(View.GONE);
				}
			} else {  //显示多张小图
				// For any image_style other than 0 or 1, the grid shows the response's single main
				// image.
				ivImage.setVisibility(View.GONE);
				measureGridView.setVisibility(View.VISIBLE);
				List<String> list = new ArrayList<String>();
				list.add(nativeResponse.getMainImageUrl());
				GridViewAdapter imageAdapter = new GridViewAdapter(mContext, list);
				measureGridView.setAdapter(imageAdapter);
			}
			if (aDModel.has_shut_action == 1) {//关闭开关，显示关闭按钮和监听
				ivClose.setVisibility(View.VISIBLE);
				ivClose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Removes the row from the adapter when there is one; the close is
						// reported either way.
						if(adapter != null)
							adapter.removeAD(position);
						// Writes the creative id into the shared aDModel itself before reporting
						// the close.
						aDModel.setId(nativeResponse.getCreativeId());
						ADController.getInstance().closeAD(aDModel);
					}
				});
			}
			else {  //不显示关闭按钮
				ivClose.setVisibility(View.GONE);
			}
			rlContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Works on a copy so the shared aDModel keeps its own title, image and id;
					// forum and topic ids fall back to the config's only when they are 0 or less.
					ADModel adModelLocal = new ADModel(aDModel);
					adModelLocal.title = nativeResponse.getTitle();
					adModelLocal.image = nativeResponse.getMainImageUrl();
					adModelLocal.id = nativeResponse.getCreativeId();
					if(adModelLocal.getForum_id()<=0)
						adModelLocal.setForum_id(mADRequestConfig.getForum_id());
					if(adModelLocal.getTopic_id()<=0)
						adModelLocal.setTopic_id(mADRequestConfig.getTopic_id());
					// Statistics are posted before handleClick and recordClick, and failures in
					// those two are caught, so the CLICK event is sent even if handling throws.
					ADController.getInstance().postStatics(adModelLocal, ACTION.CLICK);
					try {
						nativeResponse.handleClick(v);
						nativeResponse.recordClick(v);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @description 填充淘宝数据到View
	 * @param position
	 * @param adapter
	 * @param taobaoModel
	 * @param aDModel
	 * @param aTaobaoManager
	 */
	public void fillViewByTaobao(final int position, final FeedsAdapter adapter,final TaobaoModel taobaoModel, final ADModel aDModel,final TaobaoManager aTaobaoManager) {
		try {
			if(aDModel.user != null)
				tv_user_name.setText(aDModel.user.screen_name);
			else
				tv_user_name.setText("");
			// Takes the title from the first extended promoter only when there is a feed and the
			// extended list is non-empty; otherwise it uses the first entry of the plain promoter
			// list.
			if (taobaoModel.getFeed() != null
					&& taobaoModel.getPromoterListExtend() != null
					&& taobaoModel.getPromoterListExtend().size() > 0)
				tvContent.setText(taobaoModel.getPromoterListExtend().get(0).title);
			else{
				tvContent.setText(taobaoModel.getPromoterList().get(0).title);
			}
			if (aDModel.image_style == 0) {
				ivImage.setVisibility(View.GONE);
				measureGridView.setVisibility(View.GONE);
			} else if (aDModel.image_style == 1) {
				measureGridView.setVisibility(View.GONE);
				// The big image always comes from the plain promoter list, even when the title
				// came from the extended list.
				if (!StringUtils.isNull(taobaoModel.getPromoterList().get(0).img)) {
					final int imageWidth = DeviceUtils.getScreenWidth(mContext)
											- DeviceUtils.dip2px(mContext, 24);
					ivImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().loadImage(mContext, taobaoModel.getPromoterList().get(0).img, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
						
						@Override
						public void onSuccess(ImageView iv, Bitmap bmp, String url, Object... obj) {
							if (bmp != null) {
								RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ivImage
										.getLayoutParams();
								rlp.width = imageWidth;
								rlp.height = imageWidth
										* bmp.getHeight()
										/ bmp.getWidth();
								ivImage.requestLayout();
								ivImage.setImageBitmap(bmp);
							}
							
						}
						
						@Override
						public void onProgress(int progress, int max) {
							
						}
						
						@Override
						public void onFail(String failUrl, Object... obj) {
							
						}

						@Override
						public void onExtend(Object... obj) {
							
						}
					});
				} else {
					ivImage.setVisibility(View.GONE);
				}
			} else {
				ivImage.setVisibility(View.GONE);
				measureGridView.setVisibility(View.VISIBLE);
				List<String> list = new ArrayList<String>();
				// One cell per promoter, in list order, so a grid position indexes straight into
				// getPromoterList() in the item click below.
				for (Promoter promoter : taobaoModel.getPromoterList()) {
					list.add(promoter.img);
				}
				
				GridViewAdapter imageAdapter = new GridViewAdapter(mContext,
						list);
				measureGridView.setTouch(true);
				measureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							LogUtils.d(TAG, "-->onItemClick:"+position);
							// Reports the clicked cell's promoter with the shared aDModel and the
							// feed; errors are caught so a failed report does not reach the grid.
							aTaobaoManager.reportClick(mADRequestConfig.getActivity(), aDModel, mADRequestConfig, taobaoModel.getFeed(), taobaoModel.getPromoterList().get(position));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				measureGridView.setAdapter(imageAdapter);
				
			}
			if (aDModel.has_shut_action == 1) {
				ivClose.setVisibility(View.VISIBLE);
				ivClose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(adapter != null)
							adapter.removeAD(position);
						// The close report uses a copy with fallback forum and topic ids and an id
						// taken from getTaobaoId of the first plain promoter.
						ADModel adModelLocal = new ADModel(aDModel);
						if(adModelLocal.getForum_id()<=0)
							adModelLocal.setForum_id(mADRequestConfig.getForum_id());
						if(adModelLocal.getTopic_id()<=0)
							adModelLocal.setTopic_id(mADRequestConfig.getTopic_id());
						adModelLocal.setId(aTaobaoManager.getTaobaoId(taobaoModel.getPromoterList().get(0)));
						ADController.getInstance().closeAD(adModelLocal);
					}
				});
			}
			else {
				ivClose.setVisibility(View.GONE);
			}
			rlContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					try {
						Promoter promoterClick;
						// The clicked promoter is picked like the title: first extended promoter
						// when that list is non-empty, else first plain one, but without the feed
						// check used for the title.
						if(taobaoModel.getPromoterListExtend()!=null&&taobaoModel.getPromoterListExtend().size()>0)
							promoterClick = taobaoModel.getPromoterListExtend().get(0);
						else{
							promoterClick = taobaoModel.getPromoterList().get(0);
						}
						aTaobaoManager.reportClick(mADRequestConfig.getActivity(), aDModel, mADRequestConfig, taobaoModel.getFeed(), promoterClick);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @description 填充自己的广告数据到View
	 * @param position
	 * @param adapter
	 * @param aDModel
	 */
	public void fillViewByMyAD(final int position, final FeedsAdapter adapter,
			final ADModel aDModel) {
		try {
			if(aDModel.user != null){
				tv_user_name.setText(aDModel.user.screen_name);
			}
			else{
				tv_user_name.setText("");
			}
			// Here both the title and the images come from aDModel itself.
			tvContent.setText(aDModel.getTitle());
				// The avatar is shown in the small image only when there is a user with a
				// non-empty avatar URL.
				if(aDModel.user != null && !StringUtils.isNull(aDModel.user.avatar))
				{
					//显示头像图片
					ivImageSmall.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivImageSmall.getLayoutParams();
					// When the URL yields a two-element size, width scales to the fixed height:
					// {200, 50} with a height of 30 px gives 30*200/50 = 120 px. Otherwise the
					// width is 70dp.
					int[] sizeArry = BitmapUtil.getImageSizeFromUrl(aDModel.user.avatar);
					if(sizeArry != null && sizeArry.length == 2){
						lp.width = mSmallImageHeight * sizeArry[0] / sizeArry[1];
						lp.height = mSmallImageHeight;
					}else{
						lp.width = DeviceUtils.dip2px(mContext, 70);
						lp.height = mSmallImageHeight;
					}
					ivImageSmall.requestLayout();
					// The load is requested at the computed display size, with the application
					// context and no callback.
					ImageLoadParams params = new ImageLoadParams();
					params.imageWidth = lp.width;
					params.imageHeight = lp.height;
					ImageLoader.getInstance().displayImage(mContext.getApplicationContext(),ivImageSmall,aDModel.user.avatar,params,null);
				}
				else{
					ivImageSmall.setVisibility(View.GONE);
				}
			if (aDModel.image_style == 0) {
				ivImage.setVisibility(View.GONE);
				measureGridView.setVisibility(View.GONE);
			} else if (aDModel.image_style == 1) {
				measureGridView.setVisibility(View.GONE);
				// Stays empty when images is null or empty, which hides the big image below.
				String imageUrl = "";
				if(aDModel.images!=null&&aDModel.images.size()>0) imageUrl = aDModel.images.get(0);
				if (!StringUtils.isNull(imageUrl)) {
					final int imageWidth = DeviceUtils.getScreenWidth(mContext)
											- DeviceUtils.dip2px(mContext, 24);
					ivImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().loadImage(mContext, imageUrl, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
						
						@Override
						public void onSuccess(ImageView iv, Bitmap bmp, String url, Object... obj) {
							if (bmp != null) {
								RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ivImage
										.getLayoutParams();
								rlp.width = imageWidth;
								rlp.height = imageWidth
										* bmp.getHeight()
										/ bmp.getWidth();
								ivImage.requestLayout();
								ivImage.setImageBitmap(bmp);
							}
							
						}
						
						@Override
						public void onProgress(int progress, int max) {
							
						}
						
						@Override
						public void onFail(String failUrl, Object... obj) {
							
						}

						@Override
						public void onExtend(Object... obj) {
							
						}
					});
				} else {
					ivImage.setVisibility(View.GONE);
				}
			} else {
				ivImage.setVisibility(View.GONE);
				measureGridView.setVisibility(View.VISIBLE);
				List<String> list = new ArrayList<String>();
				// A null images list gives an empty grid rather than an exception.
				if(aDModel.images!=null){
					list.addAll(aDModel.images);
				}
				GridViewAdapter imageAdapter = new GridViewAdapter(mContext, list);
				measureGridView.setAdapter(imageAdapter);
			}
			if (aDModel.has_shut_action == 1) {
				ivClose.setVisibility(View.VISIBLE);
				ivClose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(adapter != null)
							adapter.removeAD(position);
						// Unlike the other paths, this reports the close with the shared aDModel
						// unchanged.
						ADController.getInstance().closeAD(aDModel);
					}
				});
			}
			else {
				ivClose.setVisibility(View.GONE);
			}
			rlContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					try {
						// The external listener runs first, so it sees aDModel before the fallback
						// ids are filled in.
						if(mADRequestConfig.getTopicItemADClickLister()!=null)
							mADRequestConfig.getTopicItemADClickLister().onClick(aDModel);
						// The fallbacks are written into the shared aDModel, not a copy, so they
						// stay set for later clicks and closes.
						if(aDModel.getForum_id()<=0)
							aDModel.setForum_id(mADRequestConfig.getForum_id());
						if(aDModel.getTopic_id()<=0)
							aDModel.setTopic_id(mADRequestConfig.getTopic_id());
						ADController.getInstance().postStatics(aDModel, ACTION.CLICK);
						// The extra tracking-URL call is made only when the ad's source equals
						// "liebao".
						if (aDModel.source.equals("liebao")) {
							ADController.getInstance().callTrackUrl(aDModel.click_tracking_url);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	


}
