/*
 * Subclasses give the menu label in getTitle and act in click, given a Context and the pressed
 * message.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;

/**
 * An action offered on a long-pressed chat message: its title in the menu and what it does.
 */
public abstract class ClickEvent {

    public abstract String getTitle();

    public abstract void click(Context context, Message message);
}
