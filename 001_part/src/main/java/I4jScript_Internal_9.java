/*
 * Mirrors the Windows variant: true only when "executeLauncherAction" is true, the installer runs
 * interactively and the platform is not Windows; evaluate casts its parameters, calls eval and
 * wraps the boolean result.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_9 extends com.install4j.runtime.installer.helper.Script {
    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        if (!context.getBooleanVariable("executeLauncherAction")) {
            return false;
        }
        if (context.isUnattended()) {
            return false;
        }
        // Inverted platform test, so true comes only from non-Windows systems that pass both
        // earlier checks.
        if (Util.isWindows()) {
            return false;
        }
        return true;
    }
    protected Object evaluate(Object[] params) throws Exception {
        // Expects the context at index 0 and the action at index 1; any other type there throws
        // ClassCastException.
        return PrimitiveWrapper.wrap(eval(((InstallerContext)params[0]), ((InstallAction)params[1])));
    }
}
