/*
 * Runs a repeating check for a new HttpDNS host file while a saved feature flag is on. init stores
 * the context, sets up the framework HttpDNS controller, creates the manager, fills the host map
 * and starts the schedule, and does nothing at all when the flag is off. Each check runs on an
 * AsyncTask that sends a conditional request with the saved tag; only a changed, non-empty
 * response saves the new tag and starts a download through the manager.
 */
package com.oblatia.app.common.httpdns;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.oblatia.framework.biz.httpdns.HttpDnsController;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

public class HttpDnsExController {

    public static HttpDnsExController instance;

    private static final String TAG = "HttpDnsController";


    private Context context;
    private boolean initialized = false;
    private HttpDnsExManager manager;


    public static synchronized HttpDnsExController getInstance() {
        if (instance == null) {
            instance = new HttpDnsExController(
            );
        }
        return instance;
    }

    /**
     * The host map must be filled before scheduleCheck, because the first check builds its request
     * URLs from it.
     */
    public void init(Context context, boolean isTest) {
        if(isOpen(context)) {
            this.context = context;
            this.initialized = true;

            HttpDnsController.getInstance().init(this.context);
            manager = new HttpDnsExManager(this.context);
            HttpDnsAPI.getHostMap(isTest);
            scheduleCheck();
        }
    }

    // 检查一次，并每 90 秒重复
    final void scheduleCheck() {
        try {
            new TaskCheck().execute();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleCheck();
                }
            }, 90*1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isInitialized() { return initialized; }

    /**
     * The flag defaults to false, so init does nothing until setOpen(context, true) has been
     * saved.
     */
    public boolean isOpen(Context context) {
        return Pref.getBoolean(context, "is_open_httpdns", false);
    }

    public void setOpen(Context context,boolean isOpen) {
        Pref.saveBoolean(context, "is_open_httpdns", isOpen);
    }

    private class TaskCheck extends AsyncTask<Void,Void,Boolean> {
        protected Boolean doInBackground(Void... params) {
            try {

                String etag = manager.getEtag();

                HttpResult result = manager.fetchHostFile(new HttpHelper(),etag);

                // A 304 or a null body means the host file is unchanged, so false is returned and
                // no download starts.
                if(result.isSuccess() && result.getStatusCode() != 304  && result.getResult() != null) {
                    //当内容变更了
                    String etagNew = result.getResponseInfo().etag;

                    // Without an ETag header the string form of Last-Modified is stored instead;
                    // fetchHostFile later sends a stored value containing "GMT" as
                    // If-Modified-Since.
                    if(StringUtils.isEmpty(etagNew)){
                        etagNew = result.getResponseInfo().lastModified+"";
                    }

                    manager.saveEtag(etagNew);

                    return true;                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        /**
         * Runs on the main thread after doInBackground; a true result starts a download whose
         * receiver imports the new host file.
         */
        protected void handleResult(Boolean needUpdate) {
            super.onPostExecute(needUpdate);
            try {
                if(needUpdate) {
                    manager.downloadHostFile(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
