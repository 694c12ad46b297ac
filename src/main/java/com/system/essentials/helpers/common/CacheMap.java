package com.system.essentials.helpers.common;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scan's package-to-cache-bytes map, kept in order of size, largest first, so that its first
 * n entries are the n largest caches. It is a HashMap because the result pages read it back from
 * an Intent extra as one.
 */
public class CacheMap<K, V extends Comparable<? super V>> extends LinkedHashMap<K, V> {

    @Override
    public V put(K key, V value) {
        V previous = super.put(key, value);
        List<Map.Entry<K, V>> entries = new ArrayList<>();
        for (Map.Entry<K, V> entry : entrySet())
            entries.add(new AbstractMap.SimpleEntry<>(entry));
        Collections.sort(entries, Collections.reverseOrder(Map.Entry.comparingByValue()));
        clear();
        for (Map.Entry<K, V> entry : entries)
            super.put(entry.getKey(), entry.getValue());
        return previous;
    }
}
