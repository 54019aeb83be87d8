/*
 * Remote listener with one callback per communication kind (gossip, query, query answer) and
 * direction (sent or received).
 */
package inria.p2prec.generic.gossip.view.shared.event;

import de.novanic.eventservice.client.event.listener.RemoteEventListener;

import java.util.EventListener;

public interface CommunicationListener extends RemoteEventListener,
		EventListener {
	public void gossipSent(GossipCommunicationEvent event);

	public void gossipReceived(GossipCommunicationEvent event);

	public void querySent(QueryCommunicationEvent event);

	public void queryReceived(QueryCommunicationEvent event);

	public void queryAnswerSent(QueryAnswerCommunicationEvent event);

	public void queryAnswerReceived(QueryAnswerCommunicationEvent event);
}
