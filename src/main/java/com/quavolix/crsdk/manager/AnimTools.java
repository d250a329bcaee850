/*
 * Plays an animated ad on one ImageView as a sequence of numbered PNG frames, reports show and
 * click statistics, and decides per touch whether the ad, its close area or the content underneath
 * gets it. Frame numbers come from files named tmp<N>.png in the ad's unzip directory, sorted
 * numerically, and each frame is played as its own one-shot CustomAnimationDrawable whose finish
 * callback starts the next frame, so playback is a chain of playAnim calls. When the intro ends,
 * setLastFrame either freezes on the last frame or replays from the loop start frame until
 * stopped. Decoded bitmaps sit in a static soft-reference cache keyed by frame position, filled
 * ahead by a shared thread pool and trimmed as intro frames pass. Touches are classified by the
 * alpha of the pixel under the finger.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.event.AnimADEvent;
import com.quavolix.crsdk.listener.AnimProgressListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.AnimState;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.summer.IAdCommonSend;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.CustomAnimationDrawable;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instance fields hold the state of one ImageView's playback, while the bitmap cache, preload set
 * and thread pool are static and shared by every instance.
 */
public final class AnimTools {
    /**
     * One show-report flag per reportable state: index 0 for BIG_ICON, 1 for SMALL_ICON, 2 for
     * LOOP, as used in onShow.
     */
    private static final int SHOW_REPORT_SIZE = 3;

    /**
     * Joined by getFileNameRegex1 they match names such as tmp12.png; getFileNameRegex2 wraps the
     * digits in a capture group.
     */
    private static final String REGEX_PREFIX = "tmp";
    private static final String REGEX_MIDDLE = "\\d+";
    private static final String REGEX_SUFFIX = "\\.png";
    /**
     * Preload pool, created lazily by preloadBmp and shut down and nulled by stopAnim of any
     * instance; access is guarded by AnimTools.class.
     */
    private static ExecutorService sES;
    private static final String IMG_EXT = ".png";

    /**
     * Read once when the class loads; resizeImageView uses it as the width the first frame is
     * scaled to.
     */
    private static int sScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * Keyed by position in the frame array, not by file number; soft references let the garbage
     * collector reclaim frames under memory pressure.
     */
    private static Map<Integer, SoftReference<Bitmap>> sImageCache = new ConcurrentHashMap<>();
    /**
     * Positions currently being decoded on background threads, so two workers do not decode the
     * same frame; the main thread does not consult it.
     */
    private static Set<Integer> sPreloading = new HashSet<>();
    /**
     * Hash code of the bitmap most recently added as a frame; recycleBmp skips a bitmap with this
     * hash, and setBitmap resets it to 0.
     */
    private static AtomicLong sCurrentBitmapHashCode = new AtomicLong();

    /**
     * Both set by stopAnim. A range that is not the first of its sequence ends playback when its
     * flag is set; the first range of the intro (frame 0) or of the loop (loop start frame) clears
     * the matching flag. mForceStopLoop also decides in setLastFrame between freezing and looping.
     */
    private boolean mForceStopLoop, mForceStopAnim;
    /**
     * Progress reported by the listener (the next range index), -1 before any progress; onShow,
     * onADClicked and adClickReport map it to an AnimState.
     */
    private int mCurrentFrame;
    /**
     * Sorted frame numbers; once non-empty, getArrRes returns it for every later non-null ad, and
     * init does not reset it.
     */
    private int[] mArrRes;
    private boolean[] mShowReportFlag;
    /**
     * Per-frame display time in ms: 1000 / FPS at start, then adjusted by fixAnimDuration after
     * each frame; also the retry delay in the public playAnim.
     */
    private int mDuration;
    private ImageView mIvAdAnim;
    private CRModel mAD;
    /**
     * Alpha saved by mOnTouch on ACTION_DOWN and read by mOnClickAD on the click that follows.
     */
    private int mLastClickAlpha;
    /**
     * True while eventBlock's listeners make the view consume touches itself; interceptEvent does
     * nothing in this mode.
     */
    private boolean mIsBlock;
    /**
     * Set by the intro's animStart and cleared by its animEnd; loop playback never sets it.
     */
    private boolean mIsAnimPlaying;

    /**
     * Target cache fill; preloading is triggered only while the cache holds fewer entries than
     * this.
     */
    private final static int MAX_CACHE_SIZE = 3;

    /**
     * init stops the shared preload pool and empties the static cache, so creating an instance
     * also discards frames cached by others.
     */
    public AnimTools(ImageView ivAdAnim) {
        mIvAdAnim = ivAdAnim;
        init();
    }

    /**
     * Resets per-playback state so that each state's show report can fire again and blocking
     * starts off.
     */
    private void init() {
        stopAnim();
        mIsBlock = false;
        mCurrentFrame = -1;
        mIsAnimPlaying = false;
        mShowReportFlag = new boolean[SHOW_REPORT_SIZE];
        for (int i = 0; i < mShowReportFlag.length; i++) {
            mShowReportFlag[i] = false;
        }
        releaseCache();
    }

