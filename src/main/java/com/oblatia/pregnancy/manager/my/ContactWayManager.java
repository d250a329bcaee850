/*
 * Reads the bundled region data: it copies a raw resource to a file and queries a `my_region`
 * table, where a row's `pid` holds its parent's `codenum` and top-level rows have `pid` 0. It also
 * posts a receiver address to the server. Each query method takes an open SQLiteDatabase from the
 * caller, builds `AddressDO` items from `codenum` and `name`, and closes its own cursor. None of
 * the methods keep state. Failures are printed and turned into false, an empty list, an empty
 * string or a null result instead of being thrown.
 */
package com.oblatia.pregnancy.manager.my;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.AddressDO;
import com.oblatia.pregnancy.data.ReceiverInfoDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系方式管理
 *
 */
public class ContactWayManager extends PregnancyManager {

    private static final String TAG = "ContactWayManager";

    @Inject
    public ContactWayManager() {
    }

    /**
     * 拷贝中国地区文件
     *
     * @return
     */
    public boolean copyChinaAddressFile(Context mContext, File file) {
        // Becomes true only after every byte is written and the output stream has closed without
        // error.
        boolean is_file = false;
        InputStream open = null;
        FileOutputStream fos = null;
        try {
            LogUtils.d(TAG, "地址文件不存在，进行拷贝");
            // Copies the bundled raw region data to the given file, overwriting whatever is there;
            // both streams are closed in the finally block.
            open = mContext.getResources().openRawResource(
                    R.raw.china_address);
            fos = new FileOutputStream(file);
            // Copies in 1024-byte chunks, so a 2500-byte resource takes reads of 1024, 1024 and
            // 452 bytes before read returns -1.
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = open.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            LogUtils.d(TAG, "拷贝成功");
            // Closed here so a failed close leaves is_file false; the finally block covers other paths.
            fos.close();
            is_file = true;
        } catch (Exception e) {
            // Any failure, such as a missing resource or an unwritable file, is printed and the
            // method returns false; the file may be left partly written.
            e.printStackTrace();
        } finally {
            // Closing `fos` a second time after the explicit close has no effect, because a closed
            // FileOutputStream ignores further close calls.
            closeQuietly(fos);
            closeQuietly(open);
        }
        return is_file;
    }

    /**
     * Ignores a null stream, so the finally block can call it when opening failed, and prints an
     * IOException from close instead of throwing it.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载省份数据
     *
     * @return
     */
    public List<AddressDO> loadProvinces(SQLiteDatabase db) {
        // Returns a new list on every call; a null db gives an empty list without querying.
        List<AddressDO> categories = new ArrayList<AddressDO>();
        if (db == null) return categories;
        // `pid=0` selects the top-level rows; their `codenum` values are the ids passed to
        // `loadChildAddresses`.
        String sql = "select * from my_region where pid=0";
        Cursor cursor = db.rawQuery(sql, null);
        // A null cursor or an empty result yields an empty list rather than null; the cursor is
        // closed afterwards.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AddressDO category = new AddressDO();
                category.id = cursor.getInt(cursor.getColumnIndex("codenum"));
                category.name = cursor.getString(cursor.getColumnIndex("name"));
                categories.add(category);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return categories;
    }

    /**
     * 加载城市Id（获取下级地址）
     *
     * @return
     */
    public List<AddressDO> loadChildAddresses(int provinceId, SQLiteDatabase db) {
        List<AddressDO> categories = new ArrayList<AddressDO>();
        if (db == null) return categories;
        // Lists the direct children of the given `codenum`; for example, provinceId 5 returns
        // every row whose `pid` is 5, and an id with no children gives an empty list.
        String sql = "select * from my_region where pid=" + provinceId;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AddressDO category = new AddressDO();
                category.id = cursor.getInt(cursor.getColumnIndex("codenum"));
                category.name = cursor.getString(cursor.getColumnIndex("name"));
                categories.add(category);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return categories;
    }

    /**
     * 加载地域信息城市Id（获取下级地址）
     *
     * @return
     */
    public List<AddressDO> loadChildRegions(int provinceId, SQLiteDatabase db) {
        List<AddressDO> categories = new ArrayList<AddressDO>();
        if (db == null) return categories;
        String sql = "select * from my_region where pid=" + provinceId;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AddressDO category = new AddressDO();
                category.id = cursor.getInt(cursor.getColumnIndex("codenum"));
                category.name = cursor.getString(cursor.getColumnIndex("name"));
                categories.add(category);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return categories;
    }

    /**
     * Looks up one row by `codenum` and returns its name, or "" when db is null, no row matches or
     * the query throws; if several rows match, only the first one is used.
     */
    public String getAddressName(int addressId, SQLiteDatabase db) {
        String name = "";
        try {
            if (db == null) return name;
            String sql = "select * from my_region where codenum=" + addressId;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                AddressDO category = new AddressDO();
                category.id = cursor.getInt(cursor.getColumnIndex("codenum"));
                category.name = cursor.getString(cursor.getColumnIndex("name"));
                name = category.name;
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 提交用户地址
     *
     * @param userAddressId
     * @param recipient     联系人
     * @param detail        详细地址
     * @param postCode      邮编
     * @param phoneNumber   收货人的联系方式，可以是　手机号码，也可以是其它的联系方式
     * @param provinceId    省份
     * @param cityId        城市
     * @param areaId        镇／区域／县
     * @return
     */
    public HttpResult<ReceiverInfoDO> postUserAddress(HttpHelper simpleHttpHelper, String userAddressId,
                                                      String recipient, String detail, String postCode,
                                                      String phoneNumber, int provinceId, int cityId, int areaId) {
        // Stays null when building the JSON or sending the request throws, so callers must check
        // for null.
        HttpResult<ReceiverInfoDO> result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("recipient", recipient);
            jsonObject.put("phone_number", phoneNumber);
            jsonObject.put("postcode", postCode);
            jsonObject.put("detail", detail);
            // Province, city and area ids are sent as JSON numbers, while the other fields are
            // sent as the given strings.
            jsonObject.put("province", provinceId);
            jsonObject.put("city", cityId);
            jsonObject.put("area", areaId);
            // A blank `userAddressId` posts to the base URL; otherwise the id is added as a path
            // segment, so "42" gives the base URL plus "/42". Both cases use the HTTP method of
            // `POST_USER_ADDRESS`.
            result = requestWithinParseJson(simpleHttpHelper,
                    StringUtils.isBlank(userAddressId)? API.POST_USER_ADDRESS.getUrl():API.POST_USER_ADDRESS.getUrl() + "/" + userAddressId,
                    API.POST_USER_ADDRESS.getMethod(),
                    new JsonRequestParams(jsonObject.toString(), null), ReceiverInfoDO.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
