/*
 * Builds a GroupInfoEntity from one group-search result by copying the listed fields one by one,
 * so a search hit can be shown like any other group. It also carries the match data for
 * highlighting. Only the fields assigned here are taken from the search item.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask;

/**
 * A group found by the group search, as the group rows show it.
 */
public class GroupInfo extends GroupInfoEntity {

    public GroupInfo(GetGroupListSearchTask.ResJO.Items item) {
        gid = item.gid;
        gname = item.gname;
        gpic = item.gpic;
        gcontent = item.gcontent;
        mancount = item.mancount;
        womancount = item.womancount;
        glabels = item.glabels;
        match = item.match;
    }
}
