/*
 * Reuses IntroTopHolder's view lookups and binding unchanged for the custom-trip head, so that
 * layout must hold the same view ids.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.view.View;

/**
 * The head of a custom trip's intro (activity_intro_custom_top_layout): the trip's own cover over
 * the same facts as the default head.
 */
public class IntroCustomTopHolder extends IntroTopHolder {

    public IntroCustomTopHolder(View itemView, Activity context, long activityId, int activityType) {
        super(itemView, context, activityId, activityType);
    }
}
