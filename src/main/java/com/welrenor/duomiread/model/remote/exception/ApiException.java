/*
 * Carries a server error code and message as an unchecked exception. msg is also passed to the
 * superclass, so getMessage and getMsg return the same text.
 */
package com.welrenor.duomiread.model.remote.exception;

/**
 * 接口返回的错误：服务端的 code 不为 0 时抛出，带上 code 和 msg
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
