// Stands in for Simple XML's core.Persister: maps the org.b.a annotations of a class to and from XML over the JDK's DOM.
package org.b.a.b;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.b.a.a.d_2;
import org.b.a.a_2;
import org.b.a.e.al;
import org.b.a.e.l;
import org.b.a.e.t;
import org.b.a.f_2;
import org.b.a.h;
import org.b.a.j;
import org.b.a.o;
import org.b.a.p;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Fields carry @a_2 (attribute), @d_2 (element), @j (one of several elements), @f_2 (list) or @h (map).
 * Strings, primitives, their boxes and enums (by name) are text; other classes are read through their
 * no-argument constructor. A class bound in the registry is read and written by its converter instead.
 * Elements are found by name, in any order; unknown content is ignored.
 */
public class dm implements p {
    private final org.b.a.a.h registry;
    private final int indent;

    public dm(org.b.a.a.j strategy, l format) {
        this.registry = strategy.registry();
        this.indent = format.indent();
    }

    @Override
    public <T> T a(Class<? extends T> type, Reader source) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(source));
        return type.cast(read(type, doc.getDocumentElement()));
    }

    @Override
    public void a(Object source, Writer out) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        write(source, (Element) doc.appendChild(doc.createElement(rootName(source.getClass()))));
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        if (indent > 0) {
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(indent));
        }
        transformer.transform(new DOMSource(doc), new StreamResult(out));
    }

    private Object read(Class<?> type, Element element) throws Exception {
        d_2 converter = registry.lookup(type);
        if (converter != null) {
            return converter.b(new t(element));
        }
        if (isText(type)) {
            return parse(type, new t(element).g());
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        for (Field field : type.getDeclaredFields()) {
            field.setAccessible(true);
            readField(object, field, element);
        }
        return object;
    }

    private void readField(Object object, Field field, Element element) throws Exception {
        a_2 attribute = field.getAnnotation(a_2.class);
        org.b.a.d_2 single = field.getAnnotation(org.b.a.d_2.class);
        j union = field.getAnnotation(j.class);
        f_2 list = field.getAnnotation(f_2.class);
        h map = field.getAnnotation(h.class);
        if (attribute != null) {
            if (element.hasAttribute(attribute.a())) {
                field.set(object, parse(field.getType(), element.getAttribute(attribute.a())));
            } else if (attribute.c()) {
                throw new Exception("Missing attribute " + attribute.a() + " for " + field);
            }
        } else if (single != null) {
            Element child = child(element, single.a());
            if (child != null) {
                field.set(object, read(field.getType(), child));
            } else if (single.c()) {
                throw new Exception("Missing element " + single.a() + " for " + field);
            }
        } else if (union != null) {
            for (org.b.a.d_2 choice : union.a()) {
                Element child = child(element, choice.a());
                if (child != null) {
                    field.set(object, read(choice.d(), child));
                    return;
                }
            }
            if (union.a()[0].c()) {
                throw new Exception("Missing element for " + field);
            }
        } else if (list != null) {
            Collection<Object> items = (Collection<Object>) create(field.getType(), Set.class.isAssignableFrom(field.getType()) ? HashSet.class : ArrayList.class);
            for (Element entry : children(required(element, list.a(), field))) {
                items.add(read(typeArgument(field, 0), entry));
            }
            field.set(object, items);
        } else if (map != null) {
            Map<Object, Object> entries = (Map<Object, Object>) create(field.getType(), HashMap.class);
            Class<?> valueType = valueType(map, field);
            for (Element entry : children(required(element, map.a(), field))) {
                Element value = child(entry, rootName(valueType));
                entries.put(read(typeArgument(field, 0), required(entry, map.d(), field)),
                        value == null ? null : read(valueType, value));
            }
            field.set(object, entries);
        }
    }

    private void write(Object value, Element element) throws Exception {
        d_2 converter = registry.lookup(value.getClass());
        if (converter != null) {
            converter.a(new al(element), value);
            return;
        }
        if (isText(value.getClass())) {
            element.appendChild(element.getOwnerDocument().createTextNode(text(value)));
            return;
        }
        for (Field field : value.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            writeField(field.get(value), field, element);
        }
    }

    private void writeField(Object value, Field field, Element element) throws Exception {
        a_2 attribute = field.getAnnotation(a_2.class);
        org.b.a.d_2 single = field.getAnnotation(org.b.a.d_2.class);
        j union = field.getAnnotation(j.class);
        f_2 list = field.getAnnotation(f_2.class);
        h map = field.getAnnotation(h.class);
        if (attribute == null && single == null && union == null && list == null && map == null) {
            return;
        }
        if (value == null) {
            if (attribute != null ? !attribute.c() : single != null ? !single.c() : union != null && !union.a()[0].c()) {
                return;
            }
            throw new Exception("Null value for " + field);
        }
        if (attribute != null) {
            element.setAttribute(attribute.a(), text(value));
        } else if (single != null && single.b()) {
            add(element, single.a()).appendChild(element.getOwnerDocument().createCDATASection(text(value)));
        } else if (single != null) {
            write(value, add(element, single.a()));
        } else if (union != null) {
            for (org.b.a.d_2 choice : union.a()) {
                if (choice.d().isInstance(value)) {
                    write(value, add(element, choice.a()));
                    return;
                }
            }
            throw new Exception("No element for " + value.getClass() + " in " + field);
        } else if (list != null) {
            Element parent = add(element, list.a());
            String entryName = rootName(typeArgument(field, 0));
            for (Object item : (Collection<?>) value) {
                write(item, add(parent, entryName));
            }
        } else {
            Element parent = add(element, map.a());
            String valueName = rootName(valueType(map, field));
            for (Map.Entry<?, ?> item : ((Map<?, ?>) value).entrySet()) {
                Element entry = add(parent, map.b());
                write(item.getKey(), add(entry, map.d()));
                if (item.getValue() != null) {
                    write(item.getValue(), add(entry, valueName));
                }
            }
        }
    }

    private static String rootName(Class<?> type) {
        o root = type.getAnnotation(o.class);
        if (root != null && !root.a().isEmpty()) {
            return root.a();
        }
        String name = type.getSimpleName();
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static boolean isText(Class<?> type) {
        return type.isPrimitive() || Enum.class.isAssignableFrom(type) || type.getName().startsWith("java.lang.");
    }

    private static String text(Object value) {
        return value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
    }

    private static Object parse(Class<?> type, String text) throws Exception {
        if (type == String.class) {
            return text;
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class) type, text);
        }
        if (type.isPrimitive()) {
            type = Array.get(Array.newInstance(type, 1), 0).getClass(); // the boxed type
        }
        return type.getMethod("valueOf", String.class).invoke(null, text);
    }

    private static Object create(Class<?> declared, Class<?> fallback) throws Exception {
        return (declared.isInterface() ? fallback : declared).getDeclaredConstructor().newInstance();
    }

    private static Class<?> typeArgument(Field field, int index) {
        return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[index];
    }

    private static Class<?> valueType(h map, Field field) {
        return map.f() != void.class ? map.f() : typeArgument(field, 1);
    }

    private static Element add(Element parent, String name) {
        return (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
    }

    private static Element child(Element parent, String name) {
        for (Element child : children(parent)) {
            if (child.getNodeName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    private static Element required(Element parent, String name, Field field) throws Exception {
        Element child = child(parent, name);
        if (child == null) {
            throw new Exception("Missing element " + name + " for " + field);
        }
        return child;
    }

    private static List<Element> children(Element parent) {
        List<Element> children = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                children.add((Element) child);
            }
        }
        return children;
    }
}
