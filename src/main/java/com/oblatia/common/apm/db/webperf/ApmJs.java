/*
 * Carries page-load timings from a WebView into the APM pipeline. injectPerfScript runs
 * PERF_SCRIPT in the loaded page when the Config singleton reports it enabled. The script collects
 * the page timing and its resource entries and passes them as one JSON string to monitor on a page
 * object named tlsj. When that name is bound to an ApmJs instance, monitor hands the string to
 * reportPerfData. reportPerfData builds a WebViewBean, adds the current network type and passes
 * the bean to ApmHelper's onEvent.
 */
package com.oblatia.common.apm.db.webperf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.core.ApmHelper;
import com.oblatia.common.apm.util.NetworkUtil;

public class ApmJs {
    private static final String TAG = "ApmJs";

    public ApmJs() {
    }

    /**
     * The JavascriptInterface annotation exposes this method to page script; WebView calls such
     * methods off the main thread, so reportPerfData also runs there.
     */
    @JavascriptInterface
    public void monitor(String data) {
        reportPerfData(data);
    }

    /**
     * 注入JS脚本
     *
     * @param view
     */
    public static void injectPerfScript(WebView view) {
        if (Config.getInstance().isEnabled()) {
            // The javascript: URL runs the script against whatever page is loaded at that moment.
            // If the page has no Performance API, the script returns false and nothing reaches
            // monitor. Each resource whose initiator type is neither img nor empty is sent as an
            // array: name cut to 100 characters, fetch start, duration, time to first byte, DNS,
            // connect and TLS times, initiator type and transfer size. A value is 0 where its
            // start mark is 0 or the size is missing.
            view.loadUrl("javascript:(" + PERF_SCRIPT + ")");
        }
    }

    public static void reportPerfData(String result) {
        JsonParser jsonParser = new JsonParser();
        // The input must be a JSON object. Gson maps its entry member onto the WebViewBean fields
        // of the same names (url, startTime, totalMills, firstPkg, dns, tcp, ssl, blankTime);
        // fields the script does not send keep their defaults.
        JsonObject json = jsonParser.parse(result).getAsJsonObject();

        JsonElement entryJson = json.get("entry");
        Gson gson = new Gson();
        WebViewBean bean = gson.fromJson(entryJson, WebViewBean.class);
        // The resource array is kept as JSON text so that it fits one string column;
        // WebViewBean.getData parses it back.
        bean.resource = json.get("resource").toString();
        bean.netType = NetworkUtil.getNetworkType(ApmAgent.getContext());
        ApmHelper.getInstance().onEvent(bean);
    }

    /**
     * 性能的js
     */
    public static final String PERF_SCRIPT =
            "((function() {\n" +
                    "    if (!window.performance || !window.performance.getEntries) { return false; }\n" +
                    "    var resource = [];\n" +
                    "    window.performance.getEntriesByType(\"resource\").forEach(function(perf) {\n" +
                    "        if (\"img\" != perf.initiatorType && \"\" != perf.initiatorType) {\n" +
                    "            resource.push([\n" +
                    "\t            perf.name.substr(0,100),\n" +
                    "\t            perf.fetchStart,\n" +
                    "\t            perf.duration,\n" +
                    "\t            perf.responseStart == 0 ? 0 : (perf.responseStart -\n" +
                    "\t                perf.fetchStart),\n" +
                    "\t            (perf.domainLookupEnd - perf.domainLookupStart),\n" +
                    "\t            (perf.connectEnd - perf.connectStart),\n" +
                    "\t            perf.secureConnectionStart == 0 ? 0 : (perf.connectEnd -\n" +
                    "\t                perf.secureConnectionStart),\n" +
                    "\t            perf.initiatorType,\n" +
                    "\t            perf.transferSize==null?0:perf.transferSize\n" +
                    "        ]);\n" +
                    "        }\n" +
                    "    });\n" +
                    "    var perf = window.performance.timing;\n" +
                    "    var\n" +
                    "        entry = {\n" +
                    "            'url': window.location.href,\n" +
                    "            'startTime': perf.fetchStart,\n" +
                    "            'totalMills': perf.responseEnd - perf.fetchStart,\n" +
                    "            'firstPkg': perf.responseStart == 0 ? 0 : (perf.responseStart - perf.fetchStart),\n" +
                    "            'dns':\n" +
                    "                (perf.domainLookupEnd - perf.domainLookupStart),\n" +
                    "            'tcp': (perf.connectEnd -\n" +
                    "                perf.connectStart),\n" +
                    "            'ssl': perf.secureConnectionStart == 0 ? 0 :\n" +
                    "                (perf.connectEnd - perf.secureConnectionStart),\n" +
                    "            'blankTime': perf.domComplete==0?0:perf.domComplete -\n" +
                    "                perf.navigationStart\n" +
                    "        };\n" +
                    "    var result = {\n" +
                    "        \"entry\": entry,\n" +
                    "        \"resource\": resource\n" +
                    "    };\n" +
                    "    tlsj.monitor(JSON.stringify(result));\n" +
                    "})())";
}
