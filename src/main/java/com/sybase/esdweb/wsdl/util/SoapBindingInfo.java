package com.sybase.esdweb.wsdl.util;

import com.sybase.esdweb.wsdl.elements.Binding;
import com.sybase.esdweb.wsdl.elements.BindingOperation;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.extensions.soap.SoapBinding;
import com.sybase.esdweb.wsdl.extensions.soap.SoapBody;
import com.sybase.esdweb.wsdl.extensions.soap.SoapHeader;
import com.sybase.esdweb.wsdl.extensions.soap.SoapHeaderFault;
import com.sybase.esdweb.wsdl.extensions.soap.SoapOperation;

import java.util.Iterator;
import java.util.Vector;

/**
 * Class for collecting Binding related information from within WSDL
 * 
 */
public class SoapBindingInfo extends BindingInfo
{
	/**
	 * Never filled from the extensibility elements. Only setTargetNamespace sets it.
	 */
	private String targetNamespace = "";

	// Operation Attributes
	private String soapAction = "";
	private String style = "";	// Attribute from element 'soapbind:binding' or 'soapbind:operation'

	// Output message Attributes
	private String outUse = "";
	private String outBodyNamespace = "";
	private String outBodyParts = "";
	private String outEncodingStyle = "";

	// Input message Attributes
	private String inUse = "";
	private String inBodyNamespace = "";
	private String inBodyParts = "";
	private String inEncodingStyle = "";

    /**
     * Constructor, initializes binding info from the conetxts
     * @param parent Binding instance that contains the contextual binding information.
     * @param operation BindingOperation instance that contains the contextual Operation
     * information.
     */
    public SoapBindingInfo(Binding parent,BindingOperation operation) 
    {
        super(parent, operation);
        // operation must not be null here, although BindingInfo accepts null. The superclass
        // constructor has already stored it in the operation field, and
        // fillFromExtensibilityElements reads that field for the input and output elements.
        fillFromExtensibilityElements(operation.getExtensibilityElements());
    }

    /**
     * Method initializes Binding info from the conetxts
     * @param Vector of ExtensibilityElements
     */
    private void fillFromExtensibilityElements(Vector extElements)
    {
        // When the operation has no extensibility vector, the input and output elements are not
        // read either, and every field stays "".
        if (extElements != null)
        {
            String bindingStyle = "";
            String opStyle = "";

            // Find SoapBinding, SoapOperation objects
            Iterator extI = extElements.iterator();
            // If several SoapBinding or SoapOperation elements occur, the last one of each kind
            // wins.
            while (extI.hasNext())
            {
                ExtensibilityElement ee = 
                    (ExtensibilityElement)extI.next();

                if (ee instanceof SoapBinding)
                {
                    // style
                    bindingStyle = ((SoapBinding)ee).getStyle();
                }
                else if (ee instanceof SoapOperation)
                {
                    // soapAction can become null here if the SoapOperation holds none, replacing
                    // the "" default.
                    soapAction = ((SoapOperation)ee).getSoapAction();
                    // A SoapOperation style is never null, so opStyle can safely be tested with
                    // equals. "" means the operation gave no style and the binding style is used.
                    // For example, binding "document" with operation "rpc" gives "rpc", while
                    // binding "document" with operation "" gives "document".
                    opStyle = ((SoapOperation)ee).getStyle();
                }
            }
           // operation style takes precedence over binding style
            this.style = (opStyle.equals("")) ? bindingStyle : opStyle;

            // Capture Output and Input message info
            fillFromOutputExtensibilityElements(
                operation.getOutputExtensibilityElements()); 
            // Output is read before input. The two fill separate fields, so swapping the order
            // would not change the result.
            fillFromInputExtensibilityElements(
                operation.getInputExtensibilityElements());
        }
    }

