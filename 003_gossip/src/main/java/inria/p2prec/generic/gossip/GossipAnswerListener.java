/*
 * Callback contract for sending a gossip answer wrapped in a GossipAnswerEvent.
 */
package inria.p2prec.generic.gossip;

public interface GossipAnswerListener {
	
	public void sendGossipAnswer(GossipAnswerEvent ev);
}
