/*
 * Adapts a list of BlockModel entries into rows that each show a circular icon, an HTML-rendered
 * name, a short description, and a join/quit button or an arrow chosen from the block's flags.
 * getView binds one row at a time from the shared blocks list and tags the button with its
 * position. The single onClick handler reads that tag back to find the block and asks
 * BlockController to join or quit it. updateJoinState writes new joined flags into the same list
 * and refreshes the rows, so the button shown always follows the flags held in blocks.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.search.search_forums.CircleSearchResultActivity;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.ImageUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * The adapter itself is the click listener for every row's button. Rows are told apart by the
 * Integer tag set in getView, not by a separate listener per row.
 */
public class CircleAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private Activity activity;
    private List<BlockModel> blocks;
    private LayoutInflater inflater;
    /**
     * When false, joined blocks show an arrow instead of a quit button. It can only be set through
     * the three-argument constructor.
     */
    private boolean showQuitButton = false;

    public CircleAdapter(Activity activity, List<BlockModel> blocks) {
        this(activity, blocks, false);
    }

    public CircleAdapter(Activity activity, List<BlockModel> blocks, boolean showQuitButton) {
        // The application context is used for image loading and event reporting. The activity
        // itself supplies the skinned inflater and is passed to BlockController.
        context = activity.getApplicationContext();
        this.activity = activity;
        // The list is held by reference, so later changes to it, including those made by
        // updateJoinState, appear on the next bind.
        this.blocks = blocks;
        inflater = ViewFactory.from(activity).getLayoutInflater();
        this.showQuitButton = showQuitButton;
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
        // Row ids are just positions, so an id does not follow a block if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder stored in its tag; only a freshly inflated row looks up
        // its child views.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_circle_new, null);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlockModel block = blocks.get(position);
        // Every text and visibility below is set on each call, because a recycled row still
        // carries whatever the previous block left on it.
        holder.dividerView.setVisibility(View.VISIBLE);
        // The name is parsed as HTML, so any markup in it is rendered rather than shown as literal
        // text.
        holder.titleView.setText(Html.fromHtml(block.name));

        // Falls back to the newest topic title when there is no introduction. If both are empty
        // the text is cleared.
        if (!TextUtils.isEmpty(block.introduction)) {
            holder.introView.setText("" + block.introduction);
        } else if (!TextUtils.isEmpty(block.newest_topic_title)) {
            holder.introView.setText("" + block.newest_topic_title);
        } else {
            holder.introView.setText("");
        }

        // Icons are cropped to a circle at a square size taken from ImageUtils, with the same
        // drawable shown while loading and on failure.
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.drawable.apk_quavolix_three;
        params.errorHolder = R.drawable.apk_quavolix_three;
        params.defaultHolder = 0;
        params.radius = 0;
        params.isCircle = true;
        params.width = ImageUtils.getListIconHeight50(context.getApplicationContext());
        params.height = ImageUtils.getListIconHeight50(context.getApplicationContext());
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.iconView, blocks.get(position).icon2, params, null);

        // The tag must be reset on every bind, since this button may last have been bound to a
        // different position.
        holder.joinButton.setTag(position);
        holder.joinButton.setOnClickListener(this);
        holder.joinButton.setVisibility(View.VISIBLE);
        holder.arrowView.setVisibility(View.GONE);
        // Joined with showQuitButton: quit drawable, and the button is hidden if the block cannot
        // be quit. Joined without it: no button, arrow shown. Not joined: add drawable. For
        // example, is_joined=true, showQuitButton=false, is_unable_quit=true leaves the button
        // gone and the arrow visible.
        if (block.is_joined) {
            if (showQuitButton) {
                if (block.is_unable_quit) {
                    holder.joinButton.setVisibility(View.GONE);
                } else {
                    holder.joinButton.setVisibility(View.VISIBLE);
                }
                SkinManager.getInstance().setDrawable((View) holder.joinButton, R.drawable.btn_detail_out_selector);
            } else {
                holder.joinButton.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.joinButton.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setDrawable((View) holder.joinButton, R.drawable.btn_detail_add_selector);
        }

        // This marker follows is_unable_quit alone, regardless of join state, so it can sit beside
        // either the button or the arrow.
        if (block.is_unable_quit) {
            holder.hospitalIconView.setVisibility(View.VISIBLE);
        } else {
            holder.hospitalIconView.setVisibility(View.GONE);
        }

        return convertView;
    }


    @Override
    public void onClick(View v) {
        // The tag holds the position from this row's most recent bind.
        int index = (Integer) v.getTag();
        if (activity instanceof CircleSearchResultActivity)  //搜索"关注的圈子"
            YouMentEventUtils.getInstance().onEvent(context, "ss-jrqz", -334, null);
        BlockModel block = blocks.get(index);
        // A joined block is quit and any other block is joined. onClick never changes is_joined
        // itself; the row only changes once updateJoinState runs.
        if (block.is_joined) {
            BlockController.getInstance().quitBlock(activity, block.name, block.id);
        } else {
            BlockController.getInstance().joinBlock(activity, block.name, block.id);
        }
    }


    /**
     * Sets is_joined on every block whose id matches, so duplicate ids all change, then redraws.
     * An unknown id changes nothing but still triggers a refresh. Any exception, such as one from
     * a null list, is printed and swallowed.
     */
    public void updateJoinState(int blockId, boolean nowJoinBlock) {
        try {
            for (BlockModel block : blocks) {
                if (blockId == block.id) {
                    if (nowJoinBlock)
                        block.is_joined = true;
                    else
                        block.is_joined = false;
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches a row's child views so a rebind does not search the view hierarchy again.
     */
    private static class ViewHolder {
        private Button joinButton;
        private TextView titleView;
        private TextView introView;
        private LoaderImageView iconView;
        private View dividerView;
        private View arrowView;
        private TextView hospitalIconView;

        private void initViews(View convertView) {
            joinButton = (Button) convertView.findViewById(R.id.btn_add_forum);
            titleView = (TextView) convertView.findViewById(R.id.item_circle_title);
            introView = (TextView) convertView.findViewById(R.id.item_circle_des);
            iconView = (LoaderImageView) convertView.findViewById(R.id.item_circle_image);
            dividerView = convertView.findViewById(R.id.viewLine);
            arrowView = convertView.findViewById(R.id.item_circle_rightarrow);
            hospitalIconView = (TextView) convertView.findViewById(R.id.tv_my_hospital_icon);
        }
    }

}
