/*
 * Decides which incoming codes are terminal control output to hide. From an ESC (27) onward, every
 * code is collected into ctrlCode and reported as a control until a code in endCode ends the
 * sequence, and that code is hidden too. Outside a sequence, only backspace (8) is hidden.
 */
package com.ixrolin.net;

import com.ixrolin.logging.LogFacade;

import org.apache.log4j.Logger;

public class VirtualTerminal {
	private static Logger logger = LogFacade.getLog4j(VirtualTerminal.class);
	StringBuilder ctrlCode = new StringBuilder();
	private static int[] skipChars = { 8 };
	private static int[] VT100 = { 44, 75, 109, 66, 65, 77, 67, 68, 72, 74, 104, 108, 103 };
	private static int[] VT220 = {};

	private enum VT {
		DUMP, VT100, VT220
	}

	public VirtualTerminal(String vtName) {
		// Only "VT100", in any case, gets end codes; any other name leaves none, so skipControl
		// hides nothing, not even code 8.
		if (vtName.equalsIgnoreCase("VT100")) {
			endCode = VT100;
		}
	}

	private boolean escapeOn = false;
	private int[] endCode = new int[] {};

	private boolean isEscape(int code) {
		escapeOn = escapeOn || code == 27;
		if (code == 27) {
			ctrlCode.setLength(0);
		}
		return escapeOn;
	}

	/**
	 * For ESC [ 2 J, the codes 27, 91, 50 and 74 all return true, and 74 ends the sequence, so a
	 * following x (120) returns false.
	 */
	public boolean skipControl(int code) {
		if (endCode.length == 0) {
			return false;
		}
		isEscape(code);
		if (escapeOn) {
			ctrlCode.append((char) code);
			for (int ec : endCode) {
				if (code == ec) {
					escapeOn = false;
					break;
				}
			}
			return true;
		}

		for (int c : skipChars) {
			if (code == c) {
				return true;
			}
		}
		return false;

	}
}
