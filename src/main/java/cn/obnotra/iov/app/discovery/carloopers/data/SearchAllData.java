/*
 * Collects search matches in five lists, one per kind. The lists are final and created with the
 * object, so they are never null. clearAll empties them in place, which keeps any reference to
 * them pointing at the same list, as SearchAllAdapter's identity checks need.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

import java.util.ArrayList;

import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;

/**
 * The discovery search's matches by kind.
 */
public class SearchAllData {

    public final ArrayList<CarlooperInfo> carlooperList = new ArrayList<CarlooperInfo>();
    public final ArrayList<GroupInfoEntity> groupList = new ArrayList<GroupInfoEntity>();
    public final ArrayList<ActivityResJo> activeList = new ArrayList<ActivityResJo>();
    public final ArrayList<TopicResJo> topicList = new ArrayList<TopicResJo>();
    public final ArrayList<PublicColumResJo> mPublicInfoList = new ArrayList<PublicColumResJo>();

    /** All matches together. */
    public int size() {
        return carlooperList.size() + groupList.size() + activeList.size() + topicList.size()
                + mPublicInfoList.size();
    }

    public void clearAll() {
        carlooperList.clear();
        groupList.clear();
        activeList.clear();
        topicList.clear();
        mPublicInfoList.clear();
    }
}
