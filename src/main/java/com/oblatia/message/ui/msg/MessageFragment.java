/*
 * Shows the message list in a swipe-menu list view, mixing stored messages with ad entries, and
 * supports per-row mark-read and delete plus an edit mode for bulk select, mark-read and delete.
 * onActivityCreated binds views, starts loadMessages and wires listeners. loadMessages queries
 * MessageController on a ThreadUtil task; when it finishes, it refills the shared messages list
 * from adModels and the query result, sorts it and calls setupAdapter. The first setupAdapter call
 * builds the adapter and starts loadAd, whose result gives ads synthetic times through
 * insertAdItems and re-sorts. Bulk actions end by posting EventBus events, which the
 * onEventMainThread handlers here answer by reloading.
 */
package com.oblatia.message.ui.msg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.listener.FetchAdListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.MessageADTool;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.NewRelationEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.event.DeleteMessageEvent;
import com.oblatia.message.event.FinishMessageActvityEvent;
import com.oblatia.message.event.UpdateMessageEvent;
import com.oblatia.message.event.UpdateMessageItemEvent;
import com.oblatia.message.event.UpdateMessageItemRead;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.NotifycationController;
import com.oblatia.message.swipemenulistview.SwipeMenu;
import com.oblatia.message.swipemenulistview.SwipeMenuCreator;
import com.oblatia.message.swipemenulistview.SwipeMenuItem;
import com.oblatia.message.swipemenulistview.SwipeMenuListView;
import com.oblatia.message.ui.msg.listener.OnCountListener;
import com.oblatia.message.util.SortUtil;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements OnAdRemoveListener so the adapter can report removed ads through onRemove2, and acts
 * as the click listener for the three bottom-bar views.
 */
public class MessageFragment extends PeriodBaseFragment implements View.OnClickListener, MessageAdapter.OnAdRemoveListener
{
    private static final String TAG = "MessageFragment";

    /**
     * Host activity, set in both onCreateView and onActivityCreated; background tasks and
     * analytics use its application context.
     */
    private Activity activity;
    private LoadingView loadingView;

    private MessageAdapter adapter;

    private SwipeMenuListView listView;

    private View rootView;
    /**
     * Index of the last row on screen, computed in onScroll as first visible plus visible count
     * minus 1; with rows 5 to 8 visible it is 5 - 1 + 4 = 8.
     */
    private int lastVisibleIndex = 0;

    /**
     * Single list of stored messages and ad entries. This same object is passed to the adapter's
     * constructor, and loads refill it in place with clear and addAll rather than assigning a new
     * list.
     */
    private List<MessageAdapterModel> messages = new ArrayList<MessageAdapterModel>();

    /**
     * Read from MessageController on each loadMessages call and used in the empty-state text.
     */
    private String boardName="";
    
    private boolean isLoadingMore = false;

    /**
     * True while the bottom bar is shown and swipe is off. toggleEditMode flips it only after
     * updating the views, and exitEditMode forces it to false.
     */
    private boolean editMode = false;

    /**
     * Bottom bar holding select-all, mark-read and delete; visible only in edit mode.
     */
    private LinearLayout bottomLayout;

    private TextView clearUnreadView;

    private TextView deleteView;

    private ImageView checkView;
    
    
    /**
     * Blocks a second toggleEditMode for 500 ms after one runs, so a quick double tap does not
     * flip edit mode twice.
     */
    private boolean isProcessingEdit;

    /** Loads run side by side on the task pool and may finish out of order: only the latest is shown. */
    private int lastLoad;
    
    /**
     * 广告
     */
    private List<MessageAdapterModel> adModels = new ArrayList<MessageAdapterModel>();

    /**
     * Keeps the inflated root so bindViews can look up its children later, in onActivityCreated.
     */
    @Override
    protected void initView(View view)
    {
        super.initView(view);
        rootView = view;

    }

    @Override
    protected int getLayout()
    {
        return R.layout.fragment_message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        activity = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Order matters: bindViews must run before loadMessages and setListeners, since both use
     * loadingView, listView and the bottom-bar views it assigns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        bindViews(rootView);

        activity = getActivity();

        loadMessages();

        setListeners();
    }

