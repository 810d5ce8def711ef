/*
 * Converts object graphs to and from an XML tree whose root element, always named project, holds
 * one element for the top object. Saving walks the graph with a Writer that tags each value by
 * kind and class name, and gives each plain object an id so that a second visit writes only a ref.
 * Loading parses the tree with a Reader that rebuilds the same kinds, creating objects through
 * no-argument constructors and restoring their properties with setProperty. Both sides take
 * property names from propertyNames. Credential stores are Vectors saved the same way and matched
 * by each credential's username property.
 */
package unnamed;

import com.flexera.ia.vapp.datastructures.AmazonCredentialInformationImpl;
import com.flexera.ia.vapp.datastructures.VMWareCredentialInformationImpl;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.awt.Color;
import java.awt.Font;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes projects, and the other files of objects (uninstall data, the registry of
 * installed products, credential stores), as XML. An object is written with the properties its
 * class lists (getSerializableProperties(), or a BeanInfo's getScriptProperties()), else with every
 * property that has a getter and a setter and every public field. A property's value is read from
 * the field of its name where there is one, so raw values such as "$VAR$" texts are kept.
 */
public class InstallerRepository {

    public static Installer loadInstaller(File projectFile) {
        try {
            // A top object that is not an Installer fails here with a ClassCastException.
            Installer installer = (Installer) load(projectFile);
            // Stores the file on the installer, so saveInstaller writes back to the same place.
            installer.setProjectFile(projectFile);
            return installer;
        } catch (IOException e) {
            // Read failures come out unchecked, so callers need no IOException handling.
            throw new IllegalArgumentException("could not load the project " + projectFile + ": " + e.getMessage(), e);
        }
    }

    public static void saveInstaller(Installer installer) throws IOException {
        save(installer, installer.getProjectFile());
    }

    public static Object load(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The stream is closed in finally, even when parsing fails.
            return read(in);
        } finally {
            in.close();
        }
    }

    public static Object read(InputStream in) throws IOException {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            // The top object is the root's first element child; an empty root throws
            // IndexOutOfBoundsException, which the handler below turns into an IOException.
            return new Reader().value(children(root).get(0));
        } catch (IOException e) {
            // Rethrown as it is, so an IOException is not wrapped twice.
            throw e;
        } catch (Exception e) {
            // Parser, reflection and class-lookup failures become an IOException that keeps the
            // cause.
            throw new IOException(e.getMessage(), e);
        }
    }

    public static void save(Object object, File file) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // The registry and the credential stores use this project root too.
            Element root = doc.createElement("project");
            doc.appendChild(root);
            root.appendChild(new Writer(doc).value(object));
            // Missing parent folders are made first, so saving into a new folder works.
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            // Indentation adds whitespace text nodes, which children() skips on reading.
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(file));
        } catch (Exception e) {
            throw new IOException("could not save " + file + ": " + e.getMessage(), e);
        }
    }

    /** The names of the properties saved for a class. */
    public static List<String> propertyNames(Class c) throws Exception {
        try {
            // The first choice is a public static getSerializableProperties, invoked with no
            // target; getMethod also finds an inherited one, so a subclass without its own list
            // uses its parent's.
            return java.util.Arrays.asList((String[]) c.getMethod("getSerializableProperties").invoke(null));
        } catch (NoSuchMethodException e) {
            // no list: the bean information decides
        }
        try {
            // The second choice is a class named after this one plus BeanInfo, used only if it
            // extends SimpleScriptBeanInfo; any other BeanInfo falls through to introspection.
            Object beanInfo = Class.forName(c.getName() + "BeanInfo").getDeclaredConstructor().newInstance();
            if (beanInfo instanceof SimpleScriptBeanInfo) {
                return java.util.Arrays.asList(((SimpleScriptBeanInfo) beanInfo).getScriptProperties());
            }
        } catch (ClassNotFoundException e) {
            // no bean information: every property with a getter and a setter
        }
        BeanInfo info = Introspector.getBeanInfo(c);
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (PropertyDescriptor d : info.getPropertyDescriptors()) {
            Field f = field(c, d.getName());
            // Keeps a property only if it has both a getter and a setter and its field, if any, is
            // not transient; the read-only class property from getClass is dropped this way.
            if (d.getReadMethod() != null && d.getWriteMethod() != null && (f == null || !Modifier.isTransient(f.getModifiers()))) {
                names.add(d.getName());
            }
        }
        for (Field f : c.getFields()) {
            // Public instance fields that are not final or transient are added after the
            // properties; the ordered set keeps first-found order and drops a name it already
            // holds.
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT | Modifier.FINAL)) == 0) {
                names.add(f.getName());
            }
        }
        return new ArrayList<String>(names);
    }

    private static Field field(Class c, String name) {
        // Walks up the superclasses and returns the first instance field of that name, made
        // accessible; a static field of the name is skipped and the search goes on upward.
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException e) {
                // look in the parent
            }
        }
        return null;
    }

    private static String capitalized(String name) {
        // Turns label into Label; an empty name throws StringIndexOutOfBoundsException.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** The value of a property: its field where there is one, else its getter. */
    public static Object getProperty(Object o, String name) throws Exception {
        Field f = field(o.getClass(), name);
        if (f != null) {
            // The field comes first, so for an EntryAtom the raw defaultValue text is saved rather
            // than what getDefaultValue substitutes.
            return f.get(o);
        }
        try {
            return o.getClass().getMethod("get" + capitalized(name)).invoke(o);
        } catch (NoSuchMethodException e) {
            // Boolean getters named isX are tried last; if neither getter exists,
            // NoSuchMethodException propagates.
            return o.getClass().getMethod("is" + capitalized(name)).invoke(o);
        }
    }

    /** Sets a property through its setter, else its field; a null goes straight into its field where there is one. */
    static void setProperty(Object o, String name, Object value) throws Exception {
        Field f = field(o.getClass(), name);
        if (value == null && f != null) {
            f.set(o, null);
            return;
        }
        for (Method m : o.getClass().getMethods()) {
            // A setter matches by name, one parameter, and a parameter type that accepts the value
            // after wrap boxes primitives; so a Boolean matches setDefaultSelected(boolean). When
            // overloads both accept, the first in getMethods order wins.
            if (m.getName().equals("set" + capitalized(name)) && m.getParameterTypes().length == 1
                    && (value == null ? !m.getParameterTypes()[0].isPrimitive() : wrap(m.getParameterTypes()[0]).isInstance(value))) {
                m.invoke(o, value);
                return;
            }
        }
        if (f == null) {
            // With no setter and no field, the whole read fails.
            throw new NoSuchFieldException(o.getClass().getName() + "." + name);
        }
        // The fallback for public fields without setters, such as EntryAtom.booleanVariableField.
        f.set(o, value);
    }

    private static Class wrap(Class c) {
        if (!c.isPrimitive()) {
            return c;
        }
        // Gets the wrapper class by reading the default element of a one-slot primitive array,
        // which Array.get boxes, so int gives Integer.
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(c, 1), 0).getClass();
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Keeps element nodes only, dropping whitespace and comments, so index 0 is the first
            // real child.
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    private static class Writer {
        private final Document doc;
        /**
         * Ids are keyed by identity, not equals: two equal but distinct objects are both written
         * in full, while one object reached twice is written once and then as refs.
         */
        private final Map<Object, Integer> ids = new IdentityHashMap<Object, Integer>();

        Writer(Document doc) {
            this.doc = doc;
        }

        Element value(Object v) throws Exception {
            if (v == null) {
                return doc.createElement("null");
            }
            // Scalars are written as their text with their class; Reader rebuilds them through
            // valueOf(String).
            if (v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Character) {
                Element e = doc.createElement("value");
                e.setAttribute("class", v.getClass().getName());
                e.setTextContent(v.toString());
                return e;
            }
            // The kinds are tested in this order and the first match wins.
            Element e = doc.createElement(v instanceof Enum ? "enum" : v instanceof File ? "file" : v instanceof Font ? "font"
                    : v instanceof Color ? "color" : v instanceof Collection ? "list" : v instanceof Map ? "map" : "object");
            e.setAttribute("class", v.getClass().getName());
            if (v instanceof Enum) {
                e.setTextContent(((Enum) v).name());
            } else if (v instanceof File) {
                e.setTextContent(((File) v).getPath());
            } else if (v instanceof Font) {
                Font f = (Font) v;
                // The default font Dialog, plain, 12 is written as Dialog,0,12.
                e.setTextContent(f.getName() + "," + f.getStyle() + "," + f.getSize());
            } else if (v instanceof Color) {
                // getRGB keeps alpha in the top byte, so opaque red is -65536; Reader reads it
                // back with alpha on.
                e.setTextContent(Integer.toString(((Color) v).getRGB()));
            } else if (v instanceof Collection) {
                // Lists and maps get no id, so a collection shared by two objects is written twice
                // and read back as two separate collections.
                for (Object item : (Collection) v) {
                    e.appendChild(value(item));
                }
            } else if (v instanceof Map) {
                for (Iterator i = ((Map) v).entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) i.next();
                    // Entries are written as alternating key and value children, which Reader
                    // pairs again.
                    e.appendChild(value(entry.getKey()));
                    e.appendChild(value(entry.getValue()));
                }
            } else if (ids.containsKey(v)) {
                // A repeat visit writes only a ref carrying the id, with no class.
                e = doc.createElement("ref");
                e.setAttribute("id", ids.get(v).toString());
            } else {
                // The id is recorded before the properties are written, so a cycle back to this
                // object ends in a ref instead of recursing forever; ids run 1, 2, 3 in visit
                // order.
                ids.put(v, ids.size() + 1);
                e.setAttribute("id", ids.get(v).toString());
                for (String name : propertyNames(v.getClass())) {
                    Element p = doc.createElement("property");
                    p.setAttribute("name", name);
                    // Values come through getProperty, so the field's raw value is saved where
                    // there is one.
                    p.appendChild(value(getProperty(v, name)));
                    e.appendChild(p);
                }
            }
            return e;
        }
    }

    private static class Reader {
        /**
         * Objects are keyed by the id attribute's text.
         */
        private final Map<String, Object> objects = new HashMap<String, Object>();

        Object value(Element e) throws Exception {
            String kind = e.getTagName();
            if (kind.equals("null")) {
                return null;
            }
            if (kind.equals("ref")) {
                // Writer puts an object's full element before any ref to it and Reader walks the
                // same order, so the id is already known here; an unknown id gives null.
                return objects.get(e.getAttribute("id"));
            }
            // The stored class name must be loadable in this process.
            Class c = Class.forName(e.getAttribute("class"));
            String text = e.getTextContent();
            if (kind.equals("value")) {
                // A String is taken as it is and a Character is its first character; others use
                // valueOf, so Integer with text 12 gives 12.
                return c == String.class ? text : c == Character.class ? text.charAt(0) : c.getMethod("valueOf", String.class).invoke(null, text);
            } else if (kind.equals("enum")) {
                return Enum.valueOf(c, text);
            } else if (kind.equals("file")) {
                return new File(text);
            } else if (kind.equals("font")) {
                String[] f = text.split(",");
                return new Font(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]));
            } else if (kind.equals("color")) {
                return new Color(Integer.parseInt(text), true);
            }
            // Lists, maps and objects need a no-argument constructor; it is made accessible so
            // that private ones work too.
            Constructor constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object o = constructor.newInstance();
            List<Element> items = children(e);
            if (kind.equals("list")) {
                for (Element item : items) {
                    ((Collection) o).add(value(item));
                }
            } else if (kind.equals("map")) {
                // Children are taken in key and value pairs; an odd last child is ignored.
                for (int i = 0; i + 1 < items.size(); i += 2) {
                    ((Map) o).put(value(items.get(i)), value(items.get(i + 1)));
                }
            } else {
                // Registered before its properties are read, matching the Writer, so a ref inside
                // them that points back resolves to this object.
                objects.put(e.getAttribute("id"), o);
                for (Element p : items) {
                    // The value is the first element child of each property element.
                    setProperty(o, p.getAttribute("name"), value(children(p).get(0)));
                }
            }
            return o;
        }
    }

    private static Vector loadStore(File store) throws IOException {
        // A missing store reads as an empty Vector; a file whose top object is not a Vector fails
        // with a ClassCastException.
        return store.exists() ? (Vector) load(store) : new Vector();
    }

    private static void storeCredential(File store, Object credential, String name, String password, String password2) throws Exception {
        // Checked before the store is touched; a null password is rejected as well.
        if (password == null || !password.equals(password2)) {
            throw new IllegalArgumentException("the passwords do not match");
        }
        // Any credential of the same name is removed first, so storing again replaces it; a
        // missing store is not created by this step, and the save below creates the file and its
        // folders.
        deleteCredential(store, name);
        Vector credentials = loadStore(store);
        credentials.addElement(credential);
        save(credentials, store);
    }

    /**
     * The user name is the key that credentialExists and deleteCredential match on.
     */
    public static void createAmazonVirtualApplianceCredentials(File store, String username, String password, String password2, String region, String accessKey, String secretKey, String availabilityZone, String subnet, String vpc) throws Exception {
        AmazonCredentialInformationImpl c = new AmazonCredentialInformationImpl();
        c.username = username;
        c.password = password;
        c.region = region;
        c.accessKey = accessKey;
        c.secretKey = secretKey;
        c.availabilityZone = availabilityZone;
        c.subnet = subnet;
        c.vpc = vpc;
        storeCredential(store, c, username, password, password2);
    }

    public static void createVMwareVirtualApplianceCredentials(File store, String username, String fqdnOfServer, String password, String password2, String selectDatastore, String selectNetwork, String vmFolder, boolean selectPowerOnVM, String portNumberForVCenterOrESXServer, String connectionTimeOut, String cloneVirtualMachine, String datacenterInventoryPath, String hostName, String virtualMachineVersion) throws Exception {
        VMWareCredentialInformationImpl c = new VMWareCredentialInformationImpl();
        c.username = username;
        c.fqdnOfServer = fqdnOfServer;
        c.password = password;
        c.selectDatastore = selectDatastore;
        c.selectNetwork = selectNetwork;
        c.vmFolder = vmFolder;
        c.selectPowerOnVM = selectPowerOnVM;
        c.portNumberForVCenterOrESXServer = portNumberForVCenterOrESXServer;
        c.connectionTimeOut = connectionTimeOut;
        c.cloneVirtualMachine = cloneVirtualMachine;
        c.datacenterInventoryPath = datacenterInventoryPath;
        c.hostName = hostName;
        c.virtualMachineVersion = virtualMachineVersion;
        // As with Amazon credentials, the user name decides which entry this one replaces.
        storeCredential(store, c, username, password, password2);
    }

    /** Whether the store holds a credential of that name (its user name). */
    public static boolean credentialExists(File store, String name) throws Exception {
        for (Object c : loadStore(store)) {
            // Reads the username field through getProperty; a stored null name never matches, and
            // a null argument throws NullPointerException.
            if (name.equals(getProperty(c, "username"))) {
                return true;
            }
        }
        return false;
    }

    public static void deleteCredential(File store, String name) throws Exception {
        Vector credentials = loadStore(store);
        for (Iterator i = credentials.iterator(); i.hasNext(); ) {
            // Every credential of that name is removed, not just the first.
            if (name.equals(getProperty(i.next(), "username"))) {
                i.remove();
            }
        }
        // Deleting from a missing store does not create it.
        if (store.exists()) {
            save(credentials, store);
        }
    }
}
