package com.oblatia.eco.tae.interaction;

public class EcoTaeProtocolHelper {
}
