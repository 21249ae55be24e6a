/*
 * Exposes the javax.smartcardio terminal, card and channel that an implementation holds, for
 * callers talking to a smart card.
 */
package fr.velbetro.ssd.opal.gui.api;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardTerminal;

public interface CardCommunicationAPI {

    public CardChannel getCardChannel();

    public CardTerminal getCardTerminal();

    public Card getCard();
}
