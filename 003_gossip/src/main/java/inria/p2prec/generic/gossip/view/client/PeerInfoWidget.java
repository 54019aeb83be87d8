/*
 * Shows one peer's details: its name, whether it is in the user's friend list, and lists of mutual
 * and other friends and topics. It stays hidden until display receives a non-null PeerInfo. Both
 * friend lists share one selection model, so choosing a friend in either list fetches that peer's
 * info and shows it in this same widget, letting the user move from peer to peer. The button sends
 * the shown peer's name to the service's addFriend call.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.InlineHTML;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SingleSelectionModel;

import inria.p2prec.generic.gossip.view.shared.PeerInfo;

import java.util.LinkedList;

public class PeerInfoWidget extends Composite implements PeerDisplayer{

    private static PeerInfoWidgetUiBinder uiBinder = GWT.create(PeerInfoWidgetUiBinder.class);

    @UiField InlineLabel name;
    @UiField Button toggleFriendship;
    @UiField InlineHTML isAFriendStatus;

    /**
     * Peer currently shown; the button handler reads its name. It is set before the widget first
     * becomes visible.
     */
    private PeerInfo   current;
    
    @UiField(provided=true)
    CellList<String> mutualFriendsList = new CellList<String>(new TextCell());
    @UiField(provided=true)
    CellList<String> otherFriendsList = new CellList<String>(new TextCell());
    @UiField(provided=true)
    CellList<String> mutualTopicsList = new CellList<String>(new TextCell());
    @UiField(provided=true)
    CellList<String> otherTopicsList = new CellList<String>(new TextCell());
    public PeerInfoWidget() {
        initWidget(uiBinder.createAndBindUi(this));
        
        // One shared single-selection model means selecting a name in one friend list clears the
        // selection in the other.
        final SingleSelectionModel<String> selectionModel = new SingleSelectionModel<String>();
        mutualFriendsList.setSelectionModel(selectionModel);
        otherFriendsList.setSelectionModel(selectionModel);
        // Inside the anonymous handler, this refers to the handler, so the widget is captured
        // here.
        final PeerDisplayer d = this;
        selectionModel.addSelectionChangeHandler(new SelectionChangeEvent.Handler() {
          public void onSelectionChange(SelectionChangeEvent event) {
              GossipService.Util.getInstance().getPeerInfo(selectionModel.getSelectedObject(), new AsyncCallback<PeerInfo>() {
                @Override
                public void onSuccess(PeerInfo result) {
                    d.display(result);
                }
                @Override
                public void onFailure(Throwable caught) {
                    System.out.println("Error ");
                }
              });
          }
        });
        // Hidden until the first peer is displayed, so the button cannot be clicked before current
        // is set.
        setVisible(false);

    }

    @Override
    public void display(PeerInfo peerInfo) {
        // A null result is ignored and the previously shown peer stays on screen.
        if(peerInfo == null) return;
        if(!isVisible())
            setVisible(true);
        
        current = peerInfo;
        
        name.setText(peerInfo.getName());
        // The status text and button label follow the isFriendOfMine flag.
        if(peerInfo.isFriendOfMine()){
            isAFriendStatus.setHTML("This peer <b>IS</b> in my friendlist.");
            toggleFriendship.setText("Remove from my friendlist");
        }else{
            isAFriendStatus.setHTML("This peer <b>IS NOT</b> in my friendlist.");
            toggleFriendship.setText("Add to my friendlist");
        }
        
        // Each collection is copied into a new list because setRowData takes a List.
        mutualFriendsList.setRowData(new LinkedList<String>(peerInfo.getMutualFriends()));
        otherFriendsList.setRowData(new LinkedList<String>(peerInfo.getOtherFriends()));
        mutualTopicsList.setRowData(new LinkedList<String>(peerInfo.getMutualTopics()));
        otherTopicsList.setRowData(new LinkedList<String>(peerInfo.getOtherTopics()));
    }

    interface PeerInfoWidgetUiBinder extends UiBinder<Widget, PeerInfoWidget> {
    }

    @UiHandler("toggleFriendship")
    void onClick(ClickEvent event) {
        // Sends the shown peer's name to addFriend; the outcome is only logged.
        GossipService.Util.getInstance().addFriend(current.getName(), new AsyncCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                GWT.log("Success");
            }
            @Override
            public void onFailure(Throwable caught) {
                GWT.log("Fail");
            }
        });
    }
}
