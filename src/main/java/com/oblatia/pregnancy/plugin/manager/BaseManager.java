/*
 * Shared base for the plugin's managers. It holds the injected BaseDAO that subclasses use for
 * local storage and supplies the HTTP protocol object that the VelmefenManager superclass asks
 * for. It also maps the mode number read from PregnancyHomeJumpDispatcher to localized titles.
 * Mode values 0 to 3 each have a name and a subtitle string, and any other value yields an empty
 * string.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;

import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.home.base.HttpProtocolHelper;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.http.HttpBizProtocol;

import javax.inject.Inject;

public class BaseManager extends VelmefenManager {
    /**
     * Set by injection before the object is handed out. Subclasses use it directly, so a manager
     * built with plain new has a null baseDAO.
     */
    @Inject
    protected BaseDAO baseDAO;
    protected HttpProtocolHelper httpProtocolHelper;

    @Inject
    public BaseManager() {
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // The helper is created lazily on the first call and then reused, but prepareProtocol
        // still runs on every call with the application context.
        if (this.httpProtocolHelper == null) {
            this.httpProtocolHelper = new HttpProtocolHelper();
        }
        return this.httpProtocolHelper.prepareProtocol(PregnancyHomeApp.getContext());
    }

    public String getModeSubTitle(Context context) {
        String modeName = "";
        // The switch value comes from getPregnancyWeeks, the same number getCurrentMode returns.
        // For example, 2 selects the mode_prepare_pregnancy_sub_title string.
        int mode = PregnancyHomeJumpDispatcher.getInstance().getPregnancyWeeks();
        switch (mode) {
            case 0:
                modeName = context.getResources().getString(R.string.mode_normal_sub_title);
                break;
            case 1:
                modeName = context.getResources().getString(R.string.mode_prepare_babyout_sub_title);
                break;
            case 2:
                modeName = context.getResources().getString(R.string.mode_prepare_pregnancy_sub_title);
                break;
            case 3:
                modeName = context.getResources().getString(R.string.mode_mother_sub_title);
                break;
            default:
                break;
        }
        return modeName;
    }

    public String getModeName(Context context, int mode) {
        String modeName = "";
        switch (mode) {
            case 0:
                modeName = context.getResources().getString(R.string.mode_normal);
                break;
            case 1:
                modeName = context.getResources().getString(R.string.mode_prepare_babyout);
                break;
            case 2:
                modeName = context.getResources().getString(R.string.mode_prepare_pregnancy);
                break;
            case 3:
                modeName = context.getResources().getString(R.string.mode_mother);
                break;
        }
        return modeName;
    }

    public int getCurrentMode() {
        return PregnancyHomeJumpDispatcher.getInstance().getPregnancyWeeks();
    }
}
