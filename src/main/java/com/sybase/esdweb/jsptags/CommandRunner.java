package com.sybase.esdweb.jsptags;

import com.sybase.esdweb.util.WebServicesCommon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Builds an external command as a list: element 0 is the program and the rest are options in the
 * order they were added. runCommand runs it and keeps its standard output and standard error as
 * text.
 */
public class CommandRunner extends WebServicesCommon {

  protected String  _stdOut    = "";
  protected String  _stdErr    = "";
  protected ArrayList _cmdList = new ArrayList();

  public final char FORE_SLASH = '/';
  public final char BACK_SLASH = '\\';
  public final String QUOTE = "\"";
  public final String SPACE = " ";

  public final int NORMAL_EXIT = 0;

  public void addOption(String option) {
    _cmdList.add(option);
  }

  public void addOption(String option, String value) {
    _cmdList.add(option);
    _cmdList.add(value);
  }

  /**
   * Formats and adds path information to _cmdList
   *
   * @param option
   */
  public void addLiteralPathOption(String option) {
    // formatLiteral turns each backslash into a forward slash. For example, C:\tmp\a is stored as
    // C:/tmp/a; runCommand passes each element as its own argument, so no quotes are needed.
    _cmdList.add(formatLiteral(option));
  }

  public void addLiteralPathOption(String option, String value) {
    _cmdList.add(option);
    _cmdList.add(formatLiteral(value));
  }

  public String getCommand() {

    // put a space in between each option
    String command = "";

    for (int i = 0; i < _cmdList.size(); i++) {
      // Every element is followed by one space, so a non-empty result ends with a space. An empty
      // list gives "".
      command = command + (String) _cmdList.get(i) + SPACE;
    }
    return command;
  }

  public String getStdErr() {
    return _stdErr;
  }

  public String getStdOut() {
    return _stdOut;
  }

  public boolean isExecutable() {
    boolean executable = false;
    /*
     * only perform the check if the as of yet unadorned command is not null nor
     * is the command list empty. if it is, it returns false. at this stage we
     * have not added any options, so it would not really be an error other than
     * to say "we don't have anything to execute". if or when an option is added
     * and the command still not a valid and runnable string, then the spawned
     * process will terminate with some exit code other than 0, indicating that
     * some form of execution action failed.
     */
    if ( (_cmdList.size() > 0) && (_cmdList.get(0) != null)) {
      try {
        /*
         * create a copy of the command runner, set the command in the copy to
         * be what we want to test, and then run it
         */
        CommandRunner cmdRunner = new CommandRunner();
        // Only the first element is run, alone, in a fresh runner, so the program really executes.
        // Only an exception makes this false; the exit status from runCommand is ignored, so a
        // non-zero exit still counts as executable.
        cmdRunner.setCommand( (String) _cmdList.get(0));
        cmdRunner.runCommand();
        executable = true; // at this point it was runnable therefore
        // executable
      } catch (Exception e) {
        executable = false;
      }
    }
    return executable;
  }

