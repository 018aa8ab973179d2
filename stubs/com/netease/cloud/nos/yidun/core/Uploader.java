package com.netease.cloud.nos.yidun.core;

import android.text.TextUtils;

import com.netease.cloud.nos.yidun.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.yidun.exception.InvalidParameterException;
import com.netease.nis.basesdk.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Stand-in for the object-storage SDK's upload call, which can't be had here: POSTs a file's bytes
 * with its upload token to uploadHost/bucket/object, in one piece.
 */
public final class Uploader {
    /** Where uploads go (scheme, host and port). */
    public static volatile String uploadHost = "https://nos.example";

    private Uploader() {
    }

    public static void putFile(File file, WanNOSObject object, String token, HttpUtil.ResponseCallBack callBack)
            throws InvalidParameterException, InvalidChunkSizeException {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(object.getNosBucketName()) || TextUtils.isEmpty(object.getNosObjectName())) {
            throw new InvalidParameterException("token, bucket and object name are required");
        }
        byte[] body;
        try {
            body = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            callBack.onError(-1, e.toString());
            return;
        }
        HttpUtil.post(uploadHost + "/" + object.getNosBucketName() + "/" + object.getNosObjectName(),
                "application/octet-stream", body, Collections.singletonMap("x-nos-token", token), callBack);
    }
}
