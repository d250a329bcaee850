package com.oblatia.pregnancy.data;

public class ExpctantPackageSortDO {
    private ExpectantPackageGoodsDO expectantPackageGoodsDO;
    private int alreadyAdd;
    private int name;
    private int nickname;
    private int sort;
    private int updateTime;

    public ExpectantPackageGoodsDO getExpectantPackageGoodsDO() {
        return expectantPackageGoodsDO;
    }

    public void setAlreadyAdd(int alreadyAdd) {
        this.alreadyAdd = alreadyAdd;
    }

    public void setExpectantPackageGoodsDO(ExpectantPackageGoodsDO expectantPackageGoodsDO) {
        this.expectantPackageGoodsDO = expectantPackageGoodsDO;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setNickname(int nickname) {
        this.nickname = nickname;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
