/*
 * Turns a Map or a plain object into an XML document rooted at "xml", pretty-prints it through
 * XMLUtils, and encrypts the text with AesUtils using the given key and IV; any exception is
 * printed and null is returned.
 */
package com.landaria.echatsdk.utils;

import com.landaria.echatsdk.utils.aes.AesUtils;

import org.dom4j.Document;

import java.util.Map;

public class EChatUtils {

    public static String create2MetaData(Map<String, Object> map, String key, String iv) {
        try {
            Document document = XMLUtils.map2xml(map, "xml");
            String dataStr = XMLUtils.formatXml(document);
            AesUtils aesUtils = new AesUtils(key, iv);
            return aesUtils.encrypt(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String create2MetaData(Object beans, String key, String iv) {
        try {
            // convertModelToXml yields compact text, so formatXml reparses it to match the
            // pretty-printed layout of the Map path.
            String xmlString = XMLUtils.convertModelToXml(beans);
            String dataStr = XMLUtils.formatXml(xmlString);
            AesUtils aesUtils = new AesUtils(key, iv);
            return aesUtils.encrypt(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
