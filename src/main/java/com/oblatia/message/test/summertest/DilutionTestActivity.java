/*
 * Sends routing URIs to the QuavolixDilutions singleton through handleUri, one handler per route.
 * Routes that need arguments carry a JSON object, Base64-encoded with Base64Str, in the params
 * query parameter, while the rest are bare paths. getShopHelpUrl builds the help page address used
 * by onJump14. Each handler casts its View to Button, so it must be bound to a Button; any other
 * view throws a ClassCastException, which is caught, and no URI is sent.
 */
package com.oblatia.message.test.summertest;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.message.R;
import com.oblatia.message.ui.msg.youma.API;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each button rewrites its own label to the URI it sends, then passes it to QuavolixDilutions;
 * errors are printed and swallowed.
 */
public class DilutionTestActivity extends VelmefenActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dilution_test);
    }

    /**
     * The params JSON is {"topicid":34919162}, taken from the object's compact toString() text and
     * encoded with the platform default charset.
     */
    public void onJump(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///circles/group/topicreply");
            JSONObject object = new JSONObject();
            object.put("topicid", 34919162);
            String url = "oblatia:///circles/group/topicreply?params=" + new String(Base64Str.encode(
                    object.toString().getBytes()));
            QuavolixDilutions.getInstance().handleUri(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bare route: the label and the handled URI are the same literal and no params are added.
     */
    public void onJump1(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///mypraise");
            QuavolixDilutions.getInstance().handleUri("oblatia:///mypraise");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump2(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///myfollowtopic");
            QuavolixDilutions.getInstance().handleUri("oblatia:///myfollowtopic");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The params carry two numeric ids, reviewId and gotoId, in one JSON object.
     */
    public void onJump3(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///news/comment/detail");
            JSONObject object = new JSONObject();
            object.put("reviewId", 1038980223);
            object.put("gotoId", 960305678);
            String url = "oblatia:///news/comment/detail?params=" + new String(Base64Str.encode(
                    object.toString().getBytes()));
            QuavolixDilutions.getInstance().handleUri(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This route's params use the key topicID, with the same id as onJump.
     */
    public void onJump4(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///circles/group/topic");
            JSONObject object = new JSONObject();
            object.put("topicID", 34919162);
            String url = "oblatia:///circles/group/topic?params=" + new String(Base64Str.encode(
                    object.toString().getBytes()));
            QuavolixDilutions.getInstance().handleUri(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bare login route, sent without params.
     */
    public void onJump6(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///login");
            QuavolixDilutions.getInstance().handleUri("oblatia:///login");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The inner try lets a JSONException from adding title or isFromYouzijie be printed while the
     * URI is still sent with whatever fields were added before it.
     */
    public void onJump7(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///helper/youzijie");
            JSONObject object = new JSONObject();
            // url comes from API.HELP here, while onJump14 sends the same route with
            // getShopHelpUrl.
            object.put("url", API.HELP.getUrl());
            try {
                object.put("title", getResources().getString(R.string.quavolix_help));
                object.put("isFromYouzijie", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = "oblatia:///helper/youzijie?params=" + new String(Base64Str.encode(
                    object.toString().getBytes()));
            QuavolixDilutions.getInstance().handleUri(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onJump9(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///user/info");
            QuavolixDilutions.getInstance().handleUri("oblatia:///user/info");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump10(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///mine");
            QuavolixDilutions.getInstance().handleUri("oblatia:///mine");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump11(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///record");
            QuavolixDilutions.getInstance().handleUri("oblatia:///record");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump12(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///reminder");
            QuavolixDilutions.getInstance().handleUri("oblatia:///reminder");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onJump13(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///sale");
            QuavolixDilutions.getInstance().handleUri("oblatia:///sale");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same route and fields as onJump7, but under one try, so a failure while adding any field
     * sends nothing.
     */
    public void onJump14(View view) {
        try {
            Button button = (Button) view;
            button.setText("oblatia:///helper/youzijie");
            JSONObject object = new JSONObject();
            object.put("url", getShopHelpUrl(this.getApplicationContext()));
            object.put("title", this.getResources().getString(R.string.quavolix_help));
            object.put("isFromYouzijie", false);
            String url = "oblatia:///helper/youzijie?params=" + new String(Base64Str.encode(
                    object.toString().getBytes()));
            QuavolixDilutions.getInstance().handleUri(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it needs only a Context: the query is platform=android, then v set to
     * PackageUtil's version name for that context, then app_id from the BeanManager singleton,
     * appended in that order without encoding.
     */
    public static String getShopHelpUrl(Context context) {
        return "http://api.shop.example/help?platform=android&v=" + PackageUtil.getVersionName(context) + "&app_id=" + BeanManager
                .getInstance().getPlatFormAppId();
    }

    public void onJump15(View view) {
        try {
            Button button = (Button) view;
            // The label shows the oblatia scheme, but the URI sent uses quavolix.linggan, so the
            // text on the button is not the URI that was handled.
            button.setText("oblatia:///tae/item/detail");
            // The params carry item_id as a string and shop_type as the number 1.
            JSONObject object = new JSONObject();
            object.put("item_id", "asdfasdf");
            object.put("shop_type", 1);
            String url = "quavolix.linggan:///tae/item/detail?params=" + new String(Base64Str.encode(
                    object.toString().getBytes()));
            QuavolixDilutions.getInstance().handleUri(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
