package com.oblatia.ecomain.holder;

public class SpecialCouponSingeHolder {
}
