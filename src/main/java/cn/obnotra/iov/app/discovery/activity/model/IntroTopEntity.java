/*
 * Read by IntroTopHolder, which shows cover, name, time, address, organizer and the two sign-up
 * counts; applyLimit 0 shows only the count.
 */
package cn.obnotra.iov.app.discovery.activity.model;

/**
 * The head of an activity's page: cover, name, time, place, organizer and sign-up figures.
 * topViewType 4 is a custom trip, 0 the default look.
 */
public class IntroTopEntity {

    public int topViewType;
    public String coverUrl;
    public String activityName;
    public String activityTime;
    public String activityAddr;
    public String activityOrganizer;
    public int activityType;
    public int activityState;
    public int applyLimit;
    public int applyCount;
    public int applyended;
}
