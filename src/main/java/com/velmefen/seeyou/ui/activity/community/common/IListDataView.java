package com.velmefen.seeyou.ui.activity.community.common;

/**
 * <p/>
 * 分页列表View
 */
public interface IListDataView extends ICommonView, ILoadMoreView, IRefreshView {

}
