/*
 * Shows documents in a sortable table with a checkbox, the title, the average rating and the names
 * of recommending users. Hovering over a body row pops up a DocumentWidget with that row's title
 * and content next to the pointer. addDocuments merges incoming documents into the held list,
 * adding new ones and folding the recommendations of known ones into the existing entry, then
 * re-sorts and redraws. clearTable empties both the list and the table.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.cell.client.CheckboxCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.TableCellElement;
import com.google.gwt.dom.client.TableRowElement;
import com.google.gwt.dom.client.TableSectionElement;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;

import inria.p2prec.generic.gossip.view.shared.DocumentView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ListOfDocumentsWidget extends Composite {

	private static ListOfDocumentsWidgetUiBinder uiBinder = GWT
			.create(ListOfDocumentsWidgetUiBinder.class);

	interface ListOfDocumentsWidgetUiBinder extends
	UiBinder<Widget, ListOfDocumentsWidget> {
	}

	/**
	 * Subclassed to catch mouseover events, which initTable sinks; every other event goes to the
	 * normal CellTable handling.
	 */
	@UiField(provided=true) CellTable<DocumentView> cellTable = new CellTable<DocumentView>() {

		// One popup and one content widget, reused for every hovered row.
		PopupPanel pp;
		DocumentWidget l;

        @Override
        protected void onBrowserEvent2(Event event) {
            if ("mouseover".equals(event.getType())) {

                // Walks up from the hovered element to its cell, row and table section. If any
                // step finds nothing, or the section is not the body, the popup is hidden and
                // nothing is shown.
                Element target = event.getEventTarget().cast();
                TableCellElement tableCell = findNearestParentCell(target);
                if (tableCell == null) {
                	if (pp != null) {
                		pp.hide();
                	}
                    return;
                }
                Element trElem = tableCell.getParentElement();
                if (trElem == null) {
                	if (pp != null) {
                		pp.hide();
                	}
                    return;
                }

                TableRowElement tr = TableRowElement.as(trElem);
                Element sectionElem = tr.getParentElement();
                if (sectionElem == null) {
                	if (pp != null) {
                		pp.hide();
                	}
                    return;
                }
                // Only the rows of the body hold documents.
                if (TableSectionElement.as(sectionElem) != getTableBodyElement()) {
                	if (pp != null) {
                		pp.hide();
                	}
                    return;
                }

                List<DocumentView> visibles = getVisibleItems();
                // An empty table leaves any open popup as it is.
                if (visibles.isEmpty()) {
                	return;
                }
                // getVisibleItems and the section row index both count from the top of the current
                // page, so the index picks the hovered row's document.
                DocumentView o = visibles.get(tr.getSectionRowIndex());
                // the popup and its content are created lazily on first hover
                if (pp == null) {
                	// Auto-hide closes the popup when the user clicks outside it.
                	pp = new PopupPanel(true);
                	l = new DocumentWidget();
                	pp.add(l);
                }
                l.setDocumentView(o);
                // Places the popup 10 pixels right of and below the pointer.
                pp.setPopupPosition(event.getClientX()+10,event.getClientY()+10);
                pp.show();

            } else {
                super.onBrowserEvent2(event);
            }
        }

        // Returns the nearest td or th at or above elem, matching tag names in any case, or null
        // when the walk reaches the top.
        private TableCellElement findNearestParentCell(Element elem) {
            while (elem != null) {
                String tagName = elem.getTagName();
                if ("td".equalsIgnoreCase(tagName) || "th".equalsIgnoreCase(tagName)) {
                    return elem.cast();
                }
                elem = elem.getParentElement();
            }
            return null;
        }
    };	
	
	@UiField Button downloadButton;

	/**
	 * Names of users seen in recommendations that addDocuments merges into documents already held.
	 */
	private Set<String> suggesters = new TreeSet<String>();
	/**
	 * Backing list for the table; sortData reorders it in place and then sets it as the row data.
	 */
	private List<DocumentView> documents = new LinkedList<DocumentView>();

	public ListOfDocumentsWidget() {
		initWidget(uiBinder.createAndBindUi(this));
		initTable();
	}

	private void initTable() {
		// Without sinking mouseover, those browser events never reach onBrowserEvent2.
		cellTable.sinkEvents(Event.ONMOUSEOVER);
		Column<DocumentView, Boolean> c = new Column<DocumentView, Boolean> (
				new CheckboxCell()) {
			// Always reports checked, whatever the document.
			@Override
			public Boolean getValue(DocumentView object) {
				return true;
			}
		};

		TextColumn<DocumentView> titleColumn = new TextColumn<DocumentView> () {
			@Override
			public String getValue(DocumentView object) {
				return object.getTitle();
			}
		};

		TextColumn<DocumentView> rateColumn = new TextColumn<DocumentView> () {
			@Override
			public String getValue(DocumentView object) {
				// Averages the values of the suggestedBy map. For example, ratings 4.0 and 5.0
				// show "4.5", and a document with no recommenders shows ".".
				double sum = 0.0;
				int nb=0;
				for (Double d : object.getSuggestedBy().values()) {
					sum += d;
					nb ++;
				}
				if (nb>0) {
					return Double.toString(sum / nb);
				} else {
					return ".";
				}
			}
		};

		TextColumn<DocumentView> suggestedColumn = new TextColumn<DocumentView> () {
			@Override
			public String getValue(DocumentView object) {
				StringBuilder sB = new StringBuilder();
				Set<String> suggestedBy = object.getSuggestedBy().keySet();
				if (suggestedBy.isEmpty()) {
					return "";
				} else {
					// Joins the recommender names with ", " and strips the final separator; names
					// appear in the key set's iteration order.
					for (String name : suggestedBy) {
						sB.append(name);
						sB.append(", ");
					}
					return sB.substring(0,sB.length()-2);
				}
			}
		};

		titleColumn.setSortable(true);
		suggestedColumn.setSortable(true);
		rateColumn.setSortable(true);

		// Makes title the initial sort column, so the sort list is never empty when sortData reads
		// entry 0.
		cellTable.getColumnSortList().push(titleColumn);

		cellTable.addColumn(c);
		cellTable.addColumn(titleColumn,"Title");
		cellTable.addColumn(rateColumn,"Rate");
		cellTable.addColumn(suggestedColumn, "Users recommending");


		cellTable.addColumnSortHandler(new ColumnSortEvent.Handler() {
			public void onColumnSort(ColumnSortEvent event) {
				sortData();
			}
		});
	}

	protected void sortData() {
		// Only the three text columns are sortable, so the column read here always yields a
		// String. Documents are ordered by that displayed text, with the comparison negated when
		// the sort is descending.
		@SuppressWarnings("unchecked")
		final Column<DocumentView, Comparable> c = 
		(Column<DocumentView, Comparable>) cellTable.getColumnSortList().get(0).getColumn();
		final boolean ascending = cellTable.getColumnSortList().get(0).isAscending();
		Collections.sort(documents, new Comparator<DocumentView>() {
			@Override
			public int compare(DocumentView o1, DocumentView o2) {
				int diff = c.getValue(o1).compareTo(c.getValue(o2));
				if (!ascending) {
					diff = -diff;
				}
				return diff;
			}
		});
		cellTable.setRowData(documents);
		// The true flag marks the row count as exact.
		cellTable.setRowCount(documents.size(),true);
		cellTable.redraw();
	}

	public void refreshData() {
	}

	@UiHandler("downloadButton")
	void onClick(ClickEvent cE) {
		refreshData();
	}

	public void addDocuments (List<DocumentView> docs) {
		for (DocumentView doc : docs) {
			// indexOf relies on DocumentView.equals to decide whether a document is already held.
			int idx = documents.indexOf(doc);
			if (idx == -1) {
				documents.add(doc) ;
			} else {
				// je dois mettre a jour les etiquettes de la liste 
				for (Map.Entry<String,Double> suggestedBy : doc.getSuggestedBy().entrySet()) {
					// Each recommender of the incoming copy is added to the held entry, whose
					// state is what the table shows.
					documents.get(idx).addSuggestedBy(suggestedBy.getKey(), suggestedBy.getValue());
					suggesters.add(suggestedBy.getKey());
				}
			}
		}
		// Re-sorting also pushes the updated list to the table.
		sortData();
	}

	public void clearTable() {
		documents.clear();
		suggesters.clear();
		// Setting the empty list with an exact row count of zero removes all rows.
		cellTable.setRowData(documents);
		cellTable.setRowCount(documents.size(), true);
		cellTable.redraw();
	}

}
