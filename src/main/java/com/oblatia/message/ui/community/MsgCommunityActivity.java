/*
 * Lists community messages in a swipe-menu list titled from the intent, with an edit mode for bulk
 * selection. requestMessages asks MessageController to load, and the list is filled when
 * onEventMainThread receives a MsgCommunityEvent. Delete, update and incoming-message events each
 * trigger a reload without the loading view. Each row's swipe menu offers unsubscribing from its
 * publisher's broadcasts or deleting the row. Edit mode shows a bottom bar whose select-all,
 * delete and mark-read actions work on the adapter's selected models. The MsgCommunityController
 * active flag is set true in onResume and false in onPause and onDestroy.
 */
package com.oblatia.message.ui.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.Callback2;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.IndeterminateProgressDialogFactory;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.event.DeleteMessageEvent;
import com.oblatia.message.event.MsgCommunityDelEvent;
import com.oblatia.message.event.MsgCommunityEvent;
import com.oblatia.message.event.MsgCommunityInEvent;
import com.oblatia.message.event.UpdateMessageEvent;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.summer.CommunityFunctionStub;
import com.oblatia.message.swipemenulistview.SwipeMenu;
import com.oblatia.message.swipemenulistview.SwipeMenuCreator;
import com.oblatia.message.swipemenulistview.SwipeMenuItem;
import com.oblatia.message.swipemenulistview.SwipeMenuListView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子消息
 * 
 * 
 */
public class MsgCommunityActivity extends PeriodBaseActivity implements View.OnClickListener {

    private LoadingView loadingView;
    private SwipeMenuListView listView;
    private MsgCommunityAdapter adapter;
    private TextView unBroadcastView;
    private TextView deleteView;
    private ImageView checkImage;
    private LinearLayout bottomLayout;

    /**
     * Extra key shared by getIntent, which writes the title, and initViews, which reads it.
     */
    private static final String TITLE_NAME_EXTRA = "titleName";
    /**
     * True while the bottom bar and selection marks show; back presses and the title's right text
     * close edit mode first.
     */
    private boolean isEditing = false;

