package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesParser;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.extensions.soap.SoapAddress;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Defines a wsdl:definitions element
 */
public class Definitions extends WsdlElement {

    private String defnName = "";
    private String targetNamespace = "";
    private Vector soapAddresses = null;

    // wsdl temp location for the import
    private String wsdlTempLocation = null;

    private Vector imports = null;

    // types element object is re-used. A definitions object can contain 1 types element or 0.
    private Types dataTypes = null;

    // key = message name (qualified), value = MessageElem
    // a definitions object can contain 0 or more message elements
    private Hashtable messages = null;

    // key = portType name (qualified), value = PortTypeE
    // can have 0 or more
    private Hashtable portTypes = null;

    // key = binding name (qualified), value = Binding obj
    // 0 or more
    private Hashtable bindings = null;

    // 0 or more
    // key = service name (qualified), value = Service obj
    private Hashtable services = null;

    // key = port name, value = Port obj
    // contains bindings Information including location addresses
    // 0 or more
    private Hashtable ports = new Hashtable();

    private static final String WSDL_NS_PREFIX = "wsdl";

    /**
     * Start of definitions xml file.
     * 
     */
    public Definitions() {
        super();

        // Every table is created here, so none of the getters return null on a fresh instance.
        name = "definitions";
        namespaces = new Hashtable();
        // Keeps the prefix the elements are written with declared, also for a document that
        // has the WSDL namespace as its default namespace.
        namespaces.put(prefix, wsdlUri);
        soapAddresses = new Vector();
        defnName = "";
        imports = new Vector();
        dataTypes = new Types();
        messages = new Hashtable();
        portTypes = new Hashtable();
        bindings = new Hashtable();
        services = new Hashtable();
    }

    /**
     * Start of definitions xml file.
     * 
     * @param definitionsName
     *            qualified name of the service
     */
    public Definitions(String definitionsName) {
        this();
        // Built in code, so the prefixes the elements are written with are declared here.
        addDefaultNamespaces();

        if (definitionsName != null) {
            this.defnName = definitionsName;
        }

    }

    /**
     * This function checks the WSDL definition consistency, all tag should be defined.
     * <p>
     * NOTE! This function is not implemented completely yet!
     * 
     * @return true if the WSDL is not missing a tag, else false
     */
    public boolean isValid() {
        return true;
    }

    private void addDefaultNamespaces() {
        addNamespace("http://schemas.xmlsoap.org/wsdl/", WSDL_NS_PREFIX);
        addNamespace("http://schemas.xmlsoap.org/wsdl/soap/", "soap");
        addNamespace("http://www.w3.org/2001/XMLSchema", "xsd");
    }

    /**
     * Add a wsdl import entry to the wsdl. Use when adding a non-wsdl import (e.g, schema) to a wsdl
     * document
     * 
     * @param namespace
     *            the namespace used by the import.
     * @param location
     *            the location attribute should indicate the absolute URI of the import document.
     * @return namespace entry registered for the import
     * @throws WsdlException
     */
    public String addImport(String namespace, String location) throws WsdlException {
        return addImport(new Import(namespace, location));
    }

    /**
     * Add a wsdl import to the wsdl.
     * 
     * @param imp
     *            Import to add. Can be schema or wsdl import.
     * @return namespace entry registered for the import
     * @throws WsdlException
     *             if exception performing the import
     */
    public String addImport(Import imp) throws WsdlException {
        WebServicesCommon.trace("> Definitions.addImport()"); //$NON-NLS-1$

        // A WSDL import brings all of the imported definitions' content into this one first,
        // including its own imports, recursively through addImports. The import entry is recorded
        // only after that.
        if (imp.isWsdlImport()) {
            // add imports and all of its elements to this wsdl element.
            Definitions impDefn = imp.getDefinitions();
            if (impDefn != null) {
                addImports(impDefn.getImports());
                addPorts(impDefn.getPorts());
                addTypes(impDefn.getTypes());
                addMessages(impDefn.getMessages());
                addPortTypes(impDefn.getPortTypes());
                addBindings(impDefn.getBindings());
                addServices(impDefn.getServices());
            }

            // now add the wsdl imports entry to the wsdl imports element.
            addImportToDefinition(imp);
        } else {
            addImportToDefinition(imp);
        }

        // add the namespace to the wsdl element
        addNamespaceFromImport(imp);
        
        WebServicesCommon.trace("< Definitions.addImport()"); //$NON-NLS-1$

        // Returns the prefix bound to the import's namespace.
        return getPrefixForUri(imp.getNamespace());
    }

    /**
     * Add an import entry to the definition.
     * 
     * @param theImport
     */
    private void addImportToDefinition(Import theImport) {

        // Duplicates are detected with Import.equals. A repeated import, for example one reached
        // again through nested WSDL imports, is kept only once.
        Enumeration currentImps = imports.elements();
        while (currentImps.hasMoreElements()) {
            Import currImport = (Import) currentImps.nextElement();
            if (currImport.equals(theImport))
                return;
        }
        imports.add(theImport);
    }

    /**
     * Add a group of imports.
     * 
     * @param importCollection
     *            imports to add.
     * @throws WsdlException
     *             if a problem occurs while performing imports.
     */
    public void addImports(Vector importCollection) throws WsdlException {
        Enumeration ps = importCollection.elements();

        while (ps.hasMoreElements()) {
            addImport((Import) ps.nextElement());
        }
    }

    /**
     * Add a Namespace to the definition for the specified import.
     * 
     * @param imp
     */
    private void addNamespaceFromImport(Import imp) {
        if (imp.isWsdlImport()) {
            // Prefixes grow by appending the counter to the previous candidate, e.g. "defs", then
            // "defs1", then "defs12", until no existing entry uses the candidate.
            int idx = 1;
            String pfx = "defs";
            while (namespaces.containsKey(pfx)) {
                pfx = pfx + idx++;
            }

            addNamespace(imp.getNamespace(), pfx);
        } else {
            addNamespace(imp.getNamespace());
        }
    }

