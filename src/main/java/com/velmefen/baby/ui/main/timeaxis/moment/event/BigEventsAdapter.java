/*
 * Binds big-event models to list rows, each showing a tag icon and label, the age text for the
 * event's day, the event's first photo and a video marker. getView builds a BigHolder once for
 * each inflated row and rebinds it on recycling; the first row gets a node marker and larger top
 * margins. The owning screen changes the rows through addEvents, clearEvents, replaceEvent and
 * removeTimeline. None of these methods notifies the list, so the screen calls
 * notifyDataSetChanged itself.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.event;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.baby.controller.BabyCommonController;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 大事件
 */
public class BigEventsAdapter extends BaseAdapter {

    private Context context;
    private BabyCommonController controller;
    /**
     * Width of the photo box in pixels, from 130dp; loadPicture derives the height from it.
     */
    private int itemWidth;
    /**
     * This margin and the ones below are pixel values computed once in the constructor from dp
     * sizes of 5, 15, 20, 30, 50 and 60.
     */
    private int headerTopMargin;
    private int leftMargin;
    private int smallMargin;
    private int mediumMargin;
    private int largeMargin;
    private int contentLeftMargin;
    /**
     * Drawable ids from the bit_event_tag_images array, indexed by mark id minus 1.
     */
    private int[] tagImageIds;

    /**
     * Rows in display order, changed only through the methods below.
     */
    private List<TimeAxisModel> events = new ArrayList<TimeAxisModel>();

