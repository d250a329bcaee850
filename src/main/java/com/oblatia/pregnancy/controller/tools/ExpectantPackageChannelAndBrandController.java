/*
 * Loads the brand list and the channel list for expectant packages, each on its own network task,
 * and posts either result on the default EventBus as an ExpectantPackageChannelAndBrandEvent. The
 * two requests are independent and may finish in either order. Subscribers therefore receive both
 * through one event type and tell them apart by the type field and by which list is set.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.manager.tools.ExpectantPackageChannelAndBrandManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageChannelAndBrandController extends PregnancyController {

    @Inject
    ExpectantPackageChannelAndBrandManager manager;

    @Inject
    public ExpectantPackageChannelAndBrandController() {
    }

    public void requestBrands() {
        submitNetworkTask("requestBrand", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<ExpectantPackageBrandDO>> httpResult = manager.fetchPackageBrands(getHttpHelper());
                List<ExpectantPackageBrandDO> brands = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    brands = httpResult.getResult();
                }
                // Brand results are tagged with type 1; brands is null if the request fails or
                // returns no result.
                ExpectantPackageChannelAndBrandEvent requestEvent = new ExpectantPackageChannelAndBrandEvent(1, brands);
                EventBus.getDefault().post(requestEvent);
            }
        });
    }

    public void requestChannels() {
        submitNetworkTask("requestChannel", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<ExpectantPackageChannelDO>> httpResult = manager.fetchPackageChannels(getHttpHelper());
                List<ExpectantPackageChannelDO> channels = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    channels = httpResult.getResult();
                }
                // Channel events leave brands null; channels is null on failure.
                ExpectantPackageChannelAndBrandEvent requestEvent = new ExpectantPackageChannelAndBrandEvent(channels);
                EventBus.getDefault().post(requestEvent);
            }
        });
    }

    public class ExpectantPackageChannelAndBrandEvent {
        public List<ExpectantPackageBrandDO> brands;
        public List<ExpectantPackageChannelDO> channels;
        /**
         * Is 1 for brand events and stays at its initial 0 for channel events, whose constructor
         * takes no type argument.
         */
        public int type = 0;

        public ExpectantPackageChannelAndBrandEvent(int type, List<ExpectantPackageBrandDO> brands) {
            this.brands = brands;
            this.type = type;
        }

        public ExpectantPackageChannelAndBrandEvent(List<ExpectantPackageChannelDO> channels) {
            this.channels = channels;
            this.type = type;
        }
    }
}
