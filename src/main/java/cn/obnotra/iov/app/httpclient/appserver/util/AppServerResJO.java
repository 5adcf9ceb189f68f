/*
 * Base answer type that Gson fills; the handler callback uses isSuccess to split success from
 * failure.
 */
package cn.obnotra.iov.app.httpclient.appserver.util;

/**
 * The frame of every app-server answer: error is 0 on success, else a code whose text is msg.
 * Each task's ResJO extends it with its own result.
 */
public class AppServerResJO {

    public int error;
    public String msg;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return error == 0;
    }
}
