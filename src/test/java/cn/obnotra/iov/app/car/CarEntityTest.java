/*
 * Checks CarEntity.getFullRatio, which gives a car's completeness for one group of fields as a
 * whole-number percent string.
 */
package cn.obnotra.iov.app.car;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The completeness shown for each group of car fields counts the filled fields of that group.
 */
public class CarEntityTest {

    @Test
    public void fullRatioCountsTheFilledFieldsOfEachGroup() {
        CarEntity car = new CarEntity();
        car.setInsurance("平安");
        car.setBxExpireTime("1700000000");
        car.setBxCity(" ");
        car.setTotalMile("12000");

        // 66% is two of three fields filled, with the fraction cut off rather than rounded up to
        // 67.
        assertEquals("66%", CarEntity.getFullRatio(car, 3, 3));
        assertEquals("25%", CarEntity.getFullRatio(car, 4, 4));
        assertEquals("0%", CarEntity.getFullRatio(car, 6, 6));
    }
}
