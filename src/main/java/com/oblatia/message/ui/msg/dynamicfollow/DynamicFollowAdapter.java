/*
 * Shows one row per follower record from a shared list of MessageAdapterModel and handles
 * following that user back from the row. getView builds a LeftScrollerView with a check column on
 * the left and a swipeable row on the right. It fills in the avatar, VIP badge, counts, time and
 * unread dot, and sets up a follow button whose look and click handling depend on the record's
 * isfollow code. A follow click checks the network and login, asks DynamicFollowController for the
 * current follow state, and then shows a dialog, asks the listener to delete the row, or calls
 * followUser or unblockAndFollow. Those run ThreadUtil tasks; on success they write the new status
 * into the model and MessageController and refresh the list. Edit mode reveals the check column
 * and blocks swiping; the caller supplies the visible range that decides which rows animate, and
 * openedPosition is shared by all rows so opening one row closes the one opened before.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.common.App;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.listener.OnListViewItemListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * The adapter works on the caller's list by reference: getCount and getItem read it live, so any
 * change to the list must be followed by notifyDataSetChanged before the ListView asks for rows
 * again.
 */
public class DynamicFollowAdapter extends BaseAdapter {
    /**
     * Used only as the log tag in the swipe state listener.
     */
    protected static final String TAG = "MyRelationAdapter";
    /**
     * Positions passed to onItemClick and onItemDelete are indices into this list, as captured
     * when the row was last bound.
     */
    public List<MessageAdapterModel> list;
    public Activity activity;
    private LayoutInflater inflater;
    private ListView listView;
    /**
     * While true, swipe touches on every row are consumed and swipe delete clicks are ignored.
     * updateEditState reveals the check column and shows the selection colours.
     */
    private boolean editMode;
    /**
     * Read only when leaving edit mode: entering edit mode animates visible rows whether or not
     * this is set.
     */
    private boolean animateEnabled;
    /**
     * Together with firstVisiblePosition, an inclusive range of adapter positions set by the
     * caller; updateEditState animates only rows inside it and snaps all others.
     */
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    private OnListViewItemListener onListViewItemListener;
    /**
     * Created only by unblockAndFollow and dismissed by followAfterUnblock or by a failed unblock,
     * so the dialog covers the whole unblock-then-follow chain.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Adapter position of the opened row, not an index into listView's children; getView resets it to 0 on every
     * bind and the swipe listener sets it to the row that was last opened.
     */
    private int openedPosition = 0;
    /**
     * Used as the width of the right part of every row, so the swipeable content fills the screen
     * width read at construction.
     */
    private int screenWidth;
    /**
     * Width of the revealed check column, taken from the list_icon_height_50 dimension once at
     * construction.
     */
    private int checkWidth;

    public DynamicFollowAdapter(Activity activity, ListView listView, List<MessageAdapterModel> list) {
        this.list = list;
        this.activity = activity;
        // The inflater comes from the skin ViewFactory on the application context; every row
        // layout in getView is inflated through it.
        this.inflater = ViewFactory.from(this.activity.getApplicationContext()).getLayoutInflater();
        this.listView = listView;
        this.screenWidth = DeviceUtils.getScreenWidth(this.activity.getApplicationContext());
        this.checkWidth = (int) this.activity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
    }

    /**
     * Refreshing here makes every visible row rebind, which runs updateEditState and starts the
     * show or hide transition of the check column.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh; the value takes effect the next time rows are rebound, such as after
     * setEditMode(false).
     */
    public void setAnimateEnabled(boolean animateEnabled) {
        this.animateEnabled = animateEnabled;
    }

    public void setLastVisiblePosition(int position) {
        this.lastVisiblePosition = position;
    }

    public void setFirstVisiblePosition(int position) {
        this.firstVisiblePosition = position;
    }

    public void setOnListViewItemListener(OnListViewItemListener onListViewItemListener) {
        this.onListViewItemListener = onListViewItemListener;
    }

