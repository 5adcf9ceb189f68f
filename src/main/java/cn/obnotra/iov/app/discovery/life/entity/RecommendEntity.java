/*
 * The recommend entries for one feed row; LifeAdapter binds only the first one, which must exist.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import cn.obnotra.iov.app.webapi.task.GetLifeListTask;

import java.util.List;

/**
 * The recommend row of the life feed (two entries side by side).
 */
public class RecommendEntity {

    public List<GetLifeListTask.ResJO.Recommend> recommends;
}
