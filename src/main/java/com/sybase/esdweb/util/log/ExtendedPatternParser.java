package com.sybase.esdweb.util.log;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;

/**
 *  ExtendedPatternParser - overrides and extends the PatternParser internal
 *  log4j class to support an advanced set of pattern conversions.
 */
public class ExtendedPatternParser extends PatternParser {

    // for the advanced pattern conversions
    private final static int FULL_LOCATION_CONVERTER = 1000;
    /**
     * These codes only select a branch inside LocationPatternConverter and must stay distinct from
     * one another.
     */
    private final static int METHOD_LOCATION_CONVERTER = 1001;
    private final static int CLASS_LOCATION_CONVERTER = 1002;
    private final static int LINE_LOCATION_CONVERTER = 1003;
    private final static int FILE_LOCATION_CONVERTER = 1004;

    // default separator for 's' formatting pattern
    private static final String defaultSeparator = "-------------------------------------------------------------";
    /**
     * This token is repeated for "%s{x}" when no string is given: "%s{5}" -> "-----".
     */
    private static final String dfltSepToken = "-";

    // fully qualified name of WebServicesCommon class used to cause
    // location information to no longer contain Log.java information in the
    // output.
    // NOTE: if you change WebServicesCommon package structure, you must change
    // this to reflect the change as well.
    private static final String fqnOfWebServicesCommon = System.getProperty("log4j.wsc.fqname", 
                                                                            "com.sybase.esdweb.util.WebServicesCommon");

     // for the 'u' handler's output.
    static String user = System.getProperty("user.name", "noone");
    // for the 'h' handler's output.
    static String host;

    static {
        // The host name is resolved once, when the class loads. Every %h prints this cached value,
        // and a failed lookup leaves "unknown" for the life of the JVM.
        try {
            host = InetAddress.getLocalHost().getHostName();
        }
        catch ( UnknownHostException uhe ) {
            host = "unknown";
        }
    }

    public ExtendedPatternParser(final String conversionPattern) {
        super(conversionPattern);
    }

    /**
     * Create a converter that matches the parameters. Our implementation adds 
     * support for unique pattern conversions that generate context-sensitive 
     * runtime output (i.e. Class name of caller, Method name of caller, line 
     * number of caller, etc.). Modeled after the internal log4j method 
     * PatternParser.finalizeConverter().
     *
     * @param c the ASCII character representing the required conversion.
     */
    public void finalizeConverter(final char c) {
        // log4j calls this after reading each conversion character. The letters handled here take
        // precedence over log4j's own meanings for l, M, C, L and F.
        PatternConverter pc = null;

        switch(c) {
            // generate a seperator.
            // the syntax is ..
            //    %s        - generates the default separator line of '-'.
            //    %s{x}     - generates a line of '-' of length x.
            //    %s{x,h1}  - generates a line of h1 (can be multiple char) repeated x times.
            case 's':
                // extractOption consumes a following {...}. With no braces it yields null, and the
                // default separator is used.
                pc = new SeparatorPatternConverter(this, formattingInfo, extractOption());
                addConverter(pc);
                // The parser has buffered the specifier text in currentLiteral. Clearing it once a
                // converter owns the specifier keeps that text from being emitted as a literal.
                currentLiteral.setLength(0);
                break;

            // host name of the machine.
            case 'h':
                pc = new HostnamePatternConverter(this, formattingInfo);
                addConverter(pc);
                currentLiteral.setLength(0);
                break;

            // user name of the user running the JVM.
            case 'u':
                pc = new UsernamePatternConverter(this, formattingInfo);
                addConverter(pc);
                currentLiteral.setLength(0);
                break;

            // FULL_LOCATION_CONVERTER information
            //
            case 'l':
                pc = new LocationPatternConverter(this, formattingInfo, FULL_LOCATION_CONVERTER);
                addConverter(pc);
                currentLiteral.setLength(0);
                break;

            // METHOD_LOCATION_CONVERTER information
            //
            case 'M':
                pc = new LocationPatternConverter(this, formattingInfo, METHOD_LOCATION_CONVERTER);
                addConverter(pc);
                currentLiteral.setLength(0);
                break;

            // CLASS_LOCATION_CONVERTER information
            //
            case 'C':
                // %C works with options with precision
                pc = new LocationPatternConverter(this, formattingInfo, CLASS_LOCATION_CONVERTER, extractPrecisionOption());
                // extractPrecisionOption gives 0 when no {n} follows, and the converter reads 0 as
                // the full class name.
                addConverter(pc);
                currentLiteral.setLength(0);
                break;

            // LINE_LOCATION_CONVERTER information
            //
            case 'L':
                pc = new LocationPatternConverter(this, formattingInfo, LINE_LOCATION_CONVERTER);
                addConverter(pc);
                currentLiteral.setLength(0);
                break;

            // FILE_LOCATION_CONVERTER information
            //
            case 'F':
                pc = new LocationPatternConverter(this, formattingInfo, FILE_LOCATION_CONVERTER);
                addConverter(pc);
                currentLiteral.setLength(0);
                break;

            default:
                // Standard letters such as d, p, t, c, m and n still reach log4j.
                super.finalizeConverter(c);
        }
    }

