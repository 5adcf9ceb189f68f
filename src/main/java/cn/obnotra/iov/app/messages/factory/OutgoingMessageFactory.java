/*
 * Creates outgoing Message objects for one sender and one conversation, both fixed at
 * construction. Each createInstruct* builds a small cnt JSON object, most holding only the car id
 * as cid. createInstruct wraps it with the instruct name and the display text into the msgBody
 * {"txt","instruct","cnt"}. It then stamps the message with a fresh random id, the current time in
 * ms as text, the sending local state and the read status. createForward fills the same header
 * fields but copies a given type and body unchanged.
 */
package cn.obnotra.iov.app.messages.factory;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.MessageController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Builds the messages the user sends into one group: an instruct message carries the text the
 * chat shows, the instruct the receiver (a car or a person) acts on and the instruct's content.
 * The sending service takes them from the database.
 */
public class OutgoingMessageFactory {
    /**
     * Message type of an instruct message.
     */
    public static final String MSG_TYPE_INSTRUCT = "5";

    private final String mUserId;
    private final String mGroupId;
    private final String mGroupType;

    /**
     * These three values are copied onto every message this factory builds; none are checked for
     * null.
     */
    public OutgoingMessageFactory(String userId, String groupId, String groupType) {
        mUserId = userId;
        mGroupId = groupId;
        mGroupType = groupType;
    }

    public Message createInstructHistoryTraceList(String txt, String carId) {
        // The plain car instructs differ only in their instruct name; their cnt is {"cid": carId}.
        return createInstruct(txt, "car_history_trace_list", carCnt(carId));
    }

    /**
     * Unlike the fixed-name methods, the caller chooses the instruct name here. start and end are
     * stored as given, in whatever unit the caller uses.
     */
    public Message createInstructHistoryTrace(String txt, String carId, long start, long end,
                                              String traceId, String instruct) {
        JSONObject cnt = carCnt(carId);
        try {
            cnt.put("start", start);
            cnt.put("end", end);
            cnt.put("tid", traceId);
        } catch (JSONException e) {
            // The keys are non-null literals, so this wrapping mainly satisfies the checked
            // JSONException.
            throw new IllegalStateException(e);
        }
        return createInstruct(txt, instruct, cnt);
    }

    public Message createInstructCarBreakRule(String txt, String carId) {
        return createInstruct(txt, "car_break_rule", carCnt(carId));
    }

    public Message createInstructCarPosition(String txt, String carId) {
        return createInstruct(txt, "car_position", carCnt(carId));
    }

    public Message createInstructCarCondition(String txt, String carId) {
        return createInstruct(txt, "car_condition", carCnt(carId));
    }

    public Message createInstructFuel(String txt, String carId) {
        return createInstruct(txt, "car_fuel", carCnt(carId));
    }

    public Message createInstructMile(String txt, String carId) {
        return createInstruct(txt, "car_mile", carCnt(carId));
    }

    /**
     * The user's own position, with the address the screen shows.
     */
    public Message createInstructPersonPosition(String txt, double lat, double lng, String address) {
        JSONObject cnt = new JSONObject();
        try {
            // A NaN or infinite lat or lng makes put throw, which reaches the caller as an
            // IllegalStateException rather than as a message.
            cnt.put("lat", lat);
            cnt.put("lng", lng);
            // Android's JSONObject.put removes the key for a null value, so a null address leaves
            // no address key; a null carId or traceId drops cid or tid the same way.
            cnt.put("address", address);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return createInstruct(txt, "person_position", cnt);
    }

    /**
     * A message of the user carrying another message's type and body (forwarding, sharing).
     */
    public Message createForward(String msgType, String msgBody) {
        Message message = new Message();
        // A new random UUID on every call, so two messages built from the same input still get
        // distinct ids.
        message.msgId = UUID.randomUUID().toString();
        message.msgType = msgType;
        message.msgBody = msgBody;
        // Wall-clock milliseconds as a decimal string, matching the format createInstruct uses.
        message.msgSendTime = String.valueOf(System.currentTimeMillis());
        message.msgLocalType = MessageController.LOCAL_TYPE_SENDING;
        // The user's own outgoing messages are stored as already read.
        message.msgReadStatus = Message.MSG_READ_STATUS_READ;
        message.groupId = mGroupId;
        message.groupType = mGroupType;
        message.senderId = mUserId;
        // Every message from this factory has sender type "1".
        message.senderType = "1";
        return message;
    }

    private static JSONObject carCnt(String carId) {
        JSONObject cnt = new JSONObject();
        try {
            cnt.put("cid", carId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return cnt;
    }

    private Message createInstruct(String txt, String instruct, JSONObject cnt) {
        JSONObject body = new JSONObject();
        try {
            body.put("txt", txt);
            body.put("instruct", instruct);
            // cnt is nested as a JSON object, not a string. On receipt, parseReceivedInstruct
            // turns it back into text.
            body.put("cnt", cnt);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Message message = new Message();
        message.msgId = UUID.randomUUID().toString();
        message.msgType = MSG_TYPE_INSTRUCT;
        // Example: createInstructCarPosition("Where", "c1") gives a body such as
        // {"txt":"Where","instruct":"car_position","cnt":{"cid":"c1"}}.
        message.msgBody = body.toString();
        message.msgSendTime = String.valueOf(System.currentTimeMillis());
        message.msgLocalType = MessageController.LOCAL_TYPE_SENDING;
        message.msgReadStatus = Message.MSG_READ_STATUS_READ;
        message.groupId = mGroupId;
        message.groupType = mGroupType;
        message.senderId = mUserId;
        message.senderType = "1";
        return message;
    }
}
