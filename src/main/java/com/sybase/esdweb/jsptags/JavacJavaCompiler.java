package com.sybase.esdweb.jsptags;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class JavacJavaCompiler extends CommandRunner {

  /**
   * Computed once when the class loads. javaDir is always null here, so the default is the bare
   * name "javac".
   */
  private static final String COMPILER_EXE_DEFAULT = getDefaultJavacExe();

  private ArrayList _srcFileNames    = new ArrayList();
  private String    _compilerExe = COMPILER_EXE_DEFAULT;

  public JavacJavaCompiler() {
    setCommand(_compilerExe);
  }

  public JavacJavaCompiler( String compilerExe )
  {
    _compilerExe = compilerExe;
    setCommand(_compilerExe);
  }

  public JavacJavaCompiler(ArrayList srcFileNames) {
    this();
    // Copies the list, so later changes to the caller's list do not reach this compiler.
    _srcFileNames = new ArrayList(srcFileNames);
  }

  // add a single source file name
  public void addSourceFileName(String file)
  {
    _srcFileNames.add(file);
  }

  // add a list of source file names
  public void addSourceFileNames(ArrayList files)
  {
    Iterator iter = files.iterator();
    while (iter.hasNext()) {
      _srcFileNames.add( (String) iter.next());
    }
  }

  // add a list of source file names
  public void addSourceFileNames( Vector files )
  {
    Iterator iter = files.iterator();
    while( iter.hasNext() )
    {
      _srcFileNames.add( (String) iter.next() );
    }
  }

  // add a list of source file names
  public void addSourceFileNames( String[] files )
  {
    for( int i = 0; i < files.length; i++ )
    {
      _srcFileNames.add( files[i] );
    }
  }

  public String getCommand()
  {
   // append the source files on the back of the command up to this point
    String command = super.getCommand() + SPACE;
    if (_srcFileNames.size() > 0) {
      for (int i = 0; i < _srcFileNames.size(); i++) {
        command = command + (String) _srcFileNames.get(i) + SPACE;
      }
    }
    // trim removes the trailing spaces left by both this loop and super.getCommand.
    return command.trim();
  }

  public boolean runCommand() throws Exception
  {
    // append the source files on the back of the command up to this point
    if (_srcFileNames.size() > 0) {
      // The source files move onto _cmdList, so a second call and getCommand list them once.
      for (int i = 0; i < _srcFileNames.size(); i++) {
        addOption( (String) _srcFileNames.get(i));
      }
      _srcFileNames.clear();
    }

    return super.runCommand();
  }

  private static final String getDefaultJavacExe() {
    String javaDir =
      null;
    if (javaDir != null) {
      if (! (javaDir.endsWith(File.separator))) {
        javaDir = javaDir + File.separator;
      }
      // For example, "/opt/jre" becomes "/opt/jre/../bin/".
      javaDir = javaDir + ".." + File.separator + "bin" + File.separator;
    }
    else {
      javaDir = "";
    }

    return javaDir + "javac";
  }

}
