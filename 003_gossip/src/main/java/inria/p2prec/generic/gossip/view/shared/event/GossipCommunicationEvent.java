/*
 * Event that carries one gossip message, given as a list of strings, between an expeditor and a
 * destination. It adds these to the direction type held by CommunicationEvent.
 */
package inria.p2prec.generic.gossip.view.shared.event;

import java.util.List;

public class GossipCommunicationEvent extends CommunicationEvent {
	private static final long serialVersionUID = -7860291193424269200L;

	private List<String> message;
	private String expeditor;
	private String destination;

	/**
	 * With this constructor, message, expeditor and destination stay null until their setters are
	 * called.
	 */
	public GossipCommunicationEvent() {
		super();
	}

	/**
	 * The message list is stored as given, so later changes to it show through getMessage.
	 */
	public GossipCommunicationEvent(CommunicationEvent.Type type,
			String expeditor, String destination, List<String> message) {
		super(type);
		this.message = message;
		this.expeditor = expeditor;
		this.destination = destination;
	}

	public void setMessage(List<String> message) {
		this.message = message;
	}

	public void setExpeditor(String expeditor) {
		this.expeditor = expeditor;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public List<String> getMessage() {
		return message;
	}

	public String getExpeditor() {
		return expeditor;
	}

	public String getDestination() {
		return destination;
	}
}
