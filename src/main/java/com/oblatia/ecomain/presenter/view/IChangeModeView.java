package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;

import java.util.Map;

/**
 * A list that switches its style (one or two columns, living or not): by the channel's params,
 * by the server's switch, and by the user's choice elsewhere.
 */
public interface IChangeModeView extends IBaseView {

    void changeMode(Map<String, String> params, boolean isSaved);

    void onListStyleSwitch(int type, boolean switchChanged, boolean enabled);

    void onUserStyleToggle(boolean isLinear, boolean isLiving);
}
