/*
 * Assembles the gossip page from its UiBinder template and registers the PeerInfoWidget as a
 * displayer on both the friends list and the local view list, so selecting a peer in either one
 * shows its details there.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class GossipWidget extends Composite {

	private static GossipWidgetUiBinder uiBinder = GWT
			.create(GossipWidgetUiBinder.class);

	interface GossipWidgetUiBinder extends UiBinder<Widget, GossipWidget> {
	}


	@UiField LogWidget logWidget;
	@UiField PeerInfoWidget peerInfoWidget;
	@UiField MyDocumentsWidget documentsWidget;
	@UiField FriendsViewWidget friendsWidget;
	@UiField LocalViewListWidget localViewListWidget;


	public GossipWidget() {
		// The @UiField members are filled by createAndBindUi, so this call must come before any of
		// them is used.
		initWidget(uiBinder.createAndBindUi(this));
		friendsWidget.addPeerDisplayer(peerInfoWidget);
		localViewListWidget.addPeerDisplayer(peerInfoWidget);
		refreshData();
	}


	public void refreshData() {
		documentsWidget.refreshData();
	}

}
