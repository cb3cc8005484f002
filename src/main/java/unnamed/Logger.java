/*
 * Each level method adds its level name and a space before the text and prints the line to
 * standard output; no level is filtered out.
 */
package unnamed;

/**
 * Writes log lines to the console.
 */
public final class Logger {
	private static void print(String level, String text) {
		System.out.println(level + " " + text);
	}

	public static void trace(String text) {
		print("TRACE", text);
	}

	public static void debug(String text) {
		print("DEBUG", text);
	}

	public static void log(String text) {
		print("LOG", text);
	}

	public static void info(String text) {
		print("INFO", text);
	}

	public static void warn(String text) {
		print("WARN", text);
	}

	public static void error(String text) {
		print("ERROR", text);
	}
}