    /**
     * User name (from System.getProperty("user.name")).
     */
    private static class UsernamePatternConverter extends PatternConverter {
		private final ExtendedPatternParser parser;

        UsernamePatternConverter(final ExtendedPatternParser parser, final FormattingInfo formattingInfo) {
            super(formattingInfo);
            this.parser = parser;
        }

        public String convert(final LoggingEvent event) {
            // Read once at class load from "user.name", or "noone" when that property is unset.
            return user;
        }
    }

    /**
     * host name (from InetAddress.getLocalHost().getHostName()).
     */
    private static class HostnamePatternConverter extends PatternConverter {
		private final ExtendedPatternParser parser;

        HostnamePatternConverter(final ExtendedPatternParser parser, final FormattingInfo formattingInfo) {
            super(formattingInfo);
            this.parser = parser;
        }

        public String convert(final LoggingEvent event) {
            return host;
        }
    }

    /**
     * Set of various additional forms of location information like method, class, line etc.
     */
    private static class LocationPatternConverter extends PatternConverter {
        int type;
        int precision;
		private final ExtendedPatternParser parser;

        LocationPatternConverter(final ExtendedPatternParser parser, 
                                 final FormattingInfo formattingInfo, 
                                 final int type) {
            // Precision 0 means no trimming.
            this(parser, formattingInfo, type, 0); // no precision supplied
        }

        LocationPatternConverter(final ExtendedPatternParser parser, 
                                 final FormattingInfo formattingInfo, 
                                 final int type, 
                                 final int precision) {
            super(formattingInfo);
            this.parser = parser;
            this.type = type;
            this.precision = precision;
        }

        public String convert(final LoggingEvent event) {
            String retval = null;
            // The location comes from a fresh Throwable on every call, not from the event, so each
            // location conversion in a pattern walks the stack again. The caller is taken from the
            // frame just below the last one naming fqnOfWebServicesCommon. Messages routed through
            // that class therefore report the code that called it.
            LocationInfo locationInfo = new LocationInfo(new Throwable(), 
                                                         fqnOfWebServicesCommon);

            // generate desired location converter
            switch(type) {
                // generate location and file and line
                case FULL_LOCATION_CONVERTER:
                    retval = locationInfo.fullInfo;
                    break;

                // generate method name only
                case METHOD_LOCATION_CONVERTER:
                    retval = locationInfo.getMethodName();
                    break;

                // emit class name with option precision
                case CLASS_LOCATION_CONVERTER:
                    retval = getPrecisionedClassName(locationInfo.getClassName());
                    break;

                // generate line number only
                case LINE_LOCATION_CONVERTER:
                    retval = locationInfo.getLineNumber();
                    break;

                // generate file name only
                case FILE_LOCATION_CONVERTER:
                    retval = locationInfo.getFileName();
                    break;
            }

            // retval stays null for an unknown type. log4j's format() then emits only padding.
            return retval;
        }

