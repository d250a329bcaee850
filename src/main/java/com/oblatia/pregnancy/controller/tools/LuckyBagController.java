/*
 * Supports a lucky-bag form. It trims EditText input to a width in which multi-byte characters
 * count double. It caches a BabyDO as JSON and remembers whether the bag was sent. It also reads
 * the current account baby's fields through the inherited babyMultiManager. updateBabyInfo and
 * syncUserInfo share one serial network queue, so a profile upload submitted after an update sees
 * the merged baby record. The upload result goes out as LuckyBagEvent.
 */
package com.oblatia.pregnancy.controller.tools;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.event.LuckyBagEvent;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class LuckyBagController extends PregnancyController {

    @Inject

    public LuckyBagController() {

    }


    /**
     * 限制文本长度，超出时截断，返回是否超出
     */
    public boolean limitTextLength(EditText etInput, int maxLen) {
        String text = "";
        if (maxLen < 1) {
            new Exception("maxLen is error:" + "maxLen=" + maxLen);
        }
        // len is counted only when the text is over the limit. Otherwise it stays 0 and the method
        // returns false.
        int len = 0;
        text = etInput.getText().toString();
        if (!TextUtils.isEmpty(text) && getTextWidth(text) > maxLen) {
            StringBuilder sb = new StringBuilder();
            int l = text.length();
            // Characters are kept while the running width is within maxLen. For example, with
            // maxLen 5 and "ab中文", the widths run 1, 2, 4, 6, so the text becomes "ab中", len ends
            // at 6, and the method returns true.
            for (int i = 0; i < l; i++) {
                String temp = String.valueOf(text.charAt(i));
                if (isDoubleByte(temp)) {
                    len += 2;
                } else {
                    len += 1;
                }
                if (len <= maxLen) {
                    sb.append(temp);
                }
            }
            String inputString = sb.toString();
            if (!TextUtils.isEmpty(inputString)) {
                etInput.setText(inputString);
                Editable editable = etInput.getText();
                // Puts the cursor at the end of the shortened text, so typing continues after the
                // last kept character.
                Selection.setSelection(editable, editable.length());
            }
        }
        return len > maxLen ? true : false;
    }

    /**
     * 获取字符串的字节长度 双字节算两个字节，单字节算一个字节
     */
    private int getTextWidth(String text) {
        int count = 0;
        if (!TextUtils.isEmpty(text)) {
            int l = text.length();
            for (int i = 0; i < l; i++) {
                String temp = String.valueOf(text.charAt(i));
                if(isDoubleByte(temp)){
                    count+=2;
                } else {
                    count++;
                }
            }
        }
    return count;
    }

    /**
     * Compares the byte count in the platform default charset with the character count. Any
     * character that encodes to more than one byte counts as double width, however many bytes it
     * takes.
     */
    private boolean isDoubleByte(String s) {
        if (s.getBytes().length != s.length()) {
            return true;
        } else {
            return false;
        }
    }


    private BabyDO getCurrentBaby() {

        return babyMultiManager.get().findAccountBaby();
    }

    /**
     * The JSON is written on a local task under the LucyBagCache key, so a getLuckyBagCache call
     * made right afterwards may still read the previous value.
     */
    public void saveLuckyBagCache(final BabyDO babyDO) {
        submitLocalTask("setLuckyBagCache", new Runnable() {
            @Override
            public void run() {
                FileStoreProxy.putString("LucyBagCache", JSON.toJSONString(babyDO));
            }
        });
    }

    /**
     * Never returns null: an empty key or a null parse result gives a fresh BabyDO.
     */
    public BabyDO getLuckyBagCache() {
        String json = FileStoreProxy.getString("LucyBagCache");
        BabyDO babyDO = null;
        if (!TextUtils.isEmpty(json)) {
            babyDO = JSON.parseObject(json, BabyDO.class);
        }
        if (babyDO == null) {
            babyDO = new BabyDO();
        }
        return babyDO;
    }

    @Inject
    Lazy<UserBizManager> userBizManager;

    public void syncUserInfo() {
        // Runs after the baby's details are stored (updateBabyInfo, one serial queue); a null or
        // failed result posts LuckyBagEvent(false).
        submitSerialNetworkTask("sync_user_info", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result=userBizManager.get().uploadFullProfile(getHttpHelper());
                if(result!=null&&result.isSuccess()){
                    EventBus.getDefault().post(new LuckyBagEvent(true));
                }else{
                    EventBus.getDefault().post(new LuckyBagEvent(false));
                }
            }
        });
    }

    /**
     * The flag is stored under SendLuckyBagState; isLuckyBagSent reads it with false as the
     * default.
     */
    public void markLuckyBagSent() {
        FileStoreProxy.putBoolean("SendLuckyBagState", true);
    }

    public boolean isLuckyBagSent() {
        return FileStoreProxy.getBoolean("SendLuckyBagState", false);
    }

    public int getBabyCount() {
        return babyMultiManager.get().getBabyNatureBirth2();
    }

    /**
     * Each of these getters looks up the account baby again through findAccountBaby on every call.
     */
    public int getBabyGender2() {
        return getCurrentBaby().getBabyGender();
    }

    public float getBabyWeight2() {
        return getCurrentBaby().getBabyWeight();
    }

    public String getBabyNickName2() {
        return getCurrentBaby().getBabyNickName();
    }

    public String getCurrentBabyKey() {
        return babyMultiManager.get().getBabyAvatar();
    }


    /**
     * Copies the nickname, greetings, weight, gender and natural-birth flag from the form object
     * onto the current account baby, then merges that record back. Fields not copied here keep
     * their stored values.
     */
    public void updateBabyInfo(final BabyDO baby) {
        submitSerialNetworkTask("updateBabyInfo", new Runnable() {
            @Override
            public void run() {
                BabyDO bdo = getCurrentBaby();
                bdo.setBabyNickName(baby.getBabyNickName());
                bdo.setGreetings(baby.getGreetings());
                bdo.setBabyWeight(baby.getBabyWeight());
                bdo.setBabyGender(baby.getBabyGender());
                bdo.setBabyNatureBirth(baby.babyNatureBirth);
                babyMultiManager.get().mergeAccountBaby(bdo);
            }

        });
    }


}
