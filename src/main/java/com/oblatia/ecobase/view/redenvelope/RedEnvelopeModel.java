package com.oblatia.ecobase.view.redenvelope;

public class RedEnvelopeModel {
}
