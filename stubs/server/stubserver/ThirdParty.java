// Stands in for the third-party web services the app calls: Google's user info and Translate v2
// (www.googleapis.com), Google's AJAX news search (ajax.googleapis.com), Yahoo's YQL weather and
// currency tables (query.yahooapis.com) and rate chart (chart.finance.yahoo.com), muslimsalat's
// prayer times (muslimsalat.com), Twitter's app-only and OAuth 1.0a sign-in, search and user look-up
// (api.twitter.com), tweet pages (twitter.com) and profile images (pbs.twimg.com), Facebook's login
// dialog (m.facebook.com) and Graph "me" (graph.facebook.com). Prayer times are computed with adhan;
// everything else is answered from the small tables below.
package stubserver;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.Qibla;
import com.batoulapps.adhan.data.DateComponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Builds each reply from the fixed tables, the request and the clock instead of live data, keeping
 * as state only the Twitter bearer tokens it has issued and a counter for new tokens. Google and
 * Facebook tokens are accepted whenever they decode to an account name, with no password or
 * consent step, and the Twitter sign-in skips signature checks.
 */
public final class ThirdParty {

    /** A place: names (first shown), country "Name|CODE|aliases", position, height, zone, usual high °F, humidity %. */
    private static final class City {
        final List<String> names, countries;
        final String zone;
        final double lat, lon;
        final int elevation, highF, humidity;

        City(String names, String countries, double lat, double lon, int elevation, String zone,
                int highF, int humidity) {
            this.names = Arrays.asList(names.split("\\|"));
            this.countries = Arrays.asList(countries.split("\\|"));
            this.lat = lat;
            this.lon = lon;
            this.elevation = elevation;
            this.zone = zone;
            this.highF = highF;
            this.humidity = humidity;
        }

        boolean is(String name, String country) {
            return names.stream().anyMatch(name::equalsIgnoreCase)
                    && (country == null || countries.stream().anyMatch(country::equalsIgnoreCase));
        }
    }

    private static final String KSA = "Saudi Arabia|SA|KSA|Kingdom of Saudi Arabia";
    private static final List<City> CITIES = Arrays.asList(
            new City("Makkah|Mecca|Makkah Al Mukarramah|Mekkah", KSA, 21.4225, 39.8262, 277, "Asia/Riyadh", 95, 38),
            new City("Madinah|Medina|Al Madinah|Madinah Al Munawwarah", KSA, 24.4672, 39.6111, 608, "Asia/Riyadh", 93, 22),
            new City("Jeddah|Jiddah", KSA, 21.5433, 39.1728, 12, "Asia/Riyadh", 92, 60),
            new City("Mina|Mena", KSA, 21.4133, 39.8933, 350, "Asia/Riyadh", 96, 30),
            new City("Riyadh", KSA, 24.7136, 46.6753, 612, "Asia/Riyadh", 90, 18),
            new City("Mecca", "United States|US|USA|United States of America", 33.5717, -116.0772, -55, "America/Los_Angeles", 88, 25),
            new City("London", "United Kingdom|GB|UK|England", 51.5074, -0.1278, 11, "Europe/London", 59, 75),
            new City("Istanbul", "Turkey|TR|Türkiye", 41.0082, 28.9784, 39, "Europe/Istanbul", 65, 70),
            new City("Kuala Lumpur", "Malaysia|MY", 3.139, 101.6869, 56, "Asia/Kuala_Lumpur", 90, 80),
            new City("Dhaka", "Bangladesh|BD", 23.8103, 90.4125, 4, "Asia/Dhaka", 88, 75),
            new City("Karachi", "Pakistan|PK", 24.8607, 67.0011, 8, "Asia/Karachi", 88, 65),
            new City("Cairo", "Egypt|EG", 30.0444, 31.2357, 23, "Africa/Cairo", 83, 50));

