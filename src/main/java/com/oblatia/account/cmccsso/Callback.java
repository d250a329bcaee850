package com.oblatia.account.cmccsso;

public interface Callback {
}
