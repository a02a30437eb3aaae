/*
 * On a popup trigger, selects the list item under the pointer or clears the selection, then
 * refills the menu with three actions. The second and third action labels end with the selected
 * item's name in quotes, and the third is disabled when no item is under the pointer.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class PopupMenuHandler extends PopupMouseListener
{
	final ListPanel owner;
	
	public PopupMenuHandler(ListPanel owner)
	{
		super(null, new JPopupMenu());
		
		this.owner = owner;
	}
	
	@Override
	public boolean handlePopupTrigger(MouseEvent e)
	{
		int index = this.owner.list.locationToIndex(e.getPoint());

		boolean selected = index!=-1;

		if (selected)
		{
			this.owner.list.setSelectedIndex(index);
		}
		else
		{
			this.owner.list.getSelectionModel().clearSelection();
		}

		JPopupMenu menu = this.getPopupMenu();
		// The same menu is reused on every trigger, so it is emptied first to keep earlier items
		// from piling up.
		menu.removeAll();

		JMenuItem first = new JMenuItem(new FirstItemAction(this.owner));
		JMenuItem second = new JMenuItem(new SecondItemAction(this.owner));
		JMenuItem third = new JMenuItem(new ThirdItemAction(this.owner));

		String name = this.owner.list.getItemName(this.owner.list.getSelectedIndex());
		name = " '" + name + "'";

		second.setText(second.getText() + name);
		third.setText(third.getText() + name);

		menu.add(first);
		menu.add(second);
		menu.add(third);

		//The first one is always enabled.
		first.setEnabled(true);

		//If there is no selection, disable the third one.
		third.setEnabled(selected);

		return true;
	}
}
