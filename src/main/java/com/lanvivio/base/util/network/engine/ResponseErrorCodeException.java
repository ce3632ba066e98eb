package com.lanvivio.base.util.network.engine;

/**
 * A server answer that carries an error code.
 */
public class ResponseErrorCodeException extends Exception {

    private final String code;

    public ResponseErrorCodeException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
