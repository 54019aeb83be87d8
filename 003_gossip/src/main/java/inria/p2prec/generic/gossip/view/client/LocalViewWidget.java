/*
 * Shows the local view as one ProfileWidget per owner id, kept in owner-id order inside viewPanel,
 * and reuses existing widgets across refreshes. setService must be called before refreshData or
 * myEntryChanged, since both use the service it stores; it also resolves the summary event domain.
 * Local-view update events do not reload data: they re-enable the refresh button, and a click
 * fetches the view, rebuilds the panel and disables the button again. Own-entry events fetch the
 * own entry and pass it to the updateMyEntry hook.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;

import de.novanic.eventservice.client.event.RemoteEventService;
import de.novanic.eventservice.client.event.RemoteEventServiceFactory;
import de.novanic.eventservice.client.event.domain.Domain;
import de.novanic.eventservice.client.event.domain.DomainFactory;

import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;
import inria.p2prec.generic.gossip.view.shared.event.SummaryChangeAdapter;
import inria.p2prec.generic.gossip.view.shared.event.SummaryChangeEvent;

import java.util.List;
import java.util.TreeMap;

public class LocalViewWidget extends Composite{ 
    private static LocalViewWidgetUiBinder uiBinder = GWT.create(LocalViewWidgetUiBinder.class);

    
    /**
     * Enabled means newer data is available; after a successful load it is disabled and reads "Up
     * to date".
     */
    @UiField Button refreshButton; 
    @UiField FlowPanel viewPanel;
        
    /**
     * Turns server events into button state or an own-entry fetch.
     */
    private SummaryChangeAdapter listener = new SummaryChangeAdapter() {
        
        @Override
        public void onLocalViewUpdate(SummaryChangeEvent ev) {
            dataAvailable();
        }

        @Override
        public void onMyEntryUpdate(SummaryChangeEvent ev) {
            myEntryChanged();
        }
        
    };
    
    public LocalViewWidget() {
        initWidget(uiBinder.createAndBindUi(this));
    }
    
    /**
     * Set by the callback started in setService; null until then.
     */
    private Domain eventDomain=null;
    
    @Override
    protected void onUnload() {
        super.onUnload();
        removeListener();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Does nothing until setService's callback has set the domain; that callback subscribes by
        // itself if the widget is attached by then.
        addListener();
    }
    
    public void addListener(){
        if (eventDomain != null) {
            RemoteEventService theRemoteEventService = RemoteEventServiceFactory.getInstance().getRemoteEventService();
            theRemoteEventService.addListener(eventDomain, listener);
        }
    }
    public void removeListener() {
        if (eventDomain != null) {
            RemoteEventService theRemoteEventService = RemoteEventServiceFactory.getInstance().getRemoteEventService();
            theRemoteEventService.removeListener(eventDomain, listener);
        }
    }
    
    interface LocalViewWidgetUiBinder extends UiBinder<Widget, LocalViewWidget> {
    }

    /**
     * Current widgets keyed by owner id; a TreeMap iterates in sorted key order, which fixes the
     * display order.
     */
    TreeMap<String,ProfileWidget> profiles = new TreeMap<String,ProfileWidget>();
    private GossipServiceAsync gossipService;

    /**
     * Diffs the new entries against the shown widgets. Example: shown {a,b,c}, new entries
     * {b,c,d}: b and c are reused and updated through setEntry, d gets a new widget, a stays in
     * the old map and is removed from the panel. The panel is then b,c; walking b,c,d leaves b and
     * c in place and appends d.
     */
    public void updateList(List<LocalViewEntry> listOfEntries) {
        TreeMap<String,ProfileWidget> newProfiles = new TreeMap<String,ProfileWidget>();
        for(LocalViewEntry e : listOfEntries){
            String name = e.getOwnerId();
            ProfileWidget pW; 
            if(profiles.containsKey(name)){
                pW = profiles.get(name);
                pW.setEntry(e);
                newProfiles.put(name, pW);
                // Removing reused names leaves only stale widgets in the old map for the removal
                // loop.
                profiles.remove(name);
            }else{
                newProfiles.put(name, new ProfileWidget(e));
            }
        }    
        
        // Stale widgets are removed before positioning so the indexes below line up with the new
        // order.
        for(ProfileWidget p : profiles.values()){
            viewPanel.remove(p);
        }
        
        
        int idx = 0;
        for(ProfileWidget p : newProfiles.values()){            
            // When idx reaches the end of the panel the widget is appended; when a different
            // widget sits at idx, p is inserted there.
            if(idx >= viewPanel.getWidgetCount()){
                // if there is no widget at this position, add it at the end
                viewPanel.add(p);
            }else if(viewPanel.getWidget(idx) != p){
                // insert this widget at position idx
                viewPanel.insert(p,idx);
            }
            idx+=1;           
        }
        
        // The next update diffs against what is now displayed.
        profiles = newProfiles;
    }

    @UiHandler("refreshButton")
    void onRefreshButtonClick(ClickEvent event) {
        refreshData();
    }

    public void dataAvailable(){
        // Only flips a disabled button, so repeated update events do not reset it.
        if(!refreshButton.isEnabled()){
            refreshButton.setEnabled(true);
            refreshButton.setText("Refresh");
        }
    }
    
    public void refreshData(){
        gossipService.getLocalView(new AsyncCallback<List<LocalViewEntry>>() {
            
            @Override
            public void onSuccess(List<LocalViewEntry> result) {         
                updateList(result);
                // Marks the view as current until the next update event calls dataAvailable.
                refreshButton.setEnabled(false);
                refreshButton.setText("Up to date");
            }
            
            @Override
            public void onFailure(Throwable caught) {
                Window.alert("Cannot retrieve the localview");
            }
        });
              
    }
    
    
    public void myEntryChanged() {
        gossipService.getMyEntry(new AsyncCallback<LocalViewEntry>() {
            
            @Override
            public void onSuccess(LocalViewEntry result) {         
                updateMyEntry(result);
            }
            
            @Override
            public void onFailure(Throwable caught) {
                Window.alert("Cannot retrieve the localview");
            }
        });
    }
    
    /**
     * Hook for own-entry changes; it is empty here, so subclasses override it to react.
     */
    protected void updateMyEntry(LocalViewEntry myEntry) {
        // called when my own entry is changed.
        
    }

    public void setService(GossipServiceAsync gossipService) {
        this.gossipService = gossipService;
        
        // The domain can only be resolved once the service is known; if the widget is not attached
        // yet, onLoad subscribes later.
        gossipService.getSummaryEventDomainName( new AsyncCallback<String>() {

            @Override
            public void onFailure(Throwable caught) {
              Window.alert("Failed to set the gossip service in Local view");
            }

            @Override
            public void onSuccess(String result) {
                eventDomain = DomainFactory.getDomain(result);
                if (isAttached())
                    addListener();
            }
         });
    }
}
