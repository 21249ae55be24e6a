package fr.velbetro.ssd.opal.gui.api;

/** Interface which describes APDU logging filtering features. */
public interface APDULoggingFilter {
	/**
	 * Return the APDU exchange associated to this APDU
	 * @param apdu the APDU to filter
	 * @return the APDU exchange associated to this APDU
	 */
	public APDUExchange filter(String apdu);
}
