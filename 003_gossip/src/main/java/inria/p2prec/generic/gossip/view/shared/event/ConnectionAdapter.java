/*
 * Listener base that sends a ConnectionEvent to onConnection or onDisconnection according to its
 * type. Both callbacks do nothing unless overridden.
 */
package inria.p2prec.generic.gossip.view.shared.event;

import de.novanic.eventservice.client.event.Event;

public abstract class ConnectionAdapter implements ConnectionListener {
	private static final long serialVersionUID = 1582653142334103695L;

	@Override
	public void apply(Event anEvent) {
		if (anEvent instanceof ConnectionEvent) {
			ConnectionEvent gE = (ConnectionEvent) anEvent;
			// Type values other than these two fall through and are ignored.
			switch (gE.getType()) {
			case CONNECTED_TO:
				onConnection(gE);
				break;
			case DISCONNECTED_FROM:
				onDisconnection(gE);
				break;
			}
		}
	}

	@Override
	public void onConnection(ConnectionEvent ev) {
	}

	@Override
	public void onDisconnection(ConnectionEvent ev) {
	}

}
