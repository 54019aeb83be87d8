package inria.p2prec.generic.gossip.view.shared.event;

import de.novanic.eventservice.client.event.Event;

/**
 * Fired when this peer connects to, or disconnects from, the peer of the given name.
 */
public class ConnectionEvent implements Event {
	private static final long serialVersionUID = -6315846716214733523L;

	public enum Type { CONNECTED_TO, DISCONNECTED_FROM }

	private Type type;
	private String name;

	public ConnectionEvent() {
	}

	public ConnectionEvent(Type type, String name) {
		this.type = type;
		this.name = name;
	}

	public Type getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
