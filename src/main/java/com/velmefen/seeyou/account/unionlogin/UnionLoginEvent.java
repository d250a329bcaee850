package com.velmefen.seeyou.account.unionlogin;

public class UnionLoginEvent {
}
