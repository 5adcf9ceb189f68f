package cn.obnotra.iov.app.discovery.carloopers.search;

import android.app.Activity;

import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a discovery search's matches in one list: car friends, then groups, activities, topics
 * and public accounts.
 */
public class SearchAllAdapter extends SearchResultAdapter {

    public SearchAllAdapter(Activity context) {
        super(context);
    }

    public void setData(String filter, SearchAllData data) {
        List<Object> rows = new ArrayList<Object>();
        rows.addAll(data.carlooperList);
        rows.addAll(data.groupList);
        rows.addAll(data.activeList);
        rows.addAll(data.topicList);
        rows.addAll(data.mPublicInfoList);
        setDataList(filter, rows);
    }
}
