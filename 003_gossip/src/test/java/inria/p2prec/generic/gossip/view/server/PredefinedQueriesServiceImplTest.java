/*
 * Checks that PredefinedQueriesServiceImpl reads the four predefined queries from the queries.db
 * built by TestData, keeps their order, and maps a title to its id.
 */
package inria.p2prec.generic.gossip.view.server;

import static org.junit.Assert.assertEquals;

import inria.p2prec.generic.gossip.TestData;
import inria.p2prec.generic.gossip.view.shared.QueryView;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PredefinedQueriesServiceImplTest {

	@Test
	public void servesTheTitlesAndQueriesAndMapsATitleToItsId() throws Exception {
		TestData.build();
		PredefinedQueriesServiceImpl s = new PredefinedQueriesServiceImpl();
		assertEquals(Arrays.asList("Gossip protocols", "Recommender systems", "Topic models", "Social networks"),
				s.getQueryTitles());
		List<QueryView> queries = s.getQueries();
		assertEquals(4, queries.size());
		assertEquals("Latent topics of text collections", queries.get(2).getDescription());
		// Topic models is the third title (index 2) and has id 3, so ids here start at 1. An
		// unknown title gives -1.
		assertEquals(3, s.getQueryId("Topic models"));
		assertEquals(-1, s.getQueryId("Cooking"));
		// the lookups hold no statement open, so the file can still be written
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:queries.db"); Statement st = c.createStatement()) {
			// Assigning title to itself changes no data but still needs SQLite's write lock on the
			// file.
			st.execute("update queries set title = title");
		}
	}
}
