/*
 * RefreshHeader is a pull-to-refresh header view that runs a loading animation while a
 * PtrFrameLayout refreshes, and it can show a downloaded tip image. When App.isPeriodApp() is true
 * at construction, initView hides the default container and adds a second layout whose
 * CircleProgress is rotated; otherwise it loops a frame AnimationDrawable. The newStyle flag set
 * there decides which of the two animations startRefreshAnimation and stopRefreshAnimation drive.
 * The tip image URL is kept in shared preferences under TIP_IMAGE_URL_KEY: requestTipsImage
 * fetches and saves it, loadTipImage shows it, and the constructor reapplies any saved URL.
 */
package com.oblatia.ecobase.widget.swipetoloadlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.quavolix.pullrefresh.lib.PtrUIHandler;
import com.quavolix.pullrefresh.lib.indicator.PtrIndicator;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.http.EcoHttpModelHelper;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.CircleProgress;
import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;

public class RefreshHeader extends RelativeLayout implements PtrUIHandler {
	private TextView textView;
	private LoaderImageView imageView;
	private CircleProgress circleProgress;//loading
	private AnimationDrawable animationDrawable;
    private Animation rotateAnimation;
	private String refreshText;
	public static final String TIP_IMAGE_URL_KEY = "refresh_tip_image_url";
	/**
	 * Set once in initView; it selects the rotating progress or the frame animation for every
	 * later start and stop.
	 */
	boolean newStyle;
	
	public RefreshHeader(Context context) {
        this(context, null);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = ViewUtil.getLayoutInflater(context);
        View view = inflater.inflate(R.layout.header_refresh, this, true);
        imageView = (LoaderImageView) view.findViewById(R.id.refresh_icon);
        textView = (TextView) view.findViewById(R.id.refresh_text);
        imageView.setImageResource(R.drawable.refresh_icon_list_image);
        
        // The cast needs the drawable set just above to be an AnimationDrawable; turning off
        // one-shot lets the frames repeat for the whole refresh.
        animationDrawable = (AnimationDrawable)imageView.getDrawable();
        animationDrawable.setOneShot(false);

        //是否采用新版样式，新版样式使用单独的布局
        newStyle = App.isPeriodApp();
        if(newStyle){
        	view.findViewById(R.id.rl_refresh_container).setVisibility(View.GONE);
        	inflater = ViewUtil.getLayoutInflater(context);
        	View fanhuanView = inflater.inflate(R.layout.refresh_header_fanhuan, null, false);
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	((ViewGroup)view).addView(fanhuanView, params);
        	// From here imageView points at the tip image in the added layout, so loadTipImage and
        	// showDefaultImage change that view, while animationDrawable still belongs to the
        	// hidden one.
        	imageView = (LoaderImageView)fanhuanView.findViewById(R.id.iv_refresh_tips);
        	imageView.setImageResource(R.drawable.refresh_word);
        	
        	circleProgress = (CircleProgress)fanhuanView.findViewById(R.id.circle_progress);
        	circleProgress.clearAnimation(); // 重置动画状态
        	rotateAnimation = AnimationUtils.loadAnimation(
					context, R.anim.refreshing_progress_bar_rotate);
			LinearInterpolator lirInterpolator = new LinearInterpolator();
			// A linear interpolator keeps the rotation at a constant speed instead of easing at
			// each turn.
			rotateAnimation.setInterpolator(lirInterpolator);
        }
        // A URL saved by an earlier requestTipsImage is shown at once, without waiting for a new
        // request.
        String url = getRefreshImage();
        if(!TextUtils.isEmpty(url)){
        	loadTipImage(url);
        }
    }
    
    /**
     * 加载刷新提示语
     */
    public void setRefreshText(String refreshText){
    	// Kept in a field so the reset, prepare and begin callbacks can put the text back.
    	this.refreshText = refreshText;
    	textView.setText(refreshText);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    	stopRefreshAnimation();
    }

