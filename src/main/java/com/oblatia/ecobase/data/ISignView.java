package com.oblatia.ecobase.data;

import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * The page that holds a SignView: it shows the user's avatar and coin count that the sign view
 * loads.
 */
public interface ISignView {

    void showUserPhoto(RoundedImageView photo);

    void updateCoinNumber(String coin);
}