    public void playAnim(final Activity activity, final CRModel ad, final int top) {
        // A running intro is stopped and the call retried after one frame duration, giving the
        // current frame time to finish and see mForceStopAnim before the new chain starts. With
        // FPS 20, mDuration is 50 and the retry comes about 50 ms later.
        if (mIsAnimPlaying) {
            stopAnim();
            mIvAdAnim.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playAnim(activity, ad, top);
                }
            }, mDuration);
            return;
        }
        // Resolved before init; an ad with no frames leaves the current state untouched.
        final int[] arrRes = getArrRes(ad);
        if (arrRes.length == 0) {
            return;
        }
        init();
        mAD = ad;
        resizeImageView(arrRes, top);
        mIvAdAnim.setVisibility(View.VISIBLE);
        playAnim(activity, mIvAdAnim, arrRes, new AnimProgressListener() {

            private long mAnimStart;
            // Expected intro length in ms with integer division: FPS 24 gives 41 ms, times 100
            // frames is 4100 ms. An FPS of 0 throws ArithmeticException here.
            private long mTotalTime = 1000 / mAD.getFPS() * arrRes.length;

            @Override
            public void animStart() {
                mIsAnimPlaying = true;
                mAnimStart = System.currentTimeMillis();
            }

            @Override
            public void animProgress(int current, int total) {
                // Must be set before onShow, which reads mCurrentFrame to pick the state to
                // report.
                mCurrentFrame = current;
                onShow();
                fixAnimDuration(current, total, mAnimStart, mTotalTime);
            }

            @Override
            public void animEnd(boolean success) {
                // On success, setLastFrame either freezes on the last frame or, because the final
                // intro range cleared mForceStopLoop, starts the loop.
                eventPass();
                if (!activity.isFinishing() && success) {
                    setLastFrame(mIvAdAnim, arrRes);
                }
                mIsAnimPlaying = false;
            }
        });
    }

    /**
     * Spreads the remaining time budget over the remaining frames. With total 100, current 40,
     * totalTime 4100 and 1800 ms elapsed, 2300 ms over 60 frames gives 38 ms. When playback is
     * behind schedule, leftTime is negative and the result is clamped to 1; at current == total
     * mDuration is left unchanged.
     */
    private void fixAnimDuration(int current, int total, long animStart, long totalTime) {
        int left = total - current;
        long leftTime = totalTime - (System.currentTimeMillis() - animStart);
        if (left > 0) {
            mDuration = (int) leftTime / left;
            mDuration = Math.max(1, mDuration);
        }
    }

    public void stopAnim() {
        // The flags take effect only when the next range begins in the private playAnim, so the
        // frame on screen finishes first.
        mForceStopAnim = true;
        mForceStopLoop = true;
        synchronized (AnimTools.class) {
            // shutdownNow interrupts running preload tasks; the next preloadBmp creates a new
            // pool.
            if (sES != null) {
                sES.shutdownNow();
                sES = null;
            }
        }
    }

    /**
     * Top padding is 77dp minus the status bar height, clamped at 0. Bottom padding makes the
     * first frame, scaled to screen width, end at top: a 540x960 frame on a 1080-wide screen
     * scales to 1920 high, so top 2200 with const1 100 gives bottom 180. Negative values clamp to
     * 0, and a frame that fails to decode leaves bottom at 0.
     */
    private void resizeImageView(int[] arrRes, int top) {
        Resources res = mIvAdAnim.getResources();
        int const1 = convertDpToPixel(77) - getStatusBarHeight(res);
        Bitmap bmp = getBmpByIndex(mIvAdAnim.getContext(), arrRes, 0);
        int bottom = 0;
        if (bmp != null) {
            int picWidth = bmp.getWidth();
            bottom = top - const1 - (bmp.getHeight()) * sScreenWidth / picWidth;
        }
        mIvAdAnim.setPadding(0, Math.max(const1, 0), 0, Math.max(bottom, 0));
    }

    private void playAnim(Activity activity, ImageView ivAnim, int[] arrRes, AnimProgressListener listener) {
        // Scale 1 gives one range per frame, so every frame runs as its own drawable and progress
        // is reported per frame.
        List<Point> arrRange = splitAnim(arrRes.length, 1);
        mDuration = 1000 / mAD.getFPS();
        // Starting at range 0 decodes frame 0 on the main thread, which may already queue frames 1
        // to 3; the loop below queues positions 2 and 3.
        playAnim(activity, ivAnim, false, arrRes, arrRange, 0, listener);
        List<Integer> arr = new ArrayList<Integer>();
        for (int i = 1; i < MAX_CACHE_SIZE; i++) {
            arr.add(i + 1);
        }
        preloadBmp(activity, arrRes, arr);
    }

    /**
     * Plays one range and, from its finish callback, the next. An empty range list or out-of-range
     * index returns without calling animEnd, while a finishing activity or a set stop flag ends
     * with animEnd(false). For the loop, rangeIndex equals the loop start frame because ranges are
     * one frame wide.
     */
    private void playAnim(final Activity activity, final ImageView ivAnim, final boolean isLoop, final int[] arrRes, final List<Point> arrRange,
                          final int rangeIndex, final AnimProgressListener listener) {
        final int totalParts = arrRange.size();
        if (totalParts == 0) {
            return;
        }
        if (rangeIndex >= totalParts) {
            return;
        }
        if (activity.isFinishing()) {
            animEnd(listener, false);
            return;
        }
        final int loopStartFrame = mAD.getLoopStartFrame();
        Point range = arrRange.get(rangeIndex);
        final boolean isFrameStart;
        if (isLoop) {
            isFrameStart = range.x == loopStartFrame;
        } else {
            isFrameStart = range.x == 0;
        }
        // A fresh start clears its own stop flag, so a start that follows stopAnim still plays.
        if (isFrameStart) {
            if (isLoop) {
                mForceStopLoop = false;
            } else {
                mForceStopAnim = false;
            }
        } else {
            if (isLoop) {
                if (mForceStopLoop) {
                    animEnd(listener, false);
                    return;
                }
            } else {
                if (mForceStopAnim) {
                    animEnd(listener, false);
                    return;
                }
            }
        }
        // While the ad blocks events and playback is before the loop start frame, the view
        // consumes touches; from the loop on, touches pass through.
        if (mAD.isBlockEvent() && mCurrentFrame < mAD.getLoopStartFrame()) {
            eventBlock();
        } else {
            eventPass();
        }
        CustomAnimationDrawable ad = new CustomAnimationDrawable() {
            @Override
            protected void onAnimationStart() {
                // Only the first range calls animStart, so mAnimStart marks the start of the whole
                // sequence for fixAnimDuration.
                if (isFrameStart && listener != null) {
                    listener.animStart();
                }
                super.onAnimationStart();
            }

            @Override
            protected void onAnimationFinish(boolean animStop, int index) {
                super.onAnimationFinish(animStop, index);
                // Intro frames up to this one are dropped from the cache and recycled, since the
                // loop never shows them again; then one more frame is queued for preloading.
                removeBitmapFromMemoryCache(index, loopStartFrame);
                preloadNextBmp(activity, arrRes);
                int total = arrRange.size();
                int nextRangeIndex = rangeIndex + 1;
                if (listener != null) {
                    listener.animProgress(nextRangeIndex, total);
                }
                if (nextRangeIndex == total) {
                    if (!isLoop) {
                        // Clearing this makes the intro's animEnd go through setLastFrame into
                        // loopAnim instead of freezing on the last frame.
                        mForceStopLoop = false;
                    }
                    animEnd(listener, true);
                } else {
                    playAnim(activity, ivAnim, isLoop, arrRes, arrRange, nextRangeIndex, listener);
                }
            }
        };
        Resources res = activity.getResources();
        for (int j = range.x; j < range.y; j++) {
            long t1 = System.currentTimeMillis();
            ad.setIndex(j);
            // Passes whether this frame precedes the loop start frame.
            ad.setRecycleBmp(j < loopStartFrame);
            Bitmap bmp = getBmpByIndex(ivAnim.getContext(), arrRes, j);
            if (bmp != null) {
                BitmapDrawable bd = new BitmapDrawable(res, bmp);
                int t = (int) (System.currentTimeMillis() - t1);
                // Decode time is subtracted from the frame's duration, with a floor of 1 ms:
                // mDuration 41 and a 15 ms decode give 26. A frame that fails to decode is left
                // out.
                ad.addFrame(bd, Math.max(mDuration - t, 1));
                sCurrentBitmapHashCode.set(bmp.hashCode());
            }
        }
        // One-shot, so onAnimationFinish fires and continues the chain.
        ad.setOneShot(true);
        ivAnim.setImageDrawable(ad);
        ad.start();
    }

    /**
     * Returns the view to pass-through: its touch listener is removed and it stops being
     * clickable.
     */
    public void eventPass() {
        if (mIsBlock) {
            mIvAdAnim.setOnTouchListener(null);
            mIvAdAnim.setClickable(false);
            mIsBlock = false;
        }
    }

    public void eventBlock() {
        if (!mIsBlock) {
            // Setting a click listener makes the view clickable, so it consumes taps; mOnTouch
            // filters each ACTION_DOWN first.
            mIvAdAnim.setOnClickListener(mOnClickAD);
            mIvAdAnim.setOnTouchListener(mOnTouch);
            mIsBlock = true;
        }
    }

    /**
     * Skips the intro: clearing mForceStopLoop makes setLastFrame start the loop for the ad from
     * the last playAnim; without one, nothing happens.
     */
    public void showAD() {
        int[] arrRes = getArrRes(mAD);
        if (arrRes.length == 0) {
            return;
        }
        eventPass();
        mForceStopLoop = false;
        setLastFrame(mIvAdAnim, arrRes);
        mIvAdAnim.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts the loop only when the view is already showing.
     */
    public void checkPlayAnim() {
        if (mIvAdAnim.getVisibility() == View.VISIBLE) {
            showAD();
        }
    }

    /**
     * A null ad yields an empty array. Otherwise the cached array is reused, or the directory is
     * scanned and only a non-empty result is cached, so a directory with no frames is scanned
     * again on the next call.
     */
    private int[] getArrRes(CRModel ad) {
        int[] arrRes;
        if (ad == null) {
            arrRes = new int[0];
        } else if (mArrRes != null && mArrRes.length > 0) {
            arrRes = mArrRes;
        } else {
            arrRes = getResNumberArray(ad);
            if (arrRes == null || arrRes.length == 0) {
                arrRes = new int[0];
            } else {
                mArrRes = arrRes;
            }
        }
        return arrRes;
    }

    public void hideAD() {
        // stopAnim sets mForceStopLoop first, so setLastFrame below freezes on the last frame
        // rather than looping.
        stopAnim();
        eventPass();
        int[] arrRes = getArrRes(mAD);
        if (arrRes.length > 0) {
            setLastFrame(mIvAdAnim, arrRes);
        }
        mIvAdAnim.setVisibility(View.GONE);
    }

    /**
     * For a host's touch dispatch in pass-through mode: an ACTION_DOWN inside the padded content
     * area over a pixel with alpha above 0 is consumed and handled as a close or ad click. Alpha
     * 0, alpha -1 (no readable bitmap) and any other action return false.
     */
    public boolean interceptEvent(MotionEvent ev) {
        if (mAD == null) {
            return false;
        }
        if (mIsBlock) {
            return false;
        }
        if (!mIvAdAnim.isShown()) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (inShowArea(mIvAdAnim, ev)) {
                int alpha = AnimTools.getAlpha(mIvAdAnim, ev);
                if (alpha > 0) {
                    if (isCloseAreaClicked(mAD, alpha)) {
                        onCloseClicked();
                    } else {
                        onADClicked();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides close versus ad click from the alpha saved by mOnTouch on the preceding ACTION_DOWN.
     */
    private View.OnClickListener mOnClickAD = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIvAdAnim.isShown()) {
                if (isCloseAreaClicked(mAD, mLastClickAlpha)) {
                    onCloseClicked();
                } else {
                    onADClicked();
                }
            }
        }
    };

    private View.OnTouchListener mOnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (!mIvAdAnim.isShown()) {
                    return false;
                }
                // A tap in the padding is consumed, so the view's click listener does not fire for
                // it.
                if (!inShowArea(mIvAdAnim, ev)) {
                    return true;
                }
                int alpha = AnimTools.getAlpha(mIvAdAnim, ev);
                // Alpha -1 keeps the previous mLastClickAlpha; alpha 0 is consumed so a
                // transparent pixel does not count as a click; higher alpha returns false and lets
                // the click listener fire.
                if (alpha > -1) {
                    mLastClickAlpha = alpha;
                    if (mLastClickAlpha == 0) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Lists tmp<digits>.png names in the ad's unzip directory and returns their numbers in
     * ascending numeric order: tmp10.png, tmp2.png and tmp1.png give [1, 2, 10]. Digits too large
     * for an int are skipped, and tmp01.png with tmp1.png gives 1 twice. A missing directory or no
     * matches yields an empty array.
     */
    private static int[] getResNumberArray(final CRModel ad) {
        int[] arrRes = new int[0];
        if (ad != null) {
            String dir = ad.getAnimADUnzipLocation();
            if (!TextUtils.isEmpty(dir)) {
                final File tmpFile = new File(dir);
                if (tmpFile.exists() && tmpFile.isDirectory()) {
                    String[] files = tmpFile.list(new FilenameFilter() {
                        private String mRegex = getFileNameRegex1();

                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.matches(mRegex);
                        }
                    });
                    if (files != null && files.length > 0) {
                        List<Integer> arr = new ArrayList<>();
                        String regEx = getFileNameRegex2();
                        for (int i = 0, len = files.length; i < len; i++) {
                            Pattern pa = Pattern.compile(regEx);
                            Matcher ma = pa.matcher(files[i]);
                            // Names already passed the full-match filter, so group 1 holds the
                            // digits.
                            if (ma.find()) {
                                String s = ma.group(1);
                                try {
                                    Integer num = Integer.valueOf(s);
                                    arr.add(Integer.valueOf(num));
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                        if (!arr.isEmpty()) {
                            Collections.sort(arr);
                            int len = arr.size();
                            arrRes = new int[arr.size()];
                            for (int i = 0; i < len; i++) {
                                arrRes[i] = arr.get(i);
                            }
                            return arrRes;
                        }
                    }
                }
            }
        }
        return arrRes;
    }

    private static void animEnd(AnimProgressListener l, boolean success) {
        if (l != null) {
            l.animEnd(success);
        }
    }

    /**
     * After stopAnim the last frame is decoded and shown; otherwise the loop is (re)started.
     */
    private void setLastFrame(ImageView ivAnim, int[] arrRes) {
        eventPass();
        if (mForceStopLoop) {
            setBitmap(mIvAdAnim, arrRes, arrRes.length - 1);
        } else {
            loopAnim(ivAnim, arrRes);
        }
    }

    /**
     * Needs an Activity context; any other context does nothing. Playback starts at the range
     * index equal to the loop start frame.
     */
    private void loopAnim(final ImageView ivAnim, final int[] arrRes) {
        if (mAD == null) {
            return;
        }
        Context ctx = ivAnim.getContext();
        if (ctx instanceof Activity) {
            final Activity activity = (Activity) ctx;
            playAnim(activity, ivAnim, true, arrRes, splitAnim(arrRes.length, 1), mAD.getLoopStartFrame(), new AnimProgressListener() {
                private long mAnimStart;
                // Loop length in ms: FPS 20 gives 50, and 60 frames with loop start 40 give 50 ×
                // 21 = 1050.
                private long mTotalTime = 1000 / mAD.getFPS() * (arrRes.length - mAD.getLoopStartFrame() + 1);

                @Override
                public void animStart() {
                    mAnimStart = System.currentTimeMillis();
                }

                @Override
                public void animProgress(int current, int total) {
                    mCurrentFrame = current;
                    onShow();
                    fixAnimDuration(current, total, mAnimStart, mTotalTime);
                }

                @Override
                public void animEnd(boolean success) {
                    // Ends with setLastFrame whether or not the loop completed, so the loop
                    // repeats until stopAnim, after which mForceStopLoop is set and the last frame
                    // is frozen.
                    if (!activity.isFinishing()) {
                        setLastFrame(mIvAdAnim, arrRes);
                    }
                }
            });
        }
    }

    /**
     * Returns the frame at this array position from the cache, or decodes it and stores it. A
     * background thread returns null when another worker holds the same position. A failed decode
     * is stored as an empty reference that still counts in getCacheSize. On the main thread, an
     * under-filled cache queues the next three positions.
     */
    private static Bitmap getBmpByIndex(final Context context, final int[] arrRes, final int index) {

        boolean isMainThread = isMainThread();
        Bitmap bmp = null;
        try {
            if (!isMainThread) {
                synchronized (sPreloading) {
                    if (sPreloading.contains(index)) {
                        return null;
                    }
                    sPreloading.add(index);
                }
            }
            bmp = getBitmapFromMemCache(index);
            if (bmp == null || bmp.isRecycled()) {
                bmp = getBmpByFilePath(context, arrRes, index);
            }
            addBitmapToMemoryCache(index, bmp);

            if (isMainThread && getCacheSize() < MAX_CACHE_SIZE) {
                int startIndex = index + 1;
                List<Integer> arr = new ArrayList<>();
                for (int i = 0; i < MAX_CACHE_SIZE; i++) {
                    arr.add(startIndex++);
                }
                preloadBmp(context, arrRes, arr);
            }
            return bmp;
        } finally {
            // The finally block removes the position from sPreloading on every exit path.
            if (!isMainThread) {
                synchronized (sPreloading) {
                    sPreloading.remove(index);
                }
            }
        }
    }

    /**
     * Lazily recreates the pool after stopAnim shut it down. Positions past the end are skipped.
     * Each task, after decoding, queues the frame after the highest cached one while the cache is
     * under MAX_CACHE_SIZE, so workers keep filling ahead. Tasks rejected because the pool was
     * shut down in between are dropped.
     */
    private static void preloadBmp(final Context context, final int[] arrRes, final List<Integer> arr) {
        final ExecutorService es;
        synchronized (AnimTools.class) {
            if (sES == null || sES.isShutdown()) {
                sES = Executors.newCachedThreadPool();
            }
            es = sES;
        }
        for (final Integer index : arr) {
            if (index < arrRes.length) {
                try {
                    es.execute(new Runnable() {
                        @Override
                        public void run() {
                            getBmpByIndex(context, arrRes, index);
                            if (getCacheSize() < MAX_CACHE_SIZE) {
                                preloadNextBmp(context, arrRes);
                            }
                        }
                    });
                } catch (RejectedExecutionException e) {
                }
            }
        }
    }

    /**
     * Detaches callbacks from each frame and the drawable; bitmaps are recycled only when
     * recycleBmp is true, and even then recycleBmp skips the current frame.
     */
    public static void recycleAnim(AnimationDrawable ad, boolean recycleBmp) {
        int len = ad.getNumberOfFrames();
        for (int i = 0; i < len; i++) {
            Drawable d = ad.getFrame(i);
            if (d instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) d).getBitmap();
                if (recycleBmp) {
                    recycleBmp(bmp);
                }
            }
            d.setCallback(null);
        }
        ad.setCallback(null);
    }

    /**
     * Cuts [0, total) into consecutive half-open ranges of scale frames, the last one taking the
     * remainder: total 5 with scale 2 gives (0,2), (2,4), (4,5). Total 0 gives an empty list;
     * callers pass scale 1.
     */
    private static List<Point> splitAnim(int total, int scale) {
        List<Point> arr = new ArrayList<>();
        if (total > 0) {
            int start = 0;
            for (int end = start + scale; end < total; end += scale) {
                arr.add(new Point(start, end));
                start += scale;
            }
            arr.add(new Point(start, total));
        }
        return arr;
    }

    private static boolean inShowArea(View v, MotionEvent ev) {
        return inArea(v, ev, false);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, with padding excluded
     * unless includeBackgroundArea is true.
     */
    private static boolean inArea(View v, MotionEvent ev, boolean includeBackgroundArea) {
        int[] vXY = new int[2];
        v.getLocationOnScreen(vXY);
        int left, top, right, bottom;
        if (includeBackgroundArea) {
            left = vXY[0];
            top = vXY[1];
            right = left + v.getWidth();
            bottom = top + v.getHeight();
        } else {
            int lPadding = v.getPaddingLeft();
            int tPadding = v.getPaddingTop();
            left = vXY[0] + lPadding;
            top = vXY[1] + tPadding;
            right = left + (v.getWidth() - lPadding - v.getPaddingRight());
            bottom = top + (v.getHeight() - tPadding - v.getPaddingBottom());
        }
        Rect rect = new Rect(left, top, right, bottom);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    /**
     * Maps a touch to a bitmap pixel by removing the view's screen position and left/top padding,
     * then scaling by bitmap size over content size, treating the bitmap as stretched over the
     * content area. A 1080-wide content area with a 540-wide bitmap maps touch x 300 to 150.
     */
    private static Point getPoint(MotionEvent ev, ImageView ivShow, Bitmap bmp) {
        int[] vXY = new int[2];
        ivShow.getLocationOnScreen(vXY);
        float evNewX = ev.getRawX() - vXY[0] - ivShow.getPaddingLeft();
        float evNewY = ev.getRawY() - vXY[1] - ivShow.getPaddingTop();
        int showWidth = ivShow.getWidth() - ivShow.getPaddingLeft() - ivShow.getPaddingRight();
        int showHeight = ivShow.getHeight() - ivShow.getPaddingTop() - ivShow.getPaddingBottom();
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        int x = (int) (evNewX * bmpWidth / showWidth);
        int y = (int) (evNewY * bmpHeight / showHeight);
        return new Point(x, y);
    }

    /**
     * mNewBmp is true when the bitmap was rendered just for this lookup and the caller must
     * recycle it.
     */
    private static class BmpInfo {
        public Bitmap mBmp;
        public boolean mNewBmp;
    }

    /**
     * A BitmapDrawable gives its own bitmap; any other drawable, such as an animation frame
     * drawable, is drawn into a new ARGB_8888 bitmap of content size. Any exception, such as
     * createBitmap rejecting a zero size, yields null.
     */
    private static BmpInfo getBitmap(ImageView iv) {
        Drawable d = iv.getDrawable();
        if (d == null) {
            return null;
        }
        try {
            BmpInfo info = new BmpInfo();
            if (d instanceof BitmapDrawable) {
                info.mBmp = ((BitmapDrawable) d).getBitmap();
                info.mNewBmp = false;
            } else {
                int widthPixels = iv.getWidth() - iv.getPaddingLeft() - iv.getPaddingRight();
                int heightPixels = iv.getHeight() - iv.getPaddingTop() - iv.getPaddingBottom();
                Bitmap bmp = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
                info.mBmp = bmp;
                info.mNewBmp = true;
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the pixel's alpha, 0 to 255, or -1 when no bitmap can be read or the point falls
     * outside it.
     */
    private static int getAlpha(ImageView ivShow, MotionEvent ev) {
        BmpInfo info = getBitmap(ivShow);
        if (info == null || info.mBmp == null || info.mBmp.isRecycled()) {
            return -1;
        }
        int bmpWidth = info.mBmp.getWidth();
        int bmpHeight = info.mBmp.getHeight();
        Point p = getPoint(ev, ivShow, info.mBmp);
        if (p.x < 0 || p.x > bmpWidth || p.y < 0 || p.y > bmpHeight) {
            return -1;
        }
        int pixel = info.mBmp.getPixel(p.x, p.y);
        if (info.mNewBmp) {
            recycleBmp(info.mBmp);
        }
        return Color.alpha(pixel);
    }

    /**
     * True only when the alpha appears in the ad's close-area list: a list [200] and a pixel alpha
     * of 200 mean close. A null list gives false.
     */
    private static boolean isCloseAreaClicked(CRModel ad, int alpha) {
        if (ad == null) {
            return false;
        }
        List<Integer> extraAlpha = ad.getCloseAreaAlpha();
        if (extraAlpha != null) {
            for (Integer a : extraAlpha) {
                if (a == alpha) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String getFileNameRegex1() {
        return REGEX_PREFIX + REGEX_MIDDLE + REGEX_SUFFIX;
    }

    private static String getFileNameRegex2() {
        return REGEX_PREFIX + "(" + REGEX_MIDDLE + ")" + REGEX_SUFFIX;
    }

    /**
     * Directory "d" and frame 7 give "d/tmp7.png".
     */
    private static String getImageFileName(String dir, int i) {
        return dir + "/" + REGEX_PREFIX + i + IMG_EXT;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Converts an array position to a file number: with [1, 2, 10], position 2 reads tmp10.png
     * from the directory given by VideoDownManager.getRecordZipDir.
     */
    private static String getFilePath(Context context, int[] arrRes, int index) {
        String dir = VideoDownManager.getRecordZipDir(context);
        int frameIndex = arrRes[index];
        return getImageFileName(dir, frameIndex);
    }

    private static Bitmap getBmpByFilePath(Context context, int[] arrRes, int index) {
        String filePath = getFilePath(context, arrRes, index);
        // decodeFile returns null when the file is missing or cannot be decoded.
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        return bmp;
    }

    private static void addBitmapToMemoryCache(int key, Bitmap bitmap) {
        synchronized (sImageCache) {
            sImageCache.put(key, new SoftReference<Bitmap>(bitmap));
        }
    }

    private static Bitmap getBitmapFromMemCache(int index) {
        Bitmap bmp = null;
        synchronized (sImageCache) {
            SoftReference<Bitmap> sr = sImageCache.get(index);
            if (sr != null) {
                bmp = sr.get();
            }
        }
        return bmp;
    }

    private static int getCacheSize() {
        synchronized (sImageCache) {
            return sImageCache.size();
        }
    }

    /**
     * Removes and recycles cached keys below the loop start frame and at most index; loop frames
     * stay for later passes. With loop start 40, index 12 removes keys 0 to 12, and index 50
     * removes keys 0 to 39.
     */
    private static void removeBitmapFromMemoryCache(int index, int loopStartFrame) {
        synchronized (sImageCache) {
            Set<Map.Entry<Integer, SoftReference<Bitmap>>> entrySet = sImageCache.entrySet();
            for (Map.Entry<Integer, SoftReference<Bitmap>> entry : entrySet) {
                int key = entry.getKey();
                if (key < loopStartFrame && key <= index) {
                    SoftReference<Bitmap> sr = sImageCache.remove(key);
                    if (sr != null) {
                        recycleBmp(sr.get());
                    }
                }
            }
        }
    }

    /**
     * Skips null, already recycled, and the bitmap whose hash matches sCurrentBitmapHashCode.
     */
    private static void recycleBmp(Bitmap bmp) {
        if ((bmp != null) && !bmp.isRecycled() && (bmp.hashCode() != sCurrentBitmapHashCode.get())) {
            bmp.recycle();
        }
    }

    private static int getStatusBarHeight(Resources resources) {
        int height = 0;
        // Looks up the platform's status bar dimension; 0 when the resource is absent.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 判断上报是否全部完成
     */
    private boolean showAllReport() {
        // Null flags count as done, so onShow reports nothing.
        if (mShowReportFlag == null) {
            return true;
        }
        for (int i = 0; i < mShowReportFlag.length; i++) {
            if (!mShowReportFlag[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * dp转换为pixel
     */
    public static int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline: at 480 dpi, 77dp becomes 231 px.
        int px = Math.round(dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Each state is reported at most once per playback, as flags are reset only in init. BIG_ICON
     * and SMALL_ICON send a statistic and show pings; LOOP instead notifies
     * dkdIconStatusChange(mAD, true), and only while the loop is not stopped.
     */
    private void onShow() {
        if (mAD == null) {
            return;
        }
        if (showAllReport()) {
            return;
        }
        AnimState state = mAD.getAnimState(mCurrentFrame);
        ACTION action = null;
        switch (state) {
            case BIG_ICON: {
                if (!mShowReportFlag[0]) {
                    action = ACTION.ANIMATION_START;
                    mShowReportFlag[0] = true;
                }
                break;
            }
            case SMALL_ICON: {
                if (!mShowReportFlag[1]) {
                    action = ACTION.ANIMATION_END;
                    mShowReportFlag[1] = true;
                }
                break;
            }
            case LOOP: {
                if (!mForceStopLoop && !mShowReportFlag[2]) {
                    mShowReportFlag[2] = true;
                    CRController.getInstance().getRecordAdManager().dkdIconStatusChange(mAD, true);
                }
                break;
            }
        }
        if (action != null) {
            CRController.getInstance().postStatics(mAD, action);
            List<String> pingUrl = mAD.getShowPings(state);
            if (pingUrl != null) {
                CRController.getInstance().handlePingCRUrl(pingUrl);
            }
        }
    }

    /**
     * Uses the current frame's state: a non-empty jump URI is routed through QuavolixDilutions for
     * BIG_ICON or SMALL_ICON, otherwise through handleADJump unless ViewUtil.interceptJump
     * consumes it. Playback then stops and freezes on the current frame, or the last when out of
     * range. LOOP notifies dkdIconStatusChange(mAD, false) even without a URI, and the click is
     * always reported.
     */
    private void onADClicked() {
        if (mAD == null) {
            return;
        }
        if (!mIvAdAnim.isShown()) {
            return;
        }
        AnimState state = mAD.getAnimState(mCurrentFrame);
        String uri = mAD.getJumpUri(state);
        if (!TextUtils.isEmpty(uri)) {
            Context c = mIvAdAnim.getContext();
            if (state == AnimState.BIG_ICON || state == AnimState.SMALL_ICON) {
                QuavolixDilutions.getInstance().handle(uri);
            } else {
                boolean isIntercept = ViewUtil.interceptJump(c, mAD);
                if (!isIntercept) {
                    ProtocolInterpreter.getDefault().create(IAdCommonSend.class).handleADJump(c.getApplicationContext(), mAD);
                }
            }

            stopAnim();
            int[] arrRes = getArrRes(mAD);
            if (arrRes.length > 0) {
                int lastIndex = arrRes.length - 1;
                int stateIndex;
                if (mCurrentFrame >= 0 && mCurrentFrame <= lastIndex) {
                    stateIndex = mCurrentFrame;
                } else {
                    stateIndex = lastIndex;
                }
                setBitmap(mIvAdAnim, arrRes, stateIndex);
            }
        }
        if (state == AnimState.LOOP) {
            CRController.getInstance().getRecordAdManager().dkdIconStatusChange(mAD, false);
        }
        adClickReport();
    }

    /**
     * Decodes straight from file, bypassing the cache, and resets sCurrentBitmapHashCode to 0 so
     * recycleBmp no longer skips any cached frame.
     */
    private static void setBitmap(ImageView ivAnim, int[] arrRes, int index) {
        Bitmap bmp = getBmpByFilePath(ivAnim.getContext(), arrRes, index);
        if (bmp != null) {
            ivAnim.setImageBitmap(bmp);
            sCurrentBitmapHashCode.set(0);
        }
    }

    /**
     * Only BIG_ICON and SMALL_ICON map to click statistics and click pings; other states report
     * nothing.
     */
    private void adClickReport() {
        if (mAD == null) {
            return;
        }
        AnimState state = mAD.getAnimState(mCurrentFrame);
        ACTION action = null;
        switch (state) {
            case BIG_ICON: {
                action = ACTION.ANIMATION_START_CLICK;
                break;
            }
            case SMALL_ICON: {
                action = ACTION.ANIMATION_END_CLICK;
                break;
            }
        }
        if (action != null) {
            CRController.getInstance().postStatics(mAD, action);
            List<String> pingUrl = mAD.getClickPings(state);
            if (pingUrl != null) {
                CRController.getInstance().handlePingCRUrl(pingUrl);
            }
        }
    }

    /**
     * Hides first, then notifies the record ad manager and, when an ad is set, the controller.
     */
    private void onCloseClicked() {
        hideAD();
        CRController.getInstance().getRecordAdManager().closeAd();
        if (mAD != null) {
            CRController.getInstance().closeAD(mAD);
        }
    }

    /**
     * stopAnim makes setLastFrame freeze on a last frame decoded outside the cache, so
     * releaseCache can recycle every cached frame afterwards.
     */
    public void clear() {
        stopAnim();
        int[] arrRes = getArrRes(mAD);
        if (arrRes.length == 0) {
            return;
        }
        setLastFrame(mIvAdAnim, arrRes);
        releaseCache();
    }

    /**
     * Recycles each cached bitmap except the protected one, then empties both the cache and the
     * preload set.
     */
    private static void releaseCache() {
        synchronized (sImageCache) {
            Set<Map.Entry<Integer, SoftReference<Bitmap>>> entrySet = sImageCache.entrySet();
            for (Map.Entry<Integer, SoftReference<Bitmap>> entry : entrySet) {
                SoftReference<Bitmap> value = entry.getValue();
                if (value != null) {
                    recycleBmp(value.get());
                }
            }
            sImageCache.clear();
        }
        synchronized (sPreloading) {
            sPreloading.clear();
        }
    }

    /**
     * Code 0 plays the ad carried by the event, code 2 shows it without the intro, and code 3 or
     * any other code hides it.
     */
    public static void handleEvent(Activity activity, AnimTools at, AnimADEvent event, int top) {
        if (event.code == 3) {
            at.hideAD();
        } else if (event.code == 0) {
            at.playAnim(activity, event.data, top);
        } else if (event.code == 2) {
            at.showAD();
        } else {
            at.hideAD();
        }
    }

    /**
     * Keys are copied under the lock and sorted outside it; -1 means the cache is empty.
     */
    private static int getCurrentMaxCacheIndex() {
        int index = -1;
        List<Integer> arr = new ArrayList<>();
        synchronized (sImageCache) {
            for (Map.Entry<Integer, SoftReference<Bitmap>> entry : sImageCache.entrySet()) {
                arr.add(entry.getKey());
            }
        }
        if (!arr.isEmpty()) {
            Collections.sort(arr);
            index = arr.get(arr.size() - 1);
        }
        return index;
    }

    /**
     * Queues the single frame after the highest cached one. An empty cache stops the chain, and
     * preloadBmp skips positions past the end, so the chain stops after the last frame.
     */
    private static void preloadNextBmp(Context context, int[] arrRes) {
        int index = getCurrentMaxCacheIndex();
        if (index == -1) {
            return;
        }
        List<Integer> arr = new ArrayList<>();
        arr.add(index + 1);
        preloadBmp(context, arrRes, arr);
    }

}
