/*
 * Uploads the phone's contacts in one request. The body holds the replace-or-add flag and a list
 * of name and phone pairs. The callback gets only the common response fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 通讯录同步: uploads the phone's contacts; all = 1 replaces the ones uploaded before, 0 adds to
 * them.
 */
public class ContactSynchronizationTask
        extends AppServerRequest<ContactSynchronizationTask.QueryParams, ContactSynchronizationTask.BodyJO, AppServerResJO> {

    public ContactSynchronizationTask(QueryParams queryParams, BodyJO bodyJO,
                                      AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Goes to the user server's URL, passing 1 with the body.
        super(1, UserAppServerUrl.CONTACT_SYNCHRONIZATION, queryParams, true, bodyJO,
                AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * An unset field stays 0, so by default the upload adds to the earlier contacts; set it to
         * 1 to replace them.
         */
        public int all;
        public ArrayList<Contact> contacts;

        /**
         * One entry per contact, with name and phone as plain strings; this class does not check
         * or change them.
         */
        public static class Contact {
            public String name;
            public String phone;
        }
    }
}
