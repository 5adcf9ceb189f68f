/*
 * Tests ListSortUtils.sort with a segment function: items are grouped by segment number, lowest
 * first, and ordered by the comparator inside each group. A second call passes a plain Comparator
 * in the segment place, ordering the groups by that comparator instead.
 */
package cn.obnotra.iov.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A segmented sort shows segment 0 first, then 1, each in the comparator's order (e.g. cars
 * before friends, each by name).
 */
public class ListSortUtilsTest {

    @Test
    public void segmentsFirstThenOrder() {
        List<String> list = new ArrayList<>(Arrays.asList("b2", "a1", "c1", "a2", "b1"));
        ListSortUtils.sort(list, Comparator.<String>naturalOrder(),
                new ListSortUtils.Segmentor<String>() {
                    @Override
                    public int getSegment(String item) {
                        // Items ending in "1" go to segment 0, so a1, b1, c1 come before a2, b2,
                        // each group in natural order.
                        return item.endsWith("1") ? 0 : 1;
                    }
                });
        assertEquals(Arrays.asList("a1", "b1", "c1", "a2", "b2"), list);

        List<String> roles = new ArrayList<>(Arrays.asList("b", "C", "a", "A"));
        ListSortUtils.sort(roles, Comparator.<String>naturalOrder(), new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // false sorts before true, so capitals form the first group: A, C, then a, b.
                return Boolean.compare(Character.isLowerCase(lhs.charAt(0)),
                        Character.isLowerCase(rhs.charAt(0)));
            }
        });
        assertEquals(Arrays.asList("A", "C", "a", "b"), roles);
    }
}
