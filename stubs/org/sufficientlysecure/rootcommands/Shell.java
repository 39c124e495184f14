// Stand-in for the RootCommands library's Shell: one `su` process whose standard input takes the
// commands; each command's output is read up to an end marker that carries its exit code.
package org.sufficientlysecure.rootcommands;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.LinkedBlockingQueue;

import org.sufficientlysecure.rootcommands.command.Command;

/**
 * Runs one su process with its error stream merged into its output; each added command is followed
 * by an echo of a marker and its exit code, and a daemon thread hands each marked block of output
 * to the oldest pending command.
 */
public class Shell {
    private static final String END = "__rootcommands_end__";
    private final Process process;
    private final Writer input;
    private final LinkedBlockingQueue<Command> pending = new LinkedBlockingQueue<Command>();

    private Shell(Process process) {
        this.process = process;
        this.input = new OutputStreamWriter(process.getOutputStream());
        Thread reader = new Thread() {
            @Override
            public void run() {
                readOutput();
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    public static Shell startRootShell() throws IOException {
        return new Shell(new ProcessBuilder("su").redirectErrorStream(true).start());
    }

    public Command add(Command command) throws IOException {
        pending.add(command);
        input.write(command.getCommand() + "\necho " + END + " $?\n");
        input.flush();
        return command;
    }

    public void close() throws IOException {
        try {
            input.write("exit\n");
            input.flush();
            input.close();
        } catch (IOException e) {
            // the shell has already ended
        }
        process.destroy();
    }

    private void readOutput() {
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        StringBuilder text = new StringBuilder();
        try {
            String line;
            while ((line = out.readLine()) != null) {
                int end = line.indexOf(END);
                if (end < 0) {
                    text.append(line).append('\n');
                    continue;
                }
                text.append(line, 0, end);
                Command done = pending.poll();
                if (done != null) done.finish(text.toString(), Integer.parseInt(line.substring(end + END.length()).trim()));
                text.setLength(0);
            }
        } catch (IOException e) {
            // the shell was closed
        }
        for (Command left : pending) left.finish(text.toString(), -1);
    }
}
