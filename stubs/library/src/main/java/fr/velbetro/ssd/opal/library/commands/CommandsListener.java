/*
 * Stand-in for the card library's CommandsListener (the library can't be had): only the callbacks
 * that the program implements.
 */
package fr.velbetro.ssd.opal.library.commands;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/** Told of each command that goes to the card, in this order: start, send, response, end. */
public interface CommandsListener {

    void onCommandStart(String commandName);

    void onCommandSend(CommandAPDU commandAPDU);

    void onCommandResponse(ResponseAPDU responseAPDU);

    void onCommandEnd();
}
