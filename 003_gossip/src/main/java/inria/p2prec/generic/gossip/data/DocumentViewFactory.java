/*
 * Wraps Document objects in DocumentView objects built from the id, title and content. The
 * variants that take a suggestedBy name also record that name with the document's own rate. The
 * list variants return a new LinkedList in the input order.
 */
package inria.p2prec.generic.gossip.data;

import inria.p2prec.generic.gossip.view.shared.DocumentView;

import java.util.LinkedList;
import java.util.List;

public class DocumentViewFactory {

	public static DocumentView createViewFrom(Document doc, String suggestedBy) {
		DocumentView dV = createViewFrom(doc);
		dV.addSuggestedBy(suggestedBy, doc.getRate());
		return dV;
	}

	public static DocumentView createViewFrom(Document doc) {
		return new DocumentView(doc.getId(), doc.getTitle(), doc.getContent());
	}

	public static List<DocumentView> createViewsFrom(
			List<Document> docs, String suggestedBy) {
		List<DocumentView> docViews = new LinkedList<DocumentView>();
		for(Document d: docs){
			DocumentView dV = createViewFrom(d);
			dV.addSuggestedBy(suggestedBy, d.getRate());
			docViews.add(dV);
		}
		return docViews;
	}

	public static List<DocumentView> createViewsFrom(List<Document> docs) {
		List<DocumentView> docViews = new LinkedList<DocumentView>();
		for(Document d: docs){
			docViews.add(createViewFrom(d));
		}
		return docViews;
	}
}
