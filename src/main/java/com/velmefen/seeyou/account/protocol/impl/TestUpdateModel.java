package com.velmefen.seeyou.account.protocol.impl;

public class TestUpdateModel implements java.io.Serializable {
}
