package com.oblatia.framework.biz.push.socket.model;

public class PeerPublicModel {
}
