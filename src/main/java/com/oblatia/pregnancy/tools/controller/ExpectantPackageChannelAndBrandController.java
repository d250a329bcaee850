/*
 * Fetches package brands and purchase channels in the background, and helps the UI limit text
 * input and pick list entries. requestBrands and requestChannels each submit an HttpRunnable
 * through the base controller's submitNetworkTask and call the Lazy manager inside that task. Each
 * then posts an ExpectantPackageChannelAndBrandEvent on the default EventBus. The event carries
 * the list, or null when the response is missing, failed or has no result, so subscribers must
 * handle null. The remaining three methods run synchronously on the caller's thread.
 */
package com.oblatia.pregnancy.tools.controller;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.ExpectantPackageChannelAndBrandEvent;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageChannelAndBrandManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * 
 * 
 * @类描述：品牌和渠道选择controller
 *
 */
public class ExpectantPackageChannelAndBrandController extends PregnancyToolBaseController {

    /**
     * Lazy delays creating the manager until the first manager.get() inside a task. The field is
     * package-private because the inject adapter assigns it directly.
     */
    @Inject
    Lazy<ExpectantPackageChannelAndBrandManager> manager;

    @Inject
    public ExpectantPackageChannelAndBrandController() {
    }

    public void requestBrands(final int type) {
        submitNetworkTask("requestBrand", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<ExpectantPackageBrandDO>> httpResult = manager.get()
                        .loadPackageBrands(getHttpHelper(),
                                type);
                List<ExpectantPackageBrandDO> result = null;
                if (httpResult != null && httpResult.isSuccess() && httpResult.getResult() != null) {
                    result = httpResult.getResult();
                }
                // Brand results use the two-argument constructor with 1, while channel results
                // below use the single-argument constructor.
                EventBus.getDefault().post(new ExpectantPackageChannelAndBrandEvent(1,result));
            }

        });
    }

    public void requestChannels() {
        submitNetworkTask("requestChannel", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<ExpectantPackageChannelDO>> httpResult = manager.get()
                        .loadPackageChannels(getHttpHelper());
                List<ExpectantPackageChannelDO> result = null;
                if (httpResult != null && httpResult.isSuccess() && httpResult.getResult() != null) {
                    result = httpResult.getResult();
                }
                EventBus.getDefault().post(new ExpectantPackageChannelAndBrandEvent(result));
            }

        });
    }

    /**
     * 判断EditText输入是否大于了最大长度
     */
    public boolean limitTextLength(EditText editText, int maxLen) {
        // A maxLen below 1 does not stop execution, because the Exception is created but never
        // thrown.
        if (maxLen < 1) {
            new Exception("maxLen is error:maxLen=" + maxLen);
        }
        String str = editText.getText().toString();

        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // count is a weighted length: each char below 0x80 adds 1 and every other char adds 2, so
        // two-unit chars use up the limit twice as fast.
        int count = 0;
        // When the text has at most maxLen/2 chars, its weight is at most twice that, which cannot
        // exceed maxLen, so the scan is skipped. For example, with maxLen 5, a 2-char text weighs
        // at most 4.
        if (str.length() > maxLen / 2) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) < 0x80) {
                    count++;
                } else {
                    count += 2;
                }
                if (count > maxLen) {
                    // Keeps only the chars before the one that crossed the limit. With maxLen 4
                    // and "ab" followed by two two-unit chars, the weights run 1, 2, 4, 6, so the
                    // text is cut to its first 3 chars and true is returned.
                    editText.setText(str.substring(0, i));
                    Editable editable = editText.getText();
                    // Resetting the text moves the cursor, so the selection is placed back at the
                    // end of the shortened text.
                    Selection.setSelection(editable, editable.length());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据品牌名称在搜索的品牌list里查找对应的品牌对象
     */
    public ExpectantPackageBrandDO findBrandByName(String brandName, List<ExpectantPackageBrandDO> list) {
        // list must not be null, because its iterator is taken without a check.
        for (Iterator<ExpectantPackageBrandDO> iterator = list.iterator(); iterator.hasNext();) {
            ExpectantPackageBrandDO brandDO = iterator.next();
            String name = brandDO.getBrand_name();
            // The match is exact and case-sensitive, and the first matching entry wins. A null or
            // empty brandName never matches and gives null.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(brandName) && brandName.equals(name)) {
                return brandDO;
            }
        }
        return null;
    }

    /**
     * 根据商品的渠道名称找到list中对应的渠道对象
     */
    public ExpectantPackageChannelDO findChannelByName(String buyFromName, List<ExpectantPackageChannelDO> list) {
        // Unlike findBrandByName, a null or empty list returns null here. Matching is otherwise
        // the same: exact, first hit, and empty names are ignored.
        if (list == null || list.size() == 0) {
            return null;
        }
        for (Iterator<ExpectantPackageChannelDO> iterator = list.iterator(); iterator.hasNext();) {
            ExpectantPackageChannelDO channelDO = iterator.next();
            String channelName = channelDO.getBuyfrom_name();
            if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(buyFromName)
                    && buyFromName.equals(channelName)) {
                return channelDO;
            }
        }
        return null;
    }

}
