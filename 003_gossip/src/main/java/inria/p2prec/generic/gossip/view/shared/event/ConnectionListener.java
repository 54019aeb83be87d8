package inria.p2prec.generic.gossip.view.shared.event;

import de.novanic.eventservice.client.event.listener.RemoteEventListener;

import java.util.EventListener;

/**
 * This listener is to be attached to a ConnectionEvent that is fired when a peer
 * connects or disconnects.
 */
public interface ConnectionListener extends EventListener,
		RemoteEventListener {
	/**
	 * Called for CONNECTED_TO events when routed through ConnectionAdapter.
	 */
	public void onConnection(ConnectionEvent ev);

	/**
	 * Called for DISCONNECTED_FROM events when routed through ConnectionAdapter.
	 */
	public void onDisconnection(ConnectionEvent ev);
}
