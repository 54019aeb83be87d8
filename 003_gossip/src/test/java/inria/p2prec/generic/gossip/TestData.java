/*
 * Builds SQLite test databases once per JVM from the SQL scripts in the module's data folder, and
 * mocks an OSGi bundle context whose HttpService lookup returns a given mock. build() makes
 * names.db, lda.db and queries.db in the working directory, plus six data/info_N.db files. Each
 * info file runs the shared info.sql, then its own script.
 */
package inria.p2prec.generic.gossip;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;

/**
 * Builds the sample data set into the working directory (target/run) as data/build-db.sh does,
 * and hands out a bundle context whose HTTP service is the given mock.
 */
public final class TestData {
	/**
	 * Guarded by the class lock of the synchronized build(). Once true, a test that deletes one of
	 * these files does not get it rebuilt.
	 */
	private static boolean built;

	public static synchronized void build() throws Exception {
		if (built)
			return;
		// basedir must be set as a system property by the test runner. Without it, Paths.get
		// receives null and throws.
		Path src = Paths.get(System.getProperty("basedir"), "data");
		// SQLite creates a database file but not its parent folder, so data must exist before the
		// info databases are made.
		Files.createDirectories(Paths.get("data"));
		make("names.db", src, "names.sql");
		make("lda.db", src, "lda.sql");
		make("queries.db", src, "queries.sql");
		for (int id = 0; id < 6; id++)
			make("data/info_" + id + ".db", src, "info.sql", "info_" + id + ".sql");
		built = true;
	}

	/**
	 * Deletes the old file first, so the scripts run against an empty database. The scripts run in
	 * the given order on one statement, and each file is passed whole.
	 */
	private static void make(String db, Path src, String... scripts) throws Exception {
		Files.deleteIfExists(Paths.get(db));
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db);
				Statement st = c.createStatement()) {
			for (String s : scripts)
				st.executeUpdate(new String(Files.readAllBytes(src.resolve(s)), "UTF-8"));
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static BundleContext context(HttpService http) {
		BundleContext context = mock(BundleContext.class);
		ServiceReference ref = mock(ServiceReference.class);
		// Only the HttpService name is stubbed; any other name gets Mockito's default null.
		when(context.getServiceReference(HttpService.class.getName())).thenReturn(ref);
		// The answer returns the http argument, so getService hands back that mock for the stubbed
		// reference.
		when(context.getService(ref)).thenAnswer(i -> http);
		return context;
	}
}
