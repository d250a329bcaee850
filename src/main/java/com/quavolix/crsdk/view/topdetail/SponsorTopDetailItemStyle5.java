package com.quavolix.crsdk.view.topdetail;

public class SponsorTopDetailItemStyle5 {
}
