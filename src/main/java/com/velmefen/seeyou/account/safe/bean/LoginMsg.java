package com.velmefen.seeyou.account.safe.bean;

public class LoginMsg {
}
