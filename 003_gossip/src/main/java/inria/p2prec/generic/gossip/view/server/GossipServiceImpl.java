/*
 * Server endpoint for the gossip client: several RPC calls are forwarded to the GossipViewBinder
 * given at construction, while peer-side notifications (connections, summary changes, query
 * answers) are turned into remote events posted to per-peer domains. Each domain name is a fixed
 * prefix followed by idName, so setidName has to be called before clients ask for domain names.
 * Query answers are buffered per query id. queryAnswerReceived fills the buffer and then raises an
 * event, and the client responds by calling getQueryAnswer, which hands over and clears that
 * buffer.
 */
package inria.p2prec.generic.gossip.view.server;

import com.google.gwt.user.server.rpc.SerializationPolicy;

import de.novanic.eventservice.client.event.Event;
import de.novanic.eventservice.client.event.domain.DomainFactory;
import de.novanic.eventservice.service.RemoteEventServiceServlet;

import inria.p2prec.generic.gossip.data.Document;
import inria.p2prec.generic.gossip.data.DocumentViewFactory;
import inria.p2prec.generic.gossip.data.SummaryEvent;
import inria.p2prec.generic.gossip.view.GossipViewBinder;
import inria.p2prec.generic.gossip.view.client.GossipService;
import inria.p2prec.generic.gossip.view.shared.DocumentView;
import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;
import inria.p2prec.generic.gossip.view.shared.PeerInfo;
import inria.p2prec.generic.gossip.view.shared.event.ConnectionEvent;
import inria.p2prec.generic.gossip.view.shared.event.QueryAnswerCommunicationEvent;
import inria.p2prec.generic.gossip.view.shared.event.SummaryChangeEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * Class that acts as proxy between the GossipService and the object that holds
 * the data.
 */
public class GossipServiceImpl extends RemoteEventServiceServlet implements
		GossipService {

	/**
	 * Object that holds the data.
	 */
	private GossipViewBinder provider;

	/**
	 * Name used to create event domains.
	 */
	private String idName;
	
	private static final long serialVersionUID = -6946134860407517306L;
	
	public GossipServiceImpl(GossipViewBinder gossipViewBinder) {
		this.provider = gossipViewBinder;
	}

	@Override
	public List<LocalViewEntry> getLocalView() {
		return provider.getLocalView();
	}

	@Override
	public List<LocalViewEntry> getFriendsView() {
		return null;
	}

	@Override
	public Map<String, Boolean> getFriendsConnections() {
		return provider.getFriendsConnections();
	}

	/**
	 * Hack for resolving wrong address of .gwt.rpc file.
	 */
	@Override
	protected SerializationPolicy doGetSerializationPolicy(HttpServletRequest request, 
					String moduleBaseURL, String strongName) {
		// The alias is treated as a regular expression, and every match is removed from the module
		// base URL before the policy lookup.
		moduleBaseURL = moduleBaseURL.replaceAll(provider.getGossipAlias(), "");
		return super.doGetSerializationPolicy(request, moduleBaseURL, strongName);
	}
	
	/**
	 * Convenience overload that resolves the domain by name before posting the event to listeners
	 * of that domain.
	 */
	public void addEvent(String domainName, Event e) {
		addEvent(DomainFactory.getDomain(domainName), e);
	}
	
	public void setidName(String idName) {
		this.idName = idName;
	}
	
	@Override
	public String getIdName() {
		return idName;
	}
	
	/**
	 * Appends idName to the prefix; with idName "peer1", the connection domain becomes
	 * "connectionpeer1".
	 */
	private String getEventDomainName(String eventDomain) {
		return eventDomain+idName;
	}

	@Override
	public LocalViewEntry getMyEntry() {
		return provider.getMyEntry();
	}
	
	@Override
	public String getCommunicationEventDomainName() {
		return getEventDomainName("gossip_communication");
	}

	@Override
	public String getSummaryEventDomainName() {
		return getEventDomainName(SummaryChangeEvent.SERVER_MESSAGE_DOMAIN);
	}
	
	@Override
	public String getConnectionEventDomainName() {
		return getEventDomainName("connection");
	}

	@Override
	public List<DocumentView> getDocuments() {
		return provider.getDocuments();
	}

	@Override
	public List<DocumentView> getRatedDocuments() {
		return null;
	}

	/**
	 * Per query id, holds the documents received but not yet collected by the client; guarded by
	 * the synchronized methods below.
	 */
	HashMap<Integer, List<DocumentView>> docsFromQueryAnswer=new HashMap<Integer, List<DocumentView>>();
	/**
	 * Answers for the same id accumulate across calls. Each answer string is wrapped in a Document
	 * and converted together with the sending peer. The event is posted only after the buffer is
	 * updated, so the client's follow-up fetch sees the new documents.
	 */
	public synchronized void queryAnswerReceived(QueryAnswerCommunicationEvent event) {
		List<String> stringDocs = event.getAnswer();
		if(!docsFromQueryAnswer.containsKey(event.getId()))
			docsFromQueryAnswer.put(event.getId(),new LinkedList<DocumentView>());
		List<DocumentView> docs = docsFromQueryAnswer.get(event.getId());
		for(String s : stringDocs){
			docs.add(DocumentViewFactory.createViewFrom(new Document(s), event.getExpeditor()));
		}
		addEvent(getQueryAnswerEventDomainName(), event);
	}

	@Override
	public String getQueryAnswerEventDomainName(){
		return getEventDomainName(QueryAnswerCommunicationEvent.SERVER_MESSAGE_DOMAIN);
	}


	@Override
	public List<DocumentView> sendQuery(String query){
		return provider.sendQuery(query);
	}

	/**
	 * Hands back the buffer and installs a fresh empty list, so each document is returned once; an
	 * id with no answer yet yields null. Holding the lock keeps an answer from landing between the
	 * read and the reset.
	 */
	@Override
	public synchronized List<DocumentView> getQueryAnswer(int id) {
		List<DocumentView> l = docsFromQueryAnswer.get(id);
		docsFromQueryAnswer.put(id, new LinkedList<DocumentView>());
		return l;
	}

	public void connectedTo(String name) {
		addEvent(getConnectionEventDomainName(), new ConnectionEvent(ConnectionEvent.Type.CONNECTED_TO, name));
	}

	public void disconnectedFrom(String name) {
		addEvent(getConnectionEventDomainName(), new ConnectionEvent(ConnectionEvent.Type.DISCONNECTED_FROM, name));
	}

	/**
	 * A SELF modification is reported as a change to this peer's own entry; every other
	 * modification type is reported as a local view change.
	 */
	public void summaryChanged(SummaryEvent se) {
		if(se.getType().equals(SummaryEvent.Modification.SELF)) {
			addEvent(getSummaryEventDomainName(), new SummaryChangeEvent(SummaryChangeEvent.Type.ME));
		} else {
			addEvent(getSummaryEventDomainName(), new SummaryChangeEvent(SummaryChangeEvent.Type.LOCAL_VIEW));
		}		
	}

	@Override
	public PeerInfo getPeerInfo(String name) {
		return provider.getPeerInfo(name);
	}

	@Override
	public void addFriend(String name) {
		provider.addFriend(name);

	}
}
