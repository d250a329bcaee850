/*
 * Shows the messages of one type passed in the intent, with a title bar, up to two welfare link
 * buttons and a list that pages in earlier rows. Loads are requested from FuliController, and
 * results come back as FuliEvent objects handled on the main thread. A fresh result replaces the
 * list; a load-more batch is put in front of the existing rows. Scrolling to the top while idle
 * requests a batch keyed by the first row's updated date. The header view is attached at start and
 * before each load-more, and removed once rows are shown. Destroying the screen posts
 * UpdateMessageRead for the type.
 */
package com.oblatia.message.ui.msg.fuli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.crsdk.util.MessageADTool;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.message.event.UpdateMessageRead;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.summer.IAppMessage;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.message.ui.msg.youma.YoumaDetailActivity;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuliActivity extends PeriodBaseActivity {
	private static final String TAG = "OblatiaWelfareActivity";
	private LoadingView loadingView;
	private ListView listView;
	private LinearLayout bottomLayout;
	private TextView leftButton, rightButton;
	private View dividerView, headerView;
	private FuliAdapter adapter;
	/**
	 * Keeps a second load-more from starting while one is pending; it is cleared whenever a
	 * FuliEvent arrives.
	 */
	private boolean loadingMore = false;
	private List<MessageAdapterModel> messages = new ArrayList<MessageAdapterModel>();
	private int firstVisibleItem, type, updates;
	private String title;
	/**
	 * Set to false once a load-more batch comes back empty, which stops further paging on this
	 * screen.
	 */
	private boolean hasMore = true;

	public static void enterActivity(Context context, int type, int updates, String title) {
		Intent intent = new Intent();
		intent.setClass(context, FuliActivity.class);
		// NEW_TASK allows starting the activity from a non-Activity context, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", type);
		intent.putExtra("updates", updates);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fuli;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent is read first because the title bar and the load use title and type. The
		// views are bound before the welfare buttons and the first load touch them.
		readIntent();
		setupTitleBar();
		initViews();
		loadWelfareButtons();
		initLoad();
		bindListeners();
	}

	private void readIntent() {
		type = getIntent().getIntExtra("type", 0);
		updates = getIntent().getIntExtra("updates", 0);
		title = getIntent().getStringExtra("title");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posted on every destroy, carrying the type from the intent.
		EventBus.getDefault().post(new UpdateMessageRead(type));
	}

	private void setupTitleBar() {
		titleBarCommon.setTitle(title);
		titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}, null);

		titleBarCommon.setRightButtonIcon(R.drawable.apk_all_topdata);

		titleBarCommon.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				YoumaDetailActivity.enterActivity(getApplicationContext(), type, title);
			}
		});
	}

	private void initViews() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		listView = (ListView) findViewById(R.id.pulllistview);
		headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.header_fuli, null);
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView);
		}
		bottomLayout = (LinearLayout) findViewById(R.id.linearBottom);
		leftButton = (TextView) findViewById(R.id.leftBtn);
		rightButton = (TextView) findViewById(R.id.rightBtn);
		dividerView = findViewById(R.id.fuliLineV);
		bottomLayout.setVisibility(View.GONE);
	}

	private void loadWelfareButtons() {
		// Expects status true and data.welfare_1 as an array of objects with name and url. A false
		// status, an empty array or an early parse error leaves the bottom bar hidden.
		String fuliConfigStr = ProtocolInterpreter.getDefault().create(IAppMessage.class).getFuliButton();
		try {
			JSONObject fuliConfigObj = new JSONObject(fuliConfigStr);
			if (fuliConfigObj.optBoolean("status")) {
				JSONObject dataObj = fuliConfigObj.getJSONObject("data");
				JSONArray welfateArray = dataObj.getJSONArray("welfare_1");
				int size = welfateArray.length();
				if (size > 0) {
					bottomLayout.setVisibility(View.VISIBLE);
					dividerView.setVisibility(View.GONE);
					rightButton.setVisibility(View.GONE);
					for (int i = 0; i < size; i++) {
						JSONObject welfareObj = welfateArray.getJSONObject(i);
						String name = welfareObj.getString("name");
						String url = welfareObj.getString("url");
						// Entry 0 fills the left button and every later entry writes the right
						// one, so with three entries the third replaces the second. The URL is
						// kept in the view tag for the click listeners.
						if (i == 0) {
							leftButton.setText(name);
							leftButton.setTag(url);
						} else {
							dividerView.setVisibility(View.VISIBLE);
							rightButton.setVisibility(View.VISIBLE);
							rightButton.setText(name);
							rightButton.setTag(url);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLoad() {
		if (type == MsgType.ONLYOU) {
			MessageADTool.onlyouMessageShow();
		}
		loadData(true);
	}

	private void loadData(boolean isShowPb) {
		if (isShowPb) {
			// The spinner shows only when nothing is listed yet; with rows present it is hidden
			// and the list stays in view during the reload.
			if (messages.size() == 0)
				loadingView.setStatus(this, LoadingView.STATUS_LOADING);
			else loadingView.hide();
		}
		FuliController.getInstance().loadMessages(type);
	}

	public void onEventMainThread(FuliEvent event) {
		try {
			if (event.getMessages() == null) {
				updateEmptyState();
				loadingMore = false;
			} else {
				if (!event.isLoadMore()) {
					messages.clear();
					messages.addAll(event.getMessages());
					refreshAdapter();
					// A fresh load scrolls to the last row.
					listView.setSelection(messages.size() - 1);
				} else {
					if (event.getMessages() == null || event.getMessages().size() == 0) {
						hasMore = false;
					}
					// The header is removed before prepending, so the new rows start at position
					// 0. Example: with 5 earlier rows, index 4 is selected 50px from the top,
					// which is the row just above the previous first row.
					listView.removeHeaderView(headerView);
					messages.addAll(0, event.getMessages());
					refreshAdapter();
					listView.setSelectionFromTop(event.getMessages().size() - 1, 50);
				}
				loadingMore = false;
				updateEmptyState();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new FuliAdapter(getApplicationContext(), messages);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void updateEmptyState() {
		if (messages.size() == 0) {
			// With no rows, the loading view shows either the no-network state or a no-data
			// message, and the list is hidden in both cases.
			if (!NetWorkStatusUtils.isNetworkAvailable(FuliActivity.this)) {
				loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
			} else {
				loadingView.setContent(this, LoadingView.STATUS_NODATA, "暂无通知哦~");
			}
			listView.setVisibility(View.GONE);
		} else {
			loadingView.hide();
			listView.setVisibility(View.VISIBLE);
			listView.removeHeaderView(headerView);
		}
	}

	private void loadMore() {
		if (!loadingMore) {
			loadingMore = true;
			if (listView.getHeaderViewsCount() == 0) {
				listView.addHeaderView(headerView);
			}
			// Requires a non-empty list, which the scroll listener checks first; the first row's
			// updated date is the paging key.
			String updatedDate = messages.get(0).getUpdated_date();
			FuliController.getInstance().loadMoreMessages(type, updatedDate);
		}
	}

	private void bindListeners() {

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// firstVisibleItem 0 means the top of the list, including the header when it
					// is attached, is in view.
					if (!loadingMore && firstVisibleItem == 0 && messages.size() > 0) {
						if (hasMore) loadMore();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
				firstVisibleItem = arg1;
			}
		});

		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the loading view retries the first load.
				loadData(true);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (type == MsgType.ONLYOU) {
					MessageADTool.onlyouMessageClick();
				}
				// The position includes the header row whenever the header is attached, so the
				// header count is subtracted; errors are caught in openMessage.
				openMessage(position - listView.getHeaderViewsCount());
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The tag holds the URL stored by loadWelfareButtons; any failure while
					// opening it is only logged.
					ChatController.getInstance().openWebPage((String) leftButton.getTag());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ChatController.getInstance().openWebPage((String) rightButton.getTag());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void openMessage(int position) {
		try {
			// A click on the header itself gives 0 minus 1 header, which is -1. messages.get then
			// throws, the exception is caught here, and nothing opens.
			MessageAdapterModel messageAdapterModel = messages.get(position);
			if (messageAdapterModel != null) {
				FuliController.getInstance().openMessage(getApplicationContext(), messageAdapterModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
