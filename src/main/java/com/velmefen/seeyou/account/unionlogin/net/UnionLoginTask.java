package com.velmefen.seeyou.account.unionlogin.net;

public class UnionLoginTask {
}