    /**
     * Returns the filenames for the imported wsdl files to be downloaded as well.
     * 
     * @return filenames.
     */
    public Vector getImportFilenames() {
        Iterator iter = imports.iterator();
        Vector filenames = new Vector();

        while (iter.hasNext()) {
            Import i = (Import) iter.next();
            Vector tmp = i.getImportedWsdlFilenames();

            if (tmp != null) {
                filenames.addAll(tmp);
            }
        }

        return filenames;
    }

    /**
     * Adds a types element to the definition. Note that only one types element is allowed per
     * definition. If one exists, it is updated by the incoming elements.
     * 
     * @param newTypes
     *            types element to add.
     * @return start tag name for the type set.
     */
    public String addTypes(Types newTypes) {
        // The constructor always creates dataTypes, so normally the incoming schemas are merged
        // into the existing Types rather than replacing it.
        if (dataTypes == null) {
            dataTypes = newTypes;
        } else {
            dataTypes.addSchemas(newTypes.getSchemas());
        }

        return "types";
    }

    /**
     * Adds a new message to the definition.
     * 
     * @param name
     *            name of the message
     * @param msgFormat
     *            message format (input or output)
     * @param parts
     *            Vector of parts type.
     * @return the qualified message name assigned
     * @throws WsdlException
     *             if a fatal error occurs
     */
    public String addMessage(String name, String msgFormat, Vector docs, Vector parts) throws WsdlException {
    	WebServicesCommon.trace("> Definitions.addMessage()"); //$NON-NLS-1$
        int idx = 0;
        String keybase = name + msgFormat;
        WebServicesCommon.debug("addMessage: " + keybase); //$NON-NLS-1$

        // Same-named messages with equal parts collapse to one entry. Otherwise the suffix is
        // rebuilt from the base name each time, e.g. "getQuoteInput" becomes "getQuoteInput1",
        // then "getQuoteInput2".
        while (messages.containsKey(keybase)) {
            Message m = (Message) messages.get(keybase);
            if (m.compareParts(parts)) {
                WebServicesCommon.debug("Message Parts are equal"); //$NON-NLS-1$

                // the message already exists
                return keybase;
            }
            WebServicesCommon.debug("modifying " + keybase + ", found in defs"); //$NON-NLS-1$ //$NON-NLS-2$
            keybase = name + msgFormat + (++idx);
        }
        
        WebServicesCommon.debug("adding " + keybase + ", not found in defs"); //$NON-NLS-1$ //$NON-NLS-2$
        messages.put(keybase, new Message(keybase, parts));
    	WebServicesCommon.trace("< Definitions.addMessage(2)"); //$NON-NLS-1$
        return keybase;
    }

    /**
     * Add a new message to the definition.
     * 
     * @param m
     *            message type
     * @return message name assigned
     * @throws WsdlException
     *             if a fatal error occurs
     */
    public String addMessage(Message m) throws WsdlException {
        // Messages are keyed by their own name, with an empty format suffix.
        return addMessage(m.getMessageName(), "", m.getDoc(), m.getParts());
    }

    /**
     * Add a collection of messages to the WSDL definition.
     * 
     * @param messageCollection
     *            collection to add to the WSDL document.
     * @throws WsdlException
     *             if exception occurs during add.
     */
    public void addMessages(Hashtable messageCollection) throws WsdlException {
        if (messageCollection != null) {
            Enumeration ms = messageCollection.elements();

            while (ms.hasMoreElements()) {
                addMessage((Message) ms.nextElement());
            }
        }
    }

    /**
     * Adds a new porttype to the specified port object. If a port already exists,
     * 
     * @param portTypeName
     *            Name of the port type to add to. Can be nil and will not apply to an existing port
     *            type.
     * @param pto
     *            PortTypeOperation to add
     * @return the name of the port type involved.
     */
    public String addPortType(String portTypeName, PortTypeOperation pto) throws WsdlException {
        WebServicesCommon.trace(">addPortType"); //$NON-NLS-1$

        PortType pt = determinePortType(portTypeName);
        pt.addOperation(pto);
        return pt.getPortTypeName();
    }

    /**
     * Adds a new porttype to the specified porttype object. If a porttype already exists,
     * 
     * @param portTypeName
     *            Name of the port type to add to. Can be nil and will not apply to an existing port
     *            type.
     * @param operations
     *            Vector of PortTypeOperation's to add
     * @return the name of the port type involved.
     */
    public String addPortType(String portTypeName, Vector operations) throws WsdlException {
        PortType pt = determinePortType(portTypeName);
        if (operations != null) {
            pt.addOperations(operations);
        }

        return pt.getPortTypeName();
    }

    /**
     * Add a porttype to the WSDL definition.
     * 
     * @param pt
     *            porttype to add
     */
    public String addPortType(PortType pt) throws WsdlException {
        // A port type whose name is already present absorbs the incoming operations, and the
        // stored name is returned.
        String ptName = pt.getPortTypeName();
        PortType ptNew = getPortType(ptName);
        if (ptNew == null) {
            portTypes.put(ptName, pt);
            return ptName;
        } else {
            ptNew.addOperations(pt.getOperations());
            return ptNew.getPortTypeName();
        }
    }

