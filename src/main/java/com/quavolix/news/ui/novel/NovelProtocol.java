/*
 * Turns protocol calls into jumps to the three novel React routes, and also posts a bookshelf
 * event and sends a bookshelf merge request. Each jump method parses the caller's JSON and keeps
 * its "params" object, using an empty object if that is missing. It then adds the object's own
 * string form under "params", plus the module name and the local bundle, and passes the result to
 * ReactJumper for its route. A parse failure is printed and no jump happens.
 */
package com.quavolix.news.ui.novel;

import com.quavolix.android.react.dilutions.ReactJumper;
import com.quavolix.news.controller.NewsController;
import com.quavolix.news.event.AddBookShelfEvent;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class NovelProtocol {

    public void novelIndex(String jsonstr) {
        try {
            // optJSONObject returns null when "params" is missing or is not an object, and the
            // empty object then takes its place.
            JSONObject jsonObject = new JSONObject(jsonstr).optJSONObject("params");
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // The string is taken before the other keys are added, so it holds only the caller's
            // fields. For example, {"params":{"novel_id":7}} becomes
            // {"novel_id":7,"params":"{\"novel_id\":7}","moduleName":"Index","localBundle":"index.android.bundle"}.
            jsonObject.put("params", jsonObject.toString());
            jsonObject.put("moduleName", "Index");
            jsonObject.put("localBundle", "index.android.bundle");
            ReactJumper.jump("/novel/index", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void novelChapter(String jsonstr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonstr).optJSONObject("params");
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("params", jsonObject.toString());
            jsonObject.put("moduleName", "Chapter");
            jsonObject.put("localBundle", "index.android.bundle");
            ReactJumper.jump("/novel/chapter", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void novelIntroduce(String jsonstr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonstr).optJSONObject("params");
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("params", jsonObject.toString());
            jsonObject.put("moduleName", "Introduce");
            jsonObject.put("localBundle", "index.android.bundle");
            ReactJumper.jump("/novel/introduce", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload takes numbers instead of JSON and posts an AddBookShelfEvent with the book and
     * chapter ids.
     */
    public void novelChapter(int bookId, int chapterId) {
        AddBookShelfEvent addBookShelfEvent = new AddBookShelfEvent(bookId, chapterId);
        EventBus.getDefault().post(addBookShelfEvent);
    }

    public void bookShelfMerge(String userInfo) {
        LogUtils.log("bookShelfMerge....");
        // The user info is sent with a "VDS " prefix through an asynchronous request. Both
        // callbacks are empty, so neither success nor failure is acted on.
        NewsController.getHttpHelper2().getRequester().mergeBookShelf("VDS " + userInfo).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
    }
}
