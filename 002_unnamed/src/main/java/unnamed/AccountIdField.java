package unnamed;

/**
 * The account form's field showing the account id.
 */
class AccountIdField extends TextField {
	final AccountForm owner;

	AccountIdField(AccountForm owner, String text, Font2 font) {
		super(text, font);
		this.owner = owner;
	}
}
