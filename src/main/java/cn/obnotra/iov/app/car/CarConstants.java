package cn.obnotra.iov.app.car;

/**
 * Values the car edit requests carry.
 */
public class CarConstants {

    /**
     * The opt of a car edit that changes fields of an existing car.
     */
    public static final int OPT_MODIFY = 1;
}
