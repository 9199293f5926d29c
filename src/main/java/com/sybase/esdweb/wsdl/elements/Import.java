package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.FileUtils;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.util.WebServicesUtils;
import com.sybase.esdweb.wsdl.util.WsdlException;
import com.sybase.esdweb.wsdl.util.WsdlParser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Helper Class that represents the import Element of a WSDL file.
 * 
 */
public class Import extends WsdlElement {

	/**
	 * Object of class Definitions that represents the imported Definitions
	 * element of the imported WSDL file
	 */
	private Definitions impDefn = null;
	/**
	 * The value of the namespace attribute for the import element
	 */
	private String namespace = null;
	/**
	 * The value of the location attribute for the import element
	 */
	private String location = null;

	/**
	 * directory location to save imported wsdl file.
	 */
	private String saveFileLocation = "";

	/**
	 * A Vector of strings to hold the wsdl filenames that were imported, if any.
	 */
	private Vector importedWsdlFilenames = new Vector();

	/**
	 * The filename of the imported wsdl/xml file.
	 */
	private String rootFilename = null;

	/**
	 * True if the imported document is a WSDL definitions document, false
	 * otherwise.
	 */
	private boolean isWsdlImport = false;

	/**
	 * An array that lists the directories where the source for the imported
	 * xml/schema files can be found
	 */
	private String[] dirs = null;

	/**
	 * Creates a new Import object, and sets the name to "import"
	 */
	public Import() {
		// If loading the properties or directories fails, the exception is ignored and dirs stays
		// null. That null list is later handed to FileUtils.readFile as is.
		name = "import";
		try {
			WebServicesUtils.loadClientProxyProps();
			dirs = WebServicesUtils.getWsdlDirs();
		} catch (WebServicesException we) {
		}
	}

	/**
	 * This constructor creates a Import object with the given namespace and
	 * location value for the import entry.
	 * 
	 * @param namespace
	 *            String the namespace for the import entry
	 * @param location
	 *            String the location for the import entry
	 */
	public Import(String namespace, String location) throws WsdlException {
		// this() must run first. It sets name, which the setters put into their error arguments,
		// and it loads dirs.
		this();
		setNamespace(namespace);
		setLocation(location);
	}

