/*
 * Lists authorization details passed in through the launching intent, under a header title that
 * also comes from the intent. onCreate reads both, sets the header, then attaches an adapter that
 * starts empty and is filled only when a list was supplied; the inner adapter binds each entity's
 * name and value into a row.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.mitenix.kartor3.R;

import java.util.List;

/**
 * 授权情况
 */
public class AuthorizationDetailListInfoActivity extends BaseActivity {
    @InjectView(R.id.public_authorization_list)
    ListView mListView;

    List<PublicAuthorizationDetailEntity> mList;
    MineAdapter mQuickAdapter;

    String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_authorization_list);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        // This is an unchecked cast of the intent extra; a null list leaves the adapter empty.
        mList = (List<PublicAuthorizationDetailEntity>) IntentExtra.getPublicAuthorizationDetailList(intent);
        titleName = IntentExtra.getTitle(intent);
        // Must come after titleName is read, since init puts it into the header.
        init();
        if (mQuickAdapter == null) {
            // Created with no backing list; rows are added afterwards through addAll.
            mQuickAdapter = new MineAdapter(mActivity,R.layout.public_authorization_list_item,null);
        }
        mListView.setAdapter(mQuickAdapter);
        if (mList != null) {
            mQuickAdapter.addAll(mList);
        }
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle(titleName);
    }



    /**
     * CommonAdapter inflates the item layout, and this override only fills in the row's views.
     */
    public class MineAdapter<T> extends CommonAdapter<PublicAuthorizationDetailEntity> {

        private MineAdapter(Context context, int layoutId, List listList) {
            super(context, layoutId, listList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootView = super.getView(position, convertView, parent);
            final View mListDivideLine = ViewHolder.get(rootView, R.id.list_dividing_line);
            TextView textName = ViewHolder.get(rootView, R.id.authorization_name_tv);
            TextView textDrivingValue = ViewHolder.get(rootView, R.id.authorization_driving_value_tv);

            // Only the first row shows the divider line; every other row hides it, and it is set
            // each time because recycled rows keep their previous visibility.
            if (position == 0) {
                mListDivideLine.setVisibility(View.VISIBLE);
            } else {
                mListDivideLine.setVisibility(View.GONE);
            }

            PublicAuthorizationDetailEntity entity = getItem(position);

            // A null item blanks both fields so a recycled row never shows stale text.
            if (entity != null) {
                textName.setText(entity.getName());
                textDrivingValue.setText(entity.getVal());
            } else {
                textName.setText("");
                textDrivingValue.setText("");
            }
            return rootView;
        }
    }
}
