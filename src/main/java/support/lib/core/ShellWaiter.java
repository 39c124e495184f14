/*
 * Moves a blocking wait on a root command onto its own daemon thread. The caller starts it, joins
 * with a timeout, then reads result. A null result means not finished, failed or interrupted.
 */
package support.lib.core;

import org.sufficientlysecure.rootcommands.command.Command;
import org.sufficientlysecure.rootcommands.command.SimpleCommand;

/**
 * Waits on its own thread for a root shell command, so the caller can give up after a join
 * timeout. result stays null until the command has ended, then holds its output ("" for a command
 * that keeps none).
 */
class ShellWaiter extends Thread {
    private final Command command;
    /**
     * volatile, so the joining thread sees the value that run wrote without further locking.
     */
    volatile Object result = null;

    ShellWaiter(Command command) {
        this.command = command;
        // Marked daemon, so a command that never ends does not keep the VM alive after the caller
        // stops waiting.
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            this.command.waitForFinish();
        } catch (Exception e) {
            // interrupted or failed: result stays null
            return;
        }
        // Any Command other than SimpleCommand gives "", which marks success without output.
        this.result = this.command instanceof SimpleCommand ? ((SimpleCommand) this.command).getOutput() : "";
    }
}
