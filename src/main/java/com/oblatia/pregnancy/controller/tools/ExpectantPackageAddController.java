/*
 * Backs the adding of items to an expectant package list. requestData fetches the server's package
 * list and posts it as an ExpectantPackageRequestAddEvent. uploadNewPackage sends one package and,
 * on success, posts that same object as an ExpectantPackageAddNewEvent. findOrCreatePackage turns
 * a typed name into a package. Both network calls run as background tasks and report only through
 * the default EventBus.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.ExpectantPackageDO;
import com.oblatia.pregnancy.manager.tools.ExpectantPackageManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageAddController extends PregnancyController {
    @Inject
    ExpectantPackageManager manager;
    @Inject
    public ExpectantPackageAddController() {}

    public void requestData(){
        submitNetworkTask("requestAddData",new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<ExpectantPackageDO>> httpResult = manager.fetchPackageList(getHttpHelper());
                List<ExpectantPackageDO> packages = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    packages = httpResult.getResult();
                }
                // packages is null when the request fails or returns no result.
                ExpectantPackageRequestAddEvent requestEvent = new ExpectantPackageRequestAddEvent(packages);
                EventBus.getDefault().post(requestEvent);
            }
        });
    }
    public void uploadNewPackage(final ExpectantPackageDO epdo){
        submitNetworkTask("uploadAddData",new HttpRunnable() {
            @Override
            public void run() {
                HttpResult httpResult = manager.addPackage(getHttpHelper(),epdo);
                // No event is posted when the upload fails, so subscribers hear only of successful
                // uploads.
                if (httpResult.isSuccess()) {
                    ExpectantPackageAddNewEvent addNewEvent = new ExpectantPackageAddNewEvent(epdo);
                    EventBus.getDefault().post(addNewEvent);
                }
            }
        });
    }
    /**
     * Returns the first package whose name equals addedName exactly, or else a new package. For
     * example, "towel" against a list holding "Towel" yields a new package. packages must not be
     * null.
     */
    public ExpectantPackageDO findOrCreatePackage(String addedName, List<ExpectantPackageDO> packages) {
        ExpectantPackageDO epdo = null;

        for (ExpectantPackageDO item : packages) {
            String itemName = item.getName();
            if (itemName != null && addedName.equals(itemName)) {
                epdo = item;
                break;
            }
        }

        // A new package is marked self-added, with a quantity of one, a placeholder price and
        // hasprep false.
        if (epdo == null) {
            epdo = new ExpectantPackageDO();
            epdo.setName(addedName);
            epdo.setPrepnum(String.valueOf(1));
            epdo.setUnitname("个");
            epdo.setPrice("--");
            epdo.setHasprep(false);
            epdo.setIsselfadd(1);
        }

        return epdo;
    }

    public static class ExpectantPackageAddNewEvent{
        public ExpectantPackageDO epdo;

        public ExpectantPackageAddNewEvent(ExpectantPackageDO epdo) {
            this.epdo = epdo;
        }
    }
    public class ExpectantPackageRequestAddEvent {
        public List<ExpectantPackageDO> packages;

        public ExpectantPackageRequestAddEvent(List<ExpectantPackageDO> packages) {
            this.packages = packages;
        }
    }
}
