/*
 * Binds question-and-answer rows: each shows the expert's name, title and photo, the question
 * title and a browse line, with a divider on every row but the last. The browse line gets one or
 * two lines depending on whether the measured title width exceeds the screen width less 30dp. The
 * circular 32dp photo load settings are built once in the constructor, and appendData swaps in a
 * new non-empty list and redraws.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataAskAnswerItemDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 问答社区数据适配器
 */
public class HomeAskAnswerAdapter extends HomeModuleListAdapter {
    public HomeAskAnswerAdapter(Context con, List<? extends IHomeData> all, HomeFragmentController controller) {
        super(con, all, controller);
        initImageParams();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_module_ask_answer;
    }

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(final int position, View convertView, IHomeViewHolder holder) {
        ViewHolder h = (ViewHolder) holder;
        final HomeDataAskAnswerItemDO item = (HomeDataAskAnswerItemDO) items.get(position);
        h.docName.setText(item.getMavin_name());
        h.hospital.setText(item.getMavin_title());
        h.itemName.setText(item.getTitle());
        // The title text is measured in pixels with the view's paint, so only the text width
        // counts, not the view's laid-out width.
        int titleTextLength = (int)h.itemName.getPaint().measureText(h.itemName.getText().toString());

        // A title wider than the screen less 30dp leaves one line for the content, otherwise two.
        // At density 3 on a 1080px screen the limit is 1080 - 90 = 990px, so a 1000px title gives
        // one line.
        if(titleTextLength > (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 10f + 10 + 5 + 5))) {
            h.content.setMaxLines(1);
        } else {
            h.content.setMaxLines(2);
        }
        h.content.setText(item.getBrowse());
        ImageLoader.getInstance().displayImage(context, h.headIcon, item.getMavin_photo(), imageParams, null);
        // The divider is hidden only on the last item.
        if(position == items.size() - 1) {
            h.divider.setVisibility(View.GONE);
        } else {
            h.divider.setVisibility(View.VISIBLE);
        }
    }

    ImageLoadParams imageParams;
    public void initImageParams() {
        imageParams = new ImageLoadParams();
        // The same color is shown while loading and on a failed load, and the photo is drawn as a
        // 32dp circle.
        imageParams.placeholder = imageParams.errorholder = R.color.black_f;
        imageParams.width = DeviceUtils.dip2px(context, 32f);
        imageParams.height = imageParams.width;
        imageParams.isCircle = true;
    }

    /**
     * 替换数据并刷新列表
     * @param c
     */
    public void appendData(List<? extends IHomeData> c) {
        // A null or empty list is ignored, so the current rows stay.
        if(c == null || c.isEmpty()) {
            return;
        }
        replaceItems(c);
        notifyDataSetChanged();
    }

    public class ViewHolder extends IHomeViewHolder {
        LoaderImageView headIcon;
        TextView docName;
        TextView hospital;
        TextView itemName;
        TextView content;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View itemView) {
            headIcon = (LoaderImageView)itemView.findViewById(R.id.headIcon);
            docName = (TextView)itemView.findViewById(R.id.tvDocName);
            hospital = (TextView)itemView.findViewById(R.id.tvHospital);
            itemName = (TextView)itemView.findViewById(R.id.tvItemName);
            content = (TextView)itemView.findViewById(R.id.tvContent);
            divider = itemView.findViewById(R.id.divider);
        }
    }

}
