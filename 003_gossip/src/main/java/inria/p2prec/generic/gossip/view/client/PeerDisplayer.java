/*
 * Receives one peer's info to show; LocalViewListWidget calls it for each selected peer.
 */
package inria.p2prec.generic.gossip.view.client;

import inria.p2prec.generic.gossip.view.shared.PeerInfo;

public interface PeerDisplayer {
    public void display(PeerInfo peerInfo);
}
