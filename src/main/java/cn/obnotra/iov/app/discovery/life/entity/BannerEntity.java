/*
 * The banners for the feed's banner row; LifeAdapter shows only the first one, which must exist.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import cn.obnotra.iov.app.webapi.task.GetLifeListTask;

import java.util.List;

/**
 * The banner row of the life feed.
 */
public class BannerEntity {

    public List<GetLifeListTask.ResJO.Banner> banners;
}
