/*
 * Fills the recommendation grid: each cell shows a title and a square image that is half the
 * screen width less a 5dp gap. It reads the caller's list by reference, so content changes appear
 * after that list is changed and the adapter is notified.
 */
package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.oblatia.app.common.util.URLEncoderUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 图集推荐项adapter
 */
class NewsImageRecommendAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller, never copied here.
     */
    private List<NewsDetailRecommendModel> items;
    /**
     * Cell side in pixels, e.g. a 1080px screen with 5dp = 15px gives (1080 - 15) / 2 = 532, since
     * integer division drops the half.
     */
    private int imageSize;

    NewsImageRecommendAdapter(Context context, List<NewsDetailRecommendModel> items) {
        this.context = context;
        this.items = items;
        this.imageSize = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context,5.0F))/2;
    }

    @Override
    public int getCount() {
        // The count follows the shared list directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsDetailRecommendModel model = items.get(position);
        // A recycled view is reused only if its tag is this adapter's ViewHolder; any other view
        // causes a fresh inflate.
        boolean isCreate = convertView == null || !(convertView.getTag() instanceof ViewHolder);
        ViewHolder holder;
        if (isCreate) {
            holder = new ViewHolder();
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_news_topic_recoment_item, parent, false);
            holder.bindViews(convertView);
            // The holder is stored as the tag so later binds skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.contentView.setText(model.title);
        bindItem(holder, model);
        return convertView;
    }

    private void bindItem(ViewHolder holder, NewsDetailRecommendModel item) {
        try {
            // The cast assumes the image's parent is a RelativeLayout; any failure here is caught
            // and printed, and the image is not loaded.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.image.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            // Needed so the new square size takes effect on views that were already laid out.
            holder.image.requestLayout();

            ImageLoadParams imageParams = new ImageLoadParams();
            imageParams.height = imageSize;
            imageParams.width = imageSize;

            imageParams.placeholder = R.color.black_f;
            // Ties each load to this context's hash code.
            imageParams.ownerHash = context.hashCode();
            // The source URL is encoded as UTF-8 before it is handed to the loader.
            ImageLoader.getInstance().displayImage(context, holder.image, URLEncoderUtils.encode(item.src, "UTF-8"), imageParams, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the image and title views of one cell.
     */
    public class ViewHolder {
        private LoaderImageView image;
        private TextView contentView;

        public void bindViews(View root) {
            image = (LoaderImageView) root.findViewById(R.id.loader_image);
            contentView = (TextView) root.findViewById(R.id.tvContent);
        }
    }
}
