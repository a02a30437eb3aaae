/*
 * Button-click handler for a server config chooser that either starts a new config or loads the
 * selected one. The loaded config is then pushed into the shared ServerConnector screen. The
 * selected list name is used both as a file name under "servers/" and as the key remembered in the
 * recent store.
 */
package unnamed;

import java.io.File;

class ConfigLoadListener implements ActionListener2 {
  final ServerConnector screen;

  ConfigLoadListener(final ServerConnector serverConnector) {
    screen = serverConnector;
  }

  @Override
  public void onEvent(final ActionEvent2 evt) {
    if (evt.getType() == ActionType.BUTTON_CLICKED) {
      // The list entry "New Server Config" is a sentinel, so no file is read for it.
      if (screen.configList.getSelectedName().equals("New Server Config")) {
        screen.createNewConfig();
      } else {
        final File file = new File("servers/" + screen.configList.getSelectedName().toString());
        try {
          // screen.config is assigned only if load returns. A RuntimeException leaves the previous
          // config in place, and the early return skips every refresh below.
          screen.config = (ConfigHolder) SettingsSaver.load(file, screen.serializer);
        } catch (final RuntimeException e) {
          ServerConnector.LOG.error(e, e);
          screen.messageBox.show(screen.window, "Failed to load config file " + file + ". " + e.getMessage(), "Error loading config", MessageType.ERROR);
          return;
        }

        // The config panel must be updated before the fields and layout are refreshed, since those
        // follow the newly assigned config.
        screen.configPanel.setConfig(screen.config);
        screen.recentStore.remember(screen.configList.getSelectedName().toString());
        screen.refreshFields();
        screen.refreshLayout();
      }
    }
  }
}
