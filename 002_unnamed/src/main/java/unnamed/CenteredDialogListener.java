/*
 * Opens a registration key dialog centred on a 1024x768 area; the action-event form passes a null
 * input event to the same code.
 */
package unnamed;

class CenteredDialogListener
        implements LayoutEventHandler
{

    @Override
	public void showDialog(LayoutSpec size, InputEvent evt)
    {
        RegistrationKeyDialog dialog = new RegistrationKeyDialog(owner.game, null);
        // A 400x300 dialog lands at ((1024-400)/2, (768-300)/2) = (312, 234).
        dialog.setLocation((1024 - dialog.getSize().width) / 2, (768 - dialog.getSize().height) / 2);
        dialog.setOpen(true);
        dialog.requestFocus();
    }

    @Override
	public void showDialog(LayoutSpec layoutspec, ActionEvent2 details) {
    	showDialog(layoutspec, (InputEvent) null);
    }
    
    final TipManager owner;

    CenteredDialogListener(TipManager tipmanager)
    {
        owner = tipmanager;
    }
}
