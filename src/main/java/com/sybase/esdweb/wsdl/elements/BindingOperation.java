/*
 * Models a WSDL binding operation with its input, output and fault children, reading it from a DOM
 * element and writing it back as indented XML text. unmarshal walks the element's children and
 * sends documentation, input, output and fault tags to the nested classes. Every other tag goes
 * through ExtensibilityElementFactory. marshal writes the opening tag, then documentation, input,
 * output, faults and operation-level extensions in that order. The nested Input, Output and Fault
 * classes repeat the same read and write pattern for their own optional name and extension list.
 */
package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.WebServicesParser;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElementFactory;
import com.sybase.esdweb.wsdl.extensions.soap.SoapBody;
import com.sybase.esdweb.wsdl.extensions.soap.SoapOperation;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;

public class BindingOperation extends WsdlElement
{
	/**
	 * Required; setOperationName and unmarshal refuse a null or empty value, and isValid reports
	 * false while it is still unset.
	 */
	private String operationName = null;
	/**
	 * Operation-level extensibility elements in document order; getSoapAction and getSoapBodyNS
	 * search this list, and marshal writes it after the faults.
	 */
	private java.util.Vector extensions = null;
	private Input input = null;
	private Output output = null;
	/**
	 * Holds nested Fault objects built by unmarshal, or whatever the caller passed to the four- or
	 * five-argument constructor; marshal casts each entry to the nested Fault class.
	 */
	private java.util.Vector faults = null;

	/**
	 * Starts with empty extension and fault lists so marshal and compareExtensibilityElements can
	 * call size() on them; input and output stay null until set or parsed.
	 */
	public BindingOperation()
	{
		super();
		name = "operation";
		extensions = new java.util.Vector();
		faults = new java.util.Vector();
	}

	public BindingOperation(String operationName) throws WsdlException
	{
		this();
		this.setOperationName(operationName);
	}

	/**
	 * The given Vectors are kept by reference, not copied, so later changes by the caller show up
	 * here; a null faultMessages keeps the empty list created by this().
	 */
	public BindingOperation(String operationName, String inMessageName, String outMessageName, java.util.Vector faultMessages) throws WsdlException
	{
		this();
		this.setOperationName(operationName);
		input = new Input(inMessageName);
		output = new Output(outMessageName);
		if (faultMessages != null)
		{
			faults = faultMessages;
		}
	}

	/**
	 * A null extensibilityElements keeps the empty list from the base constructor chain.
	 */
	public BindingOperation(String operationName, String inMessageName, String outMessageName, java.util.Vector faultMessages, java.util.Vector extensibilityElements) throws WsdlException
	{
		this(operationName, inMessageName, outMessageName, faultMessages);
		if (extensibilityElements != null)
		{
			extensions = extensibilityElements;
		}
	}

	public boolean isValid()
	{
		if (operationName == null || operationName.equals(""))
		{
			return false;
		}
		return true;
	}

	/**
	 * Overloads rather than overrides Object.equals, so it is picked only when the argument's
	 * static type is BindingOperation; each mismatch logs a debug line before returning false.
	 */
	public boolean equals(BindingOperation op)
	{
		if (op == null)
		{
			return false;
		} //if

		if (operationName.equals(op.getOperationName()) == false)
		{
			com.sybase.esdweb.util.WebServicesCommon.debug("BindingOperation: equals: false ");
			return false;
		} //if

		// An input or output must be present on both sides or on neither, with equal names; a
		// name may be null on both.
		com.sybase.esdweb.util.WebServicesCommon.debug("op names are equal: " + operationName);
		// operations have the same names
		if ((input == null ? op.getInput() != null : op.getInput() == null
			|| java.util.Objects.equals(input.getInputName(), op.getInput().getInputName())
				== false))
		{
			com.sybase.esdweb.util.WebServicesCommon.debug("BindingOperation: equals: false ");
			return
				false;
		} //if

		// Same rule as the input check: for example, a null output here and a non-null output on
		// op gives false.
		if ((output == null ? op.getOutput() != null : op.getOutput() == null
			|| java.util.Objects.equals(output.getOutputName(), op.getOutput().getOutputName())
				== false))
		{
			com.sybase.esdweb.util.WebServicesCommon.debug("BindingOperation: equals: false ");
			return
				false;
		} //if
		if (compareFaults(op.getFaults()) == false)
		{
			com.sybase.esdweb.util.WebServicesCommon.debug("BindingOperation: equals: false ");
			return
				false;
		} //if
		if (compareExtensibilityElements(op.getExtensibilityElements()) == false)
		{
			com.sybase.esdweb.util.WebServicesCommon.debug("BindingOperation: equals: false ");
			return
				false;
		} //if
		com.sybase.esdweb.util.WebServicesCommon.debug("BindingOperation: equals: true ");
		return true;
	} //

