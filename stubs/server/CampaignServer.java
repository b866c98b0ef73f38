// Stand-in for the campaign server http://app.campaign-server.example/ that the app's screens read JSON from.
// It serves the election results pages (/), the play pages (/cmapp_play/) and the admin pages (/cmapp_admin/),
// computing every answer from the CSV files in stubs/server/data/ (read once at start).
// Run from the project root with the JDK alone:  java stubs/server/CampaignServer.java
// It listens on 127.0.0.1:80; point the host name at it, e.g.
//   curl -s --resolve app.campaign-server.example:80:127.0.0.1 'http://app.campaign-server.example/vidhan_list.php?lok=Lucknow'
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class CampaignServer {
	static final String DATA = "stubs/server/data/";
	static List<Map<String, String>> results, demography, areas, tasks, reports, heads, answers;
	static final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

	// ---- CSV: header line first; fields may be "quoted" with "" for a quote ----
	static List<Map<String, String>> csv(String name) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(DATA + name), StandardCharsets.UTF_8);
		List<String> head = fields(lines.get(0));
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isBlank()) continue;
			List<String> f = fields(line);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < head.size(); i++) row.put(head.get(i), i < f.size() ? f.get(i) : "");
			rows.add(row);
		}
		return rows;
	}

	static List<String> fields(String line) {
		List<String> out = new ArrayList<>();
		StringBuilder cur = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') { cur.append('"'); i++; }
			else if (c == '"') quoted = !quoted;
			else if (c == ',' && !quoted) { out.add(cur.toString()); cur.setLength(0); }
			else cur.append(c);
		}
		out.add(cur.toString());
		return out;
	}

	// ---- query helpers ----
	// rows whose columns equal the given values: where(rows, "col", value, "col2", value2, ...); a missing value matches nothing
	static List<Map<String, String>> where(List<Map<String, String>> rows, String... colValue) {
		List<Map<String, String>> out = new ArrayList<>();
		outer:
		for (Map<String, String> r : rows) {
			for (int i = 0; i < colValue.length; i += 2)
				if (colValue[i + 1] == null || !colValue[i + 1].equals(r.get(colValue[i]))) continue outer;
			out.add(r);
		}
		return out;
	}

	// group by the key columns (first-seen order) and sum the numeric column "votes" into "votes"
	static List<Map<String, Object>> sum(List<Map<String, String>> rows, String... keys) {
		Map<List<String>, Map<String, Object>> groups = new LinkedHashMap<>();
		for (Map<String, String> r : rows) {
			List<String> k = new ArrayList<>();
			for (String key : keys) k.add(r.get(key));
			Map<String, Object> g = groups.computeIfAbsent(k, x -> {
				Map<String, Object> m = new LinkedHashMap<>();
				for (String key : keys) m.put(key, r.get(key));
				m.put("votes", 0L);
				return m;
			});
			g.put("votes", (Long) g.get("votes") + Long.parseLong(r.get("votes")));
		}
		return new ArrayList<>(groups.values());
	}

	static List<Map<String, Object>> highestFirst(List<Map<String, Object>> rows) {
		rows.sort((a, b) -> Long.compare((Long) b.get("votes"), (Long) a.get("votes")));
		return rows;
	}

	static long total(List<Map<String, String>> rows) {
		return rows.stream().mapToLong(r -> Long.parseLong(r.get("votes"))).sum();
	}

	// the given columns of each row as strings; "col:name" renames the key
	static List<Map<String, Object>> pick(List<? extends Map<String, ?>> rows, String... cols) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, ?> r : rows) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String c : cols) {
				String[] p = c.split(":");
				m.put(p.length > 1 ? p[1] : p[0], r.get(p[0]));
			}
			out.add(m);
		}
		return out;
	}

	// distinct values of a column in data order, each as {as: value}
	static List<Map<String, Object>> distinct(List<Map<String, String>> rows, String col, String as) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String v : new LinkedHashSet<>(rows.stream().map(r -> r.get(col)).toList())) out.add(new LinkedHashMap<>(Map.of(as, v)));
		return out;
	}

	static List<Map<String, Object>> byYear(List<Map<String, Object>> rows, boolean latestFirst) {
		rows.sort(Comparator.comparing((Map<String, Object> r) -> Integer.parseInt((String) r.get("year"))));
		if (latestFirst) Collections.reverse(rows);
		return rows;
	}

	// ---- JSON writer ----
	static String json(Object o) {
		if (o == null) return "null";
		if (o instanceof Number) return o.toString();
		if (o instanceof Map<?, ?> m) {
			StringJoiner j = new StringJoiner(",", "{", "}");
			m.forEach((k, v) -> j.add(json(String.valueOf(k)) + ":" + json(v)));
			return j.toString();
		}
		if (o instanceof Collection<?> c) {
			StringJoiner j = new StringJoiner(",", "[", "]");
			c.forEach(v -> j.add(json(v)));
			return j.toString();
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : o.toString().toCharArray()) {
			switch (ch) {
				case '"' -> sb.append("\\\"");
				case '\\' -> sb.append("\\\\");
				case '\n' -> sb.append("\\n");
				case '\r' -> sb.append("\\r");
				case '\t' -> sb.append("\\t");
				default -> sb.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
			}
		}
		return sb.append('"').toString();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String part : raw.split("&")) {
			if (part.isEmpty()) continue;
			int eq = part.indexOf('=');
			String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
			q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return q;
	}

	// ---- endpoints ----
	static List<Map<String, String>> ls(String... colValue) { return where(where(results, "election", "LS"), colValue); }
	static List<Map<String, String>> vs(String... colValue) { return where(where(results, "election", "VS"), colValue); }

	// votes by party, highest first, each row also carrying the total of all votes
	static List<Map<String, Object>> partyWithTotal(List<Map<String, String>> rows) {
		long t = total(rows);
		List<Map<String, Object>> out = highestFirst(sum(rows, "party"));
		out.forEach(r -> r.put("total", t));
		return out;
	}

	static void routes() {
		Map<String, Function<Map<String, String>, Object>> r = routes;
		r.put("/GetResultData.php", q -> pick(highestFirst(sum(vs("vidhan", q.get("vidhansabha"), "year", q.get("year")), "candidate", "party")), "candidate", "party", "votes"));
		r.put("/GetResultDataLOk.php", q -> pick(highestFirst(sum(ls("lok", q.get("loksabha"), "year", q.get("year")), "candidate", "party")), "candidate", "party", "votes"));
		r.put("/past_performance_lok.php", q -> highestFirst(sum(ls("lok", q.get("lok"), "year", q.get("year")), "party")));
		r.put("/past_performace_total_lok.php", q -> Map.of("total", total(ls("lok", q.get("lok"), "year", q.get("year")))));
		r.put("/loksabha_detail.php", q -> {
			String latest = ls("lok", q.get("loksabha")).stream().map(x -> x.get("year")).max(Comparator.comparing(Integer::parseInt)).orElse(null);
			return pick(sum(ls("lok", q.get("loksabha"), "year", latest, "party", q.get("party")), "vidhan"), "vidhan:party", "votes");
		});
		r.put("/lok_demography.php", q -> byYear(pick(demography, "year", "male", "female", "total"), false));
		r.put("/vidhan_list.php", q -> distinct(where(results, "lok", q.get("lok")), "vidhan", "vidhan"));
		r.put("/head_previous_detail.php", q -> pick(where(heads, "id", q.get("id"), "party_id", q.get("party_id")), "date", "desc", "comp"));
		r.put("/head_detail.php", q -> pick(where(heads, "name", q.get("name"), "comp", q.get("value")), "date", "desc", "comp"));

		r.put("/cmapp_play/distinct_lok.php", q -> distinct(ls("state", q.get("state")), "lok", "vidhan"));
		r.put("/cmapp_play/distinct_year_lok.php", q -> byYear(distinct(ls("state", q.get("state")), "year", "year"), true));
		r.put("/cmapp_play/past_performance_lok.php", q -> partyWithTotal(ls("lok", q.get("lok"), "year", q.get("year"))));
		r.put("/cmapp_play/loksabha_detail.php", q -> pick(sum(ls("lok", q.get("loksabha"), "year", q.get("year"), "party", q.get("party")), "vidhan"), "vidhan:vidhansabha", "votes"));
		r.put("/cmapp_play/distinct_vidhan.php", q -> distinct(vs("state", q.get("state")), "vidhan", "vidhan"));
		r.put("/cmapp_play/distinct_year_vidhan.php", q -> byYear(distinct(vs("state", q.get("state")), "year", "year"), true));
		r.put("/cmapp_play/past_performance_vidhan.php", q -> partyWithTotal(vs("vidhan", q.get("vidhan"), "year", q.get("year"))));
		r.put("/cmapp_play/play_answers.php", q -> pick(where(answers, "state", q.get("state")), "question_id", "answer", "filter1", "filter2", "filter3", "filter4"));

		r.put("/cmapp_admin/drop_area.php", q -> pick(where(areas, "party_id", q.get("party_id")), "id", "area"));
		r.put("/cmapp_admin/drop_task.php", q -> pick(where(tasks, "area_id", q.get("area_id"), "parent_id", "0"), "task_id", "task_name"));
		r.put("/cmapp_admin/drop_task_area_head_task_id.php", q -> pick(where(tasks, "parent_id", q.get("area_head_task_id")), "task_id", "task_name"));
		r.put("/cmapp_admin/reporting_text.php", q -> {
			String code = q.getOrDefault("code", "");
			List<Map<String, String>> rows = code.equals("2") ? where(reports, "task_id", q.get("task_id"))
				: code.equals("3") ? where(reports, "sub_task_id", q.get("sub_task_id")) : List.of();
			return pick(rows, "date", "desc", "comp", "url");
		});
	}

	public static void main(String[] args) throws IOException {
		results = csv("results.csv");
		demography = csv("demography.csv");
		areas = csv("areas.csv");
		tasks = csv("tasks.csv");
		reports = csv("reports.csv");
		heads = csv("heads.csv");
		answers = csv("answers.csv");
		routes();
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			System.out.println("Port 80 is already in use; another copy of the campaign server is serving. Exiting.");
			return;
		}
		server.createContext("/", ex -> {
			Function<Map<String, String>, Object> route = routes.get(ex.getRequestURI().getRawPath());
			int status = 200;
			byte[] body;
			try {
				body = route == null ? "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8)
					: json(route.apply(query(ex.getRequestURI().getRawQuery()))).getBytes(StandardCharsets.UTF_8);
				if (route == null) status = 404;
			} catch (RuntimeException e) {
				status = 500;
				body = json(Map.of("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(status, body.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(body); }
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("Campaign server stand-in listening on http://127.0.0.1:80/");
	}
}
