package com.velmefen.seeyou.account.protocol;

public interface ILoginCallback {
}