    public BigEventsAdapter(Context context, BabyCommonController controller) {
        this.context = context;
        this.controller = controller;
        itemWidth = DeviceUtils.dip2px(context, 130.0f);
        smallMargin = DeviceUtils.dip2px(context, 5);
        mediumMargin = DeviceUtils.dip2px(context, 15);
        largeMargin = DeviceUtils.dip2px(context, 20);
        headerTopMargin = DeviceUtils.dip2px(context, 30);
        leftMargin = DeviceUtils.dip2px(context, 50);
        contentLeftMargin = DeviceUtils.dip2px(context, 60);
        // Any entry that is not a resource id falls back to the default record icon, and the
        // TypedArray is recycled once the ids are copied out.
        TypedArray array = context.getResources().obtainTypedArray(R.array.bit_event_tag_images);
        int length = array.length();
        tagImageIds = new int[length];
        for (int i = 0; i < length; i++) {
            tagImageIds[i] = array.getResourceId(i, R.drawable.photo_icon_record_things_default);
        }
        array.recycle();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BigHolder cached;
        // A new row is inflated and its views are looked up once; a recycled row reuses the
        // BigHolder kept in its tag.
        if (convertView == null) {
            View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_big_event, null);
            cached = new BigHolder(view);
            convertView = view;
            convertView.setTag(cached);
        } else {
            cached = (BigHolder) convertView.getTag();
        }
        TimeAxisModel event = events.get(position);
        // Only the first row shows the node marker.
        cached.nodeView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        cached.tagText.setText(context.getResources().getString(R.string.big_event_first) + event.getMark_name());
        // After 300ms, once the label has been measured, its size is fitted to the width: the
        // measured width minus 8sp in pixels, divided by the character count, converted to sp and
        // capped at 18. For example, 300px with 16px reserved and 10 characters at scale 2 gives
        // 28px per character, which is 14sp.
        cached.tagText.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = cached.tagText.getMeasuredWidth() -
                        DeviceUtils.sp2px(context, 8);
                int rz = DeviceUtils.px2sp(context, w / cached.tagText.getText().length());
                int ps = rz < 18 ? rz : 18;
                cached.tagText.setTextSize(ps);
            }
        }, 300);
        // The day text gets the same fit after 200ms, using its full width and a 16sp cap. It runs
        // after the setText call below, so it measures the new text.
        cached.dayText.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = cached.dayText.getMeasuredWidth();
                int rz = DeviceUtils.px2sp(context, w / cached.dayText.getText().length());
                int ps = rz < 16 ? rz : 16;
                cached.dayText.setTextSize(ps);
            }
        }, 200);

        cached.dayText.setText(controller.getAgeTextAt(event.getDay()));

        // With no timelines no image is loaded, so the photo view is hidden to avoid showing the
        // previous row's picture.
        if (event.getTimelines() != null && event.getTimelines().size() > 0) {
            cached.photoImage.setVisibility(View.VISIBLE);
            TimeLineModel timeLineModel = event.getTimelines().get(0);
            loadPicture(itemWidth, itemWidth, cached.photoImage, timeLineModel);
        } else {
            cached.photoImage.setVisibility(View.GONE);
        }
        int tagImageId = R.drawable.photo_icon_record_things_default;
        // Mark ids from 1 to the array length map to tagImageIds[id - 1]; id 3, for example, uses
        // index 2. Zero, negative or larger ids keep the default icon.
        if (event.getMark_id() > 0 && event.getMark_id() <= tagImageIds.length) {
            tagImageId = tagImageIds[event.getMark_id() - 1];
        }

        // 第一个 和其它有明显区别
        if (position == 0) {
            // bg
            FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
            // The layout params are rebuilt on every bind because a recycled view may have been
            // the first row. Row 0 gets 20dp above the background and 30dp above the content, and
            // other rows get 5dp and 15dp.
            bgLp.setMargins(leftMargin, largeMargin, smallMargin, 0);
            cached.bgImage.setLayoutParams(bgLp);
            // content
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(contentLeftMargin, headerTopMargin, mediumMargin, mediumMargin);
            cached.contentLayout.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
            bgLp.setMargins(leftMargin, smallMargin, smallMargin, 0);
            cached.bgImage.setLayoutParams(bgLp);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(contentLeftMargin, mediumMargin, mediumMargin, mediumMargin);
            cached.contentLayout.setLayoutParams(lp);
        }
        cached.idIcon.setImageResource(tagImageId);
        // Type 0 hides the video marker, and any other type shows it.
        cached.videoIcon.setVisibility(event.getType() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * 加载图片
     */
    public void loadPicture(int width, int height, LoaderImageView imgView, TimeLineModel timeline) {
        String picUrl = timeline.getPicture_url();
        int[] widthAndHeight = BabyUIUtil.parseImageDimensions(picUrl);
        // When the URL yields positive dimensions, the height keeps the picture's aspect ratio.
        // For example, width 260 and an 800x600 picture give 600*260/800 = 195, multiplying first
        // to keep integer precision. Otherwise the passed height, which getView sets equal to the
        // width, is kept.
        if (widthAndHeight != null && widthAndHeight[0] > 0 && widthAndHeight[1] > 0) {
            height = widthAndHeight[1] * width / widthAndHeight[0];
        }
        // The resized URL and the load params use the same width and height, so the requested
        // image matches the view box.
        String tagUrl = UrlUtil.getResizedUrl(context, picUrl, width, height, false, 60, false);
        ImageLoadParams params = new ImageLoadParams();
        params.needFade = true;
        params.width = width;
        params.height = height;
        params.scaleType = ImageView.ScaleType.CENTER_CROP;
        // One skin color is used for every placeholder stage.
        int holderColor = SkinManager.getInstance().getColor(R.color.black_f);
        params.defaultHolderColor = holderColor;
        params.loadingHolderColor = holderColor;
        params.failHolderColor = holderColor;
        params.bgHolderColor = holderColor;
        ImageLoader.getInstance().displayImage(context, imgView, tagUrl, params, null);
    }

    /**
     * 添加事件
     */
    public void addEvents(List<TimeAxisModel> list) {
        // Appends after the current rows.
        events.addAll(list);
    }

    /**
     * 移除图片，事件中没有图片时移除该事件
     */
    public void removeTimeline(TimeLineModel model) {
        if (model != null) {
            // Each event's timelines are searched for the id, and the inner loop breaks right
            // after a removal so it never iterates a changed list. The count is set to the
            // remaining size; an event left with none is recorded and dropped after the scan,
            // which keeps the outer loop's indexes valid.
            int removeIndex = -1;
            for (int i = 0; i < events.size(); i++) {
                if (events.get(i).getTimelines() == null) {
                    continue;
                }
                for (TimeLineModel timeline : events.get(i).getTimelines()) {
                    if (timeline.getId() == model.getId()) {
                        events.get(i).getTimelines().remove(timeline);
                        events.get(i).setTimeline_count(events.get(i).getTimelines().size());
                        if (events.get(i).getTimeline_count() == 0) {
                            removeIndex = i;
                        }
                        break;
                    }
                }
            }
            // 删除了整个事件
            if (removeIndex != -1) {
                events.remove(removeIndex);
            }
        }
    }

    /**
     * 替换事件
     */
    public int replaceEvent(long babyId, TimeAxisModel mainTimeAxis) {
        for (int i = 0; i < events.size(); i++) {
            // Compares each event id with the babyId argument, replaces only the first match and
            // returns its index, or -1 when nothing matches.
            if (events.get(i).getEvent_id() == babyId) {
                events.set(i, mainTimeAxis);
                return i;
            }
        }
        return -1;
    }

    public void clearEvents() {
        events.clear();
    }

    /**
     * Holds a row's views so they are looked up once per inflated row.
     */
    class BigHolder {
        public View nodeView;
        public TextView tagText;
        public TextView dayText;
        public LoaderImageView photoImage;
        public ImageView videoIcon;
        public ImageView idIcon;
        public ImageView bgImage;
        public LinearLayout contentLayout;

        public BigHolder(View view) {
            nodeView = view.findViewById(R.id.view_node);
            tagText = (TextView) view.findViewById(R.id.txt_event_tag);
            dayText = (TextView) view.findViewById(R.id.txt_event_day);
            photoImage = (LoaderImageView) view.findViewById(R.id.img_photo);
            videoIcon = (ImageView) view.findViewById(R.id.img_video_icon);
            idIcon = (ImageView) view.findViewById(R.id.img_id_icon);
            bgImage = (ImageView) view.findViewById(R.id.img_bg);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        }
    }
}
