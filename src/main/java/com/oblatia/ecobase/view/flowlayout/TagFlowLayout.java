package com.oblatia.ecobase.view.flowlayout;

public class TagFlowLayout {
}
