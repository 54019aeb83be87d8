/*
 * Callback form of GossipService that client code calls. Each method takes the same arguments plus
 * an AsyncCallback, which later receives either the return value or the failure. The GWT-generated
 * proxy returned by GossipService.Util implements it.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import inria.p2prec.generic.gossip.view.shared.DocumentView;
import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;
import inria.p2prec.generic.gossip.view.shared.PeerInfo;

import java.util.List;
import java.util.Map;

public interface GossipServiceAsync {

	void getLocalView(AsyncCallback<List<LocalViewEntry>> callback);
	void getIdName(AsyncCallback<String> callback);
	void getMyEntry(AsyncCallback<LocalViewEntry> callback);
	void getCommunicationEventDomainName(AsyncCallback<String> callback);
	void getSummaryEventDomainName(AsyncCallback<String> callback);
	void getFriendsView(AsyncCallback<List<LocalViewEntry>> callback);
	void getDocuments(AsyncCallback<List<DocumentView>> callback);
	void getRatedDocuments(AsyncCallback<List<DocumentView>> callback);
	void getQueryAnswerEventDomainName(AsyncCallback<String> callback);
	void sendQuery(String query, AsyncCallback<List<DocumentView>> callback);
	void getQueryAnswer(int queryReference, AsyncCallback<List<DocumentView>> callback);
	void getConnectionEventDomainName(AsyncCallback<String> callback);
	/**
	 * Delivers the map from friend name to connected flag that FriendsViewWidget splits into bold
	 * and italic rows.
	 */
	void getFriendsConnections(AsyncCallback<Map<String, Boolean>> callback);
	void getPeerInfo(String idName, AsyncCallback<PeerInfo> callback);
	/**
	 * A void server method maps to AsyncCallback<Void>, whose onSuccess receives null.
	 */
	void addFriend(String friend, AsyncCallback<Void> callback);

}
