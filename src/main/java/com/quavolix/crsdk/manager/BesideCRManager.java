package com.quavolix.crsdk.manager;

import android.content.Context;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.DoubleGuideBesideCrView;

/**
 * 页面右侧的浮标广告：收起时为小图，点击展开大图，列表滚动时隐藏
 */
public class BesideCRManager extends BaseManager {

    public BesideCRManager(Context context) {
        super(context);
    }

    /**
     * 圈子、话题详情、相册的浮标
     */
    public void handleAD(final CRModel crModel, final CRRequestConfig crRequestConfig) {
        showBeside(crModel, crRequestConfig);
    }

    /**
     * 孕期首页的浮标
     */
    public void handlePHomeAD(final CRModel crModel, final CRRequestConfig crRequestConfig) {
        showBeside(crModel, crRequestConfig);
    }

    /**
     * 没有浮标广告时清掉已有的
     */
    public void handleClearAD(CRModel crModel, CRRequestConfig crRequestConfig) {
        try {
            if (crRequestConfig != null && crRequestConfig.getBesideADViewGroup() != null) {
                crRequestConfig.getBesideADViewGroup().removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBeside(final CRModel crModel, final CRRequestConfig crRequestConfig) {
        try {
            final RelativeLayout container = crRequestConfig.getBesideADViewGroup();
            if (crModel == null || container == null || crModel.getFloat_img() == null) {
                return;
            }
            container.removeAllViews();
            if (crModel.getForum_id() <= 0) {
                crModel.setForum_id(crRequestConfig.getForum_id());
            }
            if (crModel.getTopic_id() <= 0) {
                crModel.setTopic_id(crRequestConfig.getTopic_id());
            }
            final DoubleGuideBesideCrView besideView = new DoubleGuideBesideCrView(container.getContext());
            besideView.setData(crModel);
            besideView.show(crModel, crModel.getFloat_img().getBig_img(), crModel.getFloat_img().getSmall_img(),
                    crModel.stay_seconds, new DoubleGuideBesideCrView.OnBesideWallClickListener() {
                        @Override
                        public void onGuideViewClick() {
                            boolean isJump = ViewUtil.interceptJump(crRequestConfig.getActivity(), crModel);
                            if (!isJump && crRequestConfig.getOnCRClickListener() != null) {
                                crRequestConfig.getOnCRClickListener().onClick(crModel);
                            }
                            CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                            crModel.isClicked = true;
                        }

                        @Override
                        public void onClose() {
                            container.removeAllViews();
                            CRController.getInstance().closeAD(crModel);
                        }

                        @Override
                        public void onBesideExpand() {
                            CRController.getInstance().postStatics(crModel, ACTION.BESIDE_EXPEND);
                        }
                    });
            crRequestConfig.setListViewStatusListener(CRRequestConfig.SCROLL_LISTENER_POSITION_BESIDE, new OnListViewStatusListener() {
                @Override
                public void onScrollStart() {
                    besideView.hideAll();
                }

                @Override
                public void onScrolling() {
                }

                @Override
                public void onScrollFinish() {
                    besideView.reset();
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            container.addView(besideView, params);
            CRController.getInstance().postStatics(crModel, ACTION.SHOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
