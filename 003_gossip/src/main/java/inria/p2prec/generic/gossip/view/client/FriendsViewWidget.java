/*
 * Lists the local peer's friends, asking the gossip service which of them are connected, and draws
 * connected names in bold and disconnected ones in italics. When attached, it fetches the name of
 * the connection event domain, subscribes a listener there and reloads the whole list on each
 * connection or disconnection event; detaching unsubscribes. Selecting a name fetches that peer's
 * PeerInfo and hands it to each registered PeerDisplayer.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SingleSelectionModel;

import de.novanic.eventservice.client.event.RemoteEventServiceFactory;
import de.novanic.eventservice.client.event.domain.Domain;
import de.novanic.eventservice.client.event.domain.DomainFactory;

import inria.p2prec.generic.gossip.view.shared.PeerInfo;
import inria.p2prec.generic.gossip.view.shared.event.ConnectionAdapter;
import inria.p2prec.generic.gossip.view.shared.event.ConnectionEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FriendsViewWidget extends Composite {

	/**
	 * Null until the domain name arrives from the server; until then addListener and
	 * removeListener do nothing.
	 */
	private Domain eventDomain = null;
	
	private static FriendsViewWidgetUiBinder uiBinder = GWT.create(FriendsViewWidgetUiBinder.class);

	interface FriendsViewWidgetUiBinder extends UiBinder<Widget, FriendsViewWidget> {
	}

	/**
	 * The cell reads disconnectedFriends to pick the style. It is only asked to render rows, and
	 * rows are set only by refreshData after that list has been assigned.
	 */
	@UiField(provided = true) CellList<String> cellList = new CellList<String> (  new AbstractCell<String>() {
		@Override
		public void render(Cell.Context context, String value, SafeHtmlBuilder sb) {
			if (disconnectedFriends.contains(value)) {
				sb.appendHtmlConstant("<i>").appendEscaped(value).appendHtmlConstant("</i>");
			} else {
				sb.appendHtmlConstant("<b>").appendEscaped(value).appendHtmlConstant("</b>");
			}
		}
	}
	) {
	};

	/**
	 * Row order as shown: the connected names sorted, followed by the disconnected names sorted,
	 * which are also kept in disconnectedFriends for styling.
	 */
	private List<String> friends;
	private List<String> disconnectedFriends;
	

	public FriendsViewWidget() {
		initWidget(uiBinder.createAndBindUi(this));		
	}

	/**
	 * Every entry receives the PeerInfo of whichever friend gets selected.
	 */
	private List<PeerDisplayer> displayers = new LinkedList<PeerDisplayer>();

	public void addPeerDisplayer(PeerDisplayer peerDisplayer) {
		displayers.add(peerDisplayer);
	}
	
	/**
	 * Any connection change reloads the whole friends map rather than patching a single row.
	 */
	private ConnectionAdapter listener = new ConnectionAdapter() {
		@Override
		public void onConnection(ConnectionEvent ev) {
			refreshData();			
		}

		@Override
		public void onDisconnection(ConnectionEvent ev) {
			refreshData();
		}
	};

	@Override
	protected void onUnload() {
		super.onUnload();
		removeListener();
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		// The reply can arrive after the widget was detached, so the listener is added only if the
		// widget is still attached; otherwise onUnload has already run while the domain was null,
		// and nothing would remove the listener. On failure there is no subscription and no data
		// load.
		GossipService.Util.getInstance().getConnectionEventDomainName(new AsyncCallback<String>() {
			@Override
			public void onSuccess(String result) {
				eventDomain = DomainFactory.getDomain(result);
				if (isAttached())
					addListener();
				refreshData();			
			}
			@Override
			public void onFailure(Throwable caught) {
			}
		});
		
		// Each load installs a fresh single-selection model. A selection change requests the
		// selected name's PeerInfo and passes a successful reply to every displayer; failures are
		// ignored.
		final SingleSelectionModel<String> selectionModel = new SingleSelectionModel<String> ();
		cellList.setSelectionModel(selectionModel);
		selectionModel.addSelectionChangeHandler(new SelectionChangeEvent.Handler() {
			@Override
			public void onSelectionChange(SelectionChangeEvent event) {
				GossipService.Util.getInstance().getPeerInfo(selectionModel.getSelectedObject(), new AsyncCallback<PeerInfo>() {

					@Override
					public void onSuccess(PeerInfo result) { 
						for (PeerDisplayer d : displayers) {
							d.display(result);
						}
					}

					@Override
					public void onFailure(Throwable caught) {	}

				});
			}
		});
	}

	public void refreshData() { 
		// On success the map is split by its Boolean, with true meaning connected. For example,
		// {b=true, a=false, c=true} yields rows b, c, a, with a in italics. The row count is the
		// map size, which matches the number of rows because map keys are unique. A failure keeps
		// the previous rows.
		GossipService.Util.getInstance().getFriendsConnections(new AsyncCallback<Map<String,Boolean>> () {
			public void onSuccess(Map<String, Boolean> result) {
				friends = new LinkedList<String>();
				disconnectedFriends = new LinkedList<String>();
				for (Map.Entry<String,Boolean> e : result.entrySet()) {
					if (e.getValue()) {
						friends.add(e.getKey());
					} else {
						disconnectedFriends.add(e.getKey());
					}
				}
				Collections.sort(friends);
				Collections.sort(disconnectedFriends);
				friends.addAll(disconnectedFriends);
				cellList.setRowData(friends);
				cellList.setRowCount(result.size());
				cellList.redraw();
			}
			public void onFailure (Throwable t) {
			}
		});
	}

	public void addListener() {
		if (eventDomain != null) {
			RemoteEventServiceFactory.getInstance().getRemoteEventService().addListener(eventDomain, listener);
		}
	}

	public void removeListener() {
		if (eventDomain != null) {
			RemoteEventServiceFactory.getInstance().getRemoteEventService().removeListener(eventDomain, listener);
		}
	}

}
