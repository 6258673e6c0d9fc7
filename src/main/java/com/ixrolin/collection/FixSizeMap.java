package com.ixrolin.collection;

import java.util.HashMap;
import java.util.Map;

public class FixSizeMap<PK, T> extends HashMap<PK, T> {

    private int maxSize = 0;

    public void setMaxSize(final int size) {
        this.maxSize = size;
    }

    @Override
    public T put(final PK key, final T value) {

        // Evicts when the map is full and the key is new, so it never holds more than maxSize
        // entries. The victim is the last entry in iteration order. A maxSize of 0 disables eviction.
        if (this.entrySet().size() >= this.maxSize && this.maxSize > 0 && !this.containsKey(key)) {

            PK keyToDel = null;
            for (final Map.Entry<PK, T> entry : this.entrySet()) {
                keyToDel = entry.getKey();
            }

            this.remove(keyToDel);

        }

        return super.put(key, value);
    }

}
