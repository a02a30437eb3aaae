package unnamed;

/**
 * What an AccountForm is for: a new account, the logged-in account's details, or a new password
 * with the code from a reset e-mail.
 */
public enum AccountMode {
	CREATE, UPDATE, RESET_PASSWORD
}
