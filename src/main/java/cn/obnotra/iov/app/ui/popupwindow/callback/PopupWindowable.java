/*
 * Three callbacks for a host screen: one shows link choices, and two raise and lower a dimming
 * mark.
 */
package cn.obnotra.iov.app.ui.popupwindow.callback;

import cn.obnotra.iov.app.ui.SelectItemsJumpKartorUrlDialog;

import java.util.List;

/**
 * A screen that can show the choices of a kartor data link in a popup, and dim itself with a
 * mark while a popup covers it.
 */
public interface PopupWindowable {

    void showPopupWindow(List<SelectItemsJumpKartorUrlDialog.KartorDataJumpData> dataList);

    void onShowMark();

    void onHiddenMark();
}