    /** Units of each currency to one US dollar. */
    private static final Map<String, Double> PER_USD = new HashMap<>();
    static {
        String[] t = ("AFN 71 ALL 93 DZD 134.5 AOA 850 ARS 900 AMD 390 AWG 1.79 AUD 1.52 AZN 1.7 BSD 1 BHD 0.376 BDT 110 "
                + "BBD 2 BYN 3.27 BZD 2.02 BMD 1 BTN 83.2 BTC 0.000016 BOB 6.91 BAM 1.8 BWP 13.6 BRL 5.1 GBP 0.79 BND 1.35 "
                + "BGN 1.8 BIF 2860 KHR 4080 CAD 1.36 CVE 101.5 KYD 0.83 XOF 603 XAF 603 XPF 109.7 CLP 930 CLF 0.034 "
                + "CNY 7.24 CNH 7.25 COP 3900 KMF 452 CDF 2800 CRC 510 HRK 6.93 CUC 1 CUP 24 CYP 0.54 CZK 23 DKK 6.87 "
                + "DJF 177.7 DOP 59 XCD 2.7 EGP 47.5 ERN 15 EEK 14.4 ETB 57 EUR 0.92 FKP 0.79 FJD 2.25 GMD 67.5 GEL 2.7 "
                + "GHS 14.5 GIP 0.79 XAU 0.00043 GTQ 7.77 GGP 0.79 GNF 8600 GYD 209 HTG 132 HNL 24.7 HKD 7.82 HUF 360 "
                + "ISK 139 INR 83.2 IDR 15700 IRR 42000 IQD 1310 IMP 0.79 ILS 3.7 JMD 156 JPY 151 JEP 0.79 JOD 0.709 "
                + "KZT 445 KES 130 KWD 0.307 KGS 88.5 LAK 21300 LVL 0.65 LBP 89500 LSL 18.5 LRD 193 LYD 4.85 LTL 3.18 "
                + "MOP 8.05 MKD 56.6 MGA 4430 MWK 1730 MYR 4.7 MVR 15.4 MTL 0.39 MRU 39.7 MUR 46 MXN 17 MDL 17.7 MNT 3390 "
                + "MAD 10 MZN 63.9 MMK 2100 NAD 18.5 NPR 133 ANG 1.79 TWD 32 NZD 1.66 NIO 36.8 NGN 1450 KPW 900 NOK 10.8 "
                + "OMR 0.385 PKR 278.5 XPD 0.001 PAB 1 PGK 3.8 PYG 7450 PEN 3.7 PHP 57 PLN 3.95 QAR 3.64 RON 4.58 RUB 92 "
                + "RWF 1290 SHP 0.79 SVC 8.75 WST 2.72 STN 22.5 SAR 3.75 RSD 108 SCR 13.6 SLL 20970 SGD 1.35 SBD 8.45 "
                + "SOS 571 ZAR 18.5 KRW 1350 SSP 1300 LKR 300 SDG 600 SRD 35 SZL 18.5 SEK 10.6 CHF 0.9 SYP 13000 TJS 10.9 "
                + "TZS 2600 THB 36.5 TOP 2.36 TTD 6.78 TND 3.12 TRY 32.5 TMT 3.5 UGX 3800 UAH 39.5 AED 3.6725 UYU 39 "
                + "USD 1 UZS 12600 VUV 119 VES 36.5 VND 25000 YER 250 ZMW 26 ZWL 322").split(" ");
        for (int i = 0; i < t.length; i += 2) {
            PER_USD.put(t[i], Double.valueOf(t[i + 1]));
        }
    }

    /** Codes of the languages the phrase table holds, in its column order. */
    private static final List<String> LANGS = Arrays.asList("en", "ar", "ur", "bn", "ms", "tr");
    private static final String[][] PHRASES = {
            {"hello", "مرحبا", "ہیلو", "হ্যালো", "helo", "merhaba"},
            {"thank you", "شكرا لك", "شکریہ", "ধন্যবাদ", "terima kasih", "teşekkür ederim"},
            {"good morning", "صباح الخير", "صبح بخیر", "সুপ্রভাত", "selamat pagi", "günaydın"},
            {"water", "ماء", "پانی", "পানি", "air", "su"},
            {"help", "مساعدة", "مدد", "সাহায্য", "tolong", "yardım"},
            {"where is the hospital", "أين المستشفى", "ہسپتال کہاں ہے", "হাসপাতাল কোথায়", "di mana hospital", "hastane nerede"}};

