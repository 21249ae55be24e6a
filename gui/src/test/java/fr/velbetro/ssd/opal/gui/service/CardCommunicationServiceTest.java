/*
 * Checks that the service finds the first reader and the card in it, and gives a working channel.
 * Once the card is out, it gives null for the terminal, the card and the channel.
 */
package fr.velbetro.ssd.opal.gui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.HexFormat;

import javax.smartcardio.CommandAPDU;

import org.junit.Test;

import stubs.card.VirtualCard;

public class CardCommunicationServiceTest {

    @Test
    public void givesTheCardInTheFirstReaderAndNullOnceItIsTakenOut() throws Exception {
        CardCommunicationService service = new CardCommunicationService();
        byte[] aid = HexFormat.of().parseHex("A0000001510000");
        // start returns only once the reader sees the card, so the service finds it at once.
        try (VirtualCard card = VirtualCard.start("A0000001510000")) {
            assertEquals("Virtual PCD 00 00", service.getCardTerminal().getName());
            assertNotNull(service.getCard());
            // 90 00, because this AID is one the card holds.
            assertEquals(0x9000, service.getCardChannel().transmit(new CommandAPDU(0x00, 0xA4, 0x04, 0x00, aid)).getSW());
        }
        // close waits until the reader sees the card gone, so all three getters now return null.
        assertNull(service.getCardTerminal());
        assertNull(service.getCard());
        assertNull(service.getCardChannel());
    }
}
