/*
 * Shows a community-message list in which each row is a swipeable view, with a select-circle on
 * the left and the publisher's avatar, name, content, time and unread dot on the right. The row
 * models live in one list that setData, the remove methods and the delete menu change, and every
 * change calls notifyDataSetChanged so getView rebinds the rows. Edit mode, the visible-position
 * range and the swipe-animation flag are set from outside. updateSelectState reads them on each
 * bind to swipe rows open or shut. Outside edit mode a click marks the message read in the
 * background and opens the detail screen; in edit mode it toggles the row's selection.
 */
package com.oblatia.message.ui.community;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.event.UpdateMessageEvent;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MsgCommunityAdapter extends BaseAdapter {

    private static final String TAG = "MsgCommunityAdapter";

    /**
     * Used for toasts, starting the detail activity and image loading.
     */
    private Context context;
    /**
     * The adapter's own list: setData copies into it, so later changes to the caller's list do not
     * reach the rows.
     */
    private List<MessageAdapterModel> models;
    private LayoutInflater inflater;
    /**
     * Told after each single-row toggle whether every row is now selected.
     */
    private OnSelectClickListener selectListener;

    /**
     * Read and cleared only by closeSwipeView.
     */
    private OverWidthSwipeView openSwipeView;
    private boolean editMode;
    /**
     * Only affects closing: opening in edit mode animates whenever the row is in the visible
     * range.
     */
    private boolean allowSwipeAnimation; // 是否启动滑动动画false：快速启动
    /**
     * Together with lastVisiblePosition this is the inclusive range of rows that animate their
     * swipe; rows outside it jump open or shut with no animation.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    /**
     * Width of the right-hand content pane, so the content alone fills the screen and the left
     * select pane sits just off it until swiped.
     */
    private int screenWidth;
    /**
     * Width of the left select pane, read from the 50 dp list-icon dimension resource.
     */
    private int leftWidth ;

    public MsgCommunityAdapter(Context context){
        this.context = context;
        models = new ArrayList<>();
        // The inflater and sizes come from the application context, so they do not depend on the
        // activity passed in.
        inflater = ViewFactory.from(this.context.getApplicationContext()).getLayoutInflater();
        screenWidth = DeviceUtils.getScreenWidth(this.context.getApplicationContext());
        leftWidth = (int) this.context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
    }

    /**
     * Replaces the whole list and redraws. A null argument throws from addAll after the list has
     * already been cleared.
     */
    public void setData(List<MessageAdapterModel> data) {
        models.clear();
        models.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for a negative or too-large position, or for an empty list.
     * For example, position 3 with 3 rows gives null.
     */
    public MessageAdapterModel getModel(int position){
        int size = getCount();
        return (size > 0 && position < size && position >= 0) ? models.get(position) :null;
    }

    /**
     * Returns the live backing list, not a copy: changes the caller makes show up in the rows
     * after the next notifyDataSetChanged.
     */
    public List<MessageAdapterModel> getModels() {
        return models;
    }

    /**
     * Redrawing makes updateSelectState swipe every bound row open when entering edit mode, or
     * shut when leaving it.
     */
    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    public void setAllowSwipeAnimation(boolean allow){
        this.allowSwipeAnimation = allow;
    }

    public void setLastVisiblePosition(int position){
        this.lastVisiblePosition = position;
    }

    public void setFirstVisiblePosition(int position){
        this.firstVisiblePosition = position;
    }

    /**
     * Decides from the state before the toggle: if every row is selected, everything is cleared;
     * if none or only some are, everything is selected. The given image view (the external
     * select-all button) gets the matching circle icon and background. Does nothing on an empty
     * list.
     */
    public void toggleSelectAll(ImageView imageView){
        if(models.size() > 0){
            if(isAllSelected()){  //全部选中  将全部反选
                MessageController.getInstance().setAllSelect(models,false);
                SkinManager.getInstance().setImageDrawable(imageView,R.drawable.apk_white_hollow_circular);
                imageView.setBackgroundResource(0);
            }else{                 //全部没选中或者部分选中 将全部选中
                MessageController.getInstance().setAllSelect(models,true);
                SkinManager.getInstance().setImageDrawable(imageView,R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setDrawable(imageView,R.drawable.apk_press_red_circular);
            }
            notifyDataSetChanged();         //更新界面
        }
    }

    public boolean isAllSelected(){
        return MessageController.getInstance().isAllSelect(models);
    }

    /**
     * Returns true only if a remembered swipe view existed and was open. It is closed and
     * forgotten either way, so a second call returns false.
     */
    public boolean closeSwipeView(){//单个侧滑View关闭
        boolean isSwiped = false;
        if(openSwipeView != null){//关闭之前打开的侧滑
            isSwiped = openSwipeView.isOpen();
            openSwipeView.close();
            openSwipeView = null;
        }
        return isSwiped;
    }

    /**
     * Builds a new list on each call, in display order. It is empty when nothing is selected.
     */
    public List<MessageAdapterModel> getSelectedModels(){
        List<MessageAdapterModel> selectedList = new ArrayList<>();
        for (MessageAdapterModel model : models) {
            if(model.isSelect()){
                selectedList.add(model);
            }
        }
        return selectedList;
    }

    /**
     * Goes through getModel, so an invalid position is ignored. remove(Object) drops the first
     * element equal to the model at that position.
     */
    public void removeModel(int position){
        MessageAdapterModel model = getModel(position);
        if (model != null){
            models.remove(model);
            notifyDataSetChanged();
        }
    }

    /**
     * removeAll drops every element equal to any given model, by the models' equals. A null list
     * is ignored.
     */
    public void removeModels(List<MessageAdapterModel> deleteModels) {
        if (deleteModels != null) {
            models.removeAll(deleteModels);
            notifyDataSetChanged();
        }
    }

    /**
     * 列表的条目被点击
     */
    public void onItemClick(int position) {
        // Positions out of range, including any click on an empty list, are ignored.
        if(models.size() > 0 && position >= 0 && position < models.size()){
            final MessageAdapterModel model = models.get(position);
            if(editMode){
                toggleSelect(model);
            }else{
                // Marking read starts before the detail screen opens; the read-state save runs in
                // the background and does not hold up the navigation.
                markRead(model);
                MsgCommunityDetailActivity.enterActivity(context,model.getPublisherId(),model.getPubulisherScreenName());
            }
        }
    }

    /**
     * An invalid position makes models.get throw; the catch logs it and no menu is shown.
     */
    public void showDeleteMenu(Activity activity, int position) {
        try{
            final MessageAdapterModel model = models.get(position);
            List<BottomMenuModel> modelList = new ArrayList<>();
            BottomMenuModel deleteModel = new BottomMenuModel();
            deleteModel.text = "删除该消息";
            modelList.add(deleteModel);
            // The menu is built, given a listener and shown here.
            BottomMenuDialog menuDialog = new BottomMenuDialog(activity, modelList);
            menuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                @Override
                public void onMenuSelect(int position, String text) {
                    // The menu has a single entry, so index 0 is the delete action.
                    if(position == 0){
                        // Nothing happens while edit mode is on; in that mode deletion goes
                        // through the multi-select path instead.
                        if(!editMode){//非编辑模式时删除
                            MessageController.getInstance().deleteMessage(model, true, new CommomCallBack() {
                                @Override
                                public void onResult(Object obj) {
                                    // The callback result is cast straight to boolean. Only on
                                    // success is the row removed from this list and the view
                                    // redrawn.
                                    if((boolean)obj){
                                        ToastUtils.show(context,"删除成功");
                                        models.remove(model);
                                        notifyDataSetChanged();
                                    }else{
                                        ToastUtils.show(context,"删除失败");
                                    }
                                }
                            });
                        }
                    }
                }
            });
            menuDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void setOnSelectClickListener(OnSelectClickListener listener){
        selectListener = listener;
    }

    /**
     * Implemented by the hosting screen to keep its select-all control in sync.
     */
    interface OnSelectClickListener{
        void onSelectChanged(boolean allSelect);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * Always null; rows are read through getModel or getModels instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder moreHolder;
        // A new row is a LeftScrollerView whose left pane is the select circle (leftWidth wide)
        // and whose right pane is the content (one screen wide). Recycled rows get their
        // ViewHolder back from the view tag.
        if (convertView == null) {
            moreHolder = new ViewHolder();
            convertView = new LeftScrollerView(context) {
                @Override
                public View getLeftView() {
                    return inflater.inflate(R.layout.item_message_left, null, false);

                }

                @Override
                public View getRightView() {
                    return inflater.inflate(R.layout.layout_msg_community_content_item, null, false);
                }

                @Override
                public int getLeftWidth() {
                    return leftWidth;
                }

                @Override
                public int getRightWidth() {
                    return screenWidth;
                }
            };
            moreHolder.findViews(convertView);
            convertView.setTag(moreHolder);
        } else {
            moreHolder = (ViewHolder) convertView.getTag();
        }

        // Bind order matters only at the end: updateSelectState must see the holder's isSwiped
        // flag before this row's swipe is decided.
        MessageAdapterModel model = models.get(position);
        bindUnreadBadge(moreHolder, model);
        bindAvatar(moreHolder, model);
        bindName(moreHolder, model);
        bindContent(moreHolder, model);
        bindTime(moreHolder, model);
        updateSelectState(convertView,moreHolder,model,position);
        bindCheckClick(moreHolder, model, position);
        return convertView;
    }

    /**
     * 绑定未读消息条数
     *
     * @param holder viewHolder
     */
    private void bindUnreadBadge(ViewHolder holder, MessageAdapterModel model) {
        // Resets the dot view through ViewUtilController first; its visibility then follows the
        // unread-update count.
        ViewUtilController.getInstance().setSmallRedDot(context.getApplicationContext(), holder.promotionView, 0);
        if (model.getMessageDO().getUpdates() > 0) {
            holder.promotionView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not there are
            // unread updates.
            holder.promotionView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定头像
     */
    private void bindAvatar(ViewHolder holder, MessageAdapterModel model) {
        // Loads the publisher avatar as a 50 dp circle. Only the in-progress placeholder is set;
        // failed, empty and error holders are 0.
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.drawable.apk_mine_photo;// 加载中显示的图片
        params.failedHolder = 0;// 加载失败时显示的图片
        params.emptyHolder = 0;// url为空时显示的图片
        params.errorHolder = 0;// 加载错误时显示的图片
        params.isCircle = true;// 是否要加载成圆形图片
        params.width = DeviceUtils.dp2px(context, 50.0f);
        params.height = DeviceUtils.dp2px(context, 50.0f);
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatar, model.getPushlisherAvatar(), params, null);
    }

    /**
     * 名称
     */
    private void bindName(ViewHolder holder, MessageAdapterModel model) {
        holder.nameView.setText(model.getPubulisherScreenName());
    }

    /**
     * 内容
     */
    private void bindContent(ViewHolder holder, MessageAdapterModel model) {
        holder.contentView.setText(model.getContent());
    }

    /**
     * 时间
     */
    private void bindTime(ViewHolder holder, MessageAdapterModel model) {
        // The stored update date is parsed to a calendar and then formatted for message lists.
        String time = CalendarUtil.formatMessageTime(CalendarUtil.parseCalendar(model.getUpdated_date()));
        holder.timeView.setText(time);
    }

    /**
     * 设置选中状態
     */
    public void updateSelectState(View view, final ViewHolder holder, MessageAdapterModel model, final int position) {
        // The cast only holds for views built by getView, which are always LeftScrollerView.
        LeftScrollerView scrollerView = (LeftScrollerView)view;
        if(editMode){
            holder.contentLayout.setBackgroundResource(0);

            if(model.isSelect()){//选中时显示选中图片
                SkinManager.getInstance().setImageDrawable(holder.checkBox,R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setDrawable(holder.checkBox,R.drawable.apk_press_red_circular);
                // A selected row is tinted with the red skin color at 20 percent opacity.
                holder.rootView.setBackgroundColor(ColorUtils.withAlpha(SkinManager.getInstance().getColor(R.color.red_b), 0.2f));
            }else{
                SkinManager.getInstance().setImageDrawable(holder.checkBox,R.drawable.apk_white_hollow_circular);
                holder.checkBox.setBackgroundResource(0);//未选中显示空白圈圈
                SkinManager.getInstance().setDrawable(holder.rootView,R.drawable.apk_all_white);
            }

            //编辑模式下将侧滑打开
            if(scrollerView != null && !holder.isSwiped){//未侧滑打开时打开
                // Example: with first 3 and last 10, row 5 slides open over 1000 ms while row 12
                // opens at once with duration 0.
                if((position <= lastVisiblePosition && position >= firstVisiblePosition)){//是否动态划开
                    scrollerView.open(1000);
                }else{
                    scrollerView.open(0);
                }
                holder.isSwiped = true;
            }
        }else{
            //非编辑模式，还原背景
            SkinManager.getInstance().setDrawable(holder.contentLayout,R.drawable.apk_all_white_selector);
            // Only rows that were opened in edit mode are closed; others keep their state.
            if(scrollerView !=null && holder.isSwiped){//已侧滑打开时关闭
                if((allowSwipeAnimation && position <= lastVisiblePosition && position >= firstVisiblePosition)){//是否动态划开
                    scrollerView.close(1000);
                    // The selection background is cleared 500 ms into the 1000 ms close, so the
                    // tint does not vanish before the slide starts. The Handler is bound to the
                    // calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.rootView.setBackgroundResource(0);
                        }
                    },500);
                }else{
                    scrollerView.close(0);
                    holder.rootView.setBackgroundResource(0);
                }
                // Cleared at once, even though the animation is still running, so a rebind in the
                // meantime will not close the row again.
                holder.isSwiped = false;
            }
        }
    }


    /**
     * 标记为已读
     */
    private void markRead(final MessageAdapterModel model) {
        try {
            // Rows with zero unread updates skip the background save entirely.
            if (model.getMessageDO().getUpdates() != 0) {
                // onExcute runs saveReadState off the UI path; onFinish receives its return value
                // and treats it as a boolean.
                ThreadUtil.addTaskMsg(context.getApplicationContext(), "", new ThreadUtil.ITasker() {
                    @Override
                    public void onFinish(Object robj) {
                        boolean result = (boolean) robj;
                        if (result) {
                            // On success the local unread count is cleared and an
                            // UpdateMessageEvent is posted so other views can refresh; on failure
                            // nothing changes.
                            MessageController.getInstance().clearUpdates(model);
                            EventBus.getDefault().post(new UpdateMessageEvent(model));
                        }
                    }

                    @Override
                    public Object onExcute() {
                        return MessageController.getInstance().saveReadState(model);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定checkBox选择
     */
    private void bindCheckClick(final ViewHolder holder, final MessageAdapterModel model, final int position) {
        // Set again on every bind so a recycled row's checkbox toggles the model now shown, not
        // the row it showed before.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect(model);
            }
        });
    }

    private void toggleSelect(MessageAdapterModel model){
        // Listeners get whether the whole list is now selected.
        model.setSelect(!model.isSelect());//切换选中状态
        if(selectListener != null){
            selectListener.onSelectChanged(isAllSelected());
        }
        // The redraw lets updateSelectState repaint the checkbox and row background for the new
        // state.
        notifyDataSetChanged();
    }

    /**
     * Cached in each row's tag. It holds the view references and the swipe flag for that recycled
     * view.
     */
    private class ViewHolder {
        View rootView;
        RelativeLayout contentLayout;
        ImageView checkBox;
        LoaderImageView avatar;
        TextView nameView;
        CustomUrlTextView contentView;
        TextView timeView;

        TextView promotionView;
        /**
         * Belongs to the view, not the model, so it follows recycling: it records whether this
         * physical row is currently swiped open.
         */
        boolean isSwiped;//侧滑时本地控制显示，打开时此值变为true，初始化与关闭时为false

        void findViews(View convertView) {
            // The root is the LeftScrollerView itself. The other views are looked up across both
            // inflated panes.
            rootView = convertView;
            contentLayout = (RelativeLayout) convertView.findViewById(R.id.rlContent);
            checkBox = (ImageView) convertView.findViewById(R.id.ivCheck);
            avatar = (LoaderImageView) convertView.findViewById(R.id.head_iv);
            nameView = (TextView) convertView.findViewById(R.id.title_tv);
            contentView = (CustomUrlTextView) convertView.findViewById(R.id.content_tv);
            timeView = (TextView) convertView.findViewById(R.id.time_tv);
            promotionView = (TextView) convertView.findViewById(R.id.tvPromotion);
        }
    }

}
