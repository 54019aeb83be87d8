/*
 * Declares a string-representable collection whose elements are added and removed one at a time.
 */
package inria.p2prec.generic.gossip.data;

import inria.p2prec.generic.gossip.view.shared.HasStringRepresentation;

public interface PartialLocalView<T> extends HasStringRepresentation {

	void add(T element);

	void remove(T element);
}
