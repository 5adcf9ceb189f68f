/*
 * Builds the outgoing text for each car-data request by placing the car name before or after a
 * fixed phrase.
 */
package cn.obnotra.iov.app.chat.util;

/**
 * The texts of the instruct messages the user sends: what the chat shows as the user's own
 * request for a car's data, in a person-to-car (P2C) or person-to-person (P2P) chat.
 */
public final class MessageStrFactory {

    /**
     * Private so the class stays a holder of static methods.
     */
    private MessageStrFactory() {
    }

    public static String getP2CCarHistoryTraceMyMsg(String carName) {
        // No null check: a null name is concatenated as the text "null".
        return "查看" + carName + "的历史轨迹";
    }

    public static String getP2CCarHistoryPositionMyMsg(String carName) {
        return "分享" + carName + "的轨迹";
    }

    public static String getP2PCarHistoryPositionMyMsg(String carName) {
        return "给你看看" + carName + "的轨迹";
    }

    public static String getP2CGetCarBreakRuleMyMsg(String carName) {
        return "查询" + carName + "的违章";
    }

    public static String getP2CGetCarPositionMyMsg(String carName) {
        return carName + "在哪里？";
    }

    public static String getP2CGetCarConditionMyMsg(String carName) {
        return carName + "的车况怎么样？";
    }

    public static String getP2CGetCarFueleMyDateMsg(String carName) {
        return carName + "今天的油耗是多少？";
    }

    public static String getP2CGetCarMileageMyDateMsg(String carName) {
        return carName + "今天跑了多少公里？";
    }
}
