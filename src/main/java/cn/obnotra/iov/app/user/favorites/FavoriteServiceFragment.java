/*
 * Opens the service host's favourite-services page in the shared WebMenuFragment by passing it a
 * MenuHttpWebUrl under the "url_obj" argument key.
 */
package cn.obnotra.iov.app.user.favorites;

import android.os.Bundle;

import cn.obnotra.iov.app.appserver.KartorServiceServerUrl;
import cn.obnotra.iov.app.home.WebMenuFragment;
import cn.obnotra.iov.app.webview.weburl.MenuHttpWebUrl;

/**
 * The favourite services page of 我的-收藏: the service host's page of the services the user
 * collected (KartorServiceServerUrl.MY_FAVOR_SERVICE).
 */
public class FavoriteServiceFragment extends WebMenuFragment {

    public FavoriteServiceFragment() {
        Bundle args = new Bundle();
        // The arguments are set in the public no-argument constructor, so every instance,
        // including one the framework recreates through it, carries the same page.
        args.putSerializable("url_obj", new MenuHttpWebUrl(KartorServiceServerUrl.MY_FAVOR_SERVICE));
        setArguments(args);
    }
}
