/*
 * Shows an overlay grid of babies where the user can switch the active baby, start baby creation
 * or enter an invitation code, then closes with a reverse animation. onCreate reads the extras
 * written by enterActivity, builds the views, plays the enter animation and asks modCtrl for data.
 * Results arrive through the EventBus handlers, which rebuild babyList and refresh
 * MGridViewAdapter; the adapter reads babyList directly. Every close path goes through
 * exitWithAnimation, whose closing flag makes it run once, and finish pairs the close with a
 * fade-out transition.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.BabyModifyDataEvent;
import com.velmefen.baby.event.ModifyBabyInfoEvent;
import com.velmefen.baby.event.RequestSwitchBabyEvent;
import com.velmefen.baby.event.SwitchBabyResultEvent;
import com.velmefen.baby.event.UploadMediaEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.quickset.QuickSetActivity;
import com.velmefen.baby.ui.main.relative.controller.BabyModifyController;
import com.velmefen.baby.ui.main.timeaxis.model.BabyInfoInviteDO;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.widgets.TipBubble;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class SwitchBabyActivity extends BabyActivity {

    TextView titleView;
    GridView childGrid;
    /**
     * Shared with MGridViewAdapter and filled in event order: invite entries first (type 1), then
     * update entries (type 0). Grid positions below the baby count index straight into it.
     */
    List<BabyInfoInviteDO> babyList = new ArrayList<>();
    View headerView;
    MGridViewAdapter gridAdapter;
    String babyName;
    /**
     * Auto-close delay in milliseconds from the intent. The default of -1, or any value of 0 or
     * less, disables auto-close.
     */
    long lifeTime;
    @Inject
    BabyModifyController modCtrl;
    View backgroundView;
    ImageView leftIcon;
    ImageView rightIcon;
    /**
     * Set by the first exitWithAnimation call, so later calls from the timer, taps or events do
     * nothing.
     */
    boolean closing;
    /**
     * Side length of one grid cell in pixels, set in initViews and also used to cap the grid
     * height.
     */
    int itemSize;
    boolean showBack;

    public static String ACTION = "SwitchBabyActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before the content is set, because Android rejects window features requested
        // after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Makes the parent background transparent; backgroundView supplies the visible backdrop
        // and fades in and out with the animations.
        getParentView().setBackgroundResource(android.R.color.transparent);
        setContentView(R.layout.activity_switch_baby);
        babyName = getIntent().getStringExtra("baby_name");
        lifeTime = getIntent().getLongExtra("life_time", -1);
        showBack = getIntent().getBooleanExtra("show_back", false);
        initViews();
        playEnterAnimation();
        requestBabyList();
        // A positive life_time closes the screen on its own. For example, 3000 closes it three
        // seconds after creation unless it is already closing.
        if (lifeTime > 0) {
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitWithAnimation();
                }
            }, lifeTime);
        }
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);

        titleView = (TextView) findView(R.id.txt_title);
        titleView.setText((StringUtils.isNull((babyName))) ? getResources().getString(R.string.baby_default_name) : babyName);
        leftIcon = (ImageView) findView(R.id.iv_left);
        rightIcon = (ImageView) findView(R.id.time_iv_right);
        backgroundView = findView(R.id.v_bg);
        // Tapping the backdrop view closes the screen.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAnimation();
            }
        });
        childGrid = (GridView) findViewById(R.id.grid_child);
        int childMargin = DeviceUtils.dp2px(context, 10.0f);
        // Four cells per row with three 10dp gaps. For example, a 1080 px width at density 3 gives
        // (1080 - 3*30) / 4 = 247 px per cell.
        itemSize = (DeviceUtils.getScreenWidth(context) - childMargin * 3) / 4;
        gridAdapter = new MGridViewAdapter(itemSize, itemSize);
        childGrid.setAdapter(gridAdapter);
        childGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without login, a tap on any cell only shows a toast and jumps to login, and the
                // screen stays open.
                if (!modCtrl.isLogined2()) {
                    ToastUtils.show(BabyApplication.getContext(), R.string.login_to_up_photo);
                    modCtrl.getPregnancyStub().jumpToLoginUnBack2Main(false, ACTION);
                } else {
                    // Cell order matches getCount. With 3 babies and creation allowed the count is
                    // 5: position 4 opens the invitation-code screen, 3 starts baby creation, and
                    // 0 to 2 are babies. When creation is not allowed the count is 4, so position
                    // 3 is the invitation cell and position count-2 falls through to a baby.
                    if (position == gridAdapter.getCount() - 1) {
                        TongJi.onEvent(modCtrl.getAnalysisParam("qhbb-sryqm", true));
                        InvitationCodeActivity.start(context, 2);
                    } else if (position == gridAdapter.getCount() - 2 && canCreateBaby()) {
                        QuickSetActivity.enterActivity(SwitchBabyActivity.this);
                        TongJi.onEvent(modCtrl.getAnalysisParam("qhbb-cjwdbb"));
                    } else {
                        modCtrl.markAlbumReaded(babyList.get(position).getId());
                        titleView.setText(babyList.get(position).getNickname());
                        if (babyList.get(position).getUser_id() == modCtrl.getUserId2()) {
                            TongJi.onEvent(modCtrl.getAnalysisParam("qhbb-wcjdbb", true));
                        } else {
                            TongJi.onEvent(modCtrl.getAnalysisParam("qhbb-wgzdbb", true));
                        }
                        // Posted sticky, so subscribers that register later still receive the
                        // switch request. The "baby_modify" tag is what the SwitchBabyResultEvent
                        // handler matches.
                        EventBus.getDefault().postSticky(new RequestSwitchBabyEvent(babyList.get(position).getId(), false, "baby_modify"));
                    }
                    // Every logged-in click closes the screen, whichever branch ran.
                    exitWithAnimation();
                }

            }
        });
        headerView = findView(R.id.rl_header);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The back arrow is shown only when the caller passed showBack as true.
        leftIcon.setVisibility(showBack ? View.VISIBLE : View.GONE);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                EventBus.getDefault().post(new UploadMediaEvent());
            }
        });
    }

    private void requestBabyList() {
        // Offline, the request is skipped silently and the grid shows only the fixed action cells
        // until an event fills babyList.
        if (NetWorkStatusUtils.isConnected(context)) {
            modCtrl.getUploadPrivilege2();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted BabyModifyDataEvent. modifyType 2
     * only redraws. modifyType 3 first asks for a reload; if both lists are empty it returns
     * before touching babyList, so the old grid stays. Any other type rebuilds babyList straight
     * from the event without a reload.
     */
    public void onEventMainThread(BabyModifyDataEvent event) {
        if (event != null) {
            if (event.modifyType == 2) {
                gridAdapter.notifyDataSetChanged();
            } else {
                if (event.modifyType == 3) {
                    if ((event.inviteList == null || event.inviteList.size() == 0) && (event.updateList == null || event.updateList.size() == 0)) {
                        requestBabyData(false);
                        return;
                    } else {
                        requestBabyData(true);
                    }
                }
                // Rebuild: invites get type 1 and go first, then updates get type 0. getView shows
                // myTag only for type 1.
                babyList.clear();
                if (event.inviteList != null && event.inviteList.size() > 0) {
                    for (BabyInfoInviteDO biido : event.inviteList) {
                        biido.setType(1);
                    }
                    babyList.addAll(event.inviteList);
                }
                if (event.updateList != null && event.updateList.size() > 0) {
                    for (BabyInfoInviteDO biido : event.updateList) {
                        biido.setType(0);
                    }

                    babyList.addAll(event.updateList);
                }
                // More than 8 cells means more than two rows of four, so the grid height is fixed
                // at four cell heights. For example, 9 cells with itemSize 247 gives 988 px. With
                // 8 or fewer cells the height is left as it was.
                if (gridAdapter.getCount() > 0 && gridAdapter.getCount() > 8) {
                    childGrid.getLayoutParams().height = itemSize * 4;
                    childGrid.requestLayout();
                }
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    private void requestBabyData(boolean isBabyList) {
        // Reloads through modCtrl only when a network connection is present.
        if (NetWorkStatusUtils.isConnected(context)) {
            modCtrl.reloadBabyList();
        }
    }

    public void onEventMainThread(SwitchBabyResultEvent event) {
        if (event != null) {
            // Closes only for results tagged "baby_modify", the tag this screen attaches to its
            // own switch requests.
            if ("baby_modify".equals(event.message)) {
                exitWithAnimation();

            }
        }
    }

    public void onEventMainThread(ModifyBabyInfoEvent.UnFollowBaby unFollowBaby) {
        // An id of 0 is ignored. Removal goes through the iterator so the list can change while it
        // is walked, and every entry with the matching id is dropped, not just the first.
        if (unFollowBaby.babyId != 0) {
            Iterator<BabyInfoInviteDO> iterator = babyList.iterator();
            while (iterator.hasNext()) {
                BabyInfoInviteDO biido = iterator.next();
                if (biido.getId() == unFollowBaby.babyId) {
                    iterator.remove();
                }
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void setHeaderColor(int resId) {
        // The same color value goes to the header background and to both status bar color
        // arguments.
        headerView.setBackgroundColor(resId);
        StatusBarController.getInstance().setStatusBarColor(this, resId, resId);
    }

    private void playEnterAnimation() {
        // Enter animation, 500 ms each: the triangle turns from 0 to 180 degrees, the backdrop
        // fades in, and the grid slides along Y from minus its width back to its resting place.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat((ImageView) findView(R.id.img_triangle), "rotation", 0, 180);
        objectAnimator.setDuration(500);
        objectAnimator.start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat((backgroundView), "alpha", 0, 1);
        objectAnimator2.setDuration(500);
        objectAnimator2.start();
        float direction = -1;
        float distance = childGrid.getWidth() * direction;
        childGrid.setVisibility(View.VISIBLE);
        android.animation.ObjectAnimator anim = android.animation.ObjectAnimator.ofFloat(childGrid, "translationY", new float[]{distance, 0f});
        anim.setDuration(500);
        anim.start();
    }

    private void exitWithAnimation() {
        // Guard so only the first call animates and schedules finish.
        if (!closing) {
            closing = true;
            android.animation.ObjectAnimator bgAnimator = android.animation.ObjectAnimator.ofFloat(backgroundView, "alpha", new float[]{1f, 0f});
            bgAnimator.setDuration(300);
            bgAnimator.start();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat((ImageView) findView(R.id.img_triangle), "rotation", new float[]{180f, 0f});
            objectAnimator.setDuration(300);
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });

            // The grid slides back up by its width over 500 ms, reversing the enter slide, while
            // the backdrop and triangle reverse over 300 ms.
            float distance = -1 * childGrid.getWidth();
            android.animation.ObjectAnimator anim = android.animation.ObjectAnimator.ofFloat(childGrid, "translationY", new float[]{0f, distance});
            anim.setDuration(500);
            anim.start();
            // finish is posted through childGrid 100 ms after the animations start.
            childGrid.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the animated close instead of finishing at once.
        exitWithAnimation();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the requested animations for any caller and always uses fade-in with no exit
        // animation.
        super.overridePendingTransition(R.anim.baby_fade_in, R.anim.baby_anim_none);
    }

    @Override
    public void finish() {
        super.finish();
        // Calls the superclass directly so the override above does not swap these close animations
        // for the opening pair.
        super.overridePendingTransition(R.anim.baby_anim_none, R.anim.baby_fade_out);
    }

    /**
     * Adapter over babyList with one or two fixed action cells appended. It reads the outer list
     * and canCreateBaby on every call, so notifyDataSetChanged is enough after babyList changes.
     */
    private class MGridViewAdapter extends BaseAdapter {
        int imageWidth;
        int imageHeight;
        ImageLoadParams loadParams;

        public MGridViewAdapter(int imageWidth, int imageHeight) {
            super();
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            // One parameter object is shared by every cell load: centre crop, the default user
            // icon as placeholder, failure and default image, and a round 50dp target.
            loadParams = new ImageLoadParams();
            loadParams.scaleType = ImageView.ScaleType.CENTER_CROP;
            loadParams.failHolder = loadParams.placeholder = loadParams.defaultHolder = R.drawable.apk_all_usericon;
            loadParams.height = loadParams.width = DeviceUtils.dp2px(context, 50.0f);
            loadParams.isRound = true;
        }

        // babies, then the "create baby" cell when allowed, then the "follow baby" cell
        @Override
        public int getCount() {
            // For example, 3 babies give 5 cells when creation is allowed and 4 otherwise; with no
            // babies the grid still has 1 or 2 cells.
            return canCreateBaby() ? getBabyCount() + 2 : getBabyCount() + 1;
        }

        public int getBabyCount() {
            return babyList == null ? 0 : babyList.size();
        }

        @Override
        public Object getItem(int position) {
            return getBabyItem(position);
        }

        public BabyInfoInviteDO getBabyItem(int position) {
            return babyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_switch_baby_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled cells keep their old state, so the selection ring and badge are hidden
            // first and re-shown only for the baby that needs them.
            holder.ovalBg.setVisibility(View.GONE);
            holder.redDot.setVisibility(View.GONE);
            // Cell kinds are picked in the same order as the click listener: the last cell is
            // follow, the second-to-last is create only when allowed, and the rest index babyList.
            if (position == getCount() - 1) {
                holder.addBabyImage.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.GONE);
                holder.myTag.setVisibility(View.GONE);
                holder.nickName.setText(context.getResources().getString(R.string.baby_attention_baby));
            } else if (position == getCount() - 2 && canCreateBaby()) {
                holder.addBabyImage.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.GONE);
                holder.myTag.setVisibility(View.GONE);
                holder.nickName.setText(context.getResources().getString(R.string.baby_create_baby));
            } else {
                holder.addBabyImage.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.VISIBLE);
                BabyInfoInviteDO babyInfoInviteDO = babyList.get(position);
                holder.nickName.setText(StringUtils.isNull(babyInfoInviteDO.getNickname()) ? context.getString(R.string.baby_default_name) : babyInfoInviteDO.getNickname());
                holder.myTag.setVisibility(babyInfoInviteDO.getType() == 1 ? View.VISIBLE : View.GONE);
                if (!StringUtils.isEmpty(babyInfoInviteDO.getCover())) {
                    loadCover(imageWidth, imageHeight, holder.avatar, babyInfoInviteDO.getCover());
                } else {
                    holder.avatar.setImageResource(R.drawable.apk_all_usericon);
                }
                // The ring marks the baby whose id equals modCtrl's active baby id.
                if (babyInfoInviteDO.getId() == modCtrl.getActiveBabyId2()) {
                    holder.ovalBg.setVisibility(View.VISIBLE);
                }
                // When positive, the message count and then the comment count are both applied to
                // the same badge.
                if (babyInfoInviteDO.getMsgCount() > 0) {
                    holder.redDot.setMsgCount(babyInfoInviteDO.getMsgCount());
                }
                if (babyInfoInviteDO.getCommentMsgCount() > 0) {
                    holder.redDot.setTextSize(10);
                    holder.redDot.setUnread(babyInfoInviteDO.getCommentMsgCount());
                }

            }
            return convertView;
        }

        class ViewHolder {
            public LoaderImageView avatar;
            public RoundedImageView addBabyImage;
            public ImageView ovalBg;
            public TipBubble redDot;
            public TextView nickName;
            public TextView myTag;

            public ViewHolder(View convertView) {
                avatar = (LoaderImageView) convertView.findViewById(R.id.img_photo);
                addBabyImage = (RoundedImageView) convertView.findViewById(R.id.img_add_baby);
                ovalBg = (ImageView) convertView.findViewById(R.id.img_oval_bg);
                redDot = (TipBubble) convertView.findViewById(R.id.tvRedDot);
                nickName = (TextView) convertView.findViewById(R.id.txt_nick_name);
                myTag = (TextView) convertView.findViewById(R.id.txt_my_tag);
            }
        }

        public void loadCover(int width, int height, LoaderImageView img, String cover) {
            // Builds a thumbnail URL sized to the cell, then loads it with the shared loadParams
            // and no callback.
            String uri = UrlUtil.getThumbUrl(context, cover, width, height, false, 60, false);
            ImageLoader.getInstance().displayImage(context, img, uri, loadParams, null);
        }
    }

    private boolean canCreateBaby() {
        // Creation is offered only when isRelativeVersion is false and isBabyInfoComplete is false
        // for getOwnBabyInfoDO2. getCount, getView and the click handler all depend on this, so
        // the action cells shift together.
        return !modCtrl.isRelativeVersion() && !modCtrl.isBabyInfoComplete(modCtrl.getOwnBabyInfoDO2());
    }

    public static void enterActivity(Context context, String babyName, long life_time, boolean showBack) {
        // Starts the screen with the extras that onCreate reads. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it, and a life_time of 0 or less disables auto-close.
        Intent intent = new Intent(context, SwitchBabyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("baby_name", babyName);
        intent.putExtra("life_time", life_time);
        intent.putExtra("show_back", showBack);
        context.startActivity(intent);
    }
}
