/*
 * Immutable event with an optional description. The no-argument constructor delegates with null,
 * so getDescription then returns null.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 引用PK的结果
 */
public class PkQuoteResultEvent {
    private final String mDescription;

    public PkQuoteResultEvent() {
        this(null);
    }

    public PkQuoteResultEvent(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}
