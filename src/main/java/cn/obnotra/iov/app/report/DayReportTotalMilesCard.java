/*
 * A card of view type 8 that carries the total distance.
 */
package cn.obnotra.iov.app.report;

/**
 * The day report card with the total distance the car has driven.
 */
public class DayReportTotalMilesCard implements DayReportCard {
    /**
     * The total distance, in km.
     */
    public double tmile;

    @Override
    public int getViewType() {
        // Matches no case in DayReportAdapter, so the default total-mile holder shows it.
        return 8;
    }
}
