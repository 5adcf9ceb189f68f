/*
 * Routes a link either to the common web view or into ktrar handling, and the two methods recurse.
 * A ktrar link with one url calls openUrl again on that url, so a ktrar link nested inside another
 * is unwrapped in turn.
 */
package cn.obnotra.iov.app.webview.data;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.SelectItemsJumpKartorUrlDialog.KartorDataJumpData;
import cn.obnotra.iov.app.ui.popupwindow.callback.PopupWindowable;

/**
 * Opens the links of the app's data: a web address in the common web view, and a kartor data link
 * (ktrar:) with its choices, given as repeated text and url parameters: one choice opens at once,
 * several are offered in the screen's popup.
 */
public class KartorDataUtils {

    private static final String KTRAR_SCHEME = "ktrar";

    /**
     * @param jumpMode how the page opens; "jump_mode_normal" opens it on top of the current one
     */
    public static void openUrl(Context context, String url, String jumpMode) {
        if (isKtrarUrl(url)) {
            processKtrarUrl(context, jumpMode, url);
        } else {
            // Passes the current screen's page info only when the context is a BaseActivity; any
            // other context sends null.
            ActivityNav.common().startCommonWebView(context, url,
                    context instanceof BaseActivity ? ((BaseActivity) context).getPageInfo() : null);
        }
    }

    public static boolean isKtrarUrl(String url) {
        return KTRAR_SCHEME.equals(Uri.parse(url).getScheme());
    }

    public static void processKtrarUrl(Context context, String jumpMode, String url) {
        Uri uri = Uri.parse(url);
        List<String> texts = uri.getQueryParameters("text");
        List<String> urls = uri.getQueryParameters("url");
        // With no url parameter nothing happens. Several urls on a context that is not
        // PopupWindowable also do nothing.
        if (urls.size() == 1) {
            openUrl(context, urls.get(0), jumpMode);
        } else if (urls.size() > 1 && context instanceof PopupWindowable) {
            List<KartorDataJumpData> choices = new ArrayList<KartorDataJumpData>();
            for (int i = 0; i < urls.size(); i++) {
                KartorDataJumpData choice = new KartorDataJumpData();
                // Texts pair with urls by position, and a missing text falls back to its url. For
                // example, text=Map&url=a&url=b gives the choices Map for a and b for b.
                choice.text = i < texts.size() ? texts.get(i) : urls.get(i);
                choice.url = urls.get(i);
                choices.add(choice);
            }
            ((PopupWindowable) context).showPopupWindow(choices);
        }
    }
}
