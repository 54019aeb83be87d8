/*
 * Tests the launcher Activator against a mocked OSGi context whose only bundle, named
 * componentsManager, starts the real components-manager Activator when it is started. An activator
 * named after the gossip bundle records each peer id it is asked to create, and the time of the
 * request. The tests then check which users are created, in what order and how far apart, all
 * taken from a names.db table that is rebuilt once for the whole class.
 */
package dorsaRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import inria.smarttools.componentsmanager.ComponentsManager;
import inria.smarttools.core.component.AbstractContainer;
import inria.smarttools.core.component.Container;
import inria.smarttools.core.component.MessageImpl;
import inria.smarttools.core.component.PropertyMap;
import inria.smarttools.core.component.STGenericActivator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/** The launcher through the components manager; the working directory holds names.db. */
public class LauncherTest {
	/**
	 * The index of each name is its id in the names table, so id 1 is "bob".
	 */
	static final String[] NAMES = { "ann", "bob", "cid", "dan" };
	/**
	 * Parallel lists: times.get(i) is when created.get(i) was requested.
	 */
	final List<String> created = new ArrayList<String>();
	final List<Long> times = new ArrayList<Long>();

	/** Stands for the gossip bundle: records the peers the manager is asked to start. */
	final STGenericActivator peers = new STGenericActivator() {
		{
			// Instance initializer: the name is set before start() calls peers.start(null).
			bundleName = "inria.p2prec.generic.gossip";
		}

		// Synchronized so that each id and its time are appended together and both lists stay
		// aligned. Returns a bare container described by "/none.cdml".
		public synchronized Container createComponent(String id) {
			created.add(id);
			times.add(System.currentTimeMillis());
			return new AbstractContainer(id, "/none.cdml");
		}
	};

	/**
	 * Runs once for the class. It drops any earlier table and inserts ids 0 to 3 as ann to dan in
	 * names.db in the working directory.
	 */
	@BeforeClass
	public static void namesDb() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:names.db"); Statement s = c.createStatement()) {
			s.execute("drop table if exists names");
			s.execute("create table names (id integer, name text)");
			for (int i = 0; i < NAMES.length; i++)
				s.execute("insert into names values (" + i + ", '" + NAMES[i] + "')");
		}
	}

	/**
	 * The components manager is a shared instance, so stopping everything keeps one test's peers
	 * out of the next.
	 */
	@After
	public void stop() {
		ComponentsManager.getInstance().stopAll();
	}

	/**
	 * A null argument makes the mocked getProperty return null, as for an unset property. Starting
	 * the launcher makes it start the mocked bundle, which brings up the components manager with
	 * this same context. The activator is returned so that tests can call createComponent on it.
	 */
	private Activator start(String first, String nb) throws Exception {
		peers.start(null);
		final BundleContext context = mock(BundleContext.class);
		when(context.getProperty("p2prec.firstuser")).thenReturn(first);
		when(context.getProperty("p2prec.nbofusers")).thenReturn(nb);
		Bundle manager = mock(Bundle.class);
		when(manager.getSymbolicName()).thenReturn("componentsManager");
		doAnswer(i -> {
			new inria.smarttools.componentsmanager.Activator().start(context);
			return null;
		}).when(manager).start();
		when(context.getBundles()).thenReturn(new Bundle[] { manager });
		Activator a = new Activator();
		a.start(context);
		return a;
	}

	/**
	 * Polls every 50 ms and simply returns on timeout, leaving the decision to the asserts. Asking
	 * for more creations than expected turns it into a fixed wait that catches extra peers.
	 */
	private void waitFor(int n, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (created.size() < n && System.currentTimeMillis() < end)
			Thread.sleep(50);
	}

	@Test
	public void startsEveryUsersPeerFirstUserFirstFiveSecondsApart() throws Exception {
		// First user 1 with three users gives ids 1 to 3, so bob, cid and dan are created, bob
		// first. Each gap must be at least 4500 ms, which leaves 500 ms of slack on five seconds;
		// the 15 s wait covers the roughly 10 s this takes.
		start("1", "3");
		waitFor(3, 15000);
		assertEquals("bob", created.get(0));
		assertEquals(new HashSet<String>(Arrays.asList("bob", "cid", "dan")), new HashSet<String>(created));
		assertTrue(times.get(1) - times.get(0) >= 4500 && times.get(2) - times.get(1) >= 4500);
	}

	@Test
	public void oneUser() throws Exception {
		// With no first user, the only peer expected is ann (id 0). Waiting for 2 makes the test
		// sit out the full 1.5 s to catch a second peer.
		start(null, "1");
		waitFor(2, 1500);
		assertEquals(Arrays.asList("ann"), created);
	}

	@Test
	public void stoppingTheLauncherStopsStartingPeers() throws Exception {
		start("0", "2");
		waitFor(1, 1500);
		// Stops everything after ann. Sleeping 5.5 s passes the point where bob would have come
		// five seconds later, so ann must stay alone.
		ComponentsManager.getInstance().stopAll();
		Thread.sleep(5500);
		assertEquals(Arrays.asList("ann"), created);
	}

	@Test
	public void aMissingNamesTableLeavesTheNamesUnknown() throws Exception {
		Activator a = start(null, "1");
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:names.db"); Statement s = c.createStatement()) {
			// Renames the table so that createComponent runs without it, then renames it back in
			// finally, since the table is built only once per class.
			s.execute("alter table names rename to gone");
			try {
				assertNotNull(a.createComponent("p2precLauncher"));
			} finally {
				s.execute("alter table gone rename to names");
			}
		}
	}

	@Test
	public void connectToIsHeldUntilTheManagerConnects() throws Exception {
		// This first start only brings the manager up. After stopAll and clear, the launcher
		// component is made again and must create nothing within 500 ms. Only once it is
		// registered and receives connectTo from the manager's ID is the peer for first user 2,
		// cid, created.
		Activator a = start("2", "1");
		waitFor(1, 1500);
		ComponentsManager m = ComponentsManager.getInstance();
		m.stopAll();
		created.clear();
		Container launcher = a.createComponent("p2precLauncher");
		Thread.sleep(500);
		assertTrue(created.isEmpty());
		m.register(launcher);
		PropertyMap p = new PropertyMap();
		p.put("id_src", ComponentsManager.ID);
		p.put("id_dest", launcher.getIdName());
		m.receive(new MessageImpl("connectTo", p, null), m);
		waitFor(1, 1500);
		assertEquals(Arrays.asList("cid"), created);
	}
}
