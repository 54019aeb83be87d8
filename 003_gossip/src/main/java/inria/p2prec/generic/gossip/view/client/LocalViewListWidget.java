/*
 * Shows the owner ids of the local view entries as a sorted list of names the user can select. On
 * attach it asks the gossip service for the summary event domain name, subscribes a listener to
 * that domain and loads the list; each later local-view update event reloads it. Selecting a name
 * fetches that peer's PeerInfo and hands it to every registered PeerDisplayer. The listener is
 * removed on detach.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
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

import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;
import inria.p2prec.generic.gossip.view.shared.PeerInfo;
import inria.p2prec.generic.gossip.view.shared.event.SummaryChangeAdapter;
import inria.p2prec.generic.gossip.view.shared.event.SummaryChangeEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LocalViewListWidget extends Composite  {

    /**
     * Null until the domain-name callback started in onLoad arrives, so addListener and
     * removeListener do nothing before then.
     */
    private Domain eventDomain = null;

    private static LocalViewListWidgetUiBinder uiBinder = GWT
            .create(LocalViewListWidgetUiBinder.class);

    /**
     * With provided=true the template uses this instance, so it must exist before createAndBindUi
     * runs; field initializers run before the constructor body, which satisfies that.
     */
    @UiField(provided=true)
    CellList<String> cellList = new CellList<String>(new TextCell());


    public LocalViewListWidget() {
        initWidget(uiBinder.createAndBindUi(this));
    }
    
    /**
     * Each selection result goes to these displayers in the order they were added; a displayer
     * added twice is called twice.
     */
    private List<PeerDisplayer> displayers = new LinkedList<PeerDisplayer>();
    public void addPeerDisplayer(PeerDisplayer peerDisplayer){
        displayers.add(peerDisplayer);
    }

    interface LocalViewListWidgetUiBinder extends
            UiBinder<Widget, LocalViewListWidget> {
    }
    
    
    /**
     * Only local-view updates trigger a reload; own-entry updates are accepted and ignored.
     */
    private SummaryChangeAdapter listener = new SummaryChangeAdapter() {
        public void onLocalViewUpdate(SummaryChangeEvent ev) {
            refreshData();
        }
        public void onMyEntryUpdate(SummaryChangeEvent ev) {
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

        GossipService.Util.getInstance().getSummaryEventDomainName(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                eventDomain = DomainFactory.getDomain(result);
                // The widget can be detached while the request is pending; subscribing only when
                // attached keeps the listener tied to an onUnload that can remove it.
                if (isAttached())
                    addListener();
                refreshData();
            }
            @Override
            public void onFailure(Throwable caught) {
               
            }
        });
        
        // Single selection means at most one peer name is selected at a time.
        final SingleSelectionModel<String> selectionModel = new SingleSelectionModel<String>();
        cellList.setSelectionModel(selectionModel);
        selectionModel.addSelectionChangeHandler(new SelectionChangeEvent.Handler() {
          public void onSelectionChange(SelectionChangeEvent event) {
              // getSelectedObject returns null once the selection is cleared, and that value is
              // sent to getPeerInfo unchanged.
              GossipService.Util.getInstance().getPeerInfo(selectionModel.getSelectedObject(), new AsyncCallback<PeerInfo>() {
                @Override
                public void onSuccess(PeerInfo result) {
                    for(PeerDisplayer d : displayers){
                        d.display(result);
                    }
                }
                @Override
                public void onFailure(Throwable caught) {
                    
                }
              });
          }
        });
    }

    /**
     * Fetches the local view, keeps only each entry's owner id and sorts the ids as strings, so
     * entries owned by "peerB" then "peerA" show as peerA, peerB. An id held by two entries is
     * listed twice.
     */
    public void refreshData() {
        GossipService.Util.getInstance().getLocalView(
                new AsyncCallback<List<LocalViewEntry>>() {
                    @Override
                    public void onSuccess(List<LocalViewEntry> result) {
                        List<String> names = new LinkedList<String>();
                        for (LocalViewEntry lVE : result) {
                            names.add(lVE.getOwnerId());
                        }
                        Collections.sort(names);
                        cellList.setRowData(names);
                        // The row count is set to the number of names so the list's range covers
                        // exactly the new rows.
                        cellList.setRowCount(names.size());
                        cellList.redraw();
                    }

                
                    @Override
                    public void onFailure(Throwable caught) {

                    }
                });

    }

    
    /**
     * Subscribes the shared listener to the summary domain once the domain is known.
     */
    public void addListener(){
        if (eventDomain != null) {
            RemoteEventServiceFactory.getInstance().getRemoteEventService()
                    .addListener(eventDomain, listener);
        }
    }
    /**
     * Called from onUnload; it only unsubscribes when a domain has been resolved.
     */
    public void removeListener() {
        if (eventDomain != null) {
            RemoteEventServiceFactory.getInstance().getRemoteEventService()
                    .removeListener(eventDomain, listener);
        }
    }


}
