/*
 * Keeps a process-wide selection of AlbumLineModel items and offers static converters between
 * photo, album-line and time-line models. The singleton holds an insertion-ordered list and a set
 * of ids side by side. addModel and removeModel update both, so no id appears twice and containsId
 * checks only the set. getModels returns the live list itself, so changes made through it bypass
 * the id set. Neither collection has any locking.
 */
package com.velmefen.baby.ui.utils;

import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HuCaiUtils {
    private Set<Integer> selectedIds;
    private List<AlbumLineModel> selectedModels;

    /**
     * INSTANCE is created when getInstance first touches this holder class, and the JVM's class
     * initialisation makes that happen once.
     */
    private static class SingletonHolder {
        private static HuCaiUtils INSTANCE = new HuCaiUtils();
    }

    private HuCaiUtils() {
        selectedIds = new HashSet<>();
        selectedModels = new ArrayList<>();
    }

    public static HuCaiUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加一个对象到集合中
     *
     * @param obj
     */
    public void addModel(AlbumLineModel obj) {
        // A model whose id is already selected is ignored, so the first model with a given id
        // stays.
        if (!selectedIds.contains(obj.getId())) {
            selectedModels.add(obj);
            selectedIds.add(obj.getId());
        }
    }

    /**
     * 从集合中删除一个对象
     *
     * @param obj
     */
    public void removeModel(AlbumLineModel obj) {
        if (selectedIds.contains(obj.getId())) {
            // Removes the first list entry with the same id, which may be a different object than
            // obj. Breaking right after the remove stops the for-each before it could throw
            // ConcurrentModificationException.
            for (AlbumLineModel model : selectedModels) {
                if (model.getId() == obj.getId()) {
                    selectedModels.remove(model);
                    break;
                }
            }
            selectedIds.remove(obj.getId());
        }
    }

    /**
     * 从集合中批量删除对象
     *
     * @param list
     */
    public void removeModels(List<AlbumLineModel> list) {
        if (list == null || list.size() == 0) return;
        for (AlbumLineModel obj : list) {
            removeModel(obj);
        }
    }

    /**
     * 返回对象的索引
     *
     * @param model
     * @return
     */
    public int indexOfModel(AlbumLineModel model) {
        // indexOf compares with AlbumLineModel.equals rather than by id as containsModel does, so
        // an equal id alone may not find it.
        return selectedModels == null ? -1 : selectedModels.indexOf(model);
    }

    /**
     * 清除所有的数据
     */
    public void clearAll() {
        if (selectedModels != null) selectedModels.clear();
        if (selectedIds != null) selectedIds.clear();
    }

    /**
     * 判断集合是否包含对象
     *
     * @param model
     * @return
     */
    public boolean containsModel(AlbumLineModel model) {
        return containsId(model.getId());
    }

    /**
     * 判断集合是否包含对应的模型id
     *
     * @param id
     * @return
     */
    public boolean containsId(int id) {
        return selectedIds.contains(id);
    }

    /**
     * 获取集合列表中的所有对象
     *
     * @return
     */
    public List<AlbumLineModel> getModels() {
        return selectedModels == null ? new ArrayList<>() : selectedModels;
    }

    /**
     * 根据图片url查找对应的对象
     *
     * @param url
     * @return
     */
    public AlbumLineModel findByUrl(String url) {
        for (AlbumLineModel model : selectedModels) {
            // String.valueOf turns a null url into "null", so null fields never throw. The first
            // model matching either url, ignoring case, is returned.
            if (String.valueOf(model.getPicture_url()).equalsIgnoreCase(url) || String.valueOf(model.getLocal_url()).equalsIgnoreCase(url)) {
                return model;
            }
        }
        return null;
    }

    /**
     * 获取集合中对象的个数
     *
     * @return
     */
    public int getCount() {
        return selectedModels == null ? 0 : selectedModels.size();
    }

    /**
     * 和系统当前时间比较 判断是否大于1天
     *
     * @param createTime
     * @return true 大于1天
     */
    public static boolean isOlderThanOneDay(long createTime) {
        // createTime is in seconds, and integer division means more than 24 whole hours: 90000 s
        // apart gives 25, true; 89999 s gives 24, false.
        return (Calendar.getInstance().getTimeInMillis() / 1000 - createTime) / 3600 > 24;
    }

    /**********************
     * 其他的转换方法
     ***************************/

    /**
     * 根据相册的图片url 和昵称 生成上传的图片路径
     *
     * @param imgModel
     * @param user_name
     * @return
     */
    public static AlbumLineModel fromPhoto(PhotoModel imgModel, String user_name) {
        AlbumLineModel model = new AlbumLineModel();
        // The id is the photo id negated and cast to int, e.g. Id 42 becomes -42.
        model.setId((int) (imgModel.Id * -1L));
        model.setLocal_url(imgModel.Url);
        // The remote path is "hucai/" plus the name, time, upright size and extension built by
        // buildUploadPath.
        String pictureUrl = FileUploadUrlUtil.buildUploadPath(user_name, imgModel.Url, "hucai/", BabyTimeUtil.nanoTime());
        model.setPicture_url(pictureUrl);
        model.setLocal_thumb_url(imgModel.UrlThumbnail);
        model.setTaken_at(imgModel.getTime());
        model.setCreate_at(BabyTimeUtil.currentUtcSeconds());
        model.setTaken_date(String.valueOf(BabyTimeUtil.truncateToDay(imgModel.getTime())));
        return model;
    }

    /**
     * 由{@link AlbumLineModel}构建{@link TimeLineModel}对象
     *
     * @param model
     * @return
     */
    public static TimeLineModel toTimeLineModel(AlbumLineModel model) {
        // Copies only id, event id, picture url, taken time and taken date. Local urls, thumbnail
        // and create time are not carried over, so a round trip through fromTimeLine loses them.
        TimeLineModel tlModel = new TimeLineModel();
        tlModel.setId(model.getId());
        tlModel.setEvent_id(model.getEvent_id());
        tlModel.setPicture_url(model.getPicture_url());
        tlModel.setTaken_at(model.getTaken_at());
        tlModel.setTaken_date(model.getTaken_date());
        return tlModel;
    }

    /**
     * 由{@link TimeLineModel}转换成{@link AlbumLineModel}
     *
     * @param tlModel
     * @return
     */
    public static AlbumLineModel fromTimeLine(TimeLineModel tlModel) {
        AlbumLineModel model = new AlbumLineModel();
        model.setId(tlModel.getId());
        model.setEvent_id(tlModel.getEvent_id());
        model.setPicture_url(tlModel.getPicture_url());
        model.setTaken_at(tlModel.getTaken_at());
        model.setTaken_date(tlModel.getTaken_date());
        return model;
    }

}
