/* Stand-in for the component platform: a bundle activator that is the factory of one component type. */
package inria.smarttools.core.component;

import inria.smarttools.componentsmanager.ComponentsManager;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public abstract class STGenericActivator implements BundleActivator {
	protected String resourceFileName;
	protected String bundleName;
	protected BundleContext context;

	public void start(BundleContext context) throws Exception {
		this.context = context;
		ComponentsManager.registerFactory(bundleName, this);
	}

	public void stop(BundleContext context) throws Exception {
		ComponentsManager.unregisterFactory(bundleName, this);
	}

	public abstract Container createComponent(String componentId);

	/** Makes the container addressable by its id. */
	public void registerContainer(Container container) {
		ComponentsManager.getInstance().register(container);
	}
}
