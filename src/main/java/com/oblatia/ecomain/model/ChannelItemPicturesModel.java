package com.oblatia.ecomain.model;

import java.io.Serializable;

public class ChannelItemPicturesModel implements Serializable {
}
