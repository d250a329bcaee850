package com.oblatia.period.base.account;

public class AccountAction {
}