    /**
     * Stored as the tag of each row's LeftScrollerView and reused when the ListView recycles that
     * view. checkShown records whether the check column is currently revealed on this view, so the
     * show and hide transitions run once per mode change and not on every bind. vipBadge is
     * created the first time a VIP row uses this view and is then kept, shown or hidden.
     */
    class ViewHolder {
        public View rootView;
        public boolean checkShown;
        private View divider;
        private OverWidthSwipeView swipeView;
        private BadgeImageView vipBadge;
        private TextView tvComefrom;
        private TextView tvName;
        private TextView tvDynamicnum;
        private TextView tvFans;
        private TextView tvFollow;
        private RoundedImageView ivHeadPic;
        private RelativeLayout rlBase;
        private ImageView ivCheck;
        private TextView tvPromotion;
        private TextView tvTime;

        public ViewHolder() {
        }

        /**
         * Called once per newly built row, right after the LeftScrollerView is created, so the
         * lookups are not repeated when the view is recycled.
         */
        public void bind(View view2) {
            this.rootView = view2;
            this.ivCheck = (ImageView) view2.findViewById(R.id.ivCheck);
            this.rlBase = (RelativeLayout) view2.findViewById(R.id.rlBase);
            this.tvComefrom = (TextView) view2.findViewById(R.id.tvComefrom);
            this.ivHeadPic = (RoundedImageView) view2.findViewById(R.id.ivHeadPic);
            this.tvName = (TextView) view2.findViewById(R.id.tvName);
            this.tvDynamicnum = (TextView) view2.findViewById(R.id.tvDynamicnum);
            this.tvFans = (TextView) view2.findViewById(R.id.tvFans);
            this.tvFollow = (TextView) view2.findViewById(R.id.tvFollow);
            this.tvPromotion = (TextView) view2.findViewById(R.id.tvPromotion);
            this.swipeView = (OverWidthSwipeView) view2.findViewById(R.id.swipeView);
            this.tvTime = (TextView) view2.findViewById(R.id.tvTime);
            this.divider = view2.findViewById(R.id.divider);
        }

