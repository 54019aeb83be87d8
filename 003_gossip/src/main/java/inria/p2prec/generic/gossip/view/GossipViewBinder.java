/*
 * Exposes one gossip peer through an OSGi HttpService. addService publishes the bundle resources
 * under the alias "/"+gossipId and three servlets below that alias. The binder then relays
 * communication callbacks, summary changes and connection news to the GossipServiceImpl servlet,
 * and answers that servlet's page requests from the Gossip component. start must run before any
 * callback, because gossipService is only created once an HttpService is found; stop unregisters
 * the same paths.
 */
package inria.p2prec.generic.gossip.view;

import com.google.gwt.user.server.rpc.SerializationPolicy;

import de.novanic.eventservice.service.EventServiceImpl;

import inria.p2prec.generic.gossip.Gossip;
import inria.p2prec.generic.gossip.data.Document;
import inria.p2prec.generic.gossip.data.DocumentViewFactory;
import inria.p2prec.generic.gossip.data.SummaryEvent;
import inria.p2prec.generic.gossip.data.SummaryListener;
import inria.p2prec.generic.gossip.view.server.GossipServiceImpl;
import inria.p2prec.generic.gossip.view.server.PredefinedQueriesServiceImpl;
import inria.p2prec.generic.gossip.view.shared.DocumentView;
import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;
import inria.p2prec.generic.gossip.view.shared.PeerInfo;
import inria.p2prec.generic.gossip.view.shared.event.CommunicationAdapter;
import inria.p2prec.generic.gossip.view.shared.event.GossipCommunicationEvent;
import inria.p2prec.generic.gossip.view.shared.event.QueryAnswerCommunicationEvent;
import inria.p2prec.generic.gossip.view.shared.event.QueryCommunicationEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;
import org.osgi.service.http.NamespaceException;

public class GossipViewBinder extends CommunicationAdapter{

    /**
     * Peer id used as the URL alias and passed to the gossip servlet and to the document views.
     */
    private String gossipId;
    private GossipServiceImpl gossipService;
    private PredefinedQueriesServiceImpl predefinedQueriesService;
    /**
     * Set by addService. With id peer1 they are /peer1, /peer1/gossip/GossipService,
     * /peer1/gossip/gwteventservice and /peer1/gossip/PredefinedQueriesService.
     */
    private String gossipAlias,gossipServicePath,eventServicePath,predefinedQueriesServicePath;
    private List<Document> documents;

    public void addService() throws NamespaceException, ServletException {
	// Registration needs both a service reference and the service itself; if either is missing,
	// nothing is registered.
	ServiceReference sRef = context.getServiceReference(HttpService.class.getName());
	HttpService http = null;
	if (sRef != null) {
	    http = (HttpService) context.getService(sRef);
	    if (http != null) {
		
		gossipAlias = "/"+gossipId;
		gossipServicePath = gossipAlias+"/gossip/GossipService";
                eventServicePath = gossipAlias+"/gossip/gwteventservice";
                predefinedQueriesServicePath = gossipAlias+"/gossip/PredefinedQueriesService";
		
		// Serves the bundle's root resources under the alias, using the default HTTP context.
		http.registerResources(gossipAlias, "/", null);
		// The servlet gets this binder so it can call back for the local view, documents and
		// queries.
		gossipService = new GossipServiceImpl(this);
		gossipService.setidName(gossipId);
                
		predefinedQueriesService = new PredefinedQueriesServiceImpl(){
					private static final long serialVersionUID = 6513821000252348851L;

					// Strips the gossip alias so the module base URL resolves to the shared policy
					@Override
                    protected SerializationPolicy doGetSerializationPolicy(
                            HttpServletRequest request, String moduleBaseURL, String strongName) {
                        
                        moduleBaseURL = moduleBaseURL.replaceAll(getGossipAlias(), "");
                        return super.doGetSerializationPolicy(request, moduleBaseURL, strongName);
                    }
                };
		
		
                http.registerServlet(gossipServicePath, gossipService, null, null);
		http.registerServlet(predefinedQueriesServicePath, predefinedQueriesService, null, null);

		// The event service gets the same alias stripping, so all three servlets resolve their
		// policies as if served from /gossip.
		http.registerServlet(eventServicePath, new EventServiceImpl() {

		    private static final long serialVersionUID = 6513821000252348851L;

		    @Override
                    protected SerializationPolicy doGetSerializationPolicy(
                             HttpServletRequest request, String moduleBaseURL, String strongName) {
                	
                	moduleBaseURL = moduleBaseURL.replaceAll(getGossipAlias(), "");
                	return super.doGetSerializationPolicy(request, moduleBaseURL, strongName);
                    }
                }, null,null);
	    }

	} 

	// A missing HttpService is only reported, with no exception, so start returns normally and
	// gossipService stays unset.
	if(http==null){
	    System.err.println("Unable to register services!");
	}

    }

    public String getGossipAlias(){
	return gossipAlias;
    }

