/*
 * Keeps a play counter per vid in a Hashtable. getRound returns the stored count, and advanceRound
 * moves it forward by one, wrapping at 10000. Either call seeds an unseen vid with a random value
 * from 0 to 99. An empty vid yields 0 and is never stored.
 */
package com.tencent.tads.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * TadOrder 在 vid 上的播放计数
 */
public class TadPlayRound implements Serializable {

    private static final long serialVersionUID = 1729921082265346339L;

    private Hashtable counts = new Hashtable();

    /**
     * 获取 vid 轮播顺序
     *
     * @param vid 相应素材的 id
     * @return 返回轮播的序号
     */
    public int getRound(String vid) {
        int cnt = 0;
        if (TextUtils.isEmpty(vid)) {
            cnt = 0;
        } else if (counts.containsKey(vid)) {
            cnt = (Integer) counts.get(vid);
        } else {
            // The first lookup seeds and stores a random start, so later calls return the same
            // value until the counter is advanced.
            cnt = (int) (Math.random() * 100);
            counts.put(vid, cnt);
        }
        return cnt;
    }

    /**
     * 更新 vid 轮播顺序指针
     * @param vid 相应素材的 id
     */
    public void advanceRound(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        int cnt = 0;

        if (counts.containsKey(vid)) {
            // Wraps back to 0, so 9999 advances to 0.
            cnt = (((Integer) counts.get(vid)) + 1) % 10000;
        } else {
            // An unseen vid is seeded, not incremented, so calling this before getRound still
            // gives a random start.
            cnt = (int) (Math.random() * 100);
        }

        counts.put(vid, cnt);
    }

    public String toString() {
        return "" + counts;
    }
}
