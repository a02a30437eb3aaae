// Example host for the install4j stand-in: does the installer's part and no more. It builds a context from
// its arguments (executeLauncherAction=true|false unattended=true|false), loads the scripts by name,
// calls evaluate on each and prints what it returns.
package com.install4j.runtime.installer.helper;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import java.util.HashMap;
import java.util.Map;

public class ScriptHost {
    public static void main(String[] args) throws Exception {
        final Map vars = new HashMap();
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            vars.put(args[i].substring(0, eq), Boolean.valueOf(args[i].substring(eq + 1)));
        }
        InstallerContext context = new InstallerContext() {
            public boolean getBooleanVariable(String name) {
                return Boolean.TRUE.equals(vars.get(name));
            }

            public boolean isUnattended() {
                return Boolean.TRUE.equals(vars.get("unattended"));
            }
        };
        InstallAction action = new InstallAction() {
        };
        String[] scripts = {"I4jScript_Internal_8", "I4jScript_Internal_9"};
        for (int i = 0; i < scripts.length; i++) {
            Script script = (Script) Class.forName(scripts[i]).getDeclaredConstructor().newInstance();
            System.out.println(scripts[i] + " = " + script.evaluate(new Object[] {context, action}));
        }
    }
}
