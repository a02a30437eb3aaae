/*
 * Yields true only when the "executeLauncherAction" variable is true, the installer runs
 * interactively and the platform is Windows; evaluate casts its parameters, calls eval and wraps
 * the boolean result for the script runtime.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_8 extends com.install4j.runtime.installer.helper.Script {
    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        // The checks short-circuit in order, so a false variable or unattended mode returns false
        // before the platform is tested.
        if (!context.getBooleanVariable("executeLauncherAction")) {
            return false;
        }
        if (context.isUnattended()) {
            return false;
        }
        if (Util.isWindows()) {
            return true;
        }
        return false;
    }
    protected Object evaluate(Object[] params) throws Exception {
        // Expects the context at index 0 and the action at index 1; any other type there throws
        // ClassCastException.
        return PrimitiveWrapper.wrap(eval(((InstallerContext)params[0]), ((InstallAction)params[1])));
    }
}
