/*
 * Each comma-separated part is checked, turned from hex into a byte array and handed to whichever
 * SelectAPI the default Lookup holds. A part that is not hex, or whose selection fails, is logged
 * as a warning and the loop moves on to the next part. When the property is unset, nothing is
 * done.
 */
package fr.velbetro.ssd.opal.gui.example;

import fr.velbetro.ssd.opal.gui.api.SelectAPI;
import fr.velbetro.ssd.opal.gui.utils.Convert;

import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.CardException;

import org.openide.util.Lookup;
import org.openide.util.RequestProcessor;
import org.openide.windows.OnShowing;

/**
 * Once the main window shows, selects each AID of the system property "select.aids"
 * (comma-separated hex) on the card.
 */
@OnShowing
public class SelectExample implements Runnable {

    private static final Logger logger = Logger.getLogger(SelectExample.class.getName());

    @Override
    public void run() {
        String aids = System.getProperty("select.aids");
        if (aids == null) {
            return;
        }
        // The card work is posted to the shared RequestProcessor, so it runs on a background
        // thread and not on the thread that calls run.
        RequestProcessor.getDefault().post(() -> {
            SelectAPI selectApi = Lookup.getDefault().lookup(SelectAPI.class);
            for (String aid : aids.split(",")) {
                if (!Convert.isHexadecimal(aid)) {
                    logger.log(Level.WARNING, "Not an hexadecimal AID: {0}", aid);
                    continue;
                }
                try {
                    // hexToAscii gives one char per hex pair, and ISO-8859-1 maps chars 0 to 255
                    // to the byte of the same value. For example, "A0 00" becomes the bytes A0 00.
                    selectApi.select(Convert.hexToAscii(aid).getBytes(StandardCharsets.ISO_8859_1));
                    logger.log(Level.INFO, "Selected {0}", aid);
                } catch (CardException ex) {
                    logger.log(Level.WARNING, "Cannot select " + aid, ex);
                }
            }
        });
    }
}
