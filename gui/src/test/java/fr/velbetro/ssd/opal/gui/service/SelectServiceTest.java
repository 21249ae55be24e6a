/*
 * Opens the APDU log window and then selects through the SelectAPI found in Lookup. It checks that
 * each SELECT, whether accepted or refused, appears in the log, and that nothing more is logged
 * once the window is closed. Once the card is taken out, select throws.
 */
package fr.velbetro.ssd.opal.gui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.velbetro.ssd.opal.gui.api.SelectAPI;
import fr.velbetro.ssd.opal.gui.view.logging.APDULoggingTopComponent;

import java.util.HexFormat;

import javax.smartcardio.CardException;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

import stubs.card.VirtualCard;

public class SelectServiceTest {

    private static final String SELECTED = "SELECT\n-> 00 A4 04 00 07 A0 00 00 01 51 00 00 \n<- 90 00 \nEnd of the command\n";

    @Test
    public void selectsThroughLookupAndLogsEachCommandInTheOpenWindow() throws Exception {
        SelectAPI selectApi = Lookup.getDefault().lookup(SelectAPI.class);
        byte[] held = HexFormat.of().parseHex("A0000001510000");
        byte[] other = HexFormat.of().parseHex("A0000001510001");
        APDULoggingTopComponent window = new APDULoggingTopComponent();
        // The window must be open before select, because the security domain takes only the
        // windows open when it is built.
        SwingUtilities.invokeAndWait(window::open);
        try (VirtualCard card = VirtualCard.start("A0000001510000")) {
            selectApi.select(held);
            assertEquals(SELECTED, logOf(window));

            // The card refuses this unheld AID with 6A 82. The exchange is still logged, because
            // listeners are told of it before the status word is checked.
            CardException refused = assertThrows(CardException.class, () -> selectApi.select(other));
            assertTrue(refused.getMessage().contains("6A82"));
            assertEquals(SELECTED + "SELECT\n-> 00 A4 04 00 07 A0 00 00 01 51 00 01 \n<- 6A 82 \nEnd of the command\n",
                    logOf(window));

            // Closing the window takes it off the list of opened windows, so the next select
            // builds a domain without it and the log text stays the same.
            SwingUtilities.invokeAndWait(window::close);
            String logged = logOf(window);
            selectApi.select(held);
            assertEquals(logged, logOf(window));
        }
        // With the card out, the channel is null and select fails.
        assertThrows(CardException.class, () -> selectApi.select(held));
    }

    /**
     * The log text is read from the editor pane inside the window's first child, a scroll pane.
     */
    private static String logOf(APDULoggingTopComponent window) {
        return ((JEditorPane) ((JScrollPane) window.getComponent(0)).getViewport().getView()).getText();
    }
}
