/*
 * Asynchronous client counterpart of the predefined-queries service; each call returns at once and
 * its result, or failure, arrives through the given callback.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import inria.p2prec.generic.gossip.view.shared.QueryView;

import java.util.List;

public interface PredefinedQueriesServiceAsync {
	void getQueries(AsyncCallback<List<QueryView>> callback);
	void getQueryTitles(AsyncCallback<List<String>> callback);
	void getQueryId(String query, AsyncCallback<Integer> callback);
}
