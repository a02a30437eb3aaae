/*
 * Static rule lists, filled once when the class loads. Each FieldRule says whether the text must
 * match its pattern or must not.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the account form's fields, checked in order.
 */
public class FieldRules {
	public static final List emailRules = new ArrayList();
	public static final List nicknameRules = new ArrayList();
	public static final List passwordRules = new ArrayList();

	static {
		emailRules.add(new FieldRule("[^@\\s]+@[^@\\s]+\\.[^@\\s]+", true, "Please enter a valid email address."));
		nicknameRules.add(new FieldRule(".{3,20}", true, "Your nickname must be 3 to 20 characters long."));
		// A must-not-match rule: a nickname such as " Ace" starts with whitespace and is rejected.
		nicknameRules.add(new FieldRule("\\s.*|.*\\s", false, "Your nickname cannot start or end with a space."));
		passwordRules.add(new FieldRule(".{6,}", true, "Your password must be at least 6 characters long."));
	}
}
