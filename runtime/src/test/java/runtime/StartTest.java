/*
 * End-to-end test that runs run.sh from the project root as a child process and waits for a peer
 * to appear in run/names.db. It then checks over HTTP that the peer's page, its GWT script and its
 * GossipService RPC answer. It stops the program by typing exit on the process's console and
 * expects exit code 0 within a minute.
 */
package runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Starts the program as the README says, checks a launched peer's page and RPC service, stops it. */
public class StartTest {
	/**
	 * The launched program is expected to serve each peer on this loopback port, under the peer's
	 * name.
	 */
	static final String HOST = "http://127.0.0.1:8080/";

	@Test
	public void startServeAPeerAndStop() throws Exception {
		File root = new File("..").getCanonicalFile();
		// Output goes to target/start.log, relative to the test's working directory, so it can be
		// read after a failure.
		Process p = new ProcessBuilder("bash", "run.sh").directory(root)
				.redirectErrorStream(true).redirectOutput(new File("target/start.log")).start();
		try {
			// Peer 0's name is the path prefix for all of that peer's resources.
			String name = waitForFirstUser(new File(root, "run/names.db"));
			assertEquals(200, waitForGet(HOST + name + "/Gossip.html"));
			assertEquals(200, waitForGet(HOST + name + "/gossip/gossip.nocache.js"));
			// A GWT RPC request written by hand. It has version 7, flags 0, and a table of 4
			// strings (module base URL, strong name 0, interface, method), then indexes 1 to 4
			// into that table and a parameter count of 0.
			String answer = post(HOST + name + "/gossip/GossipService", "7|0|4|" + HOST + name
					+ "/gossip/|0|inria.p2prec.generic.gossip.view.client.GossipService|getIdName|1|2|3|4|0|");
			// //OK is GWT's success prefix, and the peer's id name must appear quoted in the
			// answer.
			assertTrue(answer, answer.startsWith("//OK") && answer.contains("\"" + name + "\""));
		} finally {
			// Done in finally so the program is told to stop even when an assertion above fails.
			OutputStream console = p.getOutputStream();
			console.write("exit\n".getBytes());
			console.flush();
		}
		assertTrue("the framework ended", p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	private static String waitForFirstUser(File names) throws Exception {
		// Waits at most 600 × 100 ms = 60 s for the file. After that it opens the file anyway, and
		// the query fails if the table is missing.
		for (int i = 0; i < 600 && !names.exists(); i++)
			Thread.sleep(100);
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + names);
				ResultSet rs = c.createStatement().executeQuery("select name from names where id = 0")) {
			return rs.getString(1);
		}
	}

	private static int waitForGet(String url) throws Exception {
		int code = -1;
		// Up to 90 tries, one second apart. A refused connection counts as -1 and is retried. The
		// last code is returned, so a lasting 404 shows in the assertion.
		for (int i = 0; i < 90 && code != 200; i++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				code = c.getResponseCode();
				c.disconnect();
			} catch (java.io.IOException e) {
				code = -1;
			}
			if (code != 200)
				Thread.sleep(1000);
		}
		return code;
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
		c.setRequestProperty("X-GWT-Permutation", "0");
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		// On an error status the body comes from the error stream, so the assertion message shows
		// the server's answer.
		try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
