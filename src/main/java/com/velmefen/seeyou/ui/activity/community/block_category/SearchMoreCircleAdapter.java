/*
 * Binds BlockModel entries to a lighter row layout showing only a circular icon, the HTML-rendered
 * name and a marker driven by is_unable_quit. The caller's list is held by reference and read
 * afresh on each getCount and getView call. The adapter also implements a click handler: for a
 * view tagged with an Integer position, it asks BlockController to join or quit the block at that
 * position, depending on its is_joined flag.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.search.search_forums.CircleSearchResultActivity;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.ImageUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class SearchMoreCircleAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private Activity activity;
    private List<BlockModel> blocks;
    private LayoutInflater inflater;

    public SearchMoreCircleAdapter(Activity activity, List<BlockModel> blocks) {
        // The application context serves image loading and event reporting; the activity is what
        // gets passed to BlockController.
        context = activity.getApplicationContext();
        this.activity = activity;
        this.blocks = blocks;
        inflater = ViewFactory.from(activity).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public Object getItem(int position) {
        return blocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions and do not follow a block if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder from their tag; only newly inflated rows look up their
        // children.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_for_more_circle_item, null);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Because rows are recycled, the divider and marker visibility are set again on every
        // bind.
        BlockModel block = blocks.get(position);
        holder.dividerView.setVisibility(View.VISIBLE);
        holder.titleView.setText(Html.fromHtml(block.name));

        // Icons load as circles at a square size from ImageUtils, showing the same drawable while
        // loading and if loading fails.
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.drawable.apk_quavolix_three;
        params.errorHolder = R.drawable.apk_quavolix_three;
        params.defaultHolder = 0;
        params.radius = 0;
        params.isCircle = true;
        params.width = ImageUtils.getListIconHeight50(context.getApplicationContext());
        params.height = ImageUtils.getListIconHeight50(context.getApplicationContext());
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.iconView, blocks.get(position).icon2, params, null);

        // The marker is visible only for blocks flagged is_unable_quit and is explicitly hidden
        // otherwise, so a recycled row does not keep it.
        if (block.is_unable_quit) {
            holder.hospitalIconView.setVisibility(View.VISIBLE);
        } else {
            holder.hospitalIconView.setVisibility(View.GONE);
        }

        return convertView;
    }


    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to be an Integer position into blocks; any other tag
        // makes this cast throw.
        int index = (Integer) v.getTag();
        if (activity instanceof CircleSearchResultActivity)  //搜索"关注的圈子"
            YouMentEventUtils.getInstance().onEvent(context, "ss-jrqz", -334, null);
        BlockModel block = blocks.get(index);
        // The current flag picks the action: a joined block is quit, any other block is joined.
        // The flag is left unchanged here.
        if (block.is_joined) {
            BlockController.getInstance().quitBlock(activity, block.name, block.id);
        } else {
            BlockController.getInstance().joinBlock(activity, block.name, block.id);
        }
    }


    /**
     * Holds the four child views bound per row so they are found once per inflated row.
     */
    private static class ViewHolder {
        private TextView titleView;
        private LoaderImageView iconView;
        private View dividerView;
        private TextView hospitalIconView;

        private void initViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.item_circle_title);
            iconView = (LoaderImageView) convertView.findViewById(R.id.item_circle_image);
            dividerView = convertView.findViewById(R.id.viewLine);
            hospitalIconView = (TextView) convertView.findViewById(R.id.tv_my_hospital_icon);
        }
    }

}
