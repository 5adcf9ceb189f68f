/*
 * Gson models for message bodies and for the instruction content (cnt) inside them, each with a
 * static parse helper. Every parse goes through one shared Gson and the private parse, which turns
 * a JsonSyntaxException into null, so callers must check every parse result for null. Instruction
 * messages are read in two steps. First, parseReceivedInstruct keeps the cnt part as raw JSON text
 * in cntString. Then, once the caller knows which instruction it is, the matching ReceivedCnt* or
 * Cnt* class parses that text. Field names must match the JSON keys, because Gson maps fields by
 * name.
 */
package cn.obnotra.iov.app.messages.factory;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;

import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

/**
 * 消息内容（Message.msgBody）与消息里指令内容（cnt）的各种 JSON 格式。parse 解析不了时返回null。
 */
public final class MessageBody {

    /**
     * One Gson instance, built once and used by every parse in this class.
     */
    private static final Gson GSON = new Gson();

    private MessageBody() {
    }

    /**
     * Gson returns null for null input. Only syntax errors are turned into null; any other
     * exception Gson throws reaches the caller.
     */
    private static <T> T parse(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * 文字消息
     */
    public static class Text implements Serializable {
        /**
         * The classes are Serializable, and Java serialization also needs each non-transient
         * field's type to be serializable.
         */
        public String txt;
    }

    public static Text parseTextMsgBody(String msgBody) {
        return parse(msgBody, Text.class);
    }

    /**
     * 按钮的参数
     */
    public static class Param implements Serializable {
        public String url;
    }

    /**
     * 资讯卡片消息
     */
    public static class NewsCard implements Serializable {
        /**
         * 点击卡片的动作（如 "view_url"）
         */
        public String type;
        /**
         * 资讯的来源
         */
        public int from;
        public String url;
        /**
         * The card list, with one entry per item shown on the card.
         */
        public ArrayList<CardData> cnt;
        /**
         * The buttons under the card; each button's param holds the url it uses.
         */
        public ArrayList<Button> btns;

        public static class CardData implements Serializable {
            public String id;
            public String title;
            public String img;
            public String summary;
        }

        public static class Button implements Serializable {
            public String title;
            public String type;
            public Param param;
        }
    }

    public static NewsCard parseNewsCardBody(String msgBody) {
        return parse(msgBody, NewsCard.class);
    }

    /**
     * 带指令的消息：cntString 是指令的内容（JSON），由各 ReceivedCnt* 解析
     */
    public static class ReceivedInstruct implements Serializable {
        /**
         * Filled by parseReceivedInstruct from the body's "cnt" key, after Gson has run, so any
         * "cntString" key in the JSON is overwritten.
         */
        public String cntString;
        public ArrayList<CommonButton> btns;
    }

    /**
     * 收到的指令消息（body 为 {"txt", "cnt", "btns"}），cnt 以 JSON 文本放进 cntString
     */
    public static ReceivedInstruct parseReceivedInstruct(String msgBody) {
        // The body is parsed into a JsonObject first, so the cnt member can be read raw whatever
        // its shape.
        JsonObject body = parse(msgBody, JsonObject.class);
        if (body == null) {
            return null;
        }
        // The second pass maps btns from the tree that was already parsed, without parsing the
        // text again.
        ReceivedInstruct instruct = GSON.fromJson(body, ReceivedInstruct.class);
        JsonElement cnt = body.get("cnt");
        // Example: a cnt of {"cid":"7"} becomes the text {"cid":"7"}, while a string cnt "abc"
        // becomes abc without quotes. A JSON object sent as a string therefore arrives as its
        // inner text, and a missing or JSON null cnt gives null.
        instruct.cntString = cnt == null || cnt.isJsonNull() ? null
                : cnt.isJsonPrimitive() ? cnt.getAsString() : cnt.toString();
        return instruct;
    }

    /**
     * 指令消息上的按钮
     */
    public static class CommonButton implements Serializable {
        public String title;
        public String instruct;
        public Param param;
    }

    public static class ReceivedCntCarId implements Serializable {
        public String cid;

        public static ReceivedCntCarId parse(String cnt) {
            // The nested parse hides the outer one, so the outer method is called through the
            // class name MessageBody.
            return MessageBody.parse(cnt, ReceivedCntCarId.class);
        }
    }

    /**
     * 服务商回应了服务请求
     */
    public static class ReceivedCntPublicServiceRespond implements Serializable {
        public String mobile;

        public static ReceivedCntPublicServiceRespond parse(String cnt) {
            return MessageBody.parse(cnt, ReceivedCntPublicServiceRespond.class);
        }
    }

    /**
     * 待确认的服务订单
     */
    public static class ReceivedCntPublicServiceConfirm implements Serializable {
        public String orderid;

        public static ReceivedCntPublicServiceConfirm parse(String cnt) {
            return MessageBody.parse(cnt, ReceivedCntPublicServiceConfirm.class);
        }
    }

    /**
     * 请求服务
     */
    public static class ReceivedCntServiceRequest implements Serializable {
        /**
         * The instruct name carried inside the cnt of a service request.
         */
        public String instruct;

        public static ReceivedCntServiceRequest parse(String cnt) {
            return MessageBody.parse(cnt, ReceivedCntServiceRequest.class);
        }
    }

    /**
     * 一次驾驶行为（急加速、急刹车等）
     */
    public static class ReceivedCntDriveActive implements Serializable {
        public String id;
        public int event;
        public double lat;
        public double lng;
        public long time;
        public int head;

        public static ReceivedCntDriveActive parse(String cnt) {
            return MessageBody.parse(cnt, ReceivedCntDriveActive.class);
        }
    }

    /**
     * 分享来的驾驶报告（start 为秒）
     */
    public static class ReceivedCntDriveReportShare implements Serializable {
        public String url;
        public String mid;
        public String cid;
        public long start;
        public int type;

        public static ReceivedCntDriveReportShare parse(String cnt) {
            return MessageBody.parse(cnt, ReceivedCntDriveReportShare.class);
        }
    }

    /**
     * 车辆日报（day 为秒）
     */
    public static class CntCarReportReceiveDay implements Serializable {
        public String cid;
        public long day;

        public static CntCarReportReceiveDay parse(String cnt) {
            return MessageBody.parse(cnt, CntCarReportReceiveDay.class);
        }
    }

    /**
     * 车辆月报
     */
    public static class CntCarReportReceiveMonth implements Serializable {
        public String cid;
        public long month;

        public static CntCarReportReceiveMonth parse(String cnt) {
            return MessageBody.parse(cnt, CntCarReportReceiveMonth.class);
        }
    }

    /**
     * 车况故障（fault2 为新版）
     */
    public static class CntCarConditionDault implements Serializable {
        public String cid;
        public GetCarConditionTask.CommonItem fault;
        public GetCarConditionTask.CommonItem fault2;

        public static CntCarConditionDault parse(String cnt) {
            return MessageBody.parse(cnt, CntCarConditionDault.class);
        }
    }

    /**
     * 其他车况异常项（item2 为新版）
     */
    public static class CntCarConditionCommonData implements Serializable {
        public String cid;
        public String category;
        public GetCarConditionTask.CommonItem.Item item;
        public GetCarConditionTask.CommonItem.Item item2;

        public static CntCarConditionCommonData parse(String cnt) {
            return MessageBody.parse(cnt, CntCarConditionCommonData.class);
        }
    }

    /**
     * 驾驶报告快照：昨天与上月
     */
    public static class ReceivedCntDriveReport implements Serializable {
        public YesterdayReport yesterday;
        /**
         * Both spans carry the same Summary fields; the two subclasses only tell them apart by
         * type.
         */
        public LastmonthReport lastmonth;
        public String gtype;

        /**
         * A span's driving: its start (seconds), distance (km), fuel (L), fuel per 100 km (L) and
         * cost (yuan).
         */
        public static class Summary implements Serializable {
            public long time;
            public double mil;
            public double oil;
            public double hfuel;
            public double cost;
        }

        public static class YesterdayReport extends Summary {
        }

        public static class LastmonthReport extends Summary {
        }

        public static ReceivedCntDriveReport parse(String cnt) {
            return MessageBody.parse(cnt, ReceivedCntDriveReport.class);
        }
    }

    /**
     * 车况快照
     */
    public static class ReceivedCntCarConditionSnapshot implements Serializable {
        public GetCarConditionTask.CommonItem check;
        public GetCarConditionTask.NoticeObd obd;

        public static ReceivedCntCarConditionSnapshot parse(String cnt) {
            return MessageBody.parse(cnt, ReceivedCntCarConditionSnapshot.class);
        }
    }

    /**
     * 违章快照
     */
    public static class ReceivedCntBreakRule implements Serializable {
        /**
         * The rule-break records, each in the shape of BreakRuleItem.
         */
        public ArrayList<BreakRuleItem> lists;

        public static class BreakRuleItem implements Serializable {
            public String area;
            public String act;
            public String money;
            /**
             * money and fen are kept as the strings sent, not parsed into numbers.
             */
            public String fen;
            /**
             * 是否已处理
             */
            public int handled;
            /**
             * yyyy-MM-dd HH:mm:ss
             */
            public String date;
        }

        public static ReceivedCntBreakRule parse(String cnt) {
            return MessageBody.parse(cnt, ReceivedCntBreakRule.class);
        }
    }

    /**
     * PK 结果
     */
    public static class CntCarReceivePkResult implements Serializable {
        public String pkid;
        public String pkbatch;
        public int type;
        /**
         * The two sides of the PK, each identified by its uid.
         */
        public PkCar champion;
        public PkCar defier;

        public static class PkCar implements Serializable {
            public String uid;
        }
    }
}
