/*
 * Binds the baby-photo timeline card on the home list and routes its taps. bindViewHolder gives
 * the item's word and photo list to a BabyPhotoLayout, then wires four touch targets and the whole
 * row. Each handler checks login through the shared controller, then network, before opening the
 * photo tab, the upload page or the invite page. A row tap goes through handleItemClick, which
 * chooses the photo-tab route or the upload route by whether the item has any photos.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.HomeDataPhotoDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.home.widget.BabyPhotoLayout;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class PhotoTimeLineAdapter extends HomeModuleListAdapter {

    public PhotoTimeLineAdapter(Context context, List<? extends IHomeData> dataList, HomeFragmentController controller) {
        super(context, dataList, controller);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cp_home_lv_item_timeline;
    }

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(final int position, View convertView, IHomeViewHolder holder) {
        ViewHolder mHolder = (ViewHolder) holder;
        // Items are cast to HomeDataPhotoDO, so this adapter must only hold photo items; any other
        // IHomeData type throws ClassCastException here.
        final HomeDataPhotoDO data = (HomeDataPhotoDO) getItems().get(position);
        final BabyPhotoLayout photoLayout = mHolder.photoLayout;
        photoLayout.bindData(data.getWord(),data.getPhoto());
        // The content tap posts analytics and the module statistic before the login check, so taps
        // by logged-out users are counted too.
        photoLayout.findViewById(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The media type comes from the first photo: type 1 logs "video" and any other
                // value logs "photo". This listener therefore expects a non-empty photo list,
                // because get(0) on an empty list throws.
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("home-xc").append("title", data.getWord()).append("type","")
                        .append("media-type",(data.getPhoto().get(0).getType()==1?"video":"photo")));
                PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_PHOTO);
                // Logged-out users only get the login page here; unlike the upload tap, no toast
                // is shown.
                if (!controller.isLogin()){
                    controller.openLoginPage(context,false);
                    return;
                }else if(controller.getHomeState() == 0 && !NetWorkStatusUtils.isNetworkAvailable(context)){
                    ToastUtils.showToastSafely(context,R.string.network_broken);
                    return;
                }
                // Routing takes two steps: the timeline homepage URI goes to QuavolixDilutions
                // first, then the pregnancy stub switches to the photo tab for the user's own
                // baby.
                QuavolixDilutions.getInstance().handleUri("oblatia:///timeline/homepage");
                controller.getPregnancyStub().toPhotoTabAndSetselfBaby();
            }
        });

        photoLayout.findViewById(R.id.loaderImageDefualt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder image forwards its tap to the upload button with performClick,
                // so both share one handler, including its analytics and login checks.
                photoLayout.findViewById(R.id.rl_up_photo).performClick();
            }
        });

        photoLayout.findViewById(R.id.rl_up_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("").append("title", data.getWord()));
                PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_UP_BABY_PHOTO);
                if (!controller.isLogin()){
                    ToastUtils.postToast(PregnancyHomeApp.getContext(), "登录后才能为宝宝上传照片哦~");
                    controller.openLoginPage(context,false);
                }else {
                    // Being offline does not always block the upload. After the toast, the handler
                    // returns only when StringUtils.isNull reports the user key as null; with a
                    // key present, the upload page still opens.
                    if(!NetWorkStatusUtils.isNetworkAvailable(context)){
                        ToastUtils.showToastSafely(context,R.string.network_broken);
                        if(StringUtils.isNull(controller.getUserKey()))
                            return;
                    }
                    PregnancyHome2PregnancyStub pregStub = controller.getPregnancyStub();
                    pregStub.jumpToUploadImage(context, pregStub.getHomeTabKey());
                }
            }
        });

        photoLayout.findViewById(R.id.rl_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!controller.isLogin()) {
                    controller.openLoginPage(context, false);
                } else {
                    // Unlike the upload tap, inviting stops whenever the network is missing, and
                    // its analytics are logged only after both checks pass.
                    if(!NetWorkStatusUtils.isNetworkAvailable(context)){
                        ToastUtils.showToastSafely(context,R.string.network_broken);
                        return;
                    }
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(),new AnalysisClickAgent.Param(""));
                    PregnancyHome2PregnancyStub pregStub = controller.getPregnancyStub();
                    pregStub.jumpToInviteRelative(context);
                }
            }
        });

        // The whole row forwards to the overridable handleItemClick, passing the item and position
        // captured at bind time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(v, data, position);
            }
        });
    }

    /**
     * Repeats the two card routes for a row tap: with at least one photo it follows the
     * content-tap path, and with none it follows the upload path. Example: photo list size 0,
     * offline, user key present gives the toast and then the upload page. The module statistic is
     * posted before the login check.
     */
    protected void handleItemClick(View v, IHomeData data, int position){
        PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_PHOTO);
        if (!controller.isLogin()) {
            controller.openLoginPage(context,false);
        } else {
            HomeDataPhotoDO hdpdo = (HomeDataPhotoDO) data;
            // This size check protects the get(0) used for the media type below.
            if (hdpdo.getPhoto().size() > 0) {
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("home-xc").append("title", hdpdo.getWord()).append("type", "")
                        .append("media-type", (hdpdo.getPhoto().get(0).getType() == 1 ? "video" : "photo")));

                if(controller.getHomeState() == 0 && !NetWorkStatusUtils.isNetworkAvailable(context)){
                    ToastUtils.showToastSafely(context,R.string.network_broken);
                    return;
                }
                QuavolixDilutions.getInstance().handleUri("oblatia:///timeline/homepage");
                controller.getPregnancyStub().toPhotoTabAndSetselfBaby();
            }else {
                if (!NetWorkStatusUtils.isNetworkAvailable(context)){
                    ToastUtils.showToastSafely(context,R.string.network_broken);
                    if(StringUtils.isNull(controller.getUserKey()))
                        return;
                }
                PregnancyHome2PregnancyStub pregStub = controller.getPregnancyStub();
                pregStub.jumpToUploadImage(context, pregStub.getHomeTabKey());
            }
        }
    }


    public class ViewHolder extends IHomeViewHolder {

        /**
         * The BabyPhotoLayout is found once per holder; its child touch targets are still looked
         * up on every bind.
         */
        BabyPhotoLayout photoLayout;
        public ViewHolder(View view) {
            super(view);
            initViews();
        }

        public void initViews(){
            photoLayout = (BabyPhotoLayout)itemView.findViewById(R.id.photo_layout);
        }
    }


}
