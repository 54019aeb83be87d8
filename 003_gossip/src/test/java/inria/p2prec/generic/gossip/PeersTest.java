/*
 * Integration tests of gossip peers created as the launcher creates them. Each test starts the
 * gossip Activator with a mocked HttpService and registers a launcher container connected to the
 * components manager, then sends connectTo messages through it to create peers. Results are read
 * from the peers' facades and from the page servlets captured from the mock's registrations. Peers
 * run on their own threads, so await polls each condition until it holds.
 */
package inria.p2prec.generic.gossip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import inria.p2prec.generic.gossip.data.Document;
import inria.p2prec.generic.gossip.view.server.GossipServiceImpl;
import inria.p2prec.generic.gossip.view.shared.DocumentView;
import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;
import inria.p2prec.generic.gossip.view.shared.PeerInfo;
import inria.p2prec.generic.gossip.view.shared.event.CommunicationAdapter;
import inria.p2prec.generic.gossip.view.shared.event.QueryCommunicationEvent;
import inria.smarttools.componentsmanager.ComponentsManager;
import inria.smarttools.core.component.AbstractContainer;
import inria.smarttools.core.component.Container;
import inria.smarttools.core.component.MessageImpl;
import inria.smarttools.core.component.PropertyMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import javax.servlet.Servlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.osgi.service.http.HttpService;

/**
 * Peers created the way the launcher creates them: a connectTo message to the components manager,
 * which creates each peer through the gossip Activator and starts it. Each peer runs on its own
 * thread, so the tests wait for what they expect.
 */
public class PeersTest {
	/**
	 * Records each peer's resource and servlet registrations; service() reads the servlets back
	 * from them.
	 */
	private final HttpService http = mock(HttpService.class);
	private AbstractContainer launcher;

	@Before
	public void setUp() throws Exception {
		TestData.build();
		new Activator().start(TestData.context(http));
		launcher = new AbstractContainer("launcher", "/launcher.cdml");
		// The launcher must be registered and connected to the manager before connect() can send
		// its messages.
		ComponentsManager.getInstance().register(launcher);
		launcher.connect(ComponentsManager.getInstance());
	}

	@After
	public void tearDown() {
		// Stops every peer in the shared manager so that none carries into the next test.
		ComponentsManager.getInstance().stopAll();
	}

	@Test
	public void aPeerIsCreatedFromItsDataAndServedToThePage() throws Exception {
		Gossip carol = start("carol");
		// Each peer's page resources are served under "/" + its name.
		verify(http).registerResources("/carol", "/", null);
		GossipServiceImpl s = service("carol");
		LocalViewEntry me = s.getMyEntry();
		assertEquals("carol", me.getOwnerId());
		assertEquals(Arrays.asList("20", "40"), me.getData(LocalViewEntry.TOPICS));
		assertEquals(names("alice", "bob", "erin"), owners(s.getLocalView()));
		assertEquals(names("alice", "bob", "erin"), s.getFriendsConnections().keySet());
		Set<String> titles = new TreeSet<String>();
		for (DocumentView d : s.getDocuments())
			titles.add(d.getTitle());
		assertEquals(names("Content-based recommendation of articles", "Matrix factorization for rating prediction",
				"Query optimization", "Small-world networks"), titles);
		PeerInfo erin = s.getPeerInfo("erin");
		assertTrue(erin.isFriendOfMine());
		assertEquals(names("carol", "dave", "frank"), erin.getOtherFriends());
		assertEquals(names("40"), erin.getMutualTopics());
		assertEquals(carol.getLocalView().size(), 3);
	}

	@Test
	public void aGossipExchangeMergesBothViewsKeepingTheNewestEntries() throws Exception {
		final Gossip carol = start("carol"), erin = start("erin");
		// Starts the exchange the periodic trigger would start some seconds later.
		carol.trigger(0, () -> carol.gossipWith("erin"), false);
		await(() -> owners(erin.getLocalView()).containsAll(names("alice", "bob"))
				&& owners(carol.getLocalView()).containsAll(names("dave", "frank")));
		assertEquals(1, entryOf(erin, "carol").getTimeStamp());
		assertEquals(1, entryOf(carol, "erin").getTimeStamp());
		assertEquals(0, entryOf(carol, "dave").getTimeStamp());
	}

