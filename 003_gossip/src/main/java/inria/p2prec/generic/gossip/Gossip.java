package inria.p2prec.generic.gossip;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import communicationprotocol.CommunicationProtocolFacade;
import communicationprotocol.command.Command;

import inria.p2prec.generic.gossip.data.Document;
import inria.p2prec.generic.gossip.data.FriendsSummary;
import inria.p2prec.generic.gossip.data.Informations;
import inria.p2prec.generic.gossip.data.Library;
import inria.p2prec.generic.gossip.data.NeighbourChooser;
import inria.p2prec.generic.gossip.data.QueryStore;
import inria.p2prec.generic.gossip.data.SocialData;
import inria.p2prec.generic.gossip.data.Summary;
import inria.p2prec.generic.gossip.view.GossipViewBinder;
import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;
import inria.p2prec.generic.gossip.view.shared.PeerInfo;
import inria.p2prec.generic.gossip.view.shared.event.CommunicationEvent;
import inria.p2prec.generic.gossip.view.shared.event.CommunicationListener;
import inria.p2prec.generic.gossip.view.shared.event.GossipCommunicationEvent;
import inria.p2prec.generic.gossip.view.shared.event.QueryAnswerCommunicationEvent;
import inria.p2prec.generic.gossip.view.shared.event.QueryCommunicationEvent;
import inria.smarttools.core.component.PropertyMap;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.EventListenerList;

abstract public class Gossip extends CommunicationProtocolFacade implements GossipInterface {


	Gson gson = new Gson();


	Informations data;
	NeighbourChooser nC;

	SocialData socialData ;

	public void disconnectInput(String expeditor) {

	}

	public void shutdown(String expeditor) {

	}

	public void quit(String expeditor) {

	}

	// Construction code common to all constructors
	public Gossip() {
		data = new Summary(this);
		nC = (Summary) data;

		socialData = new FriendsSummary(this);


		queryStore = new QueryStore();
	}

	private GossipViewBinder provider;


	/**
	 * Sets the view on this peer. Allows to display the states of the local view and manage document libraries. Also allows to create, send and receive queries.
	 * @param provider
	 */
	public void setProvider(GossipViewBinder provider) {
		this.provider = provider;

		provider.start();

		((Summary)data).addSummaryListener(provider.getLocalViewListener());
		
		// adds the initial documents to the latter view.
		for(Document d : getLibrary().getDocuments()) {
			provider.addDocument(d);
		}
	}

	public void initConnections() {

	}

	/**
	 * Creates and starts a Gossip component, followed by a trigger on the gossip() method, to exchange with random neighbours of the local views.
	 */
	@Override
	public void init() {
		super.init();

		final Command gossipCommand = new Command() {
			@Override
			public void execute() {
				gossip();

			}
		};

		final Command launchGossips = new Command() {
			@Override
			public void execute() {
				trigger(5000+(int)(Math.random()*2000), gossipCommand, true);

			}
		};

		trigger(5000, launchGossips, false);
	}

	public List<LocalViewEntry> getLocalView() {
		return data.getLocalView();
	}

	/**
	 * Returns the LocalViewEntry of the local host.
	 * @return
	 */
	public LocalViewEntry getMyOwnEntry() {
		return ((Summary) data).getMyOwnEntry();
	}

	public void aff() {
		System.out.print(getIdName()+" : ");
		Collection<String> l = nC.getAllNeighbours();

		for (String s : l)
			System.out.print(s+" ");

		l =  getNeighbours("gossip");
		System.out.print('[');
		for (String s : l)
			System.out.print(s+" ");
		System.out.println("]");
	}

	/**
	 * Initiates the Gossip with every not dead neighbour
	 */
	public void initGossip() {
		Set<String> ns = nC.getAllNeighbours();

		for (String n : ns) {
			gossipWith(n);
		}
	}

	public void stopComponent() {
		disconnectOut();
		cancelTrigger();

		getLibrary().disconnect();
		provider.stop();
	}

	public void gossip()
	{
		final String gossipPartnerId = nC.pickANeighbour();

		if (gossipPartnerId != null)
			gossipWith(gossipPartnerId);
	}

