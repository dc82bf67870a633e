/*
 * Lets JAXB bind a string map by converting it to and from a list of entry elements, with each key
 * as an attribute and each value as the element text; unmarshal fills a LinkedHashMap, so entries
 * keep document order.
 */
package com.belvodex.eis.work.dto.xml.task;

import com.belvodex.ipb.base.annotations.Internal;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a map of strings as a list of entry elements: {@code <entry key="k">v</entry>}.
 */
@Internal
public class MapAdapter extends XmlAdapter<MapAdapter.Entries, Map<String, String>> {

	@XmlType(name = "DescriptionEntries")
	public static class Entries {
		@XmlElement(name = "entry")
		public List<Entry> entries = new ArrayList<>();
	}

	@XmlType(name = "DescriptionEntry")
	public static class Entry {
		@XmlAttribute(required = true)
		public String key;
		@XmlValue
		public String value;
	}

	@Override
	public Map<String, String> unmarshal(Entries value) {
		// Null maps to null in both directions, so an absent element stays absent rather than
		// becoming an empty map.
		if (value == null) {
			return null;
		}
		Map<String, String> map = new LinkedHashMap<>();
		for (Entry entry : value.entries) {
			// A repeated key overwrites the earlier value but keeps its first position: a=1, b=2,
			// a=3 gives {a=3, b=2}.
			map.put(entry.key, entry.value);
		}
		return map;
	}

	@Override
	public Entries marshal(Map<String, String> map) {
		if (map == null) {
			return null;
		}
		Entries entries = new Entries();
		for (Map.Entry<String, String> e : map.entrySet()) {
			Entry entry = new Entry();
			entry.key = e.getKey();
			entry.value = e.getValue();
			entries.entries.add(entry);
		}
		return entries;
	}
}
