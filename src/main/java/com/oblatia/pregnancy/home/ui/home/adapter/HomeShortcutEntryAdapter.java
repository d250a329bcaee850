/*
 * Binds home shortcut entries, each backed either by an ad model from the CR SDK or by the entry's
 * own title, icon and URL. When an ad model is present, its title and first image are shown.
 * bindViewHolder fills the row and wires two click paths. A row click posts an ad click and jumps,
 * or falls back to onItemClick. A click on the ad layout closes the ad and drops the entry.
 * bindShortcutItem gives each holder at most one scroll listener. For an ad entry, the listener
 * posts the show event once per model. For a plain entry at position 0, it reports ad inventory
 * once per adapter through reportKucunStatics, guarded by the shared kucunReported flag.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.ShapeRelativeLayout;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.HomeShortcutEntryDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 快捷入口adapter
 */
public class HomeShortcutEntryAdapter extends HomeModuleListAdapter {

    /**
     * 库存是否上报过
     */
    private boolean kucunReported = false;

    public HomeShortcutEntryAdapter(Context context, List<? extends IHomeData> items, HomeFragmentController controller) {
        super(context, items, controller);
        // Field initializers run before this body, so loadParams already exists here. Every row
        // shares these settings: 44dp circular icons, with the failed placeholder equal to the
        // loading one.
        loadParams.isCircle = true;
        loadParams.placeholder = R.color.black_i;
        loadParams.failedPlaceholder = loadParams.placeholder;
        loadParams.width = DeviceUtils.dip2px(context, 44F);
        loadParams.height = loadParams.width;
    }

