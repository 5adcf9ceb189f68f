/*
 * Carries a page's title, whether the next page's back button shows that title, and its title-bar
 * color from one page to the next; it is Serializable so it can travel as an Intent extra.
 */
package cn.obnotra.iov.app.sys;

import java.io.Serializable;

import cn.mitenix.kartor3.R;

/**
 * 页面信息：标题及标题栏颜色，随Intent传给下一个页面（返回键显示上一页标题、标题栏沿用颜色）。
 */
public class PageInfo implements Serializable {

    /**
     * A fixed version keeps serialized instances readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 标题栏颜色状态
     */
    public enum ColorStatus {
        /**
         * Each constant holds a color resource id, read back through getColor.
         */
        NONE(R.color.common_activity_top_bg),
        NORMAL(R.color.detect_color_normal),
        WARN(R.color.detect_color_warn),
        ERROR(R.color.detect_color_error),
        DRIVE_MODE_WHITE(R.color.drive_mode_title_bar_bg),
        DRIVE_MODE_BLACK(R.color.white);

        private final int mColor;

        ColorStatus(int color) {
            mColor = color;
        }

        /**
         * @return 颜色资源id
         */
        public int getColor() {
            return mColor;
        }
    }

    private String mTitle;
    /**
     * 1：下一页的返回键显示本页标题；0：显示"返回"
     */
    private int mStaticTitle;
    /**
     * Defaults to NONE, so a page that never sets a status gets the common top background color.
     */
    private ColorStatus mStatus = ColorStatus.NONE;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getStaticTitle() {
        return mStaticTitle;
    }

    public void setStaticTitle(int staticTitle) {
        // Not checked: values other than 0 and 1 are stored as given.
        mStaticTitle = staticTitle;
    }

    public ColorStatus getStatus() {
        return mStatus;
    }

    public void setStatus(ColorStatus status) {
        mStatus = status;
    }
}
