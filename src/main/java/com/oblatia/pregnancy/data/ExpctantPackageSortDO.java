package com.oblatia.pregnancy.data;

/**
 * 待产包搜索结果的排序依据
 */
public class ExpctantPackageSortDO implements Comparable<ExpctantPackageSortDO> {
    private ExpectantPackageGoodsDO expectantPackageGoodsDO;
    private int alreadyAdd;
    private int name;
    private int nickname;
    private int sort;
    private long updateTime;

    public ExpectantPackageGoodsDO getExpectantPackageGoodsDO() {
        return expectantPackageGoodsDO;
    }

    public void setExpectantPackageGoodsDO(ExpectantPackageGoodsDO expectantPackageGoodsDO) {
        this.expectantPackageGoodsDO = expectantPackageGoodsDO;
    }

    public int getAlreadyAdd() {
        return alreadyAdd;
    }

    public void setAlreadyAdd(int alreadyAdd) {
        this.alreadyAdd = alreadyAdd;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getNickname() {
        return nickname;
    }

    public void setNickname(int nickname) {
        this.nickname = nickname;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 名称完全匹配优先，其次别名完全匹配，再次已加入待产包的优先，然后按修改时间倒序，最后按 sort 升序
     */
    @Override
    public int compareTo(ExpctantPackageSortDO another) {
        if (name != another.name) {
            return name > another.name ? -1 : 1;
        }
        if (nickname != another.nickname) {
            return nickname > another.nickname ? -1 : 1;
        }
        if (alreadyAdd != another.alreadyAdd) {
            return alreadyAdd > another.alreadyAdd ? -1 : 1;
        }
        if (updateTime != another.updateTime) {
            return updateTime > another.updateTime ? -1 : 1;
        }
        return sort < another.sort ? -1 : (sort == another.sort ? 0 : 1);
    }
}
