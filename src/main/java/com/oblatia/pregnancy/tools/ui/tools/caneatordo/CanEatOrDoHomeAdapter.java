/*
 * Binds a list of CanEatOrDoDO items to rows of the can_eat_or_do_item layout, each row showing
 * the item's icon as a circular image and its title. The constructor builds one ImageLoadParams
 * that every row reuses, so rows differ only in the icon and text taken from the list at their
 * position.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.holder.ViewHolder;
import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class CanEatOrDoHomeAdapter extends BaseAdapter {

	final Context context;
	ImageLoadParams imageParams;
	private final List<CanEatOrDoDO> items;

	public CanEatOrDoHomeAdapter(Context context, List<CanEatOrDoDO> items){
		this.items = items;
		this.context = context;
		// Shared by all rows. The image is circular and 45 dp square once converted to pixels. The
		// same color resource shows while loading and on failure.
		imageParams = new ImageLoadParams();
		imageParams.isCircle = true;
		imageParams.placeholderRes = imageParams.failureRes = R.color.black_f;
		imageParams.height = imageParams.width = DeviceUtils.dip2px(context, 45.0F);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated without a parent only when no recycled view is passed in. A
		// recycled row keeps its layout, and only its image and text are replaced below.
		if (convertView == null) {
			convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater()
					.inflate(R.layout.can_eat_or_do_item, null);
		}

        ImageLoader.getInstance().displayImage(context, (LoaderImageView) ViewHolder.get(convertView,
                R.id.category_img), items.get(position).getIcon(), imageParams, null);

		TextView title = (TextView) ViewHolder.get(convertView,R.id.category_text);
		title.setText(items.get(position).getTitle());

		return convertView;
	}

}
