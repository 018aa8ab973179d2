package com.netease.cloud.nos.yidun.exception;

/**
 * Stand-in for the object-storage SDK's exception, which can't be had here: the upload chunk size
 * is out of range. The stand-in sends a file in one piece, so nothing throws it.
 */
public class InvalidChunkSizeException extends Exception {
    public InvalidChunkSizeException(String message) {
        super(message);
    }
}
