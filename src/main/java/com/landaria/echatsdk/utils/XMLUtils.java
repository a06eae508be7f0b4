/*
 * Converts between nested Java maps and dom4j XML trees, writes documents as indented text, and
 * turns an object's own fields into flat CDATA elements. The public map2xml overloads only create
 * the document and root, then hand both to the private recursive map2xml; xml2Map recurses the
 * other way, into every child that has children of its own.
 */
package com.landaria.echatsdk.utils;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class XMLUtils {

    /**
     * rootName names the root element and every entry becomes its content, e.g. "xml" with {"a":
     * "1"} gives <xml><a><![CDATA[1]]></a></xml>.
     */
    public static Document map2xml(Map<String, Object> map, String rootName) throws DocumentException, IOException {
        Document doc = DocumentHelper.createDocument();
        Element root = DocumentHelper.createElement(rootName);
        doc.add(root);
        map2xml(map, root);
        return doc;
    }

    /**
     * Map 转 Document
     *
     * @param map 只取第一个条目，键作为根节点名，值为子节点 Map
     * @return 文档，map 为空时返回 null
     */
    @SuppressWarnings("unchecked")
    public static Document map2xml(Map<String, Object> map) throws DocumentException, IOException {
        // The first entry is whichever the map's iterator yields, so with an unordered map the
        // root is not predictable; a non-Map value throws ClassCastException at the cast.
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();

        if (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();

            Document doc = DocumentHelper.createDocument();
            Element root = DocumentHelper.createElement(next.getKey());
            doc.add(root);
            map2xml((Map<String, Object>) next.getValue(), root);
            return doc;
        }
        return null;
    }

    /**
     * 各个元素添加到指定的节点上
     */
    @SuppressWarnings("unchecked")
    private static Element map2xml(Map<String, Object> map, Element root) {
        Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> obj = iter.next();
            String key = obj.getKey();
            // Every branch except a List calls toString on the value, so a null value throws
            // NullPointerException.
            Object val = obj.getValue();

            //添加属性
            if (key.startsWith("@")) {
                key = key.substring(1);
                root.addAttribute(key, val.toString());
            }
            //键为 #text 时作为节点文本
            else if (key.equals("#text")) {
                root.setText(val.toString());
            } else {
                //递归添加节点
                if (val instanceof List) {
                    // Each list item becomes its own sibling element with this key, e.g. "tag":
                    // ["x", "y"] yields two <tag> elements; non-Map items are cast to String, so
                    // other types throw ClassCastException.
                    List<Object> list = (List<Object>) val;
                    for (int i = 0; i < list.size(); i++) {
                        //如果节点下面是一个list对象，比如添加过没有属性的节点，那么该节点的值既不是字符串，Map也不是list
                        //所以递归不能直接添加这种节点
                        if (list.get(i) instanceof Map) {
                            Element e = root.addElement(key);
                            map2xml((Map<String, Object>) list.get(i), e);
                        } else {
                            Element e = root.addElement(key);
                            e.addCDATA((String) list.get(i));
                        }
                    }
                } else if (val instanceof Map) {
                    Element e = root.addElement(key);
                    map2xml((Map<String, Object>) val, e);
                } else {
                    Element e = root.addElement(key);
                    e.addCDATA(val.toString());
                }
            }
        }
        return root;
    }

    /**
     * xml转Map
     *
     * @return Map
     */
    public static Map<String, Object> xml2Map(Document xmlDoc) {
        // Only the root's children are read; the root's name, attributes and text are dropped.
        Element root = xmlDoc.getRootElement();
        return xml2Map(root);
    }

    /**
     * 解析各个元素的名字，值添加到Map里
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> xml2Map(Element root) {
        // A HashMap holds the result, so the order of sibling elements is not kept.
        Map<String, Object> map = new HashMap<String, Object>();
        //遍历所有子元素
        for (Iterator<Element> iter = root.elementIterator(); iter.hasNext(); ) {
            Element child = iter.next();
            // A first element with a given name is stored as a plain value; the second replaces it
            // with an ArrayList holding both, and later ones are appended, e.g.
            // <b>1</b><b>2</b><b>3</b> gives "b" -> ["1", "2", "3"].
            ArrayList<Object> arrayList = null;
            //获取所有同名元素
            if (map.containsKey(child.getName())) {
                Object object = map.get(child.getName());
                if (object instanceof ArrayList) {
                    arrayList = (ArrayList<Object>) object;
                } else {
                    arrayList = new ArrayList<Object>();
                    arrayList.add(object);
                    map.put(child.getName(), arrayList);
                }
            }
            //递归遍历
            if (child.elementIterator().hasNext()) {

                // A child with its own children becomes a nested Map, while a leaf contributes its
                // trimmed text; attributes are read on neither path.
                if (arrayList != null) {
                    arrayList.add(xml2Map(child));
                } else {
                    map.put(child.getName(), xml2Map(child));
                }
            } else {
                //同名节点
                if (arrayList != null) {
                    arrayList.add(child.getTextTrim());
                } else {
                    map.put(child.getName(), child.getTextTrim());
                }
            }
        }
        return map;
    }

    public static String formatXml(String str) throws DocumentException, IOException {
        Document document = DocumentHelper.parseText(str);
        return formatXml(document);
    }

    public static String formatXml(Document document) throws DocumentException, IOException {
        //格式化输出格式
        OutputFormat format = OutputFormat.createPrettyPrint();
        // createPrettyPrint indents nested elements and puts each on its own line.
        StringWriter stringWriter = new StringWriter();
        XMLWriter writer = new XMLWriter(stringWriter, format);
        writer.write(document);
        writer.close();
        return stringWriter.toString();
    }

    public static String convertModelToXml(Object model) {
        try {
            Document doc = DocumentHelper.createDocument();
            Element root = DocumentHelper.createElement("xml");
            doc.add(root);
            // 获取模型的类定义
            Field[] fields = model.getClass().getDeclaredFields();
            // getDeclaredFields covers only fields declared on the object's own class, not
            // inherited ones; static and synthetic fields are skipped.
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                // setAccessible lets private fields be read; each kept value becomes an element
                // named after the field, with its String.valueOf text as CDATA.
                field.setAccessible(true);
                String fieldName = field.getName();
                Object fieldValue = field.get(model);
                // 只处理非 null 字段
                if (fieldValue != null) {
                    Element fieldElement = root.addElement(fieldName);
                    fieldElement.addCDATA(String.valueOf(fieldValue));
                }
            }
            // asXML returns compact text; any exception, including one from a null model, is
            // printed and null is returned.
            return doc.asXML();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
