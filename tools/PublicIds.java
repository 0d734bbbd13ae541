/*
 * Pins Android resource ids by reading hex int fields from an R source file and collecting
 * resource names from a res tree. The values are written as values/public.xml inside that res
 * tree. Names come from values XML entries and from file names elsewhere, and every id written as
 * @id/ or @+id/ in any XML file is included. The run fails if any collected name has no entry in
 * R.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes values/public.xml into a copy of res/ so that aapt gives every resource the id
 * that the committed R.java gives it, and defines each id that a layout uses.
 * Usage: java PublicIds.java path/to/R.java path/to/res
 */
public class PublicIds {
	public static void main(String[] args) throws IOException {
		Map<String, String> ids = new HashMap<>();
		String type = null;
		Pattern cls = Pattern.compile("static final class (\\w+)");
		Pattern field = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)");
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			Matcher c = cls.matcher(line);
			// The matched class name stays the current type for all later lines until the next
			// class header, so each field is keyed under the class that encloses it.
			if (c.find()) type = c.group(1);
			Matcher f = field.matcher(line);
			if (f.find() && !"styleable".equals(type)) ids.put(type + "/" + f.group(1), f.group(2));
		}
		Path res = Paths.get(args[1]);
		TreeSet<String> defined = new TreeSet<>();
		TreeSet<String> layoutIds = new TreeSet<>();
		Pattern value = Pattern.compile("<(string|color|dimen|style|string-array|integer-array|array|attr|bool|integer)\\s+name=\"([^\"]+)\"");
		Pattern item = Pattern.compile("<item\\s+(?:type=\"(\\w+)\"\\s+name=\"([^\"]+)\"|name=\"([^\"]+)\"\\s+type=\"(\\w+)\")");
		Pattern usedId = Pattern.compile("@\\+?id/(\\w+)");
		try (Stream<Path> files = Files.walk(res)) {
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Qualifiers are dropped, so "layout-land" gives "layout" and "values-v21" gives
				// "values".
				String dir = p.getParent().getFileName().toString().split("-")[0];
				String name = p.getFileName().toString();
				if (dir.equals("values")) {
					String text = Files.readString(p, StandardCharsets.UTF_8);
					Matcher m = value.matcher(text);
					while (m.find()) defined.add(m.group(1).replaceAll(".*-array|array", "array") + "/" + m.group(2));
					m = item.matcher(text);
					while (m.find()) defined.add(m.group(1) != null ? m.group(1) + "/" + m.group(2) : m.group(4) + "/" + m.group(3));
					continue;
				}
				// The name is cut at its first dot, so "icon.9.png" under drawable gives
				// "drawable/icon".
				defined.add(dir + "/" + name.substring(0, name.indexOf('.')));
				if (name.endsWith(".xml")) {
					Matcher m = usedId.matcher(Files.readString(p, StandardCharsets.UTF_8));
					while (m.find()) layoutIds.add(m.group(1));
				}
			}
		}
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		// Ids are sorted by the TreeSet, declared as items, and also added to defined so that each
		// gets a public entry.
		for (String id : layoutIds) {
			out.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
			defined.add("id/" + id);
		}
		for (String d : defined) {
			String t = d.substring(0, d.indexOf('/')), n = d.substring(d.indexOf('/') + 1);
			// R field names use underscores where resource names have dots, so style "Theme.App"
			// is looked up as "style/Theme_App".
			String id = ids.get(t + "/" + n.replace('.', '_'));
			if (id == null) throw new IllegalStateException("not in R.java: " + d);
			out.append("  <public type=\"").append(t).append("\" name=\"").append(n)
					.append("\" id=\"").append(id).append("\"/>\n");
		}
		Files.writeString(res.resolve("values/public.xml"), out.append("</resources>\n"), StandardCharsets.UTF_8);
	}
}
