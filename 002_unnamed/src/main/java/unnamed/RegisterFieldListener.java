package unnamed;

/**
 * Enables or disables the register button when the key field reports a change.
 */
class RegisterFieldListener implements KeyFieldListener {
	final RegistrationKeyDialog owner;

	RegisterFieldListener(RegistrationKeyDialog owner1) {
		this.owner = owner1;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onEnabledChanged(boolean complete) {
		// Register stays enabled only while the key field reports complete input.
		this.owner.registerButton.setEnabled(complete);
	}
}
