package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The host screen's round settings window: the free-for-all panel for the config being edited.
 * Apply copies the fields into the config; while a field holds no number Apply is off and the
 * window says which.
 */
class EditForm extends ClosableDialog {
    private final ComponentSlot slot = new FfaConfigPanel();
    final IntegerField[] fields;
    final JButton apply = new JButton("Apply");
    private final JLabel status = new JLabel(" ");
    private ConfigHolder config;

    EditForm() {
        super("Round Settings", true);
        Component[] all = ((JPanel) slot.getComponent()).getComponents();
        java.util.List list = new java.util.ArrayList();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof IntegerField) {
                ((IntegerField) all[i]).getDocument().addDocumentListener(new DocumentChangeListener(this, list.size()));
                list.add(all[i]);
            }
        }
        fields = (IntegerField[]) list.toArray(new IntegerField[list.size()]);
        apply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                slot.applyConfig(config);
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(status, BorderLayout.CENTER);
        buttons.add(apply, BorderLayout.EAST);
        getContentPane().add(slot.getComponent(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    /** Shows the config's round settings in the fields. */
    void setConfig(ConfigHolder config) {
        this.config = config;
        slot.showConfig(config);
    }

    /** Apply is on only while every field holds a number. */
    void fieldChanged(int index) {
        status.setText(" ");
        for (int i = 0; i < fields.length; i++) {
            try {
                Integer.parseInt(fields[i].getText());
            } catch (NumberFormatException e) {
                status.setText("Not a number: '" + fields[i].getText() + "'");
            }
        }
        apply.setEnabled(status.getText().equals(" "));
    }
}
