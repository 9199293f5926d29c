package com.sybase.esdweb.util;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.util.Idl2Java;
import com.sybase.esdweb.soap.util.SoapException;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * DataType: An abstraction of an OMS/IDL Datatype.
 *
 */

public class DataType extends WebServicesCommon {
    // Initialization time

    /**
     * The IDL datatype of this object. (RAW)
     */
    private String _rawName = null;

    /**
     * The IDL datatype of this object not including any Jaguar specific package
     * names or Jaguar specific Value Suffixes). (CLEAN)
     */
    private String _strippedName = null;

    /**
     * The IDL datatype of this object after stripping and mapping to SOAP. This
     * name closely corresponds to the Java Class name. (SOAP)
     */
    private String _soapName = null;

    /**
     * Primitive datatype.
     */
    private boolean _isPrimitive = false;

    // Constructor time variables
    /**
     * The number of dimensions of this object.
     */
    private int _numOfDims = 0;

    /**
     * Number of dimensions of the array as "[][][]" strings.
     */
    private String _arrayBrackets = "";

    /**
     * The Jaguar Package Name of this object.
     */
    private String _jagPkgName = "";

    // used to convert "boolean" to Boolean.class
    private static Boolean falseValue = new Boolean(false);
    private static Boolean trueValue = new Boolean(true);

    // Hash table of all the SOAP data types known.
    private static Hashtable _soapDataTypes = new Hashtable();

    // Candidate statics. (Needs to be a singleton to do this)
    private static int JAVA_LANG_LEN = 10;
    /**
     * These are the lengths of the "Value" and "Seq" suffixes removed by the strip methods.
     */
    private static int VALUE_LEN = 5;
    private static int SEQ_LEN = 3;
    private static String CTS_CMPNT_PKG = "CtsComponents::";

    static {
    	// Java Classes
    	_soapDataTypes.put("Boolean", falseValue);
        _soapDataTypes.put("Float", falseValue);
        _soapDataTypes.put("Long", falseValue);
        _soapDataTypes.put("Double", falseValue);
        _soapDataTypes.put("Integer", falseValue);
        _soapDataTypes.put("Short", falseValue);
        _soapDataTypes.put("Byte", falseValue);
        _soapDataTypes.put("Void", falseValue);

        // SOAP primitives
        _soapDataTypes.put("boolean", trueValue);
        _soapDataTypes.put("float", trueValue);
        _soapDataTypes.put("long", trueValue);
        _soapDataTypes.put("double", trueValue);
        _soapDataTypes.put("int", trueValue);
        _soapDataTypes.put("short", trueValue);
        _soapDataTypes.put("byte", trueValue);
        _soapDataTypes.put("void", trueValue);


    	_soapDataTypes.put("string", falseValue);
    	_soapDataTypes.put("String", falseValue);
    }

    /**
     * @param name from the CES2IDL.xml
     * @param mode parameter mode in, inout or return
     * @param map default soap mapping map.
     */
    public DataType( String name, String mode, SoapMap map ) {
        _rawName = name;
        debug( "Raw Name: " + name );
        //
        _strippedName = stripDataType( _rawName );
        try {
            _soapName = Idl2Java.getJavaType( _strippedName, mode );
        } catch( SoapException se ) {
            debug( se.getMessage() );
            trace( se.getMessage() );
            // No SOAP name for an unknown mode: getSOAPName stays null and isSOAPable false.
            return;
        }

        // Entries added here go into the shared static table. A mapped name therefore stays
        // SOAPable but non-primitive for every later DataType, not just this one.
        if( map.typeIsMapped( _soapName ) ) {
            debug( _soapName + " is mapped(1)" );
            // This really not only checks if _variable isMapped
            // but actually the only reason to do this is to
            // allow java.util.Vector to force a SOAP conversion to Vector[]
            _soapDataTypes.put( _soapName, falseValue );
        } else {
            String _packageName = cvtRawNameToPackageName( _rawName );
            if( map.typeIsMapped( _packageName ) ) {
                _soapName = _packageName;
                debug( _soapName + " is mapped(2)" );
                _soapDataTypes.put( _soapName, falseValue );
            } else {
                debug( _soapName + " is not mapped" );
            }
        }
        //
        setPrimitive( _soapName );
        _soapName += _arrayBrackets;
    }

    /**
     *
     * Converts an OMS style raw name to a Java package version (eg, ABSOLUTE::t_STRING -->
     * ABSOLUTE.t_STRING).
     *
     * @param rawName the raw data to be converted.
     * @return the newly created package version of rawName.
     */
    private String cvtRawNameToPackageName( String rawName ) {
        String token = null;
        StringBuffer sb = new StringBuffer();

        // assumes no array brackets.
        StringTokenizer st = new StringTokenizer( rawName, "::" );
        while( st.hasMoreTokens() ) {
            token = st.nextToken();
            sb.append( token );

            if( st.hasMoreTokens() ) {
                sb.append( "." );
            }
        }

        debug( "PackageName: " + sb.toString() );

        return sb.toString();
    }

    // Method getter's for Encapsulated variables.
    /**
     * @return the raw idl name.
     */
    public String getRawName() {
        return _rawName;
    }

    /**
     * @return the IDL name without OMS SEQs or Value suffix names or the OMS package
     */
    public String getStrippedName() {
        return _strippedName;
    }

    /**
     * @return the strippedName mapped to SOAP.
     */
    public String getSOAPName() {
        return _soapName;
    }

