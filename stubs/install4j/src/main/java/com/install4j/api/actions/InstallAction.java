// Stand-in for the install4j host API (not served by any registry): the action a script is asked about.
package com.install4j.api.actions;

public interface InstallAction {
}
