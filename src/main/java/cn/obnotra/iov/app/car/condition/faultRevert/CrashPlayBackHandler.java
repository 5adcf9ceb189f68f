/*
 * Splits a crash replay's map work into steps: hand over the points, draw them all, and then move
 * the selection. dealData has to come before the other calls, because they use what it stores.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import java.util.List;

/**
 * Draws a crash replay on the map: the points of the replay, the car board (the crash point) and
 * the point picked on the pager.
 */
public interface CrashPlayBackHandler<T> {

    /**
     * Takes the replay's points: places each on the map and finds the car board.
     */
    void dealData(List<T> nodes);

    /**
     * Draws every point passed to dealData, and clears the map of the replay when there are none.
     */
    void drawAll();

    /**
     * The crash point of the replay, null before dealData or when the replay has none.
     */
    T getCarBoard();

    /**
     * Re-marks the map for the given point, which should be one of those passed to dealData.
     */
    void updateSelectNode(T node);
}