    /**
     * @return true if this datatype is an array; otherwise false.
     */
    public boolean isArray() {
        return _numOfDims > 0;
    }

    /**
     * @return the number of dimensions on the arry
     */
    public int getNumberOfDimensions() {
        return _numOfDims;
    }

    /**
     * helper method that determines if this datatype is a primitive SOAP datatype.
     */
    // ASSIGNS _isPrimitive
    private void setPrimitive( String datatype ) {
        // A null name counts as non-primitive without a lookup, since Hashtable rejects null keys.
        if( datatype == null ) {
            _isPrimitive = false;
            // Should not happen
        } else {
            Boolean val = (Boolean) _soapDataTypes.get( datatype );
            if( val == null ) {
                _isPrimitive = false;
            } else {
                // return whether this _isPrimitive
                _isPrimitive = val.booleanValue();
            }
        }
    }

    /**
     * @return true if this datatype is a primitive SOAP datatype.
     */
    public boolean isPrimitive() {
        return _isPrimitive;
    }

    /**
     * @return true if the getSOAPName is in the _soapDataType map.
     */
    public boolean isSOAPable() {
        if( _soapName == null )
            return false;
        // Only the text before the first '[' is looked up, so "int[][]" is checked as "int".
        int ndx = _soapName.indexOf( "[" );
        String baseSOAPName = null;
        if( ndx != -1 ) {
            baseSOAPName = _soapName.substring( 0, ndx );
        } else {
            baseSOAPName = _soapName;
        }

        debug( "isSOAPable _soapName: " + _soapName );
        debug( "isSOAPable baseSOAPName: " + baseSOAPName );

        return ( _soapDataTypes.get( baseSOAPName ) != null );
    }

    /**
     * helper method to search for : in strings (coorespondes to CORBA IDL-like) and STRIP off all
     * values before the colons as well as the :'s. This is called _beforeJagPrefixDataType in
     * DataEntry.
     *
     * @param datatype the datatype to strip the package name off of
     * @return the datatype without the Jaguar package prefix.
     *
     */
    // ASSIGNS _jagPkgName ;
    private String stripJagPkgName( String datatype ) {
        // This cuts at the last colon, so "ABS::t_STRING" leaves "t_STRING" and sets _jagPkgName
        // to "ABS:" with one colon kept. Names starting with MJD::, BCD:: or CtsComponents:: keep
        // their prefix whole.
        int ndx = datatype.lastIndexOf( ':' );
        if( ndx != -1
                && !datatype.startsWith( "MJD::" )
                && !datatype.startsWith( "BCD::" )
                && !datatype.startsWith( CTS_CMPNT_PKG )
          ) {
            _jagPkgName = datatype.substring( 0, ndx );
            debug( "Jag Pkg Name: " + _jagPkgName );
            datatype = datatype.substring( ndx + 1 );
        }

        return datatype;
    }

    /**
     * helper method to search for Value in typename and strip it off. This is called
     * _notValueAlterFuncName in DataEntry. This alters the datatype variable
     *
     * @param datatype the datatype that may contain a value suffix
     * @return the datatype without the Value suffix.
     */
    private String stripValueSuffix( String datatype ) {
        if( datatype.endsWith( "Value" ) ) {
            //
            // strip of the "Value" end piece
            //
            datatype = datatype.substring( 0, datatype.length() - VALUE_LEN );
        }

        return datatype;
    }

    /**
     * @param datatype the data type
     * @return the _arrayBrackets and any Seq suffixes stripped off the datatype
     */
    //ASSIGN: _NUM_OF_DIMS
    private String stripSeqSuffix( String datatype ) {
        // Each trailing Seq suffix adds one array dimension.
        while( datatype.endsWith( "Seq" ) ) {
            // "intSeqSeq" loops twice, giving "int", brackets "[][]" and _numOfDims 2.
            datatype = datatype.substring( 0, datatype.length() - SEQ_LEN );
            _arrayBrackets += "[]";
            _numOfDims++;
        }

        return datatype;
    }

    /**
     * Adds array brackets, if any, to the datatype.
     *
     * @param datatype the dataType to append to.
     * @return the datatype with array brackets appended.
     */
    private String addArrayBrackets( String datatype ) {
        return datatype + _arrayBrackets;
    }

    /**
     * Strips the java.lang. package prefix.
     *
     * @param datatype the dataType to strip.
     * @return the datatype without java.lang.
     */
    private String stripPkgPrefix( String datatype ) {
        // take care of the optional
        // java.lang prefix (strip it off );
        int ndx = datatype.lastIndexOf( "java.lang." );

        if( ndx != -1 ) {
            // JAVA_LANG_LEN is the length of "java.lang.". Text after the last occurrence is kept,
            // so "java.lang.Integer" gives "Integer".
            datatype = datatype.substring( ndx + JAVA_LANG_LEN );
        }

        return datatype;
    }

    /**
     * Runs the stripDataType methods in a sequence.
     *
     * @param name the name to strip.
     * @return A strippedName version of name.
     */
    public String stripDataType( String name ) {
        // Order matters. Value is cut before Seq, so "fooSeqValue" becomes "foo" with one
        // dimension. Each call on the same instance adds to _arrayBrackets and _numOfDims again.
        name = stripJagPkgName( name );
        name = stripValueSuffix( name );
        name = stripSeqSuffix( name );
        name = stripPkgPrefix( name );
        return name;
    }
}