	/**
	 * Allows the initiation of a neighbour by its given name
	 * @param name
	 */
	@Override
	protected void neighbourJustConnected(String name, String service) {
		super.neighbourJustConnected(name, service);
		if (service.equals("gossip")) {
			enableNeighbour(name);
			
		}
		// finally execute pending commands for this neighbour.
		synchronized (getPendingCommands(name, service)) {
			for (Command c : getPendingCommands(name, service)) {
				c.execute();
			}
			getPendingCommands(name, service).clear();
		}
	}

	private long gossipMessageId = 0;

	public void gossipWith(final String gossipPartnerId) {
		if (gossipPartnerId != null && !gossipPartnerId.equals(getIdName())) {

			if (getNeighbours("gossip").contains(gossipPartnerId)) {

				if (expectingGossipAnswerFrom.get(gossipPartnerId) == null) {
					expectingGossipAnswerFrom.put(gossipPartnerId, Collections.synchronizedList(new LinkedList<Long>()));
				}
				final Command checkCommand =  new Command() {

					@Override
					public void execute() {
						checkExpectingGossipAnswer(gossipPartnerId, gossipMessageId);

					}
				};
				expectingGossipAnswerFrom.get(gossipPartnerId).add(trigger(60000, checkCommand , false));
				sendGossipMsgAndNotify(gossipPartnerId, data.extractSubData().exportData());
			}
			else {
				// wait 30 seconds maximum for the neighbour gossip's connexion,
				// after which it is removed.
				final Command checkCommand =  new Command() {

					@Override
					public void execute() {
						checkDelayedGossip(gossipPartnerId);

					}
				};
				disableNeighbour(gossipPartnerId);
				final long triggerEvent = trigger(30000, checkCommand, false);
				addPendingCommand(gossipPartnerId, "gossip", new Command() {

					@Override
					public void execute() {
						cancelTrigger(triggerEvent);
						gossipWith(gossipPartnerId);
					}
				});
				connectTo("ComponentsManager", getIdName(), null, gossipPartnerId, "", "", "", new PropertyMap());

			} } else {
				System.out.println("Problem communicating with \""+gossipPartnerId+"\"");
			}
	}

	public void gossipAnswerWith(final String gossipPartnerId) {
		if (gossipPartnerId != null && !gossipPartnerId.equals(getIdName())) {

			if (getNeighbours("gossipAnswer").contains(gossipPartnerId)) {

				sendGossipAnswerAndNotify(gossipPartnerId, data.extractSubData().exportData());
			}
			else {
				final Command checkCommand =  new Command() {

					@Override
					public void execute() {
						checkDelayedGossip(gossipPartnerId);

					}
				};
				final long t = trigger(30000, checkCommand , false);
				addPendingCommand(gossipPartnerId, "gossipAnswer", new Command() {

					@Override
					public void execute() {
						cancelTrigger(t);
						sendGossipAnswerAndNotify(gossipPartnerId, data.extractSubData().exportData());
					}
				});
				connectTo("ComponentsManager", getIdName(), null, gossipPartnerId, "", "", "", new PropertyMap());

			} } else {
				System.out.println("Problem communicating with \""+gossipPartnerId+"\"");
			}
	}

	private final Map<String, Map<String, List<Command>>> pendingCommands = Collections.synchronizedMap(new HashMap<String, Map<String, List<Command>>>());

	/**
	 * Returns the list of pending commands for the given peer name and service.
	 * If none exists yet, creates it and puts it in place.
	 * @param name
	 * @param service
	 * @return this service's pending commands
	 */
	private List<Command> getPendingCommands(String name, String service) {
		Map<String, List<Command>> mapOfName = pendingCommands.get(name);
		if (mapOfName == null) {
			mapOfName = Collections.synchronizedMap(new HashMap<String, List<Command>>());
			pendingCommands.put(name, mapOfName);
		}
		List<Command> commands = mapOfName.get(service);
		if (commands == null) {
			commands = Collections.synchronizedList(new LinkedList<Command>());
			mapOfName.put(service, commands);
		}
		return commands;
	}

	/**
	 * Removes a pending Command for the given peer name and its given service. If no such command exists nothing happens.
	 * @param name
	 * @param service
	 * @param command
	 */
	private void removePendingCommand(String name, String service, Command command) {
		List<Command> l = getPendingCommands(name, service);
		l.remove(command);
	}

