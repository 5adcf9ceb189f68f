/*
 * Turns the JSON text of an event message body into a small public-field bean through
 * MyJsonUtils.jsonToBean: a maintenance body gives the item, and a break-rule body gives its list
 * of rules with points, fine and place.
 */
package cn.obnotra.iov.app.car.events;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.util.ArrayList;

/**
 * The message bodies (JSON "cnt") that great events carry.
 */
public class EventsMessageBody {

    /**
     * A recorded maintenance: the item that was maintained.
     */
    public static class HasMainTain {
        public String mitem;

        public static HasMainTain parse(String cnt) {
            return MyJsonUtils.jsonToBean(cnt, HasMainTain.class);
        }
    }

    /**
     * A break-rule event: the break rules the car received.
     */
    public static class ReceivedCntBreakRule {
        public ArrayList<ReceivedCntBreakRuleItem> lists;

        /**
         * Null when cnt is no break-rule body.
         */
        public static ReceivedCntBreakRule parse(String cnt) {
            try {
                return MyJsonUtils.jsonToBean(cnt, ReceivedCntBreakRule.class);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public static class ReceivedCntBreakRuleItem {
            /** Penalty points. */
            public String fen;
            /** Fine. */
            public String money;
            /** Where it happened. */
            public String area;
        }
    }
}
