package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;

/**
 * The top of a brand list: a slogan picture or a text.
 */
public interface ITopTextView extends IBaseView {

    void showTopImage(String url);

    void showTopText(String text, boolean show);
}
