package com.velmefen.seeyou.account.safe.runnable;

public class DnaLoginSuccessTask {
}
