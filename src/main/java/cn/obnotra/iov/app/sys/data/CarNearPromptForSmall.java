/*
 * Same shape as CarNearPromptForLarge: the inherited CommonTextPrompt texts plus subscriber and
 * subscribed strings, readable only through getters and never written by this class.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * 近距离（小范围）的近场提醒：subscriber 订阅了 subscribed 的车辆靠近提醒
 */
public class CarNearPromptForSmall extends CommonTextPrompt {

    private static final long serialVersionUID = 1L;

    private String subscriber;
    private String subscribed;

    public String getSubscriber() {
        return subscriber;
    }

    public String getSubscribed() {
        return subscribed;
    }
}
