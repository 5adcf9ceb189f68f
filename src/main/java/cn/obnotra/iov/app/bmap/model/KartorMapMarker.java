/*
 * Describes one marker for KartorBaseMap: its position, type, title, picture, stacking order,
 * anchor and extra data. KartorBaseMap keys its drawn markers by this object's identity, so one
 * instance stands for one drawing. To change a drawn marker, change its fields and pass the same
 * instance to updateOverlayItem. The picture getters are read in the order view, bitmap, drawable,
 * resource id, and the first that is set wins.
 */
package cn.obnotra.iov.app.bmap.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

/**
 * A marker the map manager draws. Its picture is the first one set of: a view, a bitmap, a
 * drawable, a drawable resource id. The type groups markers so they can be cleared together;
 * the anchor is centred horizontally and at anchorY of the picture's height (1 = bottom edge on
 * the position, the default).
 */
public class KartorMapMarker {
    /**
     * Compared with String.equals when markers are cleared by type; a null type never matches.
     */
    private String mType;
    /**
     * Must be set before the marker is added, because KartorBaseMap converts it without a null
     * check.
     */
    private KartorMapLatLng mLatLng;
    private String mTitle;
    /**
     * 0 means no resource, and getIcon then skips it.
     */
    private int mMarkerSrcId;
    private Drawable mMarkerDrawable;
    private Bitmap mMarkerBitmap;
    private View mMarkerView;
    /**
     * Passed to the map as the marker's stacking order, which starts at 0.
     */
    private int mZIndex;
    /**
     * For example, 0.5 puts the middle of the picture on the position.
     */
    private float mAnchorY = 1.0f;
    /**
     * Free data the caller attaches; KartorBaseMap never reads it, so it comes back unchanged with
     * a tapped marker.
     */
    private Bundle mExtraInfo;
    /**
     * A flag only the caller reads and writes; KartorBaseMap does not change it.
     */
    private boolean mHasInfoWindowShowed = false;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public KartorMapLatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(KartorMapLatLng latLng) {
        mLatLng = latLng;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getMarkerSrcId() {
        return mMarkerSrcId;
    }

    public void setMarkerSrcId(int markerSrcId) {
        mMarkerSrcId = markerSrcId;
    }

    public Drawable getMarkerDrawable() {
        return mMarkerDrawable;
    }

    public void setMarkerDrawable(Drawable markerDrawable) {
        mMarkerDrawable = markerDrawable;
    }

    public Bitmap getMarkerBitmap() {
        return mMarkerBitmap;
    }

    public void setMarkerBitmap(Bitmap markerBitmap) {
        mMarkerBitmap = markerBitmap;
    }

    public View getMarkerView() {
        return mMarkerView;
    }

    public void setMarkerView(View markerView) {
        mMarkerView = markerView;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    public float getAnchorY() {
        return mAnchorY;
    }

    public void setAnchorY(float anchorY) {
        mAnchorY = anchorY;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public boolean isHasInfoWindowShowed() {
        return mHasInfoWindowShowed;
    }

    public void setHasInfoWindowShowed(boolean hasInfoWindowShowed) {
        mHasInfoWindowShowed = hasInfoWindowShowed;
    }
}
