/*
 * Checks toString: the name is upper-cased and followed by "command", then the command and
 * response bytes in hex, each byte followed by a space.
 */
package fr.velbetro.ssd.opal.gui.api;

import static org.junit.Assert.assertEquals;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.junit.Test;

public class APDUExchangeTest {

	@Test
	public void describesTheCommandAndItsResponse() {
		APDUExchange exchange = new APDUExchange("select",
				new CommandAPDU(0x00, 0xA4, 0x04, 0x00, new byte[] {0x3F, 0x00}),
				new ResponseAPDU(new byte[] {(byte) 0x90, 0x00}));
		// The Lc byte 02 comes from the two data bytes.
		assertEquals("SELECT command (-> 00 A4 04 00 02 3F 00 ) (<- 90 00 )", exchange.toString());
	}
}
