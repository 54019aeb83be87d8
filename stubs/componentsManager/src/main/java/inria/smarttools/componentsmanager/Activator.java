/* Stand-in for the component platform: starting this bundle creates the world, stopping it stops every component. */
package inria.smarttools.componentsmanager;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
	public void start(BundleContext context) {
		ComponentsManager.getInstance().startWorld(World.getInstance());
	}

	public void stop(BundleContext context) {
		ComponentsManager.getInstance().stopAll();
	}
}
