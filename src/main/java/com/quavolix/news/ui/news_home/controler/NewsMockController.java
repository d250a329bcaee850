/*
 * Puts three fixed sample TalkModel items, parsed from JSON with fastjson, at the front of a feed
 * list, changing the list in place. All three share the same id, recomm_type 19, title and image
 * and differ only in show_style and imgs_count: style 0 with three images, style 1 with one, and
 * style 0 with one.
 */
package com.quavolix.news.ui.news_home.controler;

import com.alibaba.fastjson.JSON;
import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.ArrayList;
import java.util.List;

public class NewsMockController {
    /**
     * The JVM initializes this holder only on the first getInstance call, so the instance is
     * created lazily and once.
     */
    private static class NewsMockControllerHodler {
        public final static NewsMockController instance = new NewsMockController();
    }

    public static NewsMockController getInstance() {
        return NewsMockControllerHodler.instance;
    }

    /**
     * Samples go into tempList, the existing items are appended after them, then the caller's list
     * is cleared and refilled, so a list of 4 items ends with 7, the samples at indexes 0 to 2.
     */
    protected void fillMockData(List<TalkModel> dataList) {
        if (dataList == null)
            dataList = new ArrayList<>();
        List<TalkModel> tempList = new ArrayList<>();
        //三种mock 数据
        TalkModel moduleModel1 = JSON.parseObject("{\"id\": 7101955,\"recomm_type\": 19,\"view_times\": 20,\"icon\": \"柚子旅行记\",\n" +
                "\"redirect_url\": \"app:///news/special?params=eyJjYXRpZCI6MSwic3BlY2lhbF9pZCI6MjYxLCJwcm9qZWN0X2lkIjoiOTQiLCJyZWRpcmVjdC10eXBlIjo5LCJhbGdvcml0aG0iOiIxIiwiYWxfc291cmNlIjowLCJwYWdlUGFyYW1zIjp7ImRhdGFJZCI6MjYxLCJkYXRhVHlwZSI6NX19\",\n" + "" +
                "\"title\": \"柚子旅行记\",\"images\": [\"http://img.example/forum/data/5952217da0e5b_540_303.jpeg\"]}", TalkModel.class);
        // images holds the one URL from the JSON, so these two adds make three entries, matching
        // imgs_count 3.
        moduleModel1.images.add("http://img.example/forum/data/5952217da0e5b_540_303.jpeg");
        moduleModel1.images.add("http://img.example/forum/data/5952217da0e5b_540_303.jpeg");
        moduleModel1.imgs_count = 3;
        moduleModel1.show_style = 0;
        tempList.add(moduleModel1);

        TalkModel moduleModel2 = JSON.parseObject("{\"id\": 7101955,\"recomm_type\": 19,\"view_times\": 20,\"icon\": \"柚子旅行记\",\n" +
                "\"redirect_url\": \"app:///news/special?params=eyJjYXRpZCI6MSwic3BlY2lhbF9pZCI6MjYxLCJwcm9qZWN0X2lkIjoiOTQiLCJyZWRpcmVjdC10eXBlIjo5LCJhbGdvcml0aG0iOiIxIiwiYWxfc291cmNlIjowLCJwYWdlUGFyYW1zIjp7ImRhdGFJZCI6MjYxLCJkYXRhVHlwZSI6NX19\",\n" + "" +
                "\"title\": \"柚子旅行记\",\"images\": [\"http://img.example/forum/data/5952217da0e5b_540_303.jpeg\"]}", TalkModel.class);
        moduleModel2.show_style = 1;
        moduleModel2.imgs_count = 1;
        tempList.add(moduleModel2);

        TalkModel moduleModel3 = JSON.parseObject("{\"id\": 7101955,\"recomm_type\": 19,\"view_times\": 20,\"icon\": \"柚子旅行记\",\n" +
                "\"redirect_url\": \"app:///news/special?params=eyJjYXRpZCI6MSwic3BlY2lhbF9pZCI6MjYxLCJwcm9qZWN0X2lkIjoiOTQiLCJyZWRpcmVjdC10eXBlIjo5LCJhbGdvcml0aG0iOiIxIiwiYWxfc291cmNlIjowLCJwYWdlUGFyYW1zIjp7ImRhdGFJZCI6MjYxLCJkYXRhVHlwZSI6NX19\",\n" + "" +
                "\"title\": \"柚子旅行记\",\"images\": [\"http://img.example/forum/data/5952217da0e5b_540_303.jpeg\"]}", TalkModel.class);
        moduleModel3.show_style = 0;
        moduleModel3.imgs_count = 1;
        tempList.add(moduleModel3);

        tempList.addAll(dataList);
        dataList.clear();
        dataList.addAll(tempList);

    }
}