    /**
     * Find or create a port type here.
     * 
     * @param portTypeName
     *            name to search for
     * @return porttype found, or created.
     * @throws WsdlException
     *             if problem obtaining a porttype here
     */
    private PortType determinePortType(String portTypeName) throws WsdlException {
        // Looks up the exact name first, then the name with "PortType" appended, e.g. "Stock" then
        // "StockPortType". Only if both miss is a new port type created under the given name.
        PortType pt = (PortType) portTypes.get(portTypeName);

        if (pt == null) {

            // need to try with a portType suffix applied in case that was the problem with a port
            // type search
            pt = (PortType) portTypes.get(portTypeName + "PortType");
            if (pt == null) {

                pt = new PortType(portTypeName);
            }
        }

        // The entry is stored under the port type's own name, which can differ from the argument
        // when the suffixed lookup matched. Re-putting a port type that was found is harmless.
        portTypes.put(pt.getPortTypeName(), pt);
        return pt;
    }

    /**
     * Add a collection of portTypes to the WSDL document.
     * 
     * @param portTypeCollection
     *            collection to add
     * @throws WsdlException
     *             if exception occurs during add.
     */
    public void addPortTypes(Hashtable portTypeCollection) throws WsdlException {
        if (portTypeCollection != null) {
            Enumeration pts = portTypeCollection.elements();

            while (pts.hasMoreElements()) {
                addPortType((PortType) pts.nextElement());
            }
        }
    }

    /**
     * Adds a new binding to the WSDL definition.
     * 
     * @param bindingName
     *            binding name to add
     * @param ptName
     *            port type name associated with this binding
     * @param bindingOperations
     *            Vector of BindingElem to add
     * @return qualified binding name assigned
     * @throws WsdlException
     *             if exception occurs creating a port
     */
    public String addBinding(String bindingName, String ptName, Vector bindingOperations)
            throws WsdlException {

        // the constructor is responsible for any name qualifications needed.
        Binding binding = new Binding(bindingName, ptName, bindingOperations);
        return addBinding(binding);
    }

    /**
     * Adds a new binding to the WSDL definition.
     * 
     * @param bindingName
     *            binding name to add
     * @param ptName
     *            port type name associated with this binding
     * @param bindingOperation
     *            binding operation to add
     * @return qualified binding name assigned
     * @throws WsdlException
     *             if exception occurs creating a port
     */
    public String addBinding(String bindingName, String ptName, BindingOperation bindingOperation)
            throws WsdlException {

        // the constructor is responsible for any name qualifications needed.
        Binding binding = new Binding(bindingName, ptName);
        binding.addOperation(bindingOperation);
        return addBinding(binding);
    }

    /**
     * Adds a new binding to the WSDL definition.
     * 
     * @param b
     *            binding to add to definition
     * @return binding name assigned
     * @throws WsdlException
     *             if exception occurs creating a port
     */
    public String addBinding(Binding b) throws WsdlException {
        WebServicesCommon.trace(">addBinding( Binding )"); //$NON-NLS-1$
        Binding tmpBind = null;
        int idx = 1;
        String bName = b.getBindingName();
        String ptName = b.getPortTypeName();

        // Loops until the binding is stored or merged. The name grows by appending the counter to
        // the previous attempt, not to the original, e.g. "StockBinding" becomes "StockBinding1",
        // then "StockBinding12", then "StockBinding123".
        while (true) {
            // check for uniqueness

            tmpBind = (Binding) bindings.get(bName);
            if (tmpBind == null) {
                bindings.put(bName, b);
                WebServicesCommon.trace("<addBinding( Binding )"); //$NON-NLS-1$
                return bName;

            } else {
                WebServicesCommon.debug("ptName: " + ptName); //$NON-NLS-1$
                WebServicesCommon.debug("tmpBind ptName: " + tmpBind.getPortTypeName()); //$NON-NLS-1$
                String tmpBindName = tmpBind.getPortTypeName();
                // Only the existing binding's port type name is stripped of its prefix, e.g.
                // "tns:StockPT" becomes "StockPT". The incoming name is compared exactly as given.
                int ndx = tmpBindName.lastIndexOf(":"); //$NON-NLS-1$
                if (ndx != -1) {
                    tmpBindName = tmpBindName.substring(ndx + 1);
                }

                // Same name and same port type counts as the same binding. The operations and
                // extensibility elements are merged into the stored one, and the incoming object
                // is not stored.
                if (ptName.equals(tmpBindName)) {
                    WebServicesCommon.debug("found a pt match"); //$NON-NLS-1$

                    // the binding already exists, add the operations, return
                    // name assigned;
                    tmpBind.addOperations(b.getOperations());
                    tmpBind.addExtensibilityElements(b.getExtensibilityElements());
                    return bName;
                } else {
                    bName = bName + (idx++);
                }
            }
        }
    }

    /**
     * Add a collection of bindings to the WSDL document.
     * 
     * @param bindingCollection
     *            collection to add
     * @throws WsdlException
     *             if exception occurs during add.
     */
    public void addBindings(Hashtable bindingCollection) throws WsdlException {
        if (bindingCollection != null) {
            Enumeration bs = bindingCollection.elements();

            while (bs.hasMoreElements()) {
                addBinding((Binding) bs.nextElement());
            }
        }
    }

    /**
     * Adds a new service port to the WSDL definition.
     * 
     * @param port
     *            Port to add to definition
     * @return the assigned port name.
     */
    public String addPort(Port port) {
        WebServicesCommon.trace(">addPort " + port.getPortName()); //$NON-NLS-1$

        if (ports.containsKey(port.getPortName())) {
            boolean found = false;
            int ndx = 1;
            String portName = port.getPortName();
            // Each candidate is the original name plus the counter, e.g. "Stock1", then "Stock2".
            // The port object itself is renamed. A WsdlException from renaming is swallowed and
            // the loop runs again.
            while (!found) {
                try {
                    port.setPortName(portName + ndx);

                    if (!ports.containsKey(port.getPortName())) {
                        WebServicesCommon.debug("add port with new name " + port.getPortName()); //$NON-NLS-1$
                        ports.put(port.getPortName(), port);
                        found = true;
                    } else {
                        ndx++;
                    }
                } catch (WsdlException we) {
                    // ignore
                }
            }
        } else {
            ports.put(port.getPortName(), port);
        }

        return port.getPortName();
    }

