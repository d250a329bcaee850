/*
 * Looks up associated search words. searchAssociateWords submits a named network task that queries
 * the injected manager with the keyword and type. It then posts the returned list in an
 * AssociateSearchEvent, whatever the result.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.data.AssociateWordDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.AssociateSearchEvent;
import com.oblatia.pregnancy.tools.manager.AssociateSearchManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 搜索关联词
 */
public class AssociateSearchCotroller extends PregnancyToolBaseController {

    @Inject
    AssociateSearchManager associateSearchManager;

    @Inject
    public AssociateSearchCotroller() {
        super();
    }

    /**
     *搜索关联词
     */
    public void searchAssociateWords(final String keyword, final int type) {
        submitNetworkTask("getAssociateWords", new HttpRunnable() {
            @Override
            public void run() {
                // The type comes before the keyword in the manager call, and -1 is passed as the
                // last argument.
                List<AssociateWordDO> associateWords = associateSearchManager.searchAssociateWords(getHttpHelper(), type, keyword, -1);
                // The list is posted as returned, so listeners may receive an empty or null list.
                EventBus.getDefault().post(new AssociateSearchEvent(associateWords));
            }
        });

    }

}
