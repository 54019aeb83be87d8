/*
 * Remote listener with one callback for a change of the local view and one for the local peer's
 * own entry.
 */
package inria.p2prec.generic.gossip.view.shared.event;

import de.novanic.eventservice.client.event.listener.RemoteEventListener;

public interface SummaryChangeListener extends RemoteEventListener {
	public void onLocalViewUpdate(SummaryChangeEvent ev);
	public void onMyEntryUpdate(SummaryChangeEvent ev);
}
