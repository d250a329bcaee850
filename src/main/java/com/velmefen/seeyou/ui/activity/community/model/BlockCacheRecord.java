/*
 * Serializable record of a reading spot in a forum's topic list. It holds the forum and topic ids,
 * the list position and scroll offsets, the filter, order and title, and when it was saved.
 * getSaveCalendar turns the stored time back into a Calendar.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class BlockCacheRecord implements Serializable {
    /** serialVersionUID */
    static final long serialVersionUID = 6693445548309156170L;
    /**
     * 所属圈子ID
     */
    public int mBlockId = 0;
    /**
     * 所属帖子ID
     */
    public int mTopicId = 0;
    /**
     * 保存当前话题所处列表位置的下标
     */
    public int mPosition = 0;
    /**
     * 保存当前话题所处列表坐标系的X值
     */
    public int mScrolledX = 0;
    /**
     * 保存当前话题所处列表坐标系的Y值
     */
    public int mScrolledY = 0;
    public int review_id = 0;
    /**
     * 精华帖过滤筛选条件
     */
    public String mFilterBy = "";
    /**
     * 最新回复/发帖时间
     */
    public String mOrderBy = "";
    /**
     * 过滤筛选条件
     */
    public String mTitle = "全部";
    /**
     * Set to the current time in milliseconds when the record is created.
     */
    public long mSaveTime = Calendar.getInstance().getTimeInMillis();

    public Calendar getSaveCalendar() {
        Calendar cal = null;
        try {
            // Cloning gives a separate Calendar to set. On any exception the current time is
            // returned instead of the saved time.
            cal = (Calendar) Calendar.getInstance().clone();
            Date mDate = new Date();
            mDate.setTime(mSaveTime);
            cal.setTime(mDate);
        } catch (Exception e) {
            e.printStackTrace();
            cal = Calendar.getInstance();
        }
        return cal;
    }
}
