package com.velmefen.seeyou.account.safe.runnable;

public class EmailDnaLoginSuccessTask extends DnaLoginSuccessTask {
}
