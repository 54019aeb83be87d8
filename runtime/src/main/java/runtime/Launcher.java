package runtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Starts the OSGi framework with the properties of config.ini (first argument) and installs the
 * bundles it lists under p2prec.bundles from the plugins folder; a bundle marked @start is started.
 * The framework stops on "exit" typed on the console, or on a signal.
 */
public class Launcher {
	public static void main(String[] args) throws Exception {
		Properties config = new Properties();
		try (FileReader in = new FileReader(args[0])) {
			config.load(in);
		}
		Map<String, String> properties = new HashMap<String, String>();
		for (String key : config.stringPropertyNames())
			properties.put(key, config.getProperty(key));
		final Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(properties);
		framework.init();
		// Equinox's context finder answers from the calling bundle: threads made from here on (the
		// HTTP service's) get it, so GWT RPC finds a servlet's service interface through it.
		BundleContext system = framework.getBundleContext();
		for (ServiceReference<ClassLoader> r : system.getServiceReferences(ClassLoader.class, "(equinox.classloader.type=contextClassLoader)"))
			Thread.currentThread().setContextClassLoader(system.getService(r));
		List<Bundle> toStart = new ArrayList<Bundle>();
		for (String name : config.getProperty("p2prec.bundles").split(",")) {
			String[] jar = name.trim().split("@");
			Bundle b = system.installBundle(new File("plugins", jar[0]).toURI().toString());
			if (jar.length > 1)
				toStart.add(b);
		}
		framework.start();
		for (Bundle b : toStart)
			b.start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(framework)));
		new Thread(() -> {
			try {
				BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
				for (String line; (line = console.readLine()) != null;)
					if (line.trim().equals("exit"))
						stop(framework);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		framework.waitForStop(0);
		System.exit(0);
	}

	private static void stop(Framework framework) {
		try {
			framework.stop();
			framework.waitForStop(60000);
		} catch (BundleException | InterruptedException e) {
			e.printStackTrace();
		}
	}
}