	/**
	 * Test if the import element is valid, eg namespace and location exist
	 * 
	 * @return boolean true if the object is valid, false otherwise
	 */
	public boolean isValid() {
		if (namespace != null && !namespace.equals("")) {
			if (location != null && !location.equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Set location
	 */
	public void setLocation(String location) throws WsdlException {
		if (location != null && !location.equals("")) {
			this.location = location;
			int idx = location.lastIndexOf("/");
			if (idx == -1) {
				setRootFilename(location);
			} else {
				setRootFilename(location.substring(idx + 1));
			}
		} else {
			String[] args = { "location", this.name };
			throw new WsdlException("INVALIDVALUE", args);
		}
	}

	/**
	 * @param rootFilename
	 *            rootFilename to set
	 */
	public void setRootFilename(String rootFilename) {
		this.rootFilename = rootFilename;
	}

	/**
	 * Set namespace
	 */
	public void setNamespace(String namespace) throws WsdlException {
		if (namespace != null && !namespace.equals("")) {
			this.namespace = namespace;
		} else {
			String[] args = { "namespace", this.name };
			throw new WsdlException("INVALIDVALUE", args);
		}
	}

	/**
	 * @param isWsdl
	 *            isWsdlImport to set
	 */
	public void setIsWsdlImport(boolean isWsdl) {
		this.isWsdlImport = isWsdl;
	}

	/**
	 * @param location
	 *            saveFileLocation to set
	 */
	public void setSaveFileLocation(String location) {
		this.saveFileLocation = location;
	}

	/**
	 * @return location contents
	 * 
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @return namespace contents
	 * 
	 */
	public String getNamespace() {
		return namespace;
	}

	/**
	 * Get the Definitions object
	 * 
	 * @return Definitions the imported wsdl definitions object; null if import
	 *         does not represent a WSDL file
	 */
	public Definitions getDefinitions() {
		return impDefn;
	}

	/**
	 * Get the root filename
	 * 
	 * @return rootFilename contents
	 * 
	 */
	public String getRootFilename() {
		return rootFilename;
	}

	/**
	 * @return isWsdlImport true if the location is an imported wsdl file; false
	 *         otherwise
	 */
	public boolean isWsdlImport() {
		return isWsdlImport;
	}

	/**
	 * Check to see if import element parameter matches this object's values
	 * 
	 * @return boolean true if the import element values match, false otherwise
	 */
	public boolean equals(Import i) {
		// This overloads rather than overrides Object.equals, so collections and other code
		// calling equals(Object) never reach it.
		if (this.namespace.equals(i.getNamespace())
				&& this.location.equals(i.getLocation())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Marshal an Import object into an xml file entry.
	 * 
	 * @param sw
	 *            StringWriter the file Writer.
	 * @param tnsAbstract
	 *            String the target namespace prefix of the wsdl abstract
	 *            definition
	 * @param tnsImpl
	 *            String the target namespace prefix of the wsdl implementation
	 *            definition
	 * @param indent
	 *            String the amount of indentation to add to the Import element
	 */
	public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl,
			String indent) {
		open(sw, tnsAbstract, tnsImpl, indent);
		// The attributes follow the tag begun by open(), and the "/>" here closes it. Namespace
		// and location are written exactly as stored.
		sw.write(" namespace=\"" + namespace + "\"" + WebServicesConstants.LINE_SEPARATOR + indent
				+ "    " + " location=\"" + location + "\"" + "/>"
				+ WebServicesConstants.LINE_SEPARATOR);
	}

	/**
	 * un-marshal an xml entry into an Import object
	 * 
	 * @param xmlElement
	 *            Element the read in element
	 */
	public void unmarshal(Element xmlElement) throws WsdlException {
		WebServicesCommon.debug("> Import.unmarshal()");
		WebServicesCommon.debug("xmlElement.getTagName() "
				+ xmlElement.getTagName());
		// DOM getAttribute returns "" for an absent attribute, so the empty checks also catch
		// missing attributes. Namespace is checked before location.
		String tmpName = xmlElement.getAttribute("namespace");
		WebServicesCommon.debug("tmpName " + tmpName);
		if (!tmpName.equals("")) {
			this.setNamespace(tmpName);
			String tmpLoc = xmlElement.getAttribute("location");
			WebServicesCommon.debug("tmpLoc " + tmpLoc);
			if (!tmpLoc.equals("")) {
				this.setLocation(tmpLoc);
				// Unmarshalling also reads and parses the imported document. The
				// WebServicesException is rewrapped with only its message kept.
				try {
					// import the wsdl/external xml definiton
					importWsdlDefinition();
				} catch (WebServicesException wse) {
					throw new WsdlException("PASSTHRU", wse.getMessage());
				}
				WebServicesCommon.debug("< Import.unmarshal()");
			} else {
				String[] args = { "location", this.name };
				WebServicesCommon
						.debug("< Import.unmarshal(WsdlMsgIds.REQATTRMISSING location)");
				throw new WsdlException("REQATTRMISSING", args);
			}
		} else {
			String[] args = { "namespace", this.name };
			WebServicesCommon
					.debug("< Import.unmarshal(WsdlMsgIds.REQATTRMISSING namespace)");
			throw new WsdlException("REQATTRMISSING", args);
		}

	}

	/**
	 * Import the definition by reading in the file contents or by retrieving it
	 * from a URL.
	 * 
	 * @throws WebServicesException
	 * @throws WsdlException
	 */
	private void importWsdlDefinition() throws WebServicesException,
			WsdlException {
		WebServicesCommon.debug("> importWsdlDefinition()");

		// The local directories are tried first. The URL is tried only when the local read gives
		// null, and the local read returns null for any failure, not just a missing file.
		String importText = null;
		importText = getImportFromLocalSource();
		if (importText == null) {
			importText = getImportFromUrl();
		}

		if (importText != null) {
			try {
				WsdlParser wp = new WsdlParser();
				Element impElem = wp.parseXmlString(importText);

				// The text is written to the save location before Definitions.unmarshal runs. The
				// file is therefore saved even when that unmarshal later throws.
				if (impElem.getLocalName().equals("definitions")) {
					isWsdlImport = true;
					// since we are dealing with a wsdl, write the file to the
					// save location
					writeImportFile(importText);
					// get a definitions object
					impDefn = new Definitions();
					impDefn.unmarshal(impElem);
				} else {
					// we are not dealing with a wsdl, so add the namespace to
					// the namespace list.
					isWsdlImport = false;
					// A non-WSDL import, such as a schema, only contributes its namespace. impDefn
					// stays null.
					addNamespace(namespace);
				}
			} catch (WsdlException we) {
				WebServicesCommon
						.debug("<importWsdlDefinition() - WsdlException: "
								+ we.getMessage());
				logWarning("PASSTHRU", we.getMessage());
				throw we;
			} catch (Exception e) {
				WebServicesCommon.debug("<importWsdlDefinition() - Exception: "
						+ e.getMessage());
				logWarning("PASSTHRU", e.getMessage());
				throw new WsdlException("PASSTHRU", e.getMessage());
			}
			WebServicesCommon.debug("< importWsdlDefinition()");
		} else {
			// Neither source gave text. The error message is the root filename.
			isWsdlImport = false;
			WebServicesCommon
					.debug("<importWsdlDefinition() - importText is NULL");
			throw new WsdlException("PASSTHRU", new FileNotFoundException(
					getRootFilename()).getMessage());
		}

		return;
	}

	/**
	 * Return an import wsdl file object from a local source path
	 * 
	 * @return the imported text, or null if the file could not be read
	 * @throws WebServicesException
	 */
	private String getImportFromLocalSource() throws WebServicesException {
		WebServicesCommon.trace(">getImportFromLocalSource");
		// rootFilename is looked up in dirs. A missing file logs a warning and other failures log
		// an error. Both cases return null so the URL can be tried.
		BufferedReader in = null;
		String contents = null;
		String fileName = this.getRootFilename();
		try {
			in = new BufferedReader(new InputStreamReader(FileUtils.readFile(fileName, dirs)));
			contents = getImportContents(in);
			WebServicesCommon.trace("<getImportFromLocalSource");
			return contents;
		} catch (FileNotFoundException fnf) {
			logWarning("NOLOCALFILE", fileName);
		} catch (Exception e) {
			logError("PASSTHRU", e.getMessage());
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException ioe) {
			}
		}
		return null;
	}

	/**
	 * Return an import wsdl file object from a url
	 * 
	 * @return the String representation of the WSDL definition imported, or
	 *         null if there was an error.
	 * @throws WebServicesException
	 */
	private String getImportFromUrl() throws WebServicesException {
		WebServicesCommon.trace("> getImportFromUrl");

		// currently only handle http locations
		if (!location.startsWith("http:")) {
			logWarning("NOTANHTTPURL", location);
			WebServicesCommon.trace("< getImportFromUrl (null)");
			return null;
		}

		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(FileUtils.readFile(
					location, dirs)));
			String contents = getImportContents(in);
			WebServicesCommon.debug("< getImportFromUrl");
			return contents;
		} catch (Exception e) {
			logError("PASSTHRU", e.getMessage());
		}

		WebServicesCommon.trace("< getImportFromUrl (null)");
		return null;
	}

	/**
	 * Read in the imported text from a BufferedReader
	 * 
	 * @param in
	 *            the BufferedReader inputstream to read from
	 * @return the imported text, or null if there was a problem reading from
	 *         the inputstream
	 */
	private String getImportContents(BufferedReader in) {
		// Every line, including the last, gets LINE_SEPARATOR appended, whatever terminator the
		// source used. Empty input gives "". An IOException discards everything read so far and
		// returns null.
		StringBuffer sb = new StringBuffer();
		try {
			boolean eof = false;
			while (!eof) {
				String line = in.readLine();
				if (line == null) {
					eof = true;
				} else {
					sb.append(line);
					sb.append(WebServicesConstants.LINE_SEPARATOR);
				}
			}
			return sb.toString();
		} catch (IOException ioe) {
			return null;
		}
	}

	/**
	 * If the location for the import is a Wsdl file, then return it's filename
	 * 
	 * @return the filename of the imported wsdl file, or null if the import
	 *         location is not a wsdl file.
	 */
	public String getWsdlFilename() {
		// isWsdlImport is set only by importWsdlDefinition, so this returns null until an
		// unmarshal has loaded a WSDL.
		if (this.isWsdlImport) {
			return getRootFilename();
		} else {
			return null;
		}
	}

	/**
	 * Retrieve the list of imported files (xml/wsdl/xsd) from this Import
	 * object
	 * 
	 * @return A Vector holding the filenames of imported files.
	 */
	public Vector getImportedWsdlFilenames() {
		WebServicesCommon.trace(">getImportedWsdlFilenames");
		// This is the internal Vector itself, and callers that modify it change this object.
		return this.importedWsdlFilenames;
	}

	/**
	 * Add a filename to the list of files imported within this Import object
	 * 
	 * @param filename
	 *            The filename to add to the list of imported wsdls
	 */
	public void addImportedWsdlFilename(String filename) {
		WebServicesCommon.trace(">addImportedWsdlFilename");
		// Null and empty names are skipped. Duplicates are kept.
		if (filename != null && !filename.equals("")) {
			this.importedWsdlFilenames.add(filename);
			WebServicesCommon.debug("added imported file: " + filename);
		}
	}

	/**
	 * Writes the imported xml file to the save location
	 * 
	 * @param xmlString
	 *            The xml text to write to the file
	 * @return True if the file was written successfuly, false otherwise.
	 * @exception WebServicesException
	 *                Thrown if there is a problem writing the file.
	 */
	private boolean writeImportFile(String xmlString)
			throws WebServicesException {
		WebServicesCommon.trace(">writeImportFile");
		boolean writeStatus = false;
		// Nothing is written when saveFileLocation is null or "", the default, and the method then
		// returns false.
		if (saveFileLocation != null && !saveFileLocation.equals("")) {
			// write the imported xml source to the save file location
			String filename = "";
			// A separator is added only when missing. For example, "out" and "b.wsdl" give "out" +
			// FILE_SEPARATOR + "b.wsdl", while "out" + FILE_SEPARATOR + "b.wsdl" is left as is.
			if (saveFileLocation.endsWith(WebServicesConstants.FILE_SEPARATOR)) {
				filename = saveFileLocation + getRootFilename();
			} else {
				filename = saveFileLocation + WebServicesConstants.FILE_SEPARATOR
						+ getRootFilename();
			}
			WebServicesCommon.debug("writing file: " + filename);
			writeStatus = FileUtils.writeFile(filename, xmlString);
			if (writeStatus == false) {
				String temp = "Unable to save file " + filename
						+ ". It already exists in specified location";
				WebServicesCommon.debug(temp);
				logWarning("PASSTHRU", temp);
			}
			// The filename is recorded even when the write returned false.
			addImportedWsdlFilename(filename);
		}
		WebServicesCommon.trace("<writeImportFile");

		return writeStatus;
	}
}
