/*
 * Checks EChatUtils.create2MetaData by decrypting its output with the same AES/CBC key and IV,
 * then parsing the XML back through XMLUtils.xml2Map. Both a map and a bean with a null field must
 * come out as indented XML under a root named "xml". A key of the wrong length must make the
 * method return null rather than throw.
 */
package com.landaria.echatsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.dom4j.DocumentHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class EChatUtilsTest {
    /**
     * 16 ASCII characters give 16 UTF-8 bytes each: an AES-128 key and a full 16-byte CBC IV.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    static class Visitor {
        private final String name = "Ann";
        /**
         * The Integer 30 is expected back as the string "30", since the XML carries only text.
         */
        private final Integer age = 30;
        /**
         * Null, so the expected map has no phone entry.
         */
        private final String phone = null;
    }

    private static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        // Reverses AES/CBC/PKCS5Padding under KEY and IV. The standard java.util.Base64 decoder
        // rejects line breaks, so the input must be unwrapped Base64.
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static Map<String, Object> read(String xml) throws Exception {
        // Requires pretty-printing, meaning a newline and a two-space indent before a child
        // element. The assertion message is the XML itself.
        assertTrue(xml, xml.contains("\n  <"));
        return XMLUtils.xml2Map(DocumentHelper.parseText(xml));
    }

    @Test
    public void mapBecomesEncryptedPrettyXmlUnderRootXml() throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("uid", "u-1");
        map.put("from", "app");
        String xml = decrypt(EChatUtils.create2MetaData(map, KEY, IV));
        assertEquals("xml", DocumentHelper.parseText(xml).getRootElement().getName());
        // Map equality ignores order, so this compares keys and values only. The root name was
        // checked separately above.
        assertEquals(map, read(xml));
    }

    @Test
    public void beanBecomesEncryptedPrettyXmlOfItsNonNullFields() throws Exception {
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("name", "Ann");
        expected.put("age", "30");
        assertEquals(expected, read(decrypt(EChatUtils.create2MetaData(new Visitor(), KEY, IV))));
    }

    @Test
    public void badKeyGivesNull() {
        // "short" is 5 bytes, which is not a valid AES key length, so encryption fails. Both the
        // map and the bean overloads must turn that failure into null.
        assertNull(EChatUtils.create2MetaData(new LinkedHashMap<String, Object>(), "short", IV));
        assertNull(EChatUtils.create2MetaData(new Visitor(), "short", IV));
    }
}
