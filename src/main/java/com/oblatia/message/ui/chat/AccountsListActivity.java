/*
 * Shows the list of account chat sessions and lets the user open one, or enter an edit mode to
 * select sessions and delete them or mark them read. refreshList asks MessageController to load
 * the sessions. The list is filled only when an AccountsListEvent is handled, which replaces the
 * adapter's models. Chat and update events reload the list without the loading indicator. Shared
 * state is the editMode flag, each model's selected flag and the animating flag. Toggling edit
 * mode always clears every selection, refreshes the title bar and bottom bar, and slides the
 * visible rows open or closed.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.event.AccountsListEvent;
import com.oblatia.message.event.ReceiveChatEvent;
import com.oblatia.message.event.UpdateMessageEvent;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.Selectable;
import com.oblatia.message.notifycation.NotifycationController;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号会话列表
 */
public class AccountsListActivity extends PeriodBaseActivity {
	private static final String TAG = "AccountsListActivity";
	/**
	 * While true, tapping a row toggles its selection instead of opening it, and the back key
	 * leaves edit mode before leaving the screen.
	 */
	protected boolean editMode;

	public static void enterActivity(Context context) {
		context.startActivity(new Intent(context, AccountsListActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_accountslist;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chatting flag is set on resume and cleared on both pause and destroy, so it is on
		// only while this screen is in the foreground.
		ChatController.getInstance().setChatting(true);
		NotifycationController.getInstance().clearMessageNotifycation();
	}

	@Override
	public void onPause() {
		super.onPause();
		ChatController.getInstance().setChatting(false);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		if (editMode) {
			toggleEditMode();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatController.getInstance().setChatting(false);
	}

	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		initViews();
		initData();
		setListeners();
	}

	private TextView editButton;
	private ListView listView;
	private LoadingView loadingView;
	private LinearLayout bottomActionBar;
	private ImageView selectAllCheck;
	private TextView selectAllText;
	private TextView deleteText;
	private TextView clearUnreadText;

	private AccountsListAdapter adapter;
	private MessageController messageController;
	/**
	 * Set by animateSwipeViews for 600 ms. While it is set, toggleEditMode cannot switch edit mode
	 * on and instead forces it off.
	 */
	private boolean animating;

	private void initViews() {
		titleBarCommon.setTitle("星河号");
		titleBarCommon.setRightText("编辑");
		editButton = titleBarCommon.getTvRight();
		// The edit button starts disabled and dimmed; updateEditButton enables it once the adapter
		// holds at least one model.
		editButton.setClickable(false);
		editButton.setTextColor(getResources().getColor(
				R.color.white_a_50_percent_transparency));  //改变文字颜色
		listView = (ListView) findViewById(R.id.lv_pull_to_refresh);
		bottomActionBar = (LinearLayout) findViewById(R.id.ll_bottom_action_bar);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		selectAllCheck = (ImageView) findViewById(R.id.ivCheck);
		selectAllText = (TextView) findViewById(R.id.tv_select_all);
		deleteText = (TextView) findViewById(R.id.tvDelete);
		deleteText.setText(getString(R.string.delete));
		clearUnreadText = (TextView) findViewById(R.id.tvClearUnread);
	}

	private void initData() {
		MessageController.getInstance();
		messageController = MessageController.getInstance();
		// The adapter starts empty and is filled later by the AccountsListEvent handler.
		adapter = new AccountsListAdapter(this, new ArrayList());
		listView.setAdapter(adapter);
		refreshList(true);
	}

	private void refreshList(boolean showLoading) {
		if (showLoading) loadingView.setStatus(LoadingView.STATUS_LOADING);
		messageController.loadAccountsChats();
	}

	public void onEventMainThread(AccountsListEvent event) {
		List<MessageAdapterModel> models = event.models;
		// An empty result shows the no-data state. refreshEditState then enables or dims the edit
		// button to match the new model count.
		if (models.size() > 0) loadingView.setStatus(0);
		else loadingView.setStatus(LoadingView.STATUS_NODATA);
		adapter.replaceModels(models);
		refreshEditState();
	}

	private void setListeners() {
		titleBarCommon.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleEditMode();
			}
		});
		// Tapping the loading view retries the load and shows the indicator again.
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshList(true);
			}
		});
		selectAllCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSelectAll();
			}
		});
		selectAllText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSelectAll();
			}
		});
		deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSelected();
			}
		});
		clearUnreadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markAsRead();
			}
		});
		adapter.setOnItemClickListener(new AccountsListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(MessageAdapterModel model, int position) {
				AccountsListActivity.this.onItemClick(model);
			}
		});
	}

	private void toggleSelectAll() {
		// If every row is selected, this clears all of them; otherwise it selects all. For
		// example, 2 of 3 selected becomes 3 of 3.
		setAllSelected(!isAllSelected());
		updateSelectAllView();
		adapter.notifyDataSetChanged();
	}

	private void updateSelectAllView() {
		if (isAllSelected()) {
			SkinManager.getInstance().setImageDrawable(selectAllCheck, R.drawable.apk_ic_all_vote_on);
			SkinManager.getInstance().setBackgroundDrawable((View) selectAllCheck,
					R.drawable.apk_press_red_circular);
		} else {
			SkinManager.getInstance().setImageDrawable(selectAllCheck,
					R.drawable.apk_white_hollow_circular);
			// Resource 0 removes the red circular background set in the selected branch.
			selectAllCheck.setBackgroundResource(0);
		}
	}

	private void toggleEditMode() {
		List<MessageAdapterModel> models = adapter.getModels();
		// A real toggle happens only when there are rows and no slide is running. Otherwise both
		// flags end up off. For example, a tap during the 600 ms animation window exits edit mode
		// rather than entering it.
		if (models != null && models.size() > 0 && !animating) {
			setAllSelected(false);
			updateSelectAllView();
			editMode = !editMode;
			adapter.setEditMode(editMode);
			refreshEditState();
			animateSwipeViews(editMode);
		} else {
			setAllSelected(false);
			updateSelectAllView();
			editMode = false;
			adapter.setEditMode(editMode);
			refreshEditState();
			animateSwipeViews(editMode);
		}
	}

	private void refreshEditState() {
		if (editMode) {
			editButton.setText("取消");
			bottomActionBar.setVisibility(View.VISIBLE);
			// The left title-bar button is hidden in edit mode, so the user leaves through the
			// cancel text or the back key.
			titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
		} else {
			editButton.setText("编辑");
			bottomActionBar.setVisibility(View.GONE);
			titleBarCommon.getLeftButtonView().setVisibility(View.VISIBLE);
		}
		updateEditButton();
	}

	private void updateEditButton() {
		List<MessageAdapterModel> models = adapter.getModels();
		if (models == null || models.size() == 0) {
			editButton.setClickable(false);
			editButton.setTextColor(getResources().getColor(
					R.color.white_a_50_percent_transparency));
		} else {
			editButton.setClickable(true);
			editButton.setTextColor(getResources().getColor(R.color.white_a));  //改变文字颜色
		}
	}

	/**
	 * 设置所有列表项的选中状态
	 *
	 * @param selected 是否选中
	 */
	protected void setAllSelected(boolean selected) {
		List<MessageAdapterModel> list = adapter.getModels();
		if (list != null) {
			for (Object o : list) {
				// checkSelectable throws a RuntimeException for any model that does not implement
				// Selectable, so a wrong model type fails loudly here.
				if (checkSelectable(o)) ((Selectable) o).setSelected(selected);
			}
		}
	}

	/**
	 * 检查一个bean是否实现了{@link Selectable}接口，未实现时抛出异常
	 *
	 * @param o bean对象
	 * @return 是否实现了
	 */
	private boolean checkSelectable(Object o) {
		if (!(o instanceof Selectable))
			throw new RuntimeException("model should implements Selectable");
		return true;
	}

	/**
	 * 是否所有的都被选中
	 *
	 * @return 是否所有的都被选中
	 */
	private boolean isAllSelected() {
		List<MessageAdapterModel> list = adapter.getModels();
		if (list != null) {
			for (Object o : list) {
				// An empty list yields true, so the select-all icon shows as checked. A null list
				// yields false.
				if (checkSelectable(o) && !((Selectable) o).getSelected())
					return false;
			}
			return true;
		}
		return false;
	}

	private void onItemClick(MessageAdapterModel model) {
		try {
			if (editMode) {
				// Only the tapped model's flag changes. The select-all icon is then recomputed, so
				// deselecting one of three rows turns it off.
				model.setSelected(!model.getSelected());
				adapter.notifyDataSetChanged();
				updateSelectAllView();
			} else {
				AnalysisClickAgent.onEvent(this, "xx-djmyh");

                // The unread count is zeroed on the local model as well, so the row updates at
                // once without waiting for a reload.
                MessageController.getInstance().markSessionReadAsync(model.getSessionId());
                model.getMessageDO().setUpdates(0);
                adapter.notifyDataSetChanged();
                LogUtils.debug(TAG, "会话ID为:" + model.getSessionId());
                AccountsChatActivity.enterActivity(this, model.getFriendId(),
                        model.getChatTitle(), model.getPeerModel().getChatModel().isfake, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(UpdateMessageEvent e) {
		// Events carrying data are ignored. Only a null-data event, such as the one markAsRead
		// posts, triggers a quiet reload.
		if (e.getData() != null) {
		} else {
			refreshList(false);
		}
	}

	private void animateSwipeViews(final boolean withDelete) {
		animating = true;
		listView.post(new Runnable() {
			@Override
			public void run() {
				// Only attached children are visited: last minus first visible position, plus one.
				// For example, positions 3 to 7 give child indexes 0 to 4. Rows scrolled in later
				// are not slid by this loop.
				for (int i = 0; i <= listView.getLastVisiblePosition()
						- listView.getFirstVisiblePosition(); i++) {
					View view = listView.getChildAt(i);
					if (view instanceof LeftScrollerView) {
						if (withDelete) {
							((LeftScrollerView) view).openLeft(650
							);
						} else {
							((LeftScrollerView) view).closeLeft(650);
						}
					}
				}
			}
		});
		// This clears the guard used by toggleEditMode 600 ms after the slides are posted.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				animating = false;
			}
		}, 600);
	}

	private void markAsRead() {
		final List selected = new ArrayList();
		// Sums the unread counts of the selected rows. For example, counts 0 and 3 give 3, so
		// marking proceeds. If all selected rows have 0, the user is told to pick unread ones.
		int readStatus = 0;
		for (MessageAdapterModel m : adapter.getModels()) {
			if (m.getSelected()) {
				selected.add(m);
				readStatus += m.getMessageDO().getUpdates();
			}
		}
		if (selected.size() == 0) {
			ToastUtils.postToast(getApplicationContext(),
					"请选择要标为已读的消息");
		} else if (readStatus == 0) {
			ToastUtils.postToast(getApplicationContext(),
					"请选择未读的消息");
		} else {
			// Sessions are marked read on an IO task. The models are only updated once onFinish
			// receives the result.
			ThreadUtil.addTaskForIoMsg(getApplicationContext(), "", new ThreadUtil.ITasker() {
				@Override
				public Object onExcute() {
					for (Object o : selected) {
						MessageAdapterModel m = (MessageAdapterModel) o;
						MessageController.getInstance().markSessionRead(m.getSessionId());
					}
					return true;
				}

				@Override
				public void onFinish(Object o) {
					// onExcute returns true after its loop, so this branch runs whenever the task
					// finishes normally.
					if ((Boolean) o) {
						for (Object m : selected) {
							((MessageAdapterModel) m).getMessageDO().setUpdates(0);
						}
						adapter.notifyDataSetChanged();
						EventBus.getDefault().post(new UpdateMessageEvent(null));
						// editMode is true here, and either branch of toggleEditMode leaves it
						// false, so this always exits edit mode.
						toggleEditMode();
						ToastUtils.postToast(getApplicationContext(), "标为已读成功~");
					}
				}
			});
		}
	}

	private void deleteSelected() {
		final List sessionIds = new ArrayList();
		final List selectedModels = new ArrayList();
		List modelsTemp = adapter.getModels();
		// Every model is cast to MessageAdapterModel. Session ids and model objects are collected
		// in the same order.
		for (Object o : modelsTemp) {
			MessageAdapterModel m = (MessageAdapterModel) o;
			if (m.getSelected()) {
				sessionIds.add(m.getSessionId());
				selectedModels.add(m);
			}
		}
		if (sessionIds.size() == 0) {
			ToastUtils.postToast(getApplicationContext(),
					"请选择要删除的消息");
		} else {
			String tip = MessageController.getInstance().getDeleteTip(modelsTemp);
			XiuAlertDialog dialog = new XiuAlertDialog(this, "提示", tip);
			dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
				@Override
				public void onOk() {
					// Deletion starts only after the user confirms in the dialog. Cancel does
					// nothing.
					MessageController.getInstance().deleteSessions(sessionIds,
							new CommomCallBack() {
								@Override
								public void onResult(Object obj) {
									if ((Boolean) obj) {
										ToastUtils.postToast(getApplicationContext(), "删除成功");
										// On success the selected models are removed locally
										// rather than reloaded. On failure the list and selections
										// stay unchanged.
										adapter.getModels().removeAll(selectedModels);
										adapter.notifyDataSetChanged();
										toggleEditMode();
									} else {
										ToastUtils.postToast(getApplicationContext(), "删除失败");
									}

								}
							});

				}

				@Override
				public void onCancle() {
				}
			});
			dialog.setButtonOkText("删除");
			dialog.setButtonCancleText("取消");
			dialog.show();
		}
	}

	public void onEventMainThread(ReceiveChatEvent e) {
		// An incoming chat reloads the list quietly, so new sessions and unread counts appear
		// without the loading indicator.
		refreshList(false);
	}
}
