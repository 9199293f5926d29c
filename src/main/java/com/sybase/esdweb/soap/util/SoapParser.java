package com.sybase.esdweb.soap.util;

import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.util.WebServicesParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class provides the capabilities to parse SOAP information from an XML
 * document.
 */
public class SoapParser extends WebServicesParser {

/**
 * Construct a SoapParser.
 *
 * @throws WebServicesException if an DOM parser cannot be instantiated.
 */
public SoapParser()
  throws WebServicesException {
}

/**
 * 	Get the parsed SOAP document.
 *
 *  @return  The parsed Document.
 */
public Document
getDocument() {
	return document;
}

/**
 *  Get the fault information from the document.  There can only
 *  be one Fault element in a document, but since we must pass values 
 *  up, we return the first values found.  
 *
 *  @param faultCode   The code, such as "Client", or "Server" 
 *  @param faultString The faultstring 
 *  @param faultDetails The faultdetails 
 */

public void
getFaultValues(String[] faultCode, String[] faultString, String[] faultDetails) {

	// Defaults are written only when the document is null. If the document parsed but has no
	// Fault, or lacks one of the children, the matching array slot keeps whatever the caller put
	// there.
	if ( document != null ) {
		Element docElement = document.getDocumentElement() ;
		String prefix = docElement.getPrefix() ;

		//Get the _first_ Fault occurrence and process 
		NodeList nl = WebServicesParser.getElementList(docElement,
													   prefix,
													   "Fault");
		// Only the first Fault is read; any later ones are ignored.
		if ( nl.getLength() > 0 ) {
		  Element fault = (Element)nl.item(0);

		  //iterate through children
		  Element elem = WebServicesParser.getFirstChildElement(fault) ;
		  while (elem != null) {
		    //get name, compare against "faultcode", "faultstring", "detail"
		    String name = elem.getLocalName() ;
		    // Children are matched by local name, so any prefix on faultcode is accepted. If a
		    // name repeats, the last occurrence wins.
		    if (name.equals("faultcode")) {
		      // Each array must have at least one slot, because index 0 is the out value.
		      faultCode[0] = WebServicesParser.getChildCharacterData(elem) ;
		    }
		    else if (name.equals("faultstring")) {
		      faultString[0] = WebServicesParser.getChildCharacterData(elem) ;
		    }
		    else if (name.equals("detail")) {
		      faultDetails[0] = getFaultDetails(elem) ;
		    } 

		    //move to next sibling
		    elem = WebServicesParser.getNextSiblingElement(elem) ;
		  }
		}
	}
	else {
	  //Document is null, this indicates that it couldn't be parsed into
	  //XML, pass back default set of data
	  faultCode[0] = "500" ;
	  faultString[0] = "Unable to determine error received from server" ;
	  faultDetails[0] = "Unable to determine error received from server" ;
	}
} 

/**
 *  Get the fault detail text.  There are multiple elements under the detail
 *  tag.  Retrieve the character data of each child element, and recursively
 *  move down the first grandchild (etc) if it exists.  Entries are
 *  separated by line separators.
 *
 *  @param detailElement Element containing the detail
 */
private String
getFaultDetails(Element detailElement) {

  StringBuffer faultDetails = new StringBuffer() ;

  // No separator goes before the first entry, so entries A, B and C give A, separator, B,
  // separator, C.
  boolean newline = false ;

  Element elem = WebServicesParser.getFirstChildElement(detailElement) ;
  while (elem != null) { 
    //issue line separator for formatting
    if (newline) 
      faultDetails.append(WebServicesConstants.LINE_SEPARATOR) ;
    else  
      newline = true ;

    getDetailEntryText(elem, faultDetails) ;
    
    elem = WebServicesParser.getNextSiblingElement(elem) ;
  }

  // Leading and trailing whitespace is removed, so a detail with no child elements yields an empty
  // string.
  return faultDetails.toString().trim() ;
}

/**
 *  Get the text for a particular entry.
 */
private void
getDetailEntryText(Element elem, StringBuffer text) {
  
  //get chardata, issue into StringBuffer 
  text.append(WebServicesParser.getChildCharacterData(elem)) ;

  //check for child element
  Element child = WebServicesParser.getFirstChildElement(elem) ;
  // Only the first child is followed at each level. For a with children b and c, b is read and c
  // is skipped.
  if (child != null) {
    getDetailEntryText(child, text) ; //recurse 
  }
}

/**
 *  Test to see if the element has a fault element or not.
 *
 *  @param element   The element to be tested.
 */
public boolean isFault(Element element)
{
    // The Fault is searched for under the tested element's own prefix.
    String prefix = element.getPrefix() ;
	
    NodeList nl = WebServicesParser.getElementList(element,
												   prefix,
												   "Fault");
    if ( nl.getLength() > 0 ) 
      return true ;

    
    return false ;
}

} // class SoapParser
