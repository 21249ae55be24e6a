package fr.velbetro.ssd.opal.gui.utils;

import java.util.regex.Pattern;

/**
 * Manage the string conversion
 */
public class Convert {

    private static final int HEXADECIMAL_BASE = 16;

    private Convert() {
    }

    /**
     * return char ascii to hex value like 3 => 33
     *
     * @param ascii The value to convert
     * @return The value in hexa
     */
    public static String asciiToHex(String ascii) {
        if (ascii == null) {
            throw new IllegalArgumentException("Parameter cannot be null");
        }
        String converted = "";
        String item;
        for (int idx = 0; idx < ascii.length(); idx++) {
            item = Integer.toHexString(ascii.charAt(idx));
            // Chars above 0xFF give more than two lowercase digits, e.g. '€' gives "20ac".
            if (item.length() == 1) {
                item = '0' + item;
            }
            converted += item + " ";
        }
        return converted.trim();
    }

    /**
     * return char Hex value to ascii like 33 => 3
     *
     * @param hex Hex value to convert
     * @return The value in ascii
     */
    public static String hexToAscii(String hex) {
        if (hex == null) {
            throw new IllegalArgumentException("Parameter cannot be null");
        }
        String converted = "";
        String item = "";

        for (int idx = 0; idx < hex.length(); idx++) {
            if (hex.charAt(idx) != ' ') {
                item += hex.charAt(idx);
            }
            if (item.length() == 2) {
                // A non-hex digit throws NumberFormatException; spaces are skipped, so "4 1" also
                // gives 'A'.
                converted += (char) Integer.parseInt(item, HEXADECIMAL_BASE);
                item = "";
            }
        }
        // A trailing lone digit becomes a whole byte, so "41 3" gives 'A' then char 0x03.
        if (item.length() == 1) {
            item = '0' + item;
            converted += (char) Integer.parseInt(item, HEXADECIMAL_BASE);
        }
        return converted;
    }


    /**
     * Check if the param is hexa
     *
     * @param valueToTest The param to test
     * @return true if the value is hexadecimal, false either
     */
    public static boolean isHexadecimal(String valueToTest) {
        // Only a truly empty string passes here; a blank one is stripped to empty below and fails
        // the regex, which needs one digit.
        if (valueToTest.isEmpty()) {
            return true;
        }
        valueToTest = valueToTest.replaceAll("\\s", "");
        Pattern hex = Pattern.compile("^[0-9A-Fa-f]+$");
        return hex.matcher(valueToTest).find();
    }

    /**
     * Convert a byte array to an hexadecimal string usefull for the GUI
     * @param data The bytes to convert
     * @return The upper-case hex bytes, each followed by a space
     */
    public static String arrayToHex(byte[] data){
        StringBuilder sb = new StringBuilder();
        String bs;
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff stops sign extension, so byte -1 gives "FF" rather than
            // "FFFFFFFF".
            bs = Integer.toHexString(data[i] & 0xff).toUpperCase();
            if (bs.length() == 1) {
                sb.append(0);
            }
            sb.append(bs);
            sb.append(" ");
        }
        // Unlike asciiToHex, the trailing space is kept.
        return sb.toString();

    }
}
