/*
 * Base controller for the ChunYu screens. It holds a lazily created ChunYuMainManager that
 * subclasses share, and logs the current user into the ChunYu service on a network task, posting
 * the outcome as a ChunYuLoginEvent. It also trims an EditText to a maximum length. The login
 * response is read as JSON with code and data fields, and a ChunYuResultDO is built only when code
 * is 0 and data is neither "[]" nor "false".
 */
package com.oblatia.pregnancy.tools.controller.chunyu;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.chunyu.ChunYuResultDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuLoginEvent;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuMainManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class ChunYuBaseController extends PregnancyToolBaseController {

    @Inject
    Lazy<ChunYuMainManager> chunYuMainManager;



    @Inject
    public ChunYuBaseController() {
    }

    /**
     * 登录春雨医生
     */
    public void requestChunYuLogin(final String token) {

        submitNetworkTask("loginChunYu", new HttpRunnable() {
            @Override
            public void run() {

                // Only the user id, converted to a string, is sent. The token argument is never
                // part of the request and only travels back in the event.
                HttpResult result = chunYuMainManager.get().login(getHttpHelper(), getUserId() + "");
                ChunYuResultDO chunyudo = null;
                if (result != null && result.isSuccess()) {
                    String str = result.getResult().toString();
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject json = JSON.parseObject(str);
                        int code = json.getInteger("code");
                        String data = json.getString("data");

                        if (code == 0 && !"[]".equals(data) && !"false".equals(data)) {
                            chunyudo = JSON
                                .parseObject(data, ChunYuResultDO.class);
                        }
                    }
                }
                // chunyudo stays null on any failed, empty or rejected response, and the event is
                // posted in every case.
                EventBus.getDefault().post(new ChunYuLoginEvent(token, chunyudo));
            }
        });
    }


    /**
     * 检查输入框，超出限制就截断字符串
     *
     * @param editText  输入框
     * @param maxLength 最大输入长度
     * @return true 输入框内容超出限制， false 输入框内容没有超出限制
     */
    public boolean trimInputToMaxLength(EditText editText, int maxLength) {
        if (maxLength < 1) {
            new Exception("maxLen is error:maxLen=" + maxLength);
        }
        String madeStr = editText.getText().toString();

        int len = 0;
        // Nothing changes unless the text is longer than maxLength. In that case len stays 0 and
        // the method returns false. Example: maxLength 5 and "abcdefg" (7 chars) counts len to 7,
        // keeps "abcde" and returns true because 7 > 5.
        if (!TextUtils.isEmpty(madeStr) && madeStr.length() > maxLength) {
            StringBuilder builder = new StringBuilder();
            int valueSpace = madeStr.length();
            for (int i = 0; i < valueSpace; i++) {
                String s1 = String.valueOf(madeStr.charAt(i));
                len++;
                if (len <= maxLength) {
                    builder.append(s1);
                }
            }
            String result = builder.toString();
            // With maxLength below 1 the builder stays empty, so the text is left as it was but
            // true is still returned for any non-empty input.
            if (!TextUtils.isEmpty(result)) {
                editText.setText(result);
                Editable ea = editText.getText();
                // Moves the cursor to the end of the shortened text instead of where setText
                // leaves it.
                Selection.setSelection(ea, ea.length());
            }
        }
        if (len > maxLength) {
            return true;
        }
        return false;

    }

}
