// Stand-in for the game's scripts: keeps every reply that the shell sends them, in order, and prints it.
package stubs;

import java.util.ArrayList;
import java.util.List;

public class Script {
	public static final List<String> replies = new ArrayList<>();

	public static void receive(String json) {
		replies.add(json);
		System.out.println(json);
	}
}