    /**
     * Matches the gossip segment used in the servlet paths.
     */
    public String getModuleName(){
	return "gossip";
    }

    /**
     * Unregisters the four paths recorded by addService, so it relies on an earlier successful
     * addService.
     */
    public void removeService() {
	ServiceReference sRef = context.getServiceReference(HttpService.class.getName());
	if (sRef != null) {
	    HttpService http = (HttpService) context.getService(sRef);
	    if (http != null) {
		System.out.println("Unregistering services : " + gossipAlias + ", " + gossipServicePath + ", " + eventServicePath + ", " +predefinedQueriesServicePath);
		http.unregister(gossipAlias);
		http.unregister(gossipServicePath);
		http.unregister(eventServicePath);
		http.unregister(predefinedQueriesServicePath);
	    }
	}

    }
    

    
    /**
     * Built once and reused. Each SummaryEvent it receives is forwarded to the gossip servlet, so
     * it should only be used after start.
     */
    public SummaryListener getLocalViewListener(){
    	if(localViewListener==null){
    		localViewListener = new SummaryListener(){
    			Map<String,LocalViewEntry> data = Collections.synchronizedMap(new TreeMap<String, LocalViewEntry>());
    			@Override
    			public void summaryChanged(SummaryEvent se){
    				gossipService.summaryChanged(se);
    			}
    		};
    	}
    	return localViewListener;
    }

    private SummaryListener localViewListener=null;

    /**
     * OSGi context used to look up the HttpService in both addService and removeService.
     */
    BundleContext context;
    private Gossip gossipComponent;
    
    public GossipViewBinder(BundleContext context, String gossipId, Gossip g){
		super();
		documents = new LinkedList<Document>();
		this.context = context;
		this.gossipId=gossipId;
		gossipComponent=g;
    }

    /**
     * Registration failures are printed rather than thrown, so a caller cannot tell from start
     * whether the servlets are up.
     */
    public void start(){
	try {
	    addService();
	} catch (NamespaceException ne) {
	    ne.printStackTrace();
	} catch (ServletException se) {
	    se.printStackTrace();
	}
    }

    public void stop(){
	removeService();
    }
    
    /**
     * Sent and received gossip both go to the same communication event domain.
     */
    @Override
    public void gossipReceived(GossipCommunicationEvent event){
	gossipService.addEvent(gossipService.getCommunicationEventDomainName(),event);
    }
    
    @Override
    public void gossipSent(GossipCommunicationEvent event){
	gossipService.addEvent(gossipService.getCommunicationEventDomainName(),event);
    }
    
    // The page's log also shows queries, which reach it through the same domain.
    @Override
    public void queryReceived(QueryCommunicationEvent event){
	gossipService.addEvent(gossipService.getCommunicationEventDomainName(),event);
    }

    @Override
    public void querySent(QueryCommunicationEvent event){
	gossipService.addEvent(gossipService.getCommunicationEventDomainName(),event);
    }
    
    public void addDocument(Document d){
    	documents.add(d);
    }
    
    public void removeDocument(Document d){
    	documents.remove(d);
    }

    /**
     * Builds fresh views from the stored documents on every call, in insertion order.
     */
    public List<DocumentView> getDocuments(){
        List<DocumentView> docs = new LinkedList<DocumentView>();
        for(Document d : documents){
            DocumentView dV = DocumentViewFactory.createViewFrom(d);
            docs.add(dV);
        }
	return docs;
    }

    /**
     * Query answers skip the event domain and go to a dedicated servlet method.
     */
    @Override
    public void queryAnswerReceived(QueryAnswerCommunicationEvent event){
        gossipService.queryAnswerReceived(event);
    }

    /**
     * Runs the query through the Gossip component and tags the resulting views with this peer's
     * id.
     */
    public List<DocumentView> sendQuery(String query){
    	List<Document> docs = gossipComponent.userSendsQuery(query);
    	return DocumentViewFactory.createViewsFrom(docs, gossipId);
    }
    
    /**
     * Connection changes go to the servlet, while the read requests and friend requests below go
     * to the Gossip component.
     */
    public void connectedTo(String name){
    	gossipService.connectedTo(name);
    }
    
    public void disconnectedFrom(String name){
    	gossipService.disconnectedFrom(name);
    }
    
    /**
     * Page requests for view and peer data are answered directly from the Gossip component.
     */
    public List<LocalViewEntry> getLocalView() {
    	return gossipComponent.getLocalView();
    }
    
    public LocalViewEntry getMyEntry() {
    	return gossipComponent.getMyOwnEntry();
    }
    
    public Map<String, Boolean> getFriendsConnections(){
    	return gossipComponent.getFriendsConnections();
    }
    
    public PeerInfo getPeerInfo(String name){
    	return gossipComponent.getPeerInfo(name);
    }

	/**
	 * Passes the page's request to add a friend on to the Gossip component.
	 */
	public void addFriend(String name) {
		gossipComponent.askForFriendship(name);
	}
}
