package com.system.essentials.helpers.common;

import java.util.HashMap;

/**
 * The scan's package-to-cache-bytes map. It is a HashMap because the result pages read it back
 * from an Intent extra as one.
 */
public class CacheMap<K, V> extends HashMap<K, V> {
}
