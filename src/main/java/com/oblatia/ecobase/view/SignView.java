package com.oblatia.ecobase.view;

public class SignView {
}
