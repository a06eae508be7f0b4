/*
 * Pins down how XMLUtils maps between maps and XML. Keys starting with @ become attributes, #text
 * becomes element text, a list repeats its element, a nested map nests, and plain string values
 * are written as CDATA. Reading back drops attributes and unwraps #text, so a round trip does not
 * give back the input.
 */
package com.landaria.echatsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class XMLUtilsTest {

    /**
     * Takes alternating key and value arguments. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void mapWritesAttributesTextListsAndNestedMapsAndReadsBack() throws Exception {
        Map<String, Object> map = map("@id", "7",
                "item", Arrays.asList(map("#text", "a"), "b"),
                "inner", map("k", "v"));
        Document doc = XMLUtils.map2xml(map, "root");
        assertEquals("<root id=\"7\"><item>a</item><item><![CDATA[b]]></item>"
                + "<inner><k><![CDATA[v]]></k></inner></root>", doc.getRootElement().asXML());
        // The expected map differs from the input: the @id attribute is gone, and {#text=a} comes
        // back as plain "a".
        assertEquals(map("item", Arrays.asList("a", "b"), "inner", map("k", "v")), XMLUtils.xml2Map(doc));
    }

    @Test
    public void oneArgumentMapTakesTheFirstEntryAsRoot() throws Exception {
        // Only the first entry, "msg", becomes the document, and "ignored" is dropped.
        // LinkedHashMap keeps "msg" first.
        Document doc = XMLUtils.map2xml(map("msg", map("to", "x"), "ignored", map()));
        assertEquals("<msg><to><![CDATA[x]]></to></msg>", doc.getRootElement().asXML());
        // An empty map has no first entry, so the one-argument form gives null.
        assertNull(XMLUtils.map2xml(Collections.<String, Object>emptyMap()));
    }

    @Test(expected = DocumentException.class)
    public void formatXmlRejectsMalformedText() throws Exception {
        // <a> is never closed, so parsing must fail with DocumentException instead of returning
        // text.
        XMLUtils.formatXml("<xml><a></xml>");
    }
}
