/*
 * Read by IntroApplyStateHolder, which shows the cancel button when applyState is non-zero and
 * activityState is not 3.
 */
package cn.obnotra.iov.app.discovery.activity.model;

/**
 * The sign-up row of an activity's page: the user's sign-up state, the activity's state and
 * how many signed up.
 */
public class IntroApplyStateEntity {

    public int applyState;
    public int activityState;
    public int participants;
}
