/*
 * Carries the start, the end and the route policy for a driving route search.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A driving route request between two points. The policy is 0 for the search's default (fastest)
 * or ROUTE_PLAN_POLICY_DIS_FIRST for the shortest route.
 */
public class RoutePlanOption {
    /**
     * The only named policy value; leaving the policy at 0 keeps the search's default.
     */
    public static final int ROUTE_PLAN_POLICY_DIS_FIRST = 1;

    private KartorMapLatLng mFrom;
    private KartorMapLatLng mTo;
    /**
     * Starts at 0, which is the default policy.
     */
    private int mPolicy;

    public KartorMapLatLng getFrom() {
        return mFrom;
    }

    public void setFrom(KartorMapLatLng from) {
        mFrom = from;
    }

    public KartorMapLatLng getTo() {
        return mTo;
    }

    public void setTo(KartorMapLatLng to) {
        mTo = to;
    }

    public int getPolicy() {
        return mPolicy;
    }

    public void setPolicy(int policy) {
        mPolicy = policy;
    }
}
