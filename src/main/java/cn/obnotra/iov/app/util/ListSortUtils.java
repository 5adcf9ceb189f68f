/*
 * Wraps Collections.sort. The segmented forms build one comparator that orders by segment first
 * and falls back to the caller's comparator only within a segment. Collections.sort is stable, so
 * items that are equal under both keys keep their order.
 */
package cn.obnotra.iov.app.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts lists in place, optionally in segments: a list shows segment 0 first, then segment 1 and
 * so on, each sorted by the comparator.
 */
public final class ListSortUtils {

    /** Puts each item of a list into a segment; lower segments come first. */
    public interface Segmentor<T> {
        int getSegment(T item);
    }

    private ListSortUtils() {
    }

    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        Collections.sort(list, comparator);
    }

    public static <T> void sort(List<T> list, final Comparator<? super T> comparator,
            final Segmentor<? super T> segmentor) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                // Integer.compare avoids the overflow that subtracting segments could cause; an
                // item in segment 0 precedes one in segment 1 whatever the comparator says.
                int result = Integer.compare(segmentor.getSegment(lhs), segmentor.getSegment(rhs));
                return result != 0 ? result : comparator.compare(lhs, rhs);
            }
        });
    }

    /** As above, with the segments given by the order of segmentComparator. */
    public static <T> void sort(List<T> list, final Comparator<? super T> comparator,
            final Comparator<? super T> segmentComparator) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                // segmentComparator must treat items of one segment as equal, or those items would
                // never reach comparator.
                int result = segmentComparator.compare(lhs, rhs);
                return result != 0 ? result : comparator.compare(lhs, rhs);
            }
        });
    }
}
