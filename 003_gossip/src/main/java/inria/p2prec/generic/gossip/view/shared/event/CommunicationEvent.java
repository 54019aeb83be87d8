package inria.p2prec.generic.gossip.view.shared.event;

import de.novanic.eventservice.client.event.Event;

/**
 * Base of the gossip, query and query answer events. The type tells whether the message was sent
 * or received.
 */
public class CommunicationEvent implements Event {
	private static final long serialVersionUID = 4112383411093460374L;

	public enum Type { SENT, RECEIVED }

	private Type type;

	/**
	 * Leaves the type null.
	 */
	public CommunicationEvent() {
	}

	public CommunicationEvent(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
