/*
 * Shows the photo album for one day after the birth. It reads day, content, age, weight and height
 * from the intent built by enterActivity, titles the page with the baby's age on that day, and
 * fills a pull-to-refresh grid of photos. Photos come in pages of PAGE_SIZE through timeAlbumCtrl.
 * Each reply arrives as a TimeAlbumEvent, which replaces or extends the grid and moves the
 * lastPhotoId/lastTakenAt cursor used by the next request. The adapter's bind callback asks for
 * the next page near the end of the grid, and an AlbumModelChangeEvent removes a deleted photo.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshScrollView;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl;
import com.oblatia.pregnancy.home.event.TimeAlbumEvent;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.home.ui.home.adapter.AlbumGridAdapter;
import com.oblatia.pregnancy.middleware.event.AlbumModelChangeEvent;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * @功能描述：分娩以后时间轴相册
 *
 */
public class TimeAlbumActivity extends PregnancyHomeBaseActivity {

	/** 起始时间 */
	private long day = -1;
	private String content;
	private int age;
	private String weight;
	private String height;

	/** 内容 */
	private TextView contentText;
	/** 身高 */
	private TextView heightText;

	/** 体重 */
	private TextView weightText;

	/** 图片Grid */
	private GridViewEx photoGrid;

	/** 适配器 */
	private AlbumGridAdapter adapter;

	/** 单页展示条数 */
	private static final int PAGE_SIZE = 60;

	/** 总数 */
	private int totalCount;

	/** 标记 */
	private boolean loading;
	private PullToRefreshScrollView refreshView;
	/**
	 * lastPhotoId and lastTakenAt form the paging cursor: both are 0 for a first page, then hold
	 * the last loaded photo's values.
	 */
	private long lastPhotoId;
	private long lastTakenAt;

