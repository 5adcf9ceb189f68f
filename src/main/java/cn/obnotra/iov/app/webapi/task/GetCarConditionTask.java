/*
 * Fetches a car's condition check. ResJO.result is a CommonItem holding two lists of Item: deals
 * and notices. Each Item's data is an untyped Object, and the screen turns it into the right
 * nested class by calling that class's static parse, which goes through the shared private parse.
 * The item's type string decides which class to use, but that choice is made outside this class.
 * All the shapes are Serializable, so a parsed object can be put into an intent.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车况检测. Each abnormal item carries a type and a data object whose shape depends on the type;
 * the nested classes are those shapes, each read from the item's data with its parse method (null
 * for null data). They travel to the detail screens as intent extras.
 */
public class GetCarConditionTask
        extends AppServerRequest<GetCarConditionTask.QueryParams, Void, GetCarConditionTask.ResJO> {

    public GetCarConditionTask(QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_DETECTION, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public CommonItem result;
    }

    /**
     * Converts an item's data (as Gson read it: maps and lists) into the given shape.
     */
    private static <T> T parse(Object data, Class<T> beanClass) {
        // A missing data object gives null straight away, so each static parse returns null and
        // never builds an empty object.
        if (data == null) {
            return null;
        }
        // Writing the map back out to JSON and reading that JSON into beanClass turns the generic
        // structure into the typed class. This works for any shape that MyJsonUtils can write and
        // read back.
        return MyJsonUtils.jsonToBean(MyJsonUtils.beanToJson(data), beanClass);
    }

    /**
     * The items to deal with and those only noticed.
     */
    public static class CommonItem implements Serializable {
        public ArrayList<Item> deals;
        public ArrayList<Item> notices;

        /**
         * type decides which shape data holds, and des is the item's text. data keeps whatever the
         * JSON reader produced until one of the parse methods is called.
         */
        public static class Item implements Serializable {
            public String type;
            public String des;
            public Object data;
        }
    }

    public static class CommonData implements Serializable {

        public static class OBDData implements Serializable {
            /**
             * It reuses NoticeObd.Item, so one reading has the same fields here, in NoticeObd and
             * in GetCarDetailsObdTask.
             */
            public ArrayList<NoticeObd.Item> items;

            /**
             * Unlike the other parse methods, this one takes a JSON string rather than an item's
             * data and calls jsonToBean directly, without the null check in the shared helper.
             */
            public static OBDData parse(String json) {
                return MyJsonUtils.jsonToBean(json, OBDData.class);
            }
        }
    }

    /**
     * Each Fault holds a code and its description.
     */
    public static class DealAndNoticeFault implements Serializable {
        public ArrayList<Fault> faults;

        public static class Fault implements Serializable {
            public String code;
            public String des;
        }

        public static DealAndNoticeFault parse(Object data) {
            return GetCarConditionTask.parse(data, DealAndNoticeFault.class);
        }
    }

    /**
     * abnormals lists only the readings that are out of range. Each one carries its value, unit
     * and the range it broke, all as strings.
     */
    public static class NoticeObd implements Serializable {
        public ArrayList<Item> abnormals;

        public static class Item implements Serializable {
            public String type;
            public String name;
            public String value;
            public String unit;
            public String range;
        }

        public static NoticeObd parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeObd.class);
        }
    }

    /**
     * now and limit are strings, so any comparison between them has to parse them first.
     */
    public static class NowAndLimitData implements Serializable {
        public String now;
        public String limit;

        public static NowAndLimitData parse(Object data) {
            return GetCarConditionTask.parse(data, NowAndLimitData.class);
        }
    }

    /**
     * It has the same two fields as NowAndLimitData but no parse method of its own, so it can only
     * be built with MyJsonUtils directly or by hand.
     */
    public static class LicenseNormal implements Serializable {
        public String now;
        public String limit;
    }

    public static class LicenseAndInspectionData implements Serializable {
        public String des;

        public static LicenseAndInspectionData parse(Object data) {
            return GetCarConditionTask.parse(data, LicenseAndInspectionData.class);
        }
    }

    /**
     * One event point, a time with a position. NoticeIllegalFireTowData and
     * NoticeSafeAndCareDrivingData reuse it as their item type.
     */
    public static class IllegalFireTowCrashOpenDoorData implements Serializable {
        public long time;
        public double lat;
        public double lng;

        public static IllegalFireTowCrashOpenDoorData parse(Object data) {
            return GetCarConditionTask.parse(data, IllegalFireTowCrashOpenDoorData.class);
        }
    }

    public static class NoticeIllegalFireTowData implements Serializable {
        public ArrayList<IllegalFireTowCrashOpenDoorData> items;

        public static NoticeIllegalFireTowData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeIllegalFireTowData.class);
        }
    }

    /**
     * Its Item has the same time, lat and lng fields as IllegalFireTowCrashOpenDoorData, but it is
     * a separate class, so the two are not interchangeable.
     */
    public static class NoticeCrashIllegalOpenDoorData implements Serializable {
        public ArrayList<Item> items;

        public static class Item implements Serializable {
            public long time;
            public double lat;
            public double lng;
        }

        public static NoticeCrashIllegalOpenDoorData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeCrashIllegalOpenDoorData.class);
        }
    }

    public static class DealSecurityData implements Serializable {
        public String des;
        public long time;

        public static DealSecurityData parse(Object data) {
            return GetCarConditionTask.parse(data, DealSecurityData.class);
        }
    }

    /**
     * Its items reuse DealSecurityData, so each entry has a description and a time.
     */
    public static class NoticeSecurity implements Serializable {
        public ArrayList<DealSecurityData> items;

        public static NoticeSecurity parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeSecurity.class);
        }
    }

    public static class NoticeSafeAndCareDrivingData implements Serializable {
        /**
         * count is sent beside items, so it can differ from items.size(). Screens that show the
         * count should read this field.
         */
        public int count;
        public ArrayList<IllegalFireTowCrashOpenDoorData> items;

        public static NoticeSafeAndCareDrivingData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeSafeAndCareDrivingData.class);
        }
    }

    public static class NoticeViolationUntreatedData implements Serializable {
        public ArrayList<Item> untreateds;

        public static class Item implements Serializable {
            public String id;
            /**
             * isnew marks a violation as new, separately from its id.
             */
            public boolean isnew;
        }

        public static NoticeViolationUntreatedData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeViolationUntreatedData.class);
        }
    }
}
