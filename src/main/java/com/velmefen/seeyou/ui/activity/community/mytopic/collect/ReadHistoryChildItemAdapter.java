/*
 * Binds the read-history list, in which each date's header row comes before that date's topic rows
 * in one flat list. getView builds each row as a LeftScrollerView, with a check column on the left
 * and the history item on the right, and reuses it through a ViewHolder. A header row shows a date
 * and count title, and a content row shows the topic's title, author label, reply count and
 * images. updateSelection sets selection flags on the models and asks the ReadHistoryChooseHelper
 * singleton whether a date's rows are all checked, so that the header's flag stays in step with
 * its rows. It then redraws either the whole list or only the affected visible rows, which
 * refreshItem rebinds in place by calling getView on the existing child view.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.app.Activity;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.velmefen.seeyou.ui.activity.community.views.TextSpanUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryChildItemAdapter extends CollectTopicBaseAdapter {
    /**
     * Flat list of header and content models, held by reference and also passed to the base
     * adapter.
     */
    private List<ReadHistoyModel> models;
    public int mode = 2;
    /**
     * Width of the left check column, read from a dimension resource.
     */
    private int leftWidth;
    /**
     * Also used as the right view's width, so the history item fills the screen when the check
     * column is scrolled out.
     */
    private int screenWidth;

    private OnReadHistoryClickListener onReadHistoryClickListener;

    @Override
    public Object getItem(int pos) {
        return getModel(pos);
    }

    public ReadHistoryChildItemAdapter(Activity context,
                                       List<ReadHistoyModel> models) {
        super(context, models);
        this.models = models;
        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        leftWidth = (int) activity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        // Splits the screen width, less 20dp and 12dp of margins, into three image cells. For
        // example, 1080px at density 3 gives (1080 - 60 - 36) / 3 = 328px.
        imageWidth = (screenWidth -DeviceUtils.dp2px(activity, 20.0F) - DeviceUtils.dp2px(activity, 12.0F)) / 3;
        // Screen width less 24dp; at 1080px and density 3 this is 1008px.
        contentWidth = (screenWidth -DeviceUtils.dp2px(activity, 24.0F));
        itemSpacing = DeviceUtils.dp2px(getContext(), 12.0F);
    }


    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public long getItemId(int position) {
        return models.get(position).topic_id;
    }

    public ReadHistoyModel getModel(int pos) {
        return models.get(pos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // A new row is built only when there is no recycled view, and its holder goes into the tag
        // so that recycled rows skip view lookup.
        if (view == null) {
            holder = new ViewHolder();
            // The left view is the check item at leftWidth and the right view is the history item
            // at screenWidth.
            view = new LeftScrollerView(activity.getApplicationContext()) {
                @Override
                public View getLeftView() {
                    final LayoutInflater inflater = ViewFactory.from(activity).getLayoutInflater();
                    return inflater.inflate(R.layout.layout_community_check_item, null, false);
                }

                @Override
                public View getRightView() {
                    final LayoutInflater inflater = ViewFactory.from(activity).getLayoutInflater();
                    return inflater.inflate(R.layout.layout_read_history_item, null, false);
                }

                @Override
                public int getLeftWidth() {
                    return leftWidth;
                }

                @Override
                public int getRightWidth() {
                    return screenWidth;
                }
            };

            holder.initViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ReadHistoyModel model = models.get(position);
        // Header and content rows share one inflated layout, so one holder type serves both, and
        // only the matching section is shown.
        if (model.type== ReadHistoryChooseHelper.TYPE_HEADER) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
        }

        // The date stays empty when the model has none; otherwise it is turned into a relative
        // date by ReadHistoryCalendarUtil.
        String dateText= ("");
        if(!StringUtils.isEmpty((model.getDate()))){
            dateText=formatDate(model.getDate());

        }

        // Built for every row, though only header rows show it; the format string takes the date
        // text and then the count.
        String titleText  = String.format(activity.getResources().getString(R.string.read_history_count_tips),dateText,model.getCount());
        holder.titleView.setText(titleText);

        bindExtra(holder, model);

        // The listener is set again on each bind so that it captures this row's current model and
        // position and not those of a recycled row.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A link click reported by a CustomUrlTextView only resets its flag, and the item
                // callback is not fired.
                if (v instanceof CustomUrlTextView && ((CustomUrlTextView) v).isLinkClick()) {
                    ((CustomUrlTextView) v).setLinkClick(false);
                } else {
                    if(onReadHistoryClickListener!=null)
                        onReadHistoryClickListener.onItemClick(model,position);
                }
            }

        });

        bindTopicInfo(holder, model);
        bindScrollerView((LeftScrollerView) view);
        applySelectionStyle(holder, model);

        return view;
    }

    /**
     * Any exception while binding is printed and swallowed, so a bad model leaves the row partly
     * bound rather than ending the list.
     */
    private void bindTopicInfo(ViewHolder holder, ReadHistoyModel model) {
        try {
            holder.titleTwo.setText(model.title);
            bindAuthor(holder, model);
            // Type 1 rows take their count from total_review and all other types from
            // review_count. A count of zero hides both the count text and its icon.
            int replayCount = 0;
            if(model.type==1){
                replayCount=model.total_review;
            }else{
                replayCount = model.getReview_count();
            }
            if (replayCount == 0) {
                holder.commentCount.setVisibility(View.GONE);
                holder.commentIcon.setVisibility(View.GONE);
            } else {
                // The count is shortened by StringUtil.formatCountWan and a fixed suffix label is
                // appended.
                holder.commentCount.setText(StringUtil.formatCountWan(replayCount) + "回复");
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentIcon.setVisibility(View.VISIBLE);
            }
            holder.yunqiFeedsView.setVisibility(View.GONE);
            bindImages(activity,model,holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The label source depends on the type: type 1 uses the publisher's screen name, or empty when
     * there is no publisher; type 4 uses the category; every other type uses the author.
     */
    private void bindAuthor(ViewHolder holder, ReadHistoyModel model) {
        String tips = "";
        if(model.type==1) {
            if (model.getPublisher() != null) {

                tips = model.getPublisher() == null ? "" : model.getPublisher().getScreen_name();
            }

        }else if(model.type == 2){
            tips=model.getAuthor();

        }else if(model.type == 4){
            tips=model.category;

        }else{
            tips=model.getAuthor();
        }

        holder.subjectText.setVisibility(View.GONE);

        // The right drawable is cleared in the else branch because a recycled view may still carry
        // the icon from an earlier row.
        if (model.author_type == 2) {
            holder.blockName.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources()
                    .getDrawable(R.drawable.feed_icon_pinpai), null);
        } else {
            holder.blockName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Type 3 adds a prefix of two characters and two spaces, and the color span covers only
        // the first two characters, indexes 0 to 2.
        if(model.type == 3){
            tips="小说  "+tips;
            holder.blockName.setText(TextSpanUtil.createColorSpan(tips, 0, 2, tagColor));
        }else {
            holder.blockName.setText(tips);
        }
    }

    /**
     * Lays out str with label's paint at the given width, with no extra line spacing, and returns
     * the line count. It returns 0 if building the layout throws.
     */
    public int countLines(TextView label, CharSequence str, int width) {
        int lineCount;
        try {
            lineCount = new StaticLayout(str, label.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
                    .getLineCount();
        } catch (Exception e) {
            e.printStackTrace();
            lineCount = 0;
        }
        return lineCount;
    }




    private String formatDate(String dateStr) {
        return ReadHistoryCalendarUtil.formatRelativeDate(dateStr);
    }


    /**
     * Adds the date header's title and its container to the base holder's views.
     */
    public static class ViewHolder extends CollectTopicBaseViewHolder {
        TextView titleView;
        LinearLayout titleLayout;


        @Override
        public void initViews(View view) {
            super.initViews(view);
            this.rootView = view;
            titleView = (TextView) view.findViewById(R.id.title);
            titleLayout = (LinearLayout) view.findViewById(R.id.title_ly);
        }
    }

    @Override
    public List<MultiImageView.DisplayImageModel> buildImageModels(MyTopicModel model) {
        List<MultiImageView.DisplayImageModel> modelList = new ArrayList<MultiImageView.DisplayImageModel>();
        // Makes one display entry per image URL; every entry is visible and clickable and shares
        // the topic's is_video flag.
        for (String url : model.images) {
            MultiImageView.DisplayImageModel displayImageModel = new MultiImageView.DisplayImageModel();
            displayImageModel.url = url;
            displayImageModel.isVideo = model.is_video;
            displayImageModel.visible = true;
            displayImageModel.clickable = true;
            modelList.add(displayImageModel);
        }
        return modelList;
    }


    private void bindExtra(ViewHolder holder, MyTopicModel model) {

    }


    /**
     * 刷新列表可见的item
     *
     * @param listView
     */
    public void refreshVisibleItems(ListView listView) {
        // Rebinds each visible row in place by passing its child view to getView. Child index is
        // position minus firstPosition. For example, positions 5 to 9 map to children 0 to 4.
        if(listView!=null) {
            int firstPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            Log.e("notifyDataSetChanged", "firstVisiblePosition:" + firstPosition + ",lastVisiblePosition:" + lastPosition);
            if (lastPosition > firstPosition) {
                for (int position = firstPosition; position <= lastPosition; position++) {
                    View view = listView.getChildAt(position - firstPosition);
                    getView(position, view, listView);
                }
            } else if (firstPosition == lastPosition) {
                int position = firstPosition;
                View view = listView.getChildAt(position - firstPosition);
                getView(position, view, listView);
            }
        }

    }

    /**
     * 刷新指定item
     *
     * @param listView
     * @param position
     */
    public void refreshItem(ListView listView, int position) {
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();

        // Rows that are off screen are skipped; they are bound again when they scroll into view.
        if (position >= firstPosition && position <= lastPosition) {
            View view = listView.getChildAt(position - firstPosition);
            getView(position, view, listView);
        }

    }

    /**
     * 更新选中的item
     * 如果选中的是头部，则同时更新选中内容
     */
    public void updateSelection(ListView listView, int position, boolean selected) {

        if (models != null) {
            int contentSize = models.size();
            if ((position >= 0) && (position < contentSize)) {
                ReadHistoyModel model = models.get(position);
                Log.e("notifyDataSetChanged","pos:"+position);
                String dateString = model.getDate();
                // For a content row, after setting its flag, checks whether every row of its date
                // is now selected.
                if (model.type != ReadHistoryChooseHelper.TYPE_HEADER) {
                    model.setSelected(selected);
                    ReadHistoyModel headerModel = ReadHistoryChooseHelper.getInstance().getDateModel(dateString);
                    boolean headerSelected = headerModel.getSelected();
                    // True only if the helper holds at least the header's count of rows for this
                    // date and all of them are selected.
                    boolean fullySelected = ReadHistoryChooseHelper.getInstance().hasEnoughSelected(headerModel.getCount(), dateString);
                    // When the header's flag changes, the whole list is redrawn so that the header
                    // row shows it; otherwise only this row is rebound.
                    if (fullySelected) {
                        if (!headerSelected) {
                            headerModel.setSelected(true);
                            notifyDataSetChanged();
                        } else {
                            refreshItem(listView, position);
                        }
                    } else {
                        if (headerSelected) {
                            headerModel.setSelected(false);
                            notifyDataSetChanged();
                        } else {
                            refreshItem(listView, position);
                        }
                    }

                } else {
                    // For a header, the flag is passed on to the rows that follow. For example, a
                    // header at 3 with count 4 gives nLast 8, covering positions 3 to 7; with 6
                    // items, nLast is clamped to 6.
                    model.setSelected(selected);
                    int count = model.getCount();
                    int nLast = position + 1 + count;
                    if (nLast > contentSize) {
                        nLast = contentSize;
                    }
                    if (nLast > contentSize || nLast < position) {
                        return;
                    }
                    for (int k = position; k < nLast; k++) {
                        ReadHistoyModel subModel = models.get(k);
                        // Stops at the first row with a different date, so a count larger than the
                        // loaded rows does not reach the next date's group. The header itself
                        // matches its own date and is rebound too.
                        if (subModel.getDate().equals(dateString)) {
                            subModel.setSelected(selected);
                            refreshItem(listView, k);
                        } else {
                            break;
                        }
                    }
                }
            }

        }
    }

    public void setOnReadHistoryClickListener(OnReadHistoryClickListener onReadHistoryClickListener) {
        this.onReadHistoryClickListener = onReadHistoryClickListener;
    }

    /**
     * Receives taps on any row, header or content, with its model and list position.
     */
    interface OnReadHistoryClickListener{
        void onItemClick(ReadHistoyModel model,int position);
    }


}
