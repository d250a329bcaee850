package com.oblatia.framework.biz.ui.traveler;

public class AppTraveler {
}
