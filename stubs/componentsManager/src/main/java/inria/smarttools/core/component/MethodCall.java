/* Stand-in for the component platform: a handler of one message name. */
package inria.smarttools.core.component;

public interface MethodCall {
	Object call(ContainerProxy expeditor, String expeditorId, String expeditorType, PropertyMap parameters);
}
