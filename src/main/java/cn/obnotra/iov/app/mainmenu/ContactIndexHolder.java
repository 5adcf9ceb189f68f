/*
 * Holder for a section header view: the header text view is found once at construction and
 * bindData only replaces its text, so one holder can be reused across groups.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * The index row above a group of the contact list: its letter or section name.
 */
public class ContactIndexHolder {

    private final TextView mIndexTv;

    public ContactIndexHolder(View view) {
        mIndexTv = (TextView) view.findViewById(R.id.header_text);
    }

    public void bindData(String index) {
        mIndexTv.setText(index);
    }
}