    /** News stories: title, content. */
    private static final String[][] NEWS = {
            {"Pilgrims begin arriving in Makkah ahead of Hajj season",
                    "Thousands of pilgrims from around the world arrived in Makkah this week to perform Umrah before the Hajj season begins."},
            {"Madinah expands visitor services at the Prophet's Mosque",
                    "New guidance desks and shaded walkways have opened for Hajj and Umrah pilgrims visiting Madinah."},
            {"Jeddah airport opens new terminal for Umrah travellers",
                    "The Hajj and Umrah terminal handles pilgrim flights with faster immigration and bus links to Makkah."},
            {"Pixel Harbor: phone deals for Hajj travellers", "Advertisement for Hajj and Umrah travellers."},
            {"Health ministry issues heat advice for Hajj pilgrims",
                    "Pilgrims are urged to drink water, carry umbrellas and rest in the shade during the hottest hours of Hajj."},
            {"توافد الحجاج على مكة المكرمة استعدادا لموسم الحج",
                    "وصل آلاف الحجاج والمعتمرين إلى مكة المكرمة هذا الأسبوع لأداء العمرة قبل بدء موسم الحج."},
            {"خدمات جديدة لزوار المسجد النبوي في المدينة المنورة",
                    "افتتحت مكاتب إرشاد جديدة لخدمة ضيوف الرحمن من الحجاج والمعتمرين خلال موسم الحج والعمرة."},
            {"Jemaah haji mula tiba di Makkah",
                    "Ribuan jemaah haji dan umrah tiba di Makkah minggu ini sebelum musim haji bermula."},
            {"হজ মৌসুমের আগে মক্কায় হজযাত্রীদের আগমন শুরু",
                    "হজ্জ ও উমরাহ পালনের জন্য এ সপ্তাহে হাজার হাজার হজযাত্রী মক্কায় পৌঁছেছেন।"},
            {"Hacı adayları Mekke'ye ulaşmaya başladı",
                    "Hac ve umre için binlerce hacı adayı bu hafta Mekke'ye ulaştı."}};

    /** Twitter users: id, screen name, name. */
    private static final String[][] USERS = {
            {"3001001", "HajjUpdates", "Hajj Updates"},
            {"3001002", "umrah_diary", "Umrah Diary"},
            {"3001003", "pilgrim_amina", "Amina Rahman"}};

    /** Tweets: id, user index, language, text, latitude and longitude ("" without geo), minutes ago. */
    private static final String[][] TWEETS = {
            {"675000000000000001", "0", "en", "Tawaf crowds are lighter after Isha tonight. #Hajj #Umrah", "21.4225", "39.8262", "5"},
            {"675000000000000002", "0", "ar", "اللهم تقبل من الحجاج والمعتمرين #الحج #العمرة #Hajj", "21.4231", "39.8257", "12"},
            {"675000000000000003", "1", "ur", "مدینہ منورہ میں آج موسم خوشگوار ہے #Umrah", "24.4672", "39.6111", "20"},
            {"675000000000000004", "2", "bn", "আলহামদুলিল্লাহ, আজ উমরাহ সম্পন্ন করলাম #Umrah", "21.4219", "39.8270", "33"},
            {"675000000000000005", "2", "ms", "Alhamdulillah, selamat tiba di Jeddah untuk umrah #Umrah", "21.5433", "39.1728", "47"},
            {"675000000000000006", "1", "tr", "Arafat'ta dualarımız tüm ümmet için #Hajj", "21.3549", "39.9841", "58"},
            {"675000000000000007", "1", "en", "Shuttle buses to Mina start at 6am from the main hotels. #Hajj", "", "", "75"},
            {"675000000000000008", "0", "fr", "Les pèlerins arrivent à La Mecque #Hajj", "21.4200", "39.8200", "90"}};

    /** The accounts (e-mail addresses) Facebook's login dialog offers. */
    private static final String[] FACEBOOK_ACCOUNTS = {"yusuf.ibrahim@example.com", "maryam.siddiqui@example.com"};

    private static final Set<String> BEARERS = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger SEQ = new AtomicInteger();

