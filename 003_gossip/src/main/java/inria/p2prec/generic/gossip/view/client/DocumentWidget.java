/*
 * Shows one document's title and content in two inline labels laid out by the UiBinder template.
 * setDocumentView swaps in a new document and relabels only when it differs from the one last
 * shown.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Widget;

import inria.p2prec.generic.gossip.view.shared.DocumentView;

public class DocumentWidget extends Composite {

	private static DocumentWidgetUiBinder uiBinder = GWT
			.create(DocumentWidgetUiBinder.class);

	interface DocumentWidgetUiBinder extends UiBinder<Widget, DocumentWidget> {
	}

	@UiField
	InlineLabel titleLabel;
	@UiField
	InlineLabel abstractLabel;

	private DocumentView doc;

	public DocumentWidget() {
		initWidget(uiBinder.createAndBindUi(this));
	}

	/**
	 * Passing null throws, because equals is called on the argument. The doc field is replaced
	 * only after both labels are set.
	 */
	public void setDocumentView(DocumentView dv) {
		if (!dv.equals(doc)) {
			titleLabel.setText(dv.getTitle());
			abstractLabel.setText(dv.getContent());
			doc = dv;
		}
	}

}
