package com.velmefen.seeyou.account.unionlogin;

public class UnionLoginBean implements java.io.Serializable {
}
