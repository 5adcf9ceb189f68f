/*
 * Binds FavoriteActivity's five header and pager fields to their views found in the given source,
 * and clears them again on reset.
 */
package cn.obnotra.iov.app.user.favorites;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class FavoriteActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FavoriteActivity target,
            Object source) {
        View view;
        // Each lookup is required: the quoted field name labels the error thrown when the id is
        // missing, and each view is then cast to its field's type.
        view = finder.findRequiredView(source, R.id.id_favorite_service, "field 'mService'");
        target.mService = (TextView) view;
        view = finder.findRequiredView(source, R.id.id_favorite_business, "field 'mBusiness'");
        target.mBusiness = (TextView) view;
        view = finder.findRequiredView(source, R.id.id_favorite_topic, "field 'mTopic'");
        target.mTopic = (TextView) view;
        view = finder.findRequiredView(source, R.id.id_favorite_events, "field 'mEvents'");
        target.mEvents = (TextView) view;
        view = finder.findRequiredView(source, R.id.id_favorite_viewpager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
    }

    public static void reset(FavoriteActivity target) {
        // Nulling the fields drops the view references once the target is unbound.
        target.mService = null;
        target.mBusiness = null;
        target.mTopic = null;
        target.mEvents = null;
        target.mViewPager = null;
    }
}
