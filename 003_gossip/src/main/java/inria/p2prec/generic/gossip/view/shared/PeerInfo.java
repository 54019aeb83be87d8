/*
 * Describes one peer as seen from the local peer: its name, whether it is a friend of the local
 * peer, and its friends and topics. Each list is split into the part shared with the local peer
 * and the rest. The sets can be set directly, or derived by the constructor that compares two view
 * entries.
 */
package inria.p2prec.generic.gossip.view.shared;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

public class PeerInfo implements Serializable {

	private static final long serialVersionUID = -2985492420187068488L;
	private String name;
	private boolean friendOfMine;
	private Set<String> mutualFriends, otherFriends, mutualTopics, otherTopics;

	public PeerInfo() {
		
	}
	
	public PeerInfo(String name, boolean isMyFriend, Set<String> mutualFriends,
			Set<String> otherFriends, Set<String> mutualTopics,
			Set<String> otherTopics) {
		this.name = name;
		this.friendOfMine = isMyFriend;
		this.mutualFriends = mutualFriends;
		this.otherFriends = otherFriends;
		this.mutualTopics = mutualTopics;
		this.otherTopics = otherTopics;
	}

	/**
	 * Splits the peer's FRIENDS and TOPICS into the values the local entry also holds and the
	 * values it lacks. For example, if the peer's friends are a, b, c and mine are b, d, then
	 * mutualFriends is {b} and otherFriends is {a, c}. The name and friend flag are taken as given
	 * and are not checked against the entries.
	 */
	public PeerInfo(String name, boolean isMyFriend, LocalViewEntry myOwnEntry,
			LocalViewEntry peerEntry) {
		// The peer's values are copied into a sorted set, so duplicates collapse and neither
		// entry's lists are changed. A missing FRIENDS key gives null here, and the TreeSet copy
		// then throws a NullPointerException.
		mutualFriends = new TreeSet<String>(peerEntry.getData(LocalViewEntry.FRIENDS));
		// The "other" set must be copied before retainAll trims mutualFriends, because both start
		// from the same peer values.
		otherFriends = new TreeSet<String>(mutualFriends);
		mutualFriends.retainAll(myOwnEntry.getData(LocalViewEntry.FRIENDS));
		otherFriends.removeAll(myOwnEntry.getData(LocalViewEntry.FRIENDS));
		// Topics are split in the same way as friends.
		mutualTopics = new TreeSet<String>(peerEntry.getData(LocalViewEntry.TOPICS));
		otherTopics = new TreeSet<String>(mutualTopics);
		mutualTopics.retainAll(myOwnEntry.getData(LocalViewEntry.TOPICS));
		otherTopics.removeAll(myOwnEntry.getData(LocalViewEntry.TOPICS));
		this.name = name;
		friendOfMine = isMyFriend;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<String> getMutualFriends() {
		return mutualFriends;
	}

	public void setMutualFriends(Set<String> mutualFriends) {
		this.mutualFriends = mutualFriends;
	}

	public Set<String> getOtherFriends() {
		return otherFriends;
	}

	public void setOtherFriends(Set<String> otherFriends) {
		this.otherFriends = otherFriends;
	}

	public Set<String> getMutualTopics() {
		return mutualTopics;
	}

	public void setMutualTopics(Set<String> mutualTopics) {
		this.mutualTopics = mutualTopics;
	}

	public Set<String> getOtherTopics() {
		return otherTopics;
	}

	public void setOtherTopics(Set<String> otherTopics) {
		this.otherTopics = otherTopics;
	}

	public boolean isFriendOfMine() {
		return friendOfMine;
	}

	public void setFriendOfMine(boolean friendOfMine) {
		this.friendOfMine = friendOfMine;
	}
}
