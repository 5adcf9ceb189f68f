/*
 * Adds rankType to BaseSendMessage as a string; any value, including ones outside the listed
 * codes, is stored unchecked.
 */
package cn.obnotra.iov.app.share.data;

/**
 * A ranking shared out; rankType is "1" fuel, "2" mileage, "3" time, "4" speed, "5" score.
 */
public class SendRankMsg extends BaseSendMessage {
    public final String rankType;

    public SendRankMsg(String carId, String shareId, String url, String rankType) {
        super(carId, shareId, url);
        this.rankType = rankType;
    }
}
