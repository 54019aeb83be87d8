/*
 * Translates between named messages and calls on a gossip facade, in both directions. The
 * constructor registers one handler for each of six message names; each handler reads named values
 * from the incoming PropertyMap, casts them, and calls the matching receive method on the facade.
 * The outgoing direction starts in initFacadeListeners, which registers this container as every
 * kind of facade listener. The facade's send methods then call back into the send methods here,
 * which forward the event's attributes under the same message name. The parameter keys written by
 * GossipFacade and read here must stay identical on both sides.
 */
package inria.p2prec.generic.gossip;

import communicationprotocol.CommunicationProtocolContainer;

import inria.smarttools.core.component.Container;
import inria.smarttools.core.component.ContainerProxy;
import inria.smarttools.core.component.MessageImpl;
import inria.smarttools.core.component.MethodCall;
import inria.smarttools.core.component.PropertyMap;

import java.util.ArrayList;
import java.util.List;

public class GossipContainer extends CommunicationProtocolContainer implements Container,QueryAnswerListener,GossipListener,GossipAnswerListener,QueryListener,FriendshipListener,FriendshipAnswerListener{
	
	public GossipContainer(String name,String componentDescriptionResource) {
		super(name,componentDescriptionResource);
		
		// Look up an existing handler list before creating one, so any handlers already registered
		// for this name are kept and the new one is appended after them.
		List<MethodCall> methodCalls=calls.get("queryAnswer");
		if(methodCalls==null){
			methodCalls=new ArrayList<MethodCall>();
			calls.put("queryAnswer",methodCalls);
		}
		methodCalls.add(new MethodCall(){
			// The casts rely on the sender having put an Integer under "id" and a String under
			// "answer", as GossipFacade.sendQueryAnswer does; any other type throws
			// ClassCastException here.
			public Object call(ContainerProxy expeditor,String expeditorId,String expeditorType, PropertyMap parameters){
				 ((GossipFacade)facade).receiveQueryAnswer(expeditorId,(Integer)parameters.get("id"),(String)parameters.get("answer"));
				return null;
			}
		});
		
		methodCalls=calls.get("gossip");
		if(methodCalls==null){
			methodCalls=new ArrayList<MethodCall>();
			calls.put("gossip",methodCalls);
		}
		methodCalls.add(new MethodCall(){
			// Reads only the "view" key, the one key that GossipFacade.sendGossipMsg writes for
			// the "gossip" name.
			public Object call(ContainerProxy expeditor,String expeditorId,String expeditorType, PropertyMap parameters){
				 ((GossipFacade)facade).receiveGossipMsg(expeditorId,(String)parameters.get("view"));
				return null;
			}
		});
		
		methodCalls=calls.get("gossipAnswer");
		if(methodCalls==null){
			methodCalls=new ArrayList<MethodCall>();
			calls.put("gossipAnswer",methodCalls);
		}
		methodCalls.add(new MethodCall(){
			// Uses the same "view" key as the "gossip" handler but routes to receiveGossipAnswer,
			// so only the message name tells the two apart.
			public Object call(ContainerProxy expeditor,String expeditorId,String expeditorType, PropertyMap parameters){
				 ((GossipFacade)facade).receiveGossipAnswer(expeditorId,(String)parameters.get("view"));
				return null;
			}
		});
		
		methodCalls=calls.get("query");
		if(methodCalls==null){
			methodCalls=new ArrayList<MethodCall>();
			calls.put("query",methodCalls);
		}
		methodCalls.add(new MethodCall(){
			// All four keys ("initiator", "id", "request", "ttl") must match those written by
			// GossipFacade.sendQuery, and id and ttl must arrive as Integer.
			public Object call(ContainerProxy expeditor,String expeditorId,String expeditorType, PropertyMap parameters){
				 ((GossipFacade)facade).receiveQuery(expeditorId,(String)parameters.get("initiator"),(Integer)parameters.get("id"),(String)parameters.get("request"),(Integer)parameters.get("ttl"));
				return null;
			}
		});
		
		methodCalls=calls.get("friendship");
		if(methodCalls==null){
			methodCalls=new ArrayList<MethodCall>();
			calls.put("friendship",methodCalls);
		}
		methodCalls.add(new MethodCall(){
			// The message name "friendship" maps to receiveFriendshipRequest, mirroring
			// sendFriendshipRequest below, which sends under the same name.
			public Object call(ContainerProxy expeditor,String expeditorId,String expeditorType, PropertyMap parameters){
				 ((GossipFacade)facade).receiveFriendshipRequest(expeditorId,(String)parameters.get("view"));
				return null;
			}
		});
		
		methodCalls=calls.get("friendshipAnswer");
		if(methodCalls==null){
			methodCalls=new ArrayList<MethodCall>();
			calls.put("friendshipAnswer",methodCalls);
		}
		methodCalls.add(new MethodCall(){
			// The answer arrives as a Boolean under "answer", as set by
			// GossipFacade.sendFriendshipAnswer.
			public Object call(ContainerProxy expeditor,String expeditorId,String expeditorType, PropertyMap parameters){
				 ((GossipFacade)facade).receiveFriendshipAnswer(expeditorId,(Boolean)parameters.get("answer"));
				return null;
			}
		});
		
	}
	
	//facade initialisation
	protected void createFacade(){
		// The facade is built with this container's id name, and listeners are wired at once so
		// that any send made by the facade from then on reaches this container.
		this.facade=new GossipFacade(getIdName());
		this.initFacadeListeners();
	}
	
	//listeners
	protected void initFacadeListeners(){
		// The superclass listeners are registered first; after that, this container subscribes to
		// all six kinds of gossip events.
		super.initFacadeListeners();
		((GossipFacadeInterface)facade).addQueryAnswerListener(this);
		((GossipFacadeInterface)facade).addGossipListener(this);
		((GossipFacadeInterface)facade).addGossipAnswerListener(this);
		((GossipFacadeInterface)facade).addQueryListener(this);
		((GossipFacadeInterface)facade).addFriendshipListener(this);
		((GossipFacadeInterface)facade).addFriendshipAnswerListener(this);
		
	}
	
	public void sendQueryAnswer(QueryAnswerEvent e){
		// The addressee comes from the event; it is null whenever the facade overload without an
		// addressee was used.
		send(new MessageImpl("queryAnswer",e.getAttributes(),null,e.getAdressee()));
	}
	
	public void sendGossipMsg(GossipEvent e){
		send(new MessageImpl("gossip",e.getAttributes(),null,e.getAdressee()));
	}
	
	public void sendGossipAnswer(GossipAnswerEvent e){
		send(new MessageImpl("gossipAnswer",e.getAttributes(),null,e.getAdressee()));
	}
	
	public void sendQuery(QueryEvent e){
		send(new MessageImpl("query",e.getAttributes(),null,e.getAdressee()));
	}
	
	public void sendFriendshipRequest(FriendshipEvent e){
		send(new MessageImpl("friendship",e.getAttributes(),null,e.getAdressee()));
	}
	
	public void sendFriendshipAnswer(FriendshipAnswerEvent e){
		send(new MessageImpl("friendshipAnswer",e.getAttributes(),null,e.getAdressee()));
	}
	
	
	
	public void serialize(){
		
	}
	
	
}
