/*
 * Binds one live or video feed item into a list row. initView looks up the child views once per
 * row, bindData fills them from the model at a position, and bindImages sizes and loads the cover
 * image. The cover width is fixed at construction from the screen width. The shared
 * ImageLoadParams carries that width plus a height set on each bind, so initView must run before
 * bindData.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.ui.helper.CommunityFeedItemViewHelper;
import com.velmefen.seeyou.ui.activity.community.ui.helper.TopicListItemViewHelper;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

class LiveItemViewHolder implements IListItemViewHolder<CommunityFeedModel> {
	private TextView titleView;
	private RelativeLayout imageLayout;
	private LoaderImageView image;
	private TextView liveLabel;
	private TextView durationView;
	private TextView userNameView;
	private TextView timeView;
	private TextView countView;
    private ImageView divider;
	private ImageLoadParams imageParams;
	private Activity activity;
	/**
	 * Cover width in pixels: screen width minus the side spacing dimension on both sides, e.g.
	 * 1080 - 2 * 24 = 1032.
	 */
	private int imageWidth;
	
    LiveItemViewHolder(Activity activity){
		this.activity=activity;
		imageWidth = DeviceUtils.getScreenWidth(this.activity)
				- this.activity.getResources().getDimensionPixelSize(R.dimen.community_left_right_space) * 2;
	}
	
	@Override
	public void initView(View convertView) {
		titleView = (TextView) convertView.findViewById(R.id.tv_title);
		imageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_image);
		image = (LoaderImageView) convertView.findViewById(R.id.iv_image);
		liveLabel = (TextView) convertView.findViewById(R.id.tv_live);
		durationView = (TextView) convertView.findViewById(R.id.tv_duration);
		userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
		timeView = (TextView) convertView.findViewById(R.id.tv_time);
		countView = (TextView) convertView.findViewById(R.id.tv_count);
		divider = (ImageView) convertView.findViewById(R.id.iv_divider);
		// Load options reused for every image this row loads; bindImages fills in the height just
		// before each request.
		imageParams = new ImageLoadParams();
		imageParams = new ImageLoadParams();
		imageParams.placeholderResId = R.color.black_f;
		imageParams.tag = activity.hashCode();
		imageParams.needAnimation = false;
		imageParams.width = imageWidth;
		
		
	}

	@Override
	public void bindData(List<CommunityFeedModel> models, int position) {
		CommunityFeedModel model = models.get(position);
		CommunityFeedItemViewHelper.setFeedTitle(titleView, model, true);
		
		// Video topics show a duration badge instead of the live label; this reads the first video
		// entry, so a video topic is expected to have a non-empty videos list.
		if (model.isVideoTopic())  {
			liveLabel.setVisibility(View.GONE);
			// An empty duration string hides the badge rather than showing a blank one.
			if (StringUtils.isEmpty(model.videos.get(0).time)) {
				durationView.setVisibility(  View.GONE);
			}else {
				durationView.setVisibility(  View.VISIBLE);
				durationView.setText(model.videos.get(0).time);
			}
		}else {
			durationView.setVisibility(View.GONE);
			liveLabel.setVisibility(  View.VISIBLE);
		}
		
		TopicListItemViewHelper.setTopicUserName(activity,userNameView,model.publisher);
		CommunityFeedItemViewHelper.setVisibleText(timeView, model.getTimeString());
		CommunityFeedItemViewHelper.setViewCount(countView, model);
		
		// The last row hides its divider with INVISIBLE, which keeps the space the divider would
		// take.
		if (position == models.size() - 1) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
		bindImages(model.images);
	}

	/**
	 * Only the first URL is shown; a null or empty list hides the whole image area.
	 */
	private  void bindImages(List<String> urls) {
		if (urls!=null&&urls.size()!=0) {
			String url= urls.get(0);
			// Height is 9/16 of the width, a 16:9 frame; a 1032-pixel width gives (int) 580.5 =
			// 580.
			int imageHeight = (int) (imageWidth*0.5625f);
			imageLayout.setVisibility(View.VISIBLE);
			imageLayout.getLayoutParams().height = imageHeight;
			imageLayout.requestLayout();
			image.getLayoutParams().height = imageHeight;
			image.requestLayout();
			// The loader gets the same height as the views, so the requested image matches the
			// frame just set.
			imageParams.height = imageHeight;
			ImageLoader.getInstance().displayImage(
					activity.getApplicationContext(), 
					image,  
					url,
					imageParams, 
					null);
		}else {
			imageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_topic_list_live_type;
	}

}
