/*
 * Single-row adapter for a ListPopupWindow. getView builds a new white, centered text row on every
 * call and ignores convertView; the row's click closes the popup, then starts the download screen
 * with the activity's page info.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

/**
 * The "mine" popup of the collection list: its row opens the user's downloads and closes the
 * popup.
 */
public class KplayMinePopAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final ListPopupWindow mPopup;

    public KplayMinePopAdapter(Activity activity, ListPopupWindow popup) {
        mActivity = activity;
        mPopup = popup;
    }

    @Override
    public int getCount() {
        // One fixed row; getItem has nothing to return and yields null.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(mActivity);
        view.setText(R.string.kplay_my_download);
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        // The height is 44 converted by ViewUtils.dip2px against this activity.
        view.setHeight(ViewUtils.dip2px(mActivity, 44));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before navigating so it does not stay over the activity;
                // the activity must be a BaseActivity for the cast below.
                mPopup.dismiss();
                ActivityNavKPlay.getInstance().startKPlayDownload(mActivity, ((BaseActivity) mActivity).getPageInfo());
            }
        });
        return view;
    }
}