    /** The reply for a request to one of the hosts above, or null for a path none of them has. */
    public static Reply answer(String host, String path, String query, String body, String authorization) {
        switch (host) {
        case "www.googleapis.com":
            if (path.equals("/oauth2/v1/userinfo")) {
                return userInfo(param(query, "access_token"));
            }
            return path.equals("/language/translate/v2") ? translate(param(query, "q"), param(query, "target")) : null;
        case "ajax.googleapis.com":
            if (path.equals("/ajax/services/search/news")) {
                return news(param(query, "q"), param(query, "rsz"));
            }
            return path.matches("/stub/news/\\d+\\.(png|html)") ? newsPage(path) : null;
        case "query.yahooapis.com":
            if (!path.equals("/v1/public/yql")) {
                return null;
            }
            String yql = param(query, "q");
            return yql.contains("yahoo.finance.xchange") ? rates(yql) : weather(yql);
        case "chart.finance.yahoo.com":
            return path.equals("/z") ? chart(param(query, "s")) : null;
        case "muslimsalat.com":
            return prayer(dec(path));
        case "api.twitter.com":
            return twitter(path, query, body, authorization);
        case "twitter.com":
            return tweetPage(path);
        case "pbs.twimg.com":
            // Any path here yields a 48×48 square of one colour taken from the path's hash, not a
            // real profile picture.
            return Reply.png(png(48, 48, 0x404040 | path.hashCode() & 0xbfbfbf, null));
        case "m.facebook.com":
            return path.matches("/v[\\d.]+/dialog/oauth") ? facebookLogin(param(query, "redirect_uri")) : null;
        case "graph.facebook.com":
            return path.matches("/v[\\d.]+/me") ? facebookMe(param(query, "access_token")) : null;
        default:
            return null;
        }
    }

    // ---- Google

    /** Tokens made by the GoogleAuthUtil stand-in are "gtoken-" + the account name in URL-safe Base64; the user is derived from the account. */
    private static Reply userInfo(String token) {
        String account = account(token, "gtoken-");
        if (account.isEmpty()) {
            return json(401, obj("error", obj("code", 401, "message", "Invalid Credentials")));
        }
        return Reply.json(StubServer.json(obj("id", id(account), "name", name(account))));
    }

