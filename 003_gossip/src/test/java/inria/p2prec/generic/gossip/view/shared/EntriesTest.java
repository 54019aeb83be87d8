/*
 * Tests for the shared view classes. They cover Entry's key-count-values string form, the
 * timestamp rule LocalViewEntry applies to updates, and how PeerInfo splits a peer's friends and
 * topics against one's own entry.
 */
package inria.p2prec.generic.gossip.view.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class EntriesTest {

	@Test
	public void entryStringFormBothWaysWithEmptyListsAndSortedKeys() {
		// Each key is followed by the number of its values and then the values. So topics 0 is an
		// empty list, and friends 2 takes the next two words.
		Entry e = new Entry("timestamp 1 3 id 1 bob topics 0 friends 2 alice carol");
		assertEquals(Collections.emptyList(), e.getData("topics"));
		assertEquals(Arrays.asList("alice", "carol"), e.getData("friends"));
		// Export writes keys in sorted order, so friends comes first whatever order the input
		// used.
		assertEquals("friends 2 alice carol id 1 bob timestamp 1 3 topics 0", e.exportToString());
		assertEquals(e.getData(), new Entry(e.exportToString()).getData());
	}

	@Test
	public void localViewEntryTakesOnlyANewerTimestamp() {
		LocalViewEntry e = new LocalViewEntry("id 1 bob topics 1 10 timestamp 1 2");
		// An equal timestamp, 2 against 2, is refused just like the older 1 below, so the topics
		// stay 10.
		assertFalse(e.update(new LocalViewEntry("id 1 bob topics 1 20 timestamp 1 2")));
		assertFalse(e.update(new LocalViewEntry("id 1 bob topics 1 20 timestamp 1 1")));
		assertEquals(Arrays.asList("10"), e.getData(LocalViewEntry.TOPICS));
		// Timestamp 3 is newer, so update returns true and the topics are replaced, not merged.
		assertTrue(e.update(new LocalViewEntry("id 1 bob topics 1 30 timestamp 1 3")));
		assertEquals(Arrays.asList("30"), e.getData(LocalViewEntry.TOPICS));
	}

	@Test
	public void peerInfoSplitsFriendsAndTopicsIntoMutualAndOther() {
		LocalViewEntry me = new LocalViewEntry("id 1 alice topics 2 10 20 friends 2 bob carol timestamp 1 1");
		LocalViewEntry peer = new LocalViewEntry("id 1 dave topics 2 20 30 friends 3 bob erin frank timestamp 1 1");
		// Mutual means the item is in both entries (friend bob, topic 20). Other means it is only
		// in dave's entry; alice's carol and 10 appear in neither set.
		PeerInfo p = new PeerInfo("dave", false, me, peer);
		assertEquals(set("bob"), p.getMutualFriends());
		assertEquals(set("erin", "frank"), p.getOtherFriends());
		assertEquals(set("20"), p.getMutualTopics());
		assertEquals(set("30"), p.getOtherTopics());
		assertFalse(p.isFriendOfMine());
	}

	private static Set<String> set(String... s) {
		// Set equality compares contents, so the assertions hold whatever Set type PeerInfo
		// returns.
		return new TreeSet<String>(Arrays.asList(s));
	}
}