	/**
	 * Pull distance is not shown; the header only reacts to the state callbacks.
	 */
	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
			PtrIndicator ptrIndicator) {
		
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		textView.setText(refreshText);
	}


	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		textView.setText(refreshText);
	}


	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		textView.setText(refreshText);
		startRefreshAnimation();
	}
    
	/**
	 * 更改刷新图样
	 */
	public void loadTipImage(String url){
		if(TextUtils.isEmpty(url) || imageView == null){
			return;
		}
		ImageLoadParams params = new ImageLoadParams();
		if(App.isPeriodApp()){ // 加载中图片
			params.placeholderDrawable = R.drawable.refresh_word;
			params.failureDrawable = R.drawable.refresh_word;
		} else {
			params.placeholderDrawable = R.drawable.refresh_icon_list_image;
			params.failureDrawable = R.drawable.refresh_icon_list_image;
		}
		params.retryDrawable = R.color.bg_transparent;
		params.backgroundDrawable = R.color.bg_transparent;
		params.fadeInAnimation = false;
		params.imageScaleType = ImageView.ScaleType.FIT_CENTER;
		// The loaded size is scaled to fit the screen width. Example: screen width 1000 gives 800;
		// a size of {400,200} gives height 200*800/400=400 and width 400*400/200=800. A size of
		// {200,400} gives 1600, which is not under 800, so the height becomes a quarter of the
		// screen height, say 1920/4=480, and the width 480*200/400=240.
		int[] size = UrlUtil.getImageSize(url);
		// 以设备尺寸的4/5作为缩放基准
		int maxHeight = DeviceUtils.getScreenWidth(getContext())*4/5;
		if(size != null && size.length == 2){ // 进行等比缩放
			params.imageHeight = size[1]*maxHeight/size[0];
			if(params.imageHeight >= maxHeight){
				params.imageHeight = DeviceUtils.getScreenHeight(getContext())/4;
			}
			params.imageWidth = params.imageHeight*size[0]/size[1];
		} else {
			// Without a two-element size, the height falls back to the 30dp resource and the width
			// to 4/5 of the screen width.
			params.imageHeight = getResources().getDimensionPixelSize(R.dimen.dp_value_30); // 默认高度为30dp
			params.imageWidth = maxHeight; 
		}
		if(GifUtil.isGif(url)){
			params.animatedGif = true;
		}
		ImageLoader.getInstance().loadImage(getContext(), url, params, new AbstractImageLoader.onCallBack() {
			@Override
			public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... objects) {
				// A null bitmap leaves whatever image is already shown.
				if(bitmap != null){
			   	 imageView.setImageBitmap(bitmap);
			    }
			}
			
			@Override
			public void onProgress(int total, int current) {
				
			}
			
			@Override
			public void onFail(String arg0, Object... arg1) {
				// On failure the bundled image comes back instead of a blank or retry drawable.
				showDefaultImage();
			}
			@Override
			public void onExtend(Object... objects) {
			}
		});
	}

	/**
	 * 网络加载失败时显示默认的加载中图按
	 */
	private void showDefaultImage(){
		if (App.isPeriodApp()) { // 加载中图片
			imageView.setImageResource(R.drawable.refresh_word);
		} else {
			imageView.setImageResource(R.drawable.refresh_icon_list_image);
			// setImageResource gives the view a new drawable, so the field is fetched again;
			// otherwise start and stop would drive a drawable that is no longer shown.
			animationDrawable = (AnimationDrawable) imageView.getDrawable();
			animationDrawable.setOneShot(false);
		}
	}
	
	/**
	 * 请求刷新提示图
	 */
	public void requestTipsImage() {
		final Context context = QuavolixFramework.getContext();
		// The tips request runs in onExcute and its result is handled in onFinish.
		ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
					@Override
					public Object onExcute() {
						return EcoHttpModelHelper.requestTips(context);
					}

					@Override
					public void onFinish(Object data) {
						if (data != null && data instanceof TaeTipsModel) {
							TaeTipsModel iconModel = (TaeTipsModel) data;
							String url = iconModel.getImage_tips();
							// The URL is saved even when empty, which replaces any older URL, so
							// the next header built skips loading.
							saveRefreshImage(url);
							if(!TextUtils.isEmpty(url)){
								loadTipImage(url);
							}
						}
					}
				});
	}
	
	/**
	 * 保存刷新提示图
	 */
	public void saveRefreshImage(String url){
		SharedPreferencesUtil.putString(TIP_IMAGE_URL_KEY, url, getContext());
	}
	
	/**
	 * 获取当前保存的刷新提示图
	 */
	public String getRefreshImage(){
		return SharedPreferencesUtil.getString(TIP_IMAGE_URL_KEY, getContext());
	}
	
	/**
	 * 开启刷新动画
	 */
	public void startRefreshAnimation(){
		if(newStyle){
			if(circleProgress != null && rotateAnimation != null){
				circleProgress.startAnimation(rotateAnimation);
			}
		} else {
			// Stopping and going back to frame 0 before start makes the animation replay from its
			// first frame, even if it is already running.
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
			animationDrawable.start();
		}
	}
	
	/**
	 * 关闭刷新动画
	 */
	public void stopRefreshAnimation(){
		if(newStyle){
			if(circleProgress != null){
				circleProgress.clearAnimation();
			}
		} else {
			animationDrawable.stop();
			// Going back to frame 0 leaves the header on its resting frame rather than wherever
			// the loop stopped.
			animationDrawable.selectDrawable(0);
		}
	}

	/** The list starts refreshing: the header animates. */
	public void onRefresh() {
		// Does the same as onUIRefreshBegin, but leaves the text as it is.
		startRefreshAnimation();
	}

	/** The refresh has ended: the animation stops. */
	public void onComplete() {
		stopRefreshAnimation();
	}
}