  /**
   * Runs the command and options collected in _cmdList and captures its
   * standard output and standard error.
   *
   * @return boolean - true if the process exited normally
   * @throws Exception -
   *           if the process could not be run or was interrupted
   */
  public boolean runCommand() throws Exception
  {
    String command = "";
    Process process = null;
    int returnCode = 0;

    try {
      Runtime r = Runtime.getRuntime();

      // convert to array of strings for implementation of r.exec
      String[] cmdArray = (String[])_cmdList.toArray(new String[0]);

      // A single element goes to exec(String), which splits it on whitespace. With several
      // elements each one is passed as its own argument and is not split on spaces.
      if (cmdArray.length == 1) {
        process = r.exec(cmdArray[0]);
      }
      else {
        process = r.exec(cmdArray);
      }

      // now take care of std out & std err. Do this by spawning a thread
      // for each and then capture the buffers from each at the end

      InputStreamThread stdOutThread = new InputStreamThread(this, process.getInputStream());
      InputStreamThread stdErrThread = new InputStreamThread(this, process.getErrorStream());

      // Both streams are drained on their own threads, so the child cannot stall on a full pipe
      // while the other stream is being read.
      stdOutThread.start();
      stdErrThread.start();

      // Both readers must finish before the exit code is read, so _stdOut and _stdErr hold all
      // output by the time this returns.
      stdOutThread.waitFor();
      stdErrThread.waitFor();

      //NOTE: indicates whether the process completed normally, e.g., 0 return
      //code on Unix
      returnCode = process.waitFor();

      _stdOut = stdOutThread.getOutput();
      _stdErr = stdErrThread.getOutput();
    }
    catch (InterruptedException ie) {
      throw new Exception("Caught InterruptedException waiting for " + getCommand() + '\n' +
          ie.getMessage());
    }
    catch (IOException ioe) {
      // IOException keeps its original type. Other failures are rewrapped with the command text
      // added.
      throw ioe;
    }
    catch (Exception e) {
      throw new Exception('\n' + "Problem executing command: " + getCommand() + '\n' +
                         e.getMessage());
    }
    /*
     * even if we have exceptions processing, check to see if the process needs
     * to be destroyed/terminated.
     */
    finally {
      if (process != null) {
        // This runs on every path, including a normal exit.
        process.destroy();
      }
    }
    return (returnCode == NORMAL_EXIT);
  }

  /**
   * Set the command to be run. The command is inserted at the front of
   * _cmdList, ahead of any options already added.
   *
   * @param command
   */
  public void setCommand(String command) {
    // The command goes in at index 0, so options added earlier still follow it. A second call puts
    // the new command ahead of the first one.
    _cmdList.add(0, command);
  }

  /**
   * Format the string appropriately by the slash direction; the path is passed as
   * one argument, so it gets no quotes
   *
   * @param st
   * @return String
   */
  private String formatLiteral(String st) {
    // replace backslash with forward slash

    return st.replace(BACK_SLASH, FORE_SLASH);
  }

  /**
   * Reads one stream to its end on its own thread. Each line is stored with a '\n' whatever line
   * ending the stream used.
   */
  private static class InputStreamThread extends Thread {

    private boolean _done;
    private StringBuffer _output;
    private InputStream _is;
    private IOException _ioException;
    private Object _lock;
    private final CommandRunner _runner;

    public InputStreamThread(CommandRunner runner, InputStream is) {
      _runner = runner;
      _done = false;
      _output = new StringBuffer();
      _ioException = null;
      _lock = new Object();
      _is = is;
    }

    public boolean running() {
      return !this._done;
    }

    public String getOutput() {
      return this._output.toString();
    }

    public boolean successful() {
      return this._ioException == null;
    }

    public IOException getException() {
      return this._ioException;
    }

    public boolean waitFor() throws Exception {

      // block on the lock until run() signals that the stream has been
      // fully read

      // _done is read and set under the lock, so run() cannot finish between the check and the
      // wait. An interrupt is swallowed and the wait resumes, so this returns only after run() has
      // finished. An IOException from reading is rethrown to the caller.
      synchronized (this._lock) {
        while (!this._done) {
          try {
            this._lock.wait();
          }
          catch (InterruptedException ignore) {}
        }
      }
      if (this._ioException != null) {
        throw this._ioException;
      }
      return this._done;
    }

    public void run() {

      try {
        String s;

        InputStreamReader isr = new InputStreamReader(_is);
        BufferedReader systemOut = new BufferedReader(isr);

        while ( (s = systemOut.readLine()) != null) {
          _output.append(s + '\n');
        }
        _is.close();
        isr.close();
        systemOut.close();
      }
      catch (IOException ioe) {
        this._ioException = ioe;
      }

      // get control of the lock, flip the flag so that a waitFor() does not block on this guy,
      // and then notify others that we're finished.
      synchronized (this._lock) {
        this._done = true;
        // notifyAll wakes every caller blocked in waitFor, not just one.
        this._lock.notifyAll();
      }
    }

  } // private static class InputStreamThread
} // public class CommandRunner
