/*
 * Plain holder for one U-coin ledger entry: id, date, income or expense type, amount text and
 * remark.
 */
package com.quavolix.ecoucoin.model;

/**
 * U币明细
 */
public class UCoinDetailModel {
    public int id;

    public String date;
    public int    type;// 收支类型（1-收入，2-支出）
    public String score;//交易u币
    public String remark;//备注
}