	public boolean compareFaults(java.util.Vector faultMessages)
	{
		//faults are not compared
		return true;
	} //

	/**
	 * Sizes must match, then each element here must equal some element of extElements, in any
	 * order. Matches are not used up, so [a, a] against [a, b] counts as equal when a equals only
	 * a.
	 */
	public boolean compareExtensibilityElements(java.util.Vector extElements)
	{
		com.sybase.esdweb.util.WebServicesCommon.debug(">compareExtensibilityElements");
		//require the same number of extensibility elements and a match for each one
		int numElem = extensions.size();
		if (numElem != extElements.size())
		{
			com.sybase.esdweb.util.WebServicesCommon.debug("mismatch in extElements.size()");
			return false;
		} //

		boolean equal;
		for (java.util.Iterator extI = extensions.iterator(); extI.hasNext()
			; )
		{
			ExtensibilityElement ee = (ExtensibilityElement) extI.next();
			equal = false;
			for (int i = 0; i < numElem; i++)
			{
				ExtensibilityElement ee2 = (ExtensibilityElement) extElements.get(i);
				if (ee.equals(ee2) == true)
				{
					equal = true;
					// Setting i to numElem ends the inner loop at the first match.
					i = numElem;
				} //
			} //
			if (equal == false)
			{
				return false;
			} //if
		} //
		return true;
	} //

	/**
	 * Throws INVELEMNAME with the element name "operation" and leaves the previous name in place.
	 */
	public void setOperationName(String operationName) throws WsdlException
	{
		if (operationName == null || operationName.equals(""))
		{
			throw new WsdlException("INVELEMNAME", name);
		}
		this.operationName = operationName;
	}

	public void addExtension(ExtensibilityElement extElement)
	{
		this.extensions.addElement(extElement);
	}

	/**
	 * Creates a nameless Input first if none exists, so extensions can be attached before any
	 * named input is set.
	 */
	public void setInputExtensions(java.util.Vector extElements)
	{
		if (input == null)
		{
			input = new Input();
		}
		input.setExtensibilityElements(extElements);
	}

	/**
	 * Same lazy creation as setInputExtensions, then appends to the Input's current list.
	 */
	public void addInputExtension(ExtensibilityElement extElement)
	{
		if (input == null)
		{
			input = new Input();
		}
		input.addExtensibilityElement(extElement);
	}

	/**
	 * Output counterpart of setInputExtensions, creating a nameless Output when needed.
	 */
	public void setOutputExtensions(java.util.Vector extElements)
	{
		if (output == null)
		{
			output = new Output();
		}
		output.setExtensibilityElements(extElements);
	}

	public void addOutputExtension(ExtensibilityElement extElement)
	{
		if (output == null)
		{
			output = new Output();
		}
		output.addExtensibilityElement(extElement);
	}

	public Input getInput()
	{
		return input;
	}

	public Output getOutput()
	{
		return output;
	}

	public java.util.Vector getFaults()
	{
		return faults;
	}

	public java.util.Vector getExtensibilityElements()
	{
		return extensions;
	}

