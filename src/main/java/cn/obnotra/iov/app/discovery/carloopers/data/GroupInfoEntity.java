/*
 * One group row; CarlooperDataUtil caches it in an item's group field, and SearchAllData gathers
 * matched groups in groupList.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

import java.util.List;

import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.webapi.entity.MatchResJo;

/**
 * A group of the car-looper and search lists; timeParam is the paging key of the list.
 */
public class GroupInfoEntity {

    public String gid;
    public String gname;
    public String gpic;
    public String gcontent;
    public int mancount;
    public int womancount;
    public List<LabelResJo> glabels;
    public MatchResJo match;
    public String timeParam;
}