    /** The account a token names: the prefix, then the account in URL-safe Base64; "" for any other token. */
    private static String account(String token, String prefix) {
        try {
            if (token != null && token.startsWith(prefix)) {
                return new String(Base64.getUrlDecoder().decode(token.substring(prefix.length())), StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException e) {
            // not a token the stand-in made
        }
        return "";
    }

    /** The name an account stands for: "omar.farooq@gmail.com" is Omar Farooq. */
    private static String name(String account) {
        StringBuilder name = new StringBuilder();
        for (String part : account.split("@")[0].split("[._-]+")) {
            if (!part.isEmpty()) {
                name.append(name.length() > 0 ? " " : "").append(part.substring(0, 1).toUpperCase(Locale.ROOT)).append(part.substring(1));
            }
        }
        return name.toString();
    }

    /** A numeric id, always the same for the account. */
    private static String id(String account) {
        return "1" + String.format("%019d", UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE);
    }

    private static Reply translate(String text, String target) {
        String key = text.trim().replaceAll("[?.!؟।]+$", "").toLowerCase(Locale.ROOT);
        // Only phrases of the table are translated, matched in any of its languages after trimming
        // end punctuation, so "Thank you!" with target ar gives "شكرا لك". Other text, or a target
        // outside LANGS, comes back as "[target] text".
        String translated = text.isEmpty() ? "" : "[" + target + "] " + text;
        for (String[] row : PHRASES) {
            if (Arrays.asList(row).contains(key) && LANGS.contains(target)) {
                translated = row[LANGS.indexOf(target)];
            }
        }
        return Reply.json(StubServer.json(obj("data", obj("translations", Arrays.asList(obj("translatedText", translated))))));
    }

    /** The stories that hold any of the query's words. */
    private static Reply news(String text, String rsz) {
        List<String> words = words(text);
        List<Object> results = new ArrayList<>();
        SimpleDateFormat published = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
        // Not a ranked search: the results are stories of the fixed list that hold any query word
        // as a substring, in list order, at most rsz of them, with story i dated i hours ago.
        for (int i = 0; i < NEWS.length && results.size() < Integer.parseInt(rsz); i++) {
            String[] s = NEWS[i];
            if (words.stream().noneMatch((s[0] + " " + s[1]).toLowerCase(Locale.ROOT)::contains)) {
                continue;
            }
            String url = "http://ajax.googleapis.com/stub/news/" + i;
            results.add(obj("titleNoFormatting", s[0], "content", s[1], "unescapedUrl", url + ".html",
                    "publishedDate", published.format(new Date(System.currentTimeMillis() - i * 3_600_000L)),
                    "image", obj("url", url + ".png")));
        }
        return Reply.json(StubServer.json(obj("responseData", obj("results", results))));
    }

    private static Reply newsPage(String path) {
        int i = Integer.parseInt(path.replaceAll("\\D", ""));
        if (i >= NEWS.length) {
            return null;
        }
        return path.endsWith(".png") ? Reply.png(png(80, 60, 0x305080 + i * 0x151007, null)) : html(NEWS[i][0], NEWS[i][1]);
    }

    // ---- Yahoo

    /** YQL weather.forecast for geo.places(N) where text="City[, Country]": one channel an object, more an array. */
    private static Reply weather(String yql) {
        Matcher m = Pattern.compile("geo\\.places(?:\\((\\d+)\\))?\\s+where\\s+text\\s*=\\s*\"([^\"]*)\"").matcher(yql);
        List<Object> channels = new ArrayList<>();
        if (m.find()) {
            for (City c : cities(m.group(2))) {
                if (m.group(1) == null || channels.size() < Integer.parseInt(m.group(1))) {
                    channels.add(channel(c));
                }
            }
        }
        Object results = channels.isEmpty() ? null : obj("channel", channels.size() == 1 ? channels.get(0) : channels);
        return Reply.json(StubServer.json(obj("query", obj("results", results))));
    }

    private static Map<String, Object> channel(City c) {
        // Weather is invented, not observed: each value comes from the hash of the city's first
        // name and the date, so it holds all day and changes the next. Makkah (usual high 95°F,
        // humidity 38%) gets highs of 92 to 98 with lows 15 lower, since (100 − 38) / 4 = 15.
        LocalDate today = LocalDate.now(ZoneId.of(c.zone));
        String[][] conditions = c.humidity < 50
                ? new String[][] {{"32", "Sunny"}, {"34", "Mostly Sunny"}, {"36", "Hot"}, {"30", "Partly Cloudy"}}
                : new String[][] {{"30", "Partly Cloudy"}, {"28", "Mostly Cloudy"}, {"11", "Showers"}, {"34", "Mostly Sunny"}};
        List<Object> forecast = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            LocalDate d = today.plusDays(i);
            int v = (c.names.get(0) + d).hashCode() & 0x7fffffff;
            String[] cond = conditions[v % 4];
            int high = c.highF + v % 7 - 3;
            forecast.add(obj("code", cond[0], "date", d.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US)),
                    "day", d.format(DateTimeFormatter.ofPattern("EEE", Locale.US)), "high", "" + high,
                    "low", "" + (high - (100 - c.humidity) / 4), "text", cond[1]));
        }
        int v = (c.names.get(0) + today).hashCode() & 0x7fffffff;
        return obj("location", obj("city", c.names.get(0), "country", c.countries.get(0)),
                "wind", obj("speed", "" + (4 + v % 11)), "atmosphere", obj("humidity", "" + (c.humidity + v % 9 - 4)),
                "item", obj("condition", obj("code", conditions[v % 4][0], "temp", "" + (c.highF - 5 + v % 5), "text", conditions[v % 4][1]),
                        "forecast", forecast));
    }

    /** YQL yahoo.finance.xchange for pair in ("FROMTO"): the pair's rate, "N/A" for an unknown pair. */
    private static Reply rates(String yql) {
        Matcher m = Pattern.compile("[A-Za-z]{6}").matcher(yql.substring(yql.indexOf("pair")));
        m.find();
        String pair = m.group().toUpperCase(Locale.ROOT);
        // A fixed cross rate through PER_USD, not a market quote: EURGBP gives 0.79 / 0.92, shown
        // as 0.858696 after rounding to six significant digits.
        Double rate = rate(pair.substring(0, 3), pair.substring(3));
        return Reply.json(StubServer.json(obj("query", obj("results", obj("rate", obj("Rate",
                rate == null ? "N/A" : new BigDecimal(rate).round(new MathContext(6)).toPlainString()))))));
    }

    private static Double rate(String from, String to) {
        return PER_USD.containsKey(from) && PER_USD.containsKey(to) ? PER_USD.get(to) / PER_USD.get(from) : null;
    }

    /** The rate chart for s=FROMTO=X: a curve around the pair's rate, its shape drawn from the pair (none for an unknown pair). */
    private static Reply chart(String s) {
        Double rate = rate(s.substring(0, 3).toUpperCase(Locale.ROOT), s.substring(3, 6).toUpperCase(Locale.ROOT));
        double[] line = null;
        if (rate != null) {
            int v = s.substring(0, 6).toUpperCase(Locale.ROOT).hashCode();
            line = new double[90];
            for (int i = 0; i < line.length; i++) {
                // The history is synthetic: a slow wave of about ±2% and a fast one of about ±0.6%
                // around the fixed rate, shaped by bits of the pair's hash, so a pair's chart is
                // the same every day. An unknown pair gets a blank white image.
                line[i] = rate * (1 + 0.02 * Math.sin(i * (0.05 + (v & 7) * 0.01) + (v >> 3 & 15))
                        + 0.006 * Math.sin(i * (0.4 + (v >> 7 & 7) * 0.05)));
            }
        }
        return Reply.png(png(512, 288, 0xffffff, line));
    }

    // ---- muslimsalat

    /**
     * The week's prayer times from today for the place in the path ("/City,Country/weekly.json"); Umm al-Qura in
     * Saudi Arabia, Muslim World League elsewhere. An unknown place gets the service's failure reply (no items).
     */
    private static Reply prayer(String path) {
        // Only the twelve places of CITIES are known, by any of their names and, when given, the
        // country after the last comma.
        List<City> found = cities(path.substring(1, path.lastIndexOf('/')));
        if (found.isEmpty()) {
            return Reply.json(StubServer.json(obj("status_valid", 0)));
        }
        City c = found.get(0);
        boolean saudi = c.countries.get(1).equals("SA");
        SimpleDateFormat hm = new SimpleDateFormat("h:mm a", Locale.US);
        hm.setTimeZone(TimeZone.getTimeZone(c.zone));
        Coordinates at = new Coordinates(c.lat, c.lon);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            PrayerTimes t = new PrayerTimes(at, new DateComponents(d.getYear(), d.getMonthValue(), d.getDayOfMonth()),
                    (saudi ? CalculationMethod.UMM_AL_QURA : CalculationMethod.MUSLIM_WORLD_LEAGUE).getParameters());
            items.add(obj("date_for", d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth(),
                    "fajr", hm.format(t.fajr).toLowerCase(Locale.ROOT), "shurooq", hm.format(t.sunrise).toLowerCase(Locale.ROOT),
                    "dhuhr", hm.format(t.dhuhr).toLowerCase(Locale.ROOT), "asr", hm.format(t.asr).toLowerCase(Locale.ROOT),
                    "maghrib", hm.format(t.maghrib).toLowerCase(Locale.ROOT), "isha", hm.format(t.isha).toLowerCase(Locale.ROOT)));
        }
        return Reply.json(StubServer.json(obj("sealevel", "" + c.elevation,
                "qibla_direction", String.format(Locale.US, "%.2f", new Qibla(at).direction),
                "latitude", String.format(Locale.US, "%.6f", c.lat), "longitude", String.format(Locale.US, "%.6f", c.lon),
                "items", items)));
    }

    /** The place of the table nearest to a position: its name and its country's. */
    static String[] nearest(double lat, double lon) {
        // Unlike a real geocoder, every position maps to some place of the table, however far
        // away. Nearness is plain distance in degrees, not distance along the Earth.
        City best = CITIES.get(0);
        for (City c : CITIES) {
            best = Math.hypot(c.lat - lat, c.lon - lon) < Math.hypot(best.lat - lat, best.lon - lon) ? c : best;
        }
        return new String[] {best.names.get(0), best.countries.get(0)};
    }

    /** The places a text "City" or "City, Country" names, in table order. */
    private static List<City> cities(String text) {
        String[] parts = text.split(",");
        List<City> found = new ArrayList<>();
        for (City c : CITIES) {
            if (c.is(parts[0].trim(), parts.length > 1 ? parts[parts.length - 1].trim() : null)) {
                found.add(c);
            }
        }
        return found;
    }

    // ---- Twitter

    private static Reply twitter(String path, String query, String body, String authorization) {
        switch (path) {
        case "/oauth2/token":
            if (authorization == null || !authorization.startsWith("Basic ")) {
                return twitterError(403, 99, "Unable to verify your credentials");
            }
            // Twitter checks the app's key and secret here; this stub takes any Basic header and
            // issues a new bearer token, and search accepts only tokens issued in this JVM.
            String bearer = "AAAA" + Integer.toHexString(authorization.hashCode()) + "-" + SEQ.incrementAndGet();
            BEARERS.add(bearer);
            return Reply.json(StubServer.json(obj("token_type", "bearer", "access_token", bearer)));
        case "/1.1/search/tweets.json":
            if (authorization == null || !BEARERS.contains(authorization.replaceFirst("^Bearer ", ""))) {
                return twitterError(401, 89, "Invalid or expired token.");
            }
            return search(param(query, "q"), param(query, "geocode"));
        case "/oauth/request_token":
            // No OAuth signature is checked; each call gets a new numbered token.
            int n = SEQ.incrementAndGet();
            return text("oauth_token=req" + n + "&oauth_token_secret=reqsecret" + n + "&oauth_callback_confirmed=true");
        case "/oauth/authorize":
            return authorizePage(param(query, "oauth_token"), query);
        case "/oauth/access_token":
            // The verifier (in the body) names the user who signed in on the authorize page.
            String verifier = param(body, "oauth_verifier");
            // Only the verifier's part after its last hyphen counts, so "req7-v2" signs in as
            // pilgrim_amina, and the request token is not checked.
            int u = verifier == null ? -1 : Arrays.asList("v0", "v1", "v2").indexOf(verifier.replaceAll("^.*-", ""));
            if (u < 0) {
                return new Reply(401, "text/plain;charset=UTF-8", "Invalid request token.".getBytes(StandardCharsets.UTF_8));
            }
            return text("oauth_token=" + USERS[u][0] + "-acc" + SEQ.incrementAndGet() + "&oauth_token_secret=accsecret"
                    + verifier.hashCode() + "&user_id=" + USERS[u][0] + "&screen_name=" + USERS[u][1]);
        case "/1.1/users/show.json":
            for (String[] user : USERS) {
                if (user[0].equals(param(query, "user_id")) || user[1].equalsIgnoreCase(param(query, "screen_name"))) {
                    return Reply.json(StubServer.json(user(user)));
                }
            }
            return twitterError(404, 50, "User not found.");
        default:
            return null;
        }
    }

    /** Twitter's sign-in page: one link a user, back to this page with the verifier, and a cancel link. */
    private static Reply authorizePage(String token, String query) {
        // Once the query carries a verifier or a denial, this shows a message where Twitter would
        // redirect to the app's callback.
        if (query.contains("oauth_verifier=") || query.contains("denied=")) {
            return html("Redirecting", "You are being redirected back to the application.");
        }
        StringBuilder links = new StringBuilder();
        for (int i = 0; i < USERS.length; i++) {
            links.append("<p><a href=\"https://api.twitter.com/oauth/authorize?oauth_token=").append(token)
                    .append("&amp;oauth_verifier=").append(token).append("-v").append(i).append("\">Sign in as @")
                    .append(USERS[i][1]).append("</a></p>");
        }
        return html("Authorize app", "Authorize this app to use your account?" + links
                + "<p><a href=\"https://api.twitter.com/oauth/authorize?denied=" + token + "\">Cancel</a></p>");
    }

    /** Tweets with any of the query's words; with geocode=lat,lng,radiuskm only those placed within it. */
    private static Reply search(String q, String geocode) {
        List<String> words = words(q);
        SimpleDateFormat created = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        created.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<Object> statuses = new ArrayList<>();
        for (String[] t : TWEETS) {
            if (words.stream().noneMatch(t[3].toLowerCase(Locale.ROOT)::contains)) {
                continue;
            }
            if (geocode != null) {
                String[] g = geocode.split(",");
                double km = Double.parseDouble(g[2].replace("km", ""));
                // Tweets come only from the fixed table, and one without coordinates never passes
                // a geocode filter. Distance is great-circle over a sphere 12742 km across.
                if (t[4].isEmpty() || distanceKm(Double.parseDouble(g[0]), Double.parseDouble(g[1]),
                        Double.parseDouble(t[4]), Double.parseDouble(t[5])) > km)
                    continue;
            }
            statuses.add(obj("created_at", created.format(new Date(System.currentTimeMillis() - Long.parseLong(t[6]) * 60_000)),
                    "id", Long.valueOf(t[0]), "text", t[3], "metadata", obj("iso_language_code", t[2]),
                    "user", user(USERS[Integer.parseInt(t[1])]),
                    "geo", t[4].isEmpty() ? null : obj("coordinates", Arrays.asList(Double.valueOf(t[4]), Double.valueOf(t[5])))));
        }
        return Reply.json(StubServer.json(obj("statuses", statuses)));
    }

    private static Map<String, Object> user(String[] u) {
        String image = "pbs.twimg.com/profile_images/" + u[0] + "/" + u[1] + "_normal.png";
        return obj("id", Long.valueOf(u[0]), "name", u[2], "screen_name", u[1], "profile_image_url", "http://" + image,
                "profile_image_url_https", "https://" + image);
    }

    private static Reply tweetPage(String path) {
        for (String[] t : TWEETS) {
            String[] u = USERS[Integer.parseInt(t[1])];
            if (path.equalsIgnoreCase("/" + u[1] + "/status/" + t[0])) {
                return html(u[2] + " on Twitter", "@" + u[1] + ": " + t[3]);
            }
        }
        return null;
    }

    private static Reply twitterError(int status, int code, String message) {
        return json(status, obj("errors", Arrays.asList(obj("code", code, "message", message))));
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    // ---- Facebook

    /** Facebook's login dialog: one link an account, to the redirect URI with a token naming the account, and a cancel link. */
    private static Reply facebookLogin(String redirect) {
        StringBuilder links = new StringBuilder();
        for (String account : FACEBOOK_ACCOUNTS) {
            // No password form: each link goes straight back with a token that is just "fbtoken-"
            // and the account in Base64, expiring in 5184000 s, which is 60 days.
            links.append("<p><a href=\"").append(redirect).append("#access_token=fbtoken-").append(Base64.getUrlEncoder()
                    .withoutPadding().encodeToString(account.getBytes(StandardCharsets.UTF_8))).append("&amp;expires_in=5184000\">Continue as ")
                    .append(name(account)).append("</a></p>");
        }
        return html("Log in with Facebook", "Log in to use your Facebook account with this app." + links + "<p><a href=\""
                + redirect + "?error=access_denied&amp;error_reason=user_denied\">Cancel</a></p>");
    }

    /** Graph "me" for a token the login dialog gave: the account's id, name and e-mail. */
    private static Reply facebookMe(String token) {
        String account = account(token, "fbtoken-");
        if (account.isEmpty()) {
            return json(400, obj("error", obj("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)));
        }
        // The fields parameter is not read: id, name and e-mail always come back.
        return Reply.json(StubServer.json(obj("id", id(account), "name", name(account), "email", account)));
    }

    // ---- helpers

    /** A query's words of two letters or more, lower-case, but "and". */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{M}]+")) {
            if (w.codePointCount(0, w.length()) >= 2 && !w.equals("and")) {
                words.add(w);
            }
        }
        return words;
    }

    /** The first value of a parameter in a URL-encoded query or form body, decoded, or null. */
    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return dec(pair.substring(name.length() + 1));
                }
            }
        }
        return null;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object (for StubServer.json) from name/value pairs. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Reply json(int status, Object json) {
        return new Reply(status, "application/json;charset=UTF-8", StubServer.json(json).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
        return new Reply(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A w×h PNG filled with rgb; with a series, a chart of it (grid and line) instead. */
    private static byte[] png(int w, int h, int rgb, double[] series) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        if (series != null) {
            double min = Arrays.stream(series).min().getAsDouble(), max = Arrays.stream(series).max().getAsDouble();
            g.setColor(new Color(0xdddddd));
            for (int y = 20; y < h; y += 50) {
                g.drawLine(10, y, w - 10, y);
            }
            int[] xs = new int[series.length], ys = new int[series.length];
            for (int i = 0; i < series.length; i++) {
                xs[i] = 10 + i * (w - 20) / (series.length - 1);
                ys[i] = h - 20 - (int) ((series[i] - min) / (max - min) * (h - 40));
            }
            g.setColor(new Color(0x1f4e9c));
            g.setStroke(new BasicStroke(2));
            g.drawPolyline(xs, ys, series.length);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
