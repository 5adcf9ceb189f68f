/*
 * A mutable holder of the filter name shown by LifeAdapter's filter row; it is null until
 * setFilter is called.
 */
package cn.obnotra.iov.app.discovery.life.entity;

/**
 * The filter row of the life feed, showing the name of the chosen filter.
 */
public class FilterEntity {

    private String mFilter;

    public String getFilter() {
        return mFilter;
    }

    public void setFilter(String filter) {
        mFilter = filter;
    }
}
