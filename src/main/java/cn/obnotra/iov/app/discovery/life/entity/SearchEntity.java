package cn.obnotra.iov.app.discovery.life.entity;

/**
 * The search-bar row at the top of the life feed.
 */
public class SearchEntity {
}
