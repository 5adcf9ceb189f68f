/*
 * An immutable value sent by ServerNotifyAdapter. position is the adapter position at the moment
 * of the gesture, and it can be -1 while the list is being updated.
 */
package cn.obnotra.iov.app.notify.servemsg;

/**
 * A tap (actType 2) or long press (actType 3) on the server notice at position.
 */
public class ServerNotifyEvent {

    public final int position;
    public final int actType;

    public ServerNotifyEvent(int position, int actType) {
        this.position = position;
        this.actType = actType;
    }
}
