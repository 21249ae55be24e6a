/*
 * Looks up localized display strings for the logging view in this package's NetBeans resource
 * bundle, each static accessor returning the message stored under its own key.
 */
package fr.velbetro.ssd.opal.gui.view.logging;

import org.openide.util.NbBundle;

@SuppressWarnings("unused")
class Bundle {

    static String CTL_APDULoggingAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_APDULoggingAction");
    }
    static String CTL_APDULoggingTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_APDULoggingTopComponent");
    }
    static String HINT_APDULoggingTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_APDULoggingTopComponent");
    }
    /**
     * Private constructor keeps the class static-only, so callers reach the strings solely through
     * the accessors.
     */
    private Bundle() {}
}
