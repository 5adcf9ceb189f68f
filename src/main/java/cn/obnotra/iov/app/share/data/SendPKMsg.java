/*
 * Adds the PK type, as a primitive int, to the car-result fields of BaseSendMessage; nothing is
 * checked.
 */
package cn.obnotra.iov.app.share.data;

/**
 * A PK result shared out, with the PK's type.
 */
public class SendPKMsg extends BaseSendMessage {
    public final int type;

    public SendPKMsg(String carId, String shareId, String url, int type) {
        super(carId, shareId, url);
        this.type = type;
    }
}
