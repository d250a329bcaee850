/*
 * Locates rows of a ListView on screen. isPositionVisible checks an adapter position against the
 * list's current first and last visible positions. getItemBottomOnScreen applies the same check
 * and also returns that row's bottom Y in screen coordinates. A private helper removes ASCII and
 * full-width punctuation and spaces from a word.
 */
package com.oblatia.pregnancy.home.widget.video.utils;

import android.view.View;
import android.widget.ListView;

public class ViewUtil {

    private final static String TAG = "ViewUtil";

    /**
     * replaceAll never returns null, so the non-null branch is taken; a null word throws inside
     * the try and is returned unchanged after the catch.
     */
    private static String stripPunctuation(String word) {

        String ret = "";

        try {
            ret = word.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& ;*（）——+|{}【】‘；：”“’。，、？|-]", "");
            if (null != ret) {
                return ret;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return word;
    }


    /**
     * 获取列表项的底部位置，返回 {是否可见(1/0), 底部位置}
     */
    public static int[] getItemBottomOnScreen(ListView listView, View contentView, int pos, int firstVisiblePos, int lastVisiblePos, int headViewHeight) {
        boolean bVisible = false;

        View itemView = null;
        // The visible range always comes from the list itself, so the values passed in for these
        // two parameters do not affect the result.
        firstVisiblePos = listView.getFirstVisiblePosition();
        lastVisiblePos = listView.getLastVisiblePosition();

        //判断该位置是否显示在屏幕内
        if (pos >= firstVisiblePos && pos <= lastVisiblePos) {
            bVisible = true;
            // Children are indexed from the first visible row; e.g. first 10 and pos 12 gives
            // child 2.
            int indexTemp = pos - firstVisiblePos;
            itemView = listView.getChildAt(indexTemp);
        }

        int top = 0;

        if (bVisible) {
            // 在屏幕上
            if (itemView != null) {
                // A found row gives its bottom Y on screen, as does the fallback below for
                // contentView.
                int rowLocation[] = new int[2];
                itemView.getLocationOnScreen(rowLocation);
                // Bottom is screen Y plus height; e.g. a row at Y 300 with height 200 gives 500.
                top = rowLocation[1] + itemView.getHeight();

            } else {
                //在listview中，但是getChildAt还不能获得，说明还在添加过程中
                itemView = contentView;
                int iLocation[] = new int[2];

                itemView.getLocationOnScreen(iLocation);

                top = iLocation[1] + itemView.getHeight();
            }

        }
        // Yields {1, bottom} when the position is in range, else {0, 0}.
        return new int[]{bVisible ? 1 : 0, top};

    }

    public static boolean isPositionVisible(ListView listView, int pos) {


        int firstVisiblePos = listView.getFirstVisiblePosition();
        int lastVisiblePos = listView.getLastVisiblePosition();
        //判断该位置是否显示在屏幕内
        if (pos >= firstVisiblePos && pos <= lastVisiblePos) {
            return true;

        }
        return false;
    }
}
