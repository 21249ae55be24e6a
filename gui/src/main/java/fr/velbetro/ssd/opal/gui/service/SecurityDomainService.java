/*
 * Each call builds a fresh SecurityDomain on the card channel that CardCommunicationAPI gives at
 * that moment. Its listeners are the windows open at that moment.
 */
package fr.velbetro.ssd.opal.gui.service;

import fr.velbetro.ssd.opal.gui.api.CardCommunicationAPI;
import fr.velbetro.ssd.opal.gui.api.SecurityDomainAPI;
import fr.velbetro.ssd.opal.library.SecurityDomain;
import fr.velbetro.ssd.opal.library.commands.CommandsListener;

import org.openide.util.Lookup;
import org.openide.util.lookup.ServiceProvider;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Registering the class in the default Lookup is what lets lookup(SecurityDomainAPI.class) find
 * it.
 */
@ServiceProvider(service = SecurityDomainAPI.class)
public class SecurityDomainService implements SecurityDomainAPI {

    /**
     * Made on the current card channel; each open window that is a CommandsListener (the APDU
     * log) is told of its commands.
     */
    @Override
    public SecurityDomain getSecurityDomain() {
        CardCommunicationAPI cardApi = Lookup.getDefault().lookup(CardCommunicationAPI.class);
        // The channel is null when no card is present. Building still succeeds, but select on the
        // result then throws a CardException.
        SecurityDomain securityDomain = new SecurityDomain(cardApi.getCardChannel());
        // A window opened later is not told of this instance's commands, and a window closed later
        // still is.
        for (TopComponent window : WindowManager.getDefault().getRegistry().getOpened()) {
            if (window instanceof CommandsListener) {
                securityDomain.addCommandsListener((CommandsListener) window);
            }
        }
        return securityDomain;
    }
}