	/**
	 * Returns null, not an empty Vector, when no output has been set.
	 */
	public java.util.Vector getOutputExtensibilityElements()
	{
		if (output != null)
		{
			return output.getExtensibilityElements();
		}
		return null;
	}

	/**
	 * Returns null, not an empty Vector, when no input has been set.
	 */
	public java.util.Vector getInputExtensibilityElements()
	{
		if (input != null)
		{
			return input.getExtensibilityElements();
		}
		return null;
	}

	public String getOperationName()
	{
		return operationName;
	}

	/**
	 * Returns the soap action of the first SoapOperation among the operation-level extensions, or
	 * an empty string when there is none.
	 */
	public String getSoapAction()
	{
		if (extensions != null)
		{
			for (java.util.Iterator extI = extensions.iterator(); extI.hasNext()
				; )
			{
				ExtensibilityElement ee = (ExtensibilityElement) extI.next();
				if (ee instanceof SoapOperation)
				{
					return ((SoapOperation) ee).getSoapAction();
				} //
			} //
		} //
		return "";
	} //

	/**
	 * Looks only at operation-level extensions, not at those held by input or output, and returns
	 * the namespace of the first SoapBody found or an empty string.
	 */
	public String getSoapBodyNS()
	{
		if (extensions != null)
		{
			for (java.util.Iterator extI = extensions.iterator(); extI.hasNext()
				; )
			{
				ExtensibilityElement ee = (ExtensibilityElement) extI.next();
				if (ee instanceof SoapBody)
				{
					com.sybase.esdweb.util.WebServicesCommon.debug("Body Namespace: " + ((SoapBody) ee).getNamespace());
					return ((SoapBody) ee).getNamespace();
				} //
			} //
		} //
		return "";
	} //

	/**
	 * DOM getAttribute returns an empty string for a missing attribute, so a missing name and an
	 * empty name both reach the REQATTRMISSING branch.
	 */
	public void unmarshal(org.w3c.dom.Element xmlElement) throws WsdlException
	{
		com.sybase.esdweb.util.WebServicesCommon.trace(">unmarshal");
		String tmpName = xmlElement.getAttribute("name");
		if (tmpName.equals("") != true)
		{
			// The name is stored before the children are parsed, so if a child throws, the
			// operation keeps its new name but only part of its content.
			operationName = tmpName;
			// Children are matched by tag-name suffix, so prefixed tags such as wsdl:input match.
			// The branch order decides ties: a tag like soap:fault takes the fault branch. A later
			// input or output replaces an earlier one.
			for (org.w3c.dom.Element childXml = WebServicesParser.getFirstChildElement(xmlElement); childXml != null ; childXml = WebServicesParser.getNextSiblingElement(childXml))
			{
				String tagName = childXml.getTagName();
				com.sybase.esdweb.util.WebServicesCommon.debug("tagName: " + tagName);
				if (tagName.endsWith("documentation"))
				{
					addDocumentation(WebServicesParser.getChildCharacterData(childXml));
				} //
				else if (tagName.endsWith("input"))
				{
					Input in = new Input();
					in.unmarshal(childXml);
					input = in;
				} //
				else if (tagName.endsWith("output"))
				{
					Output out = new Output();
					out.unmarshal(childXml);
					output = out;
				} //
				else if (tagName.endsWith("fault"))
				{
					// Inside this class the name Fault means the nested class below, not the
					// top-level Fault in this package.
					Fault f = new Fault();
					f.unmarshal(childXml);
					if (faults == null)
					{
						faults = new java.util.Vector();
					} //
					faults.add(f);
				} //
				else
				{
					com.sybase.esdweb.util.WebServicesCommon.debug("processing extensibility element or junk");
					//extensibility element or junk
					ExtensibilityElement ee = ExtensibilityElementFactory.create(childXml.getNamespaceURI(), childXml.getLocalName());
					if (ee == null)
					{
						//throw unexpected element exception
						String[] args =
						{ tagName , name };
						throw new WsdlException("ELEMTYPEUNEXPD", args);
					}
					// A child the factory recognises but cannot unmarshal is logged and dropped,
					// and parsing moves on to the next sibling.
					try
					{
						ee.unmarshal(childXml);
						if (extensions == null)
						{
							extensions = new java.util.Vector();
						} //
						extensions.add(ee);
					} catch (WsdlException e)
					{
						//unmarshalling failed
						com.sybase.esdweb.util.WebServicesCommon.debug("Error unmarshalling " + tagName, e);
					} //
				} //
			} //
		} //
		else
		{
			String[] args =
			{ "name" , name };
			throw new WsdlException("REQATTRMISSING", args);
		}
		com.sybase.esdweb.util.WebServicesCommon.trace("<unmarshal");
	}

