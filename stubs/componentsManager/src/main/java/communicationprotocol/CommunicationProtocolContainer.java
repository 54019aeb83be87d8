/* Stand-in for the component platform: a component whose behaviour lies in a facade. */
package communicationprotocol;

import inria.smarttools.core.component.AbstractContainer;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CommunicationProtocolContainer extends AbstractContainer {
	protected CommunicationProtocolFacade facade;

	public CommunicationProtocolContainer(String name, String componentDescriptionResource) {
		super(name, componentDescriptionResource);
		createFacade();
	}

	/** Subclasses set {@link #facade} here and call {@link #initFacadeListeners()}. */
	protected void createFacade() {
	}

	/** Binds the facade to this container, which carries out its triggers, sends and connections. */
	protected void initFacadeListeners() {
		facade.container = this;
	}

	public CommunicationProtocolFacade getFacade() {
		return facade;
	}

	ScheduledFuture<?> schedule(Runnable r, int delay, boolean repeat) {
		return repeat ? thread.scheduleWithFixedDelay(r, delay, delay, TimeUnit.MILLISECONDS)
				: thread.schedule(r, delay, TimeUnit.MILLISECONDS);
	}

	@Override
	protected void neighbourJustConnected(String name, String service) {
		facade.neighbourJustConnected(name, service);
	}

	@Override
	public void start() {
		thread.execute(() -> facade.init());
	}

	@Override
	public void stop() {
		try {
			thread.submit(() -> facade.stopComponent()).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.stop();
	}
}
