/*
 * Shows the list of new-follower messages and lets the user open a follower's homepage, delete one
 * entry, or enter an edit mode to select and delete several. Data is requested through
 * DynamicFollowController.loadFollowMessages and arrives as a DynamicFollowEvent, which replaces
 * the shared models list that DynamicFollowAdapter renders. Every later change edits models in
 * place and then notifies the adapter. The editMode flag, mirrored into the adapter, decides
 * whether a row tap toggles selection or navigates. On destroy it unregisters its callbacks and
 * posts events summarising the first entry and whether content changed.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.listener.OnListViewItemListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog.onDialogClickListener;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.event.DeleteMessageEvent;
import com.oblatia.message.event.UpdateMessageItemEvent;
import com.oblatia.message.event.UpdateMessageRead;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.common.taskold.ThreadUtil.ITasker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动态关注消息页面
 */
public class DynamicFollowActivity extends PeriodBaseActivity implements OnClickListener, CommomCallBack {

	private static final String tag = "MyRelationActivity";
	private LoadingView loadingView;
	private ListView listView;// 列表,里面包含人员
	private DynamicFollowAdapter adapter;
	/**
	 * Shared with the adapter by reference, so it is cleared and refilled in place rather than
	 * reassigned; every change must be followed by notifyDataSetChanged.
	 */
	private List<MessageAdapterModel> models=new ArrayList<MessageAdapterModel>(); // 数据
	private LinearLayout emptyContainer; // 空闲人员显示,当人员size=0,该布局显示
	/**
	 * Mirrors the adapter's edit mode; while true, row taps toggle selection and back leaves edit
	 * mode instead of closing the page.
	 */
	private boolean editMode; // 是否为编辑模式true：是 ， false：不是
	private LinearLayout bottomLayout; // 编辑模式下，需要显示的底部栏目
	/**
	 * Set by onResult when MessageController reports a content change; onDestroy checks it to
	 * decide whether to post UpdateMessageRead.
	 */
	private boolean hasChanged = false; // 是否有改变
	/**
	 * True for 500 ms after each toggleEditMode, so rapid taps cannot flip edit mode again while
	 * the adapter animates.
	 */
	private boolean switching;
	private ImageView checkView;
	private TextView deleteView;
	/**
	 * At most one follow callback is registered at a time: it is replaced each time a row is
	 * opened and removed in onDestroy.
	 */
	private CommomCallBack followCallback;
	/**
	 * Callbacks are detached first and the summary event is posted from the current models;
	 * super.onDestroy still runs if any of these steps throws.
	 */
	@Override protected void onDestroy() {
		try {
			if (followCallback != null) {
				MessageController.getInstance().removeFollowCallback2(followCallback);
			}
			setContentView(R.layout.view_null);
			postUpdateEvent();
			MessageController.getInstance().removeContentCallback(this);
			if(hasChanged)
				EventBus.getDefault().post(new UpdateMessageRead(MsgType.e));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	/**
	 * Registered with MessageController in loadData; any result only marks the page as changed.
	 */
	@Override public void onResult(Object obj) {
		hasChanged = true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_dynamic_follow;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar(true);
		initViews();
		loadData();
	}

	/**
	 * Does nothing while in edit mode. When editable is false the right text is dimmed to half
	 * alpha and no right-image listener is attached, as happens after the last entries are
	 * deleted.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) private void initTitleBar(final boolean editable) {
		try {
			if (!editMode) {
				titleBarCommon.setTitle(getResources().getString(R.string.title_new_relation));
				titleBarCommon.setRightTextViewListener(new OnClickListener() {
					@Override public void onClick(View v) {
						finish();
					}
				});
				titleBarCommon.setRightText(R.string.edit);
				if (editable) {
					titleBarCommon.getTvRight().setAlpha(1f);
					SkinManager.getInstance().setTextColor(titleBarCommon.getTvRight(), R.color.black_at);
					titleBarCommon.setRightImageClickListener(new OnClickListener() {
						@Override public void onClick(View v) {
							if (editable) {
								toggleEditMode();
							}
						}
					});
				} else {
					titleBarCommon.getTvRight().setAlpha(0.5f);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		listView = (ListView)findViewById(R.id.pulllistview);
		emptyContainer = (LinearLayout) findViewById(R.id.emptyContainer);
		emptyContainer.setVisibility(View.GONE);
		TextView tvLinkEmpty = (TextView) findViewById(R.id.empty_des);
		tvLinkEmpty.setText("没有新的好友，赶快去添加吧~");
		Button btnOperate = (Button) findViewById(R.id.btnOperate);
		btnOperate.setText(getResources().getString(R.string.add_friend_deep));
		btnOperate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QuavolixDilutions.getInstance().handle("oblatia:///addfriend");
			}
		});
		bottomLayout = (LinearLayout) findViewById(R.id.linearBottom);
		bottomLayout.setVisibility(View.GONE);
		checkView = (ImageView)findViewById(R.id.ivCheck);
		deleteView =(TextView) findViewById(R.id.tvDelete);
		
		adapter = new DynamicFollowAdapter(this, listView, models);
		listView.setAdapter(adapter);
		bindListeners();
	}

	private void bindListeners() {
		checkView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		
		// Tapping the loading view retries the load, which also adds this activity as a content
		// callback again.
		loadingView.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				loadData();
			}
		});
		adapter.setOnListViewItemListener(new OnListViewItemListener() {

			@Override
			public void b(int position) {
			}

			// position indexes models as it stood at tap time; on a true result that index is
			// removed and the empty state is rechecked, on false a failure toast is shown.
			@Override public void c(final int position) {// 删除某条信息
				try {
					final MessageAdapterModel model = models.get(position);
					MessageController.getInstance().deleteMessage(model, true, new CommomCallBack() {
						@Override public void onResult(Object object) {
							if((Boolean)object){
								models.remove(position);
								adapter.notifyDataSetChanged();
								updateEmptyState();
							} else {
								ToastUtils.showToast(getApplicationContext(), "删除失败");
							}
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override public void a(int position) {// 打开新页面或切换选择
				try {
					final MessageAdapterModel model = models.get(position);
					// In edit mode the tap only flips the row's selection and refreshes the
					// select-all icon.
					if(editMode){
						model.setSelect(!model.isSelect());
						adapter.notifyDataSetChanged();
						updateCheckState();
					}else{
						// Clears the row's update count locally before navigating, so the row
						// redraws without it at once.
						if(model.getMessageDO().getUpdates() > 0){
							model.getMessageDO().setUpdates(0);
							adapter.notifyDataSetChanged();
						}
						final JSONObject jsonObject=new JSONObject();
						jsonObject.put("userId", model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id());
						// The params value is the Base64 of the JSON text; for example, a user id
						// of 42 encodes the bytes of {"userId":42}.
						final String url="oblatia:///personal/homepage?params="+new String(Base64Str.encode(jsonObject.toString().getBytes()));
						QuavolixDilutions.getInstance().handle(url);
						// The previous follow callback is removed before a new one is added, so
						// only the most recently opened row receives follow-status results.
						if (followCallback != null) {
							MessageController.getInstance().removeFollowCallback2(followCallback);
						}
						followCallback = new CommomCallBack() {
							@Override public void onResult(Object object) {
								// Expects an Integer status; it updates the row's follower model,
								// redraws the list and hands the status to
								// MessageController.updateFollowStatus.
								int followStatus = (Integer) object;
								model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().setIsfollow(followStatus);
								adapter.notifyDataSetChanged();
								MessageController.getInstance().updateFollowStatus(model, followStatus);
							}
						};
						MessageController.getInstance().addFollowCallback2(followCallback);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 更新选择全部按钮
	 */
	private void updateCheckState() {
		// When every row is selected the icon is filled on a red circular background; otherwise it
		// is hollow and the background is cleared.
		if (DynamicFollowController.getInstance().isAllSelected(models)) {
			SkinManager.getInstance().setImageDrawable(checkView, R.drawable.apk_ic_all_vote_on);
			SkinManager.getInstance().setDrawableBackground((View) checkView, R.drawable.apk_press_red_circular);			
		} else {
			SkinManager.getInstance().setImageDrawable(checkView, R.drawable.apk_white_hollow_circular);
			checkView.setBackgroundResource(0);
		}
	}
	//加载数据显示在界面上
	private void loadData() {
		// Each call adds this activity as a content callback again; onDestroy removes it.
		refreshData();
		MessageController.getInstance().addContentCallback(this); 
	}

	private void updateEmptyState() {
		// The loading view is hidden in both branches, ending any loading state started by
		// refreshData.
		if (models.size() == 0) {
			emptyContainer.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadingView.hide();
		} else {
			emptyContainer.setVisibility(View.GONE);
			loadingView.hide();
			listView.setVisibility(View.VISIBLE);
		}

	}

	
	private void refreshData() {
		// The spinner is shown only when the list is empty, so a reload with entries on screen
		// keeps them visible until the event arrives.
		if (models.size() == 0) {
			emptyContainer.setVisibility(View.GONE);
			loadingView.setStatus(this, LoadingView.STATUS_LOADING);
		}
		DynamicFollowController.getInstance().loadFollowMessages(getApplicationContext());
	}

	/**
	 * By the EventBus method-name convention this runs on the main thread; the event's list
	 * replaces models entirely, and a null or empty list leaves it empty and shows the empty
	 * layout.
	 */
	public void onEventMainThread(DynamicFollowEvent event) {
		try {
			this.models.clear();
			if(event.getMessages() != null && event.getMessages().size() != 0){
				this.models.addAll(event.getMessages());
				updateAdapter();
				// Scrolls to the last entry, e.g. 5 messages select index 4.
				listView.setSelection(event.getMessages().size() - 1);
			}else{
				updateAdapter();
			}
			updateEmptyState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Normally this only notifies; the adapter is rebuilt only if it is null.
	 */
	public void updateAdapter() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}else{
			adapter = new DynamicFollowAdapter(DynamicFollowActivity.this, listView, models);
			listView.setAdapter(adapter);
		}
	}

	
	/**
	 * Ignored when the list is empty or a switch is still inside its 500 ms window. The adapter
	 * receives the flipped mode and the visible range before editMode itself flips, so the branch
	 * below tests the old value: leaving edit mode restores the left icon and clears every
	 * selection, and entering it shows the bottom bar with an unchecked select-all icon.
	 */
	private void toggleEditMode() {
		if (models.size() != 0 && !switching) {
			switching = true;
			adapter.setAnimateEnabled(true);
			adapter.setEditMode(!editMode);
			adapter.setLastVisiblePosition(listView.getLastVisiblePosition());
			adapter.setFirstVisiblePosition(listView.getFirstVisiblePosition());
			if (editMode) {
				
				titleBarCommon.getIvLeft().setVisibility(View.VISIBLE);
				titleBarCommon.getTvRight().setText(getResources().getString(R.string.edit));
				bottomLayout.setVisibility(View.GONE);
				DynamicFollowController.getInstance().setAllSelected(models, false);
			} else {
				titleBarCommon.getIvLeft().setVisibility(View.GONE);
				titleBarCommon.getTvRight().setText(getResources().getString(R.string.cancel));
				bottomLayout.setVisibility(View.VISIBLE);
				SkinManager.getInstance().setImageDrawable(checkView,R.drawable.apk_white_hollow_circular);
				checkView.setBackgroundResource(0);
			}
			editMode = !editMode;
			// The Handler is created on the main thread, so the flag is reset there after the
			// delay.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					switching = false;
				}
			}, 500);   
		}
	}

	/**
	 * Collects the selected rows into a separate list before the dialog opens, so the confirmed
	 * delete acts on that snapshot.
	 */
	private void confirmDelete() {
		if (models == null
				|| models.size() == 0 || adapter == null) {
			return;
		}
		final List<MessageAdapterModel> selected = new ArrayList<MessageAdapterModel>();
		for (MessageAdapterModel temp : models) {
			if (temp.isSelect()) {
				selected.add(temp);
			}
		}
		// With nothing selected the user only gets a prompt and no dialog appears.
		if (selected.size() == 0) {
			ToastUtils.showToast(getApplicationContext(), "请选择要删除的内容");
			return;
		} else {
			
			XiuAlertDialog myAlertDialog = new XiuAlertDialog(DynamicFollowActivity.this,"提示",getResources().getString(R.string.is_delete_topic));
			myAlertDialog.setOnClickListener(new onDialogClickListener() {

				@Override public void onOk() {
					deleteMessages(selected);
				}
				@Override public void onCancle() {
					
				}
			});
			myAlertDialog.setButtonOkText("删除");
			myAlertDialog.setButtonCancleText("取消");
			myAlertDialog.show();
			
		}
	}

	/**
	 * The delete runs as a ThreadUtil task calling DynamicFollowController.deleteMessages, and its
	 * result is cast to Boolean in onFinish. On success the rows leave models, edit mode is forced
	 * off, the title bar is rebuilt and stays editable only when rows remain, and a
	 * DeleteMessageEvent with a null payload is posted; on failure only a toast appears.
	 */
	private void deleteMessages(final List<MessageAdapterModel> toDelete) {
		ThreadUtil.addTaskMsg(getApplicationContext(), "", new ITasker() {
			@Override public void onFinish(Object result) {
				Boolean success = (Boolean) result;
				if (success) {
					ToastUtils.showToast(getApplicationContext(), "删除成功");
					models.removeAll(toDelete);
					adapter.notifyDataSetChanged();
					exitEditMode();
					updateEmptyState();
					initTitleBar(models.size() > 0);
					EventBus.getDefault().post(new DeleteMessageEvent(null));
				} else {
					ToastUtils.showToast(getApplicationContext(), "删除失败");
				}
			}
			@Override public Object onExcute() {
				return DynamicFollowController.getInstance().deleteMessages(toDelete);
			}
		});
	}
	
	/**
	 * Unlike toggleEditMode this has no switching guard and always ends in non-edit mode, whatever
	 * the current state.
	 */
	private void exitEditMode() {
		DynamicFollowController.getInstance().setAllSelected(models, false);
		adapter.setAnimateEnabled(true);
		adapter.setEditMode(false);
		adapter.setLastVisiblePosition(listView.getLastVisiblePosition());
		adapter.setFirstVisiblePosition(listView.getFirstVisiblePosition());
		titleBarCommon.getIvLeft().setVisibility(View.VISIBLE);
		titleBarCommon.getTvRight().setText("编辑");
		bottomLayout.setVisibility(View.GONE);
		editMode = false;
	}

	@Override
	public void onBackPressed() {
		try {
			// In edit mode back leaves edit mode rather than closing; any exception finishes the
			// activity.
			if (editMode) {
				toggleEditMode();
			} else {
				super.onBackPressed();
			}

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override public void onClick(View v) {
		int id = v.getId();
		// Both buttons sit in the bottom bar, which is visible only in edit mode.
		if (id == R.id.ivCheck) {
			DynamicFollowController.getInstance().toggleSelectAll(models, checkView, adapter);
		} else if (id == R.id.tvDelete) {
			confirmDelete();
		}
	}
	
	/**
	 * Summarises the first entry as its follower's screen name plus a fixed suffix, together with
	 * that follower's update time; when the list is empty it falls back to a fixed prompt and the
	 * current time.
	 */
	private void postUpdateEvent() {
		try {
			String content = "好友关注你后会在这里提醒哦！";
			String time = CalendarUtil.format(Calendar.getInstance());
			Map<String, Object> params = new HashMap<String, Object>();
			if (models.size() > 0) {
				MessageAdapterModel model = models.get(0);
				content = model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getScreen_name()+" 关注了你哦！";
				time = model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUpdate_time();
			}
			params.put("content", content);
			params.put("updata_time", time);
			EventBus.getDefault().post(new UpdateMessageItemEvent(MsgType.e, content, time));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
