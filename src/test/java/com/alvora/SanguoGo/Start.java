/*
 * Launches the game with checkUrl pointing at a local GameServer, then handles input line by line.
 * A line starting with { goes to SanguoGo.command, and "back" presses back. Any other line calls
 * every public static SanguoGo method whose name is its first word and whose parameter count
 * equals the number of remaining words, printing the results of non-void methods. After each line
 * the main looper runs 3 s of posted and delayed work.
 */
package com.alvora.SanguoGo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvora.uc.UCSdkConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServer;

/**
 * The start: runs the game as Android and the engine would, and reads the scripts' calls from
 * standard input, one a line (see README). Not a test: mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		UCSdkConfig.checkUrl = GameServer.start() + "/check";
		SanguoGo game = Robolectric.buildActivity(SanguoGo.class).setup().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			// words comes from the trimmed line, but the { and "back" checks use the raw line, so
			// a leading space turns such a line into a method call.
			String[] words = line.trim().split(" ");
			if (line.startsWith("{")) {
				SanguoGo.command(line);
			} else if (line.equals("back")) {
				game.onBackPressed();
			} else {
				for (Method m : SanguoGo.class.getMethods()) {
					// Every overload with a matching name and count is called, so one line can run
					// several methods.
					if (m.getName().equals(words[0]) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == words.length - 1) {
						Object[] args = new Object[words.length - 1];
						for (int i = 0; i < args.length; i++) {
							// Only int parameters are converted, and every other one gets the word
							// as a String. For example, "sendToWeixin a b 1" passes "a", "b" and
							// 1. A word that is not a number throws NumberFormatException and ends
							// the run.
							args[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(words[i + 1]) : words[i + 1];
						}
						Object result = m.invoke(null, args);
						if (m.getReturnType() != void.class) {
							System.out.println(result);
						}
					}
				}
			}
			// Three seconds of looper time let the posted and delayed answers arrive before the
			// next line is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
	}
}
