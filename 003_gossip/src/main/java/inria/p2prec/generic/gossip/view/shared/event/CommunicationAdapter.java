/*
 * Listener base that sends each incoming communication event to the matching empty callback.
 * Subclasses override only the callbacks they need. The event's concrete class picks the kind
 * (gossip, query or query answer), and its type picks received or sent.
 */
package inria.p2prec.generic.gossip.view.shared.event;

import de.novanic.eventservice.client.event.Event;

public abstract class CommunicationAdapter implements CommunicationListener {
	@Override
	public void apply(Event anEvent) {
		// Events that are not CommunicationEvents are ignored. So are CommunicationEvents of any
		// other subclass.
		if (anEvent instanceof CommunicationEvent) {
			CommunicationEvent.Type type = ((CommunicationEvent) anEvent)
					.getType();

			if (anEvent instanceof GossipCommunicationEvent) {
				// Any type other than RECEIVED goes to the "sent" callback, so a new type value
				// would be treated as sent.
				if (type.equals(CommunicationEvent.Type.RECEIVED))
					gossipReceived((GossipCommunicationEvent) anEvent);
				else
					gossipSent((GossipCommunicationEvent) anEvent);
			} else if (anEvent instanceof QueryCommunicationEvent) {
				if (type.equals(CommunicationEvent.Type.RECEIVED))
					queryReceived((QueryCommunicationEvent) anEvent);
				else
					querySent((QueryCommunicationEvent) anEvent);
			} else if (anEvent instanceof QueryAnswerCommunicationEvent) {
				if (type.equals(CommunicationEvent.Type.RECEIVED))
					queryAnswerReceived((QueryAnswerCommunicationEvent) anEvent);
				else
					queryAnswerSent((QueryAnswerCommunicationEvent) anEvent);
			}
		}
	}

	@Override
	public void gossipSent(GossipCommunicationEvent event) {
	}

	@Override
	public void gossipReceived(GossipCommunicationEvent event) {
	}

	@Override
	public void querySent(QueryCommunicationEvent event) {

	}

	@Override
	public void queryReceived(QueryCommunicationEvent event) {

	}

	@Override
	public void queryAnswerSent(QueryAnswerCommunicationEvent event) {

	}

	@Override
	public void queryAnswerReceived(QueryAnswerCommunicationEvent event) {

	}

}
