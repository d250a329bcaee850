// Stand-in for Alibaba's TAE SDK User: the signed-in Taobao user.
package com.alibaba.sdk.android.session.model;

public class User {
    public String id;
    public String nick;
    public String avatarUrl;
}
