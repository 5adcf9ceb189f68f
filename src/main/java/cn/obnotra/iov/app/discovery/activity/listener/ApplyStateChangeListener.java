/*
 * IntroApplyStateHolder calls onApplyStateChange on every tap of its cancel button, with no
 * arguments.
 */
package cn.obnotra.iov.app.discovery.activity.listener;

/**
 * Told when the user asks to change his sign-up (cancel it) from the sign-up row.
 */
public interface ApplyStateChangeListener {

    void onApplyStateChange();
}
