/*
 * Supplies the horizontal strip of video thumbnails shown with the trim seek bar. The item count
 * is the number of slices derived from the video duration, plus two padding cells. Each middle
 * cell asks the frame extractor for the frame at its slice's start time and caches the result by
 * position, so scrolling back reuses it. The position helpers turn a pixel offset into a slice
 * index using the thumbnail width that the constructor computes from the screen width.
 */
package com.velmefen.baby.ui.main.timeaxis.crop;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.views.media.FrameExtractor10;
import com.velmefen.baby.ui.views.media.ShareableBitmap;
import com.velmefen.baby.ui.widget.VideoSliceSeekBar;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VideoTrimAdapter extends BaseAdapter {

    private Context context;
    private long videoDuration;
    private int sliceCount;

    private FrameExtractor10 frameExtractor;
    private Map<Integer, ShareableBitmap> bitmapCache;
    /**
     * Seconds per slice, set in getView from videoDuration / getSliceCount() / 1000 with long
     * division; it stays 0 until a middle cell is first bound.
     */
    private long sliceDuration;

    private int thumbnailSlots;

    private float thumbnailWidth = 0F, thumbnailHeight = 0F;
    private float edgePadding;

    private VideoSliceSeekBar seekBar;
    private int sliceWidth;
    private boolean ready;
    private int screenWidth;
    private int frameCount;

    /**
     * Acts as the extraction callback too; the image view's tag holds the position it was last
     * bound to, and that position is the cache key.
     */
    class ViewHolder implements FrameExtractor10.Callback {
        public AsyncTask<?, ?, ?> loadTask;
        public ImageView thumbnailView;

        @Override
        public void onFrameExtracted(ShareableBitmap bitmap, long timestamp) {
            if (bitmap != null) {
                int pos = (Integer) thumbnailView.getTag();
                bitmapCache.put(pos, bitmap);
                thumbnailView.setImageBitmap(bitmap.getBitmap());
            }
        }
    }

    public VideoTrimAdapter(Context context, long videoDuration, int sliceCount, FrameExtractor10 frameExtractor,
                            VideoSliceSeekBar seekBar) {
        bitmapCache = new HashMap<Integer, ShareableBitmap>();
        this.context = context;
        this.videoDuration = videoDuration;
        this.sliceCount = sliceCount;
        this.frameExtractor = frameExtractor;
        this.seekBar = seekBar;
        ready = false;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Twelve thumbnails span the screen minus 40dp. On a 1080 px screen where 40dp is 120 px,
        // the width is 80 px and the height, an eighth of the screen, is 135 px.
        thumbnailWidth = (screenWidth - DeviceUtils.dip2px(context, 40.0F)) / 12;
        thumbnailHeight = screenWidth / 8;
        // Integer division; a sliceCount of zero throws ArithmeticException here.
        sliceWidth = screenWidth / sliceCount;
        edgePadding = DeviceUtils.dip2px(context, 20.0F);
    }

    public float getThumbnailWidth() {
        return thumbnailWidth;
    }

    public float getSliceDuration() {
        return sliceDuration;
    }

    /**
     * Uses the duration-based count rather than the sliceCount field, so 12 slices of 80 px give
     * 960.
     */
    public float getTotalWidth() {
        return getThumbnailWidth() * getSliceCount();
    }

    /**
     * Rounds position / thumbnailWidth up by splitting its decimal string. A zero integer part or
     * a zero fraction returns the integer part, so 40 px at 80 px (0.5) gives 0, 160 px (2.0)
     * gives 2 and 200 px (2.5) gives 3.
     */
    public int positionToSliceCeil(int position) {
        String _tmp = String.valueOf(position / thumbnailWidth);
        String intPart = _tmp.substring(0, _tmp.lastIndexOf("."));
        String fracPart = _tmp.substring(_tmp.lastIndexOf(".") + 1);
        if (intPart.equals("0") || fracPart.equals("0")) {
            return Integer.parseInt(intPart);
        }
        return Integer.parseInt(intPart) + 1;
    }

    /**
     * Truncates the quotient and subtracts one: 200 px at 80 px gives 2 - 1 = 1, and any offset
     * under one thumbnail gives -1.
     */
    public int positionToSliceFloor(int position) {
        String _tmp = String.valueOf(position / thumbnailWidth);
        String intPart = _tmp.substring(0, _tmp.lastIndexOf("."));
        return Integer.parseInt(intPart) - 1;
    }

    /**
     * 180秒以下固定12片<br/>
     * 否则每15秒一片
     */
    private int getSliceCount() {
        // 600000 ms gives 600 / 15 = 40 slices and 610000 ms gives ceil(40.67) = 41; exactly
        // 180000 ms also lands on 12.
        if (videoDuration < 180000) {
            return 12;
        }
        return (int) Math.ceil((int) (videoDuration / 1000) / 15.0F);
    }

    public void setSliceCount(int sliceCount) {
        this.sliceCount = sliceCount;
    }

    @Override
    public int getCount() {

        // 两边分别加个空白view，让列表view居中
        return getSliceCount() + 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Releases each cached bitmap and then replaces the map instead of clearing it. The extractor
     * is released even when the cache is empty.
     */
    public void releaseBitmaps() {
        if (bitmapCache != null && bitmapCache.size() > 0) {
            for (Integer key : bitmapCache.keySet()) {
                ShareableBitmap bitmap = bitmapCache.get(key);
                bitmap.release();
            }
            bitmapCache = new HashMap<Integer, ShareableBitmap>();
        }
        if (frameExtractor != null) {
            frameExtractor.release();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_qupai_trim_video_thumbnail, parent,
                    false);
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.video_tailor_img_item);

            convertView.setTag(holder);
        } else {
            // A recycled row cancels its pending request without interrupting it, and drops its
            // old image so the previous frame is not shown in the new slot.
            holder = (ViewHolder) convertView.getTag();
            if (holder.loadTask != null) {
                holder.loadTask.cancel(false);
            }
            holder.thumbnailView.setImageBitmap(null);
        }

        // onFrameExtracted reads this tag to decide which position the delivered frame is cached
        // under.
        holder.thumbnailView.setTag(position);
        ViewGroup.LayoutParams lp = holder.thumbnailView.getLayoutParams();

        lp.height = (int) thumbnailHeight;

        // Only the leading pad cell is hidden; the trailing one stays visible but never gets a
        // frame requested.
        holder.thumbnailView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        if (position == 0 || position == getCount() - 1) {
            lp.width = (int) edgePadding;
        } else {

            // 600000 ms over 40 slices gives 15000 / 1000 = 15 s, while 100000 ms over 12 slices
            // gives 8333 / 1000, truncated to 8 s.
            sliceDuration = videoDuration / getSliceCount() / 1000;

            if (bitmapCache.containsKey(position)) {
                holder.thumbnailView.setImageBitmap(bitmapCache.get(position).getBitmap());
            } else {
                // Cell 1 starts at time 0, so cell n asks for (n - 1) * sliceDuration seconds in
                // nanoseconds; with 15 s slices, cell 3 asks for 30 s.
                holder.loadTask = frameExtractor.requestFrame(holder, TimeUnit.SECONDS.toNanos((position - 1) * sliceDuration));
            }

            lp.width = (int) thumbnailWidth;
        }

        holder.thumbnailView.setLayoutParams(lp);

        return convertView;
    }

}