	@Inject
	HomeMotherAlbumCtrl timeAlbumCtrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_album);
		// The default of -1 makes refreshPhotos skip the request when no day was passed.
		day = getIntent().getLongExtra("day", -1);
		content = getIntent().getStringExtra("content");
		age = getIntent().getIntExtra("age", -1);
		weight = getIntent().getStringExtra("weight");
		height = getIntent().getStringExtra("height");
		updateTitle();
		initViews();
		refreshPhotos();
	}

	/**
	 * 更新标题
	 */
	private void updateTitle() {
		Calendar calendar = Calendar.getInstance();
		// day holds seconds, so it is scaled to milliseconds for Calendar.
		calendar.setTimeInMillis(day * 1000);
		// diffs holds years, months and days at indices 0, 1 and 2; timeAlbumCtrl must already be
		// injected here.
		int diffs[] = com.oblatia.pregnancy.middleware.utils.PregnancyUtil.getYearMonthDayDiff(calendar, timeAlbumCtrl.getBabyBirthday());

		StringBuilder babyAge = new StringBuilder("");
		// Zero parts are left out; for example {1, 2, 0} gives "1岁2月", and all zeros give an empty
		// title.
		if (diffs[0] > 0) {
			babyAge.append(diffs[0]).append("岁");
		}
		if (diffs[1] > 0) {
			babyAge.append(diffs[1]).append("月");
		}
		if (diffs[2] > 0) {
			babyAge.append(diffs[2]).append("天");
		}

		titleBarCommon.setTitle(babyAge.toString());
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		refreshView.setMode(1);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshPhotos();
			}
		});
		// 垂直滚轮
		ScrollView scrollView = refreshView.getRefreshableView();
		scrollView.setVerticalScrollBarEnabled(false);

		// 内容块
		View vScrollGrid = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_album_scroll_grid, null);
		vScrollGrid.setId((int) System.currentTimeMillis());
		scrollView.addView(vScrollGrid);

		photoGrid = (GridViewEx) vScrollGrid.findViewById(R.id.grid_photo);
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class).jumpToTimePhotoFlowActivity(day, adapter.getPhotos(),
						position);
			}
		});

		int spacingWidth = DeviceUtils.dip2px(getApplicationContext(), 10f);
		// 三个间距，四列
		int imageSize = (DeviceUtils.getScreenWidth(getApplicationContext()) - spacingWidth * 3) / 4;
		adapter = new AlbumGridAdapter(this, imageSize, imageSize);
		adapter.setCallBack(new AlbumGridAdapter.CallBack() {

			@Override
			public void onItemBound(int position) {
				// A new page is loaded only when no total was reported (totalCount 0), no load is
				// pending and at least one full page is shown. For a count of 60, binding position
				// 5 gives 60 - 5 = 55 < 60, so it loads.
				if (totalCount == 0 && !loading && adapter.getCount() >= PAGE_SIZE) {
					if ((adapter.getCount() - position) < PAGE_SIZE) {
						loadMorePhotos();
					}
				}
			}
		});

		photoGrid.setAdapter(adapter);

		// 内容
		contentText = (TextView) vScrollGrid.findViewById(R.id.txt_content);
		contentText.setText(content);
		// 规格
		heightText = (TextView) vScrollGrid.findViewById(R.id.txt_height);
		heightText.setText(String.format("身高：%scm", height));
		weightText = (TextView) vScrollGrid.findViewById(R.id.txt_weight);
		weightText.setText(String.format("体重：%skg", weight));

		// Height and weight are made visible only for ages 0 to 2; otherwise they keep the
		// layout's visibility.
		if (age >= 0 && age < 3) {
			heightText.setVisibility(View.VISIBLE);
			weightText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新
	 */
	private void refreshPhotos() {
		if (day >= 0) {
			// The cursor is reset so the first page is fetched again, and true marks the request
			// as a refresh.
			lastPhotoId = 0;
			lastTakenAt = 0;
			timeAlbumCtrl.requestTimeAlbum(day, PAGE_SIZE, lastPhotoId, lastTakenAt, true);
		}
	}

	/**
	 * 加载更多
	 */
	private void loadMorePhotos() {
		// The flag blocks repeat requests from onItemBound until a TimeAlbumEvent with editable
		// false clears it.
		loading = true;
		timeAlbumCtrl.requestTimeAlbum(day, PAGE_SIZE, lastPhotoId, lastTakenAt, false);
	}

	/**
	 * 删除照片
	 */
	public void onEventMainThread(AlbumModelChangeEvent event) {
		if (event.data != null && event.data.containsKey("delete")) {
			try {
				// The "delete" value must be an Integer index; a wrong type or bad index throws,
				// and the exception is ignored.
				int index = (Integer) event.data.get("delete");
				adapter.removePhoto(index);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}

	public void onEventMainThread(TimeAlbumEvent event) {
		totalCount = event.index;
		// A true editable flag is treated as a refresh reply: the pull indicator is stopped and
		// old photos are dropped before adding. Otherwise the page is appended.
		if (event.editable) {
			refreshView.onRefreshComplete();
			adapter.clearPhotos();
		} else {
			loading = false;
		}
		adapter.addPhotos(event.photos);
		adapter.notifyDataSetChanged();

		if (adapter.getCount() > 0) {
			// 记录分页位置
			DayPhotoDO lastPhoto = adapter.getLastPhoto();
			// The cursor moves only when the last photo has a positive id, so an entry without an
			// id keeps the previous cursor.
			if (lastPhoto != null && lastPhoto.getId() > 0) {
				lastPhotoId = lastPhoto.getId();
				lastTakenAt = lastPhoto.getTaken_at();
			}
		}
	}

	/**
	 * 跳转Activity外部方法
	 */
	public static void enterActivity(Context context, long day, String content, int age, String weight, String height) {
		Intent intent = new Intent(context, TimeAlbumActivity.class);
		// NEW_TASK lets callers start this from a non-Activity Context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("day", day);
		intent.putExtra("age", age);
		intent.putExtra("weight", weight);
		intent.putExtra("height", height);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}

}
