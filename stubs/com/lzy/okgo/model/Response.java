// Stand-in for OkGo's Response (com.lzy.okgo.model): the converted body, the HTTP status (-1 when
// no response came) and, on error, what went wrong.
package com.lzy.okgo.model;

/**
 * OkGo's Response also offers isSuccessful(), headers() and the raw response; this stub has none
 * of them.
 */
public class Response<T> {

    private final int code;
    private final T body;
    private final Throwable exception;

    private Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(int code, T body) {
        return new Response<>(code, body, null);
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        return new Response<>(code, null, exception);
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}
