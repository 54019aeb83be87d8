/*
 * Keeps a newest-first log of at most 1000 text lines about gossip and query messages and peer
 * connections, shown in a CellList whose row count comes from an integer box. On attach it asks
 * the gossip service for the communication and connection event domain names and, as each name
 * arrives, subscribes a listener and records it in a domain-to-listener map. On detach every
 * recorded pair is unsubscribed. Every event is formatted as one line and passed to addLog, which
 * trims the log and redraws.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.IntegerBox;
import com.google.gwt.user.client.ui.Widget;

import de.novanic.eventservice.client.event.RemoteEventService;
import de.novanic.eventservice.client.event.RemoteEventServiceFactory;
import de.novanic.eventservice.client.event.domain.Domain;
import de.novanic.eventservice.client.event.domain.DomainFactory;
import de.novanic.eventservice.client.event.listener.RemoteEventListener;

import inria.p2prec.generic.gossip.view.shared.event.CommunicationAdapter;
import inria.p2prec.generic.gossip.view.shared.event.ConnectionAdapter;
import inria.p2prec.generic.gossip.view.shared.event.ConnectionEvent;
import inria.p2prec.generic.gossip.view.shared.event.ConnectionListener;
import inria.p2prec.generic.gossip.view.shared.event.GossipCommunicationEvent;
import inria.p2prec.generic.gossip.view.shared.event.QueryCommunicationEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LogWidget extends Composite {

    private static LogWidgetUiBinder uiBinder = GWT.create(LogWidgetUiBinder.class);

    @UiField(provided = true)
    CellList<String> cellList = new CellList<String>(new TextCell());

    /**
     * Cap on stored lines; beyond it the oldest line is dropped.
     */
    private static final int MAX_SIZE = 1000;
    /**
     * Number of rows to show; when the box is empty or does not hold a valid integer getValue
     * returns null and the row count is left as it was.
     */
    @UiField IntegerBox logSizeTextField;
    /**
     * Newest line at index 0, oldest at the end.
     */
    private List<String> log = new LinkedList<String>();

    public LogWidget() {
        initWidget(uiBinder.createAndBindUi(this));
        cellList.setRowData(log);
    }
    
    /**
     * Filled asynchronously by addListeners; removeListeners walks it to undo each subscription.
     */
    private Map<Domain,RemoteEventListener> listeners = new HashMap<Domain, RemoteEventListener>();
    
    

    @Override
    protected void onUnload() {
        super.onUnload();
        removeListeners();
    }
    

    @Override
    protected void onLoad() {
        super.onLoad();
        addListeners();
    }

    /**
     * Prepends the line and drops the last one when the cap is passed: with 1000 lines, adding one
     * gives 1001 and the oldest is removed, leaving 1000. The row count from the box is reapplied
     * on every line.
     */
    private void addLog(String message) {
        log.add(0, message);
        if (log.size() > MAX_SIZE) {
            log.remove(log.size() - 1);
        }
        cellList.setRowData(log);
        if (logSizeTextField.getValue() != null) {
            cellList.setRowCount(logSizeTextField.getValue());
        }
        cellList.redraw();
    }

    /**
     * Sent and received events produce the same text; the direction shows only through the order
     * of expeditor and destination.
     */
    private class CommunicationObserver extends CommunicationAdapter {

        @Override
        public void gossipReceived(GossipCommunicationEvent event) {
            addLog("Gossip from " + event.getExpeditor() + " to " + event.getDestination());
        }

        @Override
        public void gossipSent(GossipCommunicationEvent event) {
            addLog("Gossip from " + event.getExpeditor() + " to " + event.getDestination());
        }

        @Override
        public void queryReceived(QueryCommunicationEvent event) {
            addLog("Query from " + event.getExpeditor() + " to " + event.getDestination());
        }

        @Override
        public void querySent(QueryCommunicationEvent event) {
            addLog("Query from " + event.getExpeditor() + " to " + event.getDestination());
        }
    }

    interface LogWidgetUiBinder extends UiBinder<Widget, LogWidget> {
    }
    
    
    public void addListeners() {
        // Taken once before both requests; final so both callbacks can use it.
        final RemoteEventService theRemoteEventService = RemoteEventServiceFactory.getInstance().getRemoteEventService();
        
        // The two requests are independent, their callbacks can arrive in either order, and each
        // subscribes only its own domain.
        gossipService.getCommunicationEventDomainName(new AsyncCallback<String>() {
            
            @Override
            public void onSuccess(String result) {
                Domain eventDomain = DomainFactory.getDomain(result);
                CommunicationObserver obs = new CommunicationObserver();
                listeners.put(eventDomain, obs);
                theRemoteEventService.addListener(eventDomain, obs);
            }
            
            @Override
            public void onFailure(Throwable caught) {                
            }
        });
        gossipService.getConnectionEventDomainName(new AsyncCallback<String>() {
            
            @Override
            public void onSuccess(String result) {
                Domain eventDomain = DomainFactory.getDomain(result);
                // Connection events are logged with the peer name they carry.
                ConnectionListener obs = new ConnectionAdapter() {
                    
                    @Override
                    public void onDisconnection(ConnectionEvent ev) {
                        addLog("Disconnected from " + ev.getName());
                    }
                    
                    @Override
                    public void onConnection(ConnectionEvent ev) {
                        addLog("Connected to " + ev.getName());
                    }
                };
                listeners.put(eventDomain, obs);
                theRemoteEventService.addListener(eventDomain, obs);
            }
            
            @Override
            public void onFailure(Throwable caught) {
            }
        });
        
    }

    public void removeListeners() {
        // Each listener is removed from the domain it was registered under.
        RemoteEventService theRemoteEventService = RemoteEventServiceFactory.getInstance().getRemoteEventService();
        for(Map.Entry<Domain, RemoteEventListener> e :listeners.entrySet()) {
            theRemoteEventService.removeListener(e.getKey(), e.getValue());
        }
    }
    
    /**
     * Field initializers all run before the constructor body, so the service is set before onLoad
     * calls addListeners, even though it is declared below them.
     */
    private GossipServiceAsync gossipService = GossipService.Util.getInstance();
    
    @UiHandler("logSizeTextField")
    void onLogSizeTextFieldChange(ChangeEvent event) {
        if (logSizeTextField.getValue() != null) {
            cellList.setRowCount(logSizeTextField.getValue());
            cellList.redraw();
        }
    }

}
