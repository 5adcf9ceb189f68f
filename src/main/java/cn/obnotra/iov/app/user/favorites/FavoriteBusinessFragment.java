package cn.obnotra.iov.app.user.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseFragment;
import cn.mitenix.kartor3.R;

/**
 * The favourite businesses page of 我的-收藏. The app server has no list of favourite businesses, so
 * the page shows its no-data hint.
 */
public class FavoriteBusinessFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favorite_web_layout, container, false);
    }
}
