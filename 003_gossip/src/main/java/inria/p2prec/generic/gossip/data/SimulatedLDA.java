/*
 * Gives documents topic vectors read from a read-only SQLite file, lda.db, and compares vectors by
 * cosine similarity. add and remove keep the data and documents maps in step, and every vector
 * read records its topic indexes in the shared topics set, which getPartialLocalView then scans.
 * Query vectors are read again for each comparison by query id, while a document's vector is taken
 * from data when the document is already stored. The connection opened in the constructor is
 * closed by Library.disconnect.
 */
package inria.p2prec.generic.gossip.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SimulatedLDA {

	/**
	 * A document counts as interested in a topic when the topic weight times the document's rate
	 * reaches this value, e.g. weight 0.1 with rate 3 gives 0.3.
	 */
	protected static final double THRESHOLD_INTERESTED = 0.2;
	protected Connection connection;
	/**
	 * Vector of each stored document, also serving as a cache for computeDocumentTopicsVector.
	 */
	protected Map<Document, TopicsVector> data;
	protected Map<Integer, Document> documents;
	/**
	 * Every topic index seen in any vector read so far, and never shrunk by remove.
	 */
	protected Set<Integer> topics;

	public SimulatedLDA() {
		this.data = new HashMap<Document, TopicsVector>();
		this.documents = new HashMap<Integer, Document>();
		this.topics = new HashSet<Integer>();
		connectToDB();
	}

	private void connectToDB() {
		try {
			Class.forName("org.sqlite.JDBC");
			connection = DriverManager.getConnection("jdbc:sqlite:lda.db?open_mode=1");
			// The model only reads this file; nothing here writes to it.
			connection.setReadOnly(true);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(Document doc) {
		TopicsVector tv = computeDocumentTopicsVector(doc);
		this.documents.put(doc.getId(), doc);
		this.data.put(doc, tv);
	}

	public void remove(Document doc) {
		this.documents.remove(Integer.valueOf(doc.getId()));
		this.data.remove(doc);
	}

	/**
	 * Uses only the first row for the query id and reads columns 2 to 101 as the weights of topics
	 * 0 to 99; when no row exists the vector stays empty, and on an SQL error any weights already
	 * read are kept.
	 */
	protected TopicsVector computeQueryTopicsVector(int queryId) {
		Statement st = null;
		TopicsVector tV = new TopicsVector();
		try {
			st = connection.createStatement();
			ResultSet rS = st.executeQuery("select * from topics_queries where query_id = " + queryId);
			if(rS.next()){
				for(int i = 0; i < 100; i++){
					tV.addTopic(i, rS.getDouble(i + 2));
					this.topics.add(i);
				}
			}
			rS.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if(st != null)
					st.close();
			} catch (SQLException e) {
			}
		}
		return tV;
	}

	protected TopicsVector computeDocumentTopicsVector(Document doc) {
		// A document already in data returns its stored vector without a query, so add on a known
		// document reuses its vector.
		if(this.data.get(doc) != null) return this.data.get(doc);
		Statement st = null;
		TopicsVector tV = new TopicsVector();
		try {
			st = connection.createStatement();
			ResultSet rS = st.executeQuery("select * from topics_docs where doc_id = " + doc.getId());
			if(rS.next()){
				for(int i = 0; i < 100; i++){
					tV.addTopic(i, rS.getDouble(i + 2));
					this.topics.add(i);
				}
			}
			rS.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if(st != null)
					st.close();
			} catch (SQLException e) {
			}
		}
		return tV;
	}

	protected TopicsVector oldComputeTopicsVector(Document doc) {
		if(this.data.get(doc) != null) return data.get(doc);
		Statement st = null;
		TopicsVector tV = new TopicsVector();
		try {
			st = connection.createStatement();
			// Reads one row per topic with its weight, not a fixed run of columns.
			ResultSet rS = st.executeQuery("select topic_id, weight from docs_topics where doc_id = " + doc.getId());
			while(rS.next()){
				tV.addTopic(rS.getInt("topic_id"), rS.getDouble("weight"));
				this.topics.add(rS.getInt("topic_id"));
			}
			rS.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if(st != null)
					st.close();
			} catch (SQLException e) {
			}
		}
		return tV;
	}

	public String getPartialLocalView(Set<Document> docs) {
		// With no stored documents the view is "0", meaning zero topics.
		if(this.data.isEmpty()) return "0";

		Map<Integer, Integer> docsPerTopic = new HashMap<Integer, Integer>();
		for(Entry<Document, TopicsVector> datum: this.data.entrySet()){
			TopicsVector tv = datum.getValue();
			for(Integer t: this.topics){
				if(tv.getTopicWeight(t)*datum.getKey().getRate() >= THRESHOLD_INTERESTED){
					if(docsPerTopic.get(t) == null)
						docsPerTopic.put(t, 1);
					else
						docsPerTopic.put(t, docsPerTopic.get(t) + 1);
				}
			}
		}
		// min percent of the directory interested in the topic considered;
		List<Integer> topicsOfInterest = new LinkedList<Integer>();
		for(Entry<Integer, Integer> e: docsPerTopic.entrySet()){
			Integer t = e.getKey();
			int nbDocs = e.getValue();
			// Both tests must pass: with 100 documents, 6 interested gives 0.06 > 0.055 and the
			// topic is kept, but with 120 documents 6 gives 0.05 and 7 are needed.
			double limit = (double)nbDocs / (double)this.data.size();
			if(nbDocs >= 6 && limit > 0.055)
				topicsOfInterest.add(t);
		}
		StringBuilder sB = new StringBuilder();
		// Output is the topic count followed by the topic indexes, each after a space, in the
		// map's iteration order.
		sB.append(topicsOfInterest.size());
		for(Integer t: topicsOfInterest){
			sB.append(' ');
			sB.append(t);
		}
		return sB.toString();
	}

	public double distanceTo(String dataExtractorView) {
		return 0;
	}

	/**
	 * Dot product over the fixed topic range 0 to 99.
	 */
	private double doTopicsProduct(TopicsVector tv1, TopicsVector tv2) {
		double sum = 0;
		for(int i = 0; i < 100; i++){
			sum += tv1.getTopicWeight(i)*tv2.getTopicWeight(i);
		}
		return sum;
	}

	public List<Document> similarObjects(Document doc, int maxNumber) {
		List<Document> docs = new LinkedList<Document>();
		for(Document d: this.data.keySet()){
			double sim = computeSimilarityQueryDoc(doc, d);
			// Only documents with a similarity of at least 0.5 are kept, each as a copy whose rate is
			// that score, so the stored document keeps its user's rate.
			if(sim >= 0.5){
				docs.add(new Document(d.getId(), d.getTitle(), d.getContent(), sim));
			}
		}
		// Trims to maxNumber by removing entries at random, so which matches survive differs
		// between runs; a maxNumber of zero or less empties the list.
		while(docs.size() > maxNumber){
			docs.remove((int)(Math.random() * docs.size()));
		}
		return docs;
	}

	/**
	 * Cosine similarity: e.g. q = (1, 0) and d = (1, 1) give 1 / sqrt(1 × 2) ≈ 0.707; when either
	 * norm is zero the dot product is zero too, so the result is NaN, which fails the 0.5 test in
	 * similarObjects.
	 */
	public double computeSimilarityQueryDoc(Document query, Document doc) {
		TopicsVector qVector = computeQueryTopicsVector(query.getId());
		TopicsVector dVector = computeDocumentTopicsVector(doc);
		double docNorm = doTopicsProduct(dVector, dVector);
		double qNorm = doTopicsProduct(qVector, qVector);
		double sim = doTopicsProduct(qVector, dVector);
		sim /= Math.sqrt(qNorm*docNorm);
		return sim;
	}
}
