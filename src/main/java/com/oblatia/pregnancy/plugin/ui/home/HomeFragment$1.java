/*
 * Click handler for HomeFragment's lucky bag layout. It logs a click event, stops the bag
 * animation and makes sure a statistics model exists before reporting a built event. It then
 * stores today's day of the year under a file-store key and opens a URI through a web view parser,
 * passing the controller's signed-in flag as a parameter. It reads luckyBagAnimation,
 * todayCalendar and mHomeFragmentController directly from the fragment, so those fields must stay
 * visible to this package.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.framework.ui.webview.WebViewParser;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.filestore.FileStoreProxy;

import org.json.JSONException;
import org.json.JSONObject;

class HomeFragment$1
  implements View.OnClickListener
{
  /**
   * Set once in the constructor. It supplies the activity and the fields read on every click.
   */
  final HomeFragment fragment;

  HomeFragment$1(HomeFragment paramHomeFragment)
  {
    fragment = paramHomeFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    AnalysisClickAgent.onEvent(this.fragment.getActivity(), "home-hyz");
    // The field is null until initLuckyBagImages has run. Stopping here halts the looping
    // animation; refreshContent restarts it only while the controller reports the bag as not
    // opened.
    if (this.fragment.luckyBagAnimation != null) {
      this.fragment.luckyBagAnimation.stop();
    }
    // The model is added on the first click only. Later clicks find it already present and go
    // straight to the report.
    if (!AppStatisticsController.getInstance().hasModel("001")) {
      AppStatisticsController.getInstance().addModel(new StatisticsModel("001"));
    }
    StatisticsParam localStatisticsParam = StatisticsParam.newBuilder().setSource("0").setPageId("007000").setEventId("62").setPosition(0).build();
    AppStatisticsController.getInstance().report(localStatisticsParam);
    // Argument 6 is Calendar.DAY_OF_YEAR, so the stored value lies between 1 and 366. It is taken
    // from the fragment's cached todayCalendar, which refreshPager resets.
    FileStoreProxy.setValue("luckyFlower_animation_time", this.fragment.todayCalendar.get(6));
    try
    {
      // If building the JSON or the URI throws JSONException, the catch below only prints the
      // stack trace. No page opens and no error reaches the user.
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.LUCKY_GOT), this.fragment.mHomeFragmentController.isAlreadySignedIn());
      String str = UIInterpreterParam.buildUri(UIInterpreterParam.UIPath.TODAY_SALE, localJSONObject);
      // Only the activity is passed. parseUri then does the navigation from the URI built just
      // above.
      WebViewParser localWebViewParser = new WebViewParser(this.fragment.getActivity(), null, null, null);
      localWebViewParser.parseUri(str);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
