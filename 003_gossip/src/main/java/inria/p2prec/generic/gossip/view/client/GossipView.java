/*
 * Starts the client: puts the main widget into the host page element with id "gossipComponent",
 * then asks the server for this peer's name and adds it as a label to the element with id "title".
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * Gossip Webapplication entry point 
 */
public class GossipView implements EntryPoint {

	
	public static final String MODULE_NAME = "gossip";


	@Override
	public void onModuleLoad() {

		RootPanel rootPanel = RootPanel.get("gossipComponent");		
		rootPanel.add(new MainWidget());
		
		GossipService.Util.getInstance().getIdName(new AsyncCallback<String>() {

			@Override
			public void onSuccess(String result) {
				RootPanel.get("title").add(new Label(result));
			}

			@Override
			public void onFailure(Throwable caught) {
				// GWT.log output appears only in development mode.
				GWT.log("Cannot find name", caught);
			}
			
		});
	
	}
}
