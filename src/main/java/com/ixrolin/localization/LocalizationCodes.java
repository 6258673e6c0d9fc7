/*
 * Declares no members; the class body is empty.
 */
package com.ixrolin.localization;

public class LocalizationCodes {
	
}
