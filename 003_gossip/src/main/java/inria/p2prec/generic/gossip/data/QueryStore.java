/*
 * Keeps the answers to each user's queries, grouped first by user name and then by query id.
 * Answers for the same pair accumulate across calls rather than replacing one another.
 */
package inria.p2prec.generic.gossip.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class QueryStore {
	
	private HashMap<String, HashMap<Integer, List<Document>>> store;
	
	public QueryStore() {
		this.store = new HashMap<String, HashMap<Integer,List<Document>>>();
	}

	/**
	 * An unknown user or query id gives Collections.emptyList(), which cannot be modified;
	 * otherwise the stored list itself is returned.
	 */
	public final List<Document> getAnswersToQuery(String user, int id) {
		HashMap<Integer, List<Document>> usersQueries = this.store.get(user);
		if(usersQueries == null)
			return Collections.emptyList();
		List<Document> result = usersQueries.get(id);
		if(result == null)
			return Collections.emptyList();
		return result;
	}

	public void addQueryAnswer(String user, int id, List<Document> answer) {
		HashMap<Integer, List<Document>> usersQueries = this.store.get(user);
		if(usersQueries == null){
			usersQueries = new HashMap<Integer, List<Document>>();
			this.store.put(user, usersQueries);
		}
		List<Document> docs = usersQueries.get(id);
		if(docs == null){
			docs = new LinkedList<Document>();
			usersQueries.put(id, docs);
		}
		// Appends without removing duplicates, so adding the same answer twice stores each
		// document twice.
		docs.addAll(answer);
	}
}