    /**
     * updateTitleBar runs first, while messages is still empty, so the right button starts dimmed.
     * Any exception during binding is printed and swallowed, leaving the remaining fields null.
     */
    private void bindViews(View v)
    {
        try
        {
            updateTitleBar();

            loadingView = (LoadingView) v.findViewById(R.id.loadingView);
            listView = (SwipeMenuListView) v.findViewById(R.id.pulllistview);
            
            initSwipeMenu();

            bottomLayout = (LinearLayout) v.findViewById(R.id.linearBottom);
            // Hidden until edit mode is entered.
            bottomLayout.setVisibility(View.GONE);

            checkView = (ImageView) v.findViewById(R.id.ivCheck);
            clearUnreadView = (TextView) v.findViewById(R.id.tvClearUnread);
            deleteView = (TextView) v.findViewById(R.id.tvDelete);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 创建向左滑删除菜单
     */
    private void initSwipeMenu()
    {
        // Builds the two swipe actions for each row. Their order sets the index handled in
        // onMenuItemClick: 0 marks the row read, 1 deletes it.
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {
            @Override
            public void create(SwipeMenu menu)
            {
                // create mark-read item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(SkinManager.getInstance().getColor(
                        com.oblatia.message.R.color.black_j)));
                // set item width
                openItem.setWidth(DeviceUtils.dp2px(getActivity().getApplicationContext(), 108.0F));
                // set item title
                openItem.setTitle("标为已读");
                // set item title fontsize
                openItem.setTitleSize(16);
                openItem.setAlpha(1.0F);
                // set item title font color
                openItem.setTitleColor(getResources().getColor(R.color.white_a));
                // create delete item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(SkinManager.getInstance().getColor(
                        com.oblatia.message.R.color.red_d)));
                // set item width
                deleteItem.setWidth(DeviceUtils.dp2px(getActivity().getApplicationContext(), 80.0F));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setAlpha(1.0F);
                deleteItem.setTitleColor(getResources().getColor(R.color.white_a));
                // add to menu
                menu.addMenuItem(openItem);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
    }

    /**
     * Returns true only when the back press was used to leave edit mode. It returns false outside
     * edit mode, with an empty list, or while the 500 ms toggle lock is held.
     */
    public boolean handleBack()
    {
        if (!editMode)
        {
            return false;
        }
        return toggleEditMode();
    }

    @Override
    public void onResume()
    {
    	super.onResume();
        try
        {
            LogUtils.info(TAG, "-->onResume");
            // Resume sets the controller's suspended flag to true and clears message
            // notifications; onPause and onStop set the flag back to false.
            MessageController.getInstance().setSuspended(true);
            NotifycationController.getInstance().clearMessageNotifycation();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceAsColor")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateTitleBar()
    {
        try
        {
            // Read once per call and kept by the listener built below, so the title bar must be
            // refreshed after the list changes, as loadMessages and onRemove2 do.
            boolean hasData = (messages.size() > 0);
            if (!editMode)
            {
                // 未处于编辑模式
                titleBarCommon.setTitle("消息");
                titleBarCommon.setLeftButtonListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        getActivity().finish();
                    }
                });
                titleBarCommon.setRightTextRes(R.string.edit);
                if (hasData)
                {
                	// View.setAlpha exists only from API 11, hence the version check.
                	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            		{
                		titleBarCommon.getTvRight().setAlpha(1f);
            		}
                	SkinManager.getInstance().setTextColor(titleBarCommon.getTvRight(), R.color.black_at);
                    titleBarCommon.setRightButtonListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (hasData)
                            {
                            	YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "xx-bj", -323, "加入圈子");
                                toggleEditMode();
                            }
                        }
                    });
                }
                else
                {
                	// With no messages, the edit text is dimmed to half opacity and no new
                	// listener is attached.
                	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            		{
	                	titleBarCommon.getTvRight().setAlpha(0.5f);
            		}
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Flips edit mode and returns true only when the call ended edit mode. It does nothing and
     * returns false when the list is empty or a toggle ran less than 500 ms ago.
     */
    private boolean toggleEditMode()
    {
        if (messages.size() == 0)
        {
            return false;
        }
        
        if(isProcessingEdit){
            return false;
        }
        
        isProcessingEdit = true;
        
        // The adapter gets the new mode and the visible row range before the title and bottom bar
        // change.
        adapter.setAnimateOnScroll(true);
        adapter.setEditMode(!editMode);
        adapter.setVisibleEnd(listView.getLastVisiblePosition());
        adapter.setVisibleStart(listView.getFirstVisiblePosition());

        if (editMode)
        {
            // 当前处于编辑模式，切换为普通模式
        	titleBarCommon.getIvLeft().setVisibility(View.VISIBLE);
        	titleBarCommon.getTvRight().setText ("编辑");

            bottomLayout.setVisibility(View.GONE);
            
            // Leaving edit mode clears every selection, so old checks are not carried into the
            // next edit session.
            MessageController.getInstance().setSelectAll(messages, false);
            listView.setSwpieEnable(true);
        }
        else
        {
            // 切换为编辑模式
        	titleBarCommon.getIvLeft().setVisibility(View.GONE);
            titleBarCommon.getTvRight().setText (getResources().getString(R.string.cancel));

            bottomLayout.setVisibility(View.VISIBLE);

            SkinManager.getInstance().setBackground(checkView, R.drawable.apk_white_hollow_circular);
            // Swipe menus are turned off while rows are selectable, and the button colors are
            // recomputed for the current selection.
            listView.setSwpieEnable(false);
            updateClearUnreadButton();

        }

        editMode = !editMode;
        
        // The Handler is created on the main thread here, so the lock is released on that thread
        // too.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                isProcessingEdit = false;
            }
        }, 500);

        // editMode now holds the new state, so this returns true exactly when edit mode was just
        // left.
        return editMode == true ? false : true;
    }

    /**
     * The row listeners call adapter, which is only assigned in setupAdapter; rows can only be
     * touched once that has happened.
     */
    private void setListeners()
    {
        checkView.setOnClickListener(this);
        clearUnreadView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        // 设置滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                int itemsLastIndex = adapter.getCount();
                int lastIndex = itemsLastIndex;

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !isLoadingMore && lastVisibleIndex == lastIndex)
                {

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount)
            {
                lastVisibleIndex = firstVisibleItem - 1 + visibleItemCount;
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {

            }
        });
        
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
			
			@Override
			public boolean onMenuItemClick(View view, int position, SwipeMenu menu, int index) 
			{
				// index follows the addMenuItem order in initSwipeMenu.
				switch (index) 
				{
		            case 0:
		            	adapter.markRead(position);
		                break;
		            case 1:
		            	adapter.deleteItem(position);
		                break;
		                default:break;
            	}
				return false;
			}
		});
        
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				adapter.onItemClick(view, position);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				// Returning true consumes the long press, so Android does not also deliver an item
				// click for it.
				adapter.showDeleteDialog(position);
				return true;
			}
		});
    }

    /**
     * Text colors depend on MessageController.allSelected for the current list; this runs after
     * each selection change and on entering edit mode.
     */
    private void updateClearUnreadButton()
    {
        if(MessageController.getInstance().allSelected(messages)){
            SkinManager.getInstance().setTextColor(clearUnreadView, R.color.black_a);
            SkinManager.getInstance().setTextColor(deleteView, R.color.red_b);
        }else{
            SkinManager.getInstance().setTextColor(clearUnreadView, R.color.black_d);
            SkinManager.getInstance().setTextColor(deleteView, R.color.black_d);
        }
        
    }
    
    /**
     * Shows the filled check on a red circle when canDeleteAll is true. Otherwise it shows the
     * hollow circle and clears the background, since resource 0 removes it.
     */
    private void updateSelectAllIcon()
    {
        if(MessageController.getInstance().canDeleteAll(messages)){
            SkinManager.getInstance().setImageDrawable(checkView, R.drawable.apk_ic_all_vote_on);
            SkinManager.getInstance().setBackground(checkView, R.drawable.apk_press_red_circular);
        }else{
            SkinManager.getInstance().setImageDrawable(checkView, R.drawable.apk_white_hollow_circular);
            checkView.setBackgroundResource(0);
        }
        
    }
    
    /**
     * For an empty list, shows the no-network status when offline and otherwise the no-data text
     * with boardName. The list view stays visible in every case.
     */
    private void updateEmptyState()
    {
        if (messages.size() == 0)
        {
            if (!NetWorkStatusUtils.isNetworkAvailable(getActivity()
                    .getApplicationContext()))
            {
                loadingView.setStatus(getActivity(),
                        LoadingView.STATUS_NONETWORK);
            }
            else
            {
                loadingView.setContent(getActivity(),
                        LoadingView.STATUS_NODATA, "暂时木有消息，先去" + boardName +"逛一圈吧~");
            }
            
            listView.setVisibility(View.VISIBLE);
        }
        else
        {
            loadingView.hide();
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per user, tracked by a preference key ending in getUserId3. After 500 ms it opens
     * row 0's swipe menu, and 501 ms later it closes the menu and saves the flag.
     */
    private void playFirstAnimation(){
        
        try
        {
            if(!SharedPreferencesUtil.getBoolean(getActivity().getApplicationContext(), "msg_first_animation"+MessageController.getInstance().getUserId3(), false)){
                new Handler().postDelayed(new Runnable(){

                    @Override
                    public void run()
                    {
                        try
                        {
                            // The flag is only written when row 0 exists, so with an empty list
                            // the hint is tried again next time.
                            if(messages.size() > 0 && listView.getChildAt(0) != null){
                                listView.openMenu(0, 500);
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            listView.closeMenu(0, 500);
                                            SharedPreferencesUtil.saveBoolean(BeanManager.getInstance()
                                                    .getContext(), "msg_first_animation"+MessageController.getInstance().getUserId3(), true);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    
                                }, 501);
                               
                            }
                            
                            
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        
                    }
                    
                }, 500);
                
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 加载缓存的消息到界面
     */
    private void loadMessages()
    {
        try
        {
            boardName = MessageController.getInstance().getCommunityName2();
            if (messages.size() == 0)
            {
                loadingView.setStatus(getActivity(),
                        LoadingView.STATUS_LOADING);
                listView.setVisibility(View.GONE);
            }
            else
            {
                // 静默更新
                loadingView.hide();
                listView.setVisibility(View.VISIBLE);
            }

            // Each call takes a new number. If calls 1 and 2 overlap and call 1 finishes last,
            // then load 1 is not equal to lastLoad 2 and its result is dropped.
            final int load = ++lastLoad;
            ThreadUtil.addTaskMsg(activity.getApplicationContext(), "",
                    new ThreadUtil.ITasker()
                    {
                        @Override
                        public void onFinish(Object result)
                        {
                            if (load != lastLoad)
                            {
                                return;
                            }
                            try
                            {
                                // onFinish receives whatever getMessageModels returned in
                                // onExcute; a null result becomes an empty list, so the empty
                                // state is shown.
                                List<MessageAdapterModel> list = (List<MessageAdapterModel>) result;
                                /**
                                 * list为空处理
                                 * 
                                 */
                                if (list == null)
                                {
                                    list = new ArrayList<MessageAdapterModel>();
                                }
                                LogUtils.info(TAG, "查询消息列表大小为：" + list.size());
                                
                                if(messages.isEmpty() && !list.isEmpty() && !adModels.isEmpty()){
                                    /**
                                     * 先用Db数据填充
                                     * 再合并排序
                                     */
                                    messages.addAll(list);
                                    insertAdItems();
                                }
                                
                                // The final content is the ad entries followed by the query
                                // result. The sort only runs when ads exist; otherwise the query
                                // order is kept.
                                messages.clear();
                                messages.addAll(adModels);
                                messages.addAll(list);
                                if(!adModels.isEmpty()){
                                    SortUtil.sort(messages, false);
                                }
                                
                                
                                // setupAdapter creates the adapter on the first load only and just
                                // notifies it afterwards. The title bar and empty state are
                                // refreshed after it, since both read messages.size().
                                setupAdapter();
                                loadingView.hide();
                                updateTitleBar();
                                updateEmptyState();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public Object onExcute()
                        {
                            return MessageController.getInstance()
                                    .getMessageModels();
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 初始化适配器，并显示到界面
     */
    private void setupAdapter()
    {
        if (adapter == null)
        {
            adapter = new MessageAdapter(getActivity(),messages);
            // Scroll animation is off for plain loads and turned on only by edit-mode changes in
            // toggleEditMode and exitEditMode.
            adapter.setAnimateOnScroll(false);
            adapter.setAdRemoveListener(this);
            listView.setAdapter(adapter);
            listView.setOnItemViewCreateListener(adapter);
            loadAd();
        }
        else
        {
            adapter.setAnimateOnScroll(false);
            adapter.notifyDataSetChanged();
        }

        // Reassigned on every call; it keeps the bottom-bar colors and the select-all icon in step
        // with row checks.
        adapter.setSelectCallback(new CommomCallBack()
        {
            @Override
            public void onResult(Object object)
            {
                updateClearUnreadButton();
                updateSelectAllIcon();
            }
        });
    }

    private void clearMessageCount()
    {
        MessageController.getInstance().countUnreadByCategory(
                10030, (OnCountListener) null);
    }

    /**
     * 批量删除
     */
    private void deleteSelected()
    {
        if (messages == null || messages.size() == 0
                || adapter == null)
        {
            return;
        }
        
        final List<MessageAdapterModel> needDeleteList = new ArrayList<MessageAdapterModel>();
        final List<MessageAdapterModel> needRemoveList = new ArrayList<MessageAdapterModel>();
        final List<CRModel> models = new ArrayList<CRModel>();

        // Selected ad entries, the ones with a non-null object, go to needRemoveList and their
        // CRModel goes to models. Every selected row, ad or not, goes to needDeleteList.
        for (MessageAdapterModel adapterModel : messages)
        {
            if (adapterModel.isSelect())
            {
                if(adapterModel.getObject()!=null){
                    needRemoveList.add(adapterModel);
                    models.add((CRModel) adapterModel.getObject());
                }
                needDeleteList.add(adapterModel);
            }
        }
        if (needDeleteList.size() == 0)
        {
            return;
        }

        XiuAlertDialog alertDialog = new XiuAlertDialog(getActivity(), "提示",
                MessageController.getInstance().getDeleteTip(needDeleteList));
        alertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener()
        {
            @Override
            public void onOk()
            {
                // Ads are reported and dropped from adModels first; then each selected row is
                // deleted through MessageController.
                MessageADTool.onRemove(models);
                for(MessageAdapterModel adapterModel : needRemoveList){
                    onRemove2(adapterModel);
                }
                
                final int size = needDeleteList.size();
                // Reset for each confirmation. Each delete callback adds one, and only the last
                // one posts DeleteMessageEvent; with 3 rows, the event goes out on the third
                // callback.
                pendingDeleteCount = 0;
                for (int count = 0; count < size; count++)
                {
                    final MessageAdapterModel adapterModel = needDeleteList
                            .get(count);
                    
                    MessageController.getInstance().deleteMessage2(adapterModel,
                            false, new CommomCallBack()
                            {

                                @Override
                                public void onResult(Object object)
                                {
                                    pendingDeleteCount++;
                                    if (pendingDeleteCount == size)
                                    {
                                        DeleteMessageEvent deleteMessageEvent = new DeleteMessageEvent(null);
                                        // The event comes back to
                                        // onEventMainThread(DeleteMessageEvent) here, which
                                        // reloads and leaves edit mode.
                                        EventBus.getDefault().post(deleteMessageEvent);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onCancle()
            {
                
            }
            
        });
        alertDialog.setButtonOkText("删除");
        alertDialog.setButtonCancleText("取消");
        alertDialog.show();
    }

    /**
     * Shared by the callbacks of one bulk delete; it must reach the number of rows before the
     * delete event is posted.
     */
    private int pendingDeleteCount;

    /**
     * Always ends in normal mode, with no empty-list check and no 500 ms lock, so it works after
     * bulk actions whatever the list size.
     */
    private void exitEditMode()
    {
        MessageController.getInstance().setSelectAll(messages, false);
        adapter.setAnimateOnScroll(true);
        adapter.setEditMode(false);
        adapter.setVisibleEnd(listView.getLastVisiblePosition());
        adapter.setVisibleStart(listView.getFirstVisiblePosition());

        titleBarCommon.getIvLeft().setVisibility(View.VISIBLE);
        titleBarCommon.getTvRight().setText("编辑");
        bottomLayout.setVisibility(View.GONE);

        editMode = false;
        listView.setSwpieEnable(!editMode);
    }

    /**
     * Each handler reloads from MessageController. The MainThread suffix is EventBus's naming for
     * delivery on the UI thread.
     */
    public void onEventMainThread(UpdateMessageEvent e)
    {
        loadMessages();
    }

    public void onEventMainThread(NewRelationEvent e)
    {
        loadMessages();
    }

    /**
     * The reload is asynchronous, so exitEditMode runs before the new rows arrive.
     */
    public void onEventMainThread(DeleteMessageEvent e)
    {
        loadMessages();
        exitEditMode();
        ExtendOperationController.getInstance().notifyOperation(-701, null);
    }

    public void onEventMainThread(FinishMessageActvityEvent e)
    {
        getActivity().finish();
    }
    
    
    public void onEventMainThread(UpdateMessageItemEvent e)
    {
        try
        {
            updateMessageItem(e.getMsgType(), e.getContent(),e.getTime());
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }
    
    /**
     * Updates the first row whose MessageDO type equals msgType and refreshes the list at once,
     * then saves the change on a background task whose result is only logged. With no matching
     * row, nothing is saved.
     */
    private void updateMessageItem(int msgType,final String content,final String time)
    {
        try
        {
            MessageAdapterModel targetModel = null;
            // Follow-type rows keep their text in a nested follow item, so content and time are
            // set there and saved with updateRelationContent; other types use
            // updateMessageContent.
            if(msgType == MsgType.DYNAMIC_FOLLOW){
                for (MessageAdapterModel model : messages)
                {
                    if (model.getMessageDO().getType() == msgType)
                    {
                        targetModel = model;
                        model.getMessageItemDynamicFollow().setContent(content);
                        model.getMessageItemDynamicFollow().setUpdate_time(time);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                
                if(targetModel == null){
                    return;
                }
                
                // Copied into a final local so the anonymous task can read it.
                final MessageAdapterModel target = targetModel;
                
                ThreadUtil.addTaskMsg(activity.getApplicationContext(), "",
                        new ThreadUtil.ITasker()
                        {
                            @Override
                            public Object onExcute(){
                                return MessageController.getInstance().updateRelationContent(target,content,time);
                            }
                            
                            @Override
                            public void onFinish(Object result){
                                if((Boolean)result){
                                    LogUtils.debug(TAG,"更新数据库成功");
                                }else{
                                    LogUtils.error(TAG,"更新数据库失败");
                                }
                            }
                        });
                
            }else{
                
                for (MessageAdapterModel model : messages)
                {
                    if (model.getMessageDO().getType() == msgType)
                    {
                        targetModel = model;
                        model.setContent(content);
                        model.setUpdated_date(time);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                
                if(targetModel == null){
                    return;
                }
                
                final MessageAdapterModel target = targetModel;
                
                ThreadUtil.addTaskMsg(activity.getApplicationContext(), "",
                        new ThreadUtil.ITasker()
                        {

                            @Override
                            public Object onExcute()
                            {
                                  return MessageController.getInstance().updateMessageContent(target,content,time);
                            }
                            
                            @Override
                            public void onFinish(Object result)
                            {
                                if((Boolean)result){
                                    LogUtils.debug(TAG,"更新数据库成功");
                                }else{
                                    LogUtils.error(TAG,"更新数据库失败");
                                }
                               
                            }
                            
                        });
            }
           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 更新单个item的已读状态
     * @param item
     */
    public void onEventMainThread(UpdateMessageItemRead item)
    {
        try
        {
            // A row matches only on both type and topic id, and only the first match is marked
            // read through the adapter.
            for(MessageAdapterModel model:messages){
                if(model.getMessageDO().getType() == item.getMsgType() && model.getTopic_id() == item.getTopicId()){
                    adapter.markReadInDb(model);
                    break;
                }
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    

    @Override
    public void onPause()
    {
    	super.onPause();
        LogUtils.info(TAG, "------>onPause");
        MessageController.getInstance().setSuspended(false);
    }

    @Override
    public void onStop()
    {
    	super.onStop();
        LogUtils.info(TAG, "--------->onStop");
        MessageController.getInstance().setSuspended(false);
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    }

    /**
     * Dispatches the three bottom-bar views registered in setListeners, by view id.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.ivCheck)
        {
            toggleSelectAll();
            // After toggling, the button colors follow the new selection; toggleSelectAll has
            // already set the select-all icon.
            updateClearUnreadButton();
        }
        else if (id == R.id.tvClearUnread)
        {
            markSelectedRead();
        }
        else if (id == R.id.tvDelete)
        {
            deleteSelected();
        }
    }

    /**
     * Works as a switch. If canDeleteAll is true, the rows are deselected and the hollow icon
     * shown; otherwise all rows are selected and the filled red icon shown. Empty lists are
     * ignored.
     */
    public void toggleSelectAll()
    {
        if (messages.size() > 0)
        {
            if (MessageController.getInstance().canDeleteAll(
                        messages))
            {
                MessageController.getInstance().setSelectAll(messages,
                        false);

                SkinManager.getInstance().setImageDrawable(checkView,
                        R.drawable.apk_white_hollow_circular);
                checkView.setBackgroundResource(0);
            }
            else
            {
                MessageController.getInstance().setSelectAll(messages,
                        true);

                SkinManager.getInstance().setImageDrawable(checkView,
                        R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setBackground(checkView,
                        R.drawable.apk_press_red_circular);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Selected ad entries contribute their planid, and all selected rows go to needUpdateList;
     * both are written in one background task.
     */
    private void markSelectedRead()
    {
        if (messages == null || messages.size() == 0)
        {
            return;
        }
        AnalysisClickAgent.onEvent(activity.getApplicationContext(),
                "xx-hlwd");
        
        final List<MessageAdapterModel> needUpdateList = new ArrayList<MessageAdapterModel>();
        final List<String> needRemoveList = new ArrayList<String>();

        for (MessageAdapterModel adapterModel : messages)
        {
            
            if (adapterModel.isSelect())
            {
                if(adapterModel.getObject()!=null){
                    needRemoveList.add(((CRModel)adapterModel.getObject()).planid);
                }
                needUpdateList.add(adapterModel);
            }
        }
        if (needUpdateList.size() == 0)
        {
            return;
        }

        ThreadUtil.addTaskMsg(activity.getApplicationContext(), "",
                new ThreadUtil.ITasker()
                {
                    @Override
                    public Object onExcute()
                    {
                        MessageADTool.setRead(needRemoveList);
                        return MessageController.getInstance().markModelsReadByType(
                                 needUpdateList);
                    }

                    @Override
                    public void onFinish(Object result)
                    {
                        // A true result leaves edit mode, posts UpdateMessageEvent (which reloads
                        // through the handler above) and shows a toast; a false result changes
                        // nothing on screen.
                        if ((Boolean) result)
                        {
                            exitEditMode();
                            UpdateMessageEvent updateMessageEvent = new UpdateMessageEvent(
                                    null);
                            EventBus.getDefault().post(updateMessageEvent);
                            ToastUtils.showToast(getActivity()
                                    .getApplicationContext(), "标为已读成功~");
                        }
                    }
                });
    }
    

    /**************************************** 广告相关   *********************************************/
    /**
     * 对接广告回调接口
     */
    private void loadAd(){
        // Registers under this fragment's hashCode, the same key that onDestroyView passes to
        // cleanAd.
        MessageADTool.loadAd(getActivity(), hashCode(), new FetchAdListener() {
            @Override
            public void onFetch(List<CRModel> crModels) {
                onAdsFetched(crModels);
            }
        });
    }

    /**
     * Wraps each CRModel in a row model and adds it to adModels. adapter is set by this point,
     * because loadAd is only called after the adapter is created. While messages is still empty,
     * the ads wait in adModels and join at the next loadMessages.
     */
    private void onAdsFetched(List<CRModel> crModels) {
        for (CRModel crModel : crModels){
            MessageAdapterModel model = new MessageAdapterModel();
            model.setObject(crModel);
            adModels.add(model);
        }
        
        if(!messages.isEmpty()){
            insertAdItems();
        }
        if(!adModels.isEmpty() ){
            SortUtil.sort(messages, false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives each ad a synthetic time based on its neighbours at the slot MessageADTool.getPosition
     * asks for, then inserts it there. Each insertion shifts later rows, so count is read again
     * for every ad.
     */
    private void insertAdItems() {
        if(messages.size()==0){
            return;
        }
        for (int i=0;i<adModels.size();i++) {
            try {
                MessageAdapterModel model = adModels.get(i);
                int pos = MessageADTool.getPosition((CRModel) model.getObject());
                int count = messages.size();
                Calendar cal = null;
                // Past the end: one second before the last row's time, appended at index count.
                // Calendar is lenient, so 10:00:00 minus one second becomes 09:59:59.
                if (pos >= count) {
                    cal = parseDate(messages.get(count - 1).getUpdated_date());
                    cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) - 1);
                } else if (pos == 0) {
                    cal = parseDate(messages.get(0).getUpdated_date());
                    if (MessageADTool.isEditable((CRModel) model.getObject())) {
                        cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) + 3);
                    } else {
                        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
                    }
                } else if (pos == 1) {
                    MessageAdapterModel model1 = messages.get(pos-1);
                    if(model1.getObject()==null || MessageADTool.isEditable((CRModel) model1.getObject())){
                        cal = parseDate(model1.getUpdated_date());
                        cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) - 1);
                    }else{
                        cal = parseDate(messages.get(pos).getUpdated_date());
                        cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) + 1);
                    }
                } else {
                    cal = parseDate(messages.get(pos - 1).getUpdated_date());
                    cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) - 1);
                }
                model.setCalendar(cal);
                // The index is clamped to count because List.add rejects indexes beyond the size.
                messages.add((pos >= count) ? count : pos, model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses times of the form year-month-day hour:minute:second, where month and day may have one
     * or two digits. On a ParseException, the calendar keeps the current time.
     */
    private Calendar parseDate(String time) {
        Calendar cal = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
            Date date = format.parse(time);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }
    
    @Override
    public void onDestroyView() {
        // Releases the ads registered in loadAd under the same hashCode key, passing the list view
        // before the base class tears the view down.
        MessageADTool.cleanAd(hashCode(), listView);
        super.onDestroyView();
    }

    /**
     * Removes the first adModels entry whose planid matches the given ad, then refreshes the empty
     * state and the title bar. The row is not removed from messages here; the next load rebuilds
     * messages from adModels.
     */
    @Override
    public void onRemove2(MessageAdapterModel model) {
        String id = ((CRModel)model.getObject()).planid;
        for(MessageAdapterModel item : adModels){
            if(((CRModel)item.getObject()).planid.equals(id)){
                adModels.remove(item);
                updateEmptyState();
                updateTitleBar();
                // Breaking right after the removal stops the for-each loop from touching the
                // changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
    }
}
