// Stand-in for the app's backend, the server behind sandbox.art.sandbox.api.SandboxOpenAPI and
// SandboxRestrictedAPI, which can't be had here: OkHttp's MockWebServer on loopback with a
// dispatcher by method and path. It issues tokens and anonymous accounts, answers 401 to a bearer
// it didn't issue, serves the plain boards of StandInBoard (JSON and preview PNGs, public like a
// CDN) and keeps in memory what the app posts. ApiClient talks to it when the system property
// sandbox.api.url holds url().
package sandbox.art.sandbox.stub;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class BackendStandIn {

    public static final String PROPERTY = "sandbox.api.url";

    public final MockWebServer server = new MockWebServer();
    public final Gson gson = new Gson();
    public final String dateUpdate;
    public final AtomicInteger sequence = new AtomicInteger();

    public final List<StandInBoard> boards = new CopyOnWriteArrayList<>(StandInBoard.plainBoards());
    public final Map<String, StandInBoard> clones = new ConcurrentHashMap<>();
    public final Map<String, StoredFile> files = new ConcurrentHashMap<>();

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Account> tokens = new ConcurrentHashMap<>();
    public final Map<String, Submission> submissions = new ConcurrentHashMap<>();
    public final Map<String, Transfer> transfers = new ConcurrentHashMap<>();
    public final Map<String, UserCollection> collections = new ConcurrentHashMap<>();

    public final List<Posted> reports = new CopyOnWriteArrayList<>();
    public final List<Posted> palettes = new CopyOnWriteArrayList<>();
    public final List<Posted> events = new CopyOnWriteArrayList<>();
    public final List<Posted> stats = new CopyOnWriteArrayList<>();
    public final List<Posted> deviceTokens = new CopyOnWriteArrayList<>();
    public final List<Posted> utms = new CopyOnWriteArrayList<>();
    public final List<Posted> purchaseChecks = new CopyOnWriteArrayList<>();
    /** Whether the device state says GDPR applies (a test may turn it on). */
    public volatile boolean gdpr;
    /** Whether user-event posts fail, as when the server is down (a test may turn it on). */
    public volatile boolean failEvents;
    public final List<Posted> refusedEvents = new CopyOnWriteArrayList<>();
    /** Whether the account has solved every hint, so none is left to serve (a test may turn it on). */
    public volatile boolean hintsSolved;
    /** A subscription campaign that devices/state offers (see plainCampaign); none unless a test sets one. */
    public volatile Map<String, Object> subsCampaign;
    /** Boards served only as related boards (addRelative). */
    public final List<StandInBoard> relatives = new CopyOnWriteArrayList<>();
    /** Sound presets that a test adds (addPreset). */
    public final List<Map<String, Object>> presets = new CopyOnWriteArrayList<>();

    public BackendStandIn() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateUpdate = format.format(new Date());
        for (StandInBoard board : boards) {
            addFiles(board);
        }
        int[] sparkle = new int[25];
        for (int i = 0; i < 25; i++) {
            sparkle[i] = i % 5 == 2 || i / 5 == 2 ? 0xFFFFFFFF : 0;
        }
        files.put("/files/effects/sparkle.png",
                new StoredFile("image/png", StandInBoard.png(5, 5, sparkle)));
    }

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (RuntimeException e) {
                    return error(500, String.valueOf(e));
                }
            }
        });
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    /**
     * The base URL for ApiClient, e.g. System.setProperty(PROPERTY, standIn.url()).
     */
    public String url() {
        return server.url("/").toString();
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public synchronized MockResponse handle(RecordedRequest request) {
        Call call = new Call(request);

        // Open to anyone: files, share pages, token requests, password recovery, reports.
        if (call.is("GET", "/files/**") || call.is("GET", "/share/*/*")) {
            return file(call);
        }
        if (call.is("POST", "/auth/token")) {
            return token(call);
        }
        if (call.is("POST", "/auth/recover")) {
            return findByEmail(call.param("email")) == null
                    ? error(404, "E-mail not found") : acknowledged(true);
        }
        if (call.is("POST", "/devices/report")) {
            return record(reports, call);
        }

        Account account = call.account;
        if (account == null) {
            return error(401, "Unauthorized");
        }

        if (call.is("GET", "/accounts/current")) {
            return json(accountModel(account));
        }
        if (call.is("PUT", "/accounts/current")) {
            account.username = call.param("username");
            return json(accountModel(account));
        }
        if (call.is("POST", "/boards")) {
            // A network's latency: the app reads its cached feed page while this is on its way.
            return json(page(boards, call.param("cursor"), null, call.intParam("limit", 20),
                    source("FEED"), true)).setHeadersDelay(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        if (call.is("GET", "/boards/*")) {
            StandInBoard board = board(call.arg(0));
            return board == null ? error(404, "Board not found") : json(boardModel(board));
        }
        if (call.is("GET", "/boards/*/links")) {
            return board(call.arg(0)) == null ? error(404, "Board not found")
                    : json(obj("shareUrl", url("/share/boards/" + call.arg(0))));
        }
        if (call.is("PUT", "/boards/*/clone")) {
            StandInBoard board = board(call.arg(0));
            if (board == null) {
                return error(404, "Board not found");
            }
            int[][] content = new int[board.content.length][];
            for (int y = 0; y < content.length; y++) {
                content[y] = board.content[y].clone();
            }
            StandInBoard clone = new StandInBoard(board.id + "-" + sequence.incrementAndGet(),
                    board.tags, content, board.palette);
            clones.put(clone.id, clone);
            addFiles(clone);
            return json(boardModel(clone));
        }
        if (call.is("POST", "/query")) {
            List<StandInBoard> found = new ArrayList<>();
            for (StandInBoard board : boards) {
                if (matches(board, call.param("q"))) {
                    found.add(board);
                }
            }
            return json(page(found, call.param("cursor"), call.param("excludeIds"),
                    call.intParam("limit", 20), source("SEARCH"), false));
        }
        if (call.is("POST", "/alsolike/boards/*") || call.is("POST", "/boards/*/relatives")) {
            List<StandInBoard> others = new ArrayList<>(boards);
            others.addAll(relatives);
            others.remove(board(call.arg(0)));
            return json(page(others, null, call.param("excludeIds"), call.intParam("limit", 20),
                    source(call.path.startsWith("/alsolike") ? "ALSO_LIKE" : "RELATIVES"), false));
        }
        if (call.is("GET", "/query/trending") || call.is("GET", "/query/suggest")) {
            return json(obj("items", suggestions(call.param("q"), call.intParam("limit", 10))));
        }
        if (call.is("GET", "/ui-effects/shine/boards/*")) {
            if (board(call.arg(0)) == null) {
                return error(404, "Effect not found");
            }
            return json(obj("resources_urls", list(url("/files/effects/sparkle.png")),
                    "items_per_time", obj("min", 1, "max", 3),
                    "rotate_duration", obj("min", 1000, "max", 3000),
                    "exclude_color_indexes", list(0)));
        }
        if (call.is("GET", "/hints")) {
            List<Object> items = new ArrayList<>();
            for (StandInBoard board : hintsSolved ? new ArrayList<StandInBoard>() : boards) {
                String first = board.palette[0];
                items.add(obj("board", liteModel(board), "style", obj("empty", false,
                        "gradient", obj("spectrum", list(obj("x", 0, "color", first),
                                obj("x", 1, "color", "#00" + first.substring(1))),
                                "startPoint", obj("x", 0.5, "y", 1),
                                "endPoint", obj("x", 0.5, "y", 0)))));
            }
            return json(obj("items", items, "src", source("HINTS")));
        }
        if (call.is("GET", "/collection-templates/boards/*")) {
            // The server's own suggested collections for the board: one for each of its tags.
            StandInBoard board = board(call.arg(0));
            List<Object> templates = new ArrayList<>();
            for (String tag : board == null ? Collections.<String>emptyList() : board.tags) {
                templates.add(obj("id", "template-" + tag, "name", tag));
            }
            return json(templates);
        }
        if (call.is("PUT", "/hints/*/events/*") || call.is("POST", "/accounts/current/events/*")
                || call.is("POST", "/push/campaigns/*/events/*")) {
            if (failEvents) {
                refusedEvents.add(new Posted(call));
                return error(503, "Unavailable");
            }
            return record(events, call);
        }
        if (call.is("GET", "/coloring/presets")) {
            return json(obj("items", presets));
        }
        if (call.is("GET", "/presets")) {
            return json(list());
        }
        if (call.is("POST", "/submissions") || call.is("PUT", "/submissions/*")
                || call.is("POST", "/submissions/share") || call.is("PUT", "/submissions/share/*")) {
            return submit(call, account);
        }
        if (call.is("GET", "/submissions/*")) {
            Submission submission = submissions.get(call.arg(0));
            return submission == null ? error(404, "Submission not found") : json(submissionModel(submission));
        }
        if (call.is("POST", "/stat/boards") || call.is("POST", "/presets/stat")
                || call.is("POST", "/stat/boards/states")) {
            return record(stats, call);
        }
        if (call.is("PUT", "/boards/palettes") || call.is("PUT", "/boards/*/palettes")) {
            return record(palettes, call);
        }
        if (call.is("PUT", "/accounts/current/utm")) {
            return record(utms, call);
        }
        if (call.is("PUT", "/devices/token")) {
            return record(deviceTokens, call);
        }
        if (call.is("PUT", "/purchases/verify")) {
            // No store can confirm a purchase here, so no purchase is ever acknowledged.
            purchaseChecks.add(new Posted(call));
            return acknowledged(false);
        }
        if (call.is("POST", "/state/transfers")) {
            Transfer transfer = new Transfer("t" + sequence.incrementAndGet(), account.id);
            files.put("/files/transfers/" + transfer.id, new StoredFile("application/zip", call.fileData()));
            transfers.put(transfer.id, transfer);
            return json(transferModel(transfer));
        }
        if (call.is("GET", "/state/transfers/*")) {
            Transfer transfer = transfers.get(call.arg(0));
            return transfer == null ? error(404, "Transfer not found") : json(transferModel(transfer));
        }
        if (call.is("DELETE", "/state/transfers/*")) {
            files.remove("/files/transfers/" + call.arg(0));
            return acknowledged(transfers.remove(call.arg(0)) != null);
        }
        if (call.is("POST", "/collections")) {
            UserCollection collection = new UserCollection("c" + sequence.incrementAndGet(), account.id);
            return json(saveCollection(collection, call));
        }
        if (call.is("PUT", "/collections/*")) {
            UserCollection collection = collections.get(call.arg(0));
            if (collection == null || !collection.accountId.equals(account.id)) {
                return error(404, "Collection not found");
            }
            return json(saveCollection(collection, call));
        }
        if (call.is("DELETE", "/collections/*")) {
            UserCollection collection = collections.get(call.arg(0));
            if (collection == null || !collection.accountId.equals(account.id)) {
                return error(404, "Collection not found");
            }
            collections.remove(collection.id);
            return acknowledged(true);
        }
        if (call.is("PUT", "/accounts/current/family/members")) {
            Account member = accounts.get(String.valueOf(call.param("accountId")));
            if (member == null || member == account || member.host != null || !member.members.isEmpty()) {
                return error(404, "Account not found");
            }
            account.members.put(member.id, call.param("accountAliasName"));
            member.host = account;
            return json(members(account));
        }
        if (call.is("DELETE", "/accounts/current/family/members/*")) {
            Account member = accounts.get(call.arg(0));
            if (member == null || account.members.remove(member.id) == null) {
                return error(404, "Member not found");
            }
            member.host = null;
            return json(members(account));
        }
        if (call.is("DELETE", "/accounts/current/family/membership")) {
            if (account.host == null) {
                return error(404, "Not a family member");
            }
            account.host.members.remove(account.id);
            account.host = null;
            return acknowledged(true);
        }
        if (call.is("DELETE", "/accounts/current/data")) {
            for (List<Posted> list : Arrays.asList(events, stats, utms)) {
                for (Posted posted : list) {
                    if (account.id.equals(posted.accountId)) {
                        list.remove(posted);
                    }
                }
            }
            return acknowledged(true);
        }
        if (call.is("DELETE", "/accounts/current/delete")) {
            accounts.remove(account.id);
            tokens.values().removeAll(Collections.singleton(account));
            return acknowledged(true);
        }
        if (call.is("DELETE", "/auth/logout")) {
            tokens.remove(call.token);
            return acknowledged(true);
        }
        if (call.is("PUT", "/auth/password")) {
            if (account.password == null || !account.password.equals(call.param("currentPassword"))
                    || empty(call.param("newPassword"))) {
                return error(400, "Invalid current password");
            }
            account.password = call.param("newPassword");
            return acknowledged(true);
        }
        if (call.is("GET", "/devices/state")) {
            // Index 0 is the background and eraser, white as in the app's default palette.
            Set<String> palette = new LinkedHashSet<>(Collections.singleton("#FFFFFF"));
            for (StandInBoard board : boards) {
                palette.addAll(Arrays.asList(board.palette));
            }
            return json(obj("features", obj("gdpr", obj("enabled", gdpr), "subsCampaign", subsCampaign),
                    "hints", obj("enabled", true),
                    "alsoLike", obj("coloring", obj("enabled", true), "record", obj("enabled", true)),
                    "palette", new ArrayList<>(palette)));
        }
        return error(404, "Not found");
    }

    /**
     * POST /auth/token: without an e-mail a new anonymous account; with one a login, or with
     * register a new account (the caller's anonymous account takes the e-mail when it has none).
     */
    public MockResponse token(Call call) {
        String email = call.param("email");
        Account account;
        if (email == null) {
            account = newAccount();
        } else {
            String password = call.param("password");
            if (empty(email.trim()) || empty(password)) {
                return error(400, "E-mail and password are required");
            }
            account = findByEmail(email);
            if (account != null) {
                if (!password.equals(account.password)) {
                    return error(403, "Wrong e-mail or password");
                }
            } else if ("true".equals(call.param("register"))) {
                account = call.account != null && call.account.email == null ? call.account : newAccount();
                account.email = email.trim();
                account.password = password;
            } else {
                return error(404, "E-mail not found");
            }
        }
        String token = "Bearer " + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return json(obj("token", token));
    }

    public Account newAccount() {
        Account account = new Account("a" + sequence.incrementAndGet());
        accounts.put(account.id, account);
        return account;
    }

    public Account findByEmail(String email) {
        for (Account account : accounts.values()) {
            if (email != null && account.email != null && account.email.equalsIgnoreCase(email.trim())) {
                return account;
            }
        }
        return null;
    }

    /**
     * A plain campaign a day long: the month and year subscriptions replaced by the billing
     * stand-in's promo SKUs, one sparkle image for its banner and gallery.
     */
    public Map<String, Object> plainCampaign() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, Object> color = obj("light", "#FFFFFF", "dark", "#202020");
        String image = url("/files/effects/sparkle.png");
        return obj("enabled", true,
                "expirationDate", format.format(new Date(System.currentTimeMillis() + 86400000L)),
                "banner", obj("animationUrls", list(image),
                        "title", obj("text", obj("en", "Offer"), "color", color),
                        "timerColor", color, "backgroundColor", obj("light", "#E53935", "dark", "#8E0000")),
                "offer", obj("gallery", list(obj("animationUrl", image, "previewUrl", image)),
                        "title", obj("text", obj("en", "Offer"), "color", color), "timerColor", color,
                        "tier_1", campaignTier("art.sandbox.subs.month.test", "art.sandbox.subs.one.month.promo", color),
                        "tier_2", campaignTier("art.sandbox.subs.year.test", "art.sandbox.subs.one.year.promo", color)));
    }

    public Map<String, Object> campaignTier(String original, String replacement, Map<String, Object> color) {
        return obj("actionButton", obj("title", obj("text", obj("en", "Buy <price>"), "color", color),
                        "activeColor", color, "normalColor", color),
                "helperText", obj("text", obj("en", "<price>"), "color", color),
                "bundleReplacement", obj("original", original, "replacement", replacement));
    }

    public Map<String, Object> accountModel(Account account) {
        Map<String, Object> family = null;
        if (account.host != null) {
            family = obj("role", "member", "members", members(account.host));
        } else if (account.subscribed || !account.members.isEmpty()) {
            family = obj("role", "host", "members", members(account));
        }
        // Only a test's own call makes a subscription active; a family member shares its host's.
        boolean active = account.subscribed || account.host != null && account.host.subscribed;
        return obj("id", account.id, "email", account.email, "username", account.username,
                "properties", account.username != null
                        ? list("USERNAME_IS_SET") : list(),
                "subscription", obj("active", active, "suspended", false),
                "family", family);
    }

    public List<Object> members(Account host) {
        List<Object> members = new ArrayList<>();
        for (Map.Entry<String, String> member : host.members.entrySet()) {
            members.add(obj("accountId", member.getKey(), "accountAliasName", member.getValue()));
        }
        return members;
    }

    /**
     * Test set: puts first in the feed a copy of a plain board under a new id, with the given board
     * properties (e.g. "PAID", "MODE_HARD", "MODE_SECRET"); the default feed has none.
     */
    public StandInBoard addBoard(String id, String like, String... properties) {
        StandInBoard model = board(like);
        StandInBoard board = new StandInBoard(id, model.tags, model.content, model.palette);
        board.properties.addAll(Arrays.asList(properties));
        boards.add(0, board);
        addFiles(board);
        return board;
    }

    /**
     * Test set: a copy of a plain board under a new id that the stand-in serves only as a related
     * board ('also like', 'similar'), not in the feed.
     */
    public void addRelative(String id, String like) {
        addBoard(id, like);
        relatives.add(boards.remove(0));
    }

    /**
     * Test set: a sound preset of GET /coloring/presets (none by default), with a cover and a tap
     * sound that the stand-in serves; a paid one has the PAID property.
     */
    public void addPreset(String id, boolean paid) {
        String base = "/files/presets/" + id + "/";
        files.put(base + "cover.png", new StoredFile("image/png", StandInBoard.png(1, 1, new int[] {0xFF1E88E5})));
        files.put(base + "tap.wav", new StoredFile("audio/wav", new byte[44]));
        presets.add(obj("id", id, "name", id, "coverUrl", url(base + "cover.png"),
                "tapSoundUrl", url(base + "tap.wav"), "properties", paid ? list("PAID") : list()));
    }

    public StandInBoard board(String id) {
        for (StandInBoard board : relatives) {
            if (board.id.equals(id)) {
                return board;
            }
        }
        for (StandInBoard board : boards) {
            if (board.id.equals(id)) {
                return board;
            }
        }
        return id == null ? null : clones.get(id);
    }

    public void addFiles(StandInBoard board) {
        for (String kind : Arrays.asList(StandInBoard.GRAY, StandInBoard.COLOR, StandInBoard.GRAY_TRANSPARENT)) {
            files.put("/files/boards/" + board.id + "/" + kind, new StoredFile("image/png", board.preview(kind)));
        }
    }

    public Map<String, Object> liteModel(StandInBoard board) {
        String files = "/files/boards/" + board.id + "/";
        return obj("id", board.id, "properties", board.properties,
                "previewGrayScaleUrl", url(files + StandInBoard.GRAY),
                "previewColorUrl", url(files + StandInBoard.COLOR),
                "previewGrayScaleTransparentUrl", url(files + StandInBoard.GRAY_TRANSPARENT));
    }

    public Map<String, Object> boardModel(StandInBoard board) {
        Map<String, Object> model = liteModel(board);
        model.put("content", board.content);
        model.put("palette", board.paletteModel());
        return model;
    }

    public Map<String, Object> source(String value) {
        return obj("value", value, "version", "v1");
    }

    /**
     * One page of boards after the board whose id is the cursor; nextCursor is the last id of the
     * page while more follow.
     */
    public Map<String, Object> page(List<StandInBoard> from, String cursor, String excludeIds, int limit,
                                    Map<String, Object> src, boolean withMeta) {
        List<String> excluded = empty(excludeIds) ? Collections.<String>emptyList()
                : Arrays.asList(excludeIds.split(","));
        List<StandInBoard> left = new ArrayList<>();
        boolean after = empty(cursor);
        for (StandInBoard board : from) {
            if (after && !excluded.contains(board.id)) {
                left.add(board);
            }
            after |= board.id.equals(cursor);
        }
        List<Object> items = new ArrayList<>();
        for (StandInBoard board : left.subList(0, Math.min(Math.max(limit, 0), left.size()))) {
            items.add(liteModel(board));
        }
        String next = items.size() < left.size() && !items.isEmpty() ? left.get(items.size() - 1).id : null;
        Map<String, Object> page = obj("items", items, "nextCursor", next, "src", src);
        if (withMeta) {
            page.put("meta", obj("dateUpdate", dateUpdate));
        }
        return page;
    }

    public boolean matches(StandInBoard board, String query) {
        for (String tag : board.tags) {
            if (empty(query) || tag.contains(query.trim().toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Board tags holding the query (all tags without one), with where the query sits in each.
     */
    public List<Object> suggestions(String query, int limit) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.US);
        Set<String> terms = new LinkedHashSet<>();
        for (StandInBoard board : boards) {
            for (String tag : board.tags) {
                if (tag.contains(q)) {
                    terms.add(tag);
                }
            }
        }
        List<Object> items = new ArrayList<>();
        for (String term : terms) {
            if (items.size() < limit) {
                items.add(obj("term", term, "offset", term.indexOf(q), "length", q.length()));
            }
        }
        return items;
    }

    /**
     * Keeps the posted file under a new or the given id and serves it back at imgUrl (and at
     * animationUrl when it is an animation).
     */
    public MockResponse submit(Call call, Account account) {
        boolean share = call.path.startsWith("/submissions/share");
        String id = call.args.isEmpty() ? "s" + sequence.incrementAndGet() : call.arg(0);
        Part file = call.filePart();
        if (file == null) {
            return error(400, "File is required");
        }
        Submission submission = new Submission(id, account.id, share, file.filename, file.data);
        String type = file.contentType != null ? file.contentType : "application/octet-stream";
        files.put("/files/submissions/" + id, new StoredFile(type, file.data));
        submission.animated = type.contains("gif") || type.contains("webp")
                || file.filename != null && file.filename.matches("(?i).*\\.(gif|webp)");
        submissions.put(id, submission);
        return json(submissionModel(submission));
    }

    public Map<String, Object> submissionModel(Submission submission) {
        String file = url("/files/submissions/" + submission.id);
        return obj("id", submission.id, "imgUrl", file, "animationUrl", submission.animated ? file : null,
                "shareUrl", url("/share/submissions/" + submission.id));
    }

    public Map<String, Object> transferModel(Transfer transfer) {
        return obj("id", transfer.id, "binaryUrl", url("/files/transfers/" + transfer.id));
    }

    public Map<String, Object> saveCollection(UserCollection collection, Call call) {
        collection.name = call.param("name");
        collection.boardIds.clear();
        String ids = call.param("boardIds");
        if (!empty(ids)) {
            collection.boardIds.addAll(Arrays.asList(ids.split(",")));
        }
        collections.put(collection.id, collection);
        return obj("id", collection.id, "name", collection.name);
    }

    public MockResponse file(Call call) {
        String path = call.path;
        if (call.is("GET", "/share/boards/*")) {
            path = "/files/boards/" + call.arg(0) + "/" + StandInBoard.COLOR;
        } else if (call.is("GET", "/share/submissions/*")) {
            path = "/files/submissions/" + call.arg(0);
        }
        StoredFile file = files.get(path);
        if (file == null) {
            return error(404, "File not found");
        }
        return new MockResponse().setHeader("Content-Type", file.contentType)
                .setBody(new Buffer().write(file.data));
    }

    public MockResponse record(List<Posted> list, Call call) {
        list.add(new Posted(call));
        return acknowledged(true);
    }

    public MockResponse acknowledged(boolean acknowledged) {
        return json(obj("acknowledged", acknowledged));
    }

    public MockResponse error(int code, String description) {
        return json(obj("description", description)).setResponseCode(code);
    }

    public MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * A plain ArrayList: Gson can't reflect into the JDK's private list classes on newer JVMs.
     */
    public static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    public static class Account {
        public final String id;
        public String email;
        public String password;
        public String username;
        public Account host;
        public boolean subscribed;
        /**
         * Family members of a host: account id to alias name.
         */
        public final Map<String, String> members = new LinkedHashMap<>();

        public Account(String id) {
            this.id = id;
        }
    }

    public static class StoredFile {
        public final String contentType;
        public final byte[] data;

        public StoredFile(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data == null ? new byte[0] : data;
        }
    }

    public static class Submission {
        public final String id;
        public final String accountId;
        public final boolean share;
        public final String filename;
        public final byte[] data;
        public boolean animated;

        public Submission(String id, String accountId, boolean share, String filename, byte[] data) {
            this.id = id;
            this.accountId = accountId;
            this.share = share;
            this.filename = filename;
            this.data = data;
        }
    }

    public static class Transfer {
        public final String id;
        public final String accountId;

        public Transfer(String id, String accountId) {
            this.id = id;
            this.accountId = accountId;
        }
    }

    public static class UserCollection {
        public final String id;
        public final String accountId;
        public String name;
        public final List<String> boardIds = new CopyOnWriteArrayList<>();

        public UserCollection(String id, String accountId) {
            this.id = id;
            this.accountId = accountId;
        }
    }

    /**
     * What one request posted: its query and form fields (and the text parts of a multipart
     * body), and the bytes of its file part.
     */
    public static class Posted {
        public final String accountId;
        public final String method;
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final byte[] data;

        public Posted(Call call) {
            this.accountId = call.account != null ? call.account.id : null;
            this.method = call.method;
            this.path = call.path;
            for (String name : call.url.queryParameterNames()) {
                fields.put(name, call.url.queryParameter(name));
            }
            fields.putAll(call.form);
            for (Part part : call.parts) {
                if (part.filename == null) {
                    fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
            this.data = call.fileData();
        }

        public String field(String name) {
            return fields.get(name);
        }

        public String text() {
            return data == null ? null : new String(data, StandardCharsets.UTF_8);
        }
    }

    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;
    }

    /**
     * One request as the dispatcher reads it: method, path, fields, parts and the account of
     * its bearer.
     */
    public class Call {
        public final String method;
        public final HttpUrl url;
        public final String path;
        public final List<String> segments;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final List<Part> parts = new ArrayList<>();
        public final String token;
        public final Account account;
        public List<String> args = new ArrayList<>();

        public Call(RecordedRequest request) {
            this.method = request.getMethod();
            this.url = request.getRequestUrl();
            this.path = url.encodedPath();
            this.segments = url.pathSegments();
            String contentType = request.getHeader("Content-Type");
            byte[] body = request.getBody().readByteArray();
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int at = pair.indexOf('=');
                    if (at > 0) {
                        form.put(decode(pair.substring(0, at)), decode(pair.substring(at + 1)));
                    }
                }
            } else if (contentType != null && contentType.startsWith("multipart/")) {
                parseParts(contentType, body);
            }
            String authorization = request.getHeader("Authorization");
            Account found = authorization == null ? null : tokens.get(authorization);
            if (found == null && authorization != null && !authorization.startsWith("Bearer ")) {
                authorization = "Bearer " + authorization;
                found = tokens.get(authorization);
            }
            this.token = authorization;
            this.account = found;
        }

        /**
         * Matches method and path; "*" takes one segment into args, a trailing "**" the rest.
         */
        public boolean is(String method, String pattern) {
            if (!this.method.equals(method)) {
                return false;
            }
            String[] want = pattern.substring(1).split("/");
            boolean rest = want[want.length - 1].equals("**");
            if (rest ? segments.size() < want.length : segments.size() != want.length) {
                return false;
            }
            List<String> found = new ArrayList<>();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) {
                    found.add(segments.get(i));
                } else if (!want[i].equals("**") && !want[i].equals(segments.get(i))) {
                    return false;
                }
            }
            args = found;
            return true;
        }

        public String arg(int i) {
            return args.get(i);
        }

        /**
         * A form field, else the query parameter of that name.
         */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : url.queryParameter(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public Part filePart() {
            for (Part part : parts) {
                if (part.filename != null) {
                    return part;
                }
            }
            return parts.isEmpty() ? null : parts.get(0);
        }

        public byte[] fileData() {
            Part part = filePart();
            return part == null ? null : part.data;
        }

        public void parseParts(String contentType, byte[] body) {
            String boundary = group(contentType, "boundary=\"?([^\";]+)\"?");
            if (boundary == null) {
                return;
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int headersEnd = indexOf(body, blank, start);
                int end = headersEnd < 0 ? -1 : indexOf(body, next, headersEnd + blank.length);
                if (end < 0) {
                    break;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                part.name = group(headers, "\\bname=\"([^\"]*)\"");
                part.filename = group(headers, "\\bfilename=\"([^\"]*)\"");
                part.contentType = group(headers, "(?i)content-type:\\s*([^\\r\\n]+)");
                part.data = Arrays.copyOfRange(body, headersEnd + blank.length, end);
                parts.add(part);
                at = end + 2;
            }
        }
    }

    public static String group(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    public static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
