/*
 * Envelope of the check endpoint's answer: a code, a message and an encrypted result string that
 * decrypts to the Result JSON, which holds an int status.
 */
package com.netease.nis.alivedetected.entity;

/**
 * Answer of the check endpoint; result is AES-encrypted {@link Result} JSON.
 */
public class CheckResponse {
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

    public static class Result {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
