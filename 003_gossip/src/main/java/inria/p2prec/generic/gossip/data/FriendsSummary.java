/*
 * Keeps a node's friends in a Summary built from the owning Gossip node, and adds each friend by
 * parsing a view string into a LocalViewEntry. Entries owned by the node itself are dropped, so
 * the node never appears among its own friends. The partial view it publishes is just the friend
 * count followed by the friend names.
 */
package inria.p2prec.generic.gossip.data;

import inria.p2prec.generic.gossip.Gossip;
import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;

import java.util.Set;

public class FriendsSummary implements SocialData {

	private Summary data;
	private Gossip owner;

	public FriendsSummary(Gossip gossip) {
		this.data = new Summary(gossip);
		this.owner = gossip;
	}
	
	public void addFriend(String view) {
		// The view string is parsed first because the owner id needed for the self check is only
		// known after parsing.
		LocalViewEntry lVE = new LocalViewEntry(view);
		if(!this.owner.getIdName().equals(lVE.getOwnerId()))
			this.data.addData(lVE);
	}
	
	public void removeFriend(String name){
		this.data.removeData(name);
	}

	public Set<String> getFriends(){
		return this.data.getAllNeighbours();
	}

	public void addSummaryListener(SummaryListener l){
		this.data.addSummaryListener(l);
	}

	/**
	 * Writes the count first, then each name after a space, so friends {a, b} give "2 a b" in the
	 * set's iteration order, and no friends give "0".
	 */
	@Override
	public String getPartialLocalView() {
		Set<String> friends = this.data.getAllNeighbours();
		StringBuilder sB = new StringBuilder();
		sB.append(friends.size());
		for(String friend: friends){
			sB.append(' ');
			sB.append(friend);
		}
		return sB.toString();
	}

	@Override
	public LocalViewEntry getLocalViewEntryOf(String friendName) {
		return this.data.getLocalViewEntryOf(friendName);
	}
}
