/*
 * Part of the TCP push stand-in (see PushServer): reads the flat JSON object of a pushed body.
 * Values are strings, numbers (kept as their text), true/false, null, or arrays of those.
 */
package standin.push;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String text;
	private int pos;

	private Json(String text) {
		this.text = text;
	}

	static Map<String, Object> parse(String json) {
		Json reader = new Json(json);
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		reader.expect('{');
		if (!reader.consume('}')) {
			do {
				String name = (String) reader.value();
				reader.expect(':');
				fields.put(name, reader.value());
			} while (reader.consume(','));
			reader.expect('}');
		}
		return fields;
	}

	private Object value() {
		skipSpace();
		char c = text.charAt(pos);
		if (c == '"') {
			StringBuilder out = new StringBuilder();
			for (pos++; text.charAt(pos) != '"'; pos++) {
				char ch = text.charAt(pos);
				if (ch == '\\') {
					ch = text.charAt(++pos);
					if (ch == 'u') {
						ch = (char) Integer.parseInt(text.substring(pos + 1, pos + 5), 16);
						pos += 4;
					} else if ("nrtbf".indexOf(ch) >= 0) {
						ch = "\n\r\t\b\f".charAt("nrtbf".indexOf(ch));
					}
				}
				out.append(ch);
			}
			pos++;
			return out.toString();
		}
		if (c == '[') {
			pos++;
			List<Object> items = new ArrayList<Object>();
			if (!consume(']')) {
				do {
					items.add(value());
				} while (consume(','));
				expect(']');
			}
			return items;
		}
		int start = pos;
		while (pos < text.length() && ",}] \t\r\n".indexOf(text.charAt(pos)) < 0) {
			pos++;
		}
		String token = text.substring(start, pos);
		// Unlike a full JSON reader, true, false and numbers come back as their text, only a bare
		// null gives null, and a nested object is not read as one.
		return token.equals("null") ? null : token;
	}

	/** Reads c if it comes next. */
	private boolean consume(char c) {
		skipSpace();
		if (text.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		skipSpace();
		if (text.charAt(pos++) != c) {
			throw new IllegalArgumentException("expected '" + c + "' at " + (pos - 1) + " in " + text);
		}
	}

	private void skipSpace() {
		while (Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}
}