	public void checkDelayedGossip(String peer) {
		if (!getNeighbours("gossip").contains(peer)) {
			synchronized (nC) {
				if (nC.containsNeighbour(peer)) {
					System.out.println(getIdName() + " : Removing neighbour " + peer);
					disableNeighbour(peer);
				}
			}
		}
	}


	private Map<String, List<Long>> expectingGossipAnswerFrom = Collections.synchronizedMap(new HashMap<String, List<Long>>());

	public void checkExpectingGossipAnswer(String peer, Long messageId) {
		synchronized (nC) {
			if (nC.containsNeighbour(peer)) {
				System.out.println(getIdName() + " : Removing neighbour (no answer) " + peer);
				disableNeighbour(peer);
			}
		}
	}

	private void disableNeighbour(String peer) {
		nC.disableNeighbour(peer);
		if (socialData.getFriends().contains(peer)) {
			provider.disconnectedFrom(peer);

		}
	}

	public void updateData(String expeditor, List<String> view) {
		data.update(expeditor, new Summary(this, view));
	}

	public void enableNeighbour(String peer) {
		if (nC.enableNeighbour(peer)) { // ne l'a pas déjà été !

			if (socialData.getFriends().contains(peer)) {
				provider.connectedTo(peer);

			}


		}
	}

	public void addFriendByName(String friendName) {
		String friendView = "id 1 " + friendName + " timestamp 1 0";
		addFriend(friendView);
	}

	public void addFriend(String friendView) {
		String name = new LocalViewEntry(friendView).getOwnerId();
		if (!socialData.getFriends().contains(name)) {
			socialData.addFriend(friendView);
			provider.connectedTo(name);

		} else {
			socialData.addFriend(friendView);
		}

	}

	public void addFriends(List<String> friendViews) {
		for (String fV : friendViews) {
			addFriend(fV);
		}
	}

	public Map<String, Boolean> getFriendsConnections() {
		Map<String, Boolean> fC = new HashMap<String, Boolean>();
		for (String friendName : socialData.getFriends()) {
			fC.put(friendName, (getNeighbours("gossip").contains(friendName)));
		}
		return fC;
	}

	private Type getListOfStringClass() {
		return new TypeToken<List<String>>(){}.getType();
	}

	@Override
	public void receiveGossipAnswer(String expeditor, String view) {
		synchronized (expectingGossipAnswerFrom.get(expeditor)) {
			for (long l : expectingGossipAnswerFrom.get(expeditor)) {
				cancelTrigger(l);
			}
			expectingGossipAnswerFrom.get(expeditor).clear();
		}
		List<String> viewList = gson.fromJson(view, getListOfStringClass());
		
		fireCommunicationEvent(
				new GossipCommunicationEvent(CommunicationEvent.Type.RECEIVED, expeditor, getIdName(), viewList));

		handleGossipMessage(expeditor, viewList);
	}


	private void handleGossipMessage(String expeditor, List<String> view) {
		// Update local view according to received message
		updateData(expeditor, view);
		// Put expeditor (ie. neighbour) in position to gossip.
		enableNeighbour(expeditor);
	}

	@Override
	public void receiveGossipMsg(String expeditor, String view) {
		List<String> viewList = gson.fromJson(view, getListOfStringClass());
		
		fireCommunicationEvent(
				new GossipCommunicationEvent(CommunicationEvent.Type.RECEIVED, expeditor, getIdName(), viewList));
		gossipAnswerWith(expeditor);
		handleGossipMessage(expeditor, viewList);

	}

	private HashMap<String, Set<Integer>> alreadyReceivedQueries = new HashMap<String, Set<Integer>>();

