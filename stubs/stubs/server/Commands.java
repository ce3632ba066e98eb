/*
 * Answers the app's server commands from in-memory data in Library and Accounts. The constructor
 * registers one Handler lambda per command name through on(), grouped by area. Each request
 * becomes a Call, which looks up its user by token and reads the loosely typed JSON body through
 * str, num and strs. A handler returns a map that becomes the reply's data, or a Root whose fields
 * go at the top of the reply, or it throws Failure for an error reply. file() serves GET paths:
 * images, a book's catalog, chapter text, uploaded pictures and simple HTML pages. Comments,
 * orders, uploads, ad reports and channel turns are kept only in this object's fields.
 */
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Accounts.Coupon;
import stubs.server.Accounts.User;
import stubs.server.Library.Book;
import stubs.server.Library.Category;
import stubs.server.Library.Chapter;

/**
 * Part of the replacement for the app's own server, which can't be had: the command table. Each
 * command of app.net2.NetApi (see the table at the top of NetApi) answers the "data" its bean's
 * parseJSON reads, worked out from Library and Accounts; the keys follow the beans. Two commands
 * no NetApi method sends yet are here for the recharge engine: "order" makes an order (money
 * payments can't be had, so orders stay unpaid) and "orderNotify" answers that it is unpaid.
 */
final class Commands {

    interface Handler {
        Object handle(Call call);
    }

    /** Fields to put at the top of the reply instead of under "data" (beans that read the root). */
    static final class Root extends LinkedHashMap<String, Object> {
    }

    /** A failed command: retCode and retMsg; expire asks the app to log in (isExpire 1). */
    static final class Failure extends RuntimeException {
        final int code;
        final boolean expire;

        Failure(int code, String message, boolean expire) {
            super(message);
            this.code = code;
            this.expire = expire;
        }
    }

    /** One request: the command, its JSON body, the user its token names (null for a guest). */
    static final class Call {
        final String command;
        final Map<String, Object> args;
        final String base;
        final User user;

        Call(String command, Map<String, Object> args, String token, String base, Accounts accounts) {
            this.command = command;
            this.args = args;
            this.base = base;
            this.user = accounts.byToken(token);
        }

