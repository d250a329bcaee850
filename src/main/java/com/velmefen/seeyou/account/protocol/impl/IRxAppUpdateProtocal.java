package com.velmefen.seeyou.account.protocol.impl;

public interface IRxAppUpdateProtocal {
}
