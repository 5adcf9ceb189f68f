/*
 * Holds one group from the server and converts it with revertData() into the GroupInfoEntity the
 * lists use; unlike most entities here, it is not Serializable itself.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.util.List;

import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;

/**
 * A group of the group list as the server sends it.
 */
public class GroupResJo {

    public String gid;
    public String gname;
    public String gpic;
    public String gcontent;
    public int mancount;
    public int womancount;
    public List<LabelResJo> glabels;

    /**
     * The group as the lists show it.
     */
    public GroupInfoEntity revertData() {
        GroupInfoEntity entity = new GroupInfoEntity();
        entity.gid = gid;
        entity.gname = gname;
        entity.gpic = gpic;
        entity.gcontent = gcontent;
        entity.mancount = mancount;
        entity.womancount = womancount;
        // The label list is shared, not copied: a change made through the entity also shows in
        // this object.
        entity.glabels = glabels;
        return entity;
    }
}
