/*
 * Shows a fixed array of values in a multi-select JList and maps selections by index back to those
 * values. setValue takes a List and selects each known value, logging any value that is not in the
 * array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

class ListSelector implements ValueComponent {
	private List items;
	private JList list;

	public ListSelector(final Object[] items) {
		// Both this list and the JList come from the same array, so the indexes match.
		this.items = Arrays.asList(items);
		list = new JList(items);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public JComponent getComponent() {
		return list;
	}

	public List getSelectedValues() {
		final List out = new ArrayList();

		for (int i : list.getSelectedIndices()) {
			out.add(items.get(i));
		}

		return out;
	}

	public void setSelectedValues(final List values) {
		list.clearSelection();

		for (Object value : values) {
			if (items.contains(value)) {
				// indexOf finds the first match, so when items has duplicates only the first copy
				// is selected.
				int index = items.indexOf(value);
				list.addSelectionInterval(index, index);
			} else {
				ValueComponents.log.error(new StringBuilder().append("Object ")
						.append(value)
						.append(" does not correspond to a value in ")
						.append(items)
						.toString());
			}
		}
	}

	public void setValue(final Object value) {
		setSelectedValues((List) value);
	}
}
