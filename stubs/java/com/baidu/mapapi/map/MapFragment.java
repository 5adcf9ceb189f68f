// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapFragment, which no registry serves: a
// framework fragment whose view is one MapView (made when the fragment is created, so a manager
// can reach it right after the layout holding the fragment is inflated).
package com.baidu.mapapi.map;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private MapView mMapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = new MapView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mMapView;
    }

    /**
     * There is no getBaiduMap() here, unlike the SDK's MapFragment; the map is reached through
     * getMapView().
     */
    public MapView getMapView() {
        return mMapView;
    }
}
