package replacement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Replacement (stubs/) for the app's servers, on 127.0.0.1 at a free port, answering from the
 * data files in stubs/server/data:
 * - POST admin/e_teacher_quran/process.php: data=index gives the 114 surahs (surahs.tsv), with
 *   FontFiles and AudioCount as its zips hold them (one font and one file an ayah for a surah it
 *   holds no words for);
 *   data=quran with Sid gives that surah's ayahs and words (words.txt), an empty list for a surah
 *   it holds no words for;
 * - GET MyQalam/alquranfonts/NNN.zip: one file per font name among the surah's words, each a copy
 *   of the machine's DejaVu Sans;
 * - GET admin/e_teacher_quran/audio/N.zip: one short WAV tone per word, under its audio name;
 * - admin/our_other_apps/our_other_apps_process.php (GET or POST): the promotion entries of
 *   promotions.json that match every posted field; images/NAME serves their images.
 */
public class ReplacementServer {
    public static final File DATA = new File("stubs/server/data");
    public static final File FONT = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<String[]> surahs = new ArrayList<>();
    /** surah id, then ayah id, then its words as {arabic, transliteration, font} */
    private final Map<String, Map<String, List<String[]>>> words = new LinkedHashMap<>();

    public ReplacementServer() throws IOException {
        this(0);
    }

    /** on the given port, 0 for a free one */
    public ReplacementServer(int port) throws IOException {
        for (String line : Files.readAllLines(new File(DATA, "surahs.tsv").toPath())) {
            surahs.add(line.split("\t"));
        }
        for (String line : Files.readAllLines(new File(DATA, "words.txt").toPath())) {
            if (line.startsWith("#")) continue;
            String[] parts = line.split(" ");
            List<String[]> ayah = words.computeIfAbsent(parts[0], k -> new LinkedHashMap<>())
                    .computeIfAbsent(parts[1], k -> new ArrayList<>());
            for (int i = 3; i < parts.length; i++) {
                String[] word = parts[i].split("/");
                ayah.add(new String[]{word[0], word[1], parts[2]});
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/admin/e_teacher_quran/process.php", this::process);
        server.createContext("/MyQalam/alquranfonts/", ex -> zip(ex, true));
        server.createContext("/admin/e_teacher_quran/audio/", ex -> zip(ex, false));
        server.createContext("/admin/our_other_apps/our_other_apps_process.php", this::promotions);
        server.createContext("/images/", ex -> {
            File image = new File(DATA, ex.getRequestURI().getPath().substring("/images/".length()));
            send(ex, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void process(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        List<Map<String, Object>> answer = new ArrayList<>();
        if ("index".equals(params.get("data"))) {
            for (String[] surah : surahs) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("S_Id", surah[0]);
                row.put("SurahNameEng", "Surah " + surah[1]);
                row.put("SurahNameTrans", surah[2]);
                row.put("SurahNameArab", surah[3]);
                row.put("Ayats", surah[4]);
                row.put("AudioLink", url() + "admin/e_teacher_quran/audio/" + surah[0] + ".zip");
                boolean held = words.containsKey(surah[0]);
                row.put("FontFiles", held ? String.valueOf(fonts(surah[0]).size()) : "1");
                row.put("date", "2026-08-01");
                row.put("AudioCount", held ? String.valueOf(wordsOf(surah[0]).size()) : surah[4]);
                answer.add(row);
            }
        } else if ("quran".equals(params.get("data"))) {
            String sid = params.get("Sid");
            int id = Integer.parseInt(sid) * 1000;
            for (Map.Entry<String, List<String[]>> ayah : words.getOrDefault(sid, new LinkedHashMap<>()).entrySet()) {
                List<Map<String, String>> data = new ArrayList<>();
                for (int i = 0; i < ayah.getValue().size(); i++) {
                    String[] word = ayah.getValue().get(i);
                    Map<String, String> datum = new LinkedHashMap<>();
                    datum.put("arabic_word", word[0]);
                    datum.put("transliteration_word", word[1]);
                    datum.put("world_audio", audioName(ayah.getKey(), i));
                    datum.put("font", word[2]);
                    datum.put("id", String.valueOf(++id));
                    data.add(datum);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("surah_id", sid);
                row.put("ayah_id", ayah.getKey());
                row.put("ayah_data", data);
                answer.add(row);
            }
        }
        send(ex, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void zip(HttpExchange ex, boolean fonts) throws IOException {
        String name = new File(ex.getRequestURI().getPath()).getName().replace(".zip", "");
        String sid = String.valueOf(Integer.parseInt(name));
        if (!words.containsKey(sid)) {
            send(ex, 404, new byte[0]);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (fonts) {
                for (String font : fonts(sid)) {
                    zip.putNextEntry(new ZipEntry(font));
                    zip.write(Files.readAllBytes(FONT.toPath()));
                }
            } else {
                int n = 0;
                for (Map.Entry<String, List<String[]>> ayah : words.get(sid).entrySet()) {
                    for (int i = 0; i < ayah.getValue().size(); i++) {
                        zip.putNextEntry(new ZipEntry(audioName(ayah.getKey(), i)));
                        zip.write(tone(220 + 20 * n++));
                    }
                }
            }
        }
        send(ex, 200, bytes.toByteArray());
    }

    private void promotions(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        List<Map<String, String>> entries = gson.fromJson(
                new String(Files.readAllBytes(new File(DATA, "promotions.json").toPath()), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, String>>>() {}.getType());
        List<Map<String, String>> answer = new ArrayList<>();
        for (Map<String, String> entry : entries) {
            boolean matches = true;
            for (String key : new String[]{"data", "pkg", "lang", "company", "content"}) {
                matches &= entry.get(key).equals(params.get(key));
            }
            if (matches) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("title", entry.get("title"));
                row.put("image_url", url() + "images/" + entry.get("image"));
                row.put("link", entry.get("link"));
                answer.add(row);
            }
        }
        send(ex, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** the word's audio file name: ayah, then its place in the ayah from 1 */
    public static String audioName(String ayah, int index) {
        return ayah + "_" + (index + 1) + ".wav";
    }

    private List<String[]> wordsOf(String sid) {
        List<String[]> all = new ArrayList<>();
        words.getOrDefault(sid, new LinkedHashMap<>()).values().forEach(all::addAll);
        return all;
    }

    private Set<String> fonts(String sid) {
        Set<String> fonts = new LinkedHashSet<>();
        for (String[] word : wordsOf(sid)) fonts.add(word[2]);
        return fonts;
    }

    /** a 0.2 s sine tone as a 8 kHz, 16-bit mono WAV file */
    static byte[] tone(int hertz) {
        int samples = 1600;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 2 * samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * hertz * i / 8000.0)));
        }
        return wav.array();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
