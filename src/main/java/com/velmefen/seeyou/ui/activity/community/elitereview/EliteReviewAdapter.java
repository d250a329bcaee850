/*
 * Backs a list of reply rows, each showing its text and at most one image, taken from the first
 * URL in the model's image list. getView inflates a row once, binds and skins its views into a
 * ViewHolder kept in the view's tag, and reuses that holder for recycled rows. bindImage sizes the
 * image view from dimensions parsed out of the URL, then calls loadImage. loadImage starts the
 * download and installs a click handler. The download callback sets bLoadImageSuccess on the
 * model, and a click either opens a preview of every image URL or, while that flag is still false,
 * starts the load again.
 */
package com.velmefen.seeyou.ui.activity.community.elitereview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.EliteReviewReplyModel;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选点评列表Adapter
 */
public class EliteReviewAdapter extends BaseAdapter {
    
    /**
     * Holds the three views looked up once per inflated row. It is an inner class because
     * applySkin reads the adapter's activity, and bindViews must run before applySkin, since
     * applySkin uses the views it finds.
     */
    public class ViewHolder {
    	LinearLayout containerView;
    	CustomUrlTextView contentView;
        private LoaderImageView imageView;
        
        private void bindViews(View view) {
        	containerView = (LinearLayout) view.findViewById(R.id.llItemContainer);
        	contentView = (CustomUrlTextView) view.findViewById(R.id.tvContent);
        	imageView = (LoaderImageView)view.findViewById(R.id.ivImage);
        }
        
        @SuppressLint("ResourceAsColor")
        public void applySkin() {
        	SkinEngine.getInstance().setViewSkin(activity, containerView, R.drawable.apk_all_spread_kuang_selector);
        	SkinEngine.getInstance().setViewSkin(activity, contentView, R.color.black_a);
        }
    }
    
    /**
     * Screen width minus 16dp. For example, a 1080px screen at density 3 gives 1080 - 48 = 1032px.
     */
    private int itemWidth;// 每条评论内容的显示宽度，单位px
    
    Activity activity;
    private List<EliteReviewReplyModel> replyModels;
    private static final String TAG = "EliteReviewAdapter";
    
    public EliteReviewAdapter(Activity activity, List<EliteReviewReplyModel> replyModels) {
        this.activity = activity;
        this.replyModels = replyModels;
        // Computed once here, so every row is sized against the same width for the adapter's
        // lifetime.
        this.itemWidth = DeviceUtils.getScreenWidth(this.activity) - DeviceUtils.dip2px(this.activity, 16.0F);
    }

    @Override
    public int getCount() {
        return replyModels.size();
    }

