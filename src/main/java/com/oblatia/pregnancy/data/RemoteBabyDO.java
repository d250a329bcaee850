package com.oblatia.pregnancy.data;

/**
 * 服务器上的宝宝信息副本
 */
public class RemoteBabyDO {
    private long babyBirthday;
    private int babyGender;
    private int babyNatureBirth;
    private String babyNickName;
    private Float babyWeight;
    private String greetings;

    public long getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(long babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public int getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(int babyGender) {
        this.babyGender = babyGender;
    }

    public int getBabyNatureBirth() {
        return babyNatureBirth;
    }

    public void setBabyNatureBirth(int babyNatureBirth) {
        this.babyNatureBirth = babyNatureBirth;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }

    public Float getBabyWeight() {
        return babyWeight;
    }

    public void setBabyWeight(Float babyWeight) {
        this.babyWeight = babyWeight;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }
}
