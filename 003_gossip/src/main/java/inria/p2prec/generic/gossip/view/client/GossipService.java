/*
 * Declares the synchronous RPC contract between this client and the gossip servlet. GWT generates
 * the proxy behind GossipServiceAsync from it, and those async methods must match these one for
 * one, with a callback in place of the return value. Util hands out one shared proxy.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import inria.p2prec.generic.gossip.view.shared.DocumentView;
import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;
import inria.p2prec.generic.gossip.view.shared.PeerInfo;

import java.util.List;
import java.util.Map;

/** The client-side stub for the RPC service. */
@RemoteServiceRelativePath("GossipService")
public interface GossipService extends RemoteService {

	List<LocalViewEntry> getLocalView();
	String getIdName();
	LocalViewEntry getMyEntry();
	String getCommunicationEventDomainName();
	String getSummaryEventDomainName();
	/**
	 * Names the event domain that FriendsViewWidget subscribes to for connection and disconnection
	 * events.
	 */
	String getConnectionEventDomainName();
	String getQueryAnswerEventDomainName();
	List<LocalViewEntry> getFriendsView();
	List<DocumentView> getDocuments();
	List<DocumentView> getRatedDocuments();
	List<DocumentView> sendQuery(String query);
	List<DocumentView> getQueryAnswer(int queryReference);
	Map<String, Boolean> getFriendsConnections();
	PeerInfo getPeerInfo(String idName);
	void addFriend(String friend);

	/** Utility class for simplifying access to the instance of async service. */
	public static class Util {
		private static GossipServiceAsync instance;
		/**
		 * Creates the proxy on the first call and returns the same one afterward. No locking is
		 * needed because GWT client code runs on one thread.
		 */
		public static GossipServiceAsync getInstance() {
			if (instance == null) {
				instance = GWT.create(GossipService.class);
			}
			return instance;
		}
	}

}
