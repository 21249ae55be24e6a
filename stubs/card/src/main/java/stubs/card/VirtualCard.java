/*
 * Stand-in for a smart card: a virtual card that connects to the vpcd reader driver of pcscd
 * (localhost, port 35963 for the reader "Virtual PCD 00 00") and speaks its protocol.
 */
package stubs.card;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.HexFormat;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

/**
 * A card holding the AIDs it is given: SELECT by name of a held AID answers 90 00, of any other
 * AID 6A 82, and any other instruction 6D 00. Closing it takes the card out of the reader.
 */
public class VirtualCard implements Runnable, Closeable {

    public static final int PORT = 35963;
    public static final String READER = "Virtual PCD 00 00";
    private static final long WAIT = 10000;
    private static final byte[] ATR = {0x3B, (byte) 0x80, (byte) 0x80, 0x01, 0x01};
    /** The control message that asks for the ATR; power off, on and reset (0, 1, 2) get no answer. */
    private static final byte GET_ATR = 4;

    private final Socket socket;
    private final byte[][] aids;

    /**
     * Put the card in the reader; it answers once {@link #run()} runs.
     * @param aids the held AIDs, in hex
     */
    public VirtualCard(String... aids) throws IOException {
        this.aids = Arrays.stream(aids).map(HexFormat.of()::parseHex).toArray(byte[][]::new);
        socket = new Socket("localhost", PORT);
    }

    /** Put the card in the reader and answer in the background, once the reader sees it. */
    public static VirtualCard start(String... aids) throws IOException {
        VirtualCard card = new VirtualCard(aids);
        Thread thread = new Thread(card, "virtual card");
        thread.setDaemon(true);
        thread.start();
        waitForReader(true);
        return card;
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] message = new byte[in.readUnsignedShort()];
                in.readFully(message);
                byte[] answer = message.length == 1 ? (message[0] == GET_ATR ? ATR : null) : respond(message);
                if (answer != null) {
                    out.writeShort(answer.length);
                    out.write(answer);
                    out.flush();
                }
            }
        } catch (IOException ex) {
            // The card was taken out, or the reader went away.
        }
    }

    private byte[] respond(byte[] command) {
        if (command.length < 4 || command[1] != (byte) 0xA4 || command[2] != 0x04) {
            return new byte[] {0x6D, 0x00};
        }
        byte[] aid = command.length > 5
                ? Arrays.copyOfRange(command, 5, Math.min(command.length, 5 + (command[4] & 0xFF)))
                : new byte[0];
        for (byte[] held : aids) {
            if (Arrays.equals(held, aid)) {
                return new byte[] {(byte) 0x90, 0x00};
            }
        }
        return new byte[] {0x6A, (byte) 0x82};
    }

    @Override
    public void close() throws IOException {
        socket.close();
        waitForReader(false);
    }

    private static void waitForReader(boolean present) throws IOException {
        try {
            CardTerminal reader = TerminalFactory.getDefault().terminals().getTerminal(READER);
            if (!(present ? reader.waitForCardPresent(WAIT) : reader.waitForCardAbsent(WAIT))) {
                throw new IOException(READER + " did not see the card " + (present ? "in" : "out"));
            }
        } catch (CardException ex) {
            throw new IOException(ex);
        }
    }

    /** Start the card alone: {@code java -cp stubs/card/target/classes stubs.card.VirtualCard AID...}. */
    public static void main(String[] args) throws IOException {
        new VirtualCard(args).run();
    }
}
