/*
 * Backs a list of feedback messages, where each row shows the message text and time and is
 * labelled as the user's own feedback (type 1) or a reply (type 2). Rows that are the user's own
 * feedback also show up to three image thumbnails. getView reuses rows through a ViewHolder kept
 * in the view tag, fills the text, and wires each thumbnail to open PreviewImageActivity at its
 * own index. For type 1 rows it then calls bindPhotos, which decides which thumbnails are visible
 * and loads them. The adapter keeps a reference to the list it was given, so changes to that list
 * appear on the next redraw.
 */
package com.oblatia.pregnancy.ui.my.feedback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.pregnancy.data.QuestionReportDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends BaseAdapter {
    Activity activity;
    /**
     * A null list makes getCount report zero rows, so no position is ever requested from getItem
     * or getView.
     */
    private List<QuestionReportDO.DataDO> items;

    FeedBackAdapter(Activity activity, List<QuestionReportDO.DataDO> list) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, and only a freshly inflated
        // row looks up its child views. Because rows are reused, every view the row shows must be
        // set again on each call.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_feedback, parent, false);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }

        final QuestionReportDO.DataDO messageDO = items.get(position);
        holder.contentText.setText(messageDO.content);
        holder.timeText.setText(messageDO.created_at);

        // Builds one remote preview model per image URL, in order, so thumbnail i maps to preview
        // index i. When there are no images the list stays empty.
        final List<PreviewImageModel> models = new ArrayList<>();
        if (messageDO.images != null) {
            for (int i = 0; i < messageDO.images.size(); i++) {
                PreviewImageModel model = new PreviewImageModel();
                model.isLocal = false;
                model.url = messageDO.images.get(i);
                models.add(model);
            }
        }
        final List<PreviewImageModel> list = new ArrayList<>();
        list.addAll(models);
        // Each thumbnail opens the previewer over the same model list at its own position (0, 1 or
        // 2). For example, tapping the second thumbnail of a three-image message starts the
        // preview at index 1.
        holder.photoView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewImageActivity.start(activity, true, true, false, 1, list, 0);
            }
        });
        holder.photoView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewImageActivity.start(activity, true, true, false, 1, list, 1);
            }
        });
        holder.photoView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewImageActivity.start(activity, true, true, false, 1, list, 2);
            }
        });

        // Type 1 is the user's own message and gets photos; type 2 is a reply and hides the photo
        // row. Any other type value leaves the label, icon and photo row as the recycled view last
        // had them.
        if (messageDO.type == 1) {
            holder.whoText.setText("我的反馈");
            holder.whoText.setTextColor(activity.getResources().getColor(R.color.colour_e));
            holder.iconView.setImageResource(R.drawable.apk_set_myadvice);
            bindPhotos(holder, messageDO);
        } else if (messageDO.type == 2) {
            holder.photoLayout.setVisibility(View.GONE);
            holder.whoText.setText(activity.getString(R.string.app_name) + "回复");
            holder.whoText.setTextColor(activity.getResources().getColor(R.color.red_a));
            holder.iconView.setImageResource(R.drawable.apk_set_quavolix);
        }
        return convertView;
    }

    /**
     * Shows the photo row only when the image list is non-empty, with one thumbnail per image for
     * one to three images.
     */
    private void bindPhotos(final ViewHolder holder, final QuestionReportDO.DataDO dataDO) {
        if (dataDO.images != null) {
            if (dataDO.images.size() > 0) {
                holder.photoLayout.setVisibility(View.VISIBLE);
                holder.photoView1.setVisibility(View.GONE);
                holder.photoView2.setVisibility(View.GONE);
                holder.photoView3.setVisibility(View.GONE);

                // Thumbnails are 40 density-independent pixels square, so a density of 3.0 gives
                // 120 by 120 pixels. The same loading colour serves as both the placeholder and
                // the failure image.
                ImageLoadParams params = new ImageLoadParams();
                params.failureResId = R.color.bg_default_loading;
                params.placeholderResId = R.color.bg_default_loading;
                params.width = params.height = (int) (DeviceUtils.getDensity(activity) * 40F);

                // All three thumbnails start hidden and the cases reveal them from the top down:
                // case 3 falls through into case 2, and after the switch the first thumbnail is
                // shown for one to three images. For example, two images show views 1 and 2. More
                // than three returns early, leaving the row visible with every thumbnail hidden.
                switch (dataDO.images.size()) {
                    case 1:
                        break;
                    case 3:
                        holder.photoView3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(activity, holder.photoView3, dataDO.images.get(2), params, null);
                    case 2:
                        holder.photoView2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(activity, holder.photoView2, dataDO.images.get(1), params, null);
                        break;
                    default:
                        LogUtils.d("more than 3 pics");
                        return;
                }
                holder.photoView1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(activity, holder.photoView1, dataDO.images.get(0), params, null);

            } else {
                holder.photoLayout.setVisibility(View.GONE);
            }
        } else {
            holder.photoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches one row's child views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        private TextView contentText;
        private TextView timeText;
        private TextView whoText;
        private ImageView iconView;

        private LinearLayout photoLayout;
        private LoaderImageView photoView1;
        private LoaderImageView photoView2;
        private LoaderImageView photoView3;

        public void bindViews(View convertView) {
            contentText = (TextView) convertView.findViewById(R.id.tvContent);
            timeText = (TextView) convertView.findViewById(R.id.tvTime);
            whoText = (TextView) convertView.findViewById(R.id.tvWho);
            iconView = (ImageView) convertView.findViewById(R.id.ivIcon);

            photoLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo);
            photoView1 = (LoaderImageView) convertView.findViewById(R.id.iv1);
            photoView2 = (LoaderImageView) convertView.findViewById(R.id.iv2);
            photoView3 = (LoaderImageView) convertView.findViewById(R.id.iv3);
        }
    }

}
