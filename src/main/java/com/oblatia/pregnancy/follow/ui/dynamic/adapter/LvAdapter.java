/*
 * Lists the entries of one PersonalInfoModel's j list, showing each entry as a row with an icon
 * and a title. getView builds a ViewHolder once per inflated row and keeps it in the row's tag, so
 * recycled rows reuse the views already looked up. The icon is loaded from the entry's c field and
 * the text comes from its b field.
 */
package com.oblatia.pregnancy.follow.ui.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.follow.R;
import com.oblatia.follow.data.PersonalInfoModel;
import com.oblatia.follow.data.PersonalforumtitleModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.follow.base.FollowApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

public class LvAdapter extends BaseAdapter {
	PersonalInfoModel info;
	Context context;
	public LvAdapter(Context context,PersonalInfoModel info){
		this.info=info;
		this.context=context;
	}
	@Override
	public int getCount() {
		// A null list counts as empty. getItem relies on this, since it reads info.j without a
		// null check and is only reached for positions below this count.
		return info.j==null?0:info.j.size();
	}

	@Override
	public Object getItem(int position) {
		return info.j.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every element of info.j is a PersonalforumtitleModel.
		PersonalforumtitleModel forumModel = (PersonalforumtitleModel) getItem(position);
		ViewHolder holder;
		// The findViewById lookups run only for a freshly inflated row; a reused row already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = ViewFactory.from(FollowApp.getContext()).getLayoutInflater()
					.inflate(R.layout.layout_personal_info_item, null);
			holder = new ViewHolder();
			holder.icon = (LoaderImageView) convertView
					.findViewById(R.id.ivCircleIcon);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoadParams options = new ImageLoadParams();
		// No fade-in is used for these icons.
		options.fadeInAnimation = false;
		ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.icon, forumModel.c,options, null);

		// A null title clears the text left from a recycled row.
		if (forumModel.b != null) {
			holder.title.setText(forumModel.b);
		} else {
			holder.title.setText("");
		}

		return convertView;

	}
	class ViewHolder{
		LoaderImageView icon;
		TextView title;
	}
}
