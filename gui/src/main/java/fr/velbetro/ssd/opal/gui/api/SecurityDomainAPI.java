package fr.velbetro.ssd.opal.gui.api;

import fr.velbetro.ssd.opal.library.SecurityDomain;

/**
 * Gives access to the security domain of the card.
 */
public interface SecurityDomainAPI {

    public SecurityDomain getSecurityDomain();
}
