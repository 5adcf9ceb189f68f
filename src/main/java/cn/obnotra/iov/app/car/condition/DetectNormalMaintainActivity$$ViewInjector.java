/*
 * Binds DetectNormalMaintainActivity's view fields. inject looks up four required TextViews in the
 * source by id and assigns them to the target's fields. reset clears those same four fields again.
 */
package cn.obnotra.iov.app.car.condition;

import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * ButterKnife.inject() finds this class by name and binds the "current" and "end" label and value
 * of DetectNormalMaintainActivity.
 */
public class DetectNormalMaintainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DetectNormalMaintainActivity target, Object source) {
        // findRequiredView throws when the id is missing from the source. The quoted field name is
        // used in that error message.
        target.mFirstTv = (TextView) finder.findRequiredView(source, R.id.current_text, "field 'mFirstTv'");
        target.mFirstValue = (TextView) finder.findRequiredView(source, R.id.current_value, "field 'mFirstValue'");
        target.mSecondTv = (TextView) finder.findRequiredView(source, R.id.end_text, "field 'mSecondTv'");
        target.mSecondValue = (TextView) finder.findRequiredView(source, R.id.end_value, "field 'mSecondValue'");
    }

    /**
     * Nulling the fields drops the activity's references to its views once they are no longer
     * used.
     */
    public static void reset(DetectNormalMaintainActivity target) {
        target.mFirstTv = null;
        target.mFirstValue = null;
        target.mSecondTv = null;
        target.mSecondValue = null;
    }
}
