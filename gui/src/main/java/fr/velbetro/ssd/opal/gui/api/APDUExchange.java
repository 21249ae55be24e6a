package fr.velbetro.ssd.opal.gui.api;

import fr.velbetro.ssd.opal.gui.utils.Convert;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/** Description of an APDU command and its response */
public class APDUExchange {

	/**
	 * All three fields can be replaced through the setters, so toString shows the latest values.
	 */
	private String commandName;
	private CommandAPDU commandAPDU;
	private ResponseAPDU responseAPDU;

	/**
	 * Create a new APDUExchange object from a command name, a command APDU, and a response APDU
	 * @param commandName the command name
	 * @param commandAPDU the raw command APDU
	 * @param responseAPDU the raw response APDU
	 */
	public APDUExchange(String commandName, CommandAPDU commandAPDU, ResponseAPDU responseAPDU) {
		// No value is checked here, so nulls are accepted and only fail later in toString.
		this.commandName = commandName;
		this.commandAPDU = commandAPDU;
		this.responseAPDU = responseAPDU;
	}

	/**
	 * Return the command name
	 * @return the command name
	 */
	public String getCommandName() {
		return commandName;
	}

	/**
	 * Set the command name
	 * @param commandName the new command name
	 */
	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	/**
	 * Return the command APDU object 
	 * @return the command APDU object
	 */
	public CommandAPDU getCommandAPDU() {
		return commandAPDU;
	}

	/**
	 * Set the command APDU object
	 * @param commandAPDU the new command APDU object
	 */
	public void setCommandAPDU(CommandAPDU commandAPDU) {
		this.commandAPDU = commandAPDU;
	}

	/**
	 * Return the response APDU object
	 * @return the response APDU object
	 */
	public ResponseAPDU getResponseAPDU() {
		return responseAPDU;
	}

	/**
	 * Set the response APDU
	 * @param responseAPDU the new response APDU object
	 */
	public void setResponseAPDU(ResponseAPDU responseAPDU) {
		this.responseAPDU = responseAPDU;
	}

	@Override
	public String toString() {
		// Every field must be set before this is called: a null name, command or response throws
		// NullPointerException here. The name is upper-cased only in this text; the stored field
		// keeps its case.
		return commandName.toUpperCase()
				+ " command "
				+ "(-> "+ Convert.arrayToHex(commandAPDU.getBytes()) +") "
				+ "(<- "+ Convert.arrayToHex(responseAPDU.getBytes()) +")";
	}
}
