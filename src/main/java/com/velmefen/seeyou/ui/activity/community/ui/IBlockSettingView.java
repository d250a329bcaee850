/*
 * View contract for the block settings page: on top of the common and refresh view calls, fillUI
 * renders a BlockSettingModel.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import com.velmefen.seeyou.ui.activity.community.common.ICommonView;
import com.velmefen.seeyou.ui.activity.community.common.IRefreshView;
import com.velmefen.seeyou.ui.activity.community.model.BlockSettingModel;

/**
 * 描述：小组设置页View之间交互的接口
 */
public interface IBlockSettingView extends ICommonView, IRefreshView {
    void fillUI(BlockSettingModel model);
}
