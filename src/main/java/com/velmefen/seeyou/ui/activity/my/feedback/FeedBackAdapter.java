/*
 * Backs a list of feedback messages, each row showing the time, who wrote it, the HTML content and
 * a grid of images. getView reuses row views through a ViewHolder stored in the view's tag, then
 * fills the row from the FeedBackModel at that position. Image cells are sized from a width
 * computed once in the constructor, three to a row. The list passed in is kept by reference, so
 * edits to it appear once the adapter is refreshed.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.period.base.widget.FigureImageView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class FeedBackAdapter extends BaseAdapter {
    private List<FeedBackModel> models;
    private Context context;
    /**
     * Pixel width of one image cell: screen width minus 30dp and 6dp, split three ways. Example: a
     * 1080px screen at density 3 gives (1080 - 90 - 18) / 3 = 324.
     */
    private float itemWidth;

    public FeedBackAdapter(Context context, List<FeedBackModel> models) {
        this.models = models;
        this.context = context;
        itemWidth = (DeviceUtils.getScreenWidth(this.context) - DeviceUtils.dip2px(context, 30.0F) - DeviceUtils.dip2px(context, 6.0F)) / 3;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ViewFactory.from(context).getLayoutInflater()
                    .inflate(R.layout.feedback_new_item, parent,
                            false);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fields are set on every call because a recycled row still shows the previous item's
        // values.
        FeedBackModel feedbackModel = models.get(position);
        holder.timeView.setText(feedbackModel.created_at);
        // Type 1 marks the user's own message and type 2 a support reply. Any other type leaves
        // whoView and the image grid as the recycled row had them.
        if (feedbackModel.type == 1) {
            holder.whoView
                    .setText("我的反馈");
            holder.whoView.setTextColor(context.getResources().getColor(R.color.black_b));
            bindImages(holder, feedbackModel);
        }
        if (feedbackModel.type == 2) {
            holder.whoView
                    .setText("客服回复");
            holder.whoView.setTextColor(context.getResources().getColor(R.color.red_a));
            bindImages(holder, feedbackModel);
        }
        // Empty content hides the text view rather than leaving a blank line.
        if (StringUtils.isNull(feedbackModel.content))
            holder.contentView.setVisibility(View.GONE);
        else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setUrlColorId(R.color.colour_a);
            holder.contentView.setHtmlText(feedbackModel.content);
        }
        return convertView;
    }

    /**
     * 绑定图片
     */
    private void bindImages(ViewHolder holder, FeedBackModel feedbackModel) {
        // The grid is hidden for items without images, so a recycled row does not keep old
        // pictures.
        if (feedbackModel.images.size() > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            ImageLoadParams defaultParams = new ImageLoadParams();
            defaultParams.enabled = true;

            defaultParams.placeholder = R.color.black_f;
            defaultParams.tag = context.hashCode();
            // Cells are 3:2, for example a 324px width gives a 216px height.
            defaultParams.height = (int) (itemWidth / 1.5);
            defaultParams.width = (int) itemWidth;
            holder.imageGrid.showImages(toDisplayImages(feedbackModel.images),
                    defaultParams.width, defaultParams.height, 3, defaultParams);

        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each URL in a display model with only url set, keeping the list order.
     */
    private List<FigureImageView.DisplayImageModel> toDisplayImages(List<String> images) {
        List<FigureImageView.DisplayImageModel> displayImages = new ArrayList<>();
        for (String url : images) {
            FigureImageView.DisplayImageModel model = new FigureImageView.DisplayImageModel();
            model.url = url;
            displayImages.add(model);
        }
        return displayImages;
    }

    /**
     * Caches a row's child views, so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        public CustomUrlTextView contentView;
        public View divider;
        public FigureImageView imageGrid;
        public TextView timeView;
        public TextView whoView;

        public void findViews(View view) {
            this.divider = view.findViewById(R.id.line1);
            this.contentView = (CustomUrlTextView) view.findViewById(R.id.tvContent);
            this.timeView = (TextView) view.findViewById(R.id.tvTime);
            this.whoView = (TextView) view.findViewById(R.id.tvWho);
            this.imageGrid = (FigureImageView) view.findViewById(R.id.gvImage);
        }
    }

}
