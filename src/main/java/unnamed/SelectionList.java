package unnamed;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * A list of items in a scroll pane.
 */
public class SelectionList extends JScrollPane {
    private final DefaultListModel<Object> model = new DefaultListModel<Object>();
    private final JList<Object> list = new JList<Object>(model);

    public SelectionList() {
        setViewportView(list);
    }

    public void setMultipleSelectionEnabled(boolean multiple) {
        list.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
    }

    /** The listener hears of changes that leave a row selected (not of the list being emptied). */
    public void addListSelectionListener(ListSelectionListener l) {
        list.addListSelectionListener(e -> {
            if (list.getSelectedIndex() >= 0) {
                l.valueChanged(e);
            }
        });
    }

    /** The first selected row, -1 when none is. */
    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    /** Selects the row; an index past the end changes nothing. */
    public void setSelectedIndex(int index) {
        list.setSelectedIndex(index);
    }

    public void removeAllItems() {
        model.removeAllElements();
    }

    public void addItem(Object item) {
        model.addElement(item);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        list.setEnabled(enabled);
    }
}
