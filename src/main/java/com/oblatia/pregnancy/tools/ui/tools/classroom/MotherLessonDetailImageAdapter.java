package com.oblatia.pregnancy.tools.ui.tools.classroom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;

import java.io.Serializable;
import java.util.List;

/**
 * 图文课程详情的列表（大图在列表头部）：唯一的一行放课程内容与同专辑推荐（MotherLessonDetailContentRecommendFragment）
 */
public class MotherLessonDetailImageAdapter extends BaseAdapter {
    private final Context context;
    private final FragmentManager fragmentManager;
    private final MotherClassRoomInfoDO lessonInfo;
    private final List<MotherClassRoomSeriesDO> seriesList;
    private FrameLayout contentLayout;

    public MotherLessonDetailImageAdapter(Context context, FragmentManager fragmentManager,
                                          MotherClassRoomInfoDO lessonInfo, List<MotherClassRoomSeriesDO> seriesList) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.lessonInfo = lessonInfo;
        this.seriesList = seriesList;
    }

    @Override
    public int getCount() {
        return lessonInfo == null ? 0 : 1;
    }

    @Override
    public MotherClassRoomInfoDO getItem(int position) {
        return lessonInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (contentLayout == null) {
            contentLayout = new FrameLayout(context);
            contentLayout.setId(View.generateViewId());
            contentLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            MotherLessonDetailContentRecommendFragment fragment = new MotherLessonDetailContentRecommendFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(MotherLessonDetailContentRecommendFragment.ARG_DATA, lessonInfo);
            bundle.putSerializable(MotherLessonDetailContentRecommendFragment.ARG_SERIES_LIST, (Serializable) seriesList);
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(contentLayout.getId(), fragment).commitAllowingStateLoss();
        }
        return contentLayout;
    }
}
