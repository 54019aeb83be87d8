/*
 * Extends Gossip with the messaging plumbing around it. Incoming receive calls from the container
 * pass unchanged to Gossip's implementations. Each send method puts its arguments into a
 * PropertyMap keyed by parameter name and builds a typed event carrying the same values. It sets
 * that map as the event's attributes and passes the event to every listener registered for that
 * kind, in registration order. The overloads without an addressee forward with a null addressee.
 */
package inria.p2prec.generic.gossip;

import inria.smarttools.core.component.PropertyMap;

import java.util.Vector;

public class GossipFacade extends Gossip implements GossipFacadeInterface{
	//listeners
	protected Vector<QueryAnswerListener> queryAnswerListeners=new Vector<QueryAnswerListener>(); 
	protected Vector<GossipListener> gossipListeners=new Vector<GossipListener>(); 
	protected Vector<GossipAnswerListener> gossipAnswerListeners=new Vector<GossipAnswerListener>(); 
	protected Vector<QueryListener> queryListeners=new Vector<QueryListener>(); 
	protected Vector<FriendshipListener> friendshipListeners=new Vector<FriendshipListener>(); 
	protected Vector<FriendshipAnswerListener> friendshipAnswerListeners=new Vector<FriendshipAnswerListener>(); 
	
	private String idName;
	public void setIdName(String v){idName=v;}
	public String getIdName(){return idName;}
	
	
	public GossipFacade(String idName){setIdName(idName);}
	public GossipFacade(){}
	
	/**
	 * Returns an empty string whatever the expeditor is.
	 */
	public Object requestInitData(String expeditor){return "";}
	
	public void receiveQueryAnswer(String expeditor,Integer id,String answer){
		// Arguments pass to Gossip unchanged; GossipContainer's "queryAnswer" handler reaches
		// Gossip through this method.
		super.receiveQueryAnswer(expeditor,id,answer);
	}
	
	public void receiveGossipMsg(String expeditor,String view){
		super.receiveGossipMsg(expeditor,view);
	}
	
	public void receiveGossipAnswer(String expeditor,String view){
		super.receiveGossipAnswer(expeditor,view);
	}
	
	public void receiveQuery(String expeditor,String initiator,Integer id,String request,Integer ttl){
		super.receiveQuery(expeditor,initiator,id,request,ttl);
	}
	
	public void receiveFriendshipRequest(String expeditor,String view){
		super.receiveFriendshipRequest(expeditor,view);
	}
	
	public void receiveFriendshipAnswer(String expeditor,Boolean answer){
		super.receiveFriendshipAnswer(expeditor,answer);
	}
	
	public void sendQueryAnswer(Integer id,String answer){
		// Forwards with a null addressee, which the event then carries into the outgoing message.
		this.sendQueryAnswer(null,id,answer);
	}
	
	public void sendQueryAnswer(String adressee,Integer id,String answer){
		// The keys "id" and "answer" are the ones the container's "queryAnswer" handler reads
		// back.
		PropertyMap args=new PropertyMap();
		args.put("id",id);
		args.put("answer",answer);
		QueryAnswerEvent ev=new QueryAnswerEvent(adressee,id,answer);
		ev.setAttributes(args);
		// The index loop reads size() on every pass, so a listener added by another listener
		// during the loop also receives this event.
		for(int i=0;i<queryAnswerListeners.size();i++)
			queryAnswerListeners.elementAt(i).sendQueryAnswer(ev);
	}
	
	public void sendGossipMsg(String view){
		this.sendGossipMsg(null,view);
	}
	
	public void sendGossipMsg(String adressee,String view){
		PropertyMap args=new PropertyMap();
		// Only "view" is stored; the receiving side tells gossip apart from gossip-answer and
		// friendship messages by message name alone.
		args.put("view",view);
		GossipEvent ev=new GossipEvent(adressee,view);
		ev.setAttributes(args);
		for(int i=0;i<gossipListeners.size();i++)
			gossipListeners.elementAt(i).sendGossipMsg(ev);
	}
	
