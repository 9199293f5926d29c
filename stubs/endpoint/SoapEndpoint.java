// Stand-in for the application server's SOAP endpoint (the server is not part of this project): a
// SOAP 1.1 rpc/encoded endpoint on a plain ServerSocket that serves the public methods of a Java
// class by reflection, over HTTP, or over HTTPS when started with a key store.
//
//   java -cp target/classes:target/lib/* endpoint.SoapEndpoint <port> <serviceClass> [<keyStore> <password>]
//
// The service class needs a public no-argument constructor; one instance serves every call. The
// Body's method element names the method (the first public method of that name) and its child
// elements are the arguments in order, decoded by their xsi:type; a struct (a bean, or one of the
// server's value types BCD.Decimal, MJD.Timestamp ... under urn:esdweb-types) becomes an instance of
// the parameter's class, and a struct is answered the same way. org.omg.CORBA holder parameters
// that the request carries are inout; holder parameters after the last argument are out only. The
// answer is <methodResponse> holding a "return" element (unless the method is void), then the new
// values of the holder parameters. A method that throws gives a SOAP Fault: faultcode
// SOAP-ENV:Server, faultstring the exception's message.
package endpoint;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SoapEndpoint implements Runnable {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    private final ServerSocket server;
    private final Object service;

    /** Port 0 takes a free port. With a key store (any type keytool writes) the endpoint speaks TLS. */
    public SoapEndpoint(int port, String serviceClass, String keyStore, String password) throws Exception {
        service = Class.forName(serviceClass).getConstructor().newInstance();
        if (keyStore == null) {
            server = new ServerSocket(port);
        } else {
            // A context of its own, so the JVM's default SSL context (and its trust store) is left alone.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(KeyStore.getInstance(new File(keyStore), password.toCharArray()), password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = ssl.getServerSocketFactory().createServerSocket(port);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 4) {
            System.err.println("usage: SoapEndpoint <port> <serviceClass> [<keyStore> <password>]");
            System.exit(1);
        }
        boolean tls = args.length == 4;
        SoapEndpoint endpoint = new SoapEndpoint(Integer.parseInt(args[0]), args[1], tls ? args[2] : null, tls ? args[3] : null);
        System.out.println("SoapEndpoint serving " + args[1] + " on port " + endpoint.getPort() + (tls ? " (TLS)" : ""));
        endpoint.run();
    }

    /** Serves on a daemon thread and returns this endpoint. */
    public SoapEndpoint start() {
        Thread thread = new Thread(this, "SoapEndpoint");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    /** Accepts until closed; each connection carries one request. */
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            int length = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.regionMatches(true, 0, "Content-Length:", 0, 15)) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            byte[] request = in.readNBytes(length);
            String status = "200 OK";
            String answer;
            try {
                answer = answer(request);
            } catch (Exception e) {
                Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
                status = "500 Internal Server Error";
                answer = envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>"
                        + escape(String.valueOf(t.getMessage())) + "</faultstring></SOAP-ENV:Fault>");
            }
            byte[] body = answer.getBytes("UTF-8");
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            // the client went away, or the TLS handshake failed
        }
    }

    /** A header line without its LF or CRLF; "" at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            line.append((char) c);
        }
        int n = line.length();
        return n > 0 && line.charAt(n - 1) == '\r' ? line.substring(0, n - 1) : line.toString();
    }

    private String answer(byte[] request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement();
        Element call = children((Element) envelope.getElementsByTagNameNS(ENV, "Body").item(0)).get(0);
        List<Element> args = children(call);

        Method method = null;
        for (Method m : service.getClass().getMethods()) {
            if (method == null && m.getName().equals(call.getLocalName()) && m.getDeclaringClass() != Object.class) {
                method = m;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException("no method " + call.getLocalName());
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Field holder = holderValue(types[i]);
            if (holder == null) {
                values[i] = i < args.size() ? fit(decode(args.get(i), null), types[i]) : null;
            } else {
                values[i] = types[i].getConstructor().newInstance();
                if (i < args.size()) {
                    holder.set(values[i], fit(decode(args.get(i), null), holder.getType()));
                }
            }
        }
        Object result = method.invoke(service, values);

        String name = call.getLocalName() + "Response";
        String ns = call.getNamespaceURI();
        StringBuilder body = new StringBuilder(ns == null ? "<" + name + ">" : "<m:" + name + " xmlns:m=\"" + escape(ns) + "\">");
        if (method.getReturnType() != void.class) {
            encode(body, "return", result);
        }
        for (int i = 0; i < types.length; i++) {
            Field holder = holderValue(types[i]);
            if (holder != null) {
                encode(body, i < args.size() ? args.get(i).getLocalName() : "out" + i, holder.get(values[i]));
            }
        }
        body.append(ns == null ? "</" + name + ">" : "</m:" + name + ">");
        return envelope(body.toString());
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV
                + "\" xmlns:SOAP-ENC=\"" + ENC + "\" xmlns:esd=\"urn:esdweb-types\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" SOAP-ENV:encodingStyle=\"" + ENC
                + "\"><SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    /** The "value" field of an org.omg.CORBA style holder class, or null for other classes. */
    private static Field holderValue(Class<?> type) {
        try {
            return type.getName().endsWith("Holder") ? type.getField("value") : null;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * Decodes an element by its xsi:type, or by the type its array gives when it has none: XML
     * Schema primitives to their wrappers, base64Binary to byte[], SOAP-ENC arrays to Object[],
     * a struct (any other type with child elements) to a Map of its children by name, anything
     * else to its text.
     */
    private static Object decode(Element e, String type) {
        String declared = localType(xsiType(e));
        if (declared != null) {
            type = declared;
        }
        String text = e.getTextContent().trim();
        switch (type == null ? "string" : type) {
            case "int": return Integer.valueOf(text);
            case "long": return Long.valueOf(text);
            case "short": return Short.valueOf(text);
            case "byte": return Byte.valueOf(text);
            case "double": return Double.valueOf(text);
            case "float": return Float.valueOf(text);
            case "boolean": return text.equals("true") || text.equals("1");
            case "base64Binary":
            case "base64": return Base64.getMimeDecoder().decode(text);
            case "Array":
                String itemType = e.getAttributeNS(ENC, "arrayType").replaceAll(".*:|\\[.*", "");
                List<Element> items = children(e);
                Object[] array = new Object[items.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = decode(items.get(i), itemType);
                }
                return array;
            default:
                List<Element> fields = children(e);
                if (fields.isEmpty()) {
                    return e.getTextContent();
                }
                Map<String, Object> struct = new LinkedHashMap<>();
                for (Element field : fields) {
                    struct.put(field.getLocalName(), decode(field, null));
                }
                return struct;
        }
    }

    /**
     * Turns a decoded Object[] into an array of the parameter's type, and a decoded struct into an
     * instance of it (made by its first public constructor, given default values) whose properties
     * or public fields take the struct's children; other values pass as they are.
     */
    private static Object fit(Object value, Class<?> type) throws Exception {
        if (value instanceof Map && !type.isInstance(value)) {
            Constructor<?> constructor = type.getConstructors()[0];
            Object[] defaults = new Object[constructor.getParameterCount()];
            for (int i = 0; i < defaults.length; i++) {
                defaults[i] = Array.get(Array.newInstance(constructor.getParameterTypes()[i], 1), 0);
            }
            Object struct = constructor.newInstance(defaults);
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                String name = (String) child.getKey();
                try {
                    PropertyDescriptor property = new PropertyDescriptor(name, type);
                    property.getWriteMethod().invoke(struct, fit(child.getValue(), property.getPropertyType()));
                } catch (IntrospectionException noProperty) {
                    Field field = type.getField(name);
                    field.set(struct, fit(child.getValue(), field.getType()));
                }
            }
            return struct;
        }
        if (!(value instanceof Object[]) || !type.isArray()) {
            return value;
        }
        Object[] items = (Object[]) value;
        Object array = Array.newInstance(type.getComponentType(), items.length);
        for (int i = 0; i < items.length; i++) {
            Array.set(array, i, fit(items[i], type.getComponentType()));
        }
        return array;
    }

    /**
     * Writes value as an element typed by xsi:type: primitives and strings, byte[] as
     * SOAP-ENC:base64Binary, other arrays as SOAP-ENC arrays, other objects as structs of their
     * bean properties and public fields.
     */
    private static void encode(StringBuilder sb, String name, Object value) throws Exception {
        Class<?> c = value.getClass();
        if (c.isArray() && c != byte[].class) {
            int n = Array.getLength(value);
            sb.append('<').append(name).append(" xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"")
              .append(xsdType(c.getComponentType())).append('[').append(n).append("]\">");
            for (int i = 0; i < n; i++) {
                encode(sb, "item", Array.get(value, i));
            }
        } else if (xsdType(c).matches("esd:.*|SOAP-ENC:Struct")) {
            sb.append('<').append(name).append(" xsi:type=\"").append(xsdType(c)).append("\">");
            for (PropertyDescriptor property : Introspector.getBeanInfo(c, Object.class).getPropertyDescriptors()) {
                encode(sb, property.getName(), property.getReadMethod().invoke(value));
            }
            for (Field field : c.getFields()) {
                encode(sb, field.getName(), field.get(value));
            }
        } else {
            String text = c == byte[].class ? Base64.getEncoder().encodeToString((byte[]) value) : escape(value.toString());
            sb.append('<').append(name).append(" xsi:type=\"").append(xsdType(c)).append("\">").append(text);
        }
        sb.append("</").append(name).append('>');
    }

    private static String xsdType(Class<?> c) {
        if (c == byte[].class) {
            return "SOAP-ENC:base64Binary";
        } else if (c.isArray()) {
            return "SOAP-ENC:Array";
        }
        try {
            // int and Integer both give xsd:int, and so on for the other primitives
            return "xsd:" + (c.isPrimitive() ? c : (Class<?>) c.getField("TYPE").get(null)).getName();
        } catch (ReflectiveOperationException e) {
            // a struct: the server's value types by their own QName (as SybaseTypesSerializer
            // writes them, e.g. esd:BCD.Decimal), other classes as SOAP-ENC:Struct
            return c == String.class ? "xsd:string" : c.getName().matches("(BCD|MJD)\\..*") ? "esd:" + c.getName() : "SOAP-ENC:Struct";
        }
    }

    private static String xsiType(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            if ("type".equals(a.getLocalName()) && String.valueOf(a.getNamespaceURI()).endsWith("XMLSchema-instance")) {
                return a.getNodeValue();
            }
        }
        return null;
    }

    /** "xsd:int" gives "int"; null stays null. */
    private static String localType(String qname) {
        return qname == null ? null : qname.substring(qname.indexOf(':') + 1);
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** A carriage return becomes a character reference, which XML parsers keep; a line feed is written as it is. */
    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\r", "&#13;");
    }
}