    /**
     * Method initializes Binding info from the conetxts
     * @param Vector of ExtensibilityElements
     */
    private void fillFromOutputExtensibilityElements(Vector extElements)
    {
        if (extElements != null)
        {
            Iterator extI = extElements.iterator();
            while (extI.hasNext())
            {
                // When more than one SoapBody appears, the values of the last one are kept.
                ExtensibilityElement ee = 
                    (ExtensibilityElement)extI.next();
                if (ee instanceof SoapHeader)
                {
                    // TODO: Note - We need to fill in/validate header information
                }
                else if (ee instanceof SoapHeaderFault)
                {
                    // TODO: Note - We need to fill in/validate header information
                }
                else if (ee instanceof SoapBody)
                {	
                    // parts
                    outBodyParts = ((SoapBody)ee).getParts();
                    // use
                    outUse = ((SoapBody)ee).getUse();
                    // namespace
                    outBodyNamespace = ((SoapBody)ee).getNamespace();
                    // encodingStyle
                    outEncodingStyle = ((SoapBody)ee).getEncodingStyle();
                }
            }
        }
    }

    /**
     * Method initializes Binding info from the conetxts
     * @param Vector of ExtensibilityElements
     */
    private void fillFromInputExtensibilityElements(Vector extElements)
    {
        if (extElements != null)
        {
            Iterator extI = extElements.iterator();
            while (extI.hasNext())
            {
                // When more than one SoapBody appears, the values of the last one are kept.
                ExtensibilityElement ee = 
                    (ExtensibilityElement)extI.next();
                if (ee instanceof SoapHeader)
                {
                    // TODO: Note - We need to fill in/validate header information
                }
                else if (ee instanceof SoapHeaderFault)
                {
                    // TODO: Note - We need to fill in/validate header information
                }
                else if (ee instanceof SoapBody)
                {	
                    // parts
                    inBodyParts = ((SoapBody)ee).getParts();
                    // use
                    inUse = ((SoapBody)ee).getUse();
                    // namespace
                    inBodyNamespace = ((SoapBody)ee).getNamespace();
                    // encodingStyle
                    inEncodingStyle = ((SoapBody)ee).getEncodingStyle();
                }
            }
        }
    }

    public void setSoapAction(String soapAction)
    {
        this.soapAction = soapAction;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    public void setOutBodyParts(String bodyParts)
    {
        this.outBodyParts = bodyParts;
    }

    public void setOutUse(String use)
    {
        this.outUse = use;
    }

    public void setOutBodyNamespace(String bodyNamespace)
    {
        this.outBodyNamespace = bodyNamespace;
    }

    public void setOutEncodingStyle(String encodingStyle)
    {
        this.outEncodingStyle = encodingStyle;
    }

    public void setInBodyParts(String bodyParts)
    {
        this.inBodyParts = bodyParts;
    }

    public void setInUse(String use)
    {
        this.inUse = use;
    }

    public void setInBodyNamespace(String bodyNamespace)
    {
        this.inBodyNamespace = bodyNamespace;
    }

    public void setInEncodingStyle(String encodingStyle)
    {
        this.inEncodingStyle = encodingStyle;
    }

    public void setTargetNamespace(String tgtNamespace)
    {
        this.targetNamespace = tgtNamespace;
    }

    public String getSoapAction()
    {
        return this.soapAction;
    }

    public String getStyle()
    {
        return this.style;
    }

    public String getOutBodyParts()
    {
        return this.outBodyParts;
    }

    public String getOutUse()
    {
        return this.outUse;
    }

    public String getOutBodyNamespace()
    {
        return this.outBodyNamespace;
    }

    public String getOutEncodingStyle()
    {
        return this.outEncodingStyle;
    }

    public String getInBodyParts()
    {
        return this.inBodyParts;
    }

    public String getInUse()
    {
        return this.inUse;
    }

    public String getInBodyNamespace()
    {

        return this.inBodyNamespace;
    }

    public String getInEncodingStyle()
    {
        return this.inEncodingStyle;
    }

    public String getTargetNamespace()
    {
        return this.targetNamespace;
    }

}
