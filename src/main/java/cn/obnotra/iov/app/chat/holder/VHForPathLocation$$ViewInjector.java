/*
 * Binds the three view fields of a pass-point row holder to the views with matching ids, and
 * clears them again. inject fetches each id with findRequiredView, so a missing view fails
 * immediately, then casts it to the field's type. reset sets all three fields back to null.
 */
package cn.obnotra.iov.app.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class VHForPathLocation$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VHForPathLocation target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.remove_path_location_tv, "field 'mRemovePathLocation'");
        target.mRemovePathLocation = (TextView) view;
        view = finder.findRequiredView(source, R.id.path_location_tv, "field 'mPathLocationTv'");
        target.mPathLocationTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.path_location_icon, "field 'mPathIcon'");
        target.mPathIcon = (ImageView) view;
    }

    public static void reset(VHForPathLocation target) {
        target.mRemovePathLocation = null;
        target.mPathLocationTv = null;
        target.mPathIcon = null;
    }
}
