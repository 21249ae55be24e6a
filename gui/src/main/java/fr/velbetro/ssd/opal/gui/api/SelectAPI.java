package fr.velbetro.ssd.opal.gui.api;

import javax.smartcardio.CardException;

/**
 * Selects an application on the card.
 */
public interface SelectAPI {

    /**
     * @param aid the application identifier
     * @throws CardException when there is no card or the card refuses the selection
     */
    public void select(byte[] aid) throws CardException;
}
