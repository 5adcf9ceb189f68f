/*
 * Holds the track-lock gesture password and its status.
 */
package cn.obnotra.iov.app.data.content;

/**
 * The gesture password that locks the user's tracks.
 */
public class TracePassword {

    /** "1" set, "2" cleared. */
    public static final String STATUS_SET = "1";

    public String password;
    public String status;

    public boolean isPasswordSetted() {
        // Needs status "1" and a non-empty password; status "2" or a null password reads as not
        // set.
        return STATUS_SET.equals(status) && password != null && password.length() > 0;
    }
}
