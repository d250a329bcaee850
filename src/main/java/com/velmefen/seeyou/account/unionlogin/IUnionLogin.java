package com.velmefen.seeyou.account.unionlogin;

public interface IUnionLogin {
}
