package com.oblatia.app.common.env;

public class EnvSwitchDialog {
}
