package com.oblatia.ecobase.react;

public class EcoBaseReactFragment {
}
