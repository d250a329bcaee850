/*
 * Keeps one user's ovulation test paper records in the local database and syncs them with the
 * server. The query, update and delete helpers filter on userId, and on shootTime, id or
 * needUploadState. needUploadState sets the sync action: 0 is sent as an add, 1 and 3 as updates,
 * and 2 as a delete. isUpload marks rows the server has accepted. syncPagers builds one request
 * from the pending papers; if it succeeds, removeSynced deletes the state-2 rows locally and
 * writes the rest back. Rows whose id equals 999 are handled apart from the others by the Special
 * and Regular methods.
 */
package com.oblatia.pregnancy.tools.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.OvulatePagerRemoteDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class OvulatePagerManager extends PregnancyToolBaseManager {
    @Inject
    public OvulatePagerManager() {
    }

    /**
     * Returns the single record of this user whose remote image URL equals url. The column name
     * must match the entity's field exactly.
     */
    public OvulatePaperDO findByUserIdAndUrl(long userId, String url) {
        return this.baseDAO.get().queryEntity(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("remoteIamgeUrl", "=", url));
    }

    /**
     * Leaves out rows marked for deletion (state 2). Here the state is compared as the string "2",
     * while hasPaperAt compares it as the integer 2.
     */
    public List<OvulatePaperDO> findPendingByUser(long userId) {
        return this.baseDAO.get().query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("needUploadState", "!=", "2"));
    }

    /**
     * Returns rows the server has not yet confirmed, that is, rows whose isUpload is false.
     */
    public List<OvulatePaperDO> findNotUploaded(long userId) {
        return this.baseDAO.get().query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("isUpload", "=", Boolean.valueOf(false)));
    }

    public List<OvulatePaperDO> findByUserAndShootTime(long userId, long shootTime) {
        return this.baseDAO.get().query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("shootTime", "=", Long.valueOf(shootTime)));
    }

    /**
     * Together with findRegularByUser, this splits a user's rows by whether id equals 999, so the
     * two results never overlap.
     */
    public List<OvulatePaperDO> findSpecialByUser(long userId) {
        return this.baseDAO.get().query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("id", "=", Integer.valueOf(999)));
    }

    public List<OvulatePaperDO> findRegularByUser(long userId) {
        return this.baseDAO.get().query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("id", "!=", Integer.valueOf(999)));
    }

    public void save(OvulatePaperDO paper) {
        this.baseDAO.get().insert(paper);
    }

    public void saveAll(List<OvulatePaperDO> papers) {
        this.baseDAO.get().insertAll(papers);
    }

    /**
     * Inserts new rows and overwrites rows that already exist, instead of failing on them.
     */
    public void saveOrUpdateAll(List<OvulatePaperDO> papers) {
        this.baseDAO.get().insertOrUpdateAll(papers);
    }

    /**
     * Writes only shootTime, localImageUrl and degree, so the sync flags and remote URL in the
     * database are left as they were.
     */
    public void updateLocalInfo(OvulatePaperDO paper) {
        this.baseDAO.get().update(paper, "shootTime", "localImageUrl", "degree");
    }

    /**
     * Writes every sync and content column except id. removeSynced uses this after a successful
     * request.
     */
    public void updateAllWithoutId(List<OvulatePaperDO> papers) {
        this.baseDAO.get().updateAll(papers, "degree", "userId", "isUpload", "needUploadState", "localImageUrl", "shootTime", "remoteIamgeUrl");
    }

    /**
     * Same column set as updateAllWithoutId, plus id.
     */
    public void updateAllIncludingId(List<OvulatePaperDO> papers) {
        this.baseDAO.get().updateAll(papers, "degree", "userId", "isUpload", "needUploadState", "localImageUrl", "shootTime", "id", "remoteIamgeUrl");
    }

    public void deleteByUser(long userId) {
        this.baseDAO.get().delete(OvulatePaperDO.class, WhereBuilder.create("userId", "=", Long.valueOf(userId)));
    }

    public void deleteRegularByUser(long userId) {
        // Deletes all of this user's rows except those with id 999.
        this.baseDAO.get().delete(OvulatePaperDO.class, WhereBuilder.create("userId", "=", Long.valueOf(userId)).and("id", "!=", Integer.valueOf(999)));
    }

    public void deleteSpecialByShootTime(long userId, long shootTime) {
        // Deletes only the id-999 row at this shoot time. Other rows at the same time stay.
        this.baseDAO.get().delete(OvulatePaperDO.class, WhereBuilder.create("userId", "=", Long.valueOf(userId)).and("shootTime", "=", Long.valueOf(shootTime)).and("id", "=", Integer.valueOf(999)));
    }

    /**
     * 删除用户在该拍摄时间的全部记录
     */
    public void deleteByUserAndShootTime(long userId, long shootTime) {
        this.baseDAO.get().delete(OvulatePaperDO.class, WhereBuilder.create("userId", "=", Long.valueOf(userId)).and("shootTime", "=", Long.valueOf(shootTime)));
    }

    public void deletePaper(OvulatePaperDO paper) {
        this.baseDAO.get().delete(paper);
    }

    public void deletePapers(List<OvulatePaperDO> papers) {
        this.baseDAO.get().deleteAll(papers);
    }

    /**
     * The range is half-open. With start 1000 and end 2000, a paper shot at 1000 is counted and
     * one shot at 2000 is not. A null query result counts as 0.
     */
    public int countInRange(long userId, long startTime, long endTime) {
        List<OvulatePaperDO> results = this.baseDAO.get().query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("shootTime", ">=", Long.valueOf(startTime)).and("shootTime", "<", Long.valueOf(endTime)));
        return results == null ? 0 : results.size();
    }

    /**
     * The shoot time comes first in the argument list. The method is true only for a row at
     * exactly that time that is not marked for deletion.
     */
    public boolean hasPaperAt(long shootTime, long userId) {
        return this.baseDAO.get().queryEntity(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("shootTime", "=", Long.valueOf(shootTime)).and("needUploadState", "!=", Integer.valueOf(2))) != null;
    }

    /**
     * Sends the GET without parsing the response. Any HTTP, parse or I/O failure is printed and
     * null is returned, so callers must handle null.
     */
    public HttpResult fetchPagers(HttpHelper httpHelper) {
        HttpResult result = null;
        try {
            result = requestWithoutParse(httpHelper, PregnancyToolAPI.OVULATEPAGER_GET.getUrl(), PregnancyToolAPI.OVULATEPAGER_GET.getMethod(), null);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return result;
    }

    /**
     * Sorts the papers into add, update and delete batches by needUploadState and sends them in
     * one request. Returns null when the input is null or nothing qualifies. Every paper placed in
     * a batch gets isUpload set to true before the request, so on failure the in-memory flags are
     * already set but are not persisted.
     */
    public HttpResult syncPagers(HttpHelper httpHelper, List<OvulatePaperDO> papers) {
        if (papers == null) {
            return null;
        }
        List<OvulatePagerRemoteDO> addList = new ArrayList<>();
        List<OvulatePagerRemoteDO> updateList = new ArrayList<>();
        List<OvulatePagerRemoteDO> deleteList = new ArrayList<>();
        // The loop works on the caller's objects directly, so the isUpload flags it sets stay
        // visible to the caller after return.
        for (int i = 0; i < papers.size(); i++) {
            OvulatePaperDO paper = papers.get(i);
            paper.setIsUpload(true);
            OvulatePagerRemoteDO remote = new OvulatePagerRemoteDO();
            // Adds are sent with the formatted shoot time, the remote image URL and a label. A
            // degree of -1 becomes the label "2", and any other degree is sent as its number, so 3
            // gives "3".
            if (paper.getNeedUploadState() == 0) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(paper.getShootTime());
                remote.setTime(DateUtils.format(cal, 0));
                remote.setImg(paper.getRemoteIamgeUrl());
                remote.setLabel(paper.getDegree() == -1 ? "2" : String.valueOf(paper.getDegree()));
                // An add with a missing time, image URL or label is left out of this request and
                // stays flagged as not uploaded, so a later sync sends it again.
                if (!(TextUtils.isEmpty(remote.getTime()) || TextUtils.isEmpty(remote.getImg()) || TextUtils.isEmpty(remote.getLabel()))) {
                    addList.add(remote);
                } else {
                    paper.setIsUpload(false);
                }
            } else if (paper.getId() != 0 && (paper.getNeedUploadState() == 1 || paper.getNeedUploadState() == 3)) {
                remote.setLabel(paper.getDegree() == -1 ? "2" : String.valueOf(paper.getDegree()));
                remote.setId(String.valueOf(paper.getId()));
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(paper.getShootTime());
                remote.setTime(DateUtils.format(cal2, 0));
                remote.setImg(paper.getRemoteIamgeUrl());
                updateList.add(remote);
            } else if (paper.getId() != 0 && paper.getNeedUploadState() == 2) {
                remote.setId(String.valueOf(paper.getId()));
                deleteList.add(remote);
            } else if (paper.getNeedUploadState() == 1 || paper.getNeedUploadState() == 3) {
                paper.setIsUpload(false);
            }
        }
        // Returns before any network call when no paper qualified for any batch.
        if (addList.size() == 0 && updateList.size() == 0 && deleteList.size() == 0) {
            return null;
        }
        // A key is added only for a non-empty batch, so the body carries one to three of add,
        // update and delete.
        JSONObject param = new JSONObject();
        if (addList.size() != 0) {
            param.put("add", (Object) addList);
        }
        if (updateList.size() != 0) {
            param.put("update", (Object) updateList);
        }
        if (deleteList.size() != 0) {
            param.put("delete", (Object) deleteList);
        }
        HttpResult result = null;
        try {
            JsonArrayRequestParams requestParams = new JsonArrayRequestParams(param.toString(), null);
            result = requestWithoutParse(httpHelper, PregnancyToolAPI.OVULATEPAGER_EDITOR.getUrl(), PregnancyToolAPI.OVULATEPAGER_EDITOR.getMethod(), requestParams);
            // Local cleanup runs only on success. On failure or a null result, the database is
            // left as it was before the call.
            if (result != null && result.isSuccess()) {
                removeSynced(papers);
            }
            return result;
        } catch (HttpException e) {
            e.printStackTrace();
            return result;
        } catch (ParseException e2) {
            e2.printStackTrace();
            return result;
        } catch (IOException e3) {
            e3.printStackTrace();
            return result;
        }
    }

    /**
     * Changes the caller's list: papers in state 2 are removed from it and deleted from the
     * database. The papers left are written back, including their isUpload flags and their
     * unchanged needUploadState. deletePapers is called even when no paper is in state 2.
     */
    private void removeSynced(List<OvulatePaperDO> papers) {
        List<OvulatePaperDO> deleteList = new ArrayList<>();
        for (OvulatePaperDO paper : papers) {
            if (paper.getNeedUploadState() == 2) {
                deleteList.add(paper);
            }
        }
        if (deleteList.size() != 0) {
            papers.removeAll(deleteList);
        }
        deletePapers(deleteList);
        updateAllWithoutId(papers);
    }

    /**
     * Sets state 1 so the next sync sends this paper as an update. degree is written in the same
     * update, so a degree change the caller just made is saved here.
     */
    public void markForReupload(OvulatePaperDO paper) {
        paper.setNeedUploadState(1);
        paper.setIsUpload(false);
        this.baseDAO.get().update(paper, "degree", "needUploadState", "isUpload");
    }

    /**
     * The query only checks that the source user has rows. The bulk update then moves every such
     * row to toUserId and resets it to state 0 with isUpload false, so the next sync sends it as
     * an add.
     */
    public void reassignUser(long fromUserId, long toUserId) {
        List<OvulatePaperDO> result = this.baseDAO.get().query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(fromUserId)));
        if (result != null && result.size() > 0) {
            // Works as a template: only its userId, isUpload and needUploadState values are copied
            // into the matched rows.
            OvulatePaperDO ovulatePaperDO = new OvulatePaperDO();
            ovulatePaperDO.setUserId(toUserId);
            ovulatePaperDO.setNeedUploadState(0);
            ovulatePaperDO.setIsUpload(false);
            this.baseDAO.get().update(ovulatePaperDO, WhereBuilder.create("userId", "=", Long.valueOf(fromUserId)), "userId", "isUpload", "needUploadState");
        }
    }
}
