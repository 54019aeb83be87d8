/*
 * GossipFacade calls this once for each gossip event it sends.
 */
package inria.p2prec.generic.gossip;

public interface GossipListener{
	public void sendGossipMsg(GossipEvent msg);
}
