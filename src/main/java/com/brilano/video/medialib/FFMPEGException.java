package com.brilano.video.medialib;

/**
 * Raised for a failed native encoder call; code is the native error code.
 */
public class FFMPEGException extends RuntimeException {
    public FFMPEGException(String message, int code) {
        super(message + " (error " + code + ")");
    }
}