    public static void enterActivity(Context context, String titleName) {
        context.startActivity(getIntent(context, titleName));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets enterActivity start this screen from a context that is not an
     * Activity.
     */
    public static Intent getIntent(Context context, String titleName) {
        Intent intent = new Intent(context, MsgCommunityActivity.class);
        intent.putExtra(TITLE_NAME_EXTRA, titleName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_msg_community;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initAdapter();
        initListeners();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume; it is cleared both in onPause and again in onDestroy.
        MsgCommunityController.getInstance().setActive(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MsgCommunityController.getInstance().setActive(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MsgCommunityController.getInstance().setActive(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In edit mode the first back press only closes editing; a later press leaves the screen.
        if (isEditing) {
            closeEdit();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        titleBarCommon.setTitle(getIntent().getStringExtra(TITLE_NAME_EXTRA));
        // The right title text starts as edit; enterEditMode changes it to cancel and closeEdit
        // sets it back.
        titleBarCommon.setRightText(R.string.edit);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (SwipeMenuListView) findViewById(R.id.msg_community_listv);
        bottomLayout = (LinearLayout) findViewById(R.id.msg_community_bottomV);
        // The bottom action bar stays hidden until enterEditMode shows it.
        bottomLayout.setVisibility(View.GONE);
        checkImage = (ImageView) findViewById(R.id.ivCheck);
        unBroadcastView = (TextView) findViewById(R.id.tvUnBroadcast);
        deleteView = (TextView) findViewById(R.id.tvDelete);

        initSwipeMenu();
    }

    /**
     * Each row gets two items in a fixed order, index 0 for unsubscribe and index 1 for delete;
     * the switch in onMenuItemClick relies on that order.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                Drawable drawable;

                // create "退订广播" item
                SwipeMenuItem unBroadcastItem = new SwipeMenuItem(getApplicationContext());
                drawable = new ColorDrawable(SkinManager.getInstance().getColor(R.color.black_j));
                unBroadcastItem.setBackground(drawable);
                // dip2px scales to the screen density, so 108 dp becomes 216 px at density 2.0;
                // the delete item uses 76 dp the same way.
                int unConcernWidth = DeviceUtils.dip2px(getApplicationContext(), 108f);
                unBroadcastItem.setWidth(unConcernWidth);
                unBroadcastItem.setTitle("退订广播");
                unBroadcastItem.setTitleSize(16);
                unBroadcastItem.setAlpha(1.0f);
                unBroadcastItem.setTitleColor(getResources().getColor(R.color.white_a));
                menu.addMenuItem(unBroadcastItem);

                // create "删除" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                drawable = new ColorDrawable(SkinManager.getInstance().getColor(R.color.red_d));
                deleteItem.setBackground(drawable);
                int deleteWidth = DeviceUtils.dip2px(getApplicationContext(), 76f);
                deleteItem.setWidth(deleteWidth);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setAlpha(1.0f);
                deleteItem.setTitleColor(getResources().getColor(R.color.white_a));
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
    }

    /**
     * The adapter is attached before the first request, and that first load shows the loading
     * view.
     */
    private void initAdapter() {
        adapter = new MsgCommunityAdapter(this);
        listView.setAdapter(adapter);
        requestMessages(true);
    }

    /**
     * showLoading both switches the loading view on and is passed to loadCommunityMessages; every
     * later refresh here passes false so the current list stays on screen.
     */
    private void requestMessages(boolean showLoading) {
        if (showLoading) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        MessageController.getInstance().loadCommunityMessages(showLoading);
    }

    private void initListeners() {
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(View v, final int position, SwipeMenu menu, int index) {
                // The model may be null, and then both menu actions do nothing.
                final MessageAdapterModel model = adapter.getModel(position);
                switch (index) {
                    case 0:
                        // 退订广播
                        if (model != null) {
                            List<Integer> publisherIds = new ArrayList<Integer>();
                            // Only this row's publisher id goes into the unsubscribe list.
                            publisherIds.add(model.getPublisherId());
                            quitBroadcast(publisherIds);
                        }
                        break;
                    case 1:
                        // 删除
                        if (model != null) {
                            MsgCommunityController.getInstance().deleteCommunity(model, true, new Callback2() {
                                @Override
                                public void call(Object result) {
                                    // The result is cast to Boolean.
                                    if ((Boolean) result) {
                                        ToastUtils.show(MsgCommunityActivity.this, "删除成功");
                                        // The row is looked up by its model once the async delete
                                        // reports success, since the list may have changed.
                                        int current = adapter.getModels().indexOf(model);
                                        if (current >= 0) {
                                            adapter.removeModel(current);
                                        }
                                        showEmptyState();
                                    } else {
                                        ToastUtils.show(MsgCommunityActivity.this, "删除失败");
                                    }
                                }
                            });
                        }
                        break;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                adapter.onItemClick(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Returning true consumes the long press, so the adapter's delete menu opens
                // without a normal item click also firing.
                adapter.showDeleteMenu(MsgCommunityActivity.this, position);
                return true;
            }
        });
        titleBarCommon.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode cannot be toggled while the list is empty.
                if (adapter.getCount() != 0) {
                    if (isEditing) {
                        closeEdit();
                    } else {
                        enterEditMode();
                    }
                }
            }
        });
        adapter.setOnSelectClickListener(new MsgCommunityAdapter.OnSelectClickListener() {
            @Override
            public void onSelectChanged(boolean selected) {
                // The select-all icon shows filled only when every row is selected; the bottom-bar
                // colours are refreshed after each change.
                if (adapter.isAllSelected()) {
                    SkinManager.getInstance().setImageDrawable(checkImage, R.drawable.apk_ic_all_vote_on);
                    SkinManager.getInstance().setDrawableBackground((View) checkImage, R.drawable.apk_press_red_circular);
                } else {
                    SkinManager.getInstance().setImageDrawable(checkImage, R.drawable.apk_white_hollow_circular);
                    checkImage.setBackgroundResource(0);
                }
                updateButtonStates();
            }
        });
        checkImage.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        unBroadcastView.setOnClickListener(this);
    }

    public void onEventMainThread(MsgCommunityEvent event) {
        // The new models replace the adapter's data; a non-empty list clears the loading status
        // and gives the edit text full opacity.
        adapter.setData(event.models);
        if (event.models.size() > 0) {
            loadingView.setStatus(0);
            titleBarCommon.getTvRight().setAlpha(1);
        } else {
            // An empty list posts DeleteMessageEvent(null) unless the load was silent, then shows
            // the empty state.
            if (!event.silent) {
                // 圈子消息列表为空时发一个事件
                EventBus.getDefault().post(new DeleteMessageEvent(null));
            }
            showEmptyState();
        }
    }

    /**
     * After a deletion event the screen leaves edit mode and reloads without the loading view.
     */
    public void onEventMainThread(MsgCommunityDelEvent event) {
        closeEdit();
        requestMessages(false);
    }

    public void onEventMainThread(UpdateMessageEvent event) {
        requestMessages(false);
    }

    public void onEventMainThread(MsgCommunityInEvent event) {
        // An incoming community message posts UpdateMessageEvent for other listeners before
        // reloading this list.
        EventBus.getDefault().post(new UpdateMessageEvent(null));
        requestMessages(false);
    }


    private void enterEditMode() {
        isEditing = true;
        adapter.setAllowSwipeAnimation(true);
        adapter.setEditMode(true);
        // The adapter receives the current first and last visible positions together with each
        // mode change, here and in closeEdit.
        adapter.setLastVisiblePosition(listView.getLastVisiblePosition());
        adapter.setFirstVisiblePosition(listView.getFirstVisiblePosition());
        titleBarCommon.getIvLeft().setVisibility(View.GONE);
        titleBarCommon.getTvRight().setText(getResources().getString(R.string.cancel));
        bottomLayout.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setDrawableBackground((View) checkImage, R.drawable.apk_white_hollow_circular);
        // Swiping is disabled while editing; closeEdit enables it again after clearing isEditing.
        listView.setSwpieEnable(!isEditing);
        updateButtonStates();
    }

    /**
     * Called from the back press, the title toggle, the delete event and after the bulk actions;
     * it ends by deselecting every model so the next edit starts empty.
     */
    public void closeEdit() {
        adapter.setAllowSwipeAnimation(true);
        adapter.setEditMode(false);
        adapter.setLastVisiblePosition(listView.getLastVisiblePosition());
        adapter.setFirstVisiblePosition(listView.getFirstVisiblePosition());
        titleBarCommon.getIvLeft().setVisibility(View.VISIBLE);
        titleBarCommon.setRightText(R.string.edit);
        bottomLayout.setVisibility(View.GONE);
        isEditing = false;
        listView.setSwpieEnable(!isEditing);
        // 清空之前所有选择的数据
        MessageController.getInstance().setSelected(adapter.getModels(), false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivCheck) {
            // toggleSelectAll receives the check image, then the bottom-bar colours follow the new
            // selection.
            adapter.toggleSelectAll(checkImage);
            updateButtonStates();
        } else if (id == R.id.tvDelete) {
            deleteSelected();
        } else if (id == R.id.tvUnBroadcast) {
            markSelectedAsRead();
        }
    }

    /**
     * 更新按钮状态
     */
    private void updateButtonStates() {
        // Any selection gives both bottom buttons active colours; with none selected both are
        // greyed.
        if (MessageController.getInstance().hasSelected(adapter.getModels())) {
            SkinManager.getInstance().setTextColor(unBroadcastView, R.color.black_a);
            SkinManager.getInstance().setTextColor(deleteView, R.color.red_b);
        } else {
            SkinManager.getInstance().setTextColor(unBroadcastView, R.color.black_d);
            SkinManager.getInstance().setTextColor(deleteView, R.color.black_d);
        }
    }

    /**
     * 删除选中条目
     */
    private void deleteSelected() {
        final List<MessageAdapterModel> selectedModels = adapter.getSelectedModels();
        // Nothing happens without a selection, so no empty confirm dialog appears.
        if (selectedModels.size() == 0) {
            return;
        }
        XiuAlertDialog dialog = new XiuAlertDialog(MsgCommunityActivity.this, "提示",
                MessageController.getInstance().getDeleteTip(selectedModels));
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                // The progress dialog stays up until the delete callback, which dismisses it.
                final ProgressDialog dialog = IndeterminateProgressDialogFactory.getProgressDialog(MsgCommunityActivity.this);
                dialog.show();
                MsgCommunityController.getInstance().deleteCommunityData(selectedModels, true, new Callback2() {
                    @Override
                    public void call(Object result) {
                        // The result is not checked: edit mode closes and the list reloads either
                        // way.
                        closeEdit();
                        requestMessages(false);
                        dialog.dismiss();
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

    /**
     * 选中消息已读
     */
    private void markSelectedAsRead() {
        // The bottom-bar tvUnBroadcast button runs this mark-as-read path, not an unsubscribe.
        final List<MessageAdapterModel> editListModels = adapter.getSelectedModels();
        if (!editListModels.isEmpty()) {
            // onExcute runs markAsRead through ThreadUtil and onFinish receives its return value;
            // true closes edit mode, posts UpdateMessageEvent and shows a toast, while false does
            // nothing.
            ThreadUtil.addTaskMsg(getApplicationContext(), "", new ThreadUtil.ITasker() {

                @Override
                public void onFinish(Object result) {
                    if ((Boolean) result) {
                        closeEdit();
                        EventBus.getDefault().post(new UpdateMessageEvent(null));
                        ToastUtils.show(getApplicationContext(), "标为已读成功~");
                    }
                }

                @Override
                public Object onExcute() {
                    return MessageController.getInstance().markAsRead(editListModels);
                }
            });
        }
    }

    /**
     * 确认后关闭圈子广播
     */
    private void quitBroadcast(final List<Integer> ids) {
        XiuAlertDialog dialog = new XiuAlertDialog(MsgCommunityActivity.this, "退订后将不再接收该圈子广播");
        dialog.setButtonOkText("确认退订");
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                // After confirmation the ids go to CommunityFunctionStub, obtained from
                // ProtocolInterpreter; the list here is not changed directly.
                CommunityFunctionStub communityFunctionStub = ProtocolInterpreter.getDefault().create(CommunityFunctionStub.class);
               communityFunctionStub.closeBlockBroadcastSwitch(MsgCommunityActivity.this, ids);
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.show();
    }

    /**
     * 展示空态页面
     */
    private void showEmptyState() {
        // Acts only when the adapter is empty: the edit text drops to half opacity and the loading
        // view shows the no-data message.
        if (adapter.getCount() == 0) {
            titleBarCommon.getTvRight().setAlpha(0.5f);
            loadingView.setContent(LoadingView.STATUS_NODATA,
                    "暂时没有消息，可以去她她圈订阅哦");
        }
    }

}
