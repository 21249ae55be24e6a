/*
 * Stand-in for the card library's security domain (the library can't be had): only the members
 * that the program calls.
 */
package fr.velbetro.ssd.opal.library;

import fr.velbetro.ssd.opal.library.commands.CommandsListener;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/** Sends commands to the card on a channel and tells its listeners of each of them. */
public class SecurityDomain {

    private final CardChannel cardChannel;
    private final List<CommandsListener> listeners = new ArrayList<>();

    /**
     * @param cardChannel the channel to the card, or null when there is no card
     */
    public SecurityDomain(CardChannel cardChannel) {
        this.cardChannel = cardChannel;
    }

    public void addCommandsListener(CommandsListener listener) {
        listeners.add(listener);
    }

    /**
     * Select an application by name (00 A4 04 00, Lc, AID).
     * @param aid the application identifier
     * @throws CardException when there is no card, or the card answers anything but 90 00
     */
    public void select(byte[] aid) throws CardException {
        if (cardChannel == null) {
            throw new CardException("No card channel");
        }
        CommandAPDU command = new CommandAPDU(0x00, 0xA4, 0x04, 0x00, aid);
        listeners.forEach(listener -> listener.onCommandStart("SELECT"));
        listeners.forEach(listener -> listener.onCommandSend(command));
        ResponseAPDU response = cardChannel.transmit(command);
        listeners.forEach(listener -> listener.onCommandResponse(response));
        listeners.forEach(CommandsListener::onCommandEnd);
        if (response.getSW() != 0x9000) {
            throw new CardException(String.format("SELECT failed with status word %04X", response.getSW()));
        }
    }
}