        String str(String key) {
            Object value = args.get(key);
            if (value instanceof Double && (Double) value == Math.floor((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return value == null ? "" : String.valueOf(value);
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        List<String> strs(String key) {
            List<String> list = new ArrayList<>();
            Object value = args.get(key);
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    list.add(String.valueOf(item));
                }
            }
            return list;
        }

        User needUser() {
            if (user == null) {
                throw new Failure(1, "请先登录", true);
            }
            return user;
        }
    }

    final Library library;
    final Accounts accounts;
    private final Map<String, Handler> table = new HashMap<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    /** Pictures the app uploaded (feedback photos): key to JPEG bytes, served at /upload/<key>. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1;
    /** Pages made of each store channel so far: its "为你推荐" batch turns with them. */
    private final Map<String, Integer> turns = new HashMap<>();

    Commands(Library library, Accounts accounts) {
        this.library = library;
        this.accounts = accounts;
        storeCommands();
        readerCommands();
        accountCommands();
        taskCommands();
        rechargeCommands();
        configCommands();
    }

    Handler handler(String command) {
        return table.get(command);
    }

    private void on(String command, Handler handler) {
        table.put(command, handler);
    }

    /*------------------------------------------ shared ------------------------------------------*/

    static String articleTitle(Chapter c) {
        return "好书推荐｜《" + c.book.name + "》" + c.name;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (size <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String image(Call call, String name) {
        return call.base + "/img/" + name + ".png";
    }

    static String cover(Call call, Book book) {
        return image(call, "cover_" + book.id);
    }

    static String h5(Call call, String page) {
        return call.base + "/h5/" + page;
    }

    /** A book as BeanBookInfo reads it, plus bookAuthor and the counts other beans show. */
    Map<String, Object> book(Call call, Book b) {
        return Json.obj("bookId", b.id, "bookName", b.name, "author", b.author, "bookAuthor", b.author,
                "introduction", b.intro, "coverWap", cover(call, b),
                "price", b.charged ? Library.CHAPTER_PRICE + "看点/章" : "免费", "tagList", Json.list((Object[]) b.tags),
                "readingPeople", String.valueOf(b.readers), "score", String.format("%.1f", b.score / 10.0),
                "favouriteNum", String.valueOf(b.readers / 7), "rating", String.valueOf(b.score / 20.0),
                "iconType", b.iconType(), "iconDesc", b.charged ? "精品" : "免费", "categoryName", b.category.name,
                "status", b.finished ? "完结" : "连载", "totalChapterNum", String.valueOf(b.chapters.size()),
                "wordNum", String.valueOf(b.wordCount()));
    }

    List<Object> books(Call call, List<Book> list) {
        List<Object> out = new ArrayList<>();
        for (Book b : list) {
            out.add(book(call, b));
        }
        return out;
    }

    /** A chapter as BeanChapterInfo reads it; the URL is its text file. */
    static Map<String, Object> chapter(Call call, Chapter c) {
        return Json.obj("chapterId", c.id, "chapterName", c.name, "chapterUrl", call.base + "/book/" + c.book.id + "/" + c.id + ".txt",
                "isCharge", c.charged() ? "1" : "0");
    }

    static List<Object> chapters(Call call, List<Chapter> list) {
        List<Object> out = new ArrayList<>();
        for (Chapter c : list) {
            out.add(chapter(call, c));
        }
        return out;
    }

    Book needBook(Call call, String key) {
        Book book = library.book(call.str(key));
        if (book == null) {
            throw new Failure(1, "书籍不存在", false);
        }
        return book;
    }

    /** The reader's sex: "1" boys, "2" girls, from the body or the "sex" header's value. */
    static String sexOf(String value) {
        return "2".equals(value) ? "2" : "1";
    }

    /*------------------------------------------ files ------------------------------------------*/

    /**
     * What a GET path serves: byte[] for images, text for the rest, null when there is nothing
     * (a charged chapter's text only for a VIP).
     */
    Object file(String[] parts, String token, String base) throws IOException {
        if (parts.length == 2 && "img".equals(parts[0]) && parts[1].endsWith(".png")) {
            return library.image(parts[1].substring(0, parts[1].length() - 4));
        }
        if (parts.length == 3 && "book".equals(parts[0])) {
            Book book = library.book(parts[1]);
            if (book == null) {
                return null;
            }
            if ("catalog.json".equals(parts[2])) {
                Call call = new Call("catalog", new HashMap<>(), token, base, accounts);
                return Json.write(chapters(call, book.chapters));
            }
            Chapter chapter = parts[2].endsWith(".txt") ? book.chapter(parts[2].substring(0, parts[2].length() - 4)) : null;
            User user = accounts.byToken(token);
            if (chapter == null || chapter.charged() && (user == null || !user.isVip())) {
                return null;
            }
            return chapter.text();
        }
        if (parts.length == 2 && "upload".equals(parts[0])) {
            return uploads.get(parts[1]);
        }
        // The sign-in page: what each day of a sign-in run pays.
        if (parts.length == 1 && "sign.html".equals(parts[0])) {
            StringBuilder days = new StringBuilder();
            for (int i = 0; i < SIGN_GOLD.length; i++) {
                days.append("<li>第").append(i + 1).append("天：").append(SIGN_GOLD[i]).append("金币</li>");
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>每日签到</title></head><body><h3>每日签到</h3>"
                    + "<p>在福利页签到领金币，连续签到金币更多：</p><ul>" + days + "</ul></body></html>";
        }
        if (parts.length == 2 && "h5".equals(parts[0])) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + parts[1] + "</title></head><body><h3>"
                    + parts[1] + "</h3><p>本页由替代服务器提供。</p></body></html>";
        }
        return null;
    }

    /*------------------------------------- store, shelf, search -------------------------------------*/

    private void storeCommands() {
        // Category tab: boys and girls on the left, their categories on the right.
        on("1165", call -> {
            List<Object> left = new ArrayList<>();
            for (int sex = 1; sex <= 2; sex++) {
                List<Object> right = new ArrayList<>();
                for (Category c : library.categories) {
                    if (c.sex == sex) {
                        right.add(Json.obj("cid", c.id, "title", c.name, "imgUrl", image(call, "category_" + c.id)));
                    }
                }
                left.add(Json.obj("categoryId", String.valueOf(sex), "categoryName", sex == 1 ? "男生" : "女生", "categoryDetail", right));
            }
            return Json.obj("category", left);
        });
        // status "1" finished / "0" serial, chargeMode "1" free / "2" charged, sortType "2" newest,
        // "3" score, else readers; 20 a page.
        on("typeDetail", call -> {
            Category category = library.category(call.str("cid"));
            List<Book> list = new ArrayList<>();
            for (Book b : category == null ? library.books : library.booksOf(category)) {
                String status = call.str("status");
                String charge = call.str("chargeMode");
                if (("1".equals(status) && !b.finished) || ("0".equals(status) && b.finished)
                        || ("1".equals(charge) && b.charged) || ("2".equals(charge) && !b.charged)) {
                    continue;
                }
                list.add(b);
            }
            String sort = call.str("sortType");
            list.sort("2".equals(sort) ? (a, b) -> b.id.compareTo(a.id) : "3".equals(sort) ? (a, b) -> b.score - a.score
                    : (a, b) -> b.readers - a.readers);
            return Json.obj("typeInfo", Json.obj("typeTag", category == null ? "全部" : category.name),
                    "bookList", books(call, page(list, call.num("page", 1), 20)));
        });
        // Books put on a new user's shelf: the two most read of each sex.
        on("builtInBooks", call -> {
            List<Book> list = new ArrayList<>(library.rank("hot").subList(0, 2));
            for (Book b : library.booksFor("2")) {
                if (list.size() < 4 && !list.contains(b)) {
                    list.add(b);
                }
            }
            return Json.obj("books", books(call, list));
        });
        on("shelfUpdate", call -> Json.obj("city", "", "prov", "", "rdShareUrl", h5(call, "reader_share"),
                "downloadUrl", h5(call, "download")));
        on("1160", call -> templets(call, call.str("tabId"), call.str("templetId"), call.str("userType")));
        // Later pages of a channel are empty: every channel fits on its first page.
        on("templetPage", call -> call.num("page", 1) > 1 ? Json.obj("section", Json.list())
                : templets(call, call.str("tabId"), call.str("templetId"), ""));
        on("templetById", call -> {
            String id = call.str("templetId");
            for (String[] channel : library.channels) {
                for (Map<String, Object> section : sections(call, channel[0])) {
                    if (id.equals(section.get("tabId"))) {
                        return Json.obj("section", Json.list(section));
                    }
                }
            }
            return templets(call, id, "", "");
        });
        // type "2" searches authors, "3" tags, anything else everything.
        on("search", call -> {
            String keyword = call.str("keyword");
            String type = call.str("type");
            List<Book> found = new ArrayList<>();
            for (Book b : library.search(keyword)) {
                if ("2".equals(type) && !b.author.contains(keyword)
                        || "3".equals(type) && !String.join(",", b.tags).contains(keyword)) {
                    continue;
                }
                found.add(b);
            }
            return Json.obj("searchList", books(call, page(found, call.num("page", 1), call.num("size", 15))),
                    "searchType", type, "totalCount", found.size());
        });
        on("searchSuggest", call -> {
            List<Object> out = new ArrayList<>();
            for (Book b : library.search(call.str("keyword"))) {
                out.add(Json.obj("bookId", b.id, "title", b.name, "author", b.author, "type", "1"));
            }
            return out;
        });
        on("1143", call -> {
            List<Object> keys = new ArrayList<>();
            for (int i = 0; i < library.hotWords.length; i++) {
                keys.add(Json.obj("keyword", library.hotWords[i], "tag", i < 3 ? "热" : "", "type", "1"));
            }
            return Json.obj("hotKeys", keys);
        });
        // Same category first, then the rest, without the book itself.
        on("moreRecommend", call -> {
            List<Book> list = related(library.book(call.str("bookId")));
            int size = call.num("size", 10);
            int page = call.num("page", 1);
            return Json.obj("books", books(call, page(list, page, size)), "hasMore", page * size < list.size());
        });
        on("bookDetail", call -> {
            Book b = needBook(call, "bookId");
            Map<String, Object> data = Json.obj("book", book(call, b), "chapters", chapters(call, b.chapters.subList(0, Math.min(3,
                    b.chapters.size()))), "recommendBooks", books(call, related(b).subList(0, 3)));
            data.put("commentList", bookComments(b.id, call.user, 1, 3));
            return data;
        });
        on("bookRecommend", call -> {
            Book b = needBook(call, "bookId");
            List<Book> related = related(b);
            return Json.obj("recommendList", Json.list(
                    Json.obj("name", "同类好书", "moreType", 1, "url", "", "books", books(call, related.subList(0, 3)), "more", 1, "bsJump", 0),
                    Json.obj("name", "看过本书的人还在看", "moreType", 1, "url", "", "books", books(call, related.subList(3, 6)), "more", 0,
                            "bsJump", 0)));
        });
        // control 0: the book is on sale.
        on("bookStatus", call -> Json.obj("control", library.book(call.str("bookId")) == null ? 1 : 0));
        on("1110", call -> bookInfo(call, Collections.singletonList(call.str("bookId")), false));
        on("bookInfo", call -> bookInfo(call, Collections.singletonList(call.str("bookId")), "1".equals(call.str("addShelf"))));
        on("bookInfoList", call -> bookInfo(call, call.strs("bookIds"), false));
        on("cloudShelf", call -> cloudShelf(call, call.num("page", 1), 20));
        on("cloudShelfAll", call -> cloudShelf(call, 1, Integer.MAX_VALUE));
        // No shelf activity runs.
        on("shelfActivity", call -> Json.obj("displayPosition", ""));
        on("shelfTopRecommend", call -> {
            Book first = library.rank("hot").get(0);
            Book second = library.rank("new").get(0);
            return Json.obj("status", 1, "reqJson", Json.obj(
                    "firstObj", Json.obj("tabId", "1", "channelId", "1", "coverUrl", cover(call, first), "title", "精选好书"),
                    "secondObj", Json.obj("coverUrl", cover(call, second), "title", second.name),
                    "thirdObj", Json.obj("tabId", "6", "channelId", "6", "coverUrl", image(call, "banner_free"), "title", "限时免费")));
        });
        on("shelfMarquee", call -> {
            List<Object> list = new ArrayList<>();
            for (Book b : library.rank("new").subList(0, 3)) {
                list.add(Json.obj("content", "新书上架：《" + b.name + "》", "h5Url", "", "bookId", b.id, "jumpType", "1"));
            }
            return Json.obj("reqJson", Json.obj("list", list));
        });
        on("rankTop", call -> rankBooks(call));
        on("rankBooks", call -> rankBooks(call));
        // Boys and girls on top, each with the ranks; a rank code is "<sex>_<rank>".
        on("rankTabs", call -> {
            List<Object> tops = new ArrayList<>();
            Map<String, Object> subs = new LinkedHashMap<>();
            for (int sex = 1; sex <= 2; sex++) {
                tops.add(Json.obj("rankName", sex == 1 ? "男生" : "女生", "rankCode", String.valueOf(sex)));
                List<Object> ranks = new ArrayList<>();
                for (String[] rank : library.ranks) {
                    ranks.add(Json.obj("rankName", rank[1], "rankCode", sex + "_" + rank[0]));
                }
                subs.put(String.valueOf(sex), ranks);
            }
            return Json.obj("freeRankMap", Json.obj("resultMap", tops, "freeRankMap", subs));
        });
        on("marketing", call -> {
            Book b = library.rank("hot").get(0);
            Map<String, Object> extra = Json.obj("bookId", b.id, "bookName", b.name, "authorName", b.author, "desc", b.intro,
                    "coverUrl", cover(call, b));
            Map<String, Object> bookItem = Json.obj("showPosition", "1", "title", b.name, "desc", b.intro, "styleType", "1",
                    "imageUrl", image(call, "banner_" + b.id), "action", "1", "extra", extra);
            // The task banner also offers the mini-game ("16") and an activity recharge sheet ("18").
            Map<String, Object> game = Json.obj("showPosition", "1", "title", "玩小游戏赚金币", "desc", "每局都有金币拿", "styleType", "1",
                    "imageUrl", image(call, "banner_game"), "action", "16", "extra", Json.obj());
            Map<String, Object> sheet = Json.obj("showPosition", "1", "title", "充值送看点", "desc", "充30元送300看点", "styleType", "1",
                    "imageUrl", image(call, "banner_recharge"), "action", "18", "extra", Json.obj("actId", "32", "actType", "1",
                            "money", "30", "rechargeTypeId", "2"));
            return Json.obj("shelfBanner", Json.list(bookItem), "taskBanner", Json.list(bookItem, game, sheet), "shelfMarquee", Json.list(),
                    "shelfFloatBall", Json.list(), "storeFloatBall", Json.list(), "taskFloatBall", Json.list(),
                    "typeFloatBall", Json.list(), "personalFloatBall", Json.list(), "shelfJrbd", Json.list(Json.obj("showPosition", "1",
                            "title", "今日必读", "desc", "《" + b.name + "》", "styleType", "1", "imageUrl", image(call, "jrbd_" + b.id),
                            "action", "19", "extra", extra)),
                    "shelfMiddle", Json.list(), "personalFunction", Json.list());
        });
    }

    /** Other books, those of the same category first. */
    List<Book> related(Book book) {
        List<Book> list = new ArrayList<>();
        for (Book b : library.books) {
            if (b != book && book != null && b.category == book.category) {
                list.add(b);
            }
        }
        for (Book b : library.books) {
            if (b != book && !list.contains(b)) {
                list.add(b);
            }
        }
        return list;
    }

    /**
     * The store channels and the sections of one of them: the first of tabId, templetId and
     * userType that names a channel, else the channel for the reader's sex.
     */
    Map<String, Object> templets(Call call, String tabId, String templetId, String userType) {
        String channelId = null;
        for (String id : new String[]{tabId, templetId, userType}) {
            for (String[] channel : library.channels) {
                if (channelId == null && channel[0].equals(id)) {
                    channelId = id;
                }
            }
        }
        if (channelId == null) {
            channelId = "2".equals(userType) ? "3" : "1";
        }
        List<Object> channels = new ArrayList<>();
        // A section's "more" (templetId "<channel>_<n>"): all the channel's books as one list.
        if (templetId != null && templetId.contains("_")) {
            String channel = templetId.substring(0, templetId.indexOf('_'));
            return Json.obj("channel", channels, "section", Json.list(section(call, templetId, 25, "", pool(channel))));
        }
        for (String[] channel : library.channels) {
            channels.add(Json.obj("id", channel[0], "title", channel[1], "type", channel[2],
                    "action", Json.obj("type", "3", "title", channel[1], "dataId", channel[0])));
        }
        return Json.obj("channel", channels, "section", sections(call, channelId));
    }

    /**
     * A channel page: a banner (viewType 3), a recommended block (5), a ranked list (18) and a
     * more list (25), each from the channel's books. Section tabIds are "<channel>_<n>"; an
     * action of type "1" opens the book dataId, type "2" the section dataId.
     */
    List<Book> pool(String channelId) {
        switch (channelId) {
            case "2": return library.booksFor("1");
            case "3": return library.booksFor("2");
            case "5": return chargedBooks(true);
            case "6": return chargedBooks(false);
            default: return library.rank("hot");
        }
    }

    /**
     * Also: the VIP channel opens with its header (viewType 23, the VIP state in vipInfo), the
     * limited-free channel with two claim rows (19: limit, hasGot, an action of type "1" to claim,
     * "0" once taken), and the other channels have a block with "换一换" (10) and a title row whose
     * "换一换" loads the channel anew (15) with the next batch of books under it.
     */
    List<Map<String, Object>> sections(Call call, String channelId) {
        List<Book> pool = pool(channelId);
        List<Map<String, Object>> sections = new ArrayList<>();
        if ("5".equals(channelId)) {
            boolean vip = call.user != null && call.user.isVip();
            sections.add(Json.obj("viewType", 23, "title", "会员", "tabId", "5_0", "items", Json.list(Json.obj("id", "vip",
                    "title", "会员", "imgUrl", Json.list(image(call, "banner_vip")), "vipInfo", Json.obj("vipIcon", "",
                            "vipName", call.user == null ? "" : call.user.name, "vipTime", "", "isVip", vip ? 1 : 0)))));
        }
        if ("6".equals(channelId)) {
            for (int i = 0; i < Math.min(2, pool.size()); i++) {
                Map<String, Object> claim = section(call, "6_c" + i, 19, "限时免费领", pool.subList(i, i + 1));
                @SuppressWarnings("unchecked")
                Map<String, Object> item = (Map<String, Object>) ((List<Object>) claim.get("items")).get(0);
                boolean got = call.user != null && call.user.shelf.containsKey(String.valueOf(item.get("id")));
                item.put("limit", 100);
                item.put("hasGot", got ? 31 : 30);
                item.put("warn", "限时免费");
                item.put("delLine", "原价" + Library.CHAPTER_PRICE + "看点/章");
                item.put("action", Json.obj("type", got ? "0" : "1", "title", got ? "已领取" : "免费领", "dataId", item.get("id")));
                sections.add(claim);
            }
        }
        sections.add(section(call, channelId + "_1", 3, "", pool.subList(0, Math.min(3, pool.size()))));
        sections.add(section(call, channelId + "_2", 5, "主编推荐", pool.subList(0, Math.min(4, pool.size()))));
        List<Book> byScore = new ArrayList<>(pool);
        byScore.sort((a, b) -> b.score - a.score);
        sections.add(section(call, channelId + "_3", 18, "口碑佳作", byScore.subList(0, Math.min(3, byScore.size()))));
        if (!"5".equals(channelId) && !"6".equals(channelId)) {
            sections.add(section(call, channelId + "_5", 10, "大家都在看", pool.subList(0, Math.min(6, pool.size()))));
            // Each page made of the channel hands out the pool's next three books: the "为你推荐" row
            // (a title row in the app) is followed by them as an untitled list.
            int turn = turns.merge(channelId, 1, Integer::sum);
            List<Book> batch = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                batch.add(pool.get((turn * 3 + i) % pool.size()));
            }
            sections.add(section(call, channelId + "_6", 15, "为你推荐", batch));
            sections.add(section(call, channelId + "_7", 25, "", batch));
        }
        sections.add(section(call, channelId + "_4", 25, "猜你喜欢", pool));
        return sections;
    }

    private List<Book> chargedBooks(boolean charged) {
        List<Book> list = new ArrayList<>();
        for (Book b : library.books) {
            if (b.charged == charged) {
                list.add(b);
            }
        }
        return list;
    }

    Map<String, Object> section(Call call, String id, int viewType, String title, List<Book> list) {
        List<Object> items = new ArrayList<>();
        for (Book b : list) {
            String img = viewType == 3 ? image(call, "banner_" + b.id) : cover(call, b);
            items.add(Json.obj("id", b.id, "title", b.name, "type", "1", "desc", b.intro, "author", b.author,
                    "imgUrl", Json.list(img), "iconType", b.iconType(), "action", Json.obj("type", "1", "title", b.name, "dataId", b.id)));
        }
        return Json.obj("viewType", viewType, "title", title, "tabId", id, "action", Json.obj("type", "2", "title", title, "dataId", id),
                "items", items);
    }

    /** BeanGetBookInfo: each book with its chapters; addShelf puts it on the user's shelf. */
    Map<String, Object> bookInfo(Call call, List<String> ids, boolean addShelf) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            Book b = library.book(id);
            if (b != null) {
                list.add(Json.obj("book", book(call, b), "chapterList", chapters(call, b.chapters)));
                if (addShelf && call.user != null) {
                    call.user.shelf.put(b.id, System.currentTimeMillis());
                }
            }
        }
        return Json.obj("status", list.isEmpty() ? "0" : "1", "message", list.isEmpty() ? "书籍不存在" : "", "books", list);
    }

