package cn.obnotra.iov.app.widget.pullOnDetail;

/**
 * Tells a GroupPullHeadLayout when its content may be pulled.
 */
public interface PtrHandler {

    /** Whether the content may now be pulled up (it is scrolled to its end). */
    boolean checkCanDoPullUp(GroupPullHeadLayout frame);

    /** Whether the content may now be pulled down (it is scrolled to its top). */
    boolean checkCanDoPullDown(GroupPullHeadLayout frame);
}
