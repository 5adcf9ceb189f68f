package cn.obnotra.iov.app.kplay.events;

/**
 * Asks the music screens to reload their collection data.
 */
public class KplayRefershEvent {
}
