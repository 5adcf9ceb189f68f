package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers UserImagesFragment declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class UserImagesFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UserImagesFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.full_ratio_tv, "field 'mFullRatioTv'");
        target.mFullRatioTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.bg_set_btn, "field 'mBackgroundSetBtn' and method 'onSetImageBgClick'");
        target.mBackgroundSetBtn = (android.widget.TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onSetImageBgClick();
            }
        });
        view = finder.findRequiredView(source, R.id.grid_view, "field 'mRecyclerView'");
        target.mRecyclerView = (cn.obnotra.iov.app.widget.CustomRecyclerView) view;
    }

    public static void reset(UserImagesFragment target) {
        target.mFullRatioTv = null;
        target.mBackgroundSetBtn = null;
        target.mRecyclerView = null;
    }
}
