/*
 * Finds a smart card through the default javax.smartcardio terminal factory and connects to it on
 * demand. Each public getter first reruns the whole discovery: list every terminal, take the
 * first, wait up to one second for a card, then connect with any protocol. The terminal and card
 * fields are state that each refresh overwrites, and any failure along the way sets both to null,
 * so callers must handle null results.
 */
package fr.velbetro.ssd.opal.gui.service;

import fr.velbetro.ssd.opal.gui.api.CardCommunicationAPI;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;

import org.openide.util.lookup.ServiceProvider;

/**
 * This service helps to connect to the card by providing information
 * about the card, card communication channel and card terminal
 */
@ServiceProvider(service = CardCommunicationAPI.class)
public class CardCommunicationService implements CardCommunicationAPI {

    private static final Logger logger = Logger.getLogger(CardCommunicationService.class.getName());

    /**
     * Time in milliseconds that waitForCardPresent blocks before reporting no card.
     */
    private static final int TIMEOUT_CARD_PRESENT = 1000;
    private CardTerminal cardTerminal;
    private Card card;

    /**
     * @return the card communication channel, or null if no card is connected
     */
    @Override
    public CardChannel getCardChannel() {
        // The refresh may leave card null, so the channel is only requested when a card was
        // connected.
        updateCardCommunicationInformation();
        return card == null ? null : card.getBasicChannel();
    }

    /**
     * @return the card terminal
     */
    @Override
    public CardTerminal getCardTerminal() {
        updateCardCommunicationInformation();
        return cardTerminal;
    }

    /**
     * @return the card
     */
    @Override
    public Card getCard() {
        updateCardCommunicationInformation();
        return card;
    }

    private void updateCardCommunicationInformation() {
        TerminalFactory factory = TerminalFactory.getDefault();
        List<CardTerminal> terminals;
        try {
            // State.ALL lists terminals whether or not a card is inserted, so card presence is
            // checked separately below.
            terminals = factory.terminals().list(CardTerminals.State.ALL);
        } catch (CardException ex) {
            logger.log(Level.SEVERE, "Cannot get list of terminals", ex);
            cardTerminal = null;
            card = null;
            return;
        }
        if (terminals.isEmpty()) {
            logger.log(Level.SEVERE, "No card terminal found");
            cardTerminal = null;
            card = null;
            return;
        }
        for (int i = 0; i < terminals.size(); i++) {
            logger.log(Level.INFO, "Card terminal found: {0} - {1}", new Object[]{i, terminals.get(i)});
        }

        logger.log(Level.INFO, "Card terminal selected: {0}", terminals.get(0));
        // The first listed terminal is always used, even when a card sits only in another
        // terminal.
        cardTerminal = terminals.get(0);
        logger.log(Level.INFO, "Wait for card (during {0}ms)", TIMEOUT_CARD_PRESENT);
        boolean cardFound;
        try {
            // Returns false once the 1000 ms timeout elapses with no card present.
            cardFound = cardTerminal.waitForCardPresent(TIMEOUT_CARD_PRESENT);
        } catch (CardException ex) {
            logger.log(Level.SEVERE, "Cannot detect card presence", ex);
            cardTerminal = null;
            card = null;
            return;
        }

        if (!cardFound) {
            logger.log(Level.SEVERE, "Card not found");
            cardTerminal = null;
            card = null;
            return;
        }

        logger.info("Connect to card with transmission protocol *");
        try {

            // The "*" protocol lets the terminal pick any protocol the card supports.
            card = cardTerminal.connect("*");
        } catch (CardException ex) {
            logger.log(Level.SEVERE, "Cannot connect to card", ex);
            // Clearing the terminal as well means the fields are either both set or both null
            // after a refresh.
            cardTerminal = null;
            card = null;
        }
    }
}
