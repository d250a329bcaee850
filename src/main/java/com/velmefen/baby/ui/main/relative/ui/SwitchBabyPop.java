/*
 * Shows a full-width popup with a grid of the user's babies followed by an "add" cell, and fills
 * it from events on the default EventBus. The constructor registers with the bus, builds the grid
 * and asks the controller for data through loadBabies. Results arrive in
 * onEventMainThread(BabyModifyDataEvent), which rebuilds babyList from the invite and update
 * lists, sizes the grid and refreshes the adapter. Tapping a baby marks its album read and posts a
 * sticky RequestSwitchBabyEvent tagged "baby_modify". An item tap, a tap on the root layout or a
 * matching SwitchBabyResultEvent dismisses the popup, and dismiss unregisters from the bus.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmefen.baby.event.BabyModifyDataEvent;
import com.velmefen.baby.event.ModifyBabyInfoEvent;
import com.velmefen.baby.event.RequestSwitchBabyEvent;
import com.velmefen.baby.event.SwitchBabyResultEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.relative.controller.BabyModifyController;
import com.velmefen.baby.ui.main.timeaxis.model.BabyInfoInviteDO;
import com.velmefen.baby.ui.widget.LoadingView;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SwitchBabyPop extends PopupWindow {
    Context context;
    BabyModifyController modifyController;
    LoadingView loadingView;
    GridView gridView;
    int itemSize;
    int defaultGridHeight;
    List<BabyInfoInviteDO> babyList = new ArrayList<BabyInfoInviteDO>();
    MGridViewAdapter adapter;

    public SwitchBabyPop(final Context context, BabyModifyController modifyController) {
        super(context);
        this.context = context;
        this.modifyController = modifyController;
        // Pairs with the unregister in dismiss, so the popup receives bus events only between
        // construction and dismissal.
        EventBus.getDefault().register(this);
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_switch_baby, null);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 设置软件盘弹出 不顶布局

        // 设置点击看事件
        view.findViewById(R.id.llRoot).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setLoadingResourceId(R.drawable.video_icon_loading);

        gridView = (GridView) view.findViewById(R.id.grid_child);
        // Keeps the height from the XML layout so that a list of twelve or fewer cells can restore
        // it after a longer list enlarged the grid.
        defaultGridHeight = gridView.getLayoutParams().height;
        int divider = DeviceUtils.dip2px(context, 10.0F);
        // Cell size assumes four columns with three 10dp gaps. For example, on a 1080px-wide
        // screen where the divider comes to 30px, each cell is (1080 - 90) / 4 = 247px, and it is
        // used for both width and height.
        itemSize = (DeviceUtils.getScreenWidth(context) - 3 * divider)
                / 4;
        adapter = new MGridViewAdapter(itemSize, itemSize);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCount is babyList size plus one, so the last position is the add cell and
                // every lower position indexes babyList directly.
                if (position == adapter.getCount() - 1) { // 点击添加按钮
                    InvitationCodeActivity.start(context, 2);
                } else {
                    SwitchBabyPop.this.modifyController.markAlbumReaded(babyList.get(position).getId());
                    // Posted sticky so that a subscriber registering later still receives the
                    // request. The "baby_modify" tag is what the SwitchBabyResultEvent handler
                    // matches on.
                    EventBus.getDefault().postSticky(new RequestSwitchBabyEvent(babyList.get(position).getId(), false, "baby_modify")); // 切换到宝宝
                }
                dismiss();
            }
        });

        loadBabies();

    }

    /**
     * Status 1 is set before asking the controller, and status 3 is set when there is no network,
     * in which case no request is made.
     */
    private void loadBabies() {
        if (NetWorkStatusUtils.isNetworkAvailable(context)) {
            loadingView.setStatus(1);
            modifyController.getUploadPrivilege2();
        } else {
            loadingView.setStatus(3);
        }
    }

    /**
     * modifyType 2 only redraws the current rows. For type 3 with both lists empty, a reload is
     * started and the old list is kept. For type 3 with data, a quiet reload is started and this
     * data is still applied. Other types apply the data directly.
     */
    public void onEventMainThread(BabyModifyDataEvent event) {
        if (event == null) {
            return;
        }
        if (event.modifyType == 2) {
            adapter.notifyDataSetChanged();
        } else {
            if (event.modifyType == 3) {
                if ((event.inviteList == null || event.inviteList.size() == 0)
                        && (event.updateList == null || event.updateList.size() == 0)) {
                    loadBabiesWithState(false);
                    return;
                } else {
                    loadBabiesWithState(true);
                }
            }
            // Invite entries come first and are marked type 1, which shows the tag view in the
            // grid. Update entries follow and are marked type 0. Because the list is cleared
            // first, this event replaces rather than merges.
            babyList.clear();
            if (event.inviteList != null && event.inviteList.size() > 0) {
                for (BabyInfoInviteDO info : event.inviteList) {
                    info.setType(1);
                }
                babyList.addAll(event.inviteList);
            }
            if (event.updateList != null && event.updateList.size() > 0) {
                for (BabyInfoInviteDO info : event.updateList) {
                    info.setType(0);
                }
                babyList.addAll(event.updateList);
            }
            if (adapter.getCount() > 0) {
                // Beyond twelve cells (three full rows), the grid height is capped at four cell
                // heights so the popup does not grow without limit. The grid scrolls beyond that.
                if (adapter.getCount() > 12) {
                    // With 13 cells (12 babies plus the add cell) and itemSize 247, the grid
                    // becomes 988px tall.
                    gridView.getLayoutParams().height = 4 * itemSize;
                    gridView.requestLayout();
                } else if (gridView.getLayoutParams().height != defaultGridHeight) {
                    gridView.getLayoutParams().height = defaultGridHeight;
                    gridView.requestLayout();
                }
                loadingView.hide();
            } else {
                loadingView.setStatus(2);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * state true means data is already shown, so the reload leaves the loading view alone. false
     * shows status 1 first. Without a network, status 3 is set in both cases.
     */
    private void loadBabiesWithState(boolean state) {
        if (NetWorkStatusUtils.isNetworkAvailable(context)) {
            if (!state) {
                loadingView.setStatus(1);
            }
            modifyController.reloadBabyList();
        } else {
            loadingView.setStatus(3);
        }
    }

    public void onEventMainThread(SwitchBabyResultEvent event) {
        // Only results carrying this popup's "baby_modify" tag close it; results with any other
        // message are ignored.
        if (event != null && "baby_modify".equals(event.message)) {
            dismiss();
        }
    }

    // 取消关注
    public void onEventMainThread(ModifyBabyInfoEvent.UnFollowBaby event) {
        // A babyId of 0 is treated as no id and removes nothing. Removing through the iterator
        // avoids a ConcurrentModificationException and drops every entry with that id, including
        // one that appears in both lists.
        if (event.babyId != 0) {
            Iterator<BabyInfoInviteDO> iterator = babyList.iterator();
            while (iterator.hasNext()) {
                BabyInfoInviteDO info = iterator.next();
                if (info.getId() == event.babyId) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after every dismissal path, so the popup stops receiving events and the bus drops
        // its reference to it.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Exposes babyList plus one trailing add cell. The sizes passed in are used only to request
     * avatar thumbnails.
     */
    private class MGridViewAdapter extends BaseAdapter {

        int imageWidth, imageHeight;
        ImageLoadParams loadParams;

        @Override
        public Object getItem(int position) {
            return getBabyAt(position);
        }

        public MGridViewAdapter(int imageWidth, int imageHeight) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            loadParams = new ImageLoadParams();
            loadParams.imageScaleType = ImageView.ScaleType.CENTER_CROP;
            // The same default avatar serves as background, failure and placeholder image.
            // Decoding targets a fixed 50dp square, whatever cell size was passed in.
            loadParams.backgroundDrawable = loadParams.failureDrawable = loadParams.placeholderDrawable = R.drawable.apk_all_usericon;
            loadParams.imageHeight = loadParams.imageWidth = DeviceUtils.dip2px(context, 50.0F);
            loadParams.fadeInAnimation = true;
        }

        @Override
        public int getCount() {
            return babyList == null ? 1 : babyList.size() + 1;
        }

        public BabyInfoInviteDO getBabyAt(int index) {
            return babyList.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so click handling relies on position alone.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                convertView = ViewFactory.from(context).getLayoutInflater()
                        .inflate(R.layout.layout_switch_baby_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Views are recycled, so each branch sets the visibility of every child it uses.
            // Otherwise an old add cell could keep its add icon, or a baby cell its tag.
            if (position == getCount() - 1) { // 最后一个点击添加
                holder.addBabyView.setVisibility(View.VISIBLE);
                holder.avatarView.setVisibility(View.GONE);
                holder.myTagView.setVisibility(View.GONE);
                holder.nickNameView.setText(context.getResources().getString(R.string.add_attention));
            } else {
                holder.addBabyView.setVisibility(View.GONE);
                holder.avatarView.setVisibility(View.VISIBLE);

                BabyInfoInviteDO baby = babyList.get(position);
                holder.nickNameView
                        .setText(StringUtils.isNull(baby.getNickname()) ? context
                                .getString(R.string.baby_default_name) : baby.getNickname());
                holder.myTagView.setVisibility(baby.getType() == 1 ? View.VISIBLE
                        : View.GONE);

                // An empty avatar skips the loader and shows the default icon directly, which also
                // replaces any image left over from a recycled view.
                if (!StringUtils.isNull(baby.getAvatar())) {
                    loadAvatar(imageWidth, imageHeight, holder.avatarView, baby.getAvatar());
                } else {
                    holder.avatarView.setImageResource(R.drawable.apk_all_usericon);
                }
            }
            return convertView;
        }

        public void loadAvatar(int imageWidth, int imageHeight, LoaderImageView imageView,
                               String imageUrl) {
            int state = 60;
            // Converts the stored avatar into a thumbnail URL sized to the cell before the shared
            // ImageLoader fetches it with this adapter's load params.
            imageUrl = UrlUtil
                    .getThumbUrl(context, imageUrl, imageWidth, imageHeight, false, state, false);
            ImageLoader.getInstance().displayImage(context, imageView, imageUrl, loadParams, null);
        }

        /**
         * Caches the four child lookups once per inflated view, and is stored as the view's tag.
         */
        class ViewHolder {
            public LoaderImageView avatarView;
            public RoundedImageView addBabyView;
            public TextView nickNameView, myTagView;

            public ViewHolder(View convertView) {
                avatarView = (LoaderImageView) convertView.findViewById(R.id.img_photo);
                addBabyView = (RoundedImageView) convertView.findViewById(R.id.img_add_baby);
                nickNameView = (TextView) convertView.findViewById(R.id.txt_nick_name);
                myTagView = (TextView) convertView.findViewById(R.id.txt_my_tag);
            }
        }
    }
}
