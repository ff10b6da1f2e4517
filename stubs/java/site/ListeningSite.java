/*
 * Stand-in for the listening website (listen.tingclass.net, m.tingclass.net, www.tingclass.net),
 * which can't be reached here. It is a small HTTP server on 127.0.0.1 that acts as the HTTP proxy
 * for those hosts: start() points the JVM's http.proxyHost/http.proxyPort at it, so the app's own
 * addresses reach it. Its pages, search hits, next-page links, lyric texts and MP3 files are
 * computed from a catalogue folder (stubs/site, or the folder the site.catalogue property names),
 * in the markup the app's parsers read. Unknown addresses answer 404.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListeningSite {
	static final String LISTEN = "listen.tingclass.net";
	static final String MOBILE = "m.tingclass.net";
	static final int PAGE_SIZE = 6;
	/** One silent MPEG-1 Layer III frame (128 kbit/s, 44.1 kHz, mono) lasts 1152/44100 s. */
	static final int FRAME_BYTES = 417;
	static final double FRAME_SECONDS = 1152 / 44100.0;

	private static final Pattern LIST = Pattern.compile("/list-(\\d+)-(\\d+)\\.html");
	private static final Pattern SHOW = Pattern.compile("/(show|down)-(\\d+)-(\\d+)-1\\.html");
	private static final Pattern SEARCH = Pattern.compile("/search/([^/]+)(?:/(\\d+))?");
	private static final Pattern FILE = Pattern.compile("/(lrc|mp3)/(\\d+)\\.(lrc|mp3)");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private static ListeningSite running = null;

	static class Category {
		String id, name, caption;
		List<Lesson> lessons = new ArrayList<Lesson>();
	}

	static class Lesson {
		Category category;
		String id, title, summary;
		boolean audio = true;
		List<String> times = new ArrayList<String>();
		List<String> lines = new ArrayList<String>();
		List<String> translation = new ArrayList<String>();
	}

	private final Map<String, Category> categories = new LinkedHashMap<String, Category>();
	private final Map<String, Lesson> lessons = new LinkedHashMap<String, Lesson>();
	private HttpServer server;

	/** Starts the site once per class loader and points the JVM's HTTP proxy settings at it. */
	public static synchronized ListeningSite start() throws IOException {
		if (running == null) {
			ListeningSite site = new ListeningSite();
			site.load(System.getProperty("site.catalogue", "stubs/site") + "/catalogue.txt");
			site.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			site.server.createContext("/", site::handle);
			site.server.start();
			running = site;
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
		return running;
	}

	/**
	 * Reads the catalogue: "C id name | caption" starts a category, "L id title | summary [| text]"
	 * a lesson of it (text: no audio), "T mm:ss.xx line" adds a timed line, "P line" an untimed
	 * paragraph and "Z line" a translation line to that lesson.
	 */
	private void load(String file) throws IOException {
		Category category = null;
		Lesson lesson = null;
		for (String raw : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			String line = raw.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] head = line.split(" ", 2);
			String[] parts = head[1].split(" ", 2);
			switch (head[0]) {
			case "C":
				category = new Category();
				category.id = parts[0];
				String[] names = parts[1].split("\\|");
				category.name = names[0].trim();
				category.caption = names[1].trim();
				categories.put(category.id, category);
				break;
			case "L":
				lesson = new Lesson();
				lesson.category = category;
				lesson.id = parts[0];
				String[] fields = parts[1].split("\\|");
				lesson.title = fields[0].trim();
				lesson.summary = fields[1].trim();
				lesson.audio = fields.length < 3 || !fields[2].trim().equals("text");
				category.lessons.add(lesson);
				lessons.put(lesson.id, lesson);
				break;
			case "T":
				lesson.times.add(parts[0]);
				lesson.lines.add(parts[1]);
				break;
			case "P":
				lesson.lines.add(head[1]);
				break;
			case "Z":
				lesson.translation.add(head[1]);
				break;
			default:
				throw new IOException("bad catalogue line: " + raw);
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			// One server answers for all three hosts. Through the proxy setting, the request line
			// holds the whole address, so this is the host the app asked for. A request sent
			// straight to the server has no host, and it becomes "null" here. Such a request gets
			// the non-listen forms of list and lesson pages, and a 404 for search and down pages.
			String host = String.valueOf(exchange.getRequestURI().getHost());
			String path = exchange.getRequestURI().getRawPath();
			Matcher m;
			if ((m = LIST.matcher(path)).matches() && categories.containsKey(m.group(1))) {
				Category category = categories.get(m.group(1));
				int page = Integer.parseInt(m.group(2));
				html(exchange, host.equals(LISTEN) ? listenList(category, page) : categoryPage(category, page));
			} else if ((m = SHOW.matcher(path)).matches() && lessonIn(m.group(2), m.group(3)) != null) {
				Lesson lesson = lessonIn(m.group(2), m.group(3));
				if (m.group(1).equals("down")) {
					if (host.equals(MOBILE) && lesson.audio) {
						html(exchange, downPage(lesson));
					} else {
						send(exchange, 404, "text/plain", new byte[0]);
					}
				} else {
					html(exchange, host.equals(LISTEN) ? lessonPage(lesson) : showPage(lesson));
				}
			} else if ((m = SEARCH.matcher(path)).matches() && host.equals(MOBILE)) {
				int page = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
				html(exchange, searchPage(m.group(1), page));
			} else if ((m = FILE.matcher(path)).matches() && m.group(1).equals(m.group(3))
					&& lessons.containsKey(m.group(2)) && lessons.get(m.group(2)).audio) {
				Lesson lesson = lessons.get(m.group(2));
				if (m.group(1).equals("lrc") && lesson.times.isEmpty()) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else if (m.group(1).equals("lrc")) {
					send(exchange, 200, "text/plain; charset=utf-8", lrc(lesson).getBytes(StandardCharsets.UTF_8));
				} else {
					mp3(exchange, lesson);
				}
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (IOException e) {
			// The client went away mid-answer (a download that was stopped, for one).
		} finally {
			exchange.close();
		}
	}

	private Lesson lessonIn(String categoryId, String lessonId) {
		Lesson lesson = lessons.get(lessonId);
		return lesson != null && lesson.category.id.equals(categoryId) ? lesson : null;
	}

	/** The lessons of one page, 1-based; an empty list past the last page. */
	private static <T> List<T> page(List<T> all, int page) {
		int from = Math.max(0, (page - 1) * PAGE_SIZE);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static int pages(List<?> all) {
		return Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
	}

	/** The category list of the listen host: first, previous, numbers, next, last. */
	private String listenList(Category category, int page) {
		StringBuilder body = new StringBuilder("<div class=\"mt5\"><ul class=\"num1\">");
		for (Lesson lesson : page(category.lessons, page)) {
			body.append("<li><h5><a href=\"/show-").append(category.id).append('-').append(lesson.id)
					.append("-1.html\">").append(esc(lesson.title)).append("</a></h5><span>")
					.append(esc(lesson.summary)).append("</span></li>");
		}
		body.append("</ul><div class=\"page\">");
		int last = pages(category.lessons);
		String href = "/list-" + category.id + "-";
		link(body, href + 1 + ".html", "首页");
		if (page > 1) {
			link(body, href + (page - 1) + ".html", "上一页");
		}
		for (int i = 1; i <= last; i++) {
			link(body, href + i + ".html", String.valueOf(i));
		}
		if (page < last) {
			link(body, href + (page + 1) + ".html", "下一页");
		}
		link(body, href + last + ".html", "尾页");
		return document(category.name, body.append("</div></div>"));
	}

	/** The category page of the mobile and www hosts, in its list form and its plain-link form. */
	private String categoryPage(Category category, int page) {
		StringBuilder items = new StringBuilder();
		StringBuilder links = new StringBuilder();
		int number = (page - 1) * PAGE_SIZE;
		for (Lesson lesson : page(category.lessons, page)) {
			String show = "/show-" + category.id + "-" + lesson.id + "-1.html";
			number++;
			items.append("<li><span>").append(number).append(".</span><a href=\"http://www.tingclass.net")
					.append(show).append("\">").append(esc(lesson.title)).append("</a><em>")
					.append(esc(lesson.summary)).append("</em></li>");
			link(links, show, number + "." + lesson.title);
		}
		String pager = nextPager("/list-" + category.id + "-", ".html", page, pages(category.lessons));
		return document(category.name, new StringBuilder("<div id=\"to_qz\"><ul id=\"share_con\">").append(items)
				.append("</ul><div id=\"page-con\">").append(pager).append("</div></div><div class=\"wrap_left\">")
				.append("<div id=\"introcontent\">").append(links).append("</div><div id=\"pages\">")
				.append(pager).append("</div></div>"));
	}

	/** Categories whose name, caption or lesson titles hold the query, without regard to case. */
	private String searchPage(String rawQuery, int page) {
		String query = URLDecoder.decode(rawQuery, StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
		List<Category> hits = new ArrayList<Category>();
		for (Category category : categories.values()) {
			StringBuilder text = new StringBuilder(category.name).append('\n').append(category.caption);
			for (Lesson lesson : category.lessons) {
				text.append('\n').append(lesson.title);
			}
			if (!query.isEmpty() && text.toString().toLowerCase(Locale.ROOT).contains(query)) {
				hits.add(category);
			}
		}
		StringBuilder body = new StringBuilder("<div class=\"wrap_left\"><div id=\"introcontent\">");
		for (Category category : page(hits, page)) {
			link(body, "/list-" + category.id + "-1.html", category.name);
		}
		body.append("</div><div id=\"pages\">").append(nextPager("/search/" + rawQuery + "/", "", page, pages(hits)));
		return document("搜索", body.append("</div></div>"));
	}

	/** A pager of every page number, with the next-page label last while there is a next page. */
	private static String nextPager(String prefix, String suffix, int page, int last) {
		StringBuilder pager = new StringBuilder();
		if (page > 1) {
			link(pager, prefix + (page - 1) + suffix, "上一页");
		}
		for (int i = 1; i <= last; i++) {
			link(pager, prefix + i + suffix, String.valueOf(i));
		}
		if (page < last) {
			link(pager, prefix + (page + 1) + suffix, "下一页");
		}
		return pager.toString();
	}

	/**
	 * A lesson page of the listen host: the player script with the audio address and, for a lesson
	 * with audio, the lyric address.
	 */
	private String lessonPage(Lesson lesson) {
		String base = "http://" + LISTEN;
		StringBuilder body = new StringBuilder("<h1>").append(esc(lesson.title)).append("</h1>");
		body.append("<div id=\"jiazaimp3\"><script>runSWF(\"/phpcms/templates/2012/listentest/a.swf?_file=")
				.append(base).append("/mp3/").append(lesson.id).append(".mp3");
		if (lesson.audio) {
			body.append("&_enlrc=").append(base).append("/lrc/").append(lesson.id).append(".lrc");
		}
		body.append("\",\"main\",\"617\",\"51\");</script></div>");
		body.append("<div id=\"hd_listb3\">").append(paragraphs(lesson.translation)).append("</div>");
		return document(lesson.title, body);
	}

	/** An article page of the mobile host; a lesson without audio has no m-src. */
	private String showPage(Lesson lesson) {
		StringBuilder body = new StringBuilder("<h1>").append(esc(lesson.title)).append("</h1>");
		body.append("<div class=\"clickCi\"><div id=\"mediaPlayId\"");
		if (lesson.audio) {
			body.append(" m-src=\"http://").append(MOBILE).append("/mp3/").append(lesson.id).append(".mp3\"");
		}
		body.append("></div></div><div id=\"fenlei\"><h1>原文</h1><div>").append(paragraphs(lesson.lines))
				.append("</div><h1>译文</h1><div>").append(paragraphs(lesson.translation)).append("</div></div>");
		return document(lesson.title, body);
	}

	private String downPage(Lesson lesson) {
		StringBuilder body = new StringBuilder();
		body.append("<a class=\"tc_down_mp3\" href=\"http://").append(MOBILE).append("/mp3/").append(lesson.id)
				.append(".mp3\">MP3下载地址</a>");
		body.append("<a class=\"tc_down_mp3\" href=\"http://").append(MOBILE).append("/lrc/").append(lesson.id)
				.append(".lrc\">LRC下载地址</a>");
		return document(lesson.title, body);
	}

	private static String lrc(Lesson lesson) {
		StringBuilder text = new StringBuilder("[ti:").append(lesson.title).append("]\n");
		for (int i = 0; i < lesson.times.size(); i++) {
			text.append('[').append(lesson.times.get(i)).append(']').append(lesson.lines.get(i)).append('\n');
		}
		return text.toString();
	}

	/** Silent MP3 data two seconds longer than the last lyric line, with byte ranges. */
	private static void mp3(HttpExchange exchange, Lesson lesson) throws IOException {
		String lastTime = lesson.times.isEmpty() ? "00:00" : lesson.times.get(lesson.times.size() - 1);
		String[] minSec = lastTime.split(":");
		// Unlike a recording, the length comes from the lyric times. A last line at 01:30.00 gives
		// 92 s, so ceil(92 / (1152/44100)) = 3522 frames, which is 1,468,674 bytes. A lesson with
		// no timed lines gets 2 s, which is 77 frames.
		double seconds = Integer.parseInt(minSec[0]) * 60 + Double.parseDouble(minSec[1]) + 2;
		int frames = (int) Math.ceil(seconds / FRAME_SECONDS);
		byte[] data = new byte[frames * FRAME_BYTES];
		for (int i = 0; i < frames; i++) {
			data[i * FRAME_BYTES] = (byte) 0xFF;
			data[i * FRAME_BYTES + 1] = (byte) 0xFB;
			data[i * FRAME_BYTES + 2] = (byte) 0x90;
			data[i * FRAME_BYTES + 3] = (byte) 0xC0;
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
			exchange.sendResponseHeaders(200, -1);
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		// Only a single bytes=first-last or bytes=first- range is honoured. A suffix range such as
		// bytes=-500, or a list of ranges, does not match and gets the whole file with status 200.
		Matcher m = range == null ? null : RANGE.matcher(range);
		if (m == null || !m.matches()) {
			send(exchange, 200, "audio/mpeg", data);
			return;
		}
		int from = Integer.parseInt(m.group(1));
		int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
		byte[] part = new byte[Math.max(0, to - from + 1)];
		System.arraycopy(data, from, part, 0, part.length);
		exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		send(exchange, 206, "audio/mpeg", part);
	}

	private static void link(StringBuilder to, String href, String text) {
		to.append("<a href=\"").append(href).append("\">").append(esc(text)).append("</a>");
	}

	private static String paragraphs(List<String> lines) {
		StringBuilder html = new StringBuilder();
		for (String line : lines) {
			html.append("<p>").append(esc(line)).append("</p>");
		}
		return html.toString();
	}

	private static String document(String title, StringBuilder body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>";
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void html(HttpExchange exchange, String page) throws IOException {
		send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
