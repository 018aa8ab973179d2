package com.netease.cloud.nos.yidun.exception;

/**
 * Stand-in for the object-storage SDK's exception, which can't be had here: an upload parameter is
 * missing.
 */
public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
