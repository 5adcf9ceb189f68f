/*
 * Draws a crash replay on the map through KartorMapManager. dealData must run first: it converts
 * each node from WGS-84 to Baidu coordinates, gives each node its list index as a z-index and
 * remembers the first car-board node. drawAll then replaces the track line and the crash markers,
 * keeping the marker list in mMarkers. updateSelectNode redraws those stored markers plus one
 * selection marker. mNodes, mMarkers and mCarBoard are the state shared by these calls.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.content.Context;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapLineOptions;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The crash replay on the map: the replay's track as a line, a marker on each point (a big one on
 * the crash point) and the selected point's marker on top.
 */
public class CrashController implements CrashPlayBackHandler<CrashNode> {

    /**
     * Every marker gets this type, so clearMapMarkers removes only crash markers and leaves other
     * markers on the map alone.
     */
    private static final String MARKER_TYPE = "crash";

    private final Context mContext;
    private final KartorMapManager mMapManager;
    private final List<CrashNode> mNodes = new ArrayList<>();
    private final List<KartorMapMarker> mMarkers = new ArrayList<>();
    private CrashNode mCarBoard;

    public CrashController(Context context, KartorMapManager mapManager) {
        mContext = context;
        mMapManager = mapManager;
    }

    @Override
    public void dealData(List<CrashNode> nodes) {
        // Earlier state is reset first, so a second call replaces the replay instead of adding to
        // it. A null list leaves no nodes and no car board.
        mNodes.clear();
        mCarBoard = null;
        if (nodes == null) {
            return;
        }
        for (int i = 0; i < nodes.size(); i++) {
            CrashNode node = nodes.get(i);
            // The z-index equals the position in the list, so later points get higher values, e.g.
            // the third node gets 2.
            node.zIndex = i;
            node.location = KartorMapUtils.coordinateFromWgs84ToBaidu(new KartorMapLatLng(node.lat, node.lng));
            // Only the first car-board node counts; any later one is drawn as an ordinary point.
            if (node.type == CrashNode.TYPE_CAR_BOARD && mCarBoard == null) {
                mCarBoard = node;
            }
            mNodes.add(node);
        }
    }

    @Override
    public void drawAll() {
        // The line and crash markers are cleared before drawing, so repeated calls don't stack
        // overlays. With no nodes the map is simply left cleared.
        mMapManager.clearLine();
        mMapManager.clearMapMarkers(MARKER_TYPE);
        mMarkers.clear();
        if (mNodes.isEmpty()) {
            return;
        }
        List<KartorMapLatLng> points = new ArrayList<>();
        for (CrashNode node : mNodes) {
            points.add(node.location);
            // The car board gets the big icon and every other node the small one. The markers are
            // kept so that updateSelectNode can redraw them.
            mMarkers.add(marker(node, node == mCarBoard ? R.drawable.icon_detction_crash_node_b
                    : R.drawable.icon_detction_crash_node_s));
        }
        mMapManager.drawLine(new KartorMapLineOptions().points(points)
                .color(mContext.getResources().getColor(R.color.crash_track_line)));
        mMapManager.addOverlayItem(mMarkers);
    }

    @Override
    public CrashNode getCarBoard() {
        return mCarBoard;
    }

    @Override
    public void updateSelectNode(CrashNode node) {
        mMapManager.clearMapMarkers(MARKER_TYPE);
        // A copy is used so the selection marker never enters mMarkers. Because all crash markers
        // are cleared first, each call replaces the previous selection.
        List<KartorMapMarker> markers = new ArrayList<>(mMarkers);
        // The node must already have passed through dealData, or its location is still unset.
        markers.add(marker(node, R.drawable.icon_detction_crash_location));
        mMapManager.addOverlayItem(markers);
    }

    private KartorMapMarker marker(CrashNode node, int iconId) {
        KartorMapMarker marker = new KartorMapMarker();
        marker.setType(MARKER_TYPE);
        marker.setLatLng(node.location);
        marker.setMarkerSrcId(iconId);
        // The selection marker takes the selected node's own z-index.
        marker.setZIndex(node.zIndex);
        return marker;
    }
}
