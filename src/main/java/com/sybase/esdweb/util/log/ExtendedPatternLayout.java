package com.sybase.esdweb.util.log;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;

/**
 * ExtendedPatternLayout - extends the log4j PatternLayout to support 
 * additional conversion patterns that provide contextual information 
 * captured at the logging call site.  Following are the additional 
 * pattern conversions that are supported:
 * <p>
 * <table>
 *  <tr>
 *      <th>Conversion Character</th>
 *      <th colspan=2>Effect</th>
 *  </tr>
 *  <tr>
 *  	<td align="center"><b>s</b></td>
 *  	<td>Used to generate a separator line in the debug log.</td>
 *      <td>
 *         <table>
 *         	<tr><td><b>%s</b></td><td>Generates the default separator line of dashes ("-").</td></tr>
 *	      	<tr><td>					</td><td>&nbsp;</td></tr>
 *         	<tr><td><b>%s{x}</b></td><td>Generates a line of dashes ("-") of length <b>x</b>.</td></tr>
 *	      	<tr><td>					</td><td>&nbsp;</td></tr>
 *         	<tr><td><b>%s{x,<i>str</i>}</b></td><td>Generates a line made of string <b>str</b> repeated <b>x</b> times.</td></tr>
 *                <tr><td>					</td><td><b>str</b> may be enclosed in single or double quotes.</td></tr>
 *         </table>
 *        </td>
 *  </tr>
 *  <tr>
 *  	<td height="15" align="center"><b>l</b></td>
 *  	<td>Outputs location information of the caller which generated the 
 *      logging event (i.e. "com.sybase.myapp.MyClass.MyMethod(MyClass.java:71)")</td>
 *  </tr>
 *  <tr>
 *  	<td align="center"><b>C</b></td>
 *  	<td>Outputs the namespace qualified class name of the caller which generated 
 *      the logging event. This can be further qualified by using the option <b>{n}</b> 
 *      where <b>n</b> indicates the desired namespace qualification depth.</td>
 *    <tr>
 *      <td>						</td>
 *      <td colspan=2>Given the FQN of the class being
 *          "com.sybase.mycompany.mydivision.myproduct.medium.MyClass,"
 *          specifying the conversion character "<b>C</b>" along with different 
 *          namespace qualification depths (options) would provide the following output:
 *          <table>
 *          	<tr><td><b>%C{1}</b></td><td>MyClass</td></tr>
 *          	<tr><td><b>%C{2}</b></td><td>medium.MyClass</td></tr>
 *          	<tr><td><b>%C{3}</b></td><td>myproduct.medium.MyClass</td></tr>
 *          	<tr><td><b>%C{4}</b></td><td>mydivision.myproduct.medium.MyClass</td></tr>
 *          	<tr><td><b>%C{5}</b></td><td>mycompany.mydivision.myproduct.medium.MyClass</td></tr>
 *          	<tr><td><b>%C{6}</b></td><td>sybase.mycompany.mydivision.myproduct.medium.MyClass</td></tr>
 *          	<tr><td><b>%C{7}</b></td><td>com.sybase.mycompany.mydivision.myproduct.medium.MyClass</td></tr>
 *          	<tr><td><b>%C{8}</b></td><td>com.sybase.mycompany.mydivision.myproduct.medium.MyClass (same result as <b>%C{7}</b>).</td></tr>
 *          </table>
 *          <p>
 *          <b>Note:</b> Generating the name of the calling class makes use of 
 *          a "caller's stack frame" so it can be expensive.  Avoid it if performance 
 *          is a concern.
 *      </td>
 *  </tr>
 *  </tr>
 *  <tr>
 *  	<td align="center"><b>M</b></td>
 *  	<td>Outputs the method name of the caller generating the logging 
 *      event.</td>
 *  <tr>
 *      <td>						</b></td>
 *      <td>Invoking the methodA() in the code snippet below with the layout 
 *          set with the conversion pattern "<b>%-5p [%t] (%F:%L) - %m%n%M</b>" 
 *          would output the logging event with ending with "... - this is a debug
 *          message\nmethodA"</td>
 *      <td>
 *          <pre>
 *      public class Test {
 *          static Category logger = Category.getInstance(Test.class);
 *
 *          public void methodA() {
 *              logger.debug("this is a debug message");
 *              .
 *              .
 *              .
 *          }
 *      }
 *      </pre>
 *      </td>
 *  </tr>
 *  </tr>
 *  <tr>
 *  	<td align="center"><b>F</b></td>
 *  	<td>Outputs the file name (i.e. "Test.java") where the logging event 
 *      was generated.</td>
 *  </tr>
 *  </tr>
 *  <tr>
 *  	<td align="center"><b>L</b></td>
 *  	<td>Outputs the line number where the logging event was generated.</td>
 *  </tr>
 *  <tr>
 *  	<td height="15" align="center"><b>h</b></td>
 *  	<td>Outputs the hostname of the machine the program is running on.</td>
 *  </tr>
 *  <tr>
 *  	<td height="15" align="center"><b>u</b></td>
 *  	<td>Outputs the operating system username running the program (same 
 *      as "user.name" Java system property).</td>
 *  </tr>
 * </table>
 */

public class ExtendedPatternLayout extends PatternLayout {

    /** The pattern used when none is given: the message and a line break. */
    public final static String DEFAULT_LAYOUT_PATTERN = "%m%n";

    /**
     * Constructs a PatternLayout using the DEFAULT_LAYOUT_PATTERN (i.e. "%m%n").
     * The default pattern just produces the application supplied message.
     */
    public ExtendedPatternLayout() {
        // DEFAULT_LAYOUT_PATTERN is "%m%n", so the default layout prints only the message and a
        // line break.
        this(DEFAULT_LAYOUT_PATTERN);
    }

    /**
     * Constructs a ExtendedPatternLayout using the supplied conversion pattern.
     */
    public ExtendedPatternLayout(String pattern) {
        // log4j's PatternLayout constructor builds its converter chain through
        // createPatternParser, so the extended conversions already apply to this pattern. The same
        // holds whenever setConversionPattern is called later.
        super(pattern);
    }

    /**
     * Overrides PatternLayout.createPatternParser to create the new and improved
     * ExtendedPatternParser (that can recognize our improved set of format 
     * descriptors).
     *
     * @param pattern
     */
    public PatternParser createPatternParser(String pattern) {
        // if the pattern is null, supply a default pattern
        if ( pattern == null ) pattern = DEFAULT_LAYOUT_PATTERN;

        // Every parse gets a fresh parser, because a parser keeps per-pattern state. A null
        // pattern falls back to "%m%n" instead of failing.
        return new ExtendedPatternParser(pattern);
    }
}