        // Gets the fully precisioned class name unless precision option was 
        // set in the pattern.
        private String getPrecisionedClassName(String fqClassName) {
            String retval = null;

            // we've been asked for special class name precision 
            if ( precision > 0 ) {
                // precision option specified, extract namespace
                int len = fqClassName.length();
                // Each pass looks for the next '.' strictly to the left of the previous one. For
                // "a.b.c.D": precision 1 -> "D", 2 -> "c.D", 3 -> "b.c.D", and 4 or more gives the
                // whole name.
                int end = len-1;
                for(int i = precision; i > 0; i--) {
                    // find the next most distant namespace delimitor
                    end = fqClassName.lastIndexOf('.', end-1);
                    // With fewer dots than the precision, the delimiters run out and the full name
                    // is kept.
                    if ( end == -1 ) {
                        // there are fewer than 'precision' namespaces to cut
                        // out, retval = the entire FQClass name passed in
                        retval = fqClassName;
                        break;
                    }
                }

                if ( retval == null ) {
                    retval = fqClassName.substring(end+1, len);    
                }
            }
            else {
                retval = fqClassName;
            }

            return retval;
        }
    }

    /**
     * Prints a separator char(s) line in the debug log.
     */
    private static class SeparatorPatternConverter extends PatternConverter {
		String separator;
		private final ExtendedPatternParser parser;

        SeparatorPatternConverter(final ExtendedPatternParser parser, 
                                  final FormattingInfo formattingInfo, 
                                  final String separatorOptions) {
            super(formattingInfo);
            this.parser = parser;
            parseSeparatorOptions(separatorOptions);
        }

        public String convert(final LoggingEvent event) {
            // The separator is built once, when the pattern is parsed. Per event only the stored
            // string is returned.
            return separator;
        }

        /**
         * Parse the separator options string and generate the appropriate 
         * separator string.
         */
        private void parseSeparatorOptions(final String opts) {
            // Null options, from a plain %s, go straight to the default line.
            if ( opts != null ) {
                try {
                    String sepToken = dfltSepToken;     // default separator character goes here
                    // Only the first ',' separates length from token, so the token may itself
                    // contain commas: "{2,a,b}" -> "a,ba,b".
                    int nend = opts.indexOf(",");

                    // if the length was supplied, parse it
                    int len;
                    if ( nend == -1 ) {
                        // parseInt accepts no surrounding spaces, so "{ 5}" fails and falls back
                        // to the default line.
                        len = Integer.parseInt(opts);
                    }
                    else {
                        // supplied a length and a separator string
                        len = Integer.parseInt(opts.substring(0, nend));
                        sepToken = opts.substring(nend+1); // proceed past ','
                        // strip enclosing quotes from the separator string
                        if ( sepToken.startsWith("\'") ) {
                            // Quotes are removed only when the token starts and ends with the same
                            // quote and is longer than one character: "{3,'=+'}" -> "=+=+=+". A
                            // token of "''" yields an empty token.
                            nend = sepToken.lastIndexOf("\'");
                            if ( nend > 0 && sepToken.endsWith("\'") ) {
                                sepToken = sepToken.substring(1, nend);
                            }
                        }
                        else if ( sepToken.startsWith("\"") ) {
                            nend = sepToken.lastIndexOf("\"");
                            if ( nend > 0 && sepToken.endsWith("\"") ) {
                                sepToken = sepToken.substring(1, nend);
                            }
                        }
                    }

                    // generate seperator string of the supplied length
                    StringBuffer sb = new StringBuffer();
                    // A length of 0 or less gives an empty separator, not the default, because
                    // separator is then non-null.
                    for(int i=0; i < len; i++) {
                       sb.append(sepToken);
                    }

                    // set the formatted separator            
                    separator = sb.toString();
                }
                catch (NumberFormatException nfe) { /* ignore it and fall through */ }
            }

            // when nothing usable was supplied, we still use a default
            if ( separator == null ) {
                // Reached when the options are null or the length failed to parse, which leaves
                // separator null.
                separator = defaultSeparator;
            }
        }
    }
}
