/*
 * IntroParticipantHolder calls it with the tapped row's adapter position.
 */
package cn.obnotra.iov.app.discovery.activity.listener;

/**
 * Told the position of a tapped list row.
 */
public interface RecyclerItemClickListener {

    void onRecyclerItemClick(int position);
}
