/*
 * Drives account flows through the client's own forms and login session against a SignInServer on
 * loopback, with no game loop running. Each test builds a form or panel directly, fills its fields
 * with type, presses buttons, and then calls pump to advance the session until the expected
 * callback or window appears. All tests share one fixture: a sign-in server seeded with one
 * account, one NetworkHost and one ConnectionFactory session. Tests that log in disconnect the
 * session afterwards, so the next login starts from a logged-out session. The reset test changes
 * the seeded account's password, so any later login with the old password fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import servers.SignInServer;

/**
 * What a user does with an account, through the client's own forms and login session, without
 * its window, against the sign-in stand-in: create an account and log in with it, reset a
 * password and log in with the new one, the account form's field rules and a taken e-mail.
 */
public class AccountTest {

    /**
     * Shared by every test; closed in stop together with the network host.
     */
    static SignInServer signIn;
    static NetworkHost network;
    static ConnectionFactory session;

    /**
     * Ignores both callbacks, for a form whose outcome is read from its widgets rather than from
     * the listener.
     */
    static final AccountFormListener NOBODY = new AccountFormListener() {
        public void onAccountCreated(String email, String password) {
        }

        public void onFinished() {
        }
    };

    @BeforeClass
    public static void start() throws Exception {
        // The sign-in server and the client's NetworkHost each take a separately chosen free port;
        // the session is pointed at the sign-in port on 127.0.0.1.
        int port = ServerJoinTest.freePort();
        signIn = new SignInServer(port, Collections.singletonMap("user@example.com", "secret"));
        // The server runs on a daemon thread, so it cannot keep the JVM alive if close is never
        // reached.
        ClientLoginTest.daemon(signIn);
        network = new NetworkHost(ServerJoinTest.freePort(), true, true, null, null, null);
        session = new ConnectionFactory(network, Address.resolve("127.0.0.1", port));
    }

    @AfterClass
    public static void stop() {
        signIn.close();
        network.close();
        // AppContext is static and shared with other test classes; it is reset here after this
        // class's forms have been opened in it.
        AppContext.reset();
    }

    @Test
    public void createAccountThenLogIn() throws Exception {
        // The anonymous listener can only write through a final reference, so the two values it
        // receives go into this array; slot 0 is the e-mail and slot 1 the password.
        final String[] created = new String[2];
        AccountForm form = new AccountForm(new AccountFormListener() {
            public void onAccountCreated(String email, String password) {
                created[0] = email;
                created[1] = password;
            }

            public void onFinished() {
            }
        }, null, session, null, AccountMode.CREATE);
        // The fields are filled in window order: e-mail, nickname, password, then the password
        // again.
        type(form.window, "new@example.com", "Newbie", "hunter22", "hunter22");
        form.submitButton.doClick();
        // Returns as soon as the listener has stored the e-mail; otherwise it fails after 750
        // frames.
        pump(() -> created[0] != null);
        assertEquals(Arrays.asList("new@example.com", "hunter22"), Arrays.asList(created));
        // The nickname given at creation must come back on the account after logging in with the
        // new credentials.
        assertTrue(login("new@example.com", "hunter22"));
        assertEquals("Newbie", session.getAccount().getNickname());
        // Leaves the session logged out for the next test's login.
        session.disconnect();
    }