	@Test
	public void aQueryIsAnsweredByAnotherPeerWithTheSimilarDocuments() throws Exception {
		start("alice");
		start("bob");
		// Taken before the query so that the answer can be shown to leave bob's own rates
		// unchanged.
		Map<Integer, Double> bobsRates = rates(peer("bob"));
		// A null type connects alice to the existing bob; the await checks that the link shows up
		// among alice's query neighbours.
		connect("alice", null, "bob");
		final Gossip alice = peer("alice");
		await(() -> alice.getNeighbours("query").contains("bob"));
		GossipServiceImpl s = service("alice");
		// sendQuery returns an empty list at once; answers arrive later. getQueryAnswer(0) may
		// return null, so results are gathered until two documents have come.
		assertTrue(s.sendQuery("3").isEmpty());
		final List<DocumentView> answers = new ArrayList<DocumentView>();
		await(() -> {
			List<DocumentView> l = s.getQueryAnswer(0);
			if (l != null)
				answers.addAll(l);
			return answers.size() >= 2;
		});
		Set<String> titles = new TreeSet<String>();
		for (DocumentView d : answers) {
			titles.add(d.getTitle());
			assertTrue(d.getSuggestedBy().get("bob") >= 0.5);
		}
		assertEquals(names("Latent Dirichlet allocation", "Topic models for recommendation"), titles);
		// the answer carries the similarity; the answering peer's documents keep their user's rate
		assertEquals(bobsRates, rates(peer("bob")));
	}

	@Test
	public void aFriendshipRequestIsAcceptedAndBothSidesListTheOther() throws Exception {
		start("alice");
		start("dave");
		// Only alice asks, yet both services must end up listing each other's connection.
		service("alice").addFriend("dave");
		final GossipServiceImpl a = service("alice"), d = service("dave");
		await(() -> a.getFriendsConnections().containsKey("dave") && d.getFriendsConnections().containsKey("alice"));
	}

	@Test
	public void aQueryIsForwardedOnceToTheFriendsAndNotPastItsTtl() throws Exception {
		Gossip alice = start("alice");
		final List<QueryCommunicationEvent> sent = new ArrayList<QueryCommunicationEvent>();
		alice.addCommunicationListener(new CommunicationAdapter() {
			@Override
			public void querySent(QueryCommunicationEvent event) {
				sent.add(event);
			}
		});
		// Query 7 with TTL 2 is expected to reach bob and carol only, each with TTL 1.
		alice.receiveQuery("erin", "frank", 7, "4", 2);
		Set<String> to = new HashSet<String>();
		for (QueryCommunicationEvent e : sent) {
			to.add(e.getDestination());
			assertEquals(1, e.getTtl());
		}
		assertEquals(names("bob", "carol"), to);
		// The same query id 7 arriving again, and query 8 with TTL 0, must send nothing more, so
		// the count stays 2.
		alice.receiveQuery("bob", "frank", 7, "4", 2);
		alice.receiveQuery("erin", "frank", 8, "4", 0);
		assertEquals(2, sent.size());
	}

	/**
	 * Asks the manager for a gossip peer of this name, then waits until it exists and has a
	 * connectTo neighbour.
	 */
	private Gossip start(String name) throws Exception {
		connect("launcher", "inria.p2prec.generic.gossip", name);
		await(() -> peer(name) != null && !peer(name).getNeighbours("connectTo").isEmpty());
		return peer(name);
	}

	private void connect(String src, String type, String dest) {
		PropertyMap p = new PropertyMap();
		p.put("id_src", src);
		p.put("type_dest", type);
		p.put("id_dest", dest);
		launcher.send(new MessageImpl("connectTo", p, null, ComponentsManager.ID));
	}

	private static Gossip peer(String name) {
		Container c = ComponentsManager.getInstance().getContainer(name);
		// Returns null while the container is missing or is not a GossipContainer; the await in
		// start relies on this.
		return c instanceof GossipContainer ? (Gossip) ((GossipContainer) c).getFacade() : null;
	}

	private GossipServiceImpl service(String name) throws Exception {
		ArgumentCaptor<Servlet> servlet = ArgumentCaptor.forClass(Servlet.class);
		// Fails if no servlet was registered at this path; if several were, the last one captured
		// is returned.
		verify(http).registerServlet(eq("/" + name + "/gossip/GossipService"), servlet.capture(), any(), any());
		return (GossipServiceImpl) servlet.getValue();
	}

	private static Map<Integer, Double> rates(Gossip g) {
		Map<Integer, Double> rates = new HashMap<Integer, Double>();
		for (Document d : g.getDocuments())
			rates.put(d.getId(), d.getRate());
		return rates;
	}

	private static LocalViewEntry entryOf(Gossip g, String name) {
		for (LocalViewEntry e : g.getLocalView())
			if (e.getOwnerId().equals(name))
				return e;
		return null;
	}

	private static Set<String> owners(List<LocalViewEntry> view) {
		Set<String> s = new TreeSet<String>();
		for (LocalViewEntry e : view)
			s.add(e.getOwnerId());
		return s;
	}

	private static Set<String> names(String... n) {
		return new TreeSet<String>(Arrays.asList(n));
	}

	/**
	 * Up to 200 checks 100 ms apart, about 20 s, then one final check that fails with "timed out".
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue("timed out", condition.getAsBoolean());
	}
}
