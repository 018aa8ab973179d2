/*
 * Callback the liveness client reports to: the config result with its token, action lists and
 * flags, a pass or fail outcome with its token, or an error code and message.
 */
package com.netease.nis.alivedetected;

import com.netease.nis.alivedetected.entity.GetConfigResponse;

/**
 * What the liveness client tells its caller.
 */
public interface DetectCallback {
    void onGetConfigSuccess(String token, String actions, boolean asyncUploadImage, boolean needCloudCheck,
                            String hdActions, GetConfigResponse.NosConfig nosConfig, boolean isOpenEnhance, boolean openUpDevice);

    void onPassed(boolean isPassed, String token);

    void onError(int code, String msg);
}