    /**
     * Adds or replaces a service port in the WSDL definition.
     * 
     * @param port
     *            Port to add to definition
     * @return the port name.
     */
    public String updatePort(Port port) {
        // Unlike addPort, an existing port with the same name is overwritten rather than renamed.
        ports.put(port.getPortName(), port);
        return port.getPortName();
    }

    /**
     * Check if a port matches in the WSDL.
     * 
     * @param port
     *            port to be compared
     * @return true for match, else false.
     */
    public boolean comparePort(Port port) {
        Enumeration e = ports.elements();

        while (e.hasMoreElements()) {
            Port p = (Port) (e.nextElement());
            if (p.equals(port)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Add a collection of protocol ports to the WSDL document.
     * 
     * @param portCollection
     *            collection to add
     */
    public void addPorts(Hashtable portCollection) {
        if (portCollection != null) {
            Enumeration ps = portCollection.elements();

            while (ps.hasMoreElements()) {
                addPort((Port) ps.nextElement());
            }
        }
    }

    /**
     * Adds a new service to the WSDL definition.
     * 
     * @param serviceName
     *            Name of service to add
     * @param portNames
     *            Vector of port names to asscociate with this service (can be null).
     * @return qualified service name assigned
     * @throws WsdlException
     *             if exception occurs creating a port
     */
    public String addService(String serviceName, Vector portNames) throws WsdlException {
        // The new service is bound to this definition's shared port table, so the port names must
        // refer to ports registered there.
        Service service = new Service(serviceName, ports);
        service.addPorts(portNames);
        return addService(service);
    }

    /**
     * Add a service to the WSDL definition.
     * 
     * @param ports
     *            ports to add to definition
     * @param serviceName
     *            name of the service
     * @param portName
     *            name of a port associated with the service
     * @param documentation
     * @return qualified service name assigned
     * @throws WsdlException
     */
    public String addService(Hashtable ports, String serviceName, String portName, String documentation)
            throws WsdlException {
        Service service = new Service(serviceName, ports);
        service.addDocumentation(documentation);
        service.addPort(portName);
        return addService(service);
    }

    /**
     * Adds a new service to the WSDL definition.
     * 
     * @param s
     *            Service to add to definition
     * @return service name assigned
     * @throws WsdlException
     *             if exception occurs creating a port
     */
    public String addService(Service s) throws WsdlException {
        WebServicesCommon.trace(">addService"); //$NON-NLS-1$

        // Services are stored by name, and a service with the same name replaces the earlier one.
        // There is no renaming as there is for bindings and ports.
        String sName = s.getServiceName();

        services.put(sName, s);

        WebServicesCommon.trace("defns serviceName: " + sName); //$NON-NLS-1$
        return sName;
    }

    /**
     * Add a collection of named services to the WSDL document.
     * 
     * @param serviceCollection
     *            collection to add
     */
    public void addServices(Hashtable serviceCollection) {
        if (serviceCollection != null) {
            Enumeration ss = serviceCollection.elements();

            while (ss.hasMoreElements()) {
                // One service failing does not stop the others from being added. The failure is
                // only logged.
                try {
                    addService((Service) ss.nextElement());
                } catch (WsdlException we) {
                    WebServicesCommon.debug("Error adding Services", we); //$NON-NLS-1$
                }
            }
        }
    }

    public Hashtable createServicePorts(String serviceName, String[] listeners) throws WsdlException {

        int cnt = listeners.length;
        for (int ndx = 0; ndx < cnt; ndx++) {
            String listener = listeners[ndx];
            Port p = createServicePort(serviceName, listener);
            if (p != null) {
                // Registers the port in this definition's table, renaming it if a port of that
                // name already exists.
                addPort(p); // alters the given name if multi ports
            } else {
                WebServicesCommon.debug("Unable to create port for " + serviceName + //$NON-NLS-1$
                        " with listener " + listener); //$NON-NLS-1$
            }
        }

        return ports;
    }

    public Port createServicePort(String serviceName, String listener) throws WsdlException {
        SoapAddress soapAddr = new SoapAddress(listener);

        // serviceName must contain "Service". If it does not, indexOf returns -1 and substring
        // throws. Everything before the first occurrence becomes the port name, e.g.
        // "StockService" gives port "Stock" and binding "StockBinding".
        int ndx = serviceName.indexOf("Service"); //$NON-NLS-1$
        String temp = serviceName.substring(0, ndx);
        String bindingName = temp + "Binding"; //$NON-NLS-1$
        // A binding that is not registered yet is not referenced. The port gets an empty binding
        // name instead.
        if (!bindings.containsKey(bindingName)) {
            bindingName = "";
        }

        return new Port(temp, bindingName, soapAddr);
    }

    public void deleteServicePorts(String serviceName) {
        Service srvc = getService(serviceName);

        // The ports are removed from the shared table first, then from the service itself. The
        // service must exist.
        Iterator portNames = srvc.getPortNames().iterator();
        while (portNames.hasNext()) {
            ports.remove(portNames.next());
        }

        srvc.deletePorts();
    }

    /**
     * Get the binding for one of the service ports
     * 
     * @param serviceName
     * @return binding of the first known service port, or null
     */
    public Binding getServiceBinding(String serviceName) {
        Service s = (Service) services.get(serviceName);

        if (s != null) {
            Vector portNames = s.getPortNames();
            int numPorts = portNames.size();

            // Names that are not in the port table are skipped. The first port that is found
            // decides the binding.
            for (int i = 0; i < numPorts; i++) {
                Port p = (Port) ports.get(portNames.elementAt(i));
                if (p != null) {
                    return (Binding) bindings.get(p.getBindingName());
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public Vector getServiceAddresses(Vector portNames) {
        Vector addrs = new Vector();

        int numPorts = portNames.size();

        // Every name in the list must be a registered port. Only ports whose extensibility element
        // is a SoapAddress contribute an address.
        for (int i = 0; i < numPorts; i++) {
            Port p = (Port) ports.get(portNames.elementAt(i));
            ExtensibilityElement ee = p.getExtensibilityElement();

            if (ee instanceof SoapAddress) {
                addrs.add(((SoapAddress) ee).getAddress());
            }
        }
        return addrs;
    }

    public Vector getServiceSoapHttpPorts(String serviceName) throws WsdlException {
        WebServicesCommon.trace(">getServiceSoapHttpPorts: " + serviceName); //$NON-NLS-1$
        Vector ports = new Vector();
        Service srvc = getService(serviceName);
        // The known service names are written to the debug log before the exception, to help
        // diagnose a wrong name.
        if (srvc == null) {
            WebServicesCommon.debug("couldn't find service named: " + serviceName); //$NON-NLS-1$
            listServices();
            throw new WsdlException("SERVICENOTFOUND", serviceName); //$NON-NLS-1$
        } else {
            Map tmp = srvc.getPorts();
            WebServicesCommon.debug("num ports: " + tmp.size()); //$NON-NLS-1$
            Iterator portsI = tmp.values().iterator();
            while (portsI.hasNext()) {
                Port p = (Port) portsI.next();
                WebServicesCommon.trace("port " + p.getPortName()); //$NON-NLS-1$
                ExtensibilityElement ee = p.getExtensibilityElement();

                if (ee instanceof SoapAddress) {
                    String addr = ((SoapAddress) ee).getAddress();
                    // The "http" prefix test also accepts "https" addresses.
                    if (addr.startsWith("http")) { //$NON-NLS-1$
                        ports.add(p);
                    }
                }
            }
        }
        WebServicesCommon.trace("<getServiceSoapHttpPorts: " + serviceName); //$NON-NLS-1$
        return ports;
    }

    public Vector getBindingEndPoints(String bindingName) {
        Vector bindingEndPoints = new Vector();

        Iterator portsI = ports.values().iterator();
        while (portsI.hasNext()) {
            Port p = (Port) portsI.next();
            if (p.getBindingName().equals(bindingName)) {
                ExtensibilityElement ee = p.getExtensibilityElement();

                if (ee instanceof SoapAddress) {
                    String addr = ((SoapAddress) ee).getAddress();
                    // Only SOAP addresses that are non-null and start with "http" are returned,
                    // for ports whose binding name matches exactly.
                    if (addr != null && addr.startsWith("http")) { //$NON-NLS-1$
                        bindingEndPoints.add(addr);
                    }
                }
            }
        }

        return bindingEndPoints;
    }

    // ========================================================= SETTER

    /**
     * Set the name for the definition object.
     * 
     * @param definitionsName
     *            name assigned to the definition.
     */
    public void setDefinitionsName(String definitionsName) {
        this.defnName = definitionsName;
    }

    /**
     * Namespaces are built up through addNamespace and unmarshalling only. A table passed in here
     * is not adopted.
     */
    public void setNamespaces(Hashtable namespaces) {
        // intentionally ignored
    }

    /**
     * Set target namespace for this definition.
     * 
     * @param targetNamespace
     *            namespace to set to target.
     */
    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    /**
     * Set the soap address for the port.
     * 
     * @param soapAddress
     *            endpoint to assign to the soap address.
     */
    public void addSoapAddress(String soapAddress) {
        soapAddresses.add(soapAddress);
    }

    /**
     * Set the soap addresses for the port.
     * 
     * @param soapAddresses
     *            endpoints to assign to the soap address.
     */
    public void setSoapAddresses(Vector soapAddresses) {
        // A null argument keeps the current list. Otherwise the caller's Vector itself becomes the
        // list.
        if (soapAddresses != null) {
            this.soapAddresses = soapAddresses;
        }
    }


    public void setWsdlTempLocation(String location) {
        WebServicesCommon.trace(">setWsdlTempLocation"); //$NON-NLS-1$

        // Null is stored as an empty string, but the field remains null until this method is first
        // called.
        if (location != null) {
            this.wsdlTempLocation = location;
        } else {
            this.wsdlTempLocation = ""; //$NON-NLS-1$
        }
    }

    public String getWsdlTempLocation() {
        return wsdlTempLocation;
    }


    public void listServices() {
        WebServicesCommon.debug("Services: "); //$NON-NLS-1$

        Enumeration test = services.keys();
        while (test.hasMoreElements()) {
            WebServicesCommon.debug("    " + test.nextElement()); //$NON-NLS-1$
        }
    }

    // ========================================================= GETTERS

    public Service getService(String serviceName) {
        return (Service) services.get(serviceName);
    }

    public Port getPort(String portName) {
        return (Port) ports.get(portName);
    }

    public Binding getBinding(String bindingName) {
        return (Binding) bindings.get(bindingName);
    }

    public PortType getPortType(String portTypeName) {
        return (PortType) portTypes.get(portTypeName);
    }

    public Message getMessage(String messageName) {
        return (Message) messages.get(messageName);
    }

    /**
     * @return Returns the definitions name
     */
    public String getDefinitionsName() {
        return defnName;
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public String getSoapAddress(int index) {
        return (String) soapAddresses.get(index);
    }

    public int getSoapAddressCount() {
        return soapAddresses.size();
    }

    public Iterator getSoapAddresses() {
        return soapAddresses.iterator();
    }

    public Hashtable getNamespaces() {
        return namespaces;
    }

    public Vector getImports() {
        return imports;
    }

    public Types getTypes() {
        return dataTypes;
    }

    public Hashtable getMessages() {
        return messages;
    }

    public Hashtable getPortTypes() {
        return portTypes;
    }

    public Hashtable getBindings() {
        return bindings;
    }

    public Hashtable getPorts() {
        return ports;
    }

    public Hashtable getServices() {
        return services;
    }

    /**
     * Get the root filename of the first wsdl import.
     * 
     * @return filename of wsdl, or an empty string if there is no wsdl import
     */
    public String getAbstractWsdlFilename() {
        // Returns the root filename of the first WSDL import in insertion order, or an empty
        // string if there is none.
        Iterator imps = imports.iterator();

        while (imps.hasNext()) {
            Import imp = (Import) imps.next();
            if (imp.isWsdlImport()) {
                return imp.getRootFilename();
            }
        }

        return "";
    }

    /*
     * =================================================================== WSDL Generation =====================
     * Methods to unmarshall xml to wsdl and marshall wsdl to xml.
     * ===================================================================
     */

    /**
     * Unmarshall an external xml representation of the WSDL into this WSDL element.
     */
    public void unmarshal(Element xmlElement) throws WsdlException {
        // load this definition's name space document, before doing anything
        // else,
        // as the xml may point to other items that reference the namespaces.
        WebServicesCommon.trace("> unmarshal"); //$NON-NLS-1$
        // Namespaces must be loaded before any child element is read, because children can refer
        // to prefixes declared on this element.
        loadNamespacesFromDefinition(xmlElement);

        // Get the definition's name
        String tmpName = xmlElement.getAttribute("name"); //$NON-NLS-1$
        if (!tmpName.equals("")) { //$NON-NLS-1$
            defnName = tmpName;
        }

        // Get the definition's targetNamespace
        String tmpTns = xmlElement.getAttribute("targetNamespace"); //$NON-NLS-1$
        if (!tmpTns.equals("")) { //$NON-NLS-1$
            targetNamespace = tmpTns;
        }

        // Process child tags
        // --------------------------------
        Element childXml = WebServicesParser.getFirstChildElement(xmlElement);
        while (childXml != null) {
            String tagName = childXml.getTagName();
            // Tags are matched by suffix so that any prefix is accepted, e.g. "wsdl:message" and
            // "message" both match. Tags with no matching branch are skipped.
            if (tagName.endsWith("documentation")) { //$NON-NLS-1$
                addDocumentation(WebServicesParser.getChildCharacterData(childXml));
            } else if (tagName.endsWith("import")) { //$NON-NLS-1$
                try {
                    // make sure imports vector is created.
                    if (imports == null) {
                        imports = new Vector();
                    }

                    Import i = new Import();
                    // Imports are given the temp location so that the files they fetch are saved
                    // there. Set it before calling unmarshal.
                    i.setSaveFileLocation(wsdlTempLocation);
                    i.unmarshal(childXml);
                    addImport(i);
                } catch (WsdlException we) {
                    logError("PASSTHRU", we.getMessage()); //$NON-NLS-1$
                    WebServicesCommon.debug("Error unmarshalling import", we); //$NON-NLS-1$
                }
            } else if (tagName.endsWith("types")) { //$NON-NLS-1$
                try {
                    if (dataTypes == null) {
                        dataTypes = new Types();
                    }

                    dataTypes.unmarshal(childXml);
                } catch (WsdlException we) {
                    WebServicesCommon.debug("Error unmarshalling types", we); //$NON-NLS-1$
                }
            } else if (tagName.endsWith("message")) { //$NON-NLS-1$
                try {
                    if (messages == null) {
                        messages = new Hashtable();
                    }

                    Message m = new Message();
                    m.unmarshal(childXml);
                    addMessage(m);
                } catch (WsdlException we) {
                    WebServicesCommon.debug("Error unmarshalling message", we); //$NON-NLS-1$
                }
            } else if (tagName.endsWith("portType")) { //$NON-NLS-1$
                try {
                    if (portTypes == null) {
                        portTypes = new Hashtable();
                    }

                    PortType pt = new PortType();
                    pt.unmarshal(childXml);
                    addPortType(pt);
                } catch (WsdlException we) {
                    WebServicesCommon.debug("Error unmarshalling portType", we); //$NON-NLS-1$
                }
            } else if (tagName.endsWith("binding")) { //$NON-NLS-1$
                try {
                    Binding b = new Binding();
                    b.unmarshal(childXml);
                    addBinding(b);
                } catch (WsdlException we) {
                    WebServicesCommon.debug("Error unmarshalling binding", we); //$NON-NLS-1$
                }
            } else if (tagName.endsWith("service")) { //$NON-NLS-1$
                try {
                    // The service shares this definition's port table, so ports registered later
                    // are visible to it.
                    Service s = new Service(ports);
                    s.unmarshal(childXml);
                    addService(s);
                } catch (WsdlException we) {
                    WebServicesCommon.debug("Error unmarshalling service", we); //$NON-NLS-1$
                }
            }

            childXml = WebServicesParser.getNextSiblingElement(childXml);
        } // while

	    WebServicesCommon.trace("< unmarshal"); //$NON-NLS-1$
	}

	/**
	 * Write a representation of the complete WSDL element to the given writer.
	 * 
	 * @param indent string to use for indenting elements within this element.
	 */
	public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
		// An empty tnsAbstract writes the definitions' own targetNamespace, e.g. the parsed one. A
		// given one without a prefix gets "tnsa", as in marshalAbstract, for references to it.
		if (tnsAbstract.equals("")) { //$NON-NLS-1$
			tnsAbstract = targetNamespace;
		} else if (getPrefixForUri(tnsAbstract) == null) {
			namespaces.put("tnsa", tnsAbstract); //$NON-NLS-1$
		}
		// The single-file form writes abstract and binding parts into one document, so the
		// implementation namespace is forced to the abstract one before anything is written.
		tnsImpl = tnsAbstract;

		open(sw, tnsAbstract, tnsImpl, indent);

		Iterator imps = imports.iterator();
		while (imps.hasNext()) {
			Import imp = (Import) imps.next();
			//only output the namespace if it isnt a wsdl
			if (!imp.isWsdlImport()) {
				imp.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");                
            }
            }

		marshalAbstractElements(sw, tnsAbstract, tnsImpl,indent);

		marshalImplElements(sw, tnsAbstract, tnsImpl, indent);

		close(sw, tnsAbstract, tnsImpl, indent);
	}

	/**
	 * Marshall the impl wsdl file for this service (not the abstract one). tnsAbstract
	 * is the namespace of the abstract file, tnsImpl is the TNS of the impl file
	 * 
	 * @param tnsAbstract
	 * @param tnsImpl
	 * @param indent
	 */
	public void marshalImpl(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
		WebServicesCommon.trace("tnsImpl: " + tnsImpl); //$NON-NLS-1$		
		try {
			String abstractLoc = null;

			// A ".wsdl" extension is added only when it is missing, e.g. "urn:stock" becomes
			// "urn:stock.wsdl" and "a.wsdl" stays as it is.
			if (!tnsAbstract.endsWith(".wsdl")) { //$NON-NLS-1$
				abstractLoc = tnsAbstract + ".wsdl"; //$NON-NLS-1$
			} else {
				abstractLoc = tnsAbstract;
			}

			Import impAbstract = new Import(tnsAbstract, abstractLoc);
			impAbstract.setIsWsdlImport(true);
			// The implementation file imports the abstract file as a WSDL import. Namespaces of
			// schema imports are then removed because this file does not emit those imports.
			addImport(impAbstract);
			Iterator imps = imports.iterator();
			while (imps.hasNext()) {
				Import imp = (Import) imps.next();
				//remove the namespace if it isnt a wsdl
				if (!imp.isWsdlImport()) {
					removeNamespace(imp.getNamespace());
				}
			}
		} catch (WsdlException we) {
			we.printStackTrace(System.err);
		}

		// The put under "tnsi" replaces any earlier entry for that key.
		namespaces.put("tnsi", tnsImpl); //$NON-NLS-1$

		this.targetNamespace = tnsImpl;
		// Passing an empty abstract namespace makes open() write tnsImpl as the targetNamespace.
		open(sw, "", tnsImpl, indent); //$NON-NLS-1$

		// Documentation is written only when it is present and not empty.
		if (documentation != null && !documentation.equals("")) { //$NON-NLS-1$
			writeDoc(sw, "", tnsImpl, indent + "    "); //$NON-NLS-1$
            }

		Iterator imps = imports.iterator();
		while (imps.hasNext()) {
			Import imp = (Import) imps.next();
			//only output the namespace if it is a wsdl
			if (imp.isWsdlImport()) {
				imp.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
                }
            }

		marshalImplElements(sw, tnsAbstract, tnsImpl,indent);

		close(sw, tnsAbstract, tnsImpl, indent);
	}

	/**
	 * Marshall the abstract wsdl file for this service.
	 * 
	 * @param tnsAbstract
	 * @param tnsImpl
	 * @param indent
	 */
	public void marshalAbstract(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
		// The put under "tnsa" replaces any earlier entry for that prefix.
		namespaces.put("tnsa", tnsAbstract); //$NON-NLS-1$
		this.targetNamespace = tnsAbstract;

		openAbstract(sw, tnsAbstract, tnsImpl, indent);

		Iterator imps = imports.iterator();
		while (imps.hasNext()) {
			Import imp = (Import) imps.next();
			//only output the namespace if it isnt a wsdl
			if (!imp.isWsdlImport()) {
				imp.marshal(sw, tnsAbstract, tnsImpl, indent+ "    ");
            }
            }

		marshalAbstractElements(sw, tnsAbstract, tnsImpl, indent);

		close(sw, tnsAbstract, tnsImpl, indent);
	}

	private void marshalAbstractElements(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
		WebServicesCommon.trace(">marshalAbstractElements"); //$NON-NLS-1$
		// Abstract parts are written in the order types, messages, port types. Within each kind
		// the Hashtable order applies, which is not insertion order.
		if (dataTypes != null) {
			dataTypes.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
        }

		Enumeration msgs = messages.elements();
		Message m;
		while (msgs.hasMoreElements()) {
			m = (Message) msgs.nextElement();
			m.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
		}

		Enumeration pts = portTypes.elements();
		PortType pt;
		while (pts.hasMoreElements()) {
			pt = (PortType) pts.nextElement();
			pt.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
        }
    }

	private void marshalImplElements(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
		WebServicesCommon.trace(">marshalImplElements"); //$NON-NLS-1$
		// Implementation parts are written as bindings first, then services.
		Enumeration bnds = bindings.elements();
		Binding b;
		while (bnds.hasMoreElements()) {
			b = (Binding) bnds.nextElement();
			b.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
		}

		Enumeration svcs = services.elements();
		Service s;
		while (svcs.hasMoreElements()) {
			s = (Service) svcs.nextElement();
			s.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
        }
    }



    /**
     * Prints the open tag for a generic WSDL element. Also outputs any comments and extensibility
     * elements. Prints the attributes as the name-value pairs. Does not display child elements. The
     * WSDL element type is derived from this class.
     * 
     * @param indent
     *            Tab to use for indenting elements within this element.
     */
    public void open(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
        String nsPfx;
        String uri;
        String tns = ""; //$NON-NLS-1$

        // Print comments and attributes in open tag
        super.open(sw, tnsAbstract, tnsImpl, indent);

        // Print name attribute
        if (defnName != null && !defnName.equals("")) { //$NON-NLS-1$
            sw.write(" name=\"" + defnName + "\""); //$NON-NLS-1$ //$NON-NLS-2$
                }

        // Print targetNamespace attribute
        if (!tnsAbstract.equals("")) { //$NON-NLS-1$
            tns = tnsAbstract;
        } else {
            tns = tnsImpl;
        }
        if (tns != null) {
            sw.write(" targetNamespace=\"" + tns + "\""); //$NON-NLS-1$ //$NON-NLS-2$
                    }

        // Output <namespace> attribute tags
        Enumeration pfxs = namespaces.keys();
        while (pfxs.hasMoreElements()) {
            nsPfx = (String) pfxs.nextElement();
            uri = (String) namespaces.get(nsPfx);
            sw.write(WebServicesConstants.LINE_SEPARATOR + "    " + "xmlns:" + nsPfx + "=\"" + uri //$NON-NLS-1$ //$NON-NLS-2$
                    + "\""); //$NON-NLS-1$
		}

        // Print the closure of this tag
        sw.write('>' + WebServicesConstants.LINE_SEPARATOR);
    }

    public void openAbstract(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
        String nsPfx;
        String uri;
        String tns = ""; //$NON-NLS-1$

        // Print comments and attributes in open tag
        super.open(sw, tnsAbstract, tnsImpl, indent);

        // Print name attribute
        if (defnName != null && !defnName.equals("")) { //$NON-NLS-1$
            sw.write(" name=\"" + defnName + "\""); //$NON-NLS-1$ //$NON-NLS-2$
                }

        // Print targetNamespace attribute
        sw.write(" targetNamespace=\"" + tnsAbstract + "\""); //$NON-NLS-1$ //$NON-NLS-2$

        // Output <namespace> attribute tags
        Enumeration pfxs = namespaces.keys();
        while (pfxs.hasMoreElements()) {
            nsPfx = (String) pfxs.nextElement();
            uri = (String) namespaces.get(nsPfx);
            //skip the impl
            if (!uri.equals(tnsImpl)) {
                sw.write(WebServicesConstants.LINE_SEPARATOR + "    " + "xmlns:" + nsPfx + "=\"" + uri //$NON-NLS-1$ //$NON-NLS-2$
                        + "\""); //$NON-NLS-1$
		}
	}

        // Print the closure of this tag
        sw.write('>' + WebServicesConstants.LINE_SEPARATOR); 
    }

    /**
     * Add any namespaces for the definition to our namespace list.
     * 
     * @param elem
     */
    private void loadNamespacesFromDefinition(Element elem) {
        WebServicesCommon.trace("> loadNamespacesFromDefinition"); //$NON-NLS-1$
        // first gather all the namespaces that have already been defined for
        // this document
        // a list of prfx->namespace key,value pairs are built from the current
        // element
        NamedNodeMap attrMap = elem.getAttributes();
        int numAttr = attrMap.getLength();
        for (int i = 0; i < numAttr; i++) {           

            Attr a = (Attr) attrMap.item(i);
            String name = a.getName();

            if (name.startsWith("xmlns:")) { //$NON-NLS-1$
                // check for <prefix> namespaces, not the namespace
                // eg <xmlns:s="...">, not an attribute like xmlns="..."
                String prefix = name.substring(6); 

                String value = a.getValue();

                // We don't alter a prefix already used
                if (!namespaces.containsKey(prefix)) {
                    addNamespace(value, prefix);
                }
            }
        }

        WebServicesCommon.trace("< loadNamespacesFromDefinition"); //$NON-NLS-1$
    }

    /**
     * Create a string representation of the definitions.
     * <p>
     * 
     * @return string representation of definitions.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Definitions:"); //$NON-NLS-1$
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("    Definitions Name: "); //$NON-NLS-1$
        sb.append(defnName);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("    TargetNamespace: "); //$NON-NLS-1$
        sb.append(targetNamespace);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        // All SOAP addresses share one line, and a separator follows only after the last one.
        Iterator i = soapAddresses.iterator();
        while (i.hasNext()) {
            sb.append("    SoapAddresses: "); //$NON-NLS-1$
            sb.append((String) i.next());
        }
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("    Imports: "); //$NON-NLS-1$
        Iterator ii = imports.iterator();
        Import imp = null;
        while (ii.hasNext()) {
            imp = (Import) ii.next();
            sb.append(imp.getNamespace());
            sb.append(":"); //$NON-NLS-1$
            sb.append(imp.getLocation());
            sb.append(WebServicesConstants.LINE_SEPARATOR);
        }

        Enumeration enumeration = messages.elements();
        Message msg = null;
        while (enumeration.hasMoreElements()) {
            msg = (Message) enumeration.nextElement();
            sb.append(msg.getMessageName());
            sb.append(WebServicesConstants.LINE_SEPARATOR);
        }

        enumeration = portTypes.elements();
        PortType pt = null;
        while (enumeration.hasMoreElements()) {
            pt = (PortType) enumeration.nextElement();
            sb.append(pt.getPortTypeName());
            sb.append(WebServicesConstants.LINE_SEPARATOR);
        }

        enumeration = bindings.elements();
        Binding b = null;
        while (enumeration.hasMoreElements()) {
            b = (Binding) enumeration.nextElement();
            sb.append(b.getBindingName());
            sb.append(WebServicesConstants.LINE_SEPARATOR);
        }

        enumeration = services.elements();
        Service s = null;
        while (enumeration.hasMoreElements()) {
            s = (Service) enumeration.nextElement();
            sb.append(s.getServiceName());
            sb.append(WebServicesConstants.LINE_SEPARATOR);
        }

        return sb.toString();

    }

}
