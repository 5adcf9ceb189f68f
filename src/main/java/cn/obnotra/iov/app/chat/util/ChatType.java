/*
 * Names the two kinds of chat a screen can show.
 */
package cn.obnotra.iov.app.chat.util;

/**
 * The kind of chat a screen shows (put in an intent with IntentExtra's chat type key).
 */
public enum ChatType {
    GROUP, PUBLIC_HELPER
}
