/*
 * Stands in for the app server (test code, not shipped): an error answer of the replacement.
 */
package cn.obnotra.iov.appserver.stub;

/**
 * Thrown by a handler to answer {"error": code, "msg": msg}.
 */
public class StubError extends RuntimeException {

    /** Missing or wrong protocol headers, a body that is not JSON: "undefined error" to the app. */
    public static final int UNDEFINED = 1001;
    /** Unknown uid or a cs that does not match the user's sid. */
    public static final int CHECKSUM_INVALID = 1003;
    /** A refused request whose msg the app shows to the user. */
    public static final int MESSAGE = 9999;

    public final int code;

    public StubError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
