package com.oblatia.pregnancy.home.proxy;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.ui.home.search.GlobalSearchActivity;
import com.oblatia.pregnancy.home.ui.tools.AlbumActivity;

/**
 * Entry points other modules reach through the "PregnancyTool2Home" protocol; each starts its
 * screen from the application context returned by PregnancyHomeApp.getContext().
 */
@Protocol("PregnancyTool2Home")
public class PregnancyTool2HomeImp {

    public void enterAlbumActivity(int videoId) {
        AlbumActivity.enterActivity(PregnancyHomeApp.getContext(), videoId);
    }

    public void enterGlobalSearchForKeyWord(String word, int departmentId) {
        GlobalSearchActivity.startSearch(PregnancyHomeApp.getContext(), word, departmentId);
    }

    public void enterGlobalSearch(String word, int departmentId) {
        GlobalSearchActivity.start(PregnancyHomeApp.getContext(), word, departmentId);
    }
}
