/*
 * Binds community detail rows in a RecyclerView. Each row has a title, a large image scaled to a
 * fixed width, a grid of sub-items and a formatted time. One image-load parameter object is shared
 * by all rows: its width is fixed once and its height is reset for each row just before the image
 * is loaded. Clicking a row or a sub-item opens that item's URI through the router and records a
 * click with its sn and URI.
 */
package com.oblatia.message.ui.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.message.R;
import com.oblatia.message.util.GaHelper;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

public class MsgCommunityDetailAdapter extends BasePtrAdapter<MsgCommunityDetailModel,MsgCommunityDetailAdapter.ViewHold> {

    private Context context;
    private int imageWidth;
    /**
     * Shared by every row. The height is written on each bind, so it must be set right before each
     * displayImage call.
     */
    private ImageLoadParams loadParams;//图片加载参数

    public MsgCommunityDetailAdapter(Context context){
        this.context = context;
        //初始化图片参数
        imageWidth = DeviceUtils.getScreenWidth(context.getApplicationContext())
                - DeviceUtils.dp2px(context.getApplicationContext(),50.0f);
        loadParams = new ImageLoadParams();
        loadParams.width = imageWidth;
        loadParams.placeholder = R.color.black_f;
    }

    @Override
    protected void bindViewHold(ViewHold viewHold, MsgCommunityDetailModel msgCommunityDetailModel, int i) {

        bindTitle(msgCommunityDetailModel,viewHold);
        bindImage(msgCommunityDetailModel,viewHold.imageView);
        bindSubItems(msgCommunityDetailModel,viewHold);

        //设置时间
        String time = TimeFormatUtil.formatTime(TimeFormatUtil.toCalendar(
                TimeFormatUtil.parseTime(msgCommunityDetailModel.getUpdatedDate())));
        viewHold.timeView.setText(time);
    }

    @Override
    protected BasePtrViewHold createViewHold(ViewGroup viewGroup, int i) {
        // The row layout is inflated into the parent without attaching it, as RecyclerView
        // requires.
        return new ViewHold(ViewFactory.from(viewGroup.getContext())
                .getLayoutInflater().inflate(R.layout.layout_msg_community_item, viewGroup, false)
                , new BaseViewHold.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the clicked model by adapter position, then opens its URI and records
                // the click.
                final MsgCommunityDetailModel model = MsgCommunityDetailAdapter.this.getItem(position);
                QuavolixDilutions.getInstance().openUri(model.getUri());//跳转
                GaHelper.getInstance().trackClick(model.getSn(), model.getUri());// Ga统计
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        });
    }

    /**
     * 设置标题
     */
    private void bindTitle(MsgCommunityDetailModel model,ViewHold hold){
        hold.titleView.setText(model.getTitle());
    }

    /**
     * 设置大图
     */
    private void bindImage(MsgCommunityDetailModel model, LoaderImageView imageView){
        try {
            // Assumes the image's parent is a FrameLayout; any other layout-params type throws and
            // is caught below.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageView.getLayoutParams();
            // The width and height are read from the icon URL. When no pair is found, the image
            // defaults to a 2:1 box, for example 930 by 465.
            int[] measures = UrlUtil.getImageSize(model.getIcon());
            if (measures == null || measures.length != 2) {
                layoutParams.width = imageWidth;
                layoutParams.height = (int) ((double) imageWidth / 2.0);
            } else {
                layoutParams.width = imageWidth;
                // Keeps the source aspect ratio. Example: 600 by 400 at width 930 gives 930 * 400
                // / 600 = 620. A width of 0 throws ArithmeticException, which the catch logs, and
                // the image is then not loaded.
                layoutParams.height = imageWidth * measures[1] / measures[0];
            }
            imageView.requestLayout();
            // The load size is made to match the laid-out box so the loader decodes to the
            // displayed height.
            loadParams.height = layoutParams.height;
            ImageLoader.getInstance().displayImage(context, imageView, model.getIcon(), loadParams, null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 设置子类
     */
    private void bindSubItems(final MsgCommunityDetailModel model, final ViewHold hold){
        // The sub-adapter is cached in the grid's tag, so a recycled row reuses it and only swaps
        // its items.
        MsgSubAdapter subAdapter = (MsgSubAdapter) hold.subGrid.getTag();
        if(subAdapter == null){
            subAdapter = new MsgSubAdapter(hold.subGrid);
            hold.subGrid.setAdapter(subAdapter);
            hold.subGrid.setTag(subAdapter);
        }
        subAdapter.updateItems(model.getSubModels());
        // Replaced on every bind so the click reads the sub-models of the model now bound, not of
        // the row's earlier one.
        hold.subGrid.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
            @Override
            public void onItemClick(View convertView, int position) {
                // The click position indexes straight into the current model's sub-model list.
                MsgCommunityDetailSubModel sub = model.getSubModels().get(position);
                //跳转
                QuavolixDilutions.getInstance().openUri(sub.getUri());
                GaHelper.getInstance().trackClick(sub.getSn(), sub.getUri());// Ga统计
            }
        });
    }

    /**
     * Holds a row's four views, found once when the holder is created.
     */
    class ViewHold extends BasePtrViewHold{
        private TextView timeView;
        private LoaderImageView imageView;
        private TextView titleView;
        private LinearGrid subGrid;

        public ViewHold(View itemView, BaseViewHold.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
            super(itemView, onRecyclerViewItemClickListener);
            timeView = (TextView)itemView.findViewById(R.id.tvTime);
            imageView = (LoaderImageView)itemView.findViewById(R.id.msg_community_item_imageIV);
            titleView = (TextView)itemView.findViewById(R.id.msg_community_item_titleTV);
            subGrid = (LinearGrid)itemView.findViewById(R.id.msg_community_item_LG);

        }
    }
}
