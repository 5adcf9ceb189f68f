/*
 * Stores the addresses for public accounts: info, search and service lookups, following, helper
 * message exchange and server requests. initUrl fills every public static field by appending a
 * fixed path to getAppServerUrl. All of them therefore share one host, and each is null before
 * that call.
 */
package cn.obnotra.iov.app.appserver;

public class PublicAppServerUrl extends BaseAppServerUrl {

    public static String GET_PUBLIC_INFO;
    public static String GET_PUBLIC_SEARCH;
    public static String PUBLIC_CHAT_USERS;
    public static String PUBLIC_RECOMMEND;

    public static String GET_PUBLIC_SEARCH_CATEGORY;
    public static String GET_PUBLIC_SEARCH_DETAIL;
    public static String GET_PUBLIC_SEARCH_EMPOWER;
    public static String ATTENTION_PUBLIC;
    public static String GET_PUBLIC_LIST_FOLLOWED;
    public static String PUBLIC_SERVICE_CONFIRM;
    public static String PUBLIC_BELONGED_JUMP;
    public static String GET_PUBLIC_HELPER_MESSAGE_INFO_LIST;

    public static String GET_PUBLIC_HELPER_MESSAGE_LIST;
    public static String SEND_PUBLIC_HELPER_MESSAGE;
    public static String CONFIRM_MESSAGE_RECEIVED;

    public static String REQ_MSG_SERVER;
    public static String REQ_SERVER_URL;
    public static String REQ_SERVICE_PUBLIC;


    public static void initUrl() {
        GET_PUBLIC_INFO = getAppServerUrl() + "/public_info";
        GET_PUBLIC_SEARCH = getAppServerUrl() + "/public_search";
        PUBLIC_CHAT_USERS = getAppServerUrl() + "/public_chat_users";
        PUBLIC_RECOMMEND = getAppServerUrl() + "/public_recommend";


        // Only the category lookup carries a version suffix, _v391, in its path.
        GET_PUBLIC_SEARCH_CATEGORY = getAppServerUrl() + "/public_service_category_v391";
        GET_PUBLIC_SEARCH_DETAIL = getAppServerUrl() + "/public_service_detail";
        GET_PUBLIC_SEARCH_EMPOWER = getAppServerUrl() + "/public_service_empower";
        ATTENTION_PUBLIC = getAppServerUrl() + "/attention_public";
        GET_PUBLIC_LIST_FOLLOWED = getAppServerUrl() + "/list_public";
        PUBLIC_SERVICE_CONFIRM = getAppServerUrl() + "/service_confirm";
        PUBLIC_BELONGED_JUMP = getAppServerUrl() + "/get_jump_public";

        // The helper message group covers a count, a fetch, a send through /public_chat and an
        // acknowledgement through /public_message_got. The field names do not repeat these paths,
        // so match them through this method rather than by name.
        GET_PUBLIC_HELPER_MESSAGE_INFO_LIST = getAppServerUrl() + "/public_message_count";
        GET_PUBLIC_HELPER_MESSAGE_LIST = getAppServerUrl() + "/public_message_get";
        SEND_PUBLIC_HELPER_MESSAGE = getAppServerUrl() + "/public_chat";
        CONFIRM_MESSAGE_RECEIVED = getAppServerUrl() + "/public_message_got";

        // The three req_ addresses end at the path and carry no query string.
        REQ_MSG_SERVER = getAppServerUrl() + "/req_msg_server";
        REQ_SERVER_URL = getAppServerUrl() + "/req_server";
        REQ_SERVICE_PUBLIC = getAppServerUrl() + "/req_service_public";

    }
}
