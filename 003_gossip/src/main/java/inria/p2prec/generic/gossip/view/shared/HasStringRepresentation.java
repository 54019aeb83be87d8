/*
 * Declares the pair of conversions between an object and its text form.
 */
package inria.p2prec.generic.gossip.view.shared;

public interface HasStringRepresentation {

	public abstract void importFromString(String description);

	public abstract String exportToString();

}
