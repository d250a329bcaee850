package com.velmefen.seeyou.account.safe.runnable;

public class LoginThirdDnaLoginSuccessTask extends DnaLoginSuccessTask {
}
