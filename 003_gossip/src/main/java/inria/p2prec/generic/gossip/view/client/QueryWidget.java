/*
 * Query panel that sends a query to the gossip service, lists the returned documents, and keeps
 * appending documents as later answers arrive. In production mode the user picks a predefined
 * query title, which is first resolved to its id through PredefinedQueriesService; otherwise the
 * id typed in a text box is sent. Later answers come as remote events: once the event domain name
 * is fetched and the widget is attached, the listener is registered. Each event then makes
 * refreshData pull the documents buffered on the server for that query id and add them to the
 * list.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.MultiWordSuggestOracle;
import com.google.gwt.user.client.ui.SuggestBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import de.novanic.eventservice.client.event.RemoteEventService;
import de.novanic.eventservice.client.event.RemoteEventServiceFactory;
import de.novanic.eventservice.client.event.domain.Domain;
import de.novanic.eventservice.client.event.domain.DomainFactory;

import inria.p2prec.generic.gossip.view.shared.DocumentView;
import inria.p2prec.generic.gossip.view.shared.QueryView;
import inria.p2prec.generic.gossip.view.shared.event.CommunicationAdapter;
import inria.p2prec.generic.gossip.view.shared.event.QueryAnswerCommunicationEvent;

import java.util.HashMap;
import java.util.List;

/**
 * Widget that sends queries and shows the answers.
 * 
 */
public class QueryWidget extends Composite {

	interface QueryWidgetUiBinder extends UiBinder<Widget, QueryWidget> {
	}

	private static QueryWidgetUiBinder uiBinder = GWT
			.create(QueryWidgetUiBinder.class);

	/**
	 * Shared async proxy, used both to send queries and to collect buffered answers.
	 */
	private GossipServiceAsync gossipService = GossipService.Util.getInstance();

	@UiField
	Button sendButton;

	@UiField
	ListOfDocumentsWidget documentsWidget;

	@UiField
	TextBox queryIdTextBox;
	/**
	 * The widget supplies this field itself, so it must be constructed before createAndBindUi
	 * runs; the template only places it.
	 */
	@UiField(provided = true)
	SuggestBox querySuggestBox;
	

	MultiWordSuggestOracle oracle;

	HashMap<String, QueryView> queries = new HashMap<String, QueryView>();

	public QueryWidget() {
		// The oracle supplies the suggestions; in production mode it is filled with the predefined
		// query titles once they load.
		oracle = new MultiWordSuggestOracle();
		querySuggestBox = new SuggestBox(oracle);
		initWidget(uiBinder.createAndBindUi(this));
		//Register to get query answer events
		gossipService.getQueryAnswerEventDomainName(new AsyncCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// The domain name is known only when this call returns, so the listener is added
				// here, or in onLoad if the widget is not attached yet. Until then addListener and
				// removeListener do nothing.
				eventDomain = DomainFactory.getDomain(result);
				if (isAttached())
					addListener();
			}

			@Override
			public void onFailure(Throwable caught) {
				GWT.log("Error in QueryWidget", caught);
			}
		});

		// Exactly one input is shown: the title suggest box in production mode, the id text box
		// otherwise.
		if (GWT.isProdMode()) {
			PredefinedQueriesService.Util.getInstance().getQueryTitles(
					new AsyncCallback<List<String>>() {

						@Override
						public void onFailure(Throwable caught) {
						}

						@Override
						public void onSuccess(List<String> result) {
							oracle.addAll(result);
						}

					});
			queryIdTextBox.setVisible(false);
			
		} else {
			querySuggestBox.setVisible(false);
		}

	}


	/**
	 * Paired with onLoad, so detaching the widget stops event delivery and reattaching it restores
	 * delivery.
	 */
	@Override
	protected void onUnload() {
		super.onUnload();
		removeListener();
	}



	@Override
	protected void onLoad() {
		super.onLoad();
		addListener();
	}



	/**
	 * Called for each query answer event; getQueryAnswer returns the documents buffered on the
	 * server for this id since the last call, and they are appended rather than replacing the
	 * current list.
	 */
	public void refreshData(final int id) {
		GWT.log("Refreshing query "+id);
		gossipService.getQueryAnswer(id, new AsyncCallback<List<DocumentView>>() {

			@Override
			public void onSuccess(List<DocumentView> result) {
				documentsWidget.addDocuments(result);
			}

			@Override
			public void onFailure(Throwable caught) {
				GWT.log("Method refreshData() from QueryWidget", caught);
			}
		});
	}

	private Domain eventDomain = null;

	public void addListener() {
		if (eventDomain != null) {
			RemoteEventService theRemoteEventService = RemoteEventServiceFactory
					.getInstance().getRemoteEventService();
			theRemoteEventService.addListener(eventDomain, listener);
		}
	}

	public void removeListener() {
		if (eventDomain != null) {
			RemoteEventService theRemoteEventService = RemoteEventServiceFactory
					.getInstance().getRemoteEventService();
			theRemoteEventService.removeListener(eventDomain, listener);
		}
	}

	/**
	 * Overrides only queryAnswerReceived; the event carries just the query id, and the documents
	 * are fetched separately through refreshData.
	 */
	private CommunicationAdapter listener = new CommunicationAdapter() {

		@Override
		public void queryAnswerReceived(QueryAnswerCommunicationEvent event) {
			refreshData(event.getId());
		}
	};

	@UiHandler("sendButton")
	public void sendQuery(ClickEvent event) {
		// Clean previous results.
		documentsWidget.clearTable();
		// In production mode the typed title is turned into a query id first, and that id is sent
		// as its decimal string; for example, a title resolving to 7 is sent as "7". Otherwise the
		// text box content is sent unchanged.
		if (GWT.isProdMode()) {
			PredefinedQueriesService.Util.getInstance().getQueryId(
					querySuggestBox.getText(),
					new AsyncCallback<Integer>() {

						@Override
						public void onFailure(Throwable caught) {
						}

						@Override
						public void onSuccess(Integer result) {
							gossipService.sendQuery(""+result,
									new AsyncCallback<List<DocumentView>>() {

										@Override
										public void onFailure(Throwable caught) {
										}

										@Override
										public void onSuccess(List<DocumentView> result) {
											documentsWidget.addDocuments(result);
										}
									});

						}
					});

		}else{
		gossipService.sendQuery(queryIdTextBox.getText(),
				new AsyncCallback<List<DocumentView>>() {

					@Override
					public void onFailure(Throwable caught) {
					}

					@Override
					public void onSuccess(List<DocumentView> result) {
						documentsWidget.addDocuments(result);
					}
				});
		}
	}



}
