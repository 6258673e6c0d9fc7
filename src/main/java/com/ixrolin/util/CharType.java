/*
 * Character kinds; isWideChar is true for CHINESE and every W-prefixed constant, all declared
 * after OTHER.
 */
package com.ixrolin.util;

public enum CharType {
    DELIMITER,
    NUM,
    LETTER,
    OTHER,
    CHINESE,
    WDELIMITER,
    WNUM,
    WOTHER,
    WLETTER;

    public boolean isWideChar() {
       return this.ordinal()>OTHER.ordinal();
    }
}
