// Stand-in for the SNMP library's MibModule (the library is not served by any registry): a small
// reader of SMI MIB files. It reads the module header, IMPORTS (names only), OBJECT IDENTIFIER
// assignments, SEQUENCE types, type assignments of a base type made before their use, OBJECT-TYPE
// with SYNTAX, INDEX and its number under a parent, and reads past TRAP-TYPE. DisplayString and
// PhysAddress read as OCTET STRING, as RFC1213-MIB defines them.
package Snmp;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class MibModule {
	private SnmpAPI api;
	private String file;
	private Vector tokens;
	private int pos;
	/**
	 * The position of the SYNTAX of each type assignment of this module, by type name.
	 */
	private Hashtable types = new Hashtable();

	/**
	 * Reads the MIB file; its names join those of the modules loaded before with the same api.
	 *
	 * @throws IOException when the file is missing, unreadable or not a module this reader knows
	 */
	public MibModule(String file, SnmpAPI api, boolean unused) throws IOException {
		this.api = api;
		this.file = file;
		if (api.mibNodes.isEmpty())
			defineRoots();
		FileInputStream in = new FileInputStream(file);
		byte[] text;
		try {
			text = new byte[(int) in.getChannel().size()];
			int read = 0;
			while (read < text.length)
				read += in.read(text, read, text.length - read);
		} finally {
			in.close();
		}
		tokens = tokenize(new String(text, "ISO-8859-1"));
		parse();
	}

	/**
	 * @return the dotted numbers of a name (which may carry a numeric suffix such as "sysDescr.0"),
	 *         a numeric OID unchanged, or null for an unknown name
	 */
	public String translateToNumbers(String name) {
		if (name.startsWith("."))
			name = name.substring(1);
		if (name.length() == 0 || Character.isDigit(name.charAt(0)))
			return name;
		int dot = name.indexOf('.');
		MibNode node = (MibNode) api.mibNodes.get(dot < 0 ? name : name.substring(0, dot));
		if (node == null)
			return null;
		return (dot < 0) ? node.oid : node.oid + name.substring(dot);
	}

	public MibNode getNode(String name) {
		String oid = translateToNumbers(name);
		return (oid == null) ? null : (MibNode) api.mibNodes.get(oid);
	}

	private void defineRoots() {
		MibNode iso = define("iso", null, 1);
		MibNode internet = define("internet", define("dod", define("org", iso, 3), 6), 1);
		define("mib-2", define("mgmt", internet, 2), 1);
		define("enterprises", define("private", internet, 4), 1);
	}

	/**
	 * A number that the parent already has keeps its node, which then takes the new name; a null
	 * label leaves the name as it is.
	 */
	private MibNode define(String label, MibNode parent, int number) {
		MibNode node = (MibNode) api.mibNodes.get((parent == null) ? String.valueOf(number) : parent.oid + "." + number);
		if (node == null) {
			node = new MibNode(label, parent, number);
			api.mibNodes.put(node.oid, node);
		}
		if (label != null) {
			node.label = label;
			api.mibNodes.put(label, node);
		}
		return node;
	}

	/************************** Reading ****************************/

	/**
	 * Splits the text into names and numbers, quoted strings, "::=", ".." and single characters;
	 * comments run from "--" to the next "--" or the end of the line.
	 */
	private static Vector tokenize(String s) {
		Vector result = new Vector();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int end = i + 1;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			} else if (s.startsWith("--", i)) {
				int close = s.indexOf("--", i + 2);
				int eol = s.indexOf('\n', i);
				if (eol < 0)
					eol = s.length();
				i = (close >= 0 && close < eol) ? close + 2 : eol;
				continue;
			} else if (c == '"') {
				end = s.indexOf('"', i + 1) + 1;
				if (end == 0)
					end = s.length();
			} else if (s.startsWith("::=", i)) {
				end = i + 3;
			} else if (s.startsWith("..", i)) {
				end = i + 2;
			} else if (Character.isLetterOrDigit(c) || (c == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
				while (end < s.length() && (Character.isLetterOrDigit(s.charAt(end)) ||
						(s.charAt(end) == '-' && !s.startsWith("--", end))))
					end++;
			}
			result.addElement(s.substring(i, end));
			i = end;
		}
		return result;
	}

	private String token(int i) throws IOException {
		if (i >= tokens.size())
			throw new IOException(file + ": unexpected end");
		return (String) tokens.elementAt(i);
	}

	private String next() throws IOException {
		return token(pos++);
	}

	private void expect(String expected) throws IOException {
		String t = next();
		if (!t.equals(expected))
			throw new IOException(file + ": " + expected + " expected, found " + t);
	}

	private void parse() throws IOException {
		next();
		expect("DEFINITIONS");
		expect("::=");
		expect("BEGIN");
		Vector pending = new Vector();
		while (!token(pos).equals("END")) {
			String name = next();
			if (name.equals("IMPORTS")) {
				while (!next().equals(";"))
					;
			} else if (token(pos).equals("::=") && token(pos + 1).equals("SEQUENCE")) {
				pos += 2;
				skipBraces();
			} else if (token(pos).equals("::=")) {
				types.put(name, new Integer(++pos));
				readSyntax();
			} else if (token(pos).equals("TRAP-TYPE")) {
				while (!next().equals("::="))
					;
				pos++;
			} else if (token(pos).equals("OBJECT") && token(pos + 1).equals("IDENTIFIER")) {
				pos += 2;
				expect("::=");
				pending.addElement(new Definition(name, null, readValue()));
			} else if (token(pos).equals("OBJECT-TYPE")) {
				pos++;
				Definition def = new Definition(name, null, null);
				while (!token(pos).equals("::=")) {
					String t = next();
					if (t.equals("SYNTAX"))
						def.syntax = readSyntax();
					else if (t.equals("INDEX"))
						def.index = readList();
				}
				pos++;
				def.value = readValue();
				pending.addElement(def);
			} else {
				throw new IOException(file + ": cannot read the definition of " + name);
			}
		}
		resolve(pending);
	}

	/**
	 * Defines the objects whose parents are known until none is left; a parent that no module
	 * defines is an error.
	 */
	private void resolve(Vector pending) throws IOException {
		while (!pending.isEmpty()) {
			boolean progress = false;
			for (int i = pending.size() - 1; i >= 0; i--) {
				Definition def = (Definition) pending.elementAt(i);
				MibNode node = (MibNode) api.mibNodes.get(def.value[0]);
				if (node == null)
					continue;
				for (int j = 1; j < def.value.length - 1; j++)
					node = define(null, node, Integer.parseInt(def.value[j]));
				node = define(def.label, node, Integer.parseInt(def.value[def.value.length - 1]));
				node.syntax = def.syntax;
				if (def.index != null)
					node.indexNames = def.index;
				pending.removeElementAt(i);
				progress = true;
			}
			if (!progress)
				throw new IOException(file + ": unknown parent " + ((Definition) pending.elementAt(0)).value[0]);
		}
	}

	/**
	 * Reads "{ parent n ... }"; a "name(n)" part counts as its number.
	 */
	private String[] readValue() throws IOException {
		expect("{");
		Vector parts = new Vector();
		String t;
		while (!(t = next()).equals("}")) {
			if (t.equals("(")) {
				parts.setElementAt(next(), parts.size() - 1);
				expect(")");
			} else {
				parts.addElement(t);
			}
		}
		if (parts.size() < 2)
			throw new IOException(file + ": incomplete object identifier");
		String[] value = new String[parts.size()];
		parts.copyInto(value);
		return value;
	}

	/**
	 * Reads "{ a, b }" into a Vector of the names.
	 */
	private Vector readList() throws IOException {
		Vector names = new Vector();
		expect("{");
		String t;
		while (!(t = next()).equals("}"))
			if (!t.equals(","))
				names.addElement(t);
		return names;
	}

	private void skipBraces() throws IOException {
		expect("{");
		for (int depth = 1; depth > 0;) {
			String t = next();
			if (t.equals("{"))
				depth++;
			else if (t.equals("}"))
				depth--;
		}
	}

	/**
	 * Null for a table (SEQUENCE OF), an entry type or a type this reader does not know.
	 */
	private LeafSyntax readSyntax() throws IOException {
		String t = next();
		LeafSyntax syntax = new LeafSyntax();
		if (types.containsKey(t)) {
			int after = pos;
			pos = ((Integer) types.get(t)).intValue();
			syntax = readSyntax();
			pos = after;
		} else if (t.equals("INTEGER") || t.equals("Integer32")) {
			syntax.type = 2;
			if (token(pos).equals("{"))
				readNamedNumbers(syntax);
		} else if (t.equals("OCTET") || t.equals("DisplayString") || t.equals("PhysAddress")) {
			if (t.equals("OCTET"))
				expect("STRING");
			syntax.type = 4;
		} else if (t.equals("IpAddress")) {
			syntax.type = 64;
		} else if (t.equals("Counter") || t.equals("Counter32")) {
			syntax.type = 65;
		} else if (t.equals("Gauge") || t.equals("Gauge32")) {
			syntax.type = 66;
		} else if (t.equals("TimeTicks")) {
			syntax.type = 67;
		} else {
			if (t.equals("SEQUENCE")) {
				expect("OF");
				next();
			}
			return null;
		}
		if (token(pos).equals("("))
			readRange(syntax);
		return syntax;
	}

	private void readNamedNumbers(LeafSyntax syntax) throws IOException {
		Vector labels = new Vector();
		Vector numbers = new Vector();
		expect("{");
		String t;
		while (!(t = next()).equals("}")) {
			if (t.equals(","))
				continue;
			labels.addElement(t);
			expect("(");
			numbers.addElement(next());
			expect(")");
		}
		syntax.enumLabel = new String[labels.size()];
		labels.copyInto(syntax.enumLabel);
		syntax.enumInt = new int[numbers.size()];
		for (int i = 0; i < syntax.enumInt.length; i++)
			syntax.enumInt[i] = Integer.parseInt((String) numbers.elementAt(i));
	}

	/**
	 * Reads "(lo..hi)" or "(SIZE (lo..hi))"; a single number stands for both bounds.
	 */
	private void readRange(LeafSyntax syntax) throws IOException {
		expect("(");
		boolean isSize = token(pos).equals("SIZE");
		if (isSize) {
			pos++;
			expect("(");
		}
		long low = Long.parseLong(next());
		long high = low;
		if (token(pos).equals("..")) {
			pos++;
			high = Long.parseLong(next());
		}
		expect(")");
		if (isSize) {
			expect(")");
			syntax.size = (int) high;
		} else {
			syntax.MIN = low;
			syntax.MAX = high;
		}
	}

	private static class Definition {
		String label;
		LeafSyntax syntax;
		Vector index;
		String[] value;

		Definition(String label, LeafSyntax syntax, String[] value) {
			this.label = label;
			this.syntax = syntax;
			this.value = value;
		}
	}
}
