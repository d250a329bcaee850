package com.oblatia.pregnancy.tools.ui.tools.classroom;

import com.oblatia.app.common.util.StringUtil;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomController;
import com.oblatia.pregnancy.tools.event.MotherClassRoomEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 妈妈课堂列表：先显示缓存，再按页请求；滑到底部时加载下一页，点一节课进入课程详情
 */
public class MotherClassRoomActivity extends PregnancyToolBaseActivity {
    public static final String EXTRA_TITLE = "title";

    @Inject
    MotherClassRoomController controller;

    private ListView listView;
    private LoadingView loadingView;
    private ClassRoomAdapter adapter;
    private final List<MotherClassRoomDO> rooms = new ArrayList<MotherClassRoomDO>();
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;
    private boolean showingCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mother_class_room);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            titleBarCommon.setTitle(R.string.mother_class_room_title);
        } else {
            titleBarCommon.setTitle(title);
        }
        initViews();
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        showingCache = true;
        controller.loadCachedList();
        loadPage(1);
    }

    @Override
    protected void initInject() {
        PregnancyToolApp.inject(this);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        adapter = new ClassRoomAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= rooms.size()) {
                    return;
                }
                MotherClassRoomDO room = rooms.get(position);
                // The id is read as text so the call works for a numeric or a text id.
                PregnancyToolDock.enterToolActivity.startMotherClassRoomDetail(MotherClassRoomActivity.this,
                        StringUtil.parseLongSafe(String.valueOf(room.getId())));
                AnalysisClickAgent.onEvent(MotherClassRoomActivity.this, "mmkt-kc");
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(page + 1);
                }
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    loadPage(1);
                }
            }
        });
    }

    private void loadPage(int pageToLoad) {
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            if (rooms.isEmpty() && !showingCache) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
            return;
        }
        loading = true;
        page = pageToLoad;
        controller.loadList(pageToLoad);
    }

    public void onEventMainThread(MotherClassRoomEvent event) {
        if (showingCache) {
            // 第一个事件是缓存
            showingCache = false;
            if (event.rooms != null && !event.rooms.isEmpty() && rooms.isEmpty()) {
                rooms.addAll(event.rooms);
                adapter.notifyDataSetChanged();
                loadingView.setStatus(0);
            }
            return;
        }
        loading = false;
        List<MotherClassRoomDO> list = event.rooms;
        if (page == 1) {
            if (list != null && !list.isEmpty()) {
                rooms.clear();
                rooms.addAll(list);
                controller.saveCache(list);
            }
        } else if (list != null) {
            rooms.addAll(list);
        }
        hasMore = list != null && !list.isEmpty();
        adapter.notifyDataSetChanged();
        if (rooms.isEmpty()) {
            loadingView.setStatus(NetWorkStatusUtils.isNetworkAvailable(this) ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
        } else {
            loadingView.setStatus(0);
        }
    }

    private class ClassRoomAdapter extends BaseAdapter {
        private final Context context;
        private final ImageLoadParams imageParams = new ImageLoadParams();

        ClassRoomAdapter(Context context) {
            this.context = context;
            imageParams.placeholder = R.color.black_f;
            imageParams.failureRes = R.color.black_f;
        }

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public MotherClassRoomDO getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.mother_class_room_recomment_item, null);
            }
            MotherClassRoomDO room = getItem(position);
            LoaderImageView cover = (LoaderImageView) convertView.findViewById(R.id.recommendIcon);
            TextView titleText = (TextView) convertView.findViewById(R.id.reCommentTitle);
            TextView durationText = (TextView) convertView.findViewById(R.id.tvTime);
            titleText.setText(room.getTitle());
            // type 1 为视频，2 为音频
            String duration = room.getType() == 1 ? room.getVideo_time() : room.getType() == 2 ? room.getAudio_time() : null;
            if (TextUtils.isEmpty(duration)) {
                durationText.setVisibility(View.GONE);
            } else {
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(duration);
            }
            ImageLoader.getInstance().displayImage(context, cover, room.getPic(), imageParams, null);
            return convertView;
        }
    }
}
