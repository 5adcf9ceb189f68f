/*
 * Lets each card name its view type, which DayReportAdapter uses to pick a holder.
 */
package cn.obnotra.iov.app.report;

/**
 * One card of the day report list; the list picks the card's view by its view type.
 */
public interface DayReportCard {
    int getViewType();
}
