/*
 * Builds gossip components from SQLite data when the OSGi bundle is running. start stores the
 * bundle context and opens one shared read-only connection to names.db, so it must run before
 * createComponent. createComponent turns a component name into a numeric id, opens that id's info
 * database, registers a GossipContainer, and hands the facade the user's rated documents. It also
 * passes the facade one text entry for the user and one for each friend, then wires in a view
 * binder. The componentsNames map caches lookups made through the shared connection.
 */
package inria.p2prec.generic.gossip;

import inria.p2prec.generic.gossip.data.Document;
import inria.p2prec.generic.gossip.view.GossipViewBinder;
import inria.smarttools.core.component.Container;
import inria.smarttools.core.component.STGenericActivator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.osgi.framework.BundleContext;

public class Activator extends STGenericActivator {

	public Activator() {
		this.resourceFileName = "/inria/p2prec/generic/gossip/resources/inria.p2prec.generic.gossip.cdml";
		this.bundleName = "inria.p2prec.generic.gossip";
	}

	/**
	 * Shared by getNameFromId and getIdFromName; it stays null until initializeDB runs from start.
	 */
	Connection connNames = null;

	/**
	 * The component name is turned into its numeric id to pick the database file. The connection
	 * is closed in finally on every path, and null is returned on any SQLException or for a name
	 * that names.db does not hold.
	 */
	public Container createComponent(String componentId) {
		Connection conn = null;
		try {
			String name = componentId;
			componentId = getIdFromName(name);
			if (componentId == null)
				return null;
			// open_mode=1 opens read-only: the driver refuses setReadOnly(true) on an open connection.
			conn = DriverManager.getConnection("jdbc:sqlite:data/info_"
					+ componentId + ".db?open_mode=1");
			conn.setReadOnly(true);

			GossipContainer container = new GossipContainer(name,
					this.resourceFileName);
			registerContainer(container);

			List<String> peers = getFriendsIdsOf(conn, componentId);
			List<String> data = new LinkedList<String>();
			// The user's own entry ends with "1" and each friend's entry ends with "0". For
			// example, user alice with topics 5 and 7 and friend bob gives "id 1 alice topics 2 5
			// 7 friends 1 bob timestamp 1 1".
			data.add(constructEntryOf(conn,componentId) + "1");
			for (String peer : peers) {
				data.add(constructEntryOf(conn,peer) + "0");
			}
			
			// set library of the gossip component...
			Set<Document> docs = getRatedDocuments(conn, componentId);
			Gossip g = (Gossip) container.getFacade();
			g.initLibrary(docs);

			GossipViewBinder provider = new GossipViewBinder(context, name, g);
			g.setProvider(provider);
			g.updateData(name, data);
			g.addFriends(data);
			g.addCommunicationListener(provider);

			return container;

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}finally{
			try {
				// When the id lookup returns null, conn is still null here; the
				// NullPointerException from close is caught and ignored by the empty catch.
				conn.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Kept so that createComponent can pass it to each GossipViewBinder.
		this.context = context;
		initializeDB();
	}

	private Map<String,String> componentsNames = new TreeMap<String,String>();
	
	/**
	 * Looks in the componentsNames cache first and queries names.db only on a miss, caching
	 * whatever name it finds. An id that is not numeric makes Integer.valueOf throw
	 * NumberFormatException, which is printed, and the method returns null. The statement is
	 * prepared even on a cache hit and closed before returning.
	 */
	private String getNameFromId(String id) {
		PreparedStatement nameStatement = null;
		try {
			nameStatement = connNames.prepareStatement("select name from names where id = ?");
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		String name = componentsNames.get(id);
		if(name == null){
			try {
				nameStatement.setInt(1, Integer.valueOf(id));
				ResultSet rs = nameStatement.executeQuery();
				if (rs.next()) {
					name = rs.getString("name");
					rs.close();
					
					componentsNames.put(id, name);
				}
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		try {
			nameStatement.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (name == null)
			System.out.println("NAME of " + id + " is NULL");
		return name;
	}

	/**
	 * Matches with LIKE, so % or _ in the name act as wildcards, and only the first row is used.
	 * The result is cached under the name as key, in the same map that getNameFromId reads by id.
	 */
	private String getIdFromName(String name) {
		PreparedStatement idStatement = null;
		try {
			idStatement = connNames
					.prepareStatement("select id from names where name LIKE ?");
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		String id = null;
		try {
			idStatement.setString(1, name);
			ResultSet rs = idStatement.executeQuery();
			if (rs.next()) {
				id = rs.getString("id");
				rs.close();
				
				componentsNames.put(name, id);
			}
			idStatement.close();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (id == null)
			System.out.println("ID of " + name + " is NULL");
		return id;
	}

	/**
	 * Runs against the per-user info database, not names.db. Names come back in the order the
	 * query returns them, and on an SQLException the list holds only the rows read so far.
	 */
	private List<String> getFriendsNamesOf(Connection conn, String userId) {
		PreparedStatement st = null;
		try {
			st = conn
					.prepareStatement("select name from names where id in (select friend_id from friends where user_id = ?)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List<String> friends = new LinkedList<String>();
		try {
			st.setString(1, userId);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				String name = rs.getString("name");
				friends.add(name);
			}
			st.close();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return friends;
	}
	
	/**
	 * Returns friend ids as strings. createComponent feeds them back into constructEntryOf to
	 * build one entry per friend.
	 */
	private List<String> getFriendsIdsOf(Connection conn, String userId) {
		PreparedStatement st = null;
		try {
			st = conn
					.prepareStatement("select friend_id from friends where user_id = ?");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List<String> friends = new LinkedList<String>();
		try {
			st.setString(1, userId);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				String name = rs.getString("friend_id");
				friends.add(name);
			}
			return friends;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return friends;
	}

	private List<String> getTopicsOf(Connection conn, String userId) {
		PreparedStatement st = null;
		try {
			st = conn
					.prepareStatement("select topic_id from users_topics "
							+ "where user_id = ?");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List<String> topics = new LinkedList<String>();
		try {
			st.setString(1, userId);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				String topic = rs.getString("topic_id");
				topics.add(topic);
			}
			st.close();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return topics;
	}

	/**
	 * Loads the SQLite driver class before the first getConnection. The null check means a
	 * repeated start reuses the existing names.db connection.
	 */
	private void initializeDB() {
		try {
			Class.forName("org.sqlite.JDBC");

			if (connNames == null) {
				connNames = DriverManager.getConnection("jdbc:sqlite:names.db?open_mode=1");
				connNames.setReadOnly(true);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the space-separated format "id 1 <name> topics <count> <topic ids> friends <count>
	 * <friend names> timestamp 1 ", with a trailing space. If no name is found, getNameFromId
	 * returns null and the text "null" is appended as the name.
	 */
	private String constructEntryOf(Connection conn, String id) {
		StringBuilder sB = new StringBuilder("id 1 ");
		sB.append(getNameFromId(id));
		sB.append(" topics ");
		List<String> topics = getTopicsOf(conn, id);
		sB.append(topics.size());
		sB.append(' ');
		for (String t : topics) {
			sB.append(t);
			sB.append(' ');
		}
		sB.append("friends ");
		List<String> friends = getFriendsNamesOf(conn, id);
		sB.append(friends.size());
		sB.append(' ');
		for (String f : friends) {
			sB.append(f);
			sB.append(' ');
		}
		sB.append("timestamp ");
		sB.append("1 ");
		return sB.toString();
	}

	/**
	 * Works in two passes. It first maps article_id to rate, so a duplicated article id keeps the
	 * last rate read. It then looks up each article's title and abstract. Articles missing from
	 * the articles table are reported on stderr and skipped. On an SQLException, the documents
	 * built so far are returned.
	 */
	private Set<Document> getRatedDocuments(Connection conn,
			String idUser) {
		Set<Document> docs = new HashSet<Document>();
		try {
			PreparedStatement st = conn
					.prepareStatement("select article_id, rate from users_articles "
							+ "where user_id = ?");
			st.setString(1, idUser);
			ResultSet rs = st.executeQuery();
			Map<Integer,Integer> docsIdRate = new HashMap<Integer,Integer>();
			while (rs.next()) {
				docsIdRate.put(rs.getInt("article_id"),rs.getInt("rate"));
			}

			PreparedStatement pSt = conn
					.prepareStatement("select title, abstract from articles where id = ?");
			for (Map.Entry<Integer, Integer> dIdRate : docsIdRate.entrySet()) {
				pSt.setInt(1, dIdRate.getKey());
				rs = pSt.executeQuery();
				if (rs.next()) {
					docs.add(new Document(dIdRate.getKey(), rs.getString("title"), rs
							.getString("abstract"),dIdRate.getValue()));
				}
				else
					System.err.println("Document not found : " + dIdRate);
			}
			pSt.close();
			st.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return docs;
	}
}
