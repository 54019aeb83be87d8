/*
 * Declares the receive side for six message kinds, plus an add and remove pair for each listener
 * kind. GossipContainer casts its facade to this type to subscribe itself. Its handlers reach the
 * receive methods through GossipFacade. The send operations are absent here; they are reached
 * through the listener callbacks instead.
 */
package inria.p2prec.generic.gossip;

public interface GossipFacadeInterface{
	public void receiveQueryAnswer(String expeditor,Integer id,String answer);
	public void receiveGossipMsg(String expeditor,String view);
	public void receiveGossipAnswer(String expeditor,String view);
	public void receiveQuery(String expeditor,String initiator,Integer id,String request,Integer ttl);
	public void receiveFriendshipRequest(String expeditor,String view);
	public void receiveFriendshipAnswer(String expeditor,Boolean answer);
	/**
	 * Each add and remove pair manages one listener list, and each list is notified by the
	 * matching send method in GossipFacade.
	 */
	public void addQueryAnswerListener(QueryAnswerListener listener);
	public void removeQueryAnswerListener(QueryAnswerListener listener);
	public void addGossipListener(GossipListener listener);
	public void removeGossipListener(GossipListener listener);
	public void addGossipAnswerListener(GossipAnswerListener listener);
	public void removeGossipAnswerListener(GossipAnswerListener listener);
	public void addQueryListener(QueryListener listener);
	public void removeQueryListener(QueryListener listener);
	public void addFriendshipListener(FriendshipListener listener);
	public void removeFriendshipListener(FriendshipListener listener);
	public void addFriendshipAnswerListener(FriendshipAnswerListener listener);
	public void removeFriendshipAnswerListener(FriendshipAnswerListener listener);
}