    /** The user's shelf, newest first, with where the reading stopped. */
    Map<String, Object> cloudShelf(Call call, int page, int size) {
        User user = call.needUser();
        List<Object> list = new ArrayList<>();
        List<String> ids = new ArrayList<>(user.shelf.keySet());
        Collections.reverse(ids);
        for (String id : page(ids, page, size)) {
            Book b = library.book(id);
            Map<String, Object> item = book(call, b);
            Object[] record = user.records.get(id);
            item.put("chapterId", record == null ? b.chapters.get(0).id : record[0]);
            item.put("time", String.valueOf(user.shelf.get(id)));
            list.add(item);
        }
        return Json.obj("books", list, "totalNum", ids.size(), "isExist", page * (long) size < ids.size() ? 1 : 0);
    }

    Map<String, Object> rankBooks(Call call) {
        String code = call.str("rankCode");
        String sex = code.contains("_") ? code.substring(0, code.indexOf('_')) : "";
        String rank = code.contains("_") ? code.substring(code.indexOf('_') + 1) : code;
        List<Book> list = new ArrayList<>();
        for (Book b : library.rank(rank)) {
            if ((sex.isEmpty() || String.valueOf(b.category.sex).equals(sex)) && (!"1".equals(call.str("isEnd")) || b.finished)) {
                list.add(b);
            }
        }
        int offset = Math.max(0, call.num("offset", 0));
        int num = call.num("num", 20);
        List<Object> out = new ArrayList<>();
        for (int i = offset; i < Math.min(list.size(), offset + num); i++) {
            out.add(book(call, list.get(i)));
        }
        return Json.obj("more", offset + num < list.size(), "freeRankBookVoList", out, "rankBooks", out);
    }

    /*------------------------------------- reader, comments -------------------------------------*/

    private void readerCommands() {
        on("catalog", call -> Json.obj("chapterList", chapters(call, needBook(call, "bookId").chapters)));
        // url or param names the book; the first three chapters and the whole list.
        on("fastOpen", call -> {
            Book b = library.book(call.str("param"));
            if (b == null) {
                b = library.book(call.str("url"));
            }
            if (b == null) {
                throw new Failure(1, "书籍不存在", false);
            }
            return Json.obj("book", book(call, b), "chapterList", chapters(call, b.chapters.subList(0, 3)),
                    "contentList", chapters(call, b.chapters));
        });
        on("loadChapters", call -> {
            Book b = needBook(call, "bookId");
            List<Chapter> list = new ArrayList<>();
            for (String id : call.strs("chapterIds")) {
                Chapter c = b.chapter(id);
                if (c != null) {
                    list.add(c);
                }
            }
            return loadChapters(call, b, list);
        });
        // From the chapter at index (or with that id), the next three.
        on("loadChaptersFrom", call -> {
            Book b = needBook(call, "bookId");
            Chapter start = b.chapter(call.str("index"));
            int from = start != null ? start.index - 1 : Math.max(0, call.num("index", 1) - 1);
            return loadChapters(call, b, b.chapters.subList(Math.min(from, b.chapters.size()), Math.min(from + 3, b.chapters.size())));
        });
        on("loadChapter", call -> {
            Book b = needBook(call, "bookId");
            Chapter c = b.chapter(call.str("chapterId"));
            return loadChapters(call, b, c == null ? Collections.<Chapter>emptyList() : Collections.singletonList(c));
        });
        on("missContent", call -> Json.obj("list", Json.list(), "isExist", 0));
        on("chapterEndRecommend", call -> {
            List<Object> ids = new ArrayList<>();
            for (Book b : library.rank("hot").subList(0, 4)) {
                ids.add(b.id);
            }
            return Json.obj("reqJson", Json.obj("books", ids));
        });
        // A finished reading session: ten minutes more for the user and the book on record.
        on("readFinish", call -> {
            User user = call.needUser();
            Book b = library.book(call.str("bookId"));
            user.readMinutes += 10;
            if (b != null && !user.records.containsKey(b.id)) {
                user.records.put(b.id, new Object[]{b.chapters.get(0).id, System.currentTimeMillis()});
            }
            return Json.obj("totalReadDuration", user.readMinutes);
        });
        // No reading plugins are offered.
        on("plugins", call -> Json.obj("tts", Json.obj("isEnable", 0), "wps", Json.obj("isEnable", 0)));
        on("bookComments", call -> Json.obj("commentList", bookComments(needBook(call, "bookId").id, call.user, call.num("page", 1),
                call.num("size", 15))));
        // Without a book: the user's own comments.
        on("comments", call -> {
            User user = call.needUser();
            List<Object> mine = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (user.id.equals(comments.get(i).get("userId"))) {
                    mine.add(commentJson(comments.get(i), user));
                }
            }
            return Json.obj("commentList", page(mine, call.num("page", 1), call.num("size", 15)));
        });
        // Whether the user may comment on the book: logged in, and not yet commented.
        on("commentCheck", call -> {
            User user = call.needUser();
            boolean commented = false;
            for (Map<String, Object> c : comments) {
                commented |= user.id.equals(c.get("userId")) && call.str("bookId").equals(c.get("bookId"));
            }
            return Json.obj("status", commented ? "2" : "1", "canComment", commented ? 0 : 1);
        });
        // doType 1 likes, 2 takes the like back, 3 deletes the user's own comment.
        on("commentAction", call -> {
            User user = call.needUser();
            Map<String, Object> comment = null;
            for (Map<String, Object> c : comments) {
                if (call.str("commentId").equals(c.get("commentId"))) {
                    comment = c;
                }
            }
            if (comment == null) {
                throw new Failure(1, "评论不存在", false);
            }
            @SuppressWarnings("unchecked")
            List<String> likes = (List<String>) comment.get("likes");
            int doType = call.num("doType", 1);
            if (doType == 1 && !likes.contains(user.id)) {
                likes.add(user.id);
            } else if (doType == 2) {
                likes.remove(user.id);
            } else if (doType == 3) {
                if (!user.id.equals(comment.get("userId"))) {
                    throw new Failure(1, "只能删除自己的评论", false);
                }
                comments.remove(comment);
            }
            return Json.obj("commentId", comment.get("commentId"), "praiseNum", likes.size(), "isPraise", likes.contains(user.id) ? 1 : 0);
        });
        on("commentSubmit", call -> {
            User user = call.needUser();
            Book b = needBook(call, "bookId");
            String content = call.str("content").trim();
            if (content.isEmpty()) {
                throw new Failure(1, "评论内容不能为空", false);
            }
            Map<String, Object> c = Json.obj("commentId", String.valueOf(nextId++), "bookId", b.id, "userId", user.id,
                    "content", content, "star", call.str("star"), "time", System.currentTimeMillis(), "likes", new ArrayList<String>());
            comments.add(c);
            return Json.obj("commentId", c.get("commentId"), "status", "1", "message", "评论成功");
        });
    }

