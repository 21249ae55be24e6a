/*
 * A NetBeans window, docked in the output area and opened at startup, that receives
 * command-lifecycle callbacks as a CommandsListener and shows them as a growing text log. Every
 * append reads the editor pane's whole text, adds one newline-terminated line and writes it all
 * back, so nothing is ever removed from the log. Saved window state holds only a version key.
 */
package fr.velbetro.ssd.opal.gui.view.logging;

import fr.velbetro.ssd.opal.gui.api.APDUExchange;
import fr.velbetro.ssd.opal.gui.utils.Convert;
import fr.velbetro.ssd.opal.library.commands.CommandsListener;

import java.util.Properties;
import java.util.logging.Logger;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Top component which logs the APDU commands and responses.
 *
 */
@ConvertAsProperties(
        dtd = "-//fr.velbetro.ssd.opal.gui.view.logging//APDULogging//EN",
        autostore = false
)
@TopComponent.Description(
        preferredID = "APDULoggingTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS
)
@TopComponent.Registration(mode = "output", openAtStartup = true)
@ActionID(category = "Window", id = "fr.velbetro.ssd.opal.gui.view.logging.APDULoggingTopComponent")
@ActionReference(path = "Menu/Window")
@TopComponent.OpenActionRegistration(
        displayName = "#CTL_APDULoggingAction",
        preferredID = "APDULoggingTopComponent"
)
public final class APDULoggingTopComponent extends TopComponent implements CommandsListener{

    private static final Logger logger = Logger.getLogger(APDULoggingTopComponent.class.getName());
    private Lookup.Result<APDUExchange> result;

    private JEditorPane editorPane;
    private JScrollPane loggingScrollPane;

    /**
     * Components must exist before the name and tooltip are set, since initComponents installs the
     * only child view.
     */
    public APDULoggingTopComponent() {
        initComponents();
        setName(Bundle.CTL_APDULoggingTopComponent());
        setToolTipText(Bundle.HINT_APDULoggingTopComponent());

    }

    private void initComponents() {

        // The editor pane is reached only through the scroll pane, so long logs scroll instead of
        // growing the window.
        loggingScrollPane = new JScrollPane();
        editorPane = new JEditorPane();

        loggingScrollPane.setViewportView(editorPane);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // A single parallel group holding only the scroll pane makes it fill the full width.
        layout.setHorizontalGroup(
                layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(loggingScrollPane)
        );
        // Minimum is the default size, preferred height is 300 pixels, and Short.MAX_VALUE as
        // maximum lets the pane stretch to the window's full height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(loggingScrollPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

    @Override
    public void componentOpened() {

    }

    @Override
    public void componentClosed() {

    }

    /**
     * Stores a "version" key of "1.0"; readProperties reads back that same key.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        String version = p.getProperty("version");
    }

    /**
     * Logs only the exchange's command name, with no hex data, using the same read-append-rewrite
     * as the listener callbacks.
     */
    void displayLog(APDUExchange apduMessage){
        editorPane.setText(editorPane.getText()+apduMessage.getCommandName() + "\n");
    }

    /**
     * Each callback appends exactly one line, so the log shows events in call order: name, "-> "
     * command hex, "<- " response hex, end marker.
     */
    public void onCommandStart(String commandName) {
        // For example, a start of "SELECT" on an empty log leaves the text as "SELECT\n".
        editorPane.setText(editorPane.getText() + commandName + "\n");
    }

    public void onCommandSend(CommandAPDU commandAPDU) {
        // The hex covers the full encoded command returned by getBytes, header and any data.
        editorPane.setText(editorPane.getText() + "-> " + Convert.arrayToHex(commandAPDU.getBytes()) + "\n");
    }

    public void onCommandResponse(ResponseAPDU responseAPDU) {
        // ResponseAPDU.getBytes includes the trailing two status bytes, so the status word always
        // ends this line.
        editorPane.setText(editorPane.getText() + "<- " + Convert.arrayToHex(responseAPDU.getBytes()) + "\n");
    }

    public void onCommandEnd() {
        // Takes no arguments, so the marker never names which command ended; it follows that
        // command's name line in order.
        editorPane.setText(editorPane.getText() + "End of the command\n");
    }
}
