/*
 * Inflates one feed ad list item, looks up its child views and fills them from one of three
 * sources: a Youdao native response, a Taobao promoter list shown in a swipeable gallery, or the
 * SDK's own ADModel. The constructor sizes images from the screen width, applies the skin and
 * registers a skin listener so the colours follow later theme changes. Each fill method sets the
 * avatar, name, text, image area and close button. The close button removes the item at the bound
 * position from the FeedsAdapter and reports it through ADController. A tap on the container posts
 * CLICK statistics. Construct first, then call one fill method per bind, and give getView's root
 * to the adapter.
 */
package com.quavolix.adsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.R;
import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.adapter.TaobaoGalleryAdapter;
import com.quavolix.adsdk.listener.OnSkinUpdateListener;
import com.quavolix.adsdk.manager.TaobaoManager;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.TaobaoModel;
import com.quavolix.adsdk.util.UrlUtil;
import com.quavolix.adsdk.util.ViewUtil;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.framework.ui.views.IndicatorScrollGallery;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.taobao.newxp.Promoter;
import com.youdao.sdk.nativeads.NativeResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeItemADView extends BaseView{
	private final static String TAG = "HomeItemADView";
	
	List<Integer> mListTaobaoShowed = new ArrayList<Integer>();
	
	private View mView;

	Context mContext;
	/**
	 * 容器
	 */
	private RelativeLayout rlContainer;
	/**
	 *  用户图像
	 */
	private LoaderImageView ivAvatar,ivIconRecommand;
	/**
	 * 用户名称
	 */
	private TextView tvName;
	/**
	 * 标题
	 */
	private TextView tvTitle;
	/**
	 * 内容
	 */
	private TextView tvContent;
	/**
	 * tuiguang
	 */
	private TextView tvTuiguang;
	/**
	 * 关闭按钮
	 */
	private ImageView ivClose;
	/**
	 * 头部的图像
	 */
	LoaderImageView ivImage;
	/**
	 * 广告图
	 */
	IndicatorScrollGallery indicatorScrollGallery;
	/**
	 * 配置信息
	 */
	ADRequestConfig mADRequestConfig;

	/**
	 * Display width in pixels for the big image, the gallery and the text line limit: screen width
	 * minus 82dp, set once in the constructor. For example, a 1080px screen at density 3 gives
	 * 1080 - 246 = 834.
	 */
	int mImageWidth;
	/**
	 * Avatar side length, 40dp in pixels. Only fillViewByMyAD uses it; the other two fill methods
	 * compute the same 40dp inline.
	 */
	private int mIconWH;
	/**
	 * Fixed height of the recommend icon, 18dp in pixels; its width is derived from the icon's own
	 * aspect ratio in fillViewByMyAD.
	 */
	private int mIconRecommandHeight;

	boolean isFirst = true;
	
	@SuppressLint("InflateParams")
	@SuppressWarnings("ResourceAsColor")
	public HomeItemADView(Context context,ADRequestConfig adRequestConfig) {
		this.mContext = context;
		this.mADRequestConfig = adRequestConfig;
		// An inflater supplied in the config takes priority; otherwise one is obtained from the
		// context. The root is inflated without a parent because the adapter attaches it later.
		if(adRequestConfig.getLayoutInflater() == null){
			this.mView = LayoutInflater.from(mContext).inflate(R.layout.ad_home_list_item, null);
		}else{
			this.mView = adRequestConfig.getLayoutInflater().inflate(R.layout.ad_home_list_item, null);
		}
	
		this.ivAvatar = (LoaderImageView) mView.findViewById( R.id.iv_avatar);
		this.ivIconRecommand = (LoaderImageView) mView.findViewById( R.id.iv_icon_recommand);
		this.tvName = (TextView) mView.findViewById( R.id.tv_name);
		this.tvTitle = (TextView) mView.findViewById( R.id.tv_title);
		this.tvContent = (TextView) mView.findViewById( R.id.tv_content);
		this.tvTuiguang = (TextView) mView.findViewById( R.id.tv_tuiguang);
		this.ivClose = (ImageView) mView.findViewById( R.id.iv_title_close);
		this.ivImage = (LoaderImageView) mView.findViewById( R.id.iv_image);
		this.indicatorScrollGallery = (IndicatorScrollGallery) mView.findViewById( R.id.gallery_image);
		// The gallery starts hidden. Of the fill methods, only fillViewByTaobao can show it, and
		// fillViewByMyAD hides it again.
		indicatorScrollGallery.setVisibility(View.GONE);
		this.rlContainer  = (RelativeLayout) mView.findViewById(R.id.rl_ad_container);
		// Sizes come from the application context so they do not depend on the passed context.
		// 82dp is the horizontal space reserved beside the content column.
		int padding = DeviceUtils.dip2px(mContext.getApplicationContext(), 82);
		int screenWith = DeviceUtils.getScreenWidth(mContext.getApplicationContext());
		mImageWidth = screenWith - padding;
		
		mIconWH = DeviceUtils.dip2px(mContext.getApplicationContext(), 40);
		mIconRecommandHeight = DeviceUtils.dip2px(mContext, 18);
		
		// The skin is applied once now, and the listener reapplies it whenever the config reports
		// a skin change. The anonymous listener holds this view for as long as the config keeps
		// the listener.
		updateUI();
		mADRequestConfig.addSkinUpdateListener(new OnSkinUpdateListener() {
			
			@Override
			public void update() {
				updateUI();
			}
		});
	}
	
	@Override
	protected void updateUI() {
		// Sets skin backgrounds and text colours on the container, name, title, content, promo
		// label, content area and divider. A failure is printed and skipped so that super.updateUI
		// still runs.
		try {
			SkinEngine.getInstance().setViewBackground(mContext,mView.findViewById(R.id.rl_ad_container),  R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewTextColor(mContext, this.tvName,  R.color.colour_e);
			SkinEngine.getInstance().setViewTextColor(mContext, this.tvTitle,  R.color.black_a);
			SkinEngine.getInstance().setViewTextColor(mContext, this.tvContent,  R.color.black_b);
			SkinEngine.getInstance().setViewTextColor(mContext, this.tvTuiguang,  R.color.black_b);
			SkinEngine.getInstance().setViewBackground(mContext, mView.findViewById(R.id.ll_content),  R.drawable.apk_all_yellowbg_selector);
			SkinEngine.getInstance().setViewBackground(mContext, mView.findViewById(R.id.divider),  R.drawable.apk_all_lineone);

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.updateUI();
	}
	
	public View getView() {
		return mView;
	}
	
	/**
	 * 有道的显示填充
	 * @param position
	 * @param adapter
	 * @param youdaoModel
	 * @param adModel
	 */
	public void fillViewByYoudao(final int position,final FeedsAdapter adapter,final NativeResponse youdaoModel,final ADModel adModel){
		// Binds a Youdao native response. adModel supplies the avatar, name, close flag and
		// statistics fields, while the title, text, main image and click handling come from the
		// response.
		try{
			//设置头像
			if(adModel.user != null && !StringUtils.isNull(adModel.user.avatar)){
				ImageLoadParams params = new ImageLoadParams();
				params.placeholderDrawable = R.drawable.apk_first_meetyouicon_home;
				params.failureDrawable = R.drawable.apk_first_meetyouicon_home;
				params.imageWidth = DeviceUtils.dip2px(mContext, 40);
				params.imageHeight = DeviceUtils.dip2px(mContext,40);
				params.circleImage = true;
				ImageLoader.getInstance().displayImage(mContext,ivAvatar,adModel.user.avatar,params,null);
			}else{
				ivAvatar.setImageResource(R.drawable.apk_first_meetyouicon_home);
			}
			//设置用户名
			if( adModel!= null && adModel.user != null ){
				tvName.setText(adModel.user.screen_name);
			}
			//设置标题
			if(!StringUtils.isNull(youdaoModel.getTitle())){
				tvTitle.setText(youdaoModel.getTitle());
				tvTitle.setVisibility(View.VISIBLE);
			}else{
				tvTitle.setVisibility(View.GONE);
			}
			//设置内容
			if(!StringUtils.isNull(youdaoModel.getText())){
				tvContent.setVisibility(View.VISIBLE);
				tvContent.setText(youdaoModel.getText());
			}else{
				tvContent.setVisibility(View.GONE);
			}
			
			//计算行数，决定内容显示多少行
			int linecount = ViewUtil.setTextViewLineLimit(tvTitle, youdaoModel.getTitle(), mImageWidth, true);
			ViewUtil.setTextViewLineLimit(tvContent, youdaoModel.getText(), mImageWidth, linecount<2);
				
			//设置可关闭，关闭处理
			if(adModel.has_shut_action == 1){
				ivClose.setVisibility(View.VISIBLE);
				ivClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(adapter != null){
							// The position is the one captured when this fill ran. Afterwards the
							// model's id is set to the creative id, so the close report names the
							// shown creative.
							adapter.removeAD(position);
						}
						adModel.setId(""+youdaoModel.getCreativeId());
						ADController.getInstance().closeAD(adModel);
					}
				});
			}else{
				ivClose.setVisibility(View.GONE);
			}
			//显示大图
			//设置有道的广告信息
			if(StringUtils.isNull(youdaoModel.getMainImageUrl())){
				ivImage.setVisibility(View.GONE);
			}else{
				ivImage.setVisibility(View.VISIBLE);

				ImageLoadParams params = new ImageLoadParams();
				
				// The loader is asked for a decode bounded by a square of screen width; the
				// displayed size is recalculated from the bitmap on success.
				params.imageWidth = DeviceUtils.getScreenWidth(mContext);
				params.imageHeight = DeviceUtils.getScreenWidth(mContext);
				ImageLoader.getInstance().loadImage(mContext,youdaoModel.getMainImageUrl(),params,new AbstractImageLoader.onCallBack() {
					@Override
					public void onSuccess(ImageView displayedView, Bitmap loadedBitmap, String loadedImageUrl, Object... values) {
						if(loadedBitmap != null){
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
							layoutParams.width = mImageWidth;
							// The height keeps the bitmap's aspect ratio at the fixed display
							// width, multiplying before dividing to keep integer precision. For
							// example, width 834 and a 600x400 bitmap give 834*400/600 = 556.
							layoutParams.height = mImageWidth*loadedBitmap.getHeight()/loadedBitmap.getWidth();
							ivImage.requestLayout();
							ivImage.setImageBitmap(loadedBitmap);
						}
					}

					@Override
					public void onFail(String url, Object... values) {
					}

					@Override
					public void onProgress(int total, int current) {
					}

					@Override
					public void onExtend(Object... values) {
					}
				});
				
			}
			
	        rlContainer.setOnClickListener(new View.OnClickListener() {

	        	public void onClick(View view) {
	        		// A new ADModel is built from adModel with source "youdao" and the response's
	        		// title, main image and creative id, so the click report describes the shown
	        		// creative.
	        		ADModel youdaoAdModel = new ADModel(adModel);
	        		youdaoAdModel.source = "youdao";
	        		youdaoAdModel.title = youdaoModel.getTitle();
	        		youdaoAdModel.image = youdaoModel.getMainImageUrl();
	        		youdaoAdModel.id = youdaoModel.getCreativeId();
	        		youdaoAdModel.price = adModel.price;
					youdaoAdModel.ordinal = adModel.ordinal;
					
					// Forum and topic ids of zero or below fall back to the values in the request
					// config.
					if(youdaoAdModel.getForum_id() <= 0){ // 如果为零，给予默认值
						youdaoAdModel.setForum_id(mADRequestConfig.getForum_id());
	        		}
					if(youdaoAdModel.getTopic_id() <= 0){ // 如果为零，给予默认值
						youdaoAdModel.setTopic_id(mADRequestConfig.getTopic_id());
	        		}

					// Statistics are posted before the response handles the click, so an exception
					// in handleClick or recordClick, which is only printed, does not stop the
					// report.
					ADController.getInstance().postStatics(youdaoAdModel, ACTION.CLICK);
					
					try
					{
						youdaoModel.handleClick(view);
						youdaoModel.recordClick(view);
			        } catch (Exception e) {
			            e.printStackTrace();
			        }
	        	}
	        });
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 淘宝的显示填充
	 * @param position
	 * @param adapter
	 * @param taobaoModel
	 * @param adModel
	 * @param taobaoManager
	 */
	public void fillViewByTaobao(final int position,final FeedsAdapter adapter,final TaobaoModel taobaoModel,final ADModel adModel,final TaobaoManager taobaoManager){
		// Binds a Taobao promoter list as a gallery. The title, content and big image are hidden.
		// Page changes, item taps and container taps go to helper listeners that receive this view
		// and the same models.
		try{
			//设置头像
			if(adModel.user != null && !StringUtils.isNull(adModel.user.avatar)){
				ImageLoadParams params = new ImageLoadParams();
				params.placeholderDrawable = R.drawable.apk_aiai_bill;
				params.failureDrawable = R.drawable.apk_aiai_bill;
				params.imageWidth = DeviceUtils.dip2px(mContext, 40);
				params.imageHeight = DeviceUtils.dip2px(mContext,40);
				params.circleImage = true;
				ImageLoader.getInstance().displayImage(mContext,ivAvatar,adModel.user.avatar,params,null);
			}else{
				ivAvatar.setImageResource(R.drawable.apk_aiai_bill);
			}
			//设置用户名
			if( adModel!= null && adModel.user != null && !StringUtils.isNull(adModel.user.screen_name)){
				tvName.setText(adModel.user.screen_name);
			}else{
				tvName.setText("推荐给美丽的你");
			}
			//设置标题
			tvTitle.setVisibility(View.GONE);
			//设置内容
			tvContent.setVisibility(View.GONE);
			

			
			//设置可关闭，关闭处理
			if(adModel.has_shut_action == 1){
				ivClose.setVisibility(View.VISIBLE);
				ivClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							if(adapter != null){
								adapter.removeAD(position);
							}
							// The close report uses the id of the first promoter. The try block
							// means an empty or null list only prints an error instead of ending
							// the click handler.
							adModel.setId(""+taobaoManager.getTaobaoId(taobaoModel.getPromoterList().get(0)));
							ADController.getInstance().closeAD(adModel);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}else{
				ivClose.setVisibility(View.GONE);
			}
			//显示大图
			ivImage.setVisibility(View.GONE);
			
			// The gallery is shown only for a non-empty list. displayType from the feed's data
			// service entity is handed to the gallery adapter together with mImageWidth.
			if(taobaoModel.getPromoterList() != null && taobaoModel.getPromoterList().size() != 0){
				indicatorScrollGallery.setVisibility(View.VISIBLE);
				
				String displayType  = taobaoModel.getFeed().getDataService(mContext).getEntity().displayType;
				TaobaoGalleryAdapter galleryAdapter = new TaobaoGalleryAdapter(mContext, taobaoModel.getPromoterList(), displayType,mImageWidth);
				galleryAdapter.setImageHeightListener(new TaobaoGalleryAdapter.IImageHeightListener() {

					@Override
					public void onResult(int imageHeight) {
						// Heights of zero or below are ignored, so the gallery keeps its current
						// height until the adapter reports a positive one.
						if( imageHeight > 0){
							try {
								LinearLayout.LayoutParams inLayoutParams = (LinearLayout.LayoutParams) indicatorScrollGallery.getLayoutParams();
								inLayoutParams.height = imageHeight;
								indicatorScrollGallery.requestLayout();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					}
				});
				indicatorScrollGallery.setAdapter(galleryAdapter);
				// Page selection goes to an impression listener and item taps to a click listener,
				// each built with this view, the manager and both models.
				indicatorScrollGallery.setOnSelectPageListener(new HomeItemADViewTaobaoImpressionListener(this, taobaoModel, taobaoManager, adModel));
				indicatorScrollGallery.setOnItemClickListener(new HomeItemADViewTaobaoGalleryClickListener(this, taobaoManager, adModel, taobaoModel));
			}else{
				indicatorScrollGallery.setVisibility(View.GONE);
			}
			
	        // Container taps are handled by a separate listener class rather than inline, unlike
	        // the other two fill methods.
	        rlContainer.setOnClickListener(new HomeItemADViewTaobaoContainerClickListener(this, taobaoModel, taobaoManager, adModel));
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 填充和显示我们自己的广告
	 * @param position
	 * @param adapter
	 * @param adModel
	 */
	public void fillViewByMyAD(final int position,final FeedsAdapter adapter,final ADModel adModel){
		// Binds the SDK's own ad. Everything shown comes from adModel: avatar, recommend icon,
		// name, title, content, first image and close flag.
		try{
			//设置头像
			if(adModel.user != null && !StringUtils.isNull(adModel.user.avatar)){
				ImageLoadParams params = new ImageLoadParams();
				params.placeholderDrawable = R.drawable.apk_first_meetyouicon_home;
				params.failureDrawable = R.drawable.apk_first_meetyouicon_home;
				
				params.imageWidth = mIconWH;
				params.imageHeight = mIconWH;
				params.circleImage = true;
				ImageLoader.getInstance().displayImage(mContext,ivAvatar,adModel.user.avatar,params,null);
			}else{
				ivAvatar.setImageResource(R.drawable.apk_first_meetyouicon_home);
			}
			//推荐图标 中心
			if(!StringUtils.isNull(adModel.recommed_icon) && (StringUtils.isNull(adModel.iconpos) || !adModel.iconpos.equals("right")) ){
				ivIconRecommand.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ivIconRecommand.getLayoutParams();
				int[] imageWH = BitmapUtil.getImageSizeFromUrl(adModel.recommed_icon);
				if(imageWH != null && imageWH.length==2){
					// The width follows the icon's aspect ratio at the fixed height. For example,
					// at density 3 the height is 54, and a 120x36 icon gives 54*120/36 = 180.
					layoutParams.width = mIconRecommandHeight * imageWH[0] / imageWH[1];
				}else{
					// When no size can be read from the URL, a fixed 100dp width is used.
					layoutParams.width = DeviceUtils.dip2px(mContext.getApplicationContext(), 100);
				}
				layoutParams.height = mIconRecommandHeight;
				ivIconRecommand.requestLayout();
				
				// The thumbnail is requested at the laid-out size, passing the original width when
				// it is known and 0 otherwise.
				String iconUrl = UrlUtil.getThumbUrl(mContext.getApplicationContext(), adModel.recommed_icon, layoutParams.width, layoutParams.height, imageWH != null && imageWH.length==2 ? imageWH[0] : 0);
				ImageLoadParams paramsTemp = new ImageLoadParams();
				paramsTemp.imageWidth =  layoutParams.width;
				paramsTemp.imageHeight =  layoutParams.height;
				ImageLoader.getInstance().displayImage(mContext,ivIconRecommand,iconUrl,paramsTemp,null);
			
			} else {
				ivIconRecommand.setVisibility(View.GONE);
			}

			
			//设置用户名
			if( adModel!= null && adModel.user != null && !StringUtils.isNull(adModel.user.screen_name)){
				tvName.setText(adModel.user.screen_name);
			}else{
				tvName.setText("美柚");
			}
			//设置标题
			if(!StringUtils.isNull(adModel.getTitle())){
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(adModel.getTitle());
			}else{
				tvTitle.setVisibility(View.GONE);
			}
			//设置内容
			if(!StringUtils.isNull(adModel.getContent())){
				tvContent.setVisibility(View.VISIBLE);
				tvContent.setText(adModel.getContent());
			}else{
				tvContent.setVisibility(View.GONE);
			}
			//计算行数，决定内容显示多少行
			int lineCount = ViewUtil.setTextViewLineLimit(tvTitle, adModel.getTitle(), mImageWidth, true);
			ViewUtil.setTextViewLineLimit(tvContent, adModel.getContent(), mImageWidth, lineCount<2);
			
			//设置可关闭，关闭处理
			if(adModel.has_shut_action == 1){
				ivClose.setVisibility(View.VISIBLE);
				ivClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(adapter != null){
							adapter.removeAD(position);
						}
						ADController.getInstance().closeAD(adModel);
					}
				});
			}else{
				ivClose.setVisibility(View.GONE);
			}
			//显示大图
			indicatorScrollGallery.setVisibility(View.GONE);
			ivImage.setVisibility(View.VISIBLE);
			
			// Only the first URL in the images list is displayed; an empty or null list hides the
			// image view.
			if(adModel.images != null && adModel.images.size() > 0){
				String imageUrl = adModel.images.get(0);
				ivImage.setVisibility(View.VISIBLE);
				ImageLoadParams paramsImage = new ImageLoadParams();
				paramsImage.imageWidth = DeviceUtils.getScreenWidth(mContext);
				paramsImage.imageHeight = DeviceUtils.getScreenWidth(mContext);
				ImageLoader.getInstance().loadImage(mContext, imageUrl ,paramsImage,new AbstractImageLoader.onCallBack() {
				    @Override
				    public void onSuccess(ImageView displayedView, Bitmap loadedBitmap, String loadedImageUrl, Object... values) {
				        if (loadedBitmap != null) {
				            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
				            layoutParams.width = mImageWidth;
				            layoutParams.height = mImageWidth * loadedBitmap.getHeight() / loadedBitmap.getWidth();
				            ivImage.requestLayout();
				            ivImage.setImageBitmap(loadedBitmap);
				        }
				    }

				    @Override
				    public void onFail(String url, Object... values) {
				    }

				    @Override
				    public void onProgress(int total, int current) {
				    }

				    @Override
				    public void onExtend(Object... values) {
				    }
				});
			}else{
				ivImage.setVisibility(View.GONE);
			}
	        rlContainer.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View view) {
	        		try {
						// The host's click listener, if the config has one, runs first with the
						// unchanged model. Ids are then defaulted on adModel itself, and
						// statistics are posted.
						if(mADRequestConfig.getHomeADClickLister() != null){
		        			mADRequestConfig.getHomeADClickLister().onClick(adModel);
		        		}
		        		if(adModel.getForum_id() <= 0){ // 如果为零，给予默认值
		        			adModel.setForum_id(mADRequestConfig.getForum_id());
		        		}
		        		if(adModel.getTopic_id() <= 0){ // 如果为零，给予默认值
		        			adModel.setTopic_id(mADRequestConfig.getTopic_id());
		        		}
		        		ADController.getInstance().postStatics(adModel, ACTION.CLICK);
		        		
		        		// 猎豹那边的统计
		        		if(adModel.source.equals("liebao"))
		        		{
		        			ADController.getInstance().callTrackUrl(adModel.click_tracking_url);
		        		}
						
		        		
					} catch (Exception e) {
						e.printStackTrace();
					}
	        	}
	        });
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
