/*
 * Forwards an AID selection to the security domain found through the default Lookup, and registers
 * itself as the SelectAPI provider.
 */
package fr.velbetro.ssd.opal.gui.service;

import fr.velbetro.ssd.opal.gui.api.SecurityDomainAPI;
import fr.velbetro.ssd.opal.gui.api.SelectAPI;

import javax.smartcardio.CardException;

import org.openide.util.Lookup;
import org.openide.util.lookup.ServiceProvider;

@ServiceProvider(service = SelectAPI.class)
public class SelectService implements SelectAPI {

    @Override
    public void select(byte[] aid) throws CardException {
        // The lookup runs on every call; if no SecurityDomainAPI is registered, it yields null and
        // the next line throws NullPointerException.
        SecurityDomainAPI sdApi = Lookup.getDefault().lookup(SecurityDomainAPI.class);
        sdApi.getSecurityDomain().select(aid);
    }
}