    ImageLoadParams loadParams = new ImageLoadParams();

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(int position, View convertView, IHomeViewHolder viewHolder) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // The cast assumes every item in this adapter is a HomeShortcutEntryDO.
        final HomeShortcutEntryDO entry = (HomeShortcutEntryDO) items.get(position);
        // Stays empty when the ad model lists no images.
        String icon = "";
        // An ad model takes priority over the entry's own title and icon.
        if (entry.getCRModel() != null) {
            if (entry.getCRModel().getImages().size() > 0) {
                icon = entry.getCRModel().getImages().get(0);
            }
            holder.titleView.setText(entry.getCRModel().title);
        } else {
            holder.titleView.setText(entry.getTitle());
            icon = entry.getIcon();
        }
        ImageLoader.getInstance().displayImage(context, holder.iconView, icon, loadParams, null);
        // 快捷入口广告逻辑
        bindShortcutItem(holder, position, entry);
        // A new listener is set on each bind and captures this bind's entry and position, so a
        // recycled row never acts on the entry it showed before.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entry.getCRModel() != null) {
                    CRController.getInstance().postStatics(entry.getCRModel(), ACTION.CLICK);
                    // interceptJump gets the first chance to handle the ad. Only when it returns
                    // false does the stub perform the jump, tagged "hbanner".
                    if (!ViewUtil.interceptJump(context, entry.getCRModel())) {
                        ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class).handleADJump(context, entry.getCRModel(), "hbanner");
                    }
                } else {
                    onItemClick(view, entry, position);
                }
            }
        });

        // Closing an ad entry removes it from the list returned by getItems().
        // notifyDataSetChanged then rebinds the remaining rows, so later positions shift down by
        // one.
        holder.shapeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //关掉广告
                CRController.getInstance().closeAD(entry.getCRModel());
                if (entry.getCRModel() != null) {
                    getItems().remove(entry);
                } else {
                    entry.setCRModel(null);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Null unless setClickListener is called. When set, bindShortcutItem attaches it to the ad
     * layout of ad rows.
     */
    private OnClickListener clickListener;

    /**
     * 设置入口广告的点击事件
     */
    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 处理快捷入口广告的逻辑
     */
    private void bindShortcutItem(final ViewHolder holder, int position, final HomeShortcutEntryDO entry) {
        // The observer belongs to the whole view tree, not just this row. Without detaching, a
        // recycled row would keep running the callback for its old entry.
        if (holder.scrollListener != null) {
            holder.itemView.getViewTreeObserver().removeOnScrollChangedListener(holder.scrollListener);
            holder.scrollListener = null;
        }
        if (entry.getCRModel() != null) {
            holder.shapeLayout.setData(entry.getCRModel());
            holder.shapeLayout.setVisibility(View.VISIBLE);
            // The scroll listener from the previous bind is removed above, so a recycled view
            // holds one at a time. The isHadShow flag keeps the show event to one post per ad model.
            holder.scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // The model is re-read on each scroll callback because it can be cleared after
                    // the listener was attached.
                    if (entry.getCRModel() != null && !entry.getCRModel().isHadShow) {
                        // Nothing is posted while the row is off screen, and nothing at all until
                        // some scroll change fires the callback.
                        if (ViewUtil.checkIsVisible(holder.itemView.getContext(), holder.itemView)) {
                            entry.getCRModel().isHadShow = true;
                            CRController.getInstance().postStatics(entry.getCRModel(), ACTION.SHOW);
                        }
                    }
                }
            };
            holder.itemView.getViewTreeObserver().addOnScrollChangedListener(holder.scrollListener);
            //外部传入了点击事件时，设置给入口广告
            if (clickListener != null) {
                holder.shapeLayout.setOnClickListener(clickListener);
            }
        } else {
            // Plain rows hide the ad layout, which also takes its close click target out of view.
            holder.shapeLayout.setVisibility(View.GONE);
            //这里只需要上报一次库存
            if (position == 0) {
                holder.scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // The entry flag stops repeats for this entry. The adapter-wide
                        // kucunReported also stops a report when a different entry object later
                        // sits at position 0.
                        if (!entry.isUploadKucun() && !kucunReported) {
                            if (ViewUtil.checkIsVisible(holder.itemView.getContext(), holder.itemView)) {
                                entry.setUploadKucun(true);
                                reportKucunStatics(holder);
                            }
                        }
                    }
                };
                holder.itemView.getViewTreeObserver().addOnScrollChangedListener(holder.scrollListener);
            }
        }
    }

    /**
     * 上报库存只上报一次
     */
    private void reportKucunStatics(ViewHolder holder) {
        // Set before posting, so every later scroll callback on this adapter instance skips the
        // report.
        kucunReported = true;
        // The hosting Context's hashCode is the local key in both the refresh registration and the
        // position model, linking the two.
        int hashcode = holder.itemView.getContext().hashCode();
        CRController.getInstance().addPageAndPosRefresh(CR_ID.PREGNANCY_HOME.value(), CR_ID.PREGNANCY_HOME_TOOLS.value(), hashcode);
        // Built with the same page id, position id and key as the registration above.
        CRPositionModel model = CRPositionModel.newBuilder().withPage_id(CR_ID.PREGNANCY_HOME.value()).withPos_id(CR_ID.PREGNANCY_HOME_TOOLS.value()).withlocalKey(hashcode).withOrdinal("1").build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(model);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cp_home_lv_item_shortcut_entry;
    }

    /**
     * Handles rows without an ad model. It opens the entry's URL through QuavolixDilutions and
     * records a HOME_SHORT_CUT module view. It also updates tool statistics with the alias as a
     * string and the value 7.
     */
    protected void onItemClick(View view, IHomeData data, int position) {
        HomeShortcutEntryDO entryDO = ((HomeShortcutEntryDO) data);
        QuavolixDilutions.getInstance().handleUri(entryDO.getUrl());
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_SHORT_CUT);
        PregnancyToolDock.getInstance().updateToolsStatic(String.valueOf(((HomeShortcutEntryDO) data).getAlias()), 7);
    }

    /**
     * Looks up its views once per inflated row. scrollListener holds the listener of the latest
     * bind so the next bind can detach it.
     */
    public class ViewHolder extends IHomeViewHolder {
        TextView titleView;
        ShapeRelativeLayout shapeLayout;
        LoaderImageView iconView;
        ViewTreeObserver.OnScrollChangedListener scrollListener;

        public ViewHolder(View convertView) {
            super(convertView);
            initViews();
        }

        public void initViews() {
            titleView = (TextView) itemView.findViewById(R.id.tvContent);
            shapeLayout = (ShapeRelativeLayout) itemView.findViewById(R.id.rShape);
            iconView = (LoaderImageView) itemView.findViewById(R.id.loaderIcon);
        }

    }


}
