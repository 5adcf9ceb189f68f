/*
 * Stores HeaderSelectView's dot and hint views and attaches click listeners to four buttons, each
 * calling one handler method on the target. The buttons are not stored, so reset clears only the
 * two fields and leaves the listeners on the button views.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers HeaderSelectView declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class HeaderSelectView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HeaderSelectView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.friend_dot, "field 'friendDotView'");
        target.friendDotView = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.friend_hint, "field 'friendHintView'");
        target.friendHintView = (android.widget.TextView) view;
        // From here on, each view is found only to attach a listener; a missing id still fails,
        // because the lookup is required.
        view = finder.findRequiredView(source, R.id.addFriend, "method 'onAddFriend'");
        // These are plain listeners, so each repeated tap calls the handler; the final target
        // parameter lets the anonymous classes reach it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onAddFriend();
            }
        });
        view = finder.findRequiredView(source, R.id.addCar, "method 'onAddCar'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onAddCar();
            }
        });
        view = finder.findRequiredView(source, R.id.getPublicAccount, "method 'onGetPublicAccount'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onGetPublicAccount();
            }
        });
        view = finder.findRequiredView(source, R.id.getCircleList, "method 'onGetCircleList'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onGetCircleList();
            }
        });
    }

    public static void reset(HeaderSelectView target) {
        target.friendDotView = null;
        target.friendHintView = null;
    }
}
