/*
 * Builds the rows of a hot-topic list from a list of topic records. Each row shows an optional
 * large image, a small round icon, a view count, a title and a forum name. The constructor builds
 * two image-load settings once, and every row shares them: a 90dp square for the large image and a
 * 20dp circular icon. getView reuses recycled rows through a ViewHolder kept in the view's tag,
 * and it hides the divider on the last row.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.ExpectantPackageHotTopicDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class ExpectantPackageDetailHotTopicAdapter extends BaseAdapter {
	/**
	 * The list is held by reference. getCount treats null as empty, but getTopic and getView index
	 * it directly, so they are only reached with positions below getCount.
	 */
	List<ExpectantPackageHotTopicDO> topics;
	private LayoutInflater inflater;
	ImageLoadParams iconParams;
	ImageLoadParams bigIconParams;
	Context context;

	public ExpectantPackageDetailHotTopicAdapter(Context context,
			List<ExpectantPackageHotTopicDO> topics) {
		super();
		this.context = context;
		this.topics = topics;
		// The inflater comes from the application context through the skin ViewFactory, not from
		// the context passed in.
		inflater = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater();

		bigIconParams = new ImageLoadParams();
		// The large image's three placeholders take the colour value that SkinManager resolves,
		// while the small icon's placeholders below are given the colour resource id itself.
		bigIconParams.defaultHolder =bigIconParams.failHolder=bigIconParams.retryHolder = SkinManager.getInstance().getColor(R.color.black_i);
		bigIconParams.width =bigIconParams.height= DeviceUtils.dip2px(context, 90.0F);
		
		iconParams = new ImageLoadParams();
		iconParams.defaultHolder=iconParams.failHolder= iconParams.retryHolder=R.color.black_f;
		iconParams.circle=true;
		iconParams.width = iconParams.height = DeviceUtils.dip2px(context, 20.0F);
	}

	@Override
	public int getCount() {
		return topics == null ? 0 : topics.size();
	}

	public ExpectantPackageHotTopicDO getTopic(int i) {
		return topics.get(i);
	}
    @Override
    public Object getItem(int i) {
    	return getTopic(i);
    }
	@Override
	public long getItemId(int i) {
		// The item id is simply the row position.
		return i;
	}

	private class ViewHolder {
		private LoaderImageView bigIcon;

		private TextView title;
		private TextView content;
		private LoaderImageView icon;
		private TextView views;
		private View divider; 	
		public ViewHolder(View view) {
			bigIcon = (LoaderImageView) view.findViewById(R.id.ivBigIcon);
			title = (TextView) view.findViewById(R.id.tvtitle);
			content = (TextView) view.findViewById(R.id.tvcontent);
			icon = (LoaderImageView) view.findViewById(R.id.ivicon);
			views = (TextView) view.findViewById(R.id.tv_topic_views);
			divider = view.findViewById(R.id.divider);
		}
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and given a ViewHolder. A recycled row returns its holder
		// from the tag, so findViewById runs once per row view.
		if (view == null) {
			view = inflater.inflate(
					R.layout.expectant_package_detial_hot_topic_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ExpectantPackageHotTopicDO ephtdo = topics.get(i);
		// The large image is shown only for a non-null record with a non-empty image URL.
		// Otherwise it is set to GONE so the row collapses around it.
		if(ephtdo!=null&&!StringUtils.isEmpty(ephtdo.getImg())){
			holder.bigIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(context, holder.bigIcon, ephtdo.getImg(), bigIconParams,null);
		}else{
			holder.bigIcon.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(context, holder.icon, ephtdo!=null?ephtdo.getIcon():null, iconParams,null);
		holder.views.setText(String.valueOf(ephtdo.getTotal_view()));
		holder.title.setText(ephtdo.getTitle());
		holder.content.setText(ephtdo.getForum_name());
		// Only the final row loses its divider: with three topics, position 2 hides it and
		// positions 0 and 1 show it.
		if (topics.size() - 1 == i) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
