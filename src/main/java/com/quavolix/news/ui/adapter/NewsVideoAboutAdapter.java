/*
 * Supplies the items of a one-row LinearGrid that shows recommended videos, with three cells sized
 * across the screen width. The cell size is worked out once in the constructor, and the image load
 * parameters are built from that same size. setModels and clear replace the backing list and then
 * call grid.refresh(0). After that the grid pulls getCount and getView. getView inflates a new
 * cell on every call and uses the passed convertView only for its Context.
 */
package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsVideoAboutAdapter implements LinearGrid.GridAdapter {

    private LinearGrid grid;
    private ArrayList<NewsDetailRecommendModel> models;
    private int itemWidth;
    private int itemHeight;
    private ImageLoadParams loadParams;

    public NewsVideoAboutAdapter(LinearGrid grid) {
        this.grid = grid;
        grid.setLine(1);
        models = new ArrayList<NewsDetailRecommendModel>();
        // Screen width less 30dp, split three ways: for example a 1080px screen at density 3 gives
        // (1080 - 90) / 3 = 330px.
        itemWidth = (int) ((DeviceUtils.getScreenWidth(grid.getContext()) - DeviceUtils.dip2px(grid.getContext(), 30f)) / 3f);
        // Two thirds of the width plus 25dp: 330 * 2 / 3 = 220, plus 75px, gives 295px. This
        // height is used both for the cell row and for the image request.
        itemHeight = (int) (itemWidth * 2 / 3f + DeviceUtils.dip2px(grid.getContext(), 25f));
        loadParams = new ImageLoadParams();
        loadParams.width = itemWidth;
        loadParams.height = itemHeight;
        loadParams.placeholder = R.color.black_f;
    }

    /**
     * A null list keeps the current items but still refreshes the grid, while an empty list clears
     * it.
     */
    public void setModels(List<NewsDetailRecommendModel> models2) {
        if(null != models2){
            models.clear();
            models.addAll(models2);
        }
        refreshGrid();
    }

    public void clear(){
        models.clear();
        refreshGrid();
    }

    /**
     * An out-of-range position prints the stack trace and returns null instead of throwing.
     */
    public NewsDetailRecommendModel getItem(int pos){
        NewsDetailRecommendModel m = null;
        try {
            m = models.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    private void refreshGrid() {
        grid.refresh(0);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public View getView(int position, View convertView) {
        // convertView must not be null, because its Context is read before a new cell is inflated.
        Context context = convertView.getContext();
        ViewFactory factory = ViewFactory.from(context);
        convertView = factory.getLayoutInflater().inflate(R.layout.layout_newsdetails_video_about_item, null);
        View v_rootV = convertView.findViewById(R.id.video_about_item_rootV);
        TextView title_txt = (TextView) convertView.findViewById(R.id.video_about_item_title_tv);
        TextView from_txt = (TextView) convertView.findViewById(R.id.video_about_item_from_tv);
        TextView comment_txt = (TextView) convertView.findViewById(R.id.video_about_item_comment_tv);
        FrameLayout v_pic_box = (FrameLayout) convertView.findViewById(R.id.video_about_item_pic_frame);
        LoaderImageView pic_img = (LoaderImageView) convertView.findViewById(R.id.video_about_item_pic_iv);
        TextView time_txt = (TextView) convertView.findViewById(R.id.video_about_item_play_time_iv);
        View v_line = convertView.findViewById(R.id.video_line);

        // Forces the row height and the picture frame width to the computed sizes, so all three
        // cells come out the same size whatever the layout says.
        ViewGroup.LayoutParams params = v_rootV.getLayoutParams();
        params.height = itemHeight;
        v_rootV.setLayoutParams(params);
        params = v_pic_box.getLayoutParams();
        params.width = itemWidth;
        v_pic_box.setLayoutParams(params);

        NewsDetailRecommendModel model = models.get(position);

        title_txt.setText(model.title);

        // The publisher's screen name takes precedence over the author field. Drawables are set or
        // cleared on every branch, so a cell never keeps the brand icon it had earlier.
        if(model.publisher != null){
            from_txt.setText(model.publisher.screen_name);
            if(model.publisher.user_type == 2){
                from_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, from_txt.getContext().getResources().getDrawable(R.drawable.feed_icon_pinpai), null);
            }else{
                from_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }else{
            from_txt.setText(model.author);
            from_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Counts above 10000 are shown in units of 万 using integer division: 25000 gives "2万次播放".
        // A count from 1 to 10000 is shown in full, so 10000 gives "10000次播放". Zero or a negative
        // count gives an empty string.
        comment_txt.setText(model.view_times > 10000 ? model.view_times / 10000 + "万次播放" : model.view_times > 0 ? model.view_times + "次播放" : "");

        // An empty duration hides the label, but its text is still set below.
        if (StringUtil.isEmpty(model.video_time)) {
            time_txt.setVisibility(View.GONE);
        } else {
            time_txt.setVisibility(View.VISIBLE);
        }
        time_txt.setText(model.video_time);

        ImageLoader.getInstance().displayImage(context, pic_img, model.thumb, loadParams, null);
        // Only the last cell hides its divider; every other cell keeps the visibility it was
        // inflated with.
        if(position == getCount() - 1){
            v_line.setVisibility(View.GONE);
        }
        return convertView;
    }
}
