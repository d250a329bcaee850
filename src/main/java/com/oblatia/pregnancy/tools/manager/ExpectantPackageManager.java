/*
 * Keeps a local table of expectant-package goods rows and syncs it with the server. Rows carry an
 * integer state: syncPackage gathers the rows whose state is neither 0 nor 4 and passes them to
 * submitAddOrDelete. That method first uploads local show images, then builds the add/delete JSON
 * body, then posts it. On success, syncPackage writes state 4 (removed) or 0 back through the DAO
 * helpers. Other methods are plain fetches from the server, or queries and updates on the same
 * table through the inherited baseDAO. Network methods catch HttpException, ParseException and
 * IOException, print the stack trace and return null.
 */
package com.oblatia.pregnancy.tools.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.pregnancy.data.ExpectantPackageAddOrDeleteDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ExpectantPackageManager extends PregnancyToolBaseManager {
    @Inject
    public ExpectantPackageManager() {
    }

    /**
     * Returns null for a null or empty list; otherwise each row goes to exactly one of the "add"
     * or "delete" lists, so a non-empty input always yields at least one key.
     */
    private Map<String, List<ExpectantPackageAddOrDeleteDO>> buildAddOrDeleteMap(List<ExpectantPackageGoodsDO> goodsToAdd) {
        Map<String, List<ExpectantPackageAddOrDeleteDO>> params = null;
        if (goodsToAdd != null && goodsToAdd.size() != 0) {
            params = new HashMap<String, List<ExpectantPackageAddOrDeleteDO>>();
            List<ExpectantPackageAddOrDeleteDO> addList = new ArrayList<ExpectantPackageAddOrDeleteDO>();
            List<ExpectantPackageAddOrDeleteDO> deleteList = new ArrayList<ExpectantPackageAddOrDeleteDO>();
            for (ExpectantPackageGoodsDO goods : goodsToAdd) {
                ExpectantPackageAddOrDeleteDO itemParams = new ExpectantPackageAddOrDeleteDO();
                itemParams.setPackage_id(goods.getPackage_id());
                // Number fields are turned into strings by concatenating with "", so the JSON body
                // carries them as strings rather than numbers.
                itemParams.setPackage_user_id(goods.getPackage_user_id() + "");
                // Rows in state 2 only need ids and a delete time. Every other state is sent as an
                // add.
                if (goods.getState() == 2) {
                    // Integer division by 1000 truncates, e.g. 123456789 becomes "123456".
                    itemParams.setDel_time(goods.getDelete_time() / 1000 + "");
                    deleteList.add(itemParams);
                } else {
                    itemParams.setAdd_time(goods.getAdd_time() / 1000 + "");
                    itemParams.setIs_prep(goods.getIs_prep() + "");
                    itemParams.setName(goods.getName());
                    itemParams.setItem_type(goods.getItem_type() + "");
                    itemParams.setNum(goods.getNum() + "");
                    itemParams.setPrice(goods.getPrice() + "");
                    // Only state-3 rows also carry brand, purchase source and images. For them, a
                    // null image list is sent as an empty list rather than omitted.
                    if (goods.getState() == 3) {
                        itemParams.setBrand_id(goods.getBrand_id() + "");
                        itemParams.setBrand_name(goods.getBrand_name());
                        itemParams.setBuyfrom_id(goods.getBuyfrom_id() + "");
                        itemParams.setBuyfrom_name(goods.getBuyfrom_name());
                        itemParams.setShow_image(goods.getShow_image());
                        if (itemParams.getShow_image() == null) {
                            itemParams.setShow_image(new ArrayList<String>());
                        }
                    }
                    addList.add(itemParams);
                }
            }
            // Empty lists are left out, so the body holds only the keys that have entries.
            if (addList.size() > 0) {
                params.put("add", addList);
            }
            if (deleteList.size() > 0) {
                params.put("delete", deleteList);
            }
        }
        return params;
    }

    /**
     * Moves the image list between show_image and the stored string showImageListJson. For
     * example, ["a.jpg"] becomes "[\"a.jpg\"]" and back. With toJson true, a null or empty list
     * stores null. With false, a null or empty string gives a null list.
     */
    public void convertShowImageList(ExpectantPackageGoodsDO goods, boolean toJson) {
        if (goods != null) {
            if (toJson) {
                if (goods.getShow_image() != null && goods.getShow_image().size() > 0) {
                    goods.setShowImageListJson(JSON.toJSONString(goods.getShow_image()));
                } else {
                    goods.setShowImageListJson(null);
                }
            } else {
                if (!TextUtils.isEmpty(goods.getShowImageListJson())) {
                    // JSON.parse on an array string yields a list, which is cast unchecked to
                    // List<String>.
                    goods.setShow_image((List<String>) JSON.parse(goods.getShowImageListJson()));
                } else {
                    goods.setShow_image(null);
                }
            }
        }
    }

    /**
     * Sends the type as the item_type request parameter. Returns null if the request throws one of
     * the three caught exceptions.
     */
    public HttpResult<List<ExpectantPackageGoodsDO>> fetchPackageByType(HttpHelper httpHelper, int type) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("item_type", String.valueOf(type));
        HttpResult<List<ExpectantPackageGoodsDO>> result = null;
        try {
            result = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE.getMethod(), new RequestParams(paramsMap), ExpectantPackageGoodsDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Passes no request parameters; like the other fetches, it returns null after any caught
     * exception.
     */
    public HttpResult<List<ExpectantPackageGoodsDO>> fetchPackageList(HttpHelper httpHelper) {
        HttpResult<List<ExpectantPackageGoodsDO>> result = null;
        try {
            result = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_LIST.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_LIST.getMethod(), null, ExpectantPackageGoodsDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Images must be uploaded before the map is built. uploadShowImages rewrites state-3 rows'
     * show_image to remote names, and those names are what the map sends. Returns null when there
     * is nothing to send or the request throws.
     */
    public HttpResult<List<ExpectantPackageGoodsDO>> submitAddOrDelete(Context context, HttpHelper httpHelper, List<ExpectantPackageGoodsDO> needSynced) {
        HttpResult<List<ExpectantPackageGoodsDO>> result = null;
        uploadShowImages(context, needSynced);
        Map<String, List<ExpectantPackageAddOrDeleteDO>> map = buildAddOrDeleteMap(needSynced);
        if (map != null && map.size() != 0) {
            try {
                result = requestWithoutParse(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_OR_DELETE.getUrl(),
                        PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_OR_DELETE.getMethod(),
                        new JsonRequestParams(JSON.toJSONString(map), null));
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends only item_type, name and add_time in seconds (add_time / 1000) as a JSON object. A
     * null goods argument returns null without a request.
     */
    public HttpResult<List<ExpectantPackageGoodsDO>> addCustomGoods(HttpHelper httpHelper, ExpectantPackageGoodsDO goods) {
        HttpResult<List<ExpectantPackageGoodsDO>> result = null;
        if (goods != null) {
            JSONObject json = new JSONObject();
            json.put("item_type", goods.getItem_type());
            json.put("name", goods.getName());
            json.put("add_time", goods.getAdd_time() / 1000);
            try {
                result = requestWithoutParse(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_CUSTOM_GOODS.getUrl(),
                        PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_CUSTOM_GOODS.getMethod(), new JsonRequestParams(json.toJSONString(), null));
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Only state-3 rows are handled. Each row's list is first reloaded from showImageListJson, so
     * the JSON string, not the in-memory list, is the source.
     */
    public void uploadShowImages(final Context context, List<ExpectantPackageGoodsDO> needSynced) {
        if (needSynced != null && needSynced.size() > 0) {
            List<UnUploadPicModel> models = new ArrayList<UnUploadPicModel>();
            for (ExpectantPackageGoodsDO goods : needSynced) {
                if (goods.getState() == 3) {
                    convertShowImageList(goods, false);
                    List<String> uploadedImageList = new ArrayList<String>();
                    List<String> imageList = goods.getShow_image();
                    if (imageList != null && imageList.size() > 0) {
                        for (String image : imageList) {
                            // Entries that already start with the image host prefix are kept.
                            // Every other entry is treated as a local file path.
                            if (image.startsWith("http://images.example/")) {
                                uploadedImageList.add(image);
                            } else {
                                UnUploadPicModel model = new UnUploadPicModel();
                                File file = new File(image);
                                model.strFileName = file.getName();
                                model.strFilePathName = image;
                                models.add(model);
                                // The path is queued for upload and replaced in the list by the
                                // prefix plus its file name. For example, "/sdcard/x/p.jpg"
                                // becomes the prefix followed by "p.jpg". Two local files with the
                                // same name map to the same remote entry.
                                uploadedImageList.add("http://images.example/" + file.getName());
                            }
                        }
                        // Only the in-memory list is replaced; showImageListJson is left as it
                        // was.
                        goods.setShow_image(uploadedImageList);
                    }
                }
            }
            if (models.size() > 0) {
                // Every queued file goes in one upload call with compression and thumbnails on,
                // and a null callback.
                UploadParams uploadParams = UploadParams.newBuilder().setNeedCompress(true).setNeedThumbnail(true)
                        .setUploadType(ImageupLoaderType.QINIU.value()).build();
                ImageUploader.getInstance().upload(models, uploadParams, null);
            }
        }
    }

    /**
     * Synchronized on the manager, so two syncs on one instance cannot submit the same pending
     * rows at once. Returns true when there is nothing to sync or the server reports success.
     * Returns false when the submit returns null or a failure, in which case no local row is
     * changed.
     */
    public synchronized boolean syncPackage(Context context, boolean isClear, long userId, int type, HttpHelper httpHelper) {
        boolean result = false;
        List<ExpectantPackageGoodsDO> needSynced = queryGoodsByUserAndType(userId, type);
        if (needSynced == null || needSynced.size() == 0) {
            result = true;
        } else {
            if (needSynced.size() > 0) {
                HttpResult<List<ExpectantPackageGoodsDO>> response = submitAddOrDelete(context, httpHelper, needSynced);
                if (response != null && response.isSuccess()) {
                    List<ExpectantPackageGoodsDO> removedList = new ArrayList<ExpectantPackageGoodsDO>();
                    List<ExpectantPackageGoodsDO> unremovedList = new ArrayList<ExpectantPackageGoodsDO>();
                    for (ExpectantPackageGoodsDO goods : needSynced) {
                        // After a successful submit, state-2 rows become 4 and all others become
                        // 0. Both values are excluded by queryGoodsByUserAndType, so these rows
                        // are not picked up again.
                        if (goods.getState() == 2) {
                            goods.setState(4);
                            removedList.add(goods);
                        } else {
                            goods.setState(0);
                            unremovedList.add(goods);
                        }
                    }
                    // With isClear, removed rows are kept and only their state is written.
                    // Otherwise they are deleted from the table and only the remaining rows get
                    // their state updated.
                    if (isClear) {
                        updateGoodsStates(needSynced);
                    } else {
                        deleteGoods(removedList);
                        updateGoodsStates(unremovedList);
                    }
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    public void deleteGoods(List<ExpectantPackageGoodsDO> removedList) {
        baseDAO.get().deleteAll(removedList);
    }

    /**
     * A type of 0 means every item type. Any other value filters on item_type. Both queries skip
     * states 0 and 4, the values syncPackage writes after a successful submit.
     */
    public List<ExpectantPackageGoodsDO> queryGoodsByUserAndType(long userId, int type) {
        if (type == 0) {
            return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                    Selector.from(ExpectantPackageGoodsDO.class)
                            .where("userId", "=", Long.valueOf(userId))
                            .and("state", "!=", 0)
                            .and("state", "!=", 4)
            );
        } else {
            return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                    Selector.from(ExpectantPackageGoodsDO.class)
                            .where("userId", "=", Long.valueOf(userId))
                            .and("item_type", "=", type)
                            .and("state", "!=", 0)
                            .and("state", "!=", 4));
        }
    }

    /**
     * Skips state 2 (queued for delete) and state 4 (delete sent), leaving the rows still in the
     * package.
     */
    public List<ExpectantPackageGoodsDO> queryValidGoodsByType(long userId, int type) {
        return baseDAO.get().query(ExpectantPackageGoodsDO.class, Selector.from(ExpectantPackageGoodsDO.class)
                .where("userId", "=", Long.valueOf(userId))
                .and("item_type", "=", type)
                .and("state", "!=", 2)
                .and("state", "!=", 4));
    }

    /**
     * is_prep is compared with the string "0", and rows in states 2 and 4 are skipped as in
     * queryValidGoodsByType.
     */
    public List<ExpectantPackageGoodsDO> queryUnpreparedGoods(long userId) {
        return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                Selector.from(ExpectantPackageGoodsDO.class)
                        .where("userId", "=", Long.valueOf(userId))
                        .and("is_prep", "=", "0")
                        .and("state", "!=", 2)
                        .and("state", "!=", 4));
    }

    public int insertGoods(ExpectantPackageGoodsDO goods) {
        return baseDAO.get().insert(goods);
    }

    public int insertGoodsList(List<ExpectantPackageGoodsDO> goods) {
        return baseDAO.get().insertAll(goods);
    }

    /**
     * Deletes every row of the user with that item_type, whatever its state.
     */
    public void deleteGoodsByType(long userId, int itemType) {
        baseDAO.get().delete(ExpectantPackageGoodsDO.class, WhereBuilder.create("userId", "=", Long.valueOf(userId)).and("item_type", "=", itemType));
    }

    public void deleteGoodsItem(ExpectantPackageGoodsDO goods) {
        baseDAO.get().delete(goods);
    }

    /**
     * Writes only the state and update_at columns of each row; other changed fields are not saved.
     */
    public void updateGoodsStates(List<ExpectantPackageGoodsDO> goods) {
        baseDAO.get().updateAll(goods, "state", "update_at");
    }

    public void updatePackageUserIds(List<ExpectantPackageGoodsDO> goods) {
        baseDAO.get().updateAll(goods, "package_user_id");
    }

    /**
     * Saves state, is_prep, add_time and isUse for one row.
     */
    public void updateGoodsState(ExpectantPackageGoodsDO expectantPackageGoodsDO) {
        baseDAO.get().update(expectantPackageGoodsDO, "state", "is_prep", "add_time", "isUse");
    }

    /**
     * Saves state, delete_time and isUse. delete_time is later sent in seconds as del_time by
     * buildAddOrDeleteMap.
     */
    public void updateDeleteTime(ExpectantPackageGoodsDO goods) {
        baseDAO.get().update(goods, "state", "delete_time", "isUse");
    }

    /**
     * Matches on user, package id and package user id together and returns a single entity.
     */
    public ExpectantPackageGoodsDO queryGoodsByPackage(long userId, int packageId, int packageUserId) {
        return baseDAO.get().queryEntity(ExpectantPackageGoodsDO.class, Selector.from(ExpectantPackageGoodsDO.class)
                .where("userId", "=", Long.valueOf(userId))
                .and("package_id", "=", packageId)
                .and("package_user_id", "=", packageUserId));
    }

    /**
     * Filters on userId and package_id only.
     */
    public ExpectantPackageGoodsDO queryGoodsByPackageId(long userId, int packageId, int packageUserId) {
        return baseDAO.get().queryEntity(ExpectantPackageGoodsDO.class, Selector.from(ExpectantPackageGoodsDO.class)
                .where("userId", "=", Long.valueOf(userId))
                .and("package_id", "=", packageId));
    }

    /**
     * Moves the rows of one user that have isUse true to another user. package_user_id is reset to
     * 0 so the rows no longer carry the old user's value. Rows in state 2 or 4 become 2, all
     * others become 3. Since neither value is 0 or 4, the next syncPackage for the new user
     * submits them as deletes or full adds.
     */
    public void transferGoodsToUser(long fromUserId, long toUserId) {
        List<ExpectantPackageGoodsDO> goods = baseDAO.get().query(ExpectantPackageGoodsDO.class,
                Selector.from(ExpectantPackageGoodsDO.class)
                        .where("userId", "=", Long.valueOf(fromUserId))
                        .and("isUse", "=", true)
        );
        if (goods != null) {
            for (ExpectantPackageGoodsDO item : goods) {
                item.setUserId(toUserId);
                item.setPackage_user_id(0);
                if (item.getState() == 4 || item.getState() == 2) {
                    item.setState(2);
                } else {
                    item.setState(3);
                }
            }
            // Only the userId, state and package_user_id columns are written.
            baseDAO.get().updateAll(goods, "userId", "state", "package_user_id");
        }
    }

    /**
     * Saves the detail columns that buildAddOrDeleteMap sends for state-3 rows, plus price, num,
     * state, add_time and isUse. The image list is saved through showImageListJson, so
     * convertShowImageList(goods, true) has to run first for new images to be stored.
     */
    public void updateGoodsDetails(ExpectantPackageGoodsDO expectantPackageGoodsDO) {
        baseDAO.get().update(expectantPackageGoodsDO, "brand_id", "brand_name", "buyfrom_name", "buyfrom_id", "showImageListJson", "price", "num", "state", "add_time", "isUse");
    }

    public List<ExpectantPackageGoodsDO> queryRemovedGoods(long userId) {
        return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                Selector.from(ExpectantPackageGoodsDO.class)
                        .where("userId", "=", Long.valueOf(userId))
                        .and("state", "==", 4));
    }

    public List<ExpectantPackageGoodsDO> queryPendingAddGoods(long userId) {
        return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                Selector.from(ExpectantPackageGoodsDO.class)
                        .where("userId", "=", Long.valueOf(userId))
                        .and("state", "==", 1));
    }

    /**
     * The time is cut to whole seconds before matching update_at. For example, 1234567 becomes
     * 1234000, so a stored update_at with a sub-second part will not match.
     */
    public ExpectantPackageGoodsDO queryGoodsByNameAndTime(long userId, String name, long timeStamp) {
        timeStamp = 1000 * (timeStamp / 1000);
        return baseDAO.get().queryEntity(ExpectantPackageGoodsDO.class,
                Selector.from(ExpectantPackageGoodsDO.class)
                        .where("userId", "=", Long.valueOf(userId))
                        .and("update_at", "=", Long.valueOf(timeStamp))
                        .and("name", "=", name));
    }
}
