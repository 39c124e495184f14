// Stand-in for the RootCommands library's Command: one shell command line and, once run, its
// output and exit code.
package org.sufficientlysecure.rootcommands.command;

/**
 * The command lines are joined by newlines; waitForFinish blocks with no time limit until finish
 * runs.
 */
public abstract class Command {
    private final String command;
    private String output;
    private int exitCode = -1;
    private boolean finished;

    protected Command(String... commands) {
        StringBuilder line = new StringBuilder();
        for (String c : commands) line.append(line.length() == 0 ? "" : "\n").append(c);
        this.command = line.toString();
    }

    public String getCommand() {
        return command;
    }

    public synchronized void finish(String output, int exitCode) {
        this.output = output;
        this.exitCode = exitCode;
        this.finished = true;
        notifyAll();
    }

    public synchronized void waitForFinish() throws InterruptedException {
        while (!finished) wait();
    }

    protected synchronized String output() {
        return output;
    }

    public synchronized int getExitCode() {
        return exitCode;
    }
}