    @Override
    public Object getItem(int position) {
        return replyModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return replyModels.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated with no parent, bound, skinned and tagged. Recycled rows only
        // fetch the holder from the tag, so the skin is applied once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
        	convertView = LayoutInflater.from(activity).inflate(R.layout.cp_elitereview_items, null);
            holder.bindViews(convertView);
            holder.applySkin();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        EliteReviewReplyModel model = replyModels.get(position);
        // String concatenation turns a null content into the text "null" rather than throwing.
        holder.contentView.setText(""+model.content);
        bindImage(holder, model);
        return convertView;
    }
    
    
	private void bindImage(final ViewHolder holder, final EliteReviewReplyModel model) {
		// The image list is dereferenced directly, so it must not be null. An empty list simply
		// hides the image view.
		int count = model.listImageUrl.size();
		
		LogUtils.debug(TAG, "model.listImageUrl size:" + model.listImageUrl.size());

		if (count == 0) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			LogUtils.debug(TAG, "图片张数为：" + count);
			
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setMaxHeight(1000);
			holder.imageView.setMaxWidth(1000);
			holder.imageView.setFocusable(false);
			holder.imageView.setClickable(true);
			// Fixed at 0, so only the first URL is ever displayed, and the preview always opens at
			// the first image.
			final  int frameIndex = 0;

			final String pic_url = model.listImageUrl.get(frameIndex);
			// An empty or null first URL hides the view and returns early, so nothing from the
			// row it last showed stays on screen.
			if (null == pic_url || pic_url.equals("")) {
				holder.imageView.setVisibility(View.GONE);
				return;
			}

			// The cast requires the image view's parent in the row layout to be a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
			// The parsed size is read as {width, height} and the height is scaled to keep the
			// aspect ratio. For example, {800, 600} with itemWidth 1032 gives 1032 * 600 / 800 =
			// 774px.
			int[] size = UrlUtil.parseImageSize(pic_url);
			if (null != size && size.length == 2) {
				lp.width = itemWidth;
				lp.height = lp.width * size[1] / size[0];

				// A width over 2000px falls back to WRAP_CONTENT. A height over 2000px is replaced
				// by a third of the screen height, e.g. 1920 / 3 = 640px.
				if (lp.width > 2000) {
					lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				}
				if (lp.height > 2000) {
					lp.height = DeviceUtils.getScreenHeight(activity)/3;
				}
				
			} else {
				// Without a parsed size, the view only gets a minimum height equal to the no-image
				// drawable's height.
				holder.imageView.setMinimumHeight(UrlUtil.getDrawableHeight(activity, R.drawable.apk_remind_noimage));
			}
			// Needed so the changed layout params take effect on a recycled row.
			holder.imageView.requestLayout();
			loadImage(holder.imageView, model, frameIndex, false);
		}
	}

	/**
	 * 加载第frameIndex张图片，并设置点击进入大图预览
	 */
	final void loadImage(final LoaderImageView loaderImageView, final EliteReviewReplyModel model, final int frameIndex, boolean isClick) {
		// An empty URL skips both the download and the click listener.
		final String pic_url = model.listImageUrl.get(frameIndex);
		LogUtils.debug("image notify:" + pic_url);
		
		if (!StringUtils.isEmpty(pic_url)) {
			// Shows one drawable while loading and another if the load fails. Only onSuccess acts:
			// it records success on the model rather than on the view, so the flag stays with the
			// data when rows are recycled.
			ImageLoader.getInstance().displayImage(activity.getApplicationContext(),
					loaderImageView, pic_url, R.drawable.apk_quavolix_two,
					R.drawable.apk_remind_noimage, 0,
					R.color.black_f, false, 0, 0, new ImageLoader.onCallBack()  {

						@Override
						public void onExtend(Object... obj) {
						}

						@Override
						public void onProgress(int progress, int total) {

						}

						@Override
						public void onSuccess(ImageView imageView, Bitmap bitmap,
								String url, Object... obj) {
							model.bLoadImageSuccess = true;
						}

						@Override
						public void onFail(String url, Object... obj) {
						}
					});
			// Set anew on every bind, replacing whatever listener the recycled view had before.
			loaderImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// After a successful load, builds one non-local preview entry per URL and
					// opens the preview at frameIndex. For example, three URLs give three entries,
					// starting at index 0.
					if (model.bLoadImageSuccess) {
						int count = model.listImageUrl.size();
						List<PreviewImageModel> previewimgs = new ArrayList<PreviewImageModel>();
						for (int i = 0; i < count; i++) {
							PreviewImageModel pim = new PreviewImageModel();
							pim.isLocal = false;
							pim.url =  model.listImageUrl.get(i);
							LogUtils.debug("BitmapUtil:大图"+pim.url);
							previewimgs.add(pim);
						}
						LogUtils.debug(TAG, "进入预览页面：" + previewimgs.size());
						 PreviewImageActivity.enterActivity(activity, true, true, 1, previewimgs, frameIndex, null);
					} else {
						// If the load has not succeeded yet, the click re-issues the download and
						// reattaches this listener instead of opening the preview.
						loadImage(loaderImageView, model, frameIndex, true);
					}
				}
			});
		}
	}
	
}
