/*
 * Checks two installer scripts against a stubbed installer context. For each os.name value, state
 * of the executeLauncherAction variable and unattended flag, it evaluates both scripts with the
 * same parameters and expects at most one to answer true: only the first on Windows, only the
 * second on Linux, and neither when the variable is false or the run is unattended.
 */
import static org.junit.Assert.assertEquals;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import org.junit.After;
import org.junit.Test;

public class InstallerScriptsTest {
    /**
     * Read when each test instance is built, so restoreOsName puts back the JVM's value after a
     * test changes it.
     */
    private final String osName = System.getProperty("os.name");

    @After
    public void restoreOsName() {
        System.setProperty("os.name", osName);
    }

    /**
     * Stub whose getBooleanVariable is true only for executeLauncherAction, and only when execute
     * is set.
     */
    private static InstallerContext context(final boolean execute, final boolean unattended) {
        return new InstallerContext() {
            public boolean getBooleanVariable(String name) {
                return "executeLauncherAction".equals(name) && execute;
            }

            public boolean isUnattended() {
                return unattended;
            }
        };
    }

    /**
     * Both scripts get the same context and an empty InstallAction, and their answers are joined
     * as "first/second".
     */
    private static String answers(InstallerContext context) throws Exception {
        Object[] params = {context, new InstallAction() {
        }};
        return new I4jScript_Internal_8().evaluate(params) + "/" + new I4jScript_Internal_9().evaluate(params);
    }

    @Test
    public void exactlyOneScriptRunsTheLauncherActionPerPlatform() throws Exception {
        System.setProperty("os.name", "Windows 10");
        assertEquals("true/false", answers(context(true, false)));
        System.setProperty("os.name", "Linux");
        assertEquals("false/true", answers(context(true, false)));
        assertEquals("false/false", answers(context(false, false)));
        assertEquals("false/false", answers(context(true, true)));
    }
}
