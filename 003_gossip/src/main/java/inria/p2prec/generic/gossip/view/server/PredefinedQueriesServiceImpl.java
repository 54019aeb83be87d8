/*
 * Serves predefined queries from the SQLite file queries.db, opened read-only, through one static
 * connection created on first use. Each method reads the queries table and returns whatever rows
 * it managed to read, printing SQL errors instead of throwing them.
 */
package inria.p2prec.generic.gossip.view.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import inria.p2prec.generic.gossip.view.client.PredefinedQueriesService;
import inria.p2prec.generic.gossip.view.shared.QueryView;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

public class PredefinedQueriesServiceImpl extends RemoteServiceServlet implements PredefinedQueriesService {

	private static final long serialVersionUID = 4006142291294010929L;

	/**
	 * Shared by every instance of this servlet class; set only by initializeDB.
	 */
	private static Connection connection;
	
	@Override
	public List<QueryView> getQueries() {
		Connection connection = getConnection();
		List<QueryView> result = new LinkedList<QueryView>();
		// Closing the statement also closes its result set.
		try (Statement st = connection.createStatement()) {
			ResultSet rs = st.executeQuery("select query_id, title, description from queries");
			while(rs.next()) {
				result.add(new QueryView(rs.getInt("query_id"), rs.getString("title"), rs.getString("description")));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void destroy() {
		super.destroy();
	}
	
	@Override
	public List<String> getQueryTitles() {
		Connection connection = getConnection();
		List<String> result = new LinkedList<String>();
		try (Statement st = connection.createStatement()) {
			ResultSet rs = st.executeQuery("select title from queries");
			while(rs.next()) {
				result.add(rs.getString("title"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	

	/**
	 * Initializes the connection to the sqlite database.
	 */
	private static void initializeDB(String database) {
		try {
			Class.forName("org.sqlite.JDBC");
			connection = DriverManager.getConnection("jdbc:sqlite:" + database + "?open_mode=1");
			connection.setReadOnly(true);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Provides access to the connection of the sqlite database.
	 * @return the shared connection, opened on first use
	 */
	public static synchronized Connection getConnection() {
		if (connection == null) {
			initializeDB("queries.db");
		}
		return connection;
	}


	@Override
	public int getQueryId(String text) {
		Connection connection = getConnection();
		// The title is bound as a LIKE pattern, so % and _ in the text act as wildcards. The first
		// matching row gives the id, and -1 is returned when no row matches or the query fails.
		try (PreparedStatement st = connection.prepareStatement("select query_id from queries WHERE title LIKE ?")) {
			st.setString(1, text);
			ResultSet rs = st.executeQuery();
			if(rs.next()) {
				return rs.getInt("query_id");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

}