	/**
	 * 
	 * @param expeditor the peer which sent to the one who calls this method (could be a relay).
	 * @param initiator the peer which created the query.
	 * @param id the query's number. Queries from the same initiator must have different ids.
	 * @param request the query's content.
	 * @param ttl maximum number of forwardings until the request stops.
	 */
	@Override
	public void receiveQuery(String expeditor, String initiator, Integer id, String request, final Integer ttl) {
		System.out.println("Received Query : " + request);
		// check if not already seen
		Set<Integer> answeredIds = alreadyReceivedQueries.get(initiator);
		if (answeredIds == null) {
			answeredIds = new TreeSet<Integer>(); // there can't be more than 2^31 queries, well I hope.
			alreadyReceivedQueries.put(initiator, answeredIds);
		}
		if (answeredIds.contains(id)) {
			return; // already seen.
		} else {
			answeredIds.add(id);
		}
		// first of all notifies the registered communication listeners.
		fireCommunicationEvent(
				new QueryCommunicationEvent(CommunicationEvent.Type.RECEIVED, initiator, id, expeditor, getIdName(), request, ttl));
		// checks if there is a document corresponding to the request.
		List<Document> result = getLibrary().similarObjects(new Document(Integer.valueOf(request), "", "", 0.0), 100);

		final List<String> toSend = new LinkedList<String>();
		for (Document d : result) {
			toSend.add(d.exportToString()); // if many documents, might be long.
		}
		if (!toSend.isEmpty()) {				
			// send back the answer if it is not empty
			if (getNeighbours("queryAnswer").contains(initiator)) {
				sendQueryAnswerAndNotify(initiator, id, toSend);
			}
			// if you aren't acquaintance with the query initiator, open a connexion and send the answer once connected
			else {
				final Command c = new Command() {

					@Override
					public void execute() {
						sendQueryAnswerAndNotify(initiator, id, toSend);						
					}
				};
				addPendingCommand(initiator, "queryAnswer", c);
				trigger(60000, new Command() {

					@Override
					public void execute() {
						removePendingCommand(initiator, "queryAnswer", c);
					}
				}, false);
				connectTo("ComponentsManager", getIdName(), null, initiator, "", "", "", new PropertyMap());


			}
		}
		// if hop limit not reached, forward the query to acquaintances.
		if (ttl>0) {
			for (String friend : socialData.getFriends()) {
				if (!friend.equals(expeditor) && !friend.equals(initiator)) {
					sendQueryAndNotify(friend, initiator, id , request, ttl-1);
				}
			}
		}
	}

	private void addPendingCommand(String initiator, String service,
			Command c) {
		getPendingCommands(initiator, service).add(c);
	}

	private QueryStore queryStore;

	@Override
	public void receiveQueryAnswer(String adressee, Integer id, String answer) {		
		List<String> answerList = gson.fromJson(answer, getListOfStringClass());
		fireCommunicationEvent(
				new QueryAnswerCommunicationEvent(CommunicationEvent.Type.RECEIVED, adressee, getIdName(), id, answerList));

		List<Document> docs = new LinkedList<Document>();
		for (String s : answerList) {
			docs.add(new Document(s));
		}
		queryStore .addQueryAnswer(adressee, id, docs);
	}

	/**
	 * sends a query to the given peer, and notifies the view.
	 * @param adressee
	 * @param initiator
	 * @param id
	 * @param request
	 * @param ttl
	 */
	public void sendQueryAndNotify(String adressee, String initiator, Integer id, String request, Integer ttl) {
		System.out.println("Sending Query : " + request);
		sendQuery(adressee, initiator, id, request, ttl);
		fireCommunicationEvent(
				new QueryCommunicationEvent(CommunicationEvent.Type.SENT, initiator, id, getIdName(), adressee, request, ttl));
	}

	/**
	 * sends a query answer to the given peer, and notifies the view.
	 * @param adressee
	 * @param id
	 * @param answer
	 */
	public void sendQueryAnswerAndNotify(String adressee, Integer id, List<String> answer) {
		System.out.println("Sending Query Answer : " + answer);
		sendQueryAnswer(adressee, id, gson.toJson(answer, getListOfStringClass()));
		fireCommunicationEvent(
				new QueryAnswerCommunicationEvent(CommunicationEvent.Type.SENT, getIdName(), adressee, id, answer));
	}

	/**
	 * sends a gossip answer to the given peer, and notifies the view.
	 * @param adressee
	 * @param view
	 */
	public void sendGossipAnswerAndNotify(String adressee, List<String> view) {
		sendGossipAnswer(adressee, gson.toJson(view, getListOfStringClass()));
		fireCommunicationEvent(
				new GossipCommunicationEvent(CommunicationEvent.Type.SENT, getIdName(), adressee, view));
	}

