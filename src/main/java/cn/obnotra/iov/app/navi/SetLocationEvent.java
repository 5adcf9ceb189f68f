/*
 * An immutable carrier that PoiSearchAdapter posts on the global bus when a page's button is
 * tapped in choose-location mode. Subscribers read the place back with getPasspoint.
 */
package cn.obnotra.iov.app.navi;

import cn.obnotra.iov.app.webapi.entity.PassPointResJo;

/**
 * A place picked on the navigation screen as the destination or a pass point.
 */
public class SetLocationEvent {
    private final PassPointResJo mPasspoint;

    public SetLocationEvent(PassPointResJo passpoint) {
        mPasspoint = passpoint;
    }

    public PassPointResJo getPasspoint() {
        return mPasspoint;
    }
}
