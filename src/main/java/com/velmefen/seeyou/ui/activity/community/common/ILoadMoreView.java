/*
 * Footer states for a paged list: loading, hidden, complete and error.
 */
package com.velmefen.seeyou.ui.activity.community.common;

/**
 * <p/>
 * 分页列表View接口
 */
public interface ILoadMoreView {

    void showFooterLoading();

    void showFooterHide();

    void showFooterComplete();

    void showFooterError();

}
