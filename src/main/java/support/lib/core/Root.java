/*
 * Runs shell commands with root rights, either one at a time through a fresh su process or in
 * batches through the RootCommands library. Commands queued by ExecC run in a new root shell on
 * pExecC. Commands queued by Execute run on pExecute in a root shell that is cached in a static
 * field and reused until a batch times out. Each flush joins its queue into one newline-separated
 * script, clears the queue before running it, and waits a bounded time through a ShellWaiter
 * thread.
 */
package support.lib.core;

import android.os.Build;

import java.io.DataOutputStream;
import java.util.ArrayList;

import org.sufficientlysecure.rootcommands.RootCommands;
import org.sufficientlysecure.rootcommands.Shell;
import org.sufficientlysecure.rootcommands.command.SimpleCommand;

public class Root {
    static ArrayList batchCommands = new ArrayList();
    static ArrayList shellCommands = new ArrayList();
    static Shell rootShell = null;

    public static boolean hasRootAccess() {
        return RootCommands.rootAccessGiven();
    }

    /**
     * Fire-and-forget form of runSuCommand: the su process is destroyed without waiting.
     */
    public static void runSu(final String command) {
        runSuCommand(command, false);
    }

    /**
     * Starts a new su process, writes the command and an exit, and destroys the process. With
     * waitForExit false it is destroyed right after input is closed, so the command may not have
     * finished. Pass true to wait for su to exit first. Exceptions are only printed.
     */
    public static void runSuCommand(String command, boolean waitForExit) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream dataOutputStream = new DataOutputStream(process.getOutputStream());
            dataOutputStream.writeBytes(command + "\n");
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            dataOutputStream.close();
            if (waitForExit) {
                process.waitFor();
            }
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the ExecC queue in a new root shell and then closes that shell. Nothing runs while the
     * queue is empty.
     */
    public static void pExecC() {
        Shell shell;
        if (!batchCommands.isEmpty()) {
            try {
                String batch = "";
                // The shell starts before the queue is read. If it fails to start, the exception
                // is swallowed and the commands stay queued for the next call.
                shell = Shell.startRootShell();
                int i = 0;
                while (i < batchCommands.size()) {
                    batch = batch + ((String) batchCommands.get(i)) + "\n";
                    i++;
                }
                // Cleared before the script runs, so a failed or timed-out batch is not retried.
                batchCommands.clear();
                ShellWaiter shellWaiter = new ShellWaiter(shell.add(new SimpleCommand(batch)));
                shellWaiter.start();
                try {
                    // Waits at most 3000 ms. A waiter with no result by then is interrupted, and
                    // the shell is closed either way.
                    shellWaiter.join(3000);
                    if (shellWaiter.result == null) {
                        shellWaiter.interrupt();
                    }
                } catch (InterruptedException e) {
                    shellWaiter.interrupt();
                }
                shell.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only queues the command; nothing runs until pExecC.
     */
    public static void ExecC(String command) {
        batchCommands.add(command);
    }

    /**
     * Only queues the command; nothing runs until pExecute, which uses the shared shell.
     */
    public static void Execute(String command) {
        shellCommands.add(command);
    }

    public static void pExecute() {
        Shell shell;
        String script;
        if (!shellCommands.isEmpty()) {
            try {
                int i;
                String batch = "";
                // The cached shell is reused across calls and replaced only after a timeout below.
                if (rootShell == null) {
                    shell = Shell.startRootShell();
                    rootShell = shell;
                } else {
                    shell = rootShell;
                }
                script = null;
                i = 0;
                while (i < shellCommands.size()) {
                    // on newer Android some commands need another SELinux context
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Each match overwrites script, so the last matching command decides the
                        // context; for example, chmod followed by am selects the system_app line.
                        // Commands without a match also run in that context when another command
                        // in the batch set it.
                        if (((String) shellCommands.get(i)).startsWith("am ") || ((String) shellCommands.get(i)).startsWith("pkill ")) {
                            script = "su -cn u:r:system_app:s0\n";
                        } else if (((String) shellCommands.get(i)).startsWith("chmod ")) {
                            script = "su -cn u:r:recovery:s0\n";
                        }
                    }
                    batch = batch + ((String) shellCommands.get(i)) + "\n";
                    i++;
                }
                shellCommands.clear();
                if (script != null) {
                    // The context line goes first and an exit line last, wrapping the whole batch.
                    // Without a match, the batch runs unwrapped.
                    script = (script + batch) + "exit\n";
                } else {
                    script = batch;
                }
                ShellWaiter shellWaiter = new ShellWaiter(shell.add(new SimpleCommand(script)));
                shellWaiter.start();
                try {
                    // Waits at most 2000 ms. On timeout the cached shell is closed and cleared, so
                    // the next pExecute starts a new one. Unlike in pExecC, the shell stays open
                    // after a batch that finishes in time.
                    shellWaiter.join(2000);
                    if (shellWaiter.result == null) {
                        shellWaiter.interrupt();
                        rootShell.close();
                        rootShell = null;
                    }
                } catch (InterruptedException e) {
                    shellWaiter.interrupt();
                }
            } catch (Exception e) {
            }
        }
    }
}
