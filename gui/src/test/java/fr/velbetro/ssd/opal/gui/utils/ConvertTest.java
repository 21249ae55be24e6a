/*
 * Checks the conversions between text, hex and bytes, which hex text is accepted, and that null
 * input is refused.
 */
package fr.velbetro.ssd.opal.gui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConvertTest {

    @Test
    public void convertsBothWays() {
        // asciiToHex gives lower-case pairs separated by single spaces, with no trailing space.
        assertEquals("33 41 7a", Convert.asciiToHex("3Az"));
        assertEquals("3Az", Convert.hexToAscii("33 41 7a"));
        // arrayToHex shows each byte as unsigned upper-case hex followed by a space, so 0x80 gives
        // "80", not a negative value.
        assertEquals("00 7F 80 FF ", Convert.arrayToHex(new byte[] {0x00, 0x7F, (byte) 0x80, (byte) 0xFF}));
    }

    @Test
    public void tellsHexadecimalText() {
        assertTrue(Convert.isHexadecimal("A0 00 ff"));
        assertFalse(Convert.isHexadecimal("A0 0G"));
        // The empty string counts as hexadecimal.
        assertTrue(Convert.isHexadecimal(""));
    }

    @Test
    public void refusesNull() {
        assertThrows(IllegalArgumentException.class, () -> Convert.asciiToHex(null));
        assertThrows(IllegalArgumentException.class, () -> Convert.hexToAscii(null));
    }
}
