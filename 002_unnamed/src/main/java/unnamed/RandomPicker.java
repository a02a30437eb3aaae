/*
 * Hands out list items in the index order produced by an IndexOrder built for the list's size,
 * shuffled or not.
 */
package unnamed;

import java.util.List;

public class RandomPicker {
	private List items;
	private IndexOrder order;

	public RandomPicker(List items, boolean shuffle) {
		this.items = items;
		this.order = new IndexOrder(items.size(), shuffle);
	}

	public Object next() {
		return this.items.get(this.order.next());
	}

	public List getItems() {
		return this.items;
	}
}
