/*
 * Backs a two-column grid of timeline photo moments. Each cell is a square picture with an
 * optional tag text and, in edit mode, a selection mark or an upload status icon. Selection lives
 * in the shared SelectedController rather than in the adapter: getView reads it on every bind, and
 * toggleSelected writes it and then reports the whole selected list to the OnSelectedListener. In
 * browse mode a tap opens the detail activity instead. The list is padded to an even length with
 * an invisible placeholder so the last row is always full.
 */
package com.velmefen.baby.ui.main.timeaxis.moment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.SelectedController;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailActivity;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.ui.views.CheckableView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class TimeMomentAdapter extends BaseAdapter {

    Context context;
    /**
     * 存放item的数据
     */
    private List<TimeLineModel> items = new ArrayList<TimeLineModel>();
    /**
     * item间隙
     */
    private int itemSpacing;
    /**
     * item width and item height
     */
    private int itemWidth;
    /**
     * item 各个控件
     */
    static class MomentViewHolder {
        /**
         * 选中标记图标
         */
        private ImageView selectIcon;

        /**
         * 选定框
         */
        private CheckableView checkView;

        /**
         * 弹出背景
         */
        private ImageView popBackground;
        /**
         * 描述文字
         */
        private TextView describeText;
        /**
         * 描述图标
         */
        private ImageView describeIcon;

        public void bindViews(View rootView) {
            this.selectIcon = (ImageView) rootView.findViewById(R.id.iv);
            this.checkView = (CheckableView) rootView.findViewById(R.id.chk);
            this.popBackground = (ImageView) rootView.findViewById(R.id.pop_bg);
            this.describeText = (TextView) rootView.findViewById(R.id.discribe_tv);
            this.describeIcon = (ImageView) rootView.findViewById(R.id.discribe_iv);
        }
    }
    /**
     * 处理选定状态
     */
    public interface OnSelectedListener {
        /**
         * 选定状态改变
         *
         */
        void onSelectionChanged(List<TimeLineModel> models);
    }
    public static class HeaderViewHolder {
        public TextView dateView;
        public ImageView iconView;
        public TextView titleView;
        public TextView subtitleView;
    }
    /**
     * 补齐偶数个item时占位item的id
     */
    final private int placeholderId = 1001;
    String       babySn    = "";
    /**
     * Click listeners read this field at tap time, so a change affects taps at once. The icons
     * change only after the next bind, since setEditMode does not notify the grid.
     */
    boolean      editMode  = false;
    OnSelectedListener selectedListener;

    /**
     * 设置编辑操作还是浏览操作
     *
     * @param editMode
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
    /**
     * 设置item数据
     *
     * @param items
     */
    public void setItems(List<TimeLineModel> items) {
        // The models are copied into the adapter's own list, so later changes to the caller's list
        // are not seen. The argument must not be null, because addAll throws on null.
        this.items.clear();
        this.items.addAll(items);

        // Example: 5 models become 6 entries, the sixth being a blank model with the placeholder
        // id. Lists of 4 or 0 models are left as they are.
        if (this.items != null && this.items.size() > 0 && this.items.size() % 2 != 0) {
            TimeLineModel placeholdModel = new TimeLineModel();
            placeholdModel.setId(placeholderId);
            this.items.add(placeholdModel);
        }
    }

    public TimeLineModel getModel(int position) {
        return items.get(position);
    }

    public TimeMomentAdapter(Context context,
                             List<TimeLineModel> items,
                             String babySn,
                             OnSelectedListener selectedListener) {
        super();
        this.context = context;
        // 间隙5个dp
        itemSpacing = DeviceUtils.dip2px(context, 5);
        // 设置item的宽 高
        int screenWidth = DeviceUtils.getScreenWidth(context);
        // Half the screen less 12 dp is used for both width and height, so cells are square. For
        // example, a 1080 px screen at 3 px per dp gives 540 - 36 = 504 px.
        this.itemWidth = screenWidth / 2 - DeviceUtils.dip2px(context, 12);

        this.selectedListener = selectedListener;

        setItems(items);
        this.babySn = babySn;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when the list changes and hasStableIds
        // reports false.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final MomentViewHolder holder;
        // Recycled views carry their holder as a tag, so the findViewById lookups happen only when
        // a view is first inflated.
        if (view != null) {
            holder = (MomentViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.moment_item, parent, false);
            holder = new MomentViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        }

        // An out-of-range position returns the view as it is, without binding any model.
        if (position < 0 || position + 1 > getCount())
            return view;

        final TimeLineModel model = getModel(position);
        if (StringUtils.isEmpty(model.getTag_name())) {
            holder.describeText.setVisibility(View.INVISIBLE);
        } else {
            holder.describeText.setVisibility(View.VISIBLE);
            holder.describeText.setText(model.getTag_name());
        }

        // Every cell except the last gets the 5 dp bottom gap.
        if (position == getCount() - 1) {
            view.setPadding(0, 0, 0, 0);
        } else {
            view.setPadding(0, 0, 0, itemSpacing);
        }

        if (editMode)
            holder.selectIcon.setVisibility(View.VISIBLE);
        else holder.selectIcon.setVisibility(View.INVISIBLE);

        // 加载显示图片
        loadPicture(itemWidth, itemWidth, holder.checkView, model, position);
        holder.checkView.setViewSize(itemWidth);

        // Listeners are reattached on every bind because they capture this bind's model, holder
        // and position. Without this, a recycled view would act on the item it showed before.
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelected(model, holder);
            }
        });
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在编辑状态下使用图片切换
                if (editMode) {
                    // Only a model whose type is -1 may be toggled. Any other type gets a toast
                    // saying it is still uploading.
                    if (model.getType() == -1) {
                        // 点选切换
                        toggleSelected(model, holder);
                    } else {
                        ToastUtils.show(context, "上传中,暂不能操作哦~");
                    }
                } else // 浏览状态下进入详情
                {
                    // The detail activity receives the model and its index in this adapter's list,
                    // with browse mode passed as true.
                    TimeAxisDetailActivity.enterActivity(context, model, position, true);
                }
            }

        });

        // 占位item不显示
        if (model.getId() == placeholderId) {
            // INVISIBLE hides the placeholder while keeping its space in the grid.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        // The check state is set from the shared selection on each bind through
        // setCheckedWithoutNotify, so a recycled view never shows the previous item's state.
        boolean isSelected = SelectedController.getInstance(context).isSelected(model);
        if (isSelected) {
            holder.checkView.setCheckedWithoutNotify(true);
            holder.selectIcon.setImageResource(R.drawable.apk_all_choice);
        } else {
            holder.checkView.setCheckedWithoutNotify(false);
            holder.selectIcon.setImageResource(R.color.trans_color);
        }
        // In edit mode this overrides the visibility set above. A model of any type other than -1
        // hides the selection mark and shows an upload status icon instead: one drawable for type
        // 3, another for every other type.
        if (editMode) {
            if (model.getType() != -1) {
                holder.describeIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setVisibility(View.INVISIBLE);
                if (model.getType() == 3) {
                    holder.describeIcon.setImageResource(R.drawable.apk_upload_synchronous);
                } else {
                    holder.describeIcon.setImageResource(R.drawable.apk_upload_in);
                }

            } else {
                holder.describeIcon.setVisibility(View.INVISIBLE);
                holder.selectIcon.setVisibility(View.VISIBLE);
            }

        }
        return view;
    }

    /**
     * 切换选定状态
     *
     * @param model
     * @param holder
     */
    private void toggleSelected(TimeLineModel model, MomentViewHolder holder) {
        // 加入动画效果
        if (!holder.checkView.getChecked()) {
            // The check state is read before it flips, so an unchecked view here is about to
            // become selected. It gets the mark and a 550 ms bounce that scales it up to 1.25,
            // back to 1, to 1.1 and back to 1.
            holder.selectIcon.setImageResource(R.drawable.apk_all_choice);
            AnimatorSet chosenAnimator = new AnimatorSet();
            chosenAnimator.playTogether(ObjectAnimator.ofFloat(holder.selectIcon, "scaleX", 1f, 1.25f, 1f, 1.1f, 1f), ObjectAnimator.ofFloat(holder.selectIcon, "scaleY", 1f, 1.25f, 1f, 1.1f, 1f));
            chosenAnimator.setInterpolator(new DecelerateInterpolator());
            chosenAnimator.setDuration(550).start();
        } else {
            holder.selectIcon.setImageResource(R.color.trans_color);
        }

        // The view and the shared selection are flipped separately, so they stay in step only if
        // they agreed before. getView realigns them on every bind.
        holder.checkView.setChecked(!holder.checkView.getChecked());

        SelectedController.getInstance(context).toggleSelect(model);

        if (selectedListener != null) {
            // getInstance ignores its argument once the instance exists, so this returns the same
            // controller used above. The listener receives the controller's live list, not a copy.
            selectedListener.onSelectionChanged(SelectedController.getInstance(BabyApplication.getContext()).getSelectedModels());
        }
    }

    /**
     * oldindex must be an existing index. Removing and then inserting at the same index keeps
     * every other entry in place, and the grid is redrawn at once.
     */
    public void replaceItem(int oldindex, TimeLineModel model) {
        items.remove(oldindex);
        items.add(oldindex, model);
        notifyDataSetChanged();
    }

    /**
     * 加载图片
     *
     * @param layoutwidth
     * @param layoutheight
     * @param model
     * @param index
     */
    public void loadPicture(int layoutwidth, int layoutheight, LoaderImageView loaderImageView, TimeLineModel model, int index) {
        String pictureURL = model.getPicture_url();
        // The parent container is given the same square size, so the picture's frame matches the
        // cell.
        if (loaderImageView.getParent() != null) {
            ((ViewGroup) loaderImageView.getParent()).getLayoutParams().width = layoutwidth;
            ((ViewGroup) loaderImageView.getParent()).getLayoutParams().height = layoutheight;
            ((ViewGroup) loaderImageView.getParent()).requestLayout();
        }
        loaderImageView.getLayoutParams().width = layoutwidth;
        loaderImageView.getLayoutParams().height = layoutheight;
        loaderImageView.requestLayout();
        // The URL is built from the cell size, and the same size goes into the load params below.
        String url = UrlUtil.getImageUrl(context, pictureURL, layoutwidth, layoutheight, layoutwidth);
        ImageLoadParams loadParams = new ImageLoadParams();
        // A single default drawable serves while loading, on failure and for a retry, with the
        // background colour behind it.
        loadParams.bgHolder = R.color.baby_xiyou_default_load;
        int defaultResid = R.drawable.apk_time_default_s;
        loadParams.defaultHolder = defaultResid;
        loadParams.failHolder = defaultResid;
        loadParams.retryHolder = defaultResid;
        loadParams.width = layoutwidth;
        loadParams.height = layoutheight;

        ImageLoader.getInstance().displayImage(context.getApplicationContext(), loaderImageView, url, loadParams, null);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled, this disables rows at list level, so taps reach only the
        // listeners set in getView.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * There is a single view type, matching getItemViewType, which always returns 0.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // The adapter always reports non-empty, even with no items, so an empty view attached to
        // the grid is not shown.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

}
