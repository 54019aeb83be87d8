/*
 * Unit tests for the gossip data classes. They cover the string round trip of Document, how
 * Summary merges a neighbour's view, FriendsSummary leaving out its owner, QueryStore accumulating
 * answers, and Library going on after a failed batch write. Entries use the key-count-values
 * string form built by entry(). The Library test relies on TestData having built the data folder.
 */
package inria.p2prec.generic.gossip.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import inria.p2prec.generic.gossip.GossipFacade;
import inria.p2prec.generic.gossip.TestData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DataTest {

	@Test
	public void documentStringFormBothWays() {
		// The doubled inner space and the leading and trailing spaces check that the string form
		// keeps whitespace in title and content exactly.
		Document d = new Document(42, "A title  with spaces", " and an abstract 3 ", 0.8765);
		Document back = new Document(d.exportToString());
		assertEquals(d, back);
		assertEquals("A title  with spaces", back.getTitle());
		assertEquals(" and an abstract 3 ", back.getContent());
		assertEquals(0.8765, back.getRate(), 0);
	}

	@Test
	public void summaryUpdateSkipsDisabledNeighboursAndTrimsToItsSize() {
		GossipFacade me = new GossipFacade("me");
		List<String> mine = new ArrayList<String>(), theirs = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			mine.add(entry("a" + i, 1));
			theirs.add(entry("b" + i, 1));
		}
		mine.add(entry("me", 1));
		mine.add(entry("bob", 1));
		// Their bob carries timestamp 5 against our 1, so even a newer entry must not bring a
		// disabled neighbour back.
		theirs.add(entry("bob", 5));
		Summary s = new Summary(me, mine);
		// bob has to be in the summary to be disabled, which is why the assertion expects true.
		assertTrue(s.disableNeighbour("bob"));
		s.update("b0", new Summary(me, theirs));
		// Worked count: a0..a59 and b0..b59 give 120 distinct neighbours once bob is skipped. The
		// assertion expects the merged view cut to 100.
		assertEquals(100, s.getAllNeighbours().size());
		assertFalse(s.containsNeighbour("bob"));
		assertEquals("me", s.getMyOwnEntry().getOwnerId());
	}

	@Test
	public void friendsSummaryNeverListsItsOwner() {
		FriendsSummary f = new FriendsSummary(new GossipFacade("me"));
		f.addFriend(entry("me", 1));
		f.addFriend(entry("bob", 1));
		// The owner's entry is dropped. The partial view lists the friend count followed by the
		// names, here 1 bob.
		assertEquals(Collections.singleton("bob"), f.getFriends());
		assertEquals("1 bob", f.getPartialLocalView());
	}

	@Test
	public void queryStoreAccumulatesAndAnswersUnknownQueriesWithAnEmptyList() {
		QueryStore q = new QueryStore();
		q.addQueryAnswer("bob", 1, Arrays.asList(new Document(1, "t", "c", 1)));
		q.addQueryAnswer("bob", 1, Arrays.asList(new Document(2, "t", "c", 1)));
		assertEquals(2, q.getAnswersToQuery("bob", 1).size());
		// A query id never answered and a peer never seen both give an empty list rather than
		// null.
		assertTrue(q.getAnswersToQuery("bob", 2).isEmpty());
		assertTrue(q.getAnswersToQuery("carol", 1).isEmpty());
	}

	@Test
	public void aFailedBatchLeavesTheLibraryCommittingLaterWrites() throws Exception {
		TestData.build();
		// Removes the library's file first, so the docs table starts without rows from an earlier
		// run.
		Files.deleteIfExists(Paths.get("data/lib_batch.db"));
		Library l = new Library("batch");
		l.add(new Document(1, "t", "c", 1));
		try (Connection other = DriverManager.getConnection("jdbc:sqlite:data/lib_batch.db"); Statement s = other.createStatement()) {
			// another writer holds the file, so the batch fails once the driver stops waiting
			other.setAutoCommit(false);
			s.execute("insert into docs (id) values (99)");
			// The test has no catch here, so the failed batch must be handled inside add rather
			// than thrown.
			l.add(Collections.singleton(new Document(2, "t", "c", 1)));
			// Rolling back releases the other connection's lock, and row 99 is never written.
			other.rollback();
			other.setAutoCommit(true);
			// Document 3 has to be committed by the library's own connection before the other
			// connection can count it.
			l.add(new Document(3, "t", "c", 1));
			ResultSet rs = s.executeQuery("select count(*) from docs where id = 3");
			assertEquals(1, rs.getInt(1));
		}
		l.disconnect();
	}

	private static String entry(String name, int timestamp) {
		// Builds an entry with one id value, empty topics and friends lists, and one timestamp
		// value. Each key is followed by its value count.
		return "id 1 " + name + " topics 0 friends 0 timestamp 1 " + timestamp;
	}
}
