/*
 * Factories for the thread-synchronized list, set and map that party objects use as fields. The
 * list and set come from commons-collections decorators, which return raw types, hence the
 * unchecked casts.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.list.SynchronizedList;
import org.apache.commons.collections.set.SynchronizedSet;

@CanInvoke
public class PartyCollectionUtils {

    public static <T> List<T> createList() {
        return (List<T>) SynchronizedList.decorate(new ArrayList<T>());
    }

    public static <T> Set<T> createSet() {
        return (Set<T>) SynchronizedSet.decorate(new HashSet<T>());
    }

    public static <K, V> Map<K, V> createMap() {
        return Collections.synchronizedMap(new HashMap<K, V>());
    }

}
