/*
 * Stores a user's rated documents both in a per-component SQLite file and in memory, and hands
 * every document to a SimulatedLDA topic model. The add methods write each row with INSERT OR
 * REPLACE and then update the in-memory set and the model. Similarity, similar-document search and
 * the partial view are all delegated to that model. The database connection is opened lazily on
 * first use, and disconnect closes it together with the model's connection.
 */
package inria.p2prec.generic.gossip.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Library implements DataExtractor<Document> {

	/**
	 * In-memory set of added documents, kept in step with lda by add and remove.
	 */
	Set<Document> docs = new HashSet<Document>();
	SimulatedLDA lda = new SimulatedLDA();
	private String dbFileName;
	private Connection connection;

	/**
	 * On a missing driver or an SQL error the trace is printed and connection may stay null, so
	 * the next getConnection call tries again.
	 */
	private void initializeDB() {
		try {
			Class.forName("org.sqlite.JDBC");
			connection = DriverManager.getConnection("jdbc:sqlite:" + dbFileName);
			createTables();
		} catch ( ClassNotFoundException e ) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void createTables() {
		Statement st = null;
		try {
			st = getConnection().createStatement();
			// "if not exists" lets a reopened file keep its existing rows.
			st.executeUpdate( "create table if not exists docs ( id integer primary key, "+
					"authors varchar, proceedings_type varchar, proceedings_title varchar," +
					"abstract varchar, title varchar, fieldU varchar, fieldM varchar, rate double )");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeStatement(st);
		}
	}

	/**
	 * Opens the database only on first use, so building a Library touches no file.
	 */
	private Connection getConnection() {
		if(connection == null)
			initializeDB();
		return connection;
	}

	public Library(String componentName) {
		// Only builds the file path, e.g. componentName "test" gives data/lib_test.db.
		dbFileName = new StringBuilder("data/lib_").append(componentName).append(".db").toString();

	}

	public void add(Set<Document> docs) {
		PreparedStatement st = null;
		try {
			st = getConnection().prepareStatement("INSERT OR REPLACE INTO docs (id, title, abstract, rate) VALUES (?,?,?,?)");
			// Autocommit is off while the batch runs so all rows go in one transaction, then it is
			// turned back on, even when the batch fails.
			getConnection().setAutoCommit(false);
			// The in-memory set and the model are updated as each row is queued, before
			// executeBatch runs.
			for (Document doc : docs) {
				st.setInt(1, doc.getId());
				st.setString(2, doc.getTitle());
				st.setString(3, doc.getContent());
				st.setDouble(4, doc.getRate());
				st.addBatch();
				lda.add(doc);
				this.docs.add(doc);
			}
			st.executeBatch();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeStatement(st);
			try {
				getConnection().setAutoCommit(true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean add(Document doc) {
		PreparedStatement st = null;
		try {
			// INSERT OR REPLACE keyed on id overwrites any earlier row with the same id.
			st = getConnection().prepareStatement("INSERT OR REPLACE INTO docs (id, title, abstract, rate) VALUES (?,?,?,?)");
			st.setInt(1, doc.getId());
			st.setString(2, doc.getTitle());
			st.setString(3, doc.getContent());
			st.setDouble(4, doc.getRate());
			st.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeStatement(st);
		}
		// Runs after the try block, so the model and the set are updated even when the insert
		// failed; the result is HashSet.add's, false when an equal document is already held.
		lda.add(doc);
		return this.docs.add(doc);
	}

	/**
	 * Returns null both when no row has that id and when the query throws.
	 */
	private Document getDocument(int id) {
		Statement st = null;
		try {
			st = getConnection().createStatement();
			ResultSet rs = st.executeQuery(
					new StringBuilder("SELECT title, abstract, rate FROM docs WHERE id = ").
					append(id).toString());
			if(!rs.next()) return null;
			return new Document(id, rs.getString("title"), rs.getString("abstract"), rs.getDouble("rate"));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void closeStatement(Statement st) {
		if(st != null)
			try {
				st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}

	public boolean isEmpty() {
		return docs.isEmpty();
	}

	/**
	 * Removes only from memory and the model; the database row stays.
	 */
	public boolean remove(Document doc) {
		lda.remove(doc);
		return docs.remove(doc);
	}

	public int size() {
		return docs.size();
	}

	/**
	 * Returns the internal set itself, not a copy.
	 */
	public Set<Document> getDocuments() {
		return docs;
	}

	/**
	 * The first argument is looked up as a query id in the model, not as a stored document.
	 */
	@Override
	public double computeSimilarity(Document doc1, Document doc2) {
		return lda.computeSimilarityQueryDoc(doc1, doc2);
	}

	@Override
	public List<Document> similarObjects(Document doc, int maxNumber) {
		return lda.similarObjects(doc, maxNumber);
	}

	@Override
	public String getPartialLocalView() {
		return lda.getPartialLocalView(docs);
	}

	@Override
	public double distanceTo(String dataExtractorView) {
		return lda.distanceTo(dataExtractorView);
	}

	/**
	 * Closes the connections to the database and to the topic model
	 */
	public void disconnect() {
		if(connection != null)
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		if(lda.connection != null)
			try {
				lda.connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}
}
