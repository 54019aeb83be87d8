/* Stand-in for the component platform: the sender of a message, as its handlers see it. */
package inria.smarttools.core.component;

public interface ContainerProxy {
	String getIdName();
}
