/*
 * The single method receives the whole appcall address, query included, to read its arguments
 * from.
 */
package cn.obnotra.iov.app.webview.appcall;

import android.net.Uri;

/**
 * Does one local function a page asks for with an appcall://&lt;name&gt;?... address; the
 * WebViewController picks it by the address's host.
 */
public interface AppCallProcesser {
    void process(Uri appCallUri);
}
