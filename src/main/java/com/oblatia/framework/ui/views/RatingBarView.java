/*
 * Shows a row of five star images and fills them from a float rating. The constructor builds the
 * stars once, all empty, and setMargin rebuilds them. setRating and setRating2 map a rating to a
 * star position and a half flag, which setStarImages turns into full, half and empty images. Both
 * setters leave the stars unchanged for ratings above 5.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RatingBarView extends LinearLayout {
    private int fullStarDrawable = R.drawable.apk_first_startall;
    private int emptyStarDrawable = R.drawable.apk_first_starkong;
    private int halfStarDrawable = R.drawable.apk_first_starthalf;
    private int starCount = 5;
    private int starMargin = 10;
    private Context context;
    public List<ImageView> starViews;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.starViews = new ArrayList<>();
        this.context = context;
        setOrientation(HORIZONTAL);
        // Replaces the initial 10 with the value DeviceUtils gives for 2 dp, before the first
        // build, so the starting gap depends on the device.
        this.starMargin = DeviceUtils.dipToPx(context, 2.0f);
        buildStars(this.starCount, this.starMargin);
    }

    private void buildStars(int starCount, int margin) {
        // Clearing the list along with the child views keeps the two in step when the row is
        // rebuilt, so setStarImages only touches stars that are shown.
        this.starViews.clear();
        removeAllViews();
        int i = 0;
        while (i < starCount) {
            ImageView star = new ImageView(this.context);
            // New stars start empty, so a rating must be set again after each rebuild.
            star.setImageResource(this.emptyStarDrawable);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            if (i > 0) {
                params.leftMargin = this.starMargin;
            }
            addView(star, params);
            this.starViews.add(star);
            i++;
        }
    }

    /**
     * Rebuilding resets every star to empty, so a rating shown before this call is lost until a
     * rating setter is called again.
     */
    public void setMargin(int margin) {
        this.starMargin = margin;
        buildStars(this.starCount, this.starMargin);
    }

    /**
     * Shows whole stars for the integer part and, for a fraction, turns the last whole star into a
     * half star: 3.0 gives three full stars, 2.5 one full and one half, 0.5 none. Between 4 and 5
     * it passes position 5, giving four full stars and a half. Negative values reach the last
     * branch, where position -10 matches no index and every star becomes empty.
     */
    public void setRating(float rating) {
        try {
            LogUtils.log("RatingBarView", "设置评分：" + rating);
            // Ratings above 5 return without touching the stars; NaN passes this test, since the
            // comparison is false, and falls through to the last branch.
            if (!(rating > 5.0f)) {
                if (rating >= 0.0f && rating < 1.0f) {
                    setStarImages(0, true);
                } else if (rating == 1.0f) {
                    setStarImages(1, false);
                } else if (rating > 1.0f && rating < 2.0f) {
                    setStarImages(1, true);
                } else if (rating == 2.0f) {
                    setStarImages(2, false);
                } else if (rating > 2.0f && rating < 3.0f) {
                    setStarImages(2, true);
                } else if (rating == 3.0f) {
                    setStarImages(3, false);
                } else if (rating > 3.0f && rating < 4.0f) {
                    setStarImages(3, true);
                } else if (rating == 4.0f) {
                    setStarImages(4, false);
                } else if (rating > 4.0f && rating < 5.0f) {
                    setStarImages(5, true);
                } else if (rating == 5.0f) {
                    setStarImages(5, false);
                } else {
                    setStarImages(-10, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the half star at the next position instead: 2.5 gives two full stars and a half, 0.5 a
     * single half star. Unlike setRating, 0 falls through to the last branch, which also empties
     * every star.
     */
    public void setRating2(float rating) {
        try {
            LogUtils.log("RatingBarView", "设置评分：" + rating);
            if (!(rating > 5.0f)) {
                if (rating > 0.0f && rating < 1.0f) {
                    setStarImages(1, true);
                } else if (rating == 1.0f) {
                    setStarImages(1, false);
                } else if (rating > 1.0f && rating < 2.0f) {
                    setStarImages(2, true);
                } else if (rating == 2.0f) {
                    setStarImages(2, false);
                } else if (rating > 2.0f && rating < 3.0f) {
                    setStarImages(3, true);
                } else if (rating == 3.0f) {
                    setStarImages(3, false);
                } else if (rating > 3.0f && rating < 4.0f) {
                    setStarImages(4, true);
                } else if (rating == 4.0f) {
                    setStarImages(4, false);
                } else if (rating > 4.0f && rating < 5.0f) {
                    setStarImages(5, true);
                } else if (rating == 5.0f) {
                    setStarImages(5, false);
                } else {
                    setStarImages(-10, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stars before pos - 1 are full, the one at pos - 1 is half or full, the rest are empty.
    private void setStarImages(int pos, boolean half) {
        // With pos 3 and half set, indexes 0 and 1 get the full image, 2 the half image, and 3 and
        // 4 the empty one; pos 0 empties all five.
        int size = this.starViews.size();
        for (int index = 0; index < size; index++) {
            if (index < pos - 1) {
                this.starViews.get(index).setImageDrawable(this.context.getResources().getDrawable(this.fullStarDrawable));
            } else if (index == pos - 1) {
                if (half) {
                    this.starViews.get(index).setImageDrawable(this.context.getResources().getDrawable(this.halfStarDrawable));
                } else {
                    this.starViews.get(index).setImageDrawable(this.context.getResources().getDrawable(this.fullStarDrawable));
                }
            } else {
                this.starViews.get(index).setImageDrawable(this.context.getResources().getDrawable(this.emptyStarDrawable));
            }
        }
    }
}