	public void sendGossipAnswer(String view){
		this.sendGossipAnswer(null,view);
	}
	
	public void sendGossipAnswer(String adressee,String view){
		PropertyMap args=new PropertyMap();
		args.put("view",view);
		GossipAnswerEvent ev=new GossipAnswerEvent(adressee,view);
		ev.setAttributes(args);
		for(int i=0;i<gossipAnswerListeners.size();i++)
			gossipAnswerListeners.elementAt(i).sendGossipAnswer(ev);
	}
	
	public void sendQuery(String initiator,Integer id,String request,Integer ttl){
		this.sendQuery(null,initiator,id,request,ttl);
	}
	
	public void sendQuery(String adressee,String initiator,Integer id,String request,Integer ttl){
		// Four keys are written, and every one is read back by the container's "query" handler; id
		// and ttl stay Integer.
		PropertyMap args=new PropertyMap();
		args.put("initiator",initiator);
		args.put("id",id);
		args.put("request",request);
		args.put("ttl",ttl);
		// The event duplicates these values in typed fields, but GossipContainer sends only the
		// attributes map and the addressee.
		QueryEvent ev=new QueryEvent(adressee,initiator,id,request,ttl);
		ev.setAttributes(args);
		for(int i=0;i<queryListeners.size();i++)
			queryListeners.elementAt(i).sendQuery(ev);
	}
	
	public void sendFriendshipRequest(String view){
		this.sendFriendshipRequest(null,view);
	}
	
	public void sendFriendshipRequest(String adressee,String view){
		PropertyMap args=new PropertyMap();
		args.put("view",view);
		FriendshipEvent ev=new FriendshipEvent(adressee,view);
		ev.setAttributes(args);
		for(int i=0;i<friendshipListeners.size();i++)
			friendshipListeners.elementAt(i).sendFriendshipRequest(ev);
	}
	
	public void sendFriendshipAnswer(Boolean answer){
		this.sendFriendshipAnswer(null,answer);
	}
	
	public void sendFriendshipAnswer(String adressee,Boolean answer){
		PropertyMap args=new PropertyMap();
		// The answer stays a Boolean, matching the cast in the container's "friendshipAnswer"
		// handler.
		args.put("answer",answer);
		FriendshipAnswerEvent ev=new FriendshipAnswerEvent(adressee,answer);
		ev.setAttributes(args);
		for(int i=0;i<friendshipAnswerListeners.size();i++)
			friendshipAnswerListeners.elementAt(i).sendFriendshipAnswer(ev);
	}
	
	//listeners
	public void addQueryAnswerListener(QueryAnswerListener listener){
		// Listeners are appended, so they are notified in the order they were added.
		queryAnswerListeners.add(listener);
	}
	
	public void removeQueryAnswerListener(QueryAnswerListener listener){
		// Vector.remove drops only the first equal occurrence and does nothing if the listener is
		// absent.
		queryAnswerListeners.remove(listener);
	}
	 
	public void addGossipListener(GossipListener listener){
		gossipListeners.add(listener);
	}
	
	public void removeGossipListener(GossipListener listener){
		gossipListeners.remove(listener);
	}
	 
	public void addGossipAnswerListener(GossipAnswerListener listener){
		gossipAnswerListeners.add(listener);
	}
	
	public void removeGossipAnswerListener(GossipAnswerListener listener){
		gossipAnswerListeners.remove(listener);
	}
	 
	public void addQueryListener(QueryListener listener){
		queryListeners.add(listener);
	}
	
	public void removeQueryListener(QueryListener listener){
		queryListeners.remove(listener);
	}
	 
	public void addFriendshipListener(FriendshipListener listener){
		friendshipListeners.add(listener);
	}
	
	public void removeFriendshipListener(FriendshipListener listener){
		friendshipListeners.remove(listener);
	}
	 
	public void addFriendshipAnswerListener(FriendshipAnswerListener listener){
		friendshipAnswerListeners.add(listener);
	}
	
	public void removeFriendshipAnswerListener(FriendshipAnswerListener listener){
		friendshipAnswerListeners.remove(listener);
	}
}
