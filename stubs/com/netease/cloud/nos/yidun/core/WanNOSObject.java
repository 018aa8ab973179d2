package com.netease.cloud.nos.yidun.core;

/**
 * Stand-in for the object-storage SDK's upload target, which can't be had here: a bucket and an
 * object name.
 */
public class WanNOSObject {
    private String nosBucketName;
    private String nosObjectName;

    public String getNosBucketName() {
        return nosBucketName;
    }

    public void setNosBucketName(String nosBucketName) {
        this.nosBucketName = nosBucketName;
    }

    public String getNosObjectName() {
        return nosObjectName;
    }

    public void setNosObjectName(String nosObjectName) {
        this.nosObjectName = nosObjectName;
    }
}
