package com.oblatia.pregnancy.data.chunyu;

import com.oblatia.framework.ui.photo.model.PhotoModel;
import java.util.List;

/**
 * 未发布的问诊内容
 */
public class ChunYuPublicCacheDO {
    private String askContent;
    private long birthday;
    private String choiceHospitalId;
    private List<PhotoModel> imageList;
    private List<String> imageUrlList;
    private int payCanal;
    private int sex;

    public String getAskContent() {
        return askContent;
    }

    public void setAskContent(String askContent) {
        this.askContent = askContent;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getChoiceHospitalId() {
        return choiceHospitalId;
    }

    public void setChoiceHospitalId(String choiceHospitalId) {
        this.choiceHospitalId = choiceHospitalId;
    }

    public List<PhotoModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<PhotoModel> imageList) {
        this.imageList = imageList;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public int getPayCanal() {
        return payCanal;
    }

    public void setPayCanal(int payCanal) {
        this.payCanal = payCanal;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
