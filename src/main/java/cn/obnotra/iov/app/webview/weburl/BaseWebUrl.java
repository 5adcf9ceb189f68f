package cn.obnotra.iov.app.webview.weburl;

import java.io.Serializable;

/**
 * 网页页面的地址：子类给出要打开的地址
 */
public abstract class BaseWebUrl implements Serializable {

    /**
     * @return 打开网页时请求的地址
     */
    public abstract String requestUrl();
}
