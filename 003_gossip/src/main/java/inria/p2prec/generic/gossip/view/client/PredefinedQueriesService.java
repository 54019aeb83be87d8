/*
 * GWT RPC interface for predefined queries, served at the relative path
 * "PredefinedQueriesService", returning the queries, their titles, or an id by title. Util creates
 * one async proxy with GWT.create on first use and returns it on every call.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import inria.p2prec.generic.gossip.view.shared.QueryView;

import java.util.List;

@RemoteServiceRelativePath("PredefinedQueriesService")
public interface PredefinedQueriesService extends RemoteService{       
    List<QueryView> getQueries();

    List<String> getQueryTitles();

    int getQueryId(String title);
    
    class Util{
        private static PredefinedQueriesServiceAsync instance;
        
        public static PredefinedQueriesServiceAsync getInstance(){
            if (instance == null) {
                instance = GWT.create(PredefinedQueriesService.class);
            }
            return instance;
        }
    }
}