    /**
     * Free chapters come with their URL; a charged one needs a VIP, otherwise it comes without a
     * URL and with its price (no money payment can be had, so it stays locked).
     */
    Map<String, Object> loadChapters(Call call, Book book, List<Chapter> list) {
        boolean vip = call.user != null && call.user.isVip();
        List<Object> out = new ArrayList<>();
        int locked = 0;
        for (Chapter c : list) {
            Map<String, Object> item = chapter(call, c);
            if (c.charged() && !vip) {
                item.put("chapterUrl", "");
                item.put("price", Library.CHAPTER_PRICE);
                locked++;
            }
            out.add(item);
        }
        if (call.user != null && !list.isEmpty()) {
            call.user.records.remove(book.id);
            call.user.records.put(book.id, new Object[]{list.get(0).id, System.currentTimeMillis()});
        }
        return Json.obj("bookId", book.id, "chapterList", out, "status", locked == 0 ? "1" : "2",
                "message", locked == 0 ? "" : "本章需要购买", "price", locked * Library.CHAPTER_PRICE,
                "remain", call.user == null ? 0 : call.user.remain);
    }

    List<Object> bookComments(String bookId, User viewer, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (bookId.equals(comments.get(i).get("bookId"))) {
                list.add(commentJson(comments.get(i), viewer));
            }
        }
        return page(list, page, size);
    }

    Map<String, Object> commentJson(Map<String, Object> c, User viewer) {
        User author = accounts.byId((String) c.get("userId"));
        Book b = library.book((String) c.get("bookId"));
        List<?> likes = (List<?>) c.get("likes");
        return Json.obj("commentId", c.get("commentId"), "bookId", c.get("bookId"), "bookName", b == null ? "" : b.name,
                "userId", c.get("userId"), "nickName", author == null ? "" : author.name, "userIcon", author == null ? "" : author.photo,
                "content", c.get("content"), "score", c.get("star"), "time", Accounts.time((Long) c.get("time")),
                "praiseNum", likes.size(), "isPraise", viewer != null && likes.contains(viewer.id) ? 1 : 0,
                "isMine", viewer != null && viewer.id.equals(c.get("userId")) ? 1 : 0);
    }

    /*------------------------------------------- account -------------------------------------------*/

    private void accountCommands() {
        on("smsCode", call -> smsCode(call, "mt_keyword"));
        on("loginCode", call -> smsCode(call, "mtKeyword"));
        on("loginCodeByType", call -> smsCode(call, "mtKeyword"));
        // type 1 is a switch: the bound phone can be changed.
        on("switchPhone", call -> {
            User user = call.needUser();
            return Json.obj("phoneNum", user.phone, "imgUrl", user.photo, "type", user.phone.isEmpty() ? 2 : 1);
        });
        // type 1 logs in (a phone with its SMS code, or a sign-in id), type 2 binds to the user.
        on("account", call -> {
            int type = call.num("type", 1);
            int authType = call.num("authType", 1);
            String authInfo = call.str("authInfo");
            if (authInfo.isEmpty()) {
                throw new Failure(1, "账号信息为空", false);
            }
            if (authType == 1 && !accounts.checkSmsCode(authInfo, call.str("code"))) {
                throw new Failure(1, "验证码错误", false);
            }
            if (type == 1) {
                User user = accounts.findOrCreate(authType, authInfo);
                return accountJson(call, user, accounts.login(user));
            }
            User user = call.needUser();
            User other = accounts.find(authType, authInfo);
            if (other != null && other != user) {
                throw new Failure(1, "该账号已绑定其他用户", false);
            }
            Accounts.bind(user, authType, authInfo);
            return accountJson(call, user, "");
        });
        on("accountBind", call -> {
            User user = call.needUser();
            String masked = user.phone.length() == 11 ? user.phone.substring(0, 3) + "****" + user.phone.substring(7) : "";
            return Json.obj("phone", masked, "phoneNumber", user.phone, "qq", user.qq, "wx", user.wx, "wb", user.wb,
                    "wxNickName", user.wxNickName, "wxImg", user.wx.isEmpty() ? "" : user.photo);
        });
        on("logoutVerify", call -> {
            User user = call.needUser();
            // The app reads retCode (BeanLogoutPhoneVerify.isSuccess), so a wrong code fails.
            if (!user.phone.equals(call.str("phone")) || !accounts.checkSmsCode(call.str("phone"), call.str("code"))) {
                throw new Failure(1, "验证码错误", false);
            }
            return Json.obj("result", "1", "message", "验证成功");
        });
        // "10" applies for cancellation (the user is logged out), "20" takes it back.
        on("logoutApply", call -> {
            User user = call.user != null ? call.user : accounts.byId(call.str("userId"));
            if (user == null) {
                throw new Failure(1, "用户不存在", false);
            }
            boolean apply = "10".equals(call.str("status"));
            user.logoutStatus = apply ? "1" : "0";
            if (apply) {
                accounts.logout(user);
            }
            return Json.obj("result", "1", "message", apply ? "注销申请已提交" : "已撤销注销");
        });
        on("uploadPhoto", call -> {
            call.needUser().photo = call.str("icon");
            return Json.obj();
        });
        on("initApp", call -> {
            Map<String, Object> data = Json.obj("f2", Json.obj("rversion", "", "versionSize", "", "downloadUrl", "",
                    "mustUpdate", "0", "isNewVersion", "0", "introduction", ""));
            if (call.user != null) {
                User u = call.user;
                data.put("f0", Json.obj("userId", u.id, "uName", u.name, "uPhoto", u.photo, "hasAsset", u.remain > 0 ? 1 : 0,
                        "ctime", Accounts.time(u.created), "cTime", Accounts.time(u.created),
                        "atime", Accounts.time(System.currentTimeMillis()),
                        "isFissionUser", "1"));
                data.put("f4", amounts(u));
            }
            return data;
        });
        on("pushCid", call -> Json.obj("result", "1"));
        Handler shumeng = call -> {
            Root root = new Root();
            root.putAll(Json.obj("protocol", "", "device_type", "", "err", "0"));
            return root;
        };
        on("shumeng", shumeng);
        // Gift centre: a gift code gives its coupon once per user; "gifts" lists what the user got.
        on("giftExchange", call -> {
            User u = call.needUser();
            String code = call.str("code").trim().toUpperCase();
            Object[] gift = GIFT_CODES.get(code);
            if (gift == null) {
                throw new Failure(1, "兑换码无效", false);
            }
            if (!u.rewards.add("gift@" + code)) {
                throw new Failure(1, "该兑换码已使用", false);
            }
            u.coupons.add(accounts.newCoupon((String) gift[0], (Integer) gift[1], 30));
            u.gifts.add(Json.obj("giftName", gift[0], "content", gift[1] + "看点券，30天内有效", "time",
                    Accounts.time(System.currentTimeMillis())));
            return Json.obj();
        });
        on("gifts", call -> {
            List<Map<String, Object>> all = new ArrayList<>(call.needUser().gifts);
            Collections.reverse(all);
            int page = call.num("page", 1);
            return Json.obj("isExist", page * 20 < all.size() ? 1 : 0, "gifts", page(all, page, 20));
        });
        // A picture from QiniuUploader: key and JPEG bytes in Base64.
        on("uploadImage", call -> {
            uploads.put(call.str("key"), java.util.Base64.getDecoder().decode(call.str("data")));
            ReplacementServer.log("stored picture " + call.str("key"));
            return Json.obj("key", call.str("key"));
        });
        // Feedback and wrong-chapter reports are written to the log.
        on("public", call -> {
            ReplacementServer.log("feedback (" + call.str("action") + ", type " + call.str("type") + "): " + call.str("content"));
            return Json.obj();
        });
        on("publicExt", call -> {
            ReplacementServer.log("report (" + call.str("action") + ") book " + call.str("bookId") + " chapter " + call.str("chapterId")
                    + ": " + call.str("content"));
            return Json.obj();
        });
    }

    Map<String, Object> smsCode(Call call, String keywordKey) {
        String phone = call.str("phone").replace(" ", "");
        if (!Accounts.isPhone(phone)) {
            return Json.obj("result", "0", "message", "请输入正确的手机号", "rule", "", keywordKey, "");
        }
        // The code is not sent by SMS, unlike a real SMS gateway: Accounts.sendSmsCode only stores
        // it and writes it to the server log, so a tester has to read the code from that log to
        // log in, bind a phone or verify a cancellation.
        accounts.sendSmsCode(phone);
        return Json.obj("result", "1", "message", "验证码已发送", "rule", "", keywordKey, "");
    }

    /** BeanAccountOper: the user, the token (only when logging in) and the amounts. */
    Map<String, Object> accountJson(Call call, User u, String token) {
        Map<String, Object> data = Json.obj("userId", u.id, "uName", u.name, "uPhoto", u.photo, "token", token,
                "ctime", Accounts.time(u.created), "atime", Accounts.time(System.currentTimeMillis()), "isFissionUser", "1",
                "logoutStatus", u.logoutStatus);
        data.putAll(amounts(u));
        return data;
    }

    /** The amounts BeanAccountOper and BeanInitApp's f4 read; money in yuan. */
    static Map<String, Object> amounts(User u) {
        return Json.obj("openTime", u.isVip() ? Accounts.time(u.vipExpire - 30L * 24 * 3600 * 1000) : "",
                "expireTime", u.isVip() ? Accounts.time(u.vipExpire) : "", "isVip", u.isVip() ? 1 : 0,
                "todayAmount", String.valueOf(u.goldToday()), "currentAmount", String.valueOf(u.gold),
                "drawAmount", yuan(u.gold), "drawTime", 0, "couponAmount", String.valueOf(u.couponTotal()), "remain", u.remain);
    }

    static String yuan(int gold) {
        return String.format("%.2f", gold / (double) Accounts.GOLD_PER_YUAN);
    }

    /*--------------------------------- withdraw, tasks, free centre ---------------------------------*/

    /** Tasks: id, group, title, gold, daily; TaskJumpUtils opens each by its id. */
    private static final Object[][] TASKS = {
            {"11", "新手任务", "新手三天阅读10分钟", 100, true},
            {"12", "新手任务", "填写好友邀请码", 2000, false},
            {"13", "新手任务", "绑定手机号", 500, false},
            {"14", "新手任务", "开启消息推送", 200, false},
            {"16", "日常任务", "每日签到", 0, true},
            {"22", "日常任务", "观看视频", 50, true},
            {"21", "日常任务", "邀请好友", 2000, false},
            {"32", "日常任务", "阅读资讯", 30, true},
            {"33", "日常任务", "浏览热门资讯", 30, true},
            {"35", "日常任务", "玩小游戏", 100, true},
    };
    /** Gold for the n-th day of a sign-in run (the last repeats). */
    private static final int[] SIGN_GOLD = {10, 20, 30, 40, 50, 60, 100};
    /** Gift codes: code to {gift name, coupon amount}. */
    private static final Map<String, Object[]> GIFT_CODES = new HashMap<>();

    static {
        GIFT_CODES.put("NEWREADER", new Object[]{"新人礼包", 300});
        GIFT_CODES.put("BOOKFAN", new Object[]{"书友礼包", 500});
    }

    /** Withdraw amounts in yuan. */
    private static final double[] WITHDRAW = {0.3, 1, 5, 10};

    private void taskCommands() {
        on("withdrawInfo", call -> {
            User u = call.needUser();
            // "amount": the gold already turned into reading coupons, in yuan.
            int exchanged = 0;
            for (Object[] entry : u.goldLog) {
                exchanged -= "兑换阅读券".equals(entry[1]) ? (Integer) entry[0] : 0;
            }
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < WITHDRAW.length; i++) {
                list.add(Json.obj("drawAmountId", String.valueOf(i + 1), "amountStr", trim(WITHDRAW[i]) + "元", "amount", WITHDRAW[i],
                        "sort", i + 1));
            }
            return Json.obj("drawAmount", yuan(u.gold), "drawAmountCoin", String.valueOf(u.gold), "drawTime", 0, "dealDay", "3",
                    "drawTipCode", "0", "drawTipMsg", "", "amount", yuan(exchanged), "drawAmountList", list);
        });
        // The gold is taken now; the payout itself can't be had, so the request stays pending.
        on("withdraw", call -> {
            User u = call.needUser();
            int index = call.num("amountId", 0) - 1;
            if (index < 0 || index >= WITHDRAW.length) {
                throw new Failure(1, "请选择提现金额", false);
            }
            int gold = (int) Math.round(WITHDRAW[index] * Accounts.GOLD_PER_YUAN);
            if (u.gold < gold) {
                throw new Failure(1, "金币不足", false);
            }
            u.addGold(-gold, "提现" + trim(WITHDRAW[index]) + "元");
            long now = System.currentTimeMillis();
            // typeId "1" is Alipay, "0" WeChat (WithdrawPresenter's ways).
            String mode = "1".equals(call.str("typeId")) ? "支付宝" : "微信";
            Map<String, Object> record = Json.obj("applyDate", Accounts.time(now), "drawMode", mode, "drawType", "金币提现",
                    "drawAmount", trim(WITHDRAW[index]), "drawStatus", "审核中", "drawAccount", call.str("account"), "remark", "",
                    "successDate", "");
            u.withdrawals.add(record);
            return Json.obj("resultCode", "0", "resultMsg", "提现申请已提交", "drawMode", mode, "drawAmount", trim(WITHDRAW[index]),
                    "drawType", "金币提现", "drawAccount", call.str("account"), "applyTime", Accounts.time(now),
                    "expireTime", Accounts.time(now + 3L * 24 * 3600 * 1000));
        });
        on("withdrawRecord", call -> {
            User u = call.needUser();
            List<Map<String, Object>> all = new ArrayList<>(u.withdrawals);
            Collections.reverse(all);
            int page = call.num("page", 1);
            return Json.obj("isExist", page * 20 < all.size() ? 1 : 0, "pageNum", page, "totalNum", all.size(),
                    "drawRecordList", page(all, page, 20));
        });
        // Withdrawals people really asked for, newest first.
        on("marquee", call -> {
            List<Object> lines = new ArrayList<>();
            for (int id = 100001; accounts.byId(String.valueOf(id)) != null; id++) {
                User u = accounts.byId(String.valueOf(id));
                for (Map<String, Object> w : u.withdrawals) {
                    lines.add(0, u.name + " 提现了" + w.get("drawAmount") + "元");
                }
            }
            return Json.obj("drawLoopInfoList", lines, "carouselData", lines);
        });
        on("taskList", call -> {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Object[] task : TASKS) {
                groups.computeIfAbsent((String) task[1], k -> new ArrayList<>()).add(taskJson(call, task));
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<Object>> group : groups.entrySet()) {
                list.add(Json.obj("taskTypeName", group.getKey(), "taskList", group.getValue()));
            }
            return Json.obj("taskTypeList", list);
        });
        // Takes a task's reward once it is done ("80"); the video task, still to do ("10"), pays after
        // each video the app has played, five a day.
        on("taskGold", call -> {
            User u = call.needUser();
            Object[] task = task(call.str("taskId"));
            String status = taskStatus(u, task);
            if (!"80".equals(status) && !("22".equals(task[0]) && "10".equals(status))) {
                throw new Failure(1, "90".equals(status) ? "奖励已领取" : "任务还未完成", false);
            }
            int gold = "16".equals(task[0]) ? signIn(u) : (Integer) task[3];
            u.rewards.add(rewardKey(u, task));
            u.addGold(gold, (String) task[2]);
            return Json.obj("resultMsg", "恭喜获得" + gold + "金币", "amount", String.valueOf(gold), "readRewardAmount", "", "inviterName", "");
        });
        // Spends 1000 gold for a 100 看点 coupon.
        on("taskGoldAlt", call -> {
            User u = call.needUser();
            if (u.gold < 1000) {
                throw new Failure(1, "金币不足", false);
            }
            u.addGold(-1000, "兑换阅读券");
            u.coupons.add(accounts.newCoupon("金币兑换券", 100, 7));
            return Json.obj("resultMsg", "兑换成功，获得100看点券", "amount", "-1000", "readRewardAmount", "", "inviterName", "");
        });
        on("invite", call -> {
            User u = call.needUser();
            // The friends who used this user's code: 0.2 yuan earned and 0.8 to come for each.
            List<Object> friends = new ArrayList<>();
            for (int id = 100001; accounts.byId(String.valueOf(id)) != null; id++) {
                User f = accounts.byId(String.valueOf(id));
                if (u.id.equals(f.invitedBy)) {
                    friends.add(Json.obj("userName", f.name, "addIncome", "0.2", "onPassageIncome", "0.8", "icon", image(call, "avatar_" + f.id)));
                }
            }
            return Json.obj("inviteCode", "DZ" + u.id, "acount", String.valueOf(friends.size()), "addIncome", trim(0.2 * friends.size()),
                    "onPassageIncome", trim(0.8 * friends.size()), "balance", yuan(u.gold), "inviteUserList", friends, "invitationConf", Json.obj("awardAmount", "0.2", "title", "邀请好友一起读书",
                            "content", "好友用邀请码 DZ" + u.id + " 登录，双方各得2000金币", "imgLinkUrl", image(call, "invite"),
                            "skipLinkUrl", h5(call, "invite"), "qrCodeLinkUrl", h5(call, "invite_" + u.id), "type", true));
        });
        // An invite code copied from a friend's share ("DZ" + the friend's id): both get 2000 gold, once.
        on("clipCode", call -> {
            User u = call.needUser();
            String code = call.str("code");
            User inviter = code.startsWith("DZ") ? accounts.byId(code.substring(2)) : null;
            if (inviter == null || inviter == u) {
                throw new Failure(1, "邀请码无效", false);
            }
            if (u.invitedBy != null) {
                throw new Failure(1, "已使用过邀请码", false);
            }
            u.invitedBy = inviter.id;
            u.addGold(2000, "好友邀请奖励");
            inviter.addGold(2000, "邀请好友奖励");
            return Json.obj("result", "1");
        });
        on("inviteDetail", call -> Json.obj("scrollPage", Json.list(), "count", 0, "amount", 0));
        on("taskBook", call -> {
            Book b = library.book(call.str("tid"));
            if (b == null) {
                b = library.rank("hot").get(0);
            }
            return Json.obj("book", book(call, b), "chaptersContents", b.chapters.get(0).text());
        });
        on("taskFinishInfo", call -> {
            User u = call.needUser();
            Object[] task = task(call.str("taskId"));
            return Json.obj("taskId", task[0], "status", taskStatus(u, task), "amount", String.valueOf(task[3]));
        });
        on("taskConfig", call -> Json.obj("reqJson", Json.obj("pages", Json.list(Json.obj("pageType", "01", "titleName", "资讯"),
                Json.obj("pageType", "02", "titleName", "邀请好友"), Json.obj("pageType", "03", "titleName", "热门分享")))));
        on("videoTask", call -> Json.obj("cycleTime", "30", "nextPageAddTime", "15", "preAmount", "10", "upDownAmount", "5",
                "preDayTotalTime", "60", "preDayTotalAmount", "600", "loginDesc", "阅读赚金币", "notLoginDesc", "登录后阅读赚金币", "status", "1"));
        on("signInit", call -> {
            User u = call.user;
            if (u == null) {
                return Json.obj("flag", 0, "firstAmount", SIGN_GOLD[0], "continuousDays", 0, "tipType", 0, "continuousAmount", SIGN_GOLD[0],
                        "couponAmount", 0, "missedDays", 0, "canContinuousDays", SIGN_GOLD.length, "status", 0);
            }
            boolean today = u.signDays.contains(Accounts.day(System.currentTimeMillis()));
            int days = u.continuousDays();
            return Json.obj("flag", u.signDays.isEmpty() ? 0 : 1, "firstAmount", SIGN_GOLD[0], "continuousDays", days,
                    "tipType", days == 0 && !u.signDays.isEmpty() ? 1 : 0,
                    "continuousAmount", SIGN_GOLD[Math.min(days, SIGN_GOLD.length - 1)], "couponAmount", 0,
                    "missedDays", 0, "canContinuousDays", SIGN_GOLD.length, "status", today ? 1 : 0);
        });
        on("infoFlowTypes", call -> Json.obj("types", Json.list(Json.obj("id", "1", "name", "推荐"), Json.obj("id", "2", "name", "男生"),
                Json.obj("id", "3", "name", "女生"))));
        // Articles about the books, one on each free chapter (the first chapters of all the books,
        // then the second ones, ...): type 1 all, 2 boys, 3 girls; ten a page ("offset" is
        // InfoFlowPresenter's page index, 1 first).
        on("infoFlowList", call -> {
            String type = call.str("typeId");
            List<Book> books = library.booksFor("2".equals(type) ? "1" : "3".equals(type) ? "2" : "");
            List<Chapter> articles = new ArrayList<>();
            for (int n = 0; n < Library.FREE_CHAPTERS; n++) {
                for (Book b : books) {
                    if (n < b.chapters.size()) {
                        articles.add(b.chapters.get(n));
                    }
                }
            }
            int page = call.num("offset", 1);
            List<Object> out = new ArrayList<>();
            for (Chapter c : page(articles, page, 10)) {
                out.add(Json.obj("id", c.id, "title", articleTitle(c), "image", cover(call, c.book), "tip1", c.book.category.name,
                        "tip2", c.book.readers + "人在读"));
            }
            return Json.obj("list", out, "isExist", Math.max(page, 1) * 10 < articles.size() ? 1 : 0);
        });
        // An article opened by a logged-in user does today's info-flow tasks (32, 33).
        on("infoFlowDetail", call -> {
            String id = call.str("tid");
            Book b = library.book(id.length() > 4 ? id.substring(0, id.length() - 4) : id);
            Chapter c = b == null ? null : b.chapter(id);
            if (c == null || c.index > Library.FREE_CHAPTERS) {
                throw new Failure(1, "文章不存在", false);
            }
            if (call.user != null) {
                call.user.done.add("article@" + Accounts.day(System.currentTimeMillis()));
            }
            return Json.obj("article", Json.obj("title", articleTitle(c), "detail", b.intro + "\n\n" + c.text(),
                    "intro", b.intro, "image", cover(call, b), "day", Accounts.day(System.currentTimeMillis()),
                    "url", h5(call, "article_" + c.id), "article_url", h5(call, "article_" + c.id)));
        });
        on("hotShare", call -> {
            List<Object> page = new ArrayList<>();
            // The invite channel ("10014"): one entry, its QR link and poster background.
            if ("10014".equals(call.str("sns"))) {
                String uid = call.user == null ? "" : call.user.id;
                page.add(Json.obj("content", "好友用邀请码登录，双方各得2000金币", "ciphertext", "", "typeCode", "10014", "title", "邀请好友",
                        "tip", "邀请好友一起读书", "status", "10", "h5RedirectUrl", h5(call, "invite_" + uid), "iconUrl", image(call, "invite"),
                        "redirectType", "03", "bookId", "", "btnTip", "去邀请", "qrbground", image(call, "share_bg"), "amount", "2000",
                        "wxTitle", "邀请好友一起读书", "wxContent", "好友用邀请码 DZ" + uid + " 登录，双方各得2000金币"));
                return Json.obj("page", page);
            }
            for (Book b : library.rank("hot").subList(0, 3)) {
                page.add(Json.obj("content", b.intro, "ciphertext", "", "typeCode", "10002", "title", "分享《" + b.name + "》",
                        "tip", "分享给好友", "status", "10", "h5RedirectUrl", h5(call, "share_" + b.id), "iconUrl", cover(call, b),
                        "redirectType", "02", "bookId", b.id, "btnTip", "去分享", "qrbground", image(call, "share_bg"), "amount", "",
                        "wxTitle", b.name, "wxContent", b.intro));
            }
            return Json.obj("page", page);
        });
        on("freeRecommend", call -> freeRecommend(call));
        on("freeConfig", call -> Json.obj("status", 1, "reqJson", Json.obj(
                "c1", Json.obj("qqGroupkey", "", "qqGroupNum", "612345678"),
                "c2", Json.obj("books", freeRecommend(call), "showType", 1),
                "c3", Json.obj("showGameCenter", false), "c4", Json.obj("showGameBanner", false),
                "c5", Json.obj("showReaderChargeTips", true),
                "c7", Json.obj("freeCatalogCanShowAd", "0", "limitFreeCatalogCanShowAd", "0"),
                "c10", Json.obj("isShowQuitAppDialog", "0", "isShowQuitReaderDialog", "0", "quitAppPvNum", "0", "quitReadePvNum", "0",
                        "lookBookCid", "1", "lookMoreCid", "1"),
                "c12", Json.obj("showWithdrawDialog", true, "showWithdrawBtn", true, "showTips", ""))));
        on("activityCenter", call -> Json.obj("list", Json.list()));
        on("coinDetail", call -> {
            User u = call.needUser();
            int income = 0;
            int spent = 0;
            for (Object[] entry : u.goldLog) {
                int amount = (Integer) entry[0];
                if (amount > 0) {
                    income += amount;
                } else {
                    spent -= amount;
                }
            }
            Map<String, Object> data = amounts(u);
            data.put("incomeTotal", String.valueOf(income));
            data.put("expenditureTotal", String.valueOf(spent));
            return data;
        });
        on("coinRecord", call -> {
            User u = call.needUser();
            List<Object> list = new ArrayList<>();
            for (int i = u.goldLog.size() - 1; i >= 0; i--) {
                Object[] entry = u.goldLog.get(i);
                list.add(Json.obj("amount", ((Integer) entry[0] > 0 ? "+" : "") + entry[0], "sceneDesc", entry[1],
                        "ctime", Accounts.time((Long) entry[2]).substring(11), "cdate", Accounts.day((Long) entry[2])));
            }
            List<Object> records = page(list, call.num("page", 1), 20);
            return Json.obj("isExist", records.isEmpty() ? 0 : 1, "balanceDetails", records);
        });
    }

    static String trim(double amount) {
        return amount == Math.floor(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    static Object[] task(String id) {
        for (Object[] task : TASKS) {
            if (task[0].equals(id)) {
                return task;
            }
        }
        throw new Failure(1, "任务不存在", false);
    }

    static String rewardKey(User u, Object[] task) {
        return task[0] + ((Boolean) task[4] ? "@" + Accounts.day(System.currentTimeMillis()) : "");
    }

    /**
     * "10" to do, "80" done and the reward waiting, "90" taken. The video task stays to do until
     * it has been taken five times a day; the info-flow tasks are done by an article opened today,
     * the game task by a mini-game session made or used today (Qxc).
     */
    static String taskStatus(User u, Object[] task) {
        if (u == null) {
            return "10";
        }
        String id = (String) task[0];
        String today = Accounts.day(System.currentTimeMillis());
        if ("22".equals(id)) {
            int taken = 0;
            for (Object[] entry : u.goldLog) {
                taken += task[2].equals(entry[1]) && today.equals(Accounts.day((Long) entry[2])) ? 1 : 0;
            }
            return taken >= 5 ? "90" : "10";
        }
        if (u.rewards.contains(rewardKey(u, task)) || "12".equals(id) && u.invitedBy != null) {
            return "90";
        }
        boolean done;
        switch (id) {
            case "13": done = !u.phone.isEmpty(); break;
            case "14":
            case "16": done = true; break;
            case "11": done = readToday(u); break;
            case "32":
            case "33": done = u.done.contains("article@" + today); break;
            case "35": done = u.done.contains("game@" + today); break;
            default: done = false;
        }
        return done ? "80" : "10";
    }

    static boolean readToday(User u) {
        String today = Accounts.day(System.currentTimeMillis());
        for (Object[] record : u.records.values()) {
            if (today.equals(Accounts.day((Long) record[1]))) {
                return true;
            }
        }
        return false;
    }

    Map<String, Object> taskJson(Call call, Object[] task) {
        String status = taskStatus(call.user, task);
        String desc = "80".equals(status) ? "领取" : "90".equals(status) ? "已完成" : "去完成";
        int gold = "16".equals(task[0]) && call.user != null ? SIGN_GOLD[Math.min(call.user.continuousDays(), SIGN_GOLD.length - 1)]
                : (Integer) task[3];
        return Json.obj("taskId", task[0], "taskTitle", task[2], "amount", String.valueOf(gold), "iconUrl", image(call, "task_" + task[0]),
                "rewardContent", "+" + gold + "金币", "rewardBgcolor", "#FFF3E0", "rewardContentColor", "#EE3366", "status", status,
                "statusDesc", desc, "taskDesc", task[2] + "，可得" + gold + "金币", "redirectUrl", "", "forceLogin", "1",
                "time", "22".equals(task[0]) ? videoWait(call.user, task) : 0, "newReadTaskList", "11".equals(task[0]) ? newReadDays(call.user) : null);
    }

    /** Milliseconds left of the five minutes between two videos (the video task's countdown). */
    static long videoWait(User u, Object[] task) {
        long last = 0;
        for (Object[] entry : u == null ? new ArrayList<Object[]>() : u.goldLog) {
            last = task[2].equals(entry[1]) ? Math.max(last, (Long) entry[2]) : last;
        }
        return Math.max(0, last + 5 * 60 * 1000 - System.currentTimeMillis());
    }

    /** The newbie card's three days: "1102" gone by, "1101" today, "1100" to come. */
    static List<Object> newReadDays(User u) {
        long day = u == null ? 0 : (System.currentTimeMillis() - u.created) / (24L * 3600 * 1000);
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            days.add(Json.obj("newReadContent", "第" + (i + 1) + "天", "newReadStatus", i < day ? "1102" : i == day ? "1101" : "1100"));
        }
        return days;
    }

    /** Signs the user in for today; the gold grows with the run of days. */
    static int signIn(User u) {
        u.signDays.add(Accounts.day(System.currentTimeMillis()));
        return SIGN_GOLD[Math.min(u.continuousDays(), SIGN_GOLD.length) - 1];
    }

    Map<String, Object> freeRecommend(Call call) {
        List<Object> lists = new ArrayList<>();
        for (Book b : chargedBooks(false)) {
            lists.add(Json.obj("bookId", b.id, "bookName", b.name, "authorName", b.author, "desc", b.intro, "coverUrl", cover(call, b),
                    "bigPicUrl", image(call, "banner_" + b.id), "ratio", "0.5", "action", "1", "channelTitle", "主编推荐"));
        }
        return Json.obj("lists", lists);
    }

    /*------------------------------------------ recharge, VIP ------------------------------------------*/

    /** Recharge products: id, yuan, 看点, bonus 看点. */
    private static final int[][] RECHARGE = {{1, 6, 600, 0}, {2, 30, 3000, 300}, {3, 50, 5000, 800}, {4, 100, 10000, 2000}};
    /** VIP plans: id, months, yuan, original yuan. */
    private static final int[][] VIP = {{1, 1, 15, 20}, {2, 3, 40, 60}, {3, 12, 148, 240}};

    private void rechargeCommands() {
        on("rechargeInfo", call -> {
            List<Object> money = new ArrayList<>();
            for (int[] r : RECHARGE) {
                money.add(Json.obj("id", String.valueOf(r[0]), "type", "1", "amountNum", String.valueOf(r[1]),
                        "productNum", String.valueOf(r[2]),
                        "giveNum", String.valueOf(r[3]), "checked", r[0] == 2 ? "1" : "0", "privileged", "", "amount", r[1] + "元",
                        "corner", r[3] > 0 ? "送" + r[3] : "", "product", r[2] + "看点", "give", r[3] > 0 ? "赠送" + r[3] + "看点" : "",
                        "sort", r[0], "style", "2"));
            }
            return Json.obj("channelList", payChannels(call), "pageList", money);
        });
        // Running recharge activities: one placed in the reader ("01"), one the top-up page offers
        // when the user leaves it ("02").
        on("rechargeActivity", call -> "01".equals(call.str("type")) ? Json.obj("configuration", Json.obj(
                "id", 31, "name", "充值送书券", "type", "01", "inletImage", image(call, "banner_recharge_act"), "redirectUrl", h5(call, "recharge_act")))
                : !"02".equals(call.str("type")) ? Json.obj() : Json.obj("configuration", Json.obj("id", 32, "name", "充值送看点", "type", "02",
                "content", "充30元送300看点，限时参与", "inletImage", image(call, "banner_recharge"), "redirectUrl", h5(call, "recharge_leave"))));
        // Lists only paid orders would fill (recharges, gifts, spending, VIP purchases): no payment
        // can be had, so they stay empty. The keys cover each bean's list.
        for (String command : new String[]{"rechargeRecord", "consumeBooks", "consumeChapters", "consumeDetail", "expenses",
                "vipRecord"}) {
            on(command, call -> {
                call.needUser();
                return Json.obj("isExist", 0, "records", Json.list(), "list", Json.list(), "details", Json.list(), "gifts", Json.list());
            });
        }
        on("vouchers", call -> Json.obj("isExist", 0, "list", coupons(call, true), "records", coupons(call, true)));
        on("coupons", call -> {
            List<Object> list = page(coupons(call, false), call.num("page", 1), 20);
            return Json.obj("isExist", list.isEmpty() ? 0 : 1, "records", list);
        });
        on("vipInfo", call -> {
            User u = call.user;
            List<Object> pay = new ArrayList<>();
            for (int[] v : VIP) {
                pay.add(Json.obj("id", String.valueOf(v[0]), "title", v[1] == 12 ? "年卡" : v[1] + "个月", "isAuto", v[1] == 1 ? 1 : 0,
                        "money", String.valueOf(v[2]), "originPrice", String.valueOf(v[3]), "recomIcon", v[1] == 3 ? "推荐" : "",
                        "award", 0, "costMonth", String.format("%.1f", v[2] / (double) v[1])));
            }
            List<Object> books = new ArrayList<>();
            for (Book b : chargedBooks(true)) {
                books.add(Json.obj("id", b.id, "title", b.name, "author", b.author, "imgUrl", cover(call, b)));
            }
            return Json.obj("userInfo", Json.obj("name", u == null ? "" : u.name, "userIcon", u == null ? "" : u.photo,
                    "deadLine", u != null && u.isVip() ? Accounts.time(u.vipExpire) : "", "isVip", u != null && u.isVip() ? 1 : 0,
                    "isReceived", 1, "imgUrl", Json.list(image(call, "vip_1"), image(call, "vip_2"))),
                    "payList", pay,
                    "bookList", Json.list(Json.obj("title", Json.obj("title", "会员书库", "subTitle", "精品好书免费读"), "books", books)));
        });
        on("vipWell", call -> {
            User u = call.needUser();
            if (!u.isVip()) {
                throw new Failure(1, "开通会员后可领取", false);
            }
            return Json.obj("award", 0);
        });
        on("vipAutoRenew", call -> {
            User u = call.needUser();
            return Json.obj("status", u.autoRenew ? 1 : 0, "isAuto", u.autoRenew ? 1 : 0);
        });
        on("vipCancelRenew", call -> {
            call.needUser().autoRenew = false;
            return Json.obj("status", 1, "result", "1", "message", "已取消自动续费");
        });
        on("vipPayInfo", call -> {
            List<Object> options = new ArrayList<>();
            for (int[] v : VIP) {
                options.add(Json.obj("id", v[0], "btnDesc", "立即开通", "durationDesc", v[1] == 12 ? "12个月" : v[1] + "个月",
                        "discountDesc", v[3] > v[2] ? "立省" + (v[3] - v[2]) + "元" : "", "duration", v[1] * 30,
                        "originalPrice", String.valueOf(v[3]), "discountPrice", String.valueOf(v[2]), "deductionPrice", "0",
                        "discountAfterPrice", String.valueOf(v[2])));
            }
            List<Object> channels = new ArrayList<>();
            channels.add(Json.obj("id", 1, "name", "微信支付", "iconUrl", image(call, "pay_wx"), "type", 1));
            channels.add(Json.obj("id", 2, "name", "支付宝", "iconUrl", image(call, "pay_ali"), "type", 2));
            return Json.obj("isLogin", call.user == null ? 2 : 1, "payInfo", Json.obj("adTitle", "开通会员，全站免广告",
                    "payOptionsList", options, "payChannelList", channels,
                    "currentAmount", call.user == null ? "0" : String.valueOf(call.user.gold), "maxDeduction", "0"));
        });
        // An order for a payment channel ("channel": 0 balance, 1 WeChat, 2 Alipay); nothing can
        // pay it, so it is kept unpaid.
        on("order", call -> {
            User u = call.needUser();
            int channel = call.num("channel", 2);
            String orderNum = "DZ" + System.currentTimeMillis() + (nextId++);
            // The order is only recorded here. Nothing in this server ever changes its status or
            // credits the user, and no command raises remain or vipExpire. So, unlike a working
            // payment backend, recharges and VIP purchases never take effect, and charged chapters
            // stay locked for every user.
            orders.add(Json.obj("orderNum", orderNum, "userId", u.id, "channel", channel, "args", call.args, "status", "unpaid"));
            ReplacementServer.log("order " + orderNum + " for user " + u.id + ": " + Json.write(call.args) + " (stays unpaid)");
            Map<String, Object> data = Json.obj("payChannelCode", channel, "orderNum", orderNum, "errorType", 0);
            if (channel == 1) {
                // These WeChat prepay fields are fixed values with the literal "unsigned" as the
                // sign and no real merchant app id. A real server returns prepay data signed with
                // the merchant key, and the WeChat Pay SDK needs that to start a payment, so a
                // payment started with these values cannot complete.
                data.put("callPayInfo", Json.obj("appid", "wx_replacement", "partnerid", "replacement", "prepayid", orderNum,
                        "noncestr", orderNum, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", "unsigned",
                        "extData", orderNum));
            } else if (channel == 2) {
                // A bare out_trade_no is handed over, not the full signed order string (app id,
                // amount, signature) that the Alipay SDK's pay call expects from a real server, so
                // the Alipay sheet cannot complete this order.
                data.put("callPayInfo", "out_trade_no=" + orderNum);
            }
            return data;
        });
        // A locked chapter's order sheet and the batch offers from it, priced from the balance (remain).
        on("orderPage", call -> {
            User u = call.needUser();
            Book b = needBook(call, "bookId");
            Chapter c = b.chapter(call.str("chapterId")) != null ? b.chapter(call.str("chapterId")) : b.chapters.get(0);
            // A book sold whole costs half of its charged chapters.
            String price = String.valueOf(b.soldWhole ? (b.chapters.size() - Library.FREE_CHAPTERS) * Library.CHAPTER_PRICE / 2 : Library.CHAPTER_PRICE);
            return Json.obj("bookId", b.id, "orderPage", Json.obj("singleBook", b.soldWhole ? 1 : 0, "orderName", b.name, "author", b.author,
                    "chapterName", c.name, "chapterContent", c.text().substring(0, Math.min(60, c.text().length())), "oldPrice", price,
                    "disTips", "", "price", price, "needPay", price, "deduction", "0", "remain", u.remain, "vouchers", u.couponTotal(),
                    "priceUnit", "看点", "vUnit", "代金券", "vipTips", "开通会员，全站免费读", "lotTips", "批量购买更优惠"));
        });
        on("lotOrderPage", call -> {
            User u = call.needUser();
            Book b = needBook(call, "bookId");
            Chapter c = b.chapter(call.str("chapterId")) != null ? b.chapter(call.str("chapterId")) : b.chapters.get(0);
            List<Object> lots = new ArrayList<>();
            for (int n : new int[]{10, 50, 100}) {
                int price = n * Library.CHAPTER_PRICE;
                int pay = price * (n >= 50 ? 8 : 9) / 10;
                lots.add(Json.obj("oldPrice", price + "看点", "corner", n >= 50 ? "后" + n + "章 8折" : "后" + n + "章 9折",
                        "price", String.valueOf(pay), "needPay", String.valueOf(pay), "deduction", "0"));
            }
            return Json.obj("startChapter", c.name, "remain", u.remain, "vouchers", u.couponTotal(), "priceUnit", "看点", "vUnit", "代金券",
                    "lotOrderPageBeans", lots);
        });
        on("orderNotify", call -> {
            String orderNum = call.str("orderNum");
            for (Map<String, Object> order : orders) {
                if (orderNum.equals(order.get("orderNum"))) {
                    return Json.obj("orderNum", orderNum, "result", "0", "message", "订单未支付");
                }
            }
            throw new Failure(1, "订单不存在", false);
        });
    }

    /*------------------------------------------ ads, config ------------------------------------------*/

    private void configCommands() {
        // status "01": no ads on shelf or store.
        on("adMain", call -> Json.obj("status", "01", "reqJson", Json.obj("shelf", "", "store", "")));
        on("adConfig", call -> Json.obj("reqJson", Json.obj("initAdHours", 24)));
        Handler config = call -> Json.obj("status", 1, "reqJson", Json.obj("serverTime", System.currentTimeMillis(),
                "readerShareUrl", h5(call, "reader_share"), "lotOrderRuleUrl", h5(call, "lot_order_rule"),
                "bookCount", library.books.size()));
        on("config", config);
        on("1138", config);
        adCommands();
    }

    /** The ad reports received (1137 show "10" / click "20", 1140 clicks), oldest first. */
    final List<Map<String, Object>> adReports = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The ad-config server (the policy: partner "3", the app's own ads, for the splash 1011001 and
     * the reader 1016004, partners "4" and "3" in turn for the reward video 2019001; no HTTP-network
     * share) and the own ad server: 1136 answers one plain image ad built from the request's
     * locationId, or for the own reward video 945002 one video ad (sky fields).
     */
    private void adCommands() {
        on("adPlineInfo", call -> Json.obj("status", "00", "policyId", "1",
                "appList", Json.list(Json.obj("sdkId", 4, "mediaId", "5001001")),
                "adGroupList", Json.obj("ad2011001", Json.list(adItem("3", "1011001")),
                        "ad2016004", Json.list(adItem("3", "1016004")), "ad2019001", Json.list(adItem("4", "945001"), adItem("3", "945002"))),
                "adDefaultGroupList", Json.obj("ad2016004", Json.list(adItem("3", "1016004")))));
        String none = Json.write(Json.obj("apiScale", 0, "adList", Json.list()));
        on("adLayeredInfo", call -> Json.obj("status", "00", "reqJson", Json.obj("read", none, "splash", none, "blackRead", "")));
        on("adSdkStatus", call -> Json.obj("data", "Y"));
        on("1136", call -> {
            String id = call.str("locationId");
            if ("945002".equals(id)) {
                return Json.obj("status", "00", "chn_type", "API_DZ", "adslot_id", id, "chn_slot_id", id, "title", "替代服务器的视频",
                        "description", "看完视频领金币", "icon_url", image(call, "ad_icon"), "adlogo", image(call, "ad_logo"),
                        "video_url", call.base + "/video/" + id + ".mp4", "video_duration", 15, "skip_btn_timing", 5,
                        "close_btn_timing", 15, "interaction_type", 1, "action_url", h5(call, "ad_" + id) + "?w=__REQ_WIDTH__", "click_trackers",
                        Json.list(call.base + "/track/click/" + id));
            }
            // The reader's slot (1016004) is a banner; the others fill the screen.
            boolean banner = "1016004".equals(id);
            return Json.obj("status", "00", "imgUrl", image(call, (banner ? "banner_ad_" : "ad_") + id), "targetUrl", h5(call, "ad_" + id),
                    "pvUrl", call.base + "/track/show/" + id, "clickUrl", call.base + "/track/click/" + id, "dzstyle", "1",
                    "title", "广告", "desc", "替代服务器的广告", "w", "720", "h", banner ? "240" : "1280", "requestId", "ad" + nextId++);
        });
        Handler report = call -> {
            adReports.add(new LinkedHashMap<>(call.args));
            return Json.obj();
        };
        on("1137", report);
        on("1140", report);
    }

    static Map<String, Object> adItem(String sdkId, String adId) {
        return Json.obj("sdkId", sdkId, "adTypeCode", adId, "sdkWeight", 1, "isCache", false,
                "customColumn", Json.obj("freeNumb", 3, "activeDay", 1, "TimeMaxClick", 100),
                "policyAds", Json.list(Json.obj("adLocationId", adId, "weight", "1")));
    }

    static List<Object> payChannels(Call call) {
        return Json.list(Json.obj("type", "1", "id", "1", "name", "微信支付", "iconUrl", image(call, "pay_wx"), "sort", 1),
                Json.obj("type", "2", "id", "2", "name", "支付宝", "iconUrl", image(call, "pay_ali"), "sort", 2));
    }

    /** The user's coupons: status 1 usable, 2 used up, 3 expired; usableOnly drops the others. */
    List<Object> coupons(Call call, boolean usableOnly) {
        User u = call.needUser();
        List<Object> list = new ArrayList<>();
        for (Coupon c : u.coupons) {
            int status = c.usable() ? 1 : c.remain == 0 ? 2 : 3;
            if (!usableOnly || status == 1) {
                list.add(Json.obj("id", c.id, "des", c.what, "name", c.what, "status", status, "endTime", Accounts.time(c.expire),
                        "amount", String.valueOf(c.amount), "remain", String.valueOf(c.remain)));
            }
        }
        return list;
    }
}
