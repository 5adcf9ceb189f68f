/*
 * One user row of the car-looper list; CarlooperDataUtil caches it in an item's carfriend field.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

import java.util.List;

import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.webapi.entity.MatchResJo;

/**
 * A user of the car-looper list; timeParam is the paging key of the list.
 */
public class CarlooperInfo {

    public String uid;
    public String nickname;
    public String path;
    public int sex;
    public String vip;
    public String des;
    /**
     * Coordinates are kept as strings here, not numbers.
     */
    public String lat;
    public String lng;
    public String lastlogintime;
    public MatchResJo match;
    public String timeParam;
    public List<LabelResJo> labels;
    public List<BindCarResJo> cars;
}
