// Stand-in for the RootCommands library's SimpleCommand: a command whose output is kept.
package org.sufficientlysecure.rootcommands.command;

public class SimpleCommand extends Command {
    public SimpleCommand(String... commands) {
        super(commands);
    }

    public String getOutput() {
        return output();
    }
}
