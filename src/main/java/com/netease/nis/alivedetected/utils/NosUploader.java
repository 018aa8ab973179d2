/*
 * Thin wrapper that passes a local file, its storage object and an upload token to the storage
 * client's Uploader, which reports through the given callback.
 */
package com.netease.nis.alivedetected.utils;

import android.content.Context;

import com.netease.cloud.nos.yidun.core.Uploader;
import com.netease.cloud.nos.yidun.core.WanNOSObject;
import com.netease.cloud.nos.yidun.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.yidun.exception.InvalidParameterException;
import com.netease.nis.basesdk.HttpUtil;

import java.io.File;

/**
 * Uploads a local file to object storage.
 */
public final class NosUploader {
    private NosUploader() {
    }

    /**
     * The path is wrapped in a File as given, with no check here that it exists; the declared
     * exceptions come from Uploader.putFile.
     */
    public static void upload(Context context, WanNOSObject object, String token, String filePath, HttpUtil.ResponseCallBack callBack)
            throws InvalidParameterException, InvalidChunkSizeException {
        Uploader.putFile(new File(filePath), object, token, callBack);
    }
}
