package cn.obnotra.iov.app.bmap;

import com.baidu.mapapi.map.MapFragment;

/**
 * The map fragment the app's layouts declare; KartorMapManager.create finds it by id and drives
 * its MapView.
 */
public class KartorMapFragment extends MapFragment {
}