    @Test
    public void passwordResetThenLogInWithNewPassword() throws Exception {
        // The reset code only appears on standard output, so output is captured while the flow
        // runs; the finally block restores the console even if pump times out.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Feeds a click event to the listener, which opens the account-retrieval window over a
            // LoginPanel on the same session.
            new PurchaseButtonListener(new LoginPanel(session, null)).onEvent(new ActionEvent2(ActionType.BUTTON_CLICKED, null));
            Window menu = window("Retrieve a lost account - Altitude");
            type(menu, "user@example.com");
            click(menu, "Send Reset Code");
            // Sending the code replaces the retrieval window with the password-change window.
            pump(() -> window("Change password - Altitude") != null);
        } finally {
            System.setOut(console);
        }
        // The stand-in writes the code to its console in place of the e-mail.
        Matcher code = Pattern.compile("code for user@example.com: (\\d+)").matcher(printed.toString());
        // On failure the assertion message is everything that was printed, so the line that was
        // not found can be seen.
        assertTrue(printed.toString(), code.find());
        final Window form = window("Change password - Altitude");
        // Fields in window order: the reset code, the new password and its confirmation.
        type(form, code.group(1), "brandnew1", "brandnew1");
        click(form, "Change Password");
        // The form hides itself once the change is accepted.
        pump(() -> !form.isVisible());
        // After the change, the old password is refused and the new one accepted.
        assertFalse(login("user@example.com", "secret"));
        assertTrue(login("user@example.com", "brandnew1"));
        session.disconnect();
    }

    @Test
    public void fieldRulesAndTakenEmail() throws Exception {
        final AccountForm form = new AccountForm(NOBODY, null, session, null, AccountMode.CREATE);
        // Each row breaks exactly one rule while the rest are valid: an e-mail with no @ part, a
        // two-letter nickname, a nickname starting with a space, a five-letter password, and a
        // confirmation that differs.
        String[][] refused = {
            { "not-an-email", "Newbie", "hunter22", "hunter22" },
            { "a@example.com", "Ab", "hunter22", "hunter22" },
            { "a@example.com", " Newbie", "hunter22", "hunter22" },
            { "a@example.com", "Newbie", "short", "short" },
            { "a@example.com", "Newbie", "hunter22", "hunter23" } };
        // Each row overwrites every field typed by the previous row, so only that row's broken
        // rule can be what keeps the submit button disabled; the row is printed if the check
        // fails.
        for (int i = 0; i < refused.length; i++) {
            type(form.window, refused[i]);
            assertFalse(Arrays.toString(refused[i]), form.submitButton.isEnabled());
        }
        // Calling type with no texts only collects the fields; index 3 is the confirmation field,
        // whose hint still describes the last row's mismatch.
        assertTrue(((Widget) type(form.window).get(3)).hint.contains("Your passwords do not match!"));
        // A taken e-mail passes the form's rules; the service refuses it and the form marks it.
        type(form.window, "user@example.com", "Newbie", "hunter22", "hunter22");
        // All field rules pass, so the refusal can only come from the server.
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.doClick();
        // The form marks the e-mail panel invalid once the server's refusal arrives, and opens an
        // error window.
        pump(() -> form.emailPanel.invalid);
        assertNotNull(window("Error"));
        // Only the e-mail is blamed; the nickname panel is not marked.
        assertFalse(form.nicknamePanel.invalid);
    }

    /** Types the texts into the window's text fields in order, each as typed keys tell it. */
    static List type(Window window, String... texts) {
        List fields = new ArrayList();
        ClientLoginTest.textFields(window, fields);
        for (int i = 0; i < texts.length; i++) {
            TextField field = (TextField) fields.get(i);
            field.setText(texts[i]);
            // Fires a typed-key event after each setText, as a keystroke would. Fields beyond the
            // number of texts keep their contents; more texts than fields throws
            // IndexOutOfBoundsException.
            field.fire(ActionType.KEY_TYPED);
        }
        return fields;
    }

    /**
     * Clicks every button in the window whose text matches exactly; if none matches, nothing
     * happens.
     */
    static void click(Window window, String text) {
        List buttons = new ArrayList();
        ClientLoginTest.widgets(window, Button.class, buttons);
        for (int i = 0; i < buttons.size(); i++) {
            if (((Button) buttons.get(i)).getText().equals(text)) {
                ((Button) buttons.get(i)).doClick();
            }
        }
    }

    /** The shown window of that title, or null. */
    static Window window(String title) {
        // Returns the first visible window with an exactly matching title; hidden windows with
        // that title are skipped.
        for (Object w : AppContext.getInstance().getWindows()) {
            if (((Window) w).isVisible() && ((Window) w).getTitle().equals(title)) {
                return (Window) w;
            }
        }
        return null;
    }

    /**
     * The listener stores the result in the array; pump fails the test before result[0] could be
     * read as null. Status updates are ignored.
     */
    static boolean login(String email, String password) throws Exception {
        final LoginResult[] result = new LoginResult[1];
        session.login(email, password, new LoginResultListener() {
            public void onLoginResult(LoginResult r) {
                result[0] = r;
            }

            public void onIpBlocked(StringValue blocked) {
            }
        }, status -> { });
        pump(() -> result[0] != null);
        return result[0].isSuccess();
    }

    /** Runs the session's frames, as the game loop does, until the condition holds. */
    static void pump(Callable<Boolean> condition) throws Exception {
        // At most 750 rounds, each advancing the session by 20 and then sleeping 20 ms, which is
        // at least 15 s of sleeping before the test fails. The condition is checked right after
        // each update, so a result that arrives in the first frame returns without any sleep.
        for (int i = 0; i < 750; i++) {
            session.update(20f);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
