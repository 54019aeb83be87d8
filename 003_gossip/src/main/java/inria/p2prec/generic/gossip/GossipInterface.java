/*
 * Lists the receive operations and the addressed send operations for the same six message kinds.
 * Each send takes the addressee first, in the same order as GossipFacade's addressed overloads.
 */
package inria.p2prec.generic.gossip;

public interface GossipInterface{
	public void receiveGossipAnswer(String expeditor,String view);
	public void receiveGossipMsg(String expeditor,String view);
	public void receiveQuery(String expeditor,String initiator,Integer id,String request,Integer ttl);
	public void receiveQueryAnswer(String expeditor,Integer id,String answer);
	public void receiveFriendshipRequest(String expeditor,String view);
	public void receiveFriendshipAnswer(String expeditor,Boolean answer);
	public void sendQuery(String addressee,String initiator,Integer id,String request,Integer ttl);
	public void sendQueryAnswer(String addressee,Integer id,String answer);
	public void sendGossipAnswer(String addressee,String view);
	public void sendGossipMsg(String addressee,String view);
	public void sendFriendshipRequest(String addressee,String view);
	public void sendFriendshipAnswer(String addressee,Boolean answer);
	
}
