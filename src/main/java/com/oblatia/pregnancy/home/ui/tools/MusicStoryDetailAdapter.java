/*
 * Feeds a ViewPager with one detail fragment per track and makes it loop by padding the track list
 * with a copy of the last track in front and a copy of the first track at the end. The adapter is
 * also the pager's page-change listener. Each selected page is turned back into a real list index
 * for the listener, and once scrolling stops on a padding page, the pager jumps without animation
 * to the matching real page. selectPage converts list indexes to pages by adding one.
 */
package com.oblatia.pregnancy.home.ui.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;

import java.util.ArrayList;

public class MusicStoryDetailAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * 重点需要在fragmentTransaction上面进行操作
     */
    FragmentTransaction transaction;

    FragmentManager fragmentManager;
    /**
     * 播放的类型(音乐/故事)
     */
    private int mediaType;
    /**
     * albumType  0：声音/故事详情页(默认)  1：我的收藏详情页  2：专辑/电台详情页
     */
    private int albumType;
    private MediaListModel mediaList;
    private Context context;
    private OnPageSelectListener pageSelectListener;
    /**
     * Pager page index, not a list index; set in onPageSelected and read when scrolling goes idle.
     */
    private int currentPosition = 0;

    /**
     * 第一位放[列表最后一个元素]，最后一位放[列表第一个元素]
     */
    private ArrayList<MediaDO> tracks = new ArrayList<MediaDO>();
    private ViewPager viewPager;

    public MusicStoryDetailAdapter(Context context,
                                   FragmentManager fm,
                                   MediaListModel mediaList,
                                   int mediaType,
                                   int albumType, ViewPager viewPager) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.mediaList = mediaList;
        this.mediaType = mediaType;
        this.albumType = albumType;
        this.viewPager = viewPager;
        // setOnPageChangeListener keeps a single listener, so a newly built adapter takes over
        // page handling from the previous one.
        this.viewPager.setOnPageChangeListener(this);
        if (mediaList != null) {
            // 预处理列表
            for (MediaDO media : mediaList.customized_track_column_items) {
                tracks.add(media);
            }
            // Pads the list: [a, b, c] becomes [c, a, b, c, a], and a single [a] becomes [a, a,
            // a]. An empty list makes get(-1) throw, so at least one track is required. A null
            // list gives zero pages.
            tracks.add(0, tracks.get(tracks.size() - 1));
            tracks.add(tracks.get(1));
        }
    }

    public int getCount() {
        return tracks.size();  // 多了最后一个和第一个重复的；每首歌左右都有一个
    }

    /**
     * 下面代码，是通过传参给mediaDetailFragment来初始化相信页面信息的
     */
    @Override
    public Fragment getItem(final int position) {
        // position is a pager page, so padding pages build fragments for the duplicated tracks,
        // and the bundle gets the page index rather than the list index.
        final MediaDO media = tracks.get(position);
        // mediaDetailFragment 需要的参数
        final Bundle bundle = new Bundle();
        bundle.putInt("media_type", mediaType);
        bundle.putParcelable("media", media);
        bundle.putInt("album_id", mediaList.getAlbumId());
        bundle.putString("cover_url", mediaList.getCover_url_large());
        bundle.putInt("album_type", albumType);
        bundle.putInt("position", position);
        bundle.putInt("content_type", mediaList.getContent_type());
        // 传递参数，mediaType。 media ，将每个fragnemnt的不同页面初始化
        MusicStoryDetailFragment fragment = new MusicStoryDetailFragment();
        fragment.setArguments(bundle);

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        transaction.remove(fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    // 忽略切换fragment时抛出的异常
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null stores no fragment states, so after a restore the pages are rebuilt
        // through getItem.
        return null;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * 切换页面后回调，首尾的重复页对应到列表的最后一项和第一项
     * position 代表跳转到的页面下标，只有 1 到 tracks.size()-2 位是真实的页面
     */
    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        if (pageSelectListener != null) {
            if (position == 0) {
                // With five pages ([c, a, b, c, a]), page 0 reports 5 - 3 = 2 (c), page 4 reports
                // 0 (a), and page 2 reports 1 (b).
                pageSelectListener.onPageSelect(tracks.size() - 3);
            } else if (position == tracks.size() - 1) {  // 末尾的重复列，定位到第一项
                pageSelectListener.onPageSelect(0);
            } else {
                pageSelectListener.onPageSelect(position - 1);
            }
        }
    }

    /**
     * 滚动停止后，从首尾的重复页跳到对应的真实页
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // ViewPager.SCROLL_STATE_IDLE 空闲，什么都没做
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // 当前页 是 第一个重复页，跳到真实的最后一项
            if (currentPosition == 0) {
                // With five pages, idle on page 0 jumps to page 3 and idle on page 4 jumps to page
                // 1. Without animation the jump is not visible, and onPageSelected reports the
                // same list index again.
                viewPager.setCurrentItem(tracks.size() - 2, false);
                // 当前页是末尾的重复页，跳到真实的第一项
            } else if (currentPosition == tracks.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    public void selectPage(int currentPosition, boolean smoothScroll) {
        // Takes a list index; adding one skips the leading padding page, so index 0 is page 1.
        viewPager.setCurrentItem(currentPosition + 1, smoothScroll);
    }

    public void selectPage(int currentPosition) {
        viewPager.setCurrentItem(currentPosition + 1);
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    /**
     * 用来实现业务处理
     */
    public static interface OnPageSelectListener {
        public void onPageSelect(int position);
    }
}
