/*
 * Runs the network side of liveness detection: it fetches an encrypted configuration, then sends
 * an encrypted check request, and can upload images of failed actions. requestConfig encrypts its
 * payload with a fresh random AES key and sends an RSA-wrapped copy of that key as rk. The same
 * aesKey decrypts the config reply and later encrypts and decrypts the check call, so
 * requestConfig must run before requestCheck. handleConfigResponse stores token, nosConfig,
 * riskConfig and openUpDevice, which buildCheckParams, reportCheckResult and uploadAbnormalImage
 * read later. If a host cannot be reached, the next host in SdkState is tried; when none remain, a
 * locally built token lets detection continue.
 */
package com.netease.nis.alivedetected;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.cloud.nos.yidun.core.WanNOSObject;
import com.netease.cloud.nos.yidun.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.yidun.exception.InvalidParameterException;
import com.netease.nis.alivedetected.entity.CheckResponse;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.alivedetected.utils.DeviceInfo;
import com.netease.nis.alivedetected.utils.NosUploader;
import com.netease.nis.alivedetected.utils.ReportLogger;
import com.netease.nis.alivedetected.utils.RiskUtil;
import com.netease.nis.alivedetected.utils.SampleConfig;
import com.netease.nis.alivedetected.utils.SdkState;
import com.netease.nis.basesdk.EncryptUtil;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AliveDetectedHelper {
    /**
     * Sent as sdkType in both the config and the check payloads.
     */
    private static final int SDK_TYPE = 1;

    private static final String JSON_PARSE_ERROR_MSG = "返回值Json解析异常：";
    private static final String VERSION_KEY = "version";
    private static final String TAG = "AliveDetectedHelper";
    //AES解密错误
    private static final String AES_ERROR_MSG = "AES解密异常";
    //参数设置json解析异常
    private static final String PARAM_JSON_ERROR_MSG = "参数设置Json解析异常";
    /**
     * Only used to RSA-encrypt the per-request AES key that travels as the rk form field; nothing
     * is decrypted with it here.
     */
    private static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjZBIRMtccHrq2VXapzir50diR1uZrR/SHc/mHMvW7sCZ7Bw/VfJkgdYCaNyyLLiIuOGw/OxHiocw95qPayfiMJkkKSR+XUc5KKWQuFSHmw2LNmq9YPdVtsqAjAQ4Qe3XcN1WQnrSpLsLer0WFSI+h0riBnvR9y9kn25RlC/uCvEo0//4r340RgOC1XLr3OPE1Nxc4WbrTN8uEB0hZ6PtWAY0ZQ6X8G+EXecbWHIhgBi9LhKhsZmIx3u/O+z+Jqx54nGgNhxVawsHtUBblT/oUAJzO0NkvYU0zFZ2ses9VnXXo/QwoYqcwnLIcf7zrQg5nVLTNyVpPZAFNdF/WsYJLQIDAQAB";
    //获取配置文件地址
    private String configUrl;
    //业务标识
    private final String businessKey;
    private final String sessionId;
    private final Gson gson;
    /**
     * Empty until a config reply or the fallback path sets it; before that, error reports carry a
     * null token.
     */
    private String token;
    /**
     * Copied from the config reply; when it is 1, buildCheckParams adds a suspiciousInfo block
     * with root, hook, cloud-phone and ext flags.
     */
    private int openUpDevice = 0;  //是否开启补充数据上报

    /**
     * Created anew on every buildConfigParams call and reused unchanged by buildCheckParams and by
     * every decryption, so a second requestConfig replaces the key for any check that follows.
     */
    private String aesKey;
    private static final String HTTPS_PREFIX = "https://";
    /**
     * Number of alternate hosts still untried; with 3 hosts it starts at 2, and with no hosts it
     * is 0, so the first failure goes straight to the fallback.
     */
    private int hostRetriesLeft;
    /**
     * Set to null by fallbackConfig, which makes uploadAbnormalImage do nothing in that mode.
     */
    private GetConfigResponse.NosConfig nosConfig;
    private GetConfigResponse.IRiskConfig riskConfig;
    /**
     * Index of the host now in use; requestCheck reuses it so the check goes to the host that
     * answered the config request.
     */
    private int hostIndex;

    public AliveDetectedHelper(String businessKey, String sessionId) {
        gson = new GsonBuilder().create();
        // A null or empty host list falls back to the built-in default address; otherwise the
        // first host is used.
        configUrl = SdkState.getHosts() == null || SdkState.getHosts().length <= 0 ?
                "https://verify.example/v1/liveperson/getConf" :
                HTTPS_PREFIX + SdkState.getHosts()[0] + "/v1/liveperson/getConf";
        hostRetriesLeft = SdkState.getHosts() == null || SdkState.getHosts().length <= 0 ? 0 : SdkState.getHosts().length - 1;
        hostIndex = 0;
        this.businessKey = businessKey;
        this.sessionId = sessionId;
    }

    /**
     * 请求配置文件
     */
    public void requestConfig(final DetectCallback callback) {
        Map<String, String> map;
        try {
            // Calling this also creates the aesKey that the reply will be decrypted with.
            map = buildConfigParams(businessKey);
        } catch (Exception e) {
            ReportLogger.getInstance().report(
                    "1",
                    token,
                    "",
                    PARAM_JSON_ERROR_MSG + e.getMessage(), ""
            );
            Logger.e(TAG, PARAM_JSON_ERROR_MSG + e.getMessage());
            callback.onError(1, e.getMessage());
            return;
        }
        Map<String, String> headers = new HashMap<>();
        // These headers travel in plain text next to the encrypted form fields.
        headers.put("terminal", "1");
        headers.put(VERSION_KEY, "3.3.2");
        headers.put("model", Build.MODEL);
        headers.put("osVersion", Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(sessionId)) {
            headers.put("sessionId", sessionId);
        }
        HttpUtil.doPostRequestByForm(configUrl, map, headers, new HttpUtil.ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                GetConfigResponse getConfigResponse = null;
                try {
                    getConfigResponse = gson.fromJson(result, GetConfigResponse.class);
                } catch (Exception e) {
                    ReportLogger.getInstance().report(
                            "1",
                            token,
                            "",
                            JSON_PARSE_ERROR_MSG + result, ""
                    );
                    Logger.e(TAG, JSON_PARSE_ERROR_MSG + result);
                    callback.onError(2, JSON_PARSE_ERROR_MSG + result);
                }
                if (null != getConfigResponse) {
                    if (getConfigResponse.getCode() == 200) {
                        handleConfigResponse(getConfigResponse, callback);
                    } else {
                        ReportLogger.getInstance().report(
                                "3",
                                token,
                                String.valueOf(getConfigResponse.getCode()),
                                getConfigResponse.getMsg(),
                                ""
                        );
                        callback.onError(2, result);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // Network failures go through host failover, and only when every host is used up
                // does the locally generated config follow.
                fallbackConfig(errorCode, error, callback);
            }
        });
    }

    /**
     * 解析请求配置接口后的返回参数
     */
    public void handleConfigResponse(final GetConfigResponse getConfigResponse, final DetectCallback callback) {
        String resultData = getConfigResponse.getResult();
        String decryptionResult = "";
        try {
            // The same random string is passed as both key and IV, matching how buildConfigParams
            // encrypted the request.
            decryptionResult = EncryptUtil.AESDecrypt(
                    resultData,
                    aesKey,
                    aesKey
            );
        } catch (Exception e) {
            ReportLogger.getInstance().report(
                    "1",
                    token,
                    "",
                    AES_ERROR_MSG + resultData + e.getMessage(), ""
            );
            Logger.e(TAG, AES_ERROR_MSG + resultData + e.getMessage());
            callback.onError(2, "返回值AES解密异常：" + resultData + e.getMessage());
            return;
        }
        Logger.d(TAG, "获取配置文件成功:" + decryptionResult);
        try {
            GetConfigResponse.Result result = gson.fromJson(decryptionResult, GetConfigResponse.Result.class);
            // Any field missing from the decrypted JSON, such as sampleConfig when needSample is
            // true, raises an exception that the catch below reports as a parse error.
            riskConfig = result.getRiskConfig();
            if (riskConfig != null) {
                if (riskConfig.getEnable() == 1) {
                    String pkgName = riskConfig.getPn();
                    // Risk collection starts only when the server enables it; requestCheck later
                    // picks the financial endpoint only if RiskUtil has started.
                    RiskUtil.init(AliveDetector.getInstance().getContext(), pkgName);
                }
            }
            //数据上报,采样文件
            ReportLogger.getInstance().setReportSample(result.isNeedSample());
            SampleConfig.setNeedSample(result.isNeedSample());
            if (result.isNeedSample()) {
                // The sample time comes in seconds as a string, so "1.5" becomes 1500
                // milliseconds.
                SampleConfig.setSampleTime((long) (Float.parseFloat(result.getSampleConfig().getSampleTime()) * 1000));
            }
            String action = result.getActions();
            boolean asyncUploadImage = result.isAsyncUploadImage();
            boolean needCloudCheck = result.isNeedCloudCheck();
            boolean needHdImage = result.isNeedHdImage();
            String hdActions = result.getHdActions();
            openUpDevice = result.getOpenUpDevice();
            if (needHdImage) {
                // HD capture always adds action "0" in front, so "23" becomes "023" and a null
                // list becomes "0"; without HD capture, null is passed on.
                hdActions = "0" + (hdActions == null ? "" : hdActions);
            } else {
                hdActions = null;
            }
            nosConfig = result.getNosConfig();
            token = result.getToken();
            if (!TextUtils.isEmpty(result.getRgbActions())) {
                // sequenceType 1 puts the RGB actions first: actions "12" with RGB "5" give "512",
                // and any other type gives "125".
                action = result.getSequenceType() == 1 ?
                        result.getRgbActions() + action
                        : action + result.getRgbActions();
            }
            boolean isOpenEnhance = result.getOpenEnhance() == 1;
            // The callback runs before the reduce counters below are updated, so it sees the old
            // run count.
            callback.onGetConfigSuccess(token, action, asyncUploadImage, needCloudCheck, hdActions, nosConfig, isOpenEnhance, openUpDevice == 1);
            if (result.isNeedReduceCheck()) {
                SdkState.setReduceCount(result.getReduceCount());
            }
            // The run counter grows only while it is below the server's reduceCount; when the two
            // are equal, buildConfigParams sends reduceType 1.
            if (result.isNeedReduceCheck() && SdkState.getReduceRuns() < result.getReduceCount()) {
                SdkState.setReduceRuns(SdkState.getReduceRuns() + 1);
            }
        } catch (Exception e) {
            ReportLogger.getInstance().report(
                    "1",
                    token,
                    "",
                    JSON_PARSE_ERROR_MSG + decryptionResult + e.getMessage(), ""
            );
            Logger.e(TAG, JSON_PARSE_ERROR_MSG + decryptionResult + e.getMessage());
            callback.onError(2, JSON_PARSE_ERROR_MSG + decryptionResult + e.getMessage());
        }
    }

    /**
     * 构建请求配置的参数
     */
    private Map<String, String> buildConfigParams(String businessKey) throws JSONException {
        // 必备参数
        JSONObject d = new JSONObject();
        d.put("businessKey", businessKey);
        // A new nonce and timestamp go into every payload, so no two encrypted bodies are the
        // same.
        d.put("nonce", EncryptUtil.getRandomString(32));
        d.put("timestamp", System.currentTimeMillis());
        d.put(VERSION_KEY, "3.3.2");
        d.put("sdkType", SDK_TYPE);
        // Equal counters, including both still at their starting values, mark this request as
        // reduceType 1.
        d.put("reduceType", SdkState.getReduceRuns() == SdkState.getReduceCount() ? 1 : 0);
        String rkData = "";
        String dData = "";
        // A 16-character key, used as both key and IV for AES, and kept in the field for
        // decrypting the reply.
        aesKey = EncryptUtil.getRandomString(16);
        try {
            dData = EncryptUtil.AESEncrypt(
                    d.toString(),
                    aesKey,
                    aesKey
            );
            rkData = EncryptUtil.RSAEncrypt(
                    aesKey,
                    RSA_PUBLIC_KEY
            );
        } catch (Exception e) {
            ReportLogger.getInstance().report(
                    "1",
                    token,
                    "",
                    PARAM_JSON_ERROR_MSG + (aesKey == null) + "",
                    ""
            );
            Logger.e(e.getMessage());
        }
        Map<String, String> pairs = new HashMap<>();
        pairs.put("d", dData);
        pairs.put("rk", rkData);
        pairs.put(VERSION_KEY, "3.3.2");
        return pairs;
    }

    /**
     * 配置文件配置失败降级处理
     */
    public void fallbackConfig(int errorCode, String error, final DetectCallback callback) {
        // Once no alternate hosts remain, a local configuration is built instead of making another
        // request.
        if (hostRetriesLeft <= 0) {
            ReportLogger.getInstance().report(
                    "3",
                    token,
                    String.valueOf(errorCode),
                    error,
                    ""
            );
            Logger.e(TAG, String.format(Locale.getDefault(), "获取配置文件失败，错误码:%d,原因:%s", errorCode, error));
            try {
                String actions = "";
                // After three degraded runs, the token ends in "0" and an empty action list is
                // passed on; before that, a random action from 1 to 4 is chosen.
                if (SdkState.getReduceRuns() == 3) {
                    token = "reduce1" + EncryptUtil.getRandomString(24) + "0";
                } else {
                    // Math.random() is in [0, 1), so the product truncates to 0 to 3 and the
                    // result is 1 to 4; a draw of 0.6 gives 1 + 2 = 3.
                    int tempValue = 1 + (int) (Math.random() * 4);
                    actions = String.valueOf(tempValue);
                    token = "reduce1" + EncryptUtil.getRandomString(24) + actions;
                }
                Logger.d(TAG, "降级token生成:" + token);
                // picType "2" makes buildCheckParams send the captured images inline, since
                // nosConfig is cleared on the next line.
                SdkState.setPicType("2");
                nosConfig = null;
                callback.onGetConfigSuccess(token, actions, true, true, null, null, true, true);
                // Counts degraded runs up to 3, and that third run is the one that switches the
                // token suffix to "0".
                if (SdkState.getReduceRuns() < 3) {
                    SdkState.setReduceRuns(SdkState.getReduceRuns() + 1);
                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        } else {
            // The index is raised before use, so with 3 hosts the retries go to hosts[1] and then
            // hosts[2]; the counter is only lowered after the new asynchronous request is sent.
            configUrl = HTTPS_PREFIX + SdkState.getHosts()[++hostIndex] + "/v1/liveperson/getConf";
            requestConfig(callback);
            hostRetriesLeft--;
        }
    }

    /**
     * 调用check接口
     */
    public void requestCheck(final DetectCallback callback) {
        String postfix;
        // The financial endpoint is used only when risk collection both started and is enabled in
        // the stored config.
        if (RiskUtil.isStarted() && riskConfig != null && riskConfig.getEnable() == 1) {
            postfix = "/v1/liveperson/financial/check";
        } else {
            postfix = "/v1/liveperson/check";
        }
        // The same host-or-default rule as the constructor, but it uses hostIndex, which
        // fallbackConfig may have moved forward.
        String checkUrl = SdkState.getHosts() == null || SdkState.getHosts().length <= 0 ?
                "https://verify.example" + postfix :
                HTTPS_PREFIX + SdkState.getHosts()[hostIndex] + postfix;
        Map<String, String> params;
        try {
            // buildCheckParams reuses the aesKey from requestConfig and does not make a new one.
            params = buildCheckParams(businessKey);
        } catch (Exception e) {
            ReportLogger.getInstance().report(
                    "1",
                    token,
                    "",
                    PARAM_JSON_ERROR_MSG + e.getMessage(), ""
            );
            Logger.e(TAG, PARAM_JSON_ERROR_MSG + e.getMessage());
            callback.onError(1, e.getMessage());
            return;
        }
        HttpUtil.doPostRequestByForm(checkUrl, params, null, new HttpUtil.ResponseCallBack() {
            @Override
            public void onError(int errorCode, String error) {
                ReportLogger.getInstance().report(
                        "4",
                        token,
                        String.valueOf(errorCode),
                        error,
                        ""
                );
                Logger.e(TAG, "调用check接口检测出错:" + error);
                callback.onPassed(true, token);
            }

            @Override
            public void onSuccess(String result) {
                CheckResponse checkResponse = null;
                try {
                    // On a parse failure checkResponse stays null, so the decryption block is
                    // skipped and onError is the only result.
                    checkResponse = gson.fromJson(result, CheckResponse.class);
                } catch (Exception e) {
                    ReportLogger.getInstance().report(
                            "1",
                            token,
                            "",
                            JSON_PARSE_ERROR_MSG + result + e.getMessage(),
                            ""
                    );
                    Logger.e(TAG, JSON_PARSE_ERROR_MSG + result + e.getMessage());
                    callback.onError(2, JSON_PARSE_ERROR_MSG + result + e.getMessage());
                }
                if (null != checkResponse) {
                    String decryptionResult = checkResponse.getResult();
                    try {
                        // The result field is decrypted before the code is checked, so a non-200
                        // reply also passes decrypted text to onError, and a decryption failure
                        // ends up in the catch.
                        decryptionResult = EncryptUtil.AESDecrypt(
                                decryptionResult,
                                aesKey,
                                aesKey
                        );

                        if (checkResponse.getCode() == 200) {
                            handleCheckResult(decryptionResult, callback);
                        } else {
                            ReportLogger.getInstance().report(
                                    "4",
                                    token,
                                    String.valueOf(checkResponse.getCode()),
                                    checkResponse.getMsg(), ""
                            );
                            callback.onError(2, decryptionResult);
                        }
                    } catch (Exception e) {
                        ReportLogger.getInstance().report(
                                "1",
                                token,
                                "",
                                AES_ERROR_MSG + decryptionResult + e.getMessage(),
                                ""
                        );
                        Logger.e(TAG, AES_ERROR_MSG + decryptionResult + e.getMessage());
                        callback.onError(2, "返回值AES解密异常：" + decryptionResult + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 解析请求云端check接口结果参数
     */
    public void handleCheckResult(String result, final DetectCallback callback) {
        try {
            //置零
            SdkState.setCloudPhone(0);
            SdkState.setExt(0);
            SdkState.c(0);
            final CheckResponse.Result checkResult = gson.fromJson(result, CheckResponse.Result.class);
            // With risk enabled, onPassed is delayed until RiskUtil returns a token; the local
            // token shadows the field.
            if (null != riskConfig && riskConfig.getEnable() == 1) {
                final String token = riskConfig.getToken();
                final String offlineToken = riskConfig.getOfflineToken();
                RiskUtil.getToken(riskConfig.getIriskBusinessId(),
                        iriskToken -> reportCheckResult(callback, checkResult, token, offlineToken, iriskToken));
            } else {
                // Status 1 means passed; the token is the one from config or fallback, without any
                // risk suffix.
                callback.onPassed(checkResult.getStatus() == 1, token);
            }
        } catch (Exception e) {
            ReportLogger.getInstance().report(
                    "1",
                    token,
                    "",
                    AES_ERROR_MSG + result + e.getMessage(),
                    ""
            );
            Logger.e(TAG, AES_ERROR_MSG + result + e.getMessage());
            callback.onError(2, "返回值AES解密异常：" + result + e.getMessage());
        }
    }

    /**
     * 接返回结果
     */
    private void reportCheckResult(final DetectCallback callback, CheckResponse.Result checkResult, String token, String offlineToken, String iriskToken) {
        // The final token is the session token, "_", and then one risk token: the config risk
        // token when none came back, the offline token when the returned one is longer than 41
        // characters (for example 42), and otherwise the returned token itself.
        if (TextUtils.isEmpty(iriskToken)) {
            callback.onPassed(checkResult.getStatus() == 1, this.token + "_" + token);
        } else {
            if (iriskToken.length() > 41) {
                callback.onPassed(checkResult.getStatus() == 1, this.token + "_" + offlineToken);
            } else {
                callback.onPassed(checkResult.getStatus() == 1, this.token + "_" + iriskToken);
            }
        }
    }

    /**
     * 上传异常动作图片
     */
    public void uploadAbnormalImage(final String filePath, int actionType, final String actionId, Context context) {
        final File file = new File(filePath);
        // Does nothing when the file is missing or no storage config is present, which is always
        // the case after fallbackConfig.
        if (file.exists() && nosConfig != null) {
            final WanNOSObject wanNOSObject = new WanNOSObject();
            wanNOSObject.setNosBucketName(nosConfig.getBucketName());
            String nosToken = null;
            // actionType 0 uses the avatar slot; any other value n uses errorImageDatas[n - 1], so
            // 2 reads index 1, and a value past the array's end throws.
            if (actionType == 0) {
                nosToken = nosConfig.getAvatarErrorData().getxNosToken();
                wanNOSObject.setNosObjectName(nosConfig.getAvatarErrorData().getObjectName());
            } else {
                nosToken = nosConfig.getErrorImageDatas()[actionType - 1].getxNosToken();
                wanNOSObject.setNosObjectName(nosConfig.getErrorImageDatas()[actionType - 1].getObjectName());
            }
            try {
                NosUploader.upload(
                        context,
                        wanNOSObject,
                        nosToken,
                        filePath, new HttpUtil.ResponseCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                Logger.d(TAG, "异常动作图片上传成功" + filePath);
                                // The local image is deleted only after a successful upload; on
                                // failure the file is left on disk.
                                Logger.d(TAG, "删除本地图片结果:" + file.delete());
                                // The upload report includes the action id and the object name, so
                                // the server can link the stored image to its action.
                                ReportLogger.getInstance().report(
                                        "8",
                                        token,
                                        "",
                                        "",
                                        actionId,
                                        wanNOSObject.getNosObjectName()
                                );
                            }

                            @Override
                            public void onError(int errorCode, String error) {
                                Logger.e(TAG, "异常动作图片上传失败:" + error);
                            }
                        });
            } catch (InvalidParameterException | InvalidChunkSizeException e) {
                Logger.e(TAG, "上传异常动作图片到nos服务器失败:" + e.getMessage());
            }
        }
    }

    /**
     * 构建Check接口请求
     */
    private Map<String, String> buildCheckParams(String businessKey) throws JSONException {
        // 必备参数
        JSONObject d = new JSONObject();
        d.put("businessKey", businessKey);
        d.put("timestamp", System.currentTimeMillis());
        d.put("nonce", EncryptUtil.getRandomString(32));
        d.put(VERSION_KEY, "3.3.2");
        // picType is "2" only when fallbackConfig has set it; in that case the images go inside
        // the payload.
        d.put("picType", SdkState.getPicType());
        d.put("sdkFlag", 3);
        // The first image is sent as avatar and the rest go to checkImages; 3 images give an
        // avatar plus a 2-item array, and no images give an empty array.
        if (SdkState.getPicType().equals("2")) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < SdkState.getImages().size(); i++) {
                if (i == 0) {
                    d.put("avatar", SdkState.getImages().get(i));
                } else {
                    jsonArray.put(SdkState.getImages().get(i));
                }
            }
            d.put("checkImages", jsonArray);
        }
        // Sends the token stored by handleConfigResponse or fallbackConfig.
        d.put("token", token);
        d.put("sdkType", SDK_TYPE);
        d.put("terminal", "1");
        d.put("model", DeviceInfo.getModel());
        d.put("systemVersion", DeviceInfo.getSystemVersion());
        if (!TextUtils.isEmpty(sessionId)) {
            d.put("sessionId", sessionId);
        }
        // The device flags are sent as a JSON string inside the payload, not as a nested object.
        if (openUpDevice == 1) {
            JSONObject suspiciousSpecs = new JSONObject();
            suspiciousSpecs.put("isRoot", SdkState.isRoot());
            suspiciousSpecs.put("isHook", SdkState.isHook());
            suspiciousSpecs.put("isCloudPhone", SdkState.getCloudPhone());
            suspiciousSpecs.put("ext", SdkState.getExt());
            d.put("suspiciousInfo", suspiciousSpecs.toString());
        }
        String rkData = "";
        String dData = "";
        // The aesKey from requestConfig must already exist; if encryption fails, the error is
        // reported and empty d and rk are sent.
        try {
            dData = EncryptUtil.AESEncrypt(
                    d.toString(),
                    aesKey,
                    aesKey
            );
            rkData = EncryptUtil.RSAEncrypt(
                    aesKey,
                    RSA_PUBLIC_KEY
            );
        } catch (Exception e) {
            ReportLogger.getInstance().report(
                    "1",
                    token,
                    "",
                    PARAM_JSON_ERROR_MSG + (aesKey == null) + "",
                    ""
            );
            Logger.e(e.getMessage());
        }
        Map<String, String> pairs = new HashMap<>();
        pairs.put("d", dData);
        pairs.put("rk", rkData);
        pairs.put(VERSION_KEY, "3.3.2");
        return pairs;
    }
}