	public void sendGossipMsgAndNotify(String adressee, List<String> view) {
		sendGossipMsg(adressee, gson.toJson(view, getListOfStringClass()));
		fireCommunicationEvent(
				new GossipCommunicationEvent(CommunicationEvent.Type.SENT, getIdName(), adressee, view));
	}

	private final EventListenerList listeners =  new EventListenerList();

	public void addCommunicationListener(CommunicationListener sL){
		listeners.add(CommunicationListener.class, sL);
	}

	public void fireCommunicationEvent(CommunicationEvent cE){
		for(CommunicationListener cL : listeners.getListeners(CommunicationListener.class))
			cL.apply(cE);
	}


	public boolean addDocument(Document doc) {
		if (provider != null)
			provider.addDocument(doc);
		return getLibrary().add(doc);
	}

	public boolean removeDocument(Document doc) {
		if (provider != null)
			provider.removeDocument(doc);
		return getLibrary().remove(doc);

	}

	public Set<Document> getDocuments() {
		return getLibrary().getDocuments();
	}

	private void setLibrary(Library library) {
		this.library = library;
	}

	private Library library;

	private Library getLibrary() {
		if (library == null) {
			library = new Library(getIdName());
		}
		return library;
	}

	public void initLibrary(Set<Document> docs) {
		getLibrary().add(docs);
		if (provider != null) {
			for (Document e : docs) {
				provider.addDocument(e);
			}
		}
	}

	int queryCounter = 0;

	/**
	 * 
	 * @param query
	 * @return the docs in the library : usually, this is called after firing a query to view these documents while the other haven't answer.
	 */
	public List<Document> userSendsQuery(String query) {
		int id = Integer.parseInt(query);
		List<Document> docs = getLibrary().similarObjects(new Document(id, "", "", 0.0), 100);
		queryStore.addQueryAnswer(getIdName(), queryCounter, docs);
		for (String friend : getNeighbours("gossip")) {
			sendQueryAndNotify(friend, getIdName(), queryCounter, query, 10);
		}
		queryCounter++;
		return docs;
	}

	public PeerInfo getPeerInfo(String name) {
		boolean isMyFriend = socialData.getFriends().contains(name);
		LocalViewEntry lVE = data.getLocalViewEntryOf(name);
		if (lVE == null) {
			return null;
		}
		return new PeerInfo(name, isMyFriend, getMyOwnEntry(), lVE);
	}

	public List<PeerInfo> getPeerInfos(List<String> names) {
		LinkedList<PeerInfo> result = new LinkedList<PeerInfo>();
		for (String name : names) {
			result.add(getPeerInfo(name));
		}
		return result;
	}

	public void askForFriendship(final String futureFriend) {
		if (getNeighbours("friendship").contains(futureFriend)) {
			sendFriendshipRequest(futureFriend, getMyOwnEntry().exportToString());
		}
		else {
			if (getPendingCommands(futureFriend, "friendship").isEmpty()) {
				addPendingCommand(futureFriend, "friendship", new Command() {

					@Override
					public void execute() {
						sendFriendshipRequest(futureFriend, getMyOwnEntry().exportToString());
					}
				});
				connectTo("ComponentsManager", getIdName(), null, futureFriend, "", "", "", new PropertyMap());
			}
		}
	}

	@Override
	public void receiveFriendshipRequest(final String adresse, String view) {
		System.out.println(getIdName() + " receiving friendship request from " + adresse);
		addFriendByName(adresse);

		if (getNeighbours("friendshipAnswer").contains(adresse)) {
			sendFriendshipAnswer(adresse, true);
		} else {
			addPendingCommand(adresse, "friendshipAnswer", new Command() {
				@Override
				public void execute() {
					sendFriendshipAnswer(adresse, true);
				}
			});
			connectTo("ComponentsManager", getIdName(), null, adresse, "", "", "", new PropertyMap());
		}


	}

	@Override
	public void receiveFriendshipAnswer(String adresse, Boolean answer) {
		System.out.println(getIdName() + " receiving friendship answer (" + answer + ") from " + adresse);
		if (answer) {
			addFriendByName(adresse);
		}
	}
}
