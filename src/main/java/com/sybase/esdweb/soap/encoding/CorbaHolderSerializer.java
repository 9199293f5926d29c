package com.sybase.esdweb.soap.encoding;

import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.DOM2Writer;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.ByteHolder;
import org.omg.CORBA.DoubleHolder;
import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.LongHolder;
import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.StringHolder;

/**
* This class provides the marshal function to serialize the output parameter
* from xxxHolder to its XML representation. 
* <p>
*/
public class CorbaHolderSerializer 
      implements Serializer {


  /**
  * Constructor.
  */

  public CorbaHolderSerializer() {
  }


  /**
  * Marshal the value corresponding to the 'Holder' type to its XML
  * representation.
  * <p>
  *
  * @param inScopeEncStyle the encoding style.
  * @param javaType the Corba Holder type of the XML data value to be marshalled.
  * @param src CorbaHolder of some type
  * @param context Object containing the XML variable name for outparameter.
  * @param sink stream in which the marshalling result is written.
  * @throws SerializerException
  */
  public void marshal(String inScopeEncStyle, Class javaType,
                      Object src, Object context,
                      Writer sink, Vector currNsList, SoapMap soapMap)
                       throws SerializerException {
    
      // The list is copied so that namespace declarations made for this element do not reach the
      // caller's list.
      Vector nsList = new Vector(currNsList);
      try {
           // Treat null, and a StringHolder holding null, as a special case.
	   boolean nullValue = (src == null) || (src instanceof StringHolder && ((StringHolder)src).value == null);
	   boolean templateGen = false;
      
	   // When the template property is "YES", a null src is written as a non-null element holding
	   // the placeholder text XXXXX; otherwise as a self-closed null element with no end tag.
	   if (nullValue)
	   {
		String val = 
		    System.getProperty("com.sybase.esdweb.soap.generate.template","NO");
		if (val.equals("YES")) {
		    templateGen = true;
		    nullValue = false;
		}
	   }
      
	   // Write the the element start tag, and it's attributes.
	   SoapEncodingUtils.writeXMLElementHeader(
	                                inScopeEncStyle,
					javaType,
					context,
					sink,
					nsList,
					soapMap,
					null,
					null,
					nullValue);
	   // Primitive holders use Java string conversion; for example, a DoubleHolder of 1.5 writes
	   // "1.5" and a BooleanHolder writes "true" or "false". A holder of any other type leaves the
	   // element body empty.
	   if (!nullValue && !templateGen) {
	      if(src instanceof BooleanHolder) 
	          sink.write(((BooleanHolder)src).value + "");
	      else if(src instanceof ByteHolder) 
	          sink.write(((ByteHolder)src).value + "");
	      else if(src instanceof DoubleHolder) 
	          sink.write(((DoubleHolder)src).value + "");
	      else if(src instanceof FloatHolder) 
	          sink.write(((FloatHolder)src).value + "");
	      else if(src instanceof IntHolder) 
	          sink.write(((IntHolder)src).value + "");
	      else if(src instanceof LongHolder) 
	          sink.write(((LongHolder)src).value + "");
	      else if(src instanceof ShortHolder) 
	          sink.write(((ShortHolder)src).value + "");
	      else if(src instanceof StringHolder) 
	          sink.write(DOM2Writer.normalize(((StringHolder)src).value));
           } else 
	   if (templateGen) {
	     sink.write("XXXXX");
	   }

	   // Close the element.
	   if (!nullValue)
	     sink.write("</" + context + ">");
      } catch(IOException ioe) {
      throw new SerializerException(ioe.getMessage());
      } catch (SoapException e) {
	throw new SerializerException(e.getMessage());
      }
  }

  /**
  * A generic string representation of this CorbaHolderSerializer class.
  *
  * @return the name of this class.
  */
  public String toString() {
    return "com.sybase.esdweb.encoding.CorbaHolderSerializer";
  }
}
