/*
 * Uploads the device's token data: the constructor passes UPDATE_APP_TOKEN, the uid/sid query
 * parameters, a BodyJO and AppServerResJO.class to AppServerRequest. The reply is therefore read
 * as the base response, with no result field of its own. BodyJO carries an int ostype, token,
 * hw_token and a DeviceInfo.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 更新移动设备的上传Hw Token信息
 */
public class UpdateAppTokenTask
        extends AppServerRequest<UpdateAppTokenTask.QueryParams, UpdateAppTokenTask.BodyJO, AppServerResJO> {

    public UpdateAppTokenTask(QueryParams queryParams, BodyJO bodyJO,
                                 AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, CommonDataServerUrl.UPDATE_APP_TOKEN, queryParams, true, bodyJO,
                AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public int ostype;
        public String token;
        public String hw_token;
        /**
         * Nests a whole DeviceInfo object inside the body.
         */
        public DeviceInfo device_info;
    }
}
