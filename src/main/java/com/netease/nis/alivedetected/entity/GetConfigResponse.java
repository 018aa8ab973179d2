/*
 * Data holders for the config endpoint's answer. The outer envelope carries a code, a message and
 * the encrypted result, and that decrypted string maps onto Result. Result nests SampleConfig,
 * NosConfig with its NosData entries, and IRiskConfig. No field has an initializer, so any key the
 * mapper does not fill stays 0, false or null, and callers must allow for nested objects being
 * null.
 */
package com.netease.nis.alivedetected.entity;

/**
 * Answer of the config endpoint; result is AES-encrypted {@link Result} JSON. Field names are the
 * JSON keys.
 */
public class GetConfigResponse {
    private int code;
    private String msg;
    private String result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    /**
     * Decoded config for one session: the token, the actions to perform, upload and cloud-check
     * flags, and the sampling, degraded-run, storage and risk settings.
     */
    public static class Result {
        private String token;
        private String actions;
        private String rgbActions;
        private int sequenceType;
        private boolean asyncUploadImage;
        private boolean needCloudCheck;
        private boolean needHdImage;
        private String hdActions;
        /**
         * openUpDevice and openEnhance are ints here, while DetectCallback.onGetConfigSuccess
         * takes openUpDevice and isOpenEnhance as booleans.
         */
        private int openUpDevice;
        private int openEnhance;
        private boolean needSample;
        private SampleConfig sampleConfig;
        private boolean needReduceCheck;
        /**
         * reduceCount is the cap on degraded runs; SdkState keeps such a cap, which is 3 until
         * set.
         */
        private int reduceCount;
        private NosConfig nosConfig;
        private IRiskConfig riskConfig;

        public String getToken() {
            return token;
        }

        public String getActions() {
            return actions;
        }

        public String getRgbActions() {
            return rgbActions;
        }

        public int getSequenceType() {
            return sequenceType;
        }

        public boolean isAsyncUploadImage() {
            return asyncUploadImage;
        }

        public boolean isNeedCloudCheck() {
            return needCloudCheck;
        }

        public boolean isNeedHdImage() {
            return needHdImage;
        }

        public String getHdActions() {
            return hdActions;
        }

        public int getOpenUpDevice() {
            return openUpDevice;
        }

        public int getOpenEnhance() {
            return openEnhance;
        }

        public boolean isNeedSample() {
            return needSample;
        }

        public SampleConfig getSampleConfig() {
            return sampleConfig;
        }

        public boolean isNeedReduceCheck() {
            return needReduceCheck;
        }

        public int getReduceCount() {
            return reduceCount;
        }

        public NosConfig getNosConfig() {
            return nosConfig;
        }

        public IRiskConfig getRiskConfig() {
            return riskConfig;
        }
    }

    /** Sampling settings; sampleTime is in seconds. */
    public static class SampleConfig {
        /**
         * A string in seconds, while utils.SampleConfig.setSampleTime takes milliseconds, so a
         * sampleTime of "5" corresponds to 5000 there; the two SampleConfig classes share a simple
         * name, so imports must pick the right package.
         */
        private String sampleTime;

        public String getSampleTime() {
            return sampleTime;
        }
    }

    /** Where abnormal-action images go: the bucket, and an object name and token per image. */
    public static class NosConfig {
        private String bucketName;
        private NosData avatarErrorData;
        /**
         * One entry per error image, with the avatar's entry kept apart in avatarErrorData; null
         * when the mapper sets no array.
         */
        private NosData[] errorImageDatas;

        public String getBucketName() {
            return bucketName;
        }

        public NosData getAvatarErrorData() {
            return avatarErrorData;
        }

        public NosData[] getErrorImageDatas() {
            return errorImageDatas;
        }
    }

    public static class NosData {
        /**
         * The token to present for one upload and the object name to store the image under.
         */
        private String xNosToken;
        private String objectName;

        public String getxNosToken() {
            return xNosToken;
        }

        public String getObjectName() {
            return objectName;
        }
    }

    /** Device-risk settings: enable is 1 when the risk SDK (package pn) takes part. */
    public static class IRiskConfig {
        /**
         * 0 when the key is absent, which is not the enabling value 1.
         */
        private int enable;
        private String pn;
        private String token;
        private String offlineToken;
        private String iriskBusinessId;

        public int getEnable() {
            return enable;
        }

        public String getPn() {
            return pn;
        }

        public String getToken() {
            return token;
        }

        public String getOfflineToken() {
            return offlineToken;
        }

        public String getIriskBusinessId() {
            return iriskBusinessId;
        }
    }
}