	/**
	 * Writes a self-closing tag, or an open tag whose children are indented four more spaces
	 * followed by a close tag at the original indent.
	 */
	public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent)
	{
		open(sw, tnsAbstract, tnsImpl, indent); //<operation ...
		sw.write(" name=\"" + operationName + "\"");
		int numEes = extensions.size();
		if (input != null || output != null || numEes != 0 || documentation != null)
		{
			sw.write(">" + com.sybase.esdweb.util.WebServicesConstants.LINE_SEPARATOR);

			writeDoc(sw, "", tnsImpl, indent + "    "); //<doc/>

			if (input != null)
			{
				input.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
			} //

			if (output != null)
			{
				output.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
			} //

			int numFaults = faults.size();
			for (int i = 0; i < numFaults; i++)
			{
				((Fault) faults.get(i)).marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
			} //
			for (int i = 0; i < numEes; i++)
			{
				((ExtensibilityElement) extensions.get(i)).marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
			} //
			close(sw, tnsAbstract, tnsImpl, indent);
		} //
		else
		{
			sw.write("/>" + com.sybase.esdweb.util.WebServicesConstants.LINE_SEPARATOR);
		} //

	} //

	/**
	 * Fault child of a binding operation: an optional name plus extensibility elements. Each
	 * constructor creates an empty element Vector; the setter may replace it.
	 */
	public class Fault extends WsdlElement
	{
		private String faultName = null;
		private java.util.Vector faultExtElems = null;

		public Fault(String faultName)
		{
			this();
			this.faultName = faultName;
			this.faultExtElems = new java.util.Vector();
		}

		public Fault()
		{
			super();
			name = "fault";
			faultExtElems = new java.util.Vector();
		}

		public void setExtensibilityElements(java.util.Vector faultExtElems)
		{
			this.faultExtElems = faultExtElems;
		}

		public java.util.Vector getExtensibilityElements()
		{
			return faultExtElems;
		}

		/**
		 * The name is optional here; every child other than documentation goes through the
		 * factory, with the same throw-or-skip rules as the operation's unmarshal.
		 */
		public void unmarshal(org.w3c.dom.Element xmlElement) throws WsdlException
		{
			String tmpName = xmlElement.getAttribute("name");
			if (tmpName.equals("") != true)
			{
				faultName = tmpName;
			}
			for (org.w3c.dom.Element childXml = WebServicesParser.getFirstChildElement(xmlElement); childXml != null ; childXml = WebServicesParser.getNextSiblingElement(childXml))
			{
				String tagName = childXml.getTagName();
				if (tagName.endsWith("documentation"))
				{
					addDocumentation(WebServicesParser.getChildCharacterData(childXml));
				} //
				else
				{
					//extensibility element or junk
					ExtensibilityElement ee = ExtensibilityElementFactory.create(childXml.getNamespaceURI(), childXml.getLocalName());
					if (ee == null)
					{
						//throw unexpected element exception
						String[] args =
						{ tagName , name };
						throw new WsdlException("ELEMTYPEUNEXPD", args);
					} //
					try
					{
						ee.unmarshal(childXml);
						if (faultExtElems == null)
						{
							faultExtElems = new java.util.Vector();
						} //
						faultExtElems.add(ee);
					} catch (WsdlException e)
					{
						//unmarshalling failed
						com.sybase.esdweb.util.WebServicesCommon.debug("Error unmarshalling " + tagName, e);
					} //
				} //
			} //
		}

		/**
		 * Closes the tag with a slash when there is neither documentation nor an extension;
		 * otherwise writes them one level deeper and then a close tag.
		 */
		public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent)
		{
			open(sw, tnsAbstract, tnsImpl, indent); //<fault ...
			if (faultName != null)
			{
				sw.write(" name=\"" + faultName + "\"");
			} //fault name
			int numEes = faultExtElems.size();
			if (numEes != 0 || documentation != null)
			{
				sw.write(">" + com.sybase.esdweb.util.WebServicesConstants.LINE_SEPARATOR);
				writeDoc(sw, "", tnsImpl, indent + "    "); //<doc/>
				for (int i = 0; i < numEes; i++)
				{
					((ExtensibilityElement) faultExtElems.get(i)).marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
				} //

				close(sw, tnsAbstract, tnsImpl, indent);
			} //
			else
			{
				sw.write("/>" + com.sybase.esdweb.util.WebServicesConstants.LINE_SEPARATOR);
			} //
		} //
	} //

	/**
	 * Input child of a binding operation, with an optional name and its extensibility elements.
	 * Each constructor creates an empty element Vector; setExtensibilityElements may replace it.
	 */
	public class Input extends WsdlElement
	{
		private String inputName = null;
		private java.util.Vector inputExtElems = null;

		public Input(String inputName)
		{
			super();
			name = "input";
			this.inputName = inputName;
			this.inputExtElems = new java.util.Vector();
		}

		public Input()
		{
			super();
			name = "input";
			inputExtElems = new java.util.Vector();
		}

		/**
		 * Replaces the list by reference; marshal calls size() on whatever list is current, so it
		 * needs a non-null list by then.
		 */
		public void setExtensibilityElements(java.util.Vector inputExtElems)
		{
			this.inputExtElems = inputExtElems;
		}

		/**
		 * Appends to the current list, including one supplied through setExtensibilityElements.
		 */
		public void addExtensibilityElement(ExtensibilityElement extElement)
		{
			this.inputExtElems.addElement(extElement);
		}

		public java.util.Vector getExtensibilityElements()
		{
			return inputExtElems;
		}

		public String getInputName()
		{
			return inputName;
		}

		/**
		 * Same parsing rules as the nested Fault: name optional, unknown children throw
		 * ELEMTYPEUNEXPD, and failing extensions are logged and skipped.
		 */
		public void unmarshal(org.w3c.dom.Element xmlElement) throws WsdlException
		{
			String tmpName = xmlElement.getAttribute("name");
			if (tmpName.equals("") != true)
			{
				inputName = tmpName;
			}
			for (org.w3c.dom.Element childXml = WebServicesParser.getFirstChildElement(xmlElement); childXml != null ; childXml = WebServicesParser.getNextSiblingElement(childXml))
			{
				String tagName = childXml.getTagName();
				if (tagName.endsWith("documentation"))
				{
					addDocumentation(WebServicesParser.getChildCharacterData(childXml));
				} //
				else
				{
					//extensibility element or junk
					ExtensibilityElement ee = ExtensibilityElementFactory.create(childXml.getNamespaceURI(), childXml.getLocalName());
					if (ee == null)
					{
						//throw unexpected element exception
						String[] args =
						{ tagName , name };
						throw new WsdlException("ELEMTYPEUNEXPD", args);
					} //
					try
					{
						ee.unmarshal(childXml);
						if (inputExtElems == null)
						{
							inputExtElems = new java.util.Vector();
						}
						inputExtElems.add(ee);
					} catch (WsdlException e)
					{
						//unmarshalling failed
						com.sybase.esdweb.util.WebServicesCommon.debug("Error unmarshalling " + tagName, e);
					} //
				} //
			} //
		}

		public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent)
		{
			open(sw, tnsAbstract, tnsImpl, indent); //<input ...
			if (inputName != null)
			{
				sw.write(" name=\"" + inputName + "\"");
			}
			int numEes = inputExtElems.size();
			if (numEes != 0 || documentation != null)
			{
				sw.write(">" + com.sybase.esdweb.util.WebServicesConstants.LINE_SEPARATOR);
				writeDoc(sw, "", tnsImpl, indent + "    "); //<doc/>
				for (int i = 0; i < numEes; i++)
				{
					((ExtensibilityElement) inputExtElems.get(i)).marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
				}
				close(sw, tnsAbstract, tnsImpl, indent);
			} //
			else
			{
				sw.write("/>" + com.sybase.esdweb.util.WebServicesConstants.LINE_SEPARATOR);
			} //
		} //
	} //

	/**
	 * Output child of a binding operation, mirroring Input: an optional name plus its
	 * extensibility elements, with the same parse and write rules.
	 */
	public class Output extends WsdlElement
	{
		private String outputName = null;
		private java.util.Vector outputExtElems = null;

		/**
		 * Calls this() for the element name, then replaces the Vector created there with another
		 * empty one.
		 */
		public Output(String outputName)
		{
			this();
			this.outputName = outputName;
			this.outputExtElems = new java.util.Vector();
		}

		public Output()
		{
			super();
			name = "output";
			outputExtElems = new java.util.Vector();
		}

		public void setExtensibilityElements(java.util.Vector outputExtElems)
		{
			this.outputExtElems = outputExtElems;
		}

		public void addExtensibilityElement(ExtensibilityElement extendElement)
		{
			this.outputExtElems.addElement(extendElement);
		}

		public java.util.Vector getExtensibilityElements()
		{
			return outputExtElems;
		}

		public String getOutputName()
		{
			return outputName;
		}

		public void unmarshal(org.w3c.dom.Element xmlElement) throws WsdlException
		{
			String tmpName = xmlElement.getAttribute("name");
			if (tmpName.equals("") != true)
			{
				outputName = tmpName;
			}
			for (org.w3c.dom.Element childXml = WebServicesParser.getFirstChildElement(xmlElement); childXml != null ; childXml = WebServicesParser.getNextSiblingElement(childXml))
			{
				String tagName = childXml.getTagName();
				if (tagName.endsWith("documentation"))
				{
					addDocumentation(WebServicesParser.getChildCharacterData(childXml));
				} //
				else
				{
					//extensibility element or junk
					ExtensibilityElement ee = ExtensibilityElementFactory.create(childXml.getNamespaceURI(), childXml.getLocalName());
					if (ee == null)
					{
						//throw unexpected element exception
						String[] args =
						{ tagName , name };
						throw new WsdlException("ELEMTYPEUNEXPD", args);
					} //
					try
					{
						ee.unmarshal(childXml);
						if (outputExtElems == null)
						{
							outputExtElems = new java.util.Vector();
						}
						outputExtElems.add(ee);
					} catch (WsdlException e)
					{
						//unmarshalling failed
						com.sybase.esdweb.util.WebServicesCommon.debug("Error unmarshalling " + tagName, e);
					} //
				} //
			} //
		}

		public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent)
		{
			open(sw, tnsAbstract, tnsImpl, indent); //<output ...
			if (outputName != null)
			{
				sw.write(" name=\"" + outputName + "\"");
			}
			int numEes = outputExtElems.size();
			if (numEes != 0 || documentation != null)
			{
				sw.write(">" + com.sybase.esdweb.util.WebServicesConstants.LINE_SEPARATOR);
				writeDoc(sw, "", tnsImpl, indent + "    "); //<doc/>
				for (int i = 0; i < numEes; i++)
				{
					((ExtensibilityElement) outputExtElems.get(i)).marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
				} //

				close(sw, tnsAbstract, tnsImpl, indent);
			} //
			else
			{
				sw.write("/>" + com.sybase.esdweb.util.WebServicesConstants.LINE_SEPARATOR);
			} //
		} //
	} //
}
