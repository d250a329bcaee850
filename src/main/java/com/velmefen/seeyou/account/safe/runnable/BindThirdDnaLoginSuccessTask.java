package com.velmefen.seeyou.account.safe.runnable;

public class BindThirdDnaLoginSuccessTask extends DnaLoginSuccessTask {
}
