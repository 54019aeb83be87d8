/* Stand-in for the component platform: work a trigger or a connection runs later. */
package communicationprotocol.command;

public interface Command {
	void execute();
}
