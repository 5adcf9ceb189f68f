/*
 * Turns speeds into track colours and merges the drawn segments of a track. Each point pair is
 * drawn as one line, coloured by getTrackColor from its speed. getFinalOptions then folds runs of
 * matching segments together, so the map gets far fewer lines. The two methods share no state, and
 * none is kept between calls.
 */
package cn.obnotra.iov.app.car.track.data;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapLineOptions;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing a track by speed: the colour of a speed and the joining of its segments.
 */
public class TrackDetailUtils {

    /**
     * Below this speed (km/h) a segment is orange (slow), below FAST_SPEED yellow, else green.
     */
    private static final double SLOW_SPEED = 20;
    private static final double FAST_SPEED = 60;

    /**
     * The bounds are strict upper limits. For example, 19.9 gives orange, 20 gives yellow, 59.9
     * gives yellow and 60 gives green. A negative speed falls into orange.
     */
    public static int getTrackColor(Context context, double speed) {
        int colorRes;
        if (speed < SLOW_SPEED) {
            colorRes = R.color.track_orange_line;
        } else if (speed < FAST_SPEED) {
            colorRes = R.color.track_yellow_line;
        } else {
            colorRes = R.color.track_green_line;
        }
        return context.getResources().getColor(colorRes);
    }

    /**
     * Joins each run of touching segments of one colour (and dash) into one line, so the map
     * draws a few lines instead of one per point pair.
     */
    public static List<KartorMapLineOptions> getFinalOptions(List<KartorMapLineOptions> optionsList) {
        List<KartorMapLineOptions> finalList = new ArrayList<>();
        KartorMapLineOptions current = null;
        List<KartorMapLatLng> currentPoints = null;
        for (KartorMapLineOptions options : optionsList) {
            // Null or point-less entries are dropped without breaking a run, so the segments on
            // either side can still join if they touch.
            if (options == null || options.getPoints().isEmpty()) {
                continue;
            }
            // A segment joins the open line only if colour, dash and width all match and its first
            // point lies exactly on the line's last point. The first segment always starts a new
            // line, because current is still null.
            boolean joins = current != null && current.getColor() == options.getColor()
                    && current.isDottedLine() == options.isDottedLine()
                    && current.getWidth() == options.getWidth()
                    && samePlace(currentPoints.get(currentPoints.size() - 1), options.getPoints().get(0));
            if (joins) {
                // The first point is skipped because it repeats the join point. For example, A-B
                // followed by B-C gives A-B-C rather than A-B-B-C.
                currentPoints.addAll(options.getPoints().subList(1, options.getPoints().size()));
            } else {
                // The points are copied so that later joins grow this new list and leave the input
                // segment's list as it was. Later joins append to currentPoints, the list handed
                // to points(), so the line keeps growing while its run lasts.
                currentPoints = new ArrayList<>(options.getPoints());
                current = new KartorMapLineOptions().points(currentPoints).color(options.getColor())
                        .with(options.getWidth()).isDottedLine(options.isDottedLine());
                finalList.add(current);
            }
        }
        return finalList;
    }

    private static boolean samePlace(KartorMapLatLng a, KartorMapLatLng b) {
        // Coordinates must be exactly equal: two points a tiny distance apart still start a new
        // line.
        return a.lat == b.lat && a.lng == b.lng;
    }
}
