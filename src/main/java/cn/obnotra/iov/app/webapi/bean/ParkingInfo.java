/*
 * Holds one car park near the user, with a comparator that orders parks by the distence field.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.util.Comparator;

/**
 * A car park near the user: free and total places, distance (m), and the free count at which
 * the user wants to be warned.
 */
public class ParkingInfo {

    public String park;
    public String name;
    public String adress;
    public double lat;
    public double lng;
    public int left;
    public int total;
    public int remind;
    public int distence;

    /**
     * Nearest first.
     */
    public static class ParkingInfoComparator implements Comparator<ParkingInfo> {
        @Override
        public int compare(ParkingInfo lhs, ParkingInfo rhs) {
            // The result is negative when lhs is nearer. Parks 120 m and 450 m away compare as
            // -330, so sorting puts the 120 m park first.
            return lhs.distence - rhs.distence;
        }
    }
}
