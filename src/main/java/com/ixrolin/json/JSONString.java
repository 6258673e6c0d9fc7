package com.ixrolin.json;

/**
 * Lets a class supply its own JSON text; the returned text must be valid JSON as it stands.
 */
public interface JSONString {
    /**
     * The <code>toJSONString</code> method allows a class to produce its own JSON
     * serialization. 
     * 
     * @return A strictly syntactically correct JSON text.
     */
    public String toJSONString();
}
