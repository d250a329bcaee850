/*
 * Renders a row of tools as a grid by building one view per tool up front in buildItemViews;
 * getView hands back those stored views, ignoring convertView, and only restyles the badge bubble.
 * buildItemViews must run after the tool list is set and before getView, because getCount uses
 * tools while getView indexes itemViews. Each icon tries icon2 first and falls back to icon when
 * that load fails.
 */
package com.oblatia.pregnancy.tools.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.TipBubble;
import com.oblatia.pregnancy.data.HomeToolDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页工具网格适配器，预先为每个工具创建视图
 */
public class HomeToolsGridAdapter extends BaseAdapter {
    private List<HomeToolDO> tools;
    private Context context;
    /**
     * Index-aligned with tools after buildItemViews, as is aliases.
     */
    private List<View> itemViews = new ArrayList<>();
    private int columnWidth;
    private List<String> aliases = new ArrayList<>();
    private ImageLoadParams imageParams;

    public HomeToolsGridAdapter(Context context , List<HomeToolDO> tools){
        this.tools = tools;
        this.context = context;
        // Four columns: a 1080 px wide screen gives 270, so containers are 243 px tall and bubbles
        // sit 135 px from the left.
        columnWidth = DeviceUtils.getScreenWidth(context)/4;
        imageParams = new ImageLoadParams();
        // Icons are requested at 44 dp square, with the same color resource as placeholder and
        // failure image.
        int width = DeviceUtils.dip2px(context , 44.0F);
        imageParams.height = width;
        imageParams.width = width ;
        imageParams.failHolder = com.oblatia.pregnancy.tools.R.color.black_f;
        imageParams.defaultHolder = com.oblatia.pregnancy.tools.R.color.black_f;
    }


    public void buildItemViews(){
        // Both lists are cleared first so a rebuild does not append a second set of views.
        itemViews.clear();
        aliases.clear();
        if (tools == null || tools.size() <= 0){
            return;
        }
        for (int index = 0 ;index < tools.size(); index ++){
            View converView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_home_tool_grid ,null);
            TextView title = (TextView) converView.findViewById(R.id.tool_grid_text);
            TipBubble bubble = (TipBubble) converView.findViewById(R.id.prompt_new);
            LinearLayout container = (LinearLayout) converView.findViewById(R.id.llContainer);
            ViewGroup.LayoutParams params =  container.getLayoutParams();
            params.height = (int) (columnWidth * 0.9f);
            container.setLayoutParams(params);
            RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
            bubbleParams.leftMargin = columnWidth /2;
            bubble.setLayoutParams(bubbleParams);
            HomeToolDO tool = tools.get(index);
            aliases.add(tool.getAlias());
            title.setText(tool.getTitle());
            LoaderImageView iconView = (LoaderImageView) converView.findViewById(R.id.tool_grid_round_image);
            // icon2 is tried first through a callback that falls back to the plain icon URL on
            // failure.
            if (!TextUtils.isEmpty(tool.getIcon2())){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.requestImage(context ,tool.getIcon2() ,imageParams ,new LoadImageCallBack(iconView ,tool.getIcon()));
            }else{
                ImageLoader.getInstance().displayImage(context, iconView, tool.getIcon(), imageParams, null);
            }
            // The tag holds the bubble so getView can restyle it without looking it up again.
            converView.setTag(bubble);
            itemViews.add(converView);
        }
    }

    @Override
    public int getCount() {
        // The count follows tools, not itemViews, so the two must match before the grid asks for
        // views.
        return tools == null ? 0 : tools.size();
    }

    @Override
    public Object getItem(int position) {
        return getTool(position);
    }

    public HomeToolDO getTool(int position){
        return tools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Badge precedence: mode -10 gives style -1, then is_new gives style 1, and only otherwise
     * red_num decides.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeToolDO homeToolDO = tools.get(position);
        TipBubble bubble = (TipBubble) itemViews.get(position).getTag();
        if (homeToolDO.getMode() == -10){
            bubble.setStyle(-1);
        }else if (homeToolDO.getIs_new()){
            bubble.setStyle(1);
        }else{
            updateBubble(bubble ,homeToolDO.getRed_num());
        }
        return itemViews.get(position);
    }


    /**
     * Negative counts draw a dot, zero the "new" badge, positive the number itself, e.g. 3 shows
     * 3.
     */
    private void updateBubble(TipBubble bubble , int num){
        if(num < 0){ // 红点
            bubble.setUnread(-1);
        }else if(num == 0){ // new
            bubble.showNew(1);
        }else if(num > 0){ // 数字
            bubble.setUnread(num);
        }
    }


    /**
     * The bitmap is set on the captured view, not the callback's view argument; on failure the
     * tool's plain icon is loaded into it instead.
     */
    class LoadImageCallBack implements AbstractImageLoader.onCallBack {

        String iconUrl;
        LoaderImageView imageView;

        public LoadImageCallBack(LoaderImageView iconView , String iconUrl) {
            this.iconUrl = iconUrl;
            this.imageView = iconView;
        }

        @Override
        public void onSuccess(ImageView view, Bitmap bitmap , String url, Object... extend) {
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onFail(String exception, Object... extend) {
            ImageLoader.getInstance().displayImage(context, imageView, iconUrl, imageParams, null);
        }

        @Override
        public void onProgress(int progress, int total) {

        }

        @Override
        public void onExtend(Object... extend) {

        }
    }



    private class Holder{
        private LoaderImageView image; // 图片
        private TextView title;
        private TipBubble bubble;
        private LinearLayout container;

        public Holder(View rootView){
            image = (LoaderImageView)rootView.findViewById(R.id.tool_grid_round_image);
            title = (TextView) rootView.findViewById(R.id.tool_grid_text);
            bubble = (TipBubble)rootView.findViewById(R.id.prompt_new);
            container = (LinearLayout)rootView.findViewById(R.id.llContainer);
        }


    }


    /**
     * Returns the internal list itself, index-aligned with tools after buildItemViews.
     */
    public List<String> getAliases(){
        return aliases;
    }

}
