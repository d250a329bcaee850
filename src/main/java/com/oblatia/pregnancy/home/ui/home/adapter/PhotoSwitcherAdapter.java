/*
 * Cycles a list of day photos and videos through two stacked children of a FrameLayout,
 * cross-fading between them on a timer. A Handler drives the cycle. switchTask sends a message,
 * and PhotoHandler advances currentIndex to the next photo whose thumbnail is cached. It then
 * flips focusedIndex to the other child, binds the photo or starts its muted video there, and
 * queues the following item into the now hidden child. Video callbacks, scroll state, network
 * changes, the node view's screen position and setActive pause or resume the cycle by cancelling
 * or reposting switchTask. Callers add photos and call resetChildren, so two children exist before
 * the handler binds into getCurrentView().
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.media.player.client.util.Utils;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.widget.MotherVideoView;
import com.oblatia.pregnancy.home.widget.quavoLixPlayer.PlayStatusChangeListener;
import com.oblatia.pregnancy.tools.event.NetworkChangeEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoSwitcherAdapter {
    Context context;
    private FrameLayout container;
    private boolean suspended;

    /**
     * Index into photos of the item on screen; -1 means nothing has been shown yet, so the next
     * tick starts at 0 without flipping children.
     */
    private int currentIndex = -1;
    /**
     * Milliseconds between handler ticks, also used as the wait after a video that still reports
     * being in play.
     */
    private long switchDelay = 4500;
    private int imageSize;
    /**
     * Layout resource for the empty state; only values above zero are inflated.
     */
    private int placeholderState = -1;
    /**
     * Which child of container is on screen; getHiddenView treats the other of children 0 and 1 as
     * the preload target.
     */
    private int focusedIndex = 0;
    private boolean active = false;
    /**
     * Pixel offset subtracted from the node view's screen y in checkNodeVisibility.
     */
    private int nodeOffset;
    /**
     * Last verdict on the node view's visibility, so checkNodeVisibility acts only when the
     * verdict changes.
     */
    private boolean nodeVisible = true;
    private int[] screenLocation;
    private int[] savedLocation;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private long timestamp;
    private SwitchListener switchListener;
    private String sourceTag;
    private List<DayPhotoDO> photos = new ArrayList<>();
    /**
     * Shared by every loadPhoto call; its width and height are overwritten each time.
     */
    ImageLoadParams loadParams;
    /**
     * Created during construction, so the no-argument Handler binds to that thread's Looper and
     * all switching runs on it.
     */
    PhotoHandler handler = new PhotoHandler();
    /**
     * Set once a scroll pauses the video and cleared when scrolling stops; while it is set, ticks
     * keep rescheduling but do not switch.
     */
    private boolean pausedByTouch;
    /**
     * Posted as a Runnable rather than sent directly, so removeCallbacks can drop a queued switch;
     * each run becomes one handleMessage call.
     */
    private Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * Couples playback to the switcher: the still overlay is hidden when a video starts, and
     * completing, failing or stopping moves to the next item at once.
     */
    PlayStatusChangeListener.VideoStatusChangeHelper videoStatusHelper = new PlayStatusChangeListener.VideoStatusChangeHelper() {
        @Override
        public void onPlayStart() {
            super.onPlayStart();
            // The still image lies over the video view, so it is faded out to reveal playback.
            fadeOutImage();
        }

        @Override
        public void onPlayComplete() {
            postSwitch();
        }

        @Override
        public void onPlayError() {
            postSwitch();
        }

        @Override
        public void onPlayStop() {
            // Playback has stopped, so the still is shown again before switching.
            showImage();
            postSwitch();
        }
    };

    /**
     * Posts the first switch immediately. With no photos that tick does nothing and does not
     * reschedule, so addPhotos followed by resetChildren(true) is what starts the cycle.
     */
    public PhotoSwitcherAdapter(Context context, FrameLayout container, int imageSize, int nodeOffset) {
        this.context = context;
        this.container = container;
        this.imageSize = imageSize;
        this.nodeOffset = nodeOffset;
        loadParams = new ImageLoadParams();
        loadParams.animate = false;
        loadParams.scaleType = ImageView.ScaleType.CENTER_CROP;
        // Default, failure and retry placeholders all use the same drawable.
        loadParams.defaultHolder = loadParams.failHolder = loadParams.retryHolder = R.drawable.home_img_unuploaded_photo;
        active = true;
        initAnimations();
        postSwitch();
    }

    private void initAnimations() {
        // The incoming child fades from half to full opacity and the outgoing one fades to zero,
        // both over 1.5 seconds, giving a cross-fade.
        fadeInAnimation = new AlphaAnimation(0.5F, 1);
        fadeInAnimation.setDuration(1500);
        fadeOutAnimation = new AlphaAnimation(1, 0.0F);
        fadeOutAnimation.setDuration(1500);
    }

    private void postSwitch() {
        // Removing first keeps at most one queued switchTask, so repeated calls do not stack up
        // switches.
        handler.removeCallbacks(switchTask);
        handler.post(switchTask);
    }

    private void postSwitchDelayed(long delay) {
        handler.removeCallbacks(switchTask);
        handler.postDelayed(switchTask, delay);
    }

    private void cancelSwitch() {
        handler.removeCallbacks(switchTask);
    }

    /**
     * Fills the on-screen child with the current item. Photos get a slow zoom. Videos play muted
     * when on Wi-Fi, when a cached copy exists, or when the URL holds no "http"; otherwise the
     * video item falls back to the zoom.
     */
    private void bindPhotoView(int currentIndex, View view) {
        DayPhotoDO dpdo = photos.get(currentIndex);
        LoaderImageView photoView = (LoaderImageView) view.findViewById(R.id.img_photo);
        boolean playVideo = false;
        if (photoView != null) {
            view.findViewById(R.id.ll_mongo).setVisibility(View.VISIBLE);
            loadPhoto(photoView, this.currentIndex, photos.get(this.currentIndex));
            photoView.setVisibility(View.VISIBLE);
            if (dpdo.getType() == 0) {
                // Scales from 1 to 1.2 around the view's center (type 1 is relative to self, pivot
                // 0.5), decelerating over 6 seconds. This outlasts the 4.5 second switch delay, so
                // the zoom is still moving when the next item fades in.
                ScaleAnimation sa = new ScaleAnimation(1, 1.2F, 1, 1.2F, 1, 0.5F, 1, 0.5F);
                sa.setFillBefore(true);
                sa.setInterpolator(new DecelerateInterpolator(2));
                sa.setDuration(6000);
                photoView.startAnimation(sa);
            } else if (dpdo.getType() == 1) {
                if (StringUtils.isNotEmpty(dpdo.getVideo_url())) {
                    if (NetWorkStatusUtils.isWifi(context)) {
                        playVideo = true;
                    } else {
                        // An exception from the cache lookup is caught and leaves playVideo false,
                        // so the item gets the still-image zoom.
                        try {
                            if (StringUtils.isNotEmpty(Utils.getCachePathBySource(dpdo.getVideo_url()))) {
                                playVideo = true;
                            } else if (!dpdo.getVideo_url().contains("http")) {
                                playVideo = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (playVideo) {
                    MotherVideoView videoView = (MotherVideoView) view.findViewById(R.id.mother_video_view);
                    // The reused child's video view is destroyed first; then listener, URL, start
                    // and end times are applied and playback starts with sound off.
                    videoView.destroy();
                    videoView.setStatusChangeListener(videoStatusHelper);
                    videoView.setUrl(dpdo.getVideo_url());
                    videoView.setmStartTime(dpdo.getStartTime());
                    videoView.setmEndTime(dpdo.getEndTime());
                    videoView.setSoundEnable(false);
                    videoView.playCurrentUrl();
                    videoView.setAspectRatio(1);
                } else {
                    ScaleAnimation sa = new ScaleAnimation(1, 1.2F, 1, 1.2F, 1, 0.5F, 1, 0.5F);
                    sa.setFillBefore(true);
                    sa.setInterpolator(new DecelerateInterpolator(2));
                    // Video items that cannot play zoom for 8 seconds instead of 6.
                    sa.setDuration(8000);
                    photoView.startAnimation(sa);
                }
            }
        }
    }

    /**
     * Requests a thumbnail imageSize wide, keeping the source aspect ratio when UrlUtil can read a
     * size from the URL. For example, with imageSize 600 and an 800x1200 source, h = 1200 * 600 /
     * 800 = 900. The view itself is forced square at imageSize, and CENTER_CROP trims the taller
     * bitmap.
     */
    private void loadPhoto(final LoaderImageView photoView, int indexToLoad, DayPhotoDO dpdo) {
        String photoUrl = dpdo.getPicture_url();
        photoView.getLayoutParams().width = photoView.getLayoutParams().height = imageSize;
        photoView.requestLayout();
        int w = imageSize;
        int h = imageSize;
        int[] realSize = UrlUtil.getImageSize(photoUrl);
        if (null != realSize && realSize[0] > 0 && realSize[1] > 0) {
            h = realSize[1] * w / realSize[0];
        }
        loadParams.width = w;
        loadParams.height = h;
        // prefetchPhotos and isPhotoReady build the thumbnail URL with the same arguments. The
        // cache check compares URLs, so these must stay identical or prefetched images never count
        // as ready.
        String loadurl = UrlUtil.getThumbUrl(context, photoUrl, w, h, false, 60, false);
        ImageLoader.getInstance().load(context, loadurl, loadParams, new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String imgUrl, Object... objects) {
                photoView.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(String s, Object... objects) {

            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onExtend(Object... objects) {

            }
        });
    }

    /**
     * Preloads the next item into the child that is off screen after 2 seconds, well inside the
     * 4.5 second switch delay, so it is loaded before the next flip.
     */
    private void loadPhotoDelayed(final int index) {
        if (getHiddenView() != null) {
            final LoaderImageView photoView = (LoaderImageView) getHiddenView().findViewById(R.id.img_photo);
            if (photoView != null) {
                photoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The hidden view is looked up again when the runnable fires, because a
                        // switch in the meantime may have swapped which child is hidden.
                        if (getHiddenView() != null) {
                            LoaderImageView hiddenPhotoView = (LoaderImageView) getHiddenView().findViewById(R.id.img_photo);
                            // The list may have shrunk through removePhoto or clearPhotos during
                            // the delay, hence the bounds check.
                            if (index >= 0 && index < photos.size()) {
                                loadPhoto(hiddenPhotoView, index, photos.get(index));
                            }
                        }
                    }
                }, 2000L);
            }
        }
    }

    /**
     * Warms the image cache for up to five items starting at index, wrapping around; with 3 photos
     * and index 2 it requests 2, 0 and 1. For an empty list the loop bound is zero, so the modulo
     * never divides by zero.
     */
    private void prefetchPhotos(int index) {
        int mLoadNumber = Math.min(5, getPhotoCount());
        for (int i = 0; i < mLoadNumber; ++i) {
            int indexToLoad = (index + i) % getPhotoCount();
            String picturePath = photos.get(indexToLoad).getPicture_url();
            int w = imageSize;
            int h = imageSize;
            int[] realSize = UrlUtil.getImageSize(picturePath);
            if (null != realSize && realSize[0] > 0 && realSize[1] > 0) {
                h = realSize[1] * w / realSize[0];
            }
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.animate = false;
            imageLoadParams.scaleType = ImageView.ScaleType.CENTER_CROP;
            imageLoadParams.width = w;
            imageLoadParams.height = h;
            String prefetchUrl = UrlUtil.getThumbUrl(context, picturePath, w, h, false, 60, false);
            // Loads with a null callback only to fill the cache, and skips URLs already cached.
            if (!isLoaded(prefetchUrl)) {
                ImageLoader.getInstance().load(context, prefetchUrl, imageLoadParams, null);
            }
        }
    }

    /**
     * Only URLs containing "http" are checked against FrescoPainter's cache. Anything else counts
     * as loaded, including null, which String.valueOf turns into "null".
     */
    private boolean isLoaded(String url) {
        if (String.valueOf(url).contains("http")) {
            return FrescoPainter.getInstance().isCached(url);
        } else {
            return true;
        }
    }

    /**
     * Recomputes the same thumbnail URL as loadPhoto and reports whether it is cached; an index
     * past the end is never ready.
     */
    private boolean isPhotoReady(int photoIndex) {
        if (photos != null && photos.size() > photoIndex) {
            String picturePath = photos.get(photoIndex).getPicture_url();
            int w = imageSize;
            int h = imageSize;
            int[] size = UrlUtil.getImageSize(picturePath);
            if (size != null && size[0] > 0 && size[1] > 0) {
                h = size[1] * w / size[0];
            }
            return isLoaded(UrlUtil.getThumbUrl(context, picturePath, w, h, false, 60, false));
        } else {
            return false;
        }

    }

    /**
     * Makes the on-screen child's still image visible again, undoing fadeOutImage.
     */
    private void showImage() {
        View currentView = getCurrentView();
        if (currentView != null) {
            View photoView = currentView.findViewById(R.id.img_photo);
            if (photoView != null && photoView instanceof LoaderImageView) {
                photoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * After 60 ms, fades the still from half opacity to transparent over 100 ms, then sets it GONE
     * so the video beneath shows.
     */
    private void fadeOutImage() {
        final View currentView = getCurrentView();
        if (currentView != null) {
            final View photoView = currentView.findViewById(R.id.img_photo);
            if (photoView != null && photoView instanceof LoaderImageView) {
                photoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation showAnim = new AlphaAnimation(0.5F, 0.0F);
                        showAnim.setDuration(100);
                        photoView.startAnimation(showAnim);
                        showAnim.setAnimationListener(new Helper.SimpleEndAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                photoView.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 60);
            }
        }
    }

    /**
     * Passes focusedIndex + 1 and lets setCurrentIndex wrap it, so with two children the focus
     * alternates 0, 1, 0.
     */
    private void moveToNext() {
        setCurrentIndex(focusedIndex + 1);
    }

    public View getCurrentView() {
        return container.getChildAt(focusedIndex);
    }

    /**
     * Expects two children; with only a placeholder child, getChildAt(1) returns null.
     */
    private View getHiddenView() {
        int hiddenIndex = focusedIndex == 0 ? 1 : 0;
        return container.getChildAt(hiddenIndex);
    }

    /**
     * 设置当前显示的Child View，外部可调用该方法切换
     *
     * @param index
     */
    public void setCurrentIndex(int index) {
        // Records whether some child held focus, so focus can be passed on after the switch.
        boolean hasFocus = false;
        focusedIndex = index;
        // Out-of-range indices wrap: past the end goes to 0, below zero to the last child.
        if (index >= container.getChildCount()) {
            focusedIndex = 0;
        } else if (index < 0) {
            focusedIndex = container.getChildCount() - 1;
        }
        if (container.getFocusedChild() != null) {
            hasFocus = true;
        }
        displayChild(focusedIndex);
        if (hasFocus) {
            container.requestFocus(View.FOCUS_FORWARD);
        }
    }

    void displayChild(int whichChild) {
        displayChild(whichChild, true);
    }

    /**
     * Show the specified child.
     *
     * @param whichChild Index of child view to display
     */
    void displayChild(int whichChild, boolean animate) {
        // The chosen child is shown and faded in; every other visible child fades out and is set
        // GONE when its animation ends.
        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = container.getChildAt(i);
            if (i == whichChild) {
                child.setVisibility(View.VISIBLE);
                if (animate && fadeInAnimation != null)
                    child.startAnimation(fadeInAnimation);
            } else {
                if (animate && fadeOutAnimation != null && child.getVisibility() == View.VISIBLE) {
                    child.startAnimation(fadeOutAnimation);
                    // The listener is attached to the shared fadeOutAnimation after starting it.
                    // Each call replaces the previous listener, which with two children still
                    // targets the one outgoing child.
                    fadeOutAnimation.setAnimationListener(new Helper.SimpleEndAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            child.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // When not animating, a child still holding the fade-in animation is stopped
                    // and hidden, so only the chosen child remains.
                    if (child.getAnimation() == fadeInAnimation) {
                        child.clearAnimation();
                        child.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Pauses a playing video when the connection drops or leaves Wi-Fi, matching bindPhotoView,
     * which streams remote videos only on Wi-Fi.
     */
    public void onNetworkChanged(NetworkChangeEvent event) {
        if (getPhotoCount() >= 0 && (!event.connected || !NetWorkStatusUtils.isWifi(context))) {
            if (isCurrentVideoPlaying()) {
                pauseVideo();
            }
        }
    }

    /**
     * State 0 clears the touch pause. States 1 and 3 pause the video once and set pausedByTouch,
     * which blocks handler switches until state 0 arrives. Other values are ignored.
     */
    public void onScrollStateChanged(int scrollstate) {
        switch (scrollstate) {
            case 0:
                pausedByTouch = false;
                break;
            case 1:
            case 3:
                //暂停视频
                if (!pausedByTouch) {
                    pauseVideo();
                    pausedByTouch = true;
                }
                break;
        }
    }

    /**
     * Acts only on a change. Passing false while active calls scheduleSwitchAfterVideo, and
     * passing true while inactive calls pauseSwitching; repeating the current value does nothing.
     */
    public void setActive(boolean activeStatic) {
        if (!activeStatic && active) {
            scheduleSwitchAfterVideo();
        } else if (activeStatic && !active) {
            pauseSwitching();
        }
        active = activeStatic;
    }

    /**
     * Only type 1 items can be playing. Before the first switch with two or more photos,
     * getCurrentIndex yields -1, getPhoto returns null and this is false.
     */
    private boolean isCurrentVideoPlaying() {
        DayPhotoDO dpdo = getPhoto(getCurrentIndex());
        if (dpdo != null && dpdo.getType() == 1) {
            if (getCurrentView() != null) {
                View videoView = getCurrentView().findViewById(R.id.mother_video_view);
                if (videoView != null && videoView instanceof MotherVideoView) {
                    return ((MotherVideoView) videoView).isPlaying();
                }
            }
        }
        return false;
    }

    /**
     * The next tick then starts at photo 0 and binds into the current child without flipping.
     */
    public void resetIndex() {
        currentIndex = -1;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    public DayPhotoDO getPhoto(int index) {
        if (index >= 0 && photos.size() > index) {
            return photos.get(index);
        } else {
            return null;
        }
    }

    /**
     * For currentIndex -1 with at least two photos, Java's remainder stays -1, which getPhoto maps
     * to null; an empty list gives 0.
     */
    public int getCurrentIndex() {
        if (getPhotoCount() > 0) {
            return currentIndex % getPhotoCount();
        }
        return 0;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public long getItemId(int position) {
        return photos.get(position).getId();
    }

    /**
     * Each photo child forwards clicks to switchListener when one is set.
     */
    private View createPhotoView() {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_album_photo_pager, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (switchListener != null) {
                    switchListener.onPhotoClick();
                }
            }
        });
        return view;
    }

    private View createPlaceholderView() {
        return ViewFactory.from(context).getLayoutInflater().inflate(placeholderState, null);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Appends without touching the children or the timer; resetChildren(true) then builds the
     * views and posts a switch.
     */
    public void addPhotos(List<DayPhotoDO> photoDOs) {
        photos.addAll(photoDOs);
    }

    /**
     * 移除指定id的照片
     *
     * @param id
     */
    public void removePhoto(int id) {
        // Returning right after remove ends the loop, so the list is not iterated further after
        // being modified.
        if (photos != null) {
            for (DayPhotoDO p : photos) {
                if (p.getId() == id) {
                    photos.remove(p);
                    return;
                }
            }
        }
    }

    /**
     * Posts a switch immediately, unless the current item is a video whose view still reports
     * being in play after restoreState and release; in that case it waits switchDelay.
     */
    public void scheduleSwitchAfterVideo() {
        DayPhotoDO photo = getPhoto(getCurrentIndex());
        long delay = 0;
        if (photo != null && photo.getType() == 1) {
            if (getCurrentView() != null) {
                View videoView = getCurrentView().findViewById(R.id.mother_video_view);
                if (videoView != null && videoView instanceof MotherVideoView) {
                    MotherVideoView vv = (MotherVideoView) videoView;
                    vv.restoreState();
                    vv.release();
                    if (vv.getIsInPlaying()) {
                        delay = switchDelay;
                    }
                }
            }
        }
        postSwitchDelayed(delay);
    }

    /**
     * Nothing switches again until something reposts switchTask, such as scheduleSwitchAfterVideo,
     * resetChildren(true) or a video callback.
     */
    public void pauseSwitching() {
        cancelSwitch();
        pauseVideo();
    }

    private void startVideo() {
        DayPhotoDO dpdo = getPhoto(getCurrentIndex());
        if (dpdo != null && dpdo.getType() == 1) {
            View videoView = getCurrentView().findViewById(R.id.mother_video_view);
            if (videoView != null && videoView instanceof MotherVideoView) {
                ((MotherVideoView) videoView).playCurrentUrl();
            }
        }
    }

    /**
     * Calls saveStateAndPause on the current video view and puts the still image back over it.
     */
    private void pauseVideo() {
        DayPhotoDO dpdo = getPhoto(getCurrentIndex());
        if (dpdo != null && dpdo.getType() == 1) {
            View videoView = getCurrentView().findViewById(R.id.mother_video_view);
            if (videoView != null && videoView instanceof MotherVideoView) {
                ((MotherVideoView) videoView).saveStateAndPause();
                showImage();
            }
        }
    }

    /**
     * Unlike pauseVideo, this also cancels the pending switch and calls stopPlayback instead of
     * saving state.
     */
    public void resetVideo() {
        cancelSwitch();
        DayPhotoDO dpdo = getPhoto(getCurrentIndex());
        if (dpdo != null && dpdo.getType() == 1) {
            View videoView = getCurrentView().findViewById(R.id.mother_video_view);
            if (videoView != null && videoView instanceof MotherVideoView) {
                ((MotherVideoView) videoView).stopPlayback();
                showImage();
            }
        }
    }

    /**
     * Acts on the on-screen child's video view whatever the current item's type.
     */
    private void stopAndReleaseVideo() {
        View videoView = getCurrentView().findViewById(R.id.mother_video_view);
        if (videoView != null && videoView instanceof MotherVideoView) {
            MotherVideoView vv = (MotherVideoView) videoView;
            vv.stopPlayback();
            vv.destroy();
        }
    }

    /**
     * Cancels switching, stops each child's zoom animation, and stops and destroys each child's
     * video view.
     */
    public void clearAnimations() {
        cancelSwitch();
        for (int i = 0; i < container.getChildCount(); ++i) {
            View child = container.getChildAt(i);
            View photoView = child.findViewById(R.id.img_photo);
            if (photoView != null) {
                photoView.clearAnimation();
            }
            View videoView = child.findViewById(R.id.mother_video_view);
            if (videoView != null && videoView instanceof MotherVideoView) {
                MotherVideoView vv = (MotherVideoView) videoView;
                vv.stopPlayback();
                vv.destroy();
            }
        }
    }

    /**
     * With photos, it rebuilds two photo children when the count differs and focuses child 1; the
     * first tick binds into child 1 and the next flips to child 0. Without photos, it shows the
     * placeholder only when placeholderState is a positive layout id.
     */
    public void resetChildren(boolean refresh) {
        if (getPhotoCount() > 0) {
            if (container.getChildCount() != 2) {
                container.removeAllViews();
                container.addView(createPhotoView());
                container.addView(createPhotoView());
                focusedIndex = 1;
            }
        } else {
            container.removeAllViews();
            if (placeholderState > 0) {
                container.addView(createPlaceholderView());
            }
            focusedIndex = 0;
        }
        if (refresh) {
            postSwitch();
        }
    }

    /**
     * The posted switch finds an empty list and does not reschedule, so the cycle stops. Videos
     * are stopped but, unlike in clearAnimations, not destroyed.
     */
    public void clearPhotos() {
        if (photos != null) {
            photos.clear();
        }
        postSwitch();
        clearChildAnimations();
    }

    /**
     * Compares the node view's screen y with nodeOffset: below zero pauses switching, above zero
     * reschedules it, and exactly zero changes nothing. For example, with nodeOffset 200 and y 150
     * the value is -50, so switching pauses.
     */
    public void checkNodeVisibility() {
        View currentView = getCurrentView();
        if (currentView != null) {
            View nodeView = currentView.findViewById(R.id.node_holder);
            if (nodeView != null) {
                screenLocation = new int[2];
                nodeView.getLocationOnScreen(screenLocation);
                if (nodeVisible && screenLocation[1] - nodeOffset < 0) {
                    nodeVisible = false;
                    pauseSwitching();
                } else if (!nodeVisible && screenLocation[1] - nodeOffset > 0) {
                    nodeVisible = true;
                    scheduleSwitchAfterVideo();
                }
            }
        }
    }

    private void clearChildAnimations() {
        for (int i = 0; i < container.getChildCount(); ++i) {
            View child = container.getChildAt(i);
            View photoView = child.findViewById(R.id.img_photo);
            if (photoView != null) {
                photoView.clearAnimation();
            }
            View videoView = child.findViewById(R.id.mother_video_view);
            if (videoView != null && videoView instanceof MotherVideoView) {
                MotherVideoView vv = (MotherVideoView) videoView;
                vv.stopPlayback();
            }
        }
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPlaceholderState(int placeholderState) {
        this.placeholderState = placeholderState;
    }

    /**
     * Unlike setPlaceholderState, this immediately replaces all children with the placeholder, or
     * with nothing when the id is not positive.
     */
    public void applyPlaceholderState(int placeholderState) {
        this.placeholderState = placeholderState;
        container.removeAllViews();
        if (this.placeholderState > 0) {
            container.addView(createPlaceholderView());
        }
        focusedIndex = 0;
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setSavedLocation(int[] savedLocation) {
        this.savedLocation = savedLocation;
    }

    /**
     * Each message is one tick. It advances and binds only when photos exist, no video is playing
     * and neither suspended nor pausedByTouch is set. Whenever photos exist it queues the next
     * tick after switchDelay, so the timer keeps polling while paused.
     */
    class PhotoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getPhotoCount() > 0) {
                if (!isCurrentVideoPlaying() && !suspended) {
                    if (!pausedByTouch) {
                        if (currentIndex != -1) {
                            // Tries each photo at most once and stops at the first whose thumbnail
                            // is cached. With 3 photos and currentIndex 1 it tries 2, 0, 1; if
                            // none is ready it ends back on 1.
                            for (int i = 0; i < getPhotoCount(); ++i) {
                                currentIndex = (currentIndex + 1) % getPhotoCount();
                                if (isPhotoReady(currentIndex)) {
                                    break;
                                }
                            }
                            moveToNext();
                        } else {
                            // First tick: -1 becomes 0, and the current child is used without
                            // flipping.
                            currentIndex = (currentIndex + 1) % getPhotoCount();
                        }
                        bindPhotoView(currentIndex, getCurrentView());
                        // The next item goes into the hidden child after a delay, and up to five
                        // items from there are prefetched.
                        loadPhotoDelayed((currentIndex + 1) % getPhotoCount());
                        prefetchPhotos((currentIndex + 1) % getPhotoCount());
                        if (switchListener != null) {
                            switchListener.onPhotoSwitched(currentIndex);
                        }
                    }
                }
                handler.postDelayed(switchTask, switchDelay);
            }
        }
    }

    /**
     * Host callbacks: the new photo index after each switch, and clicks on a photo child.
     */
    public interface SwitchListener {
        public void onPhotoSwitched(int photoIndex);

        public void onPhotoClick();
    }

}
