/*
 * Per-member marker data for the team map, with a check against the show type the marker was built
 * for.
 */
package cn.obnotra.iov.app.home.team.data;

/**
 * How one member's marker is shown on the team map: type 0 a plain marker, 1 following, 2
 * located with its pop view; with the show type and car it was built for.
 */
public class TeamMemberState {
    public String memberId;
    public String showType;
    public String carId;
    public int type;

    /**
     * Whether the member now shares its position another way than the marker was built for.
     */
    public boolean isChanged(String newShowType) {
        // Null counts as a value of its own: two nulls are unchanged, while null against "a"
        // (either way round) is changed.
        return showType == null ? newShowType != null : !showType.equals(newShowType);
    }
}
