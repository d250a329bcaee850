// Stand-in for the Umeng share SDK's SocializeEntity: the share session handed to listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String toString() {
        return "SocializeEntity[" + descriptor + "]";
    }
}
