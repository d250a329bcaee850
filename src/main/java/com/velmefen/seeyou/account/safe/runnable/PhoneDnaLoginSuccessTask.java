package com.velmefen.seeyou.account.safe.runnable;

public class PhoneDnaLoginSuccessTask extends DnaLoginSuccessTask {
}
