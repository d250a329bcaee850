package com.oblatia.ecobase.adapter;

public class SectionedRecyclerViewAdapter {
}