        public void showPromotionBadge() {
            // Puts the tiny red dot style on tvPromotion with 0; getView then clears its text and
            // makes it visible.
            ViewUtilController.getInstance().setTinyRedDot(DynamicFollowAdapter.this.activity.getApplicationContext(), this.tvPromotion, 0);
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.list.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across inserts or deletes in the list.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A null view means no recycled row is available: a new two-part row is built and its
        // holder is attached as the tag; otherwise the holder is read back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            // The left part is the check item layout and the right part is the swipe list item
            // layout, both inflated without a parent; their widths are checkWidth and screenWidth.
            view = new LeftScrollerView(this.activity.getApplicationContext()) {
                @Override // com.oblatia.framework.ui.views.LeftScrollerView
                public View getLeftView() {
                    return DynamicFollowAdapter.this.inflater.inflate(R.layout.layout_community_check_item, (ViewGroup) null, false);
                }

                @Override // com.oblatia.framework.ui.views.LeftScrollerView
                public View getRightView() {
                    return DynamicFollowAdapter.this.inflater.inflate(R.layout.layout_relation_swipe_list_item, (ViewGroup) null, false);
                }

                @Override // com.oblatia.framework.ui.views.LeftScrollerView
                public int getLeftWidth() {
                    return DynamicFollowAdapter.this.checkWidth;
                }

                @Override // com.oblatia.framework.ui.views.LeftScrollerView
                public int getRightWidth() {
                    return DynamicFollowAdapter.this.screenWidth;
                }
            };
            viewHolder.bind(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // All binding is inside one try block, so an exception (for example from a missing nested
        // record) is only printed. The row is then returned with whatever was set before the
        // failure, possibly values left from the row it was recycled from.
        try {
            final MessageAdapterModel messageAdapterModel = this.list.get(position);
            // Only the last row hides its divider; every other row shows it again, because a
            // recycled view may have been the last row before.
            if (position == getCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            BitmapUtil.displayImage(this.activity, viewHolder.ivHeadPic, R.drawable.apk_mine_photo, messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getAvatar());
            // isvip equal to 1 shows the badge, creating it on the avatar the first time; any
            // other value hides a badge this recycled view may still carry.
            if (messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getIsvip() == 1) {
                if (viewHolder.vipBadge == null) {
                    viewHolder.vipBadge = new BadgeImageView(this.activity.getApplicationContext(), viewHolder.ivHeadPic);
                    viewHolder.vipBadge.setBadgePosition(4);
                    viewHolder.vipBadge.setImageResource(R.drawable.apk_personal_v);
                }
                viewHolder.vipBadge.show();
            } else if (viewHolder.vipBadge != null) {
                viewHolder.vipBadge.hide();
            }
            viewHolder.tvName.setText(messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getScreen_name());
            viewHolder.tvDynamicnum.setText(messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getDynamicnum() + " 动态");
            viewHolder.tvFans.setText(messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getFansnum() + " 粉丝");
            // The update time string is parsed and formatted again for display by CalendarUtil.
            String time = CalendarUtil.formatTime(CalendarUtil.parseTime(messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUpdate_time()));
            viewHolder.tvTime.setText(time);
            // A positive updates count shows a red dot with no text. A successful follow sets
            // updates to 0, so the dot is gone after the refresh that follows.
            if (messageAdapterModel.getMessageDO().getUpdates() > 0) {
                viewHolder.showPromotionBadge();
                viewHolder.tvPromotion.setText("");
                viewHolder.tvPromotion.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPromotion.setVisibility(View.GONE);
            }
            // The isfollow code picks the button state. 0 and 2 show an active follow button with
            // a click handler. 1 shows the followed state with a reminder that following must be
            // mutual. 3 shows an active button with a slightly different handler. 4 shows the
            // followed state with a ready-to-chat tip. Any other value leaves the button and tip
            // as last set on this view.
            switch (messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getIsfollow()) {
                case 0:
                case 2:
                    setFollowButton(viewHolder, false, "互相关注后就可以聊天哦！");
                    viewHolder.tvFollow.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            AnalysisClickAgent.onEvent(DynamicFollowAdapter.this.activity, "xdhy-gz");
                            // Checks run in order: network first, then login, and only then the
                            // follow state request, so an offline or logged-out tap sends nothing.
                            if (!NetWorkStatusUtils.isNetworkAvailable(DynamicFollowAdapter.this.activity.getApplicationContext())) {
                                ToastUtils.show(DynamicFollowAdapter.this.activity.getApplicationContext(), "咦？网络不见了，请检查网络后重新申请");
                            } else if (!MessageController.getInstance().isLoggedIn()) {
                                ToastUtils.show(DynamicFollowAdapter.this.activity, DynamicFollowAdapter.this.activity.getResources().getString(R.string.login_if_youwant_something));
                            } else {
                                // The user id is sent as a string together with the locally known
                                // isfollow code, and the callback receives the server's current
                                // state as an Integer.
                                DynamicFollowController.getInstance().requestFollowState(DynamicFollowAdapter.this.activity, messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id() + "", messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getIsfollow(), new OnCallBackListener() {
                                    @Override // com.oblatia.framework.ui.listener.OnCallBackListener
                                    public void onResult(Object obj) {
                                        int intValue = ((Integer) obj).intValue();
                                        // A server state of 0 asks for confirmation through a
                                        // dialog before calling followUser; cancelling only
                                        // dismisses it.
                                        if (intValue == 0) {
                                            final XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(DynamicFollowAdapter.this.activity, "提示", "对方已取消对您的关注，还要继续关注吗？");
                                            xiuAlertDialog.setButtonCancleText("取消").setButtonOkText("确定").setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                                                @Override // com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog.onDialogClickListener
                                                public void onOk() {
                                                    DynamicFollowAdapter.this.followUser(messageAdapterModel);
                                                    xiuAlertDialog.dismiss();
                                                }

                                                @Override // com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog.onDialogClickListener
                                                public void onCancle() {
                                                    xiuAlertDialog.dismiss();
                                                }
                                            });
                                            xiuAlertDialog.show();
                                        } else if (intValue == 3) {
                                            final XiuAlertDialog xiuAlertDialog2 = new XiuAlertDialog(DynamicFollowAdapter.this.activity, "提示", "她在你的黑名单中,是否解除她的黑名单并关注她?");
                                            xiuAlertDialog2.setButtonCancleText("算了不解除").setButtonOkText("解除并关注").setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                                                @Override // com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog.onDialogClickListener
                                                public void onOk() {
                                                    DynamicFollowAdapter.this.unblockAndFollow(DynamicFollowAdapter.this.activity, messageAdapterModel, messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id());
                                                    xiuAlertDialog2.dismiss();
                                                }

                                                @Override // com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog.onDialogClickListener
                                                public void onCancle() {
                                                    xiuAlertDialog2.dismiss();
                                                }
                                            });
                                            xiuAlertDialog2.show();
                                        } else if (intValue == 5) {
                                            ToastUtils.show(DynamicFollowAdapter.this.activity.getApplicationContext(), "关注失败，不好意思对方太害羞，她想静静呢~");
                                            if (DynamicFollowAdapter.this.onListViewItemListener != null) {
                                                DynamicFollowAdapter.this.onListViewItemListener.onItemDelete(position);
                                            }
                                        } else {
                                            // Any other server state follows directly without a
                                            // dialog.
                                            DynamicFollowAdapter.this.followUser(messageAdapterModel);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    break;
                case 1:
                    // No click listener is set here. setFollowButton has made the button
                    // non-clickable, so a listener left from a recycled row does not receive
                    // clicks.
                    setFollowButton(viewHolder, true, "已关注对方，互相关注后才可以开始聊天哦！");
                    break;
                case 3:
                    // Same as the 0 and 2 handler, except that a server state of 0 goes straight
                    // to followUser without the confirmation dialog.
                    setFollowButton(viewHolder, false, "互相关注后就可以聊天哦！");
                    viewHolder.tvFollow.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            AnalysisClickAgent.onEvent(DynamicFollowAdapter.this.activity, "xdhy-gz");
                            if (!NetWorkStatusUtils.isNetworkAvailable(DynamicFollowAdapter.this.activity.getApplicationContext())) {
                                ToastUtils.show(DynamicFollowAdapter.this.activity.getApplicationContext(), "咦？网络不见了，请检查网络后重新申请");
                            } else if (!MessageController.getInstance().isLoggedIn()) {
                                ToastUtils.show(DynamicFollowAdapter.this.activity, DynamicFollowAdapter.this.activity.getResources().getString(R.string.login_if_youwant_something));
                            } else {
                                DynamicFollowController.getInstance().requestFollowState(DynamicFollowAdapter.this.activity, messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id() + "", messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getIsfollow(), new OnCallBackListener() {
                                    @Override // com.oblatia.framework.ui.listener.OnCallBackListener
                                    public void onResult(Object obj) {
                                        int intValue = ((Integer) obj).intValue();
                                        if (intValue == 3) {
                                            final XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(DynamicFollowAdapter.this.activity, "提示", "她在你的黑名单中,是否解除她的黑名单并关注她?");
                                            xiuAlertDialog.setButtonCancleText("算了不解除").setButtonOkText("解除并关注").setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                                                @Override // com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog.onDialogClickListener
                                                public void onOk() {
                                                    DynamicFollowAdapter.this.unblockAndFollow(DynamicFollowAdapter.this.activity, messageAdapterModel, messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id());
                                                    xiuAlertDialog.dismiss();
                                                }

                                                @Override // com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog.onDialogClickListener
                                                public void onCancle() {
                                                    xiuAlertDialog.dismiss();
                                                }
                                            });
                                            xiuAlertDialog.show();
                                        } else if (intValue == 5) {
                                            ToastUtils.show(DynamicFollowAdapter.this.activity.getApplicationContext(), "关注失败，不好意思对方太害羞，她想静静呢~");
                                            if (DynamicFollowAdapter.this.onListViewItemListener != null) {
                                                DynamicFollowAdapter.this.onListViewItemListener.onItemDelete(position);
                                            }
                                        } else {
                                            DynamicFollowAdapter.this.followUser(messageAdapterModel);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    break;
                case 4:
                    setFollowButton(viewHolder, true, "可以开始聊天咯~");
                    break;
            }
            // Runs after the content is bound so the edit mode backgrounds and check icon are the
            // last ones applied to the row.
            updateEditState(viewHolder, position, messageAdapterModel, view);
            // Returning editMode consumes every touch on the swipe view while editing, so rows
            // cannot be swiped open in that mode.
            viewHolder.swipeView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return DynamicFollowAdapter.this.editMode;
                }
            });
            // The action view revealed by swiping asks the listener to delete this position, but
            // does nothing in edit mode.
            viewHolder.swipeView.setActionViewListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (DynamicFollowAdapter.this.editMode) {
                        return;
                    }
                    if (DynamicFollowAdapter.this.onListViewItemListener != null) {
                        DynamicFollowAdapter.this.onListViewItemListener.onItemDelete(position);
                    }
                }
            });
            // Both the content and the check icon report onItemClick with the same position, so
            // the listener decides whether a tap opens the item or toggles its selection.
            viewHolder.swipeView.setContentViewListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    try {
                        if (DynamicFollowAdapter.this.onListViewItemListener != null) {
                            DynamicFollowAdapter.this.onListViewItemListener.onItemClick(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (DynamicFollowAdapter.this.onListViewItemListener != null) {
                        DynamicFollowAdapter.this.onListViewItemListener.onItemClick(position);
                    }
                }
            });
            this.openedPosition = 0;
            // Closing on every bind stops a recycled view from appearing swiped open for a
            // different row.
            viewHolder.swipeView.close();
            viewHolder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.OnStateChangeListener() {
                @Override // com.oblatia.framework.ui.views.OverWidthSwipeView.OnStateChangeListener
                public void onStateChanged(boolean opened) {
                    try {
                        LogUtils.debug(DynamicFollowAdapter.TAG, "----->onChanged:" + DynamicFollowAdapter.this.openedPosition);
                        // getChildAt takes an index among the visible children, so the adapter
                        // position is offset by the first visible position; an offscreen row has no child.
                        View openedChild = DynamicFollowAdapter.this.listView.getChildAt(DynamicFollowAdapter.this.openedPosition - DynamicFollowAdapter.this.listView.getFirstVisiblePosition());
                        OverWidthSwipeView overWidthSwipeView = openedChild == null ? null : (OverWidthSwipeView) openedChild.findViewById(R.id.swipeView);
                        // close the row that was opened before
                        if (overWidthSwipeView != null && overWidthSwipeView.isOpened() && DynamicFollowAdapter.this.openedPosition != position && opened) {
                            overWidthSwipeView.close();
                        }
                        // Only an opening changes openedPosition; a closing leaves it pointing at
                        // the last opened row.
                        if (opened) {
                            DynamicFollowAdapter.this.openedPosition = position;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Applies the edit mode look to one bound row. In edit mode, a selected row gets a checked
     * icon and a red tint at 0.2 alpha, and an unselected row gets a hollow circle on white. The
     * check column is revealed once per entry into edit mode, tracked by checkShown. Outside edit
     * mode the row gets its normal selector background, and the column is hidden once with the
     * root background cleared.
     */
    public void updateEditState(final ViewHolder viewHolder, int position, MessageAdapterModel messageAdapterModel, View view) {
        LeftScrollerView leftScrollerView = (LeftScrollerView) view;
        if (this.editMode) {
            // The inner layout's background is cleared so the selection colour set on rootView
            // shows through.
            viewHolder.rlBase.setBackgroundResource(0);
            if (messageAdapterModel.isSelect()) {
                SkinManager.getInstance().setImageDrawable(viewHolder.ivCheck, R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setBackgroundDrawable((View) viewHolder.ivCheck, R.drawable.apk_press_red_circular);
                viewHolder.rootView.setBackgroundColor(ColorUtils.withAlpha(SkinManager.getInstance().getColor(R.color.red_b), 0.2F));
            } else {
                SkinManager.getInstance().setImageDrawable(viewHolder.ivCheck, R.drawable.apk_white_hollow_circular);
                viewHolder.ivCheck.setBackgroundResource(0);
                SkinManager.getInstance().setBackgroundDrawable(viewHolder.rootView, R.drawable.apk_all_white);
            }
            if (leftScrollerView != null && !viewHolder.checkShown) {
                // only rows inside the visible range are animated
                if (position <= this.lastVisiblePosition && position >= this.firstVisiblePosition) {
                    // 1000 is the reveal duration for on-screen rows; 0 snaps rows outside the
                    // visible range at once, since their motion would not be seen.
                    leftScrollerView.showLeftView(1000);
                } else {
                    leftScrollerView.showLeftView(0);
                }
                viewHolder.checkShown = true;
            }
        } else {
            SkinManager.getInstance().setBackgroundDrawable(viewHolder.rlBase, R.drawable.apk_all_white_selector);
            if (leftScrollerView != null && viewHolder.checkShown) {
                // Hiding animates only when animateEnabled is set and the row is inside the
                // visible range; otherwise the column snaps shut and the background is cleared at
                // once.
                if (this.animateEnabled && position <= this.lastVisiblePosition && position >= this.firstVisiblePosition) {
                    leftScrollerView.hideLeftView(1000);
                    // The Handler is bound to the looper of the thread running getView. It clears
                    // the selection background 500 ms into the 1000 ms hide animation, so the tint
                    // fades out while the column slides away.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.rootView.setBackgroundResource(0);
                        }
                    }, 500L);
                } else {
                    leftScrollerView.hideLeftView(0);
                    viewHolder.rootView.setBackgroundResource(0);
                }
                viewHolder.checkShown = false;
            }
        }
    }

    /**
     * Sends the same follow request as followUser, but is reached only after a successful unblock,
     * so it also dismisses the progress dialog opened by unblockAndFollow. On failure, an empty
     * error message shows a generic failure toast, and a non-empty message is shown only when the
     * code is 403.
     */
    private void followAfterUnblock(final MessageAdapterModel messageAdapterModel) {
        ThreadUtil.addTaskMsg(this.activity, "", new ThreadUtil.ITasker() {
            @Override // com.oblatia.sdk.common.taskold.ThreadUtil.ITasker
            public Object onExcute() {
                return DynamicFollowController.getInstance().getManager().requestFollowBySign(DynamicFollowAdapter.this.activity, MessageController.getInstance().getUserId(), messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id());
            }

            @Override // com.oblatia.sdk.common.taskold.ThreadUtil.ITasker
            public void onFinish(Object obj) {
                HttpResult httpResult = (HttpResult) obj;
                DynamicFollowAdapter.this.dismissProgressDialog();
                if (httpResult.isSuccess()) {
                    ToastUtils.show(DynamicFollowAdapter.this.activity, "关注成功");
                    // The follow status is parsed from the result text and written both into the
                    // model and into MessageController, so the row and other users of that
                    // controller agree after the refresh.
                    messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().setIsfollow(DynamicFollowController.getInstance().getManager().parseFollowStatus(httpResult.getResult().toString()));
                    MessageController.getInstance().updateFollowStatus(messageAdapterModel, DynamicFollowController.getInstance().getManager().parseFollowStatus(httpResult.getResult().toString()));
                    messageAdapterModel.getMessageDO().setUpdates(0);
                    DynamicFollowAdapter.this.notifyDataSetChanged();
                    return;
                }
                String errorMessage = httpResult.getErrorMessage();
                if (StringUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(DynamicFollowAdapter.this.activity, "关注失败");
                } else if (httpResult.getCode() == 403) {
                    ToastUtils.show(DynamicFollowAdapter.this.activity, errorMessage);
                }
            }
        });
    }

    /**
     * Dismisses only when a dialog exists and is still showing, so calling it twice or before any
     * dialog was created does nothing.
     */
    private void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Sends the follow request for the row's user through a ThreadUtil task with a progress text.
     * onExcute returns the HttpResult that onFinish then handles. On success the status is stored,
     * the unread count is cleared and the list refreshes. On failure a toast appears only when the
     * error message is empty.
     */
    public void followUser(final MessageAdapterModel messageAdapterModel) {
        ThreadUtil.addTaskMsg(this.activity, "正在关注", new ThreadUtil.ITasker() {
            @Override // com.oblatia.sdk.common.taskold.ThreadUtil.ITasker
            public Object onExcute() {
                return DynamicFollowController.getInstance().getManager().requestFollowBySign(DynamicFollowAdapter.this.activity, MessageController.getInstance().getUserId(), messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id());
            }

            @Override // com.oblatia.sdk.common.taskold.ThreadUtil.ITasker
            public void onFinish(Object obj) {
                HttpResult httpResult = (HttpResult) obj;
                if (httpResult.isSuccess()) {
                    ToastUtils.show(DynamicFollowAdapter.this.activity, "关注成功");
                    messageAdapterModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().setIsfollow(DynamicFollowController.getInstance().getManager().parseFollowStatus(httpResult.getResult().toString()));
                    MessageController.getInstance().updateFollowStatus(messageAdapterModel, DynamicFollowController.getInstance().getManager().parseFollowStatus(httpResult.getResult().toString()));
                    messageAdapterModel.getMessageDO().setUpdates(0);
                    DynamicFollowAdapter.this.notifyDataSetChanged();
                } else if (StringUtils.isEmpty(httpResult.getErrorMessage())) {
                    ToastUtils.show(DynamicFollowAdapter.this.activity, "关注失败");
                }
            }
        });
    }

    /**
     * Sets the button to an active red follow button when followed is false, or to a grey,
     * non-clickable followed state when true. Both cases also write the tip, passed through
     * getFollowTip, into tvComefrom.
     */
    private void setFollowButton(ViewHolder viewHolder, boolean followed, String tip) {
        if (!followed) {
            viewHolder.tvFollow.setClickable(true);
            viewHolder.tvFollow.setFocusable(true);
            SkinManager.getInstance().setBackgroundDrawable((View) viewHolder.tvFollow, R.drawable.apk_check_redbg_selector);
            SkinManager.getInstance().setTextColor(viewHolder.tvFollow, R.color.apk_topic_ask_avail_color_selector);
            viewHolder.tvFollow.setText("关注");
        } else {
            viewHolder.tvFollow.setClickable(false);
            viewHolder.tvFollow.setFocusable(false);
            SkinManager.getInstance().setBackgroundDrawable((View) viewHolder.tvFollow, R.drawable.apk_check_graybg_selector);
            SkinManager.getInstance().setTextColor(viewHolder.tvFollow, R.color.item_search_tags_text_color_selector);
            viewHolder.tvFollow.setText("已关注");
        }
        viewHolder.tvComefrom.setText(getFollowTip(tip));
    }

    private String getFollowTip(String tip) {
        // In short tip mode every tip becomes the same fixed short text, whatever the follow
        // state.
        if (App.isShortTipMode()) {
            return "关注你了";
        }
        return tip;
    }

    /**
     * Shows a progress dialog, then runs removeBlacklist for userId with the value 1 as a task. A
     * successful result hands over to followAfterUnblock, which dismisses the dialog when the
     * follow finishes. A failed unblock dismisses it here and shows the unblock failure string
     * only when the error message is empty.
     */
    private void unblockAndFollow(final Context context, final MessageAdapterModel messageAdapterModel, final int userId) {
        this.progressDialog = ProgressDialog.show(context, "", "正在关注");
        ThreadUtil.runTask(context, false, "", new ThreadUtil.ITasker() {
            @Override // com.oblatia.sdk.common.taskold.ThreadUtil.ITasker
            public Object onExcute() {
                return DynamicFollowController.getInstance().getManager().removeBlacklist(context, userId, 1);
            }

            @Override // com.oblatia.sdk.common.taskold.ThreadUtil.ITasker
            public void onFinish(Object obj) {
                HttpResult httpResult = (HttpResult) obj;
                if (httpResult.isSuccess()) {
                    DynamicFollowAdapter.this.followAfterUnblock(messageAdapterModel);
                    return;
                }
                DynamicFollowAdapter.this.dismissProgressDialog();
                if (StringUtils.isEmpty(httpResult.getErrorMessage())) {
                    ToastUtils.show(context, context.getResources().getString(R.string.personal_removebacklist_fail));
                }
            }
        });
    }
}
