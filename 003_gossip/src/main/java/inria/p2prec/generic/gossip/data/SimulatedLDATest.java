/*
 * Checks the topic model against fixed data: libraries are built from the articles a user rated in
 * articles.db, and the expected partial view, number of similar documents and a single stored
 * topic weight are asserted. The tests need articles.db and lda.db in the working directory and
 * write to data/lib_test.db.
 */
package inria.p2prec.generic.gossip.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class SimulatedLDATest {

	@Test
	public void testGetPartialLocalView() {
		Library l = createLibrary(2);
		Assert.assertTrue(l.getPartialLocalView().equals("11 29 28 35 38 48 58 66 76 80 90 99"));
		l.disconnect();
	}

	@Test
	public void testSimilarObjects() {
		Library l = createLibrary(0);
		Document query = new Document(1057, null, null, 3.0);
		// maxNumber 100 is above the expected 7 matches, so the random trimming in similarObjects
		// does not affect the count.
		List<Document> liste = l.similarObjects(query, 100);
		for (Document doc : liste) {
			System.out.println(doc.getId() + " " + doc.getTitle());
		}
		Assert.assertTrue(liste.size() == 7);
		l.disconnect();
	}

	/**
	 * Reads every article id and rate for the user, then fetches each title and abstract, and adds
	 * all of them in one batch through Library.add.
	 */
	protected Library createLibrary(int user) {
		System.out.println("Creating library...");
		Library l = null;
		try {
			Class.forName("org.sqlite.JDBC");
			Connection connection;
			connection = DriverManager.getConnection("jdbc:sqlite:articles.db");
			l = new Library("test");
			Statement st = connection.createStatement();
			ResultSet rs = st.executeQuery("SELECT article_id, rate from users_articles where user_id = " + user);
			Set<Document> m = new HashSet<Document>();
			while(rs.next()){
				int id = rs.getInt("article_id");
				// Rates are read as integers and widened to double in the Document constructor.
				int rate = rs.getInt("rate");
				Statement st2 = connection.createStatement();
				ResultSet rSDoc = st2.executeQuery("SELECT title, abstract from articles where id = " + id);
				String title = rSDoc.getString("title");
				String content = rSDoc.getString("abstract");
				Document doc = new Document(id, title, content, rate);
				m.add(doc);
				st2.close();
			}
			l.add(m);
			st.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("Done!");
		return l;
	}

	@Test
	public void testComputeTopicsVector() {
		Document doc = new Document(125, "title", "content", 3.0);
		SimulatedLDA lda = new SimulatedLDA();
		TopicsVector tV = lda.computeDocumentTopicsVector(doc);
		// Exact double equality, so the stored value must match this literal exactly.
		Assert.assertTrue(tV.getTopicWeight(96) == 0.015306);
	}

}
