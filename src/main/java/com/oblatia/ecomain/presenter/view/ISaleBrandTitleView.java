package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;

/**
 * A brand channel's title: its text and picture.
 */
public interface ISaleBrandTitleView extends IBaseView {

    void setTitle(String title, String picture);
}
