package stubs.server;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Part of the replacement for the app's own server, which can't be had: its catalogue, all made
 * up here. Categories, books with their chapters (text made from each category's phrases and the
 * book's own names, the same on every run), store channels, ranks and hot search words, and the
 * small generated PNG images used as covers and banners.
 */
final class Library {

    /** A category of the category tab; sex 1 = boys, 2 = girls. */
    static final class Category {
        final String id;
        final String name;
        final int sex;
        final String[] titles;
        final String[] lines;

        Category(String id, String name, int sex, String[] titles, String[] lines) {
            this.id = id;
            this.name = name;
            this.sex = sex;
            this.titles = titles;
            this.lines = lines;
        }
    }

    static final class Book {
        final String id;
        final String name;
        final String author;
        final Category category;
        final String intro;
        final String hero;
        final String place;
        final boolean finished;
        /** Charged books cost CHAPTER_PRICE per chapter after the first FREE_CHAPTERS. */
        final boolean charged;
        /** Sold only whole: its locked chapters' order page offers the book (singleBook 1). */
        boolean soldWhole;
        final String[] tags;
        final int score;
        final int readers;
        final List<Chapter> chapters = new ArrayList<>();

        Book(String id, String name, String author, Category category, String hero, String place, boolean finished,
             boolean charged, int chapterCount, String intro, String... tags) {
            this.id = id;
            this.name = name;
            this.author = author;
            this.category = category;
            this.hero = hero;
            this.place = place;
            this.finished = finished;
            this.charged = charged;
            this.intro = intro;
            this.tags = tags;
            Random random = new Random(id.hashCode());
            this.score = 80 + random.nextInt(20);
            this.readers = 2000 + random.nextInt(90000);
            for (int i = 1; i <= chapterCount; i++) {
                chapters.add(new Chapter(this, i));
            }
        }

        /** "10" charged, "15" free: the iconType the beans read. */
        String iconType() {
            return charged ? "10" : "15";
        }

        int wordCount() {
            int words = 0;
            for (Chapter chapter : chapters) {
                words += chapter.text().length();
            }
            return words;
        }

        Chapter chapter(String chapterId) {
            for (Chapter chapter : chapters) {
                if (chapter.id.equals(chapterId)) {
                    return chapter;
                }
            }
            return null;
        }
    }

    static final class Chapter {
        final Book book;
        final int index;
        final String id;
        final String name;

        Chapter(Book book, int index) {
            this.book = book;
            this.index = index;
            this.id = book.id + String.format("%04d", index);
            String[] titles = book.category.titles;
            this.name = "第" + index + "章 " + fill(titles[(index * 7 + book.id.length()) % titles.length], book);
        }

        boolean charged() {
            return book.charged && index > FREE_CHAPTERS;
        }

        /**
         * Eight to twelve paragraphs of two to four different lines, picked by a generator seeded
         * with the chapter id.
         */
        String text() {
            Random random = new Random(id.hashCode());
            StringBuilder text = new StringBuilder(name).append("\n\n");
            String[] lines = book.category.lines;
            int paragraphs = 8 + random.nextInt(5);
            for (int p = 0; p < paragraphs; p++) {
                text.append("\u3000\u3000");
                List<String> pick = new ArrayList<>(Arrays.asList(lines));
                Collections.shuffle(pick, random);
                for (String line : pick.subList(0, 2 + random.nextInt(3))) {
                    text.append(fill(line, book));
                }
                text.append('\n');
            }
            return text.toString();
        }
    }

    static final int FREE_CHAPTERS = 5;
    static final int CHAPTER_PRICE = 20;

    final List<Category> categories = new ArrayList<>();
    final List<Book> books = new ArrayList<>();
    /** The books of the quit-reader retain screen's own list (FreeReadPresenter): found by id only. */
    final List<Book> retainBooks = new ArrayList<>();
    /** Store channels: id, title, type ("0" plain, "5" VIP, "6" limited free). */
    final String[][] channels = {
            {"1", "精选", "0"}, {"2", "男生", "0"}, {"3", "女生", "0"}, {"5", "VIP", "5"}, {"6", "限免", "6"},
    };
    /** Ranks: code, name. */
    final String[][] ranks = {
            {"hot", "人气榜"}, {"new", "新书榜"}, {"end", "完结榜"}, {"free", "免费榜"},
    };
    final String[] hotWords = {"剑", "星港", "宫墙柳", "晚风", "谜案", "少年", "重生", "修仙"};

    private final Map<String, byte[]> images = new LinkedHashMap<>();

    Library() {
        String[] fantasyTitles = {"初入{place}", "剑鸣", "{hero}的抉择", "夜探古城", "风起{place}", "一念破境", "旧友重逢", "雷云之下"};
        String[] fantasy = {
                "{hero}握紧手中的长剑，剑身映着{place}上空的残月。", "远处的山门钟声连响九下，{place}的弟子们纷纷抬头。",
                "风从断崖下卷上来，带着草木和铁锈的气味。", "{hero}想起师父临别时的话：修行之路，先修心，后修剑。",
                "灵气像潮水一样涌入经脉，{hero}咬牙撑住，额头渗出细密的汗珠。", "石阶上的青苔湿滑，每一步都要格外小心。",
                "老者捋着胡须笑道：“年轻人，{place}可不是你想来就来、想走就走的地方。”", "天边忽然亮起一道金光，像是有人撕开了夜幕。",
        };
        String[] cityTitles = {"{place}的清晨", "第一份工作", "{hero}的决定", "雨夜", "意外的来电", "老街的面馆", "重新出发", "天台上的谈话"};
        String[] city = {
                "{place}的早高峰像一条缓慢流动的河，{hero}挤在人群里，手里攥着还温热的包子。", "手机屏幕亮了一下，是一条没有署名的短信。",
                "写字楼的玻璃幕墙映出灰蓝色的天空，云走得很慢。", "{hero}深吸一口气，推开了会议室的门。",
                "面馆老板把一碗牛肉面推过来：“多加了一勺辣，今天看你脸色不太好。”", "夜色里的{place}灯火通明，却没有一盏灯是为他而亮。",
                "他把那份合同又从头看了一遍，终于在最后一页签下了名字。", "雨点打在伞面上噼啪作响，路边积水映着霓虹。",
        };
        String[] scifiTitles = {"来自{place}的信号", "跃迁", "{hero}的日志", "失联", "冷冻舱", "第二个太阳", "回声", "归航"};
        String[] scifi = {
                "{place}的舷窗外，星云像一团缓慢翻涌的彩色雾气。", "舰载电脑用平稳的声音报告：“燃料剩余百分之三十七。”",
                "{hero}在日志里写下：今天是离开地球的第四百一十二天。", "通讯器里传来断断续续的杂音，像是有人在很远的地方呼喊。",
                "重力环缓缓转动，走廊里的灯一盏接一盏亮起。", "他把手掌贴在冰冷的舱壁上，感受着引擎低沉的震动。",
                "星图上多出了一个从未标注过的光点。", "“如果信号是真的，”{hero}低声说，“那我们就不是孤独的。”",
        };
        String[] ancientTitles = {"初入{place}", "一纸婚书", "{hero}的心事", "花朝节", "夜宴", "旧时月色", "风雪故人", "宫灯"};
        String[] ancient = {
                "{place}的海棠开得正好，{hero}提着裙摆走过回廊。", "嬷嬷压低声音道：“姑娘，今日的宴席可千万不能出错。”",
                "窗外细雨如丝，檐下的铜铃被风吹得叮当作响。", "{hero}将那枚玉佩放回锦盒，指尖微微发凉。",
                "他立在梅树下，一身青衫，眉目清朗如画。", "烛火摇曳，映得屏风上的山水忽明忽暗。",
                "宫墙很高，高得连春天都要绕着走。", "她轻声应了一句，低头时鬓边的步摇晃了晃。",
        };
        String[] romanceTitles = {"{place}的夏天", "重逢", "{hero}的秘密", "晚安", "一杯拿铁", "雨停之后", "告白", "回到{place}"};
        String[] romance = {
                "{place}的傍晚总是很温柔，晚霞把街道染成了橘色。", "{hero}低头搅着咖啡，假装没有看见他走进来。",
                "手机震了一下，屏幕上跳出一句：“今天也辛苦了。”", "风吹起窗帘，桌上的书页哗啦啦翻了好几页。",
                "他笑起来的时候，眼角会弯成一道好看的弧。", "{hero}在心里默默数到十，还是没有勇气回头。",
                "街角的花店换了新的招牌，门口摆着一排向日葵。", "那天的雨下得很大，可她记得最清楚的是他递过来的伞。",
        };
        String[] mysteryTitles = {"{place}疑云", "第一具线索", "{hero}的推理", "深夜来客", "消失的钥匙", "密室", "证词", "真相"};
        String[] mystery = {
                "{place}的雾一直没有散，路灯在雾里晕成一团团昏黄的光。", "{hero}蹲下身，仔细查看地板上那道新鲜的划痕。",
                "“案发时间是凌晨两点到三点之间。”法医摘下手套说。", "走廊尽头的那扇门虚掩着，门缝里透出一线冷光。",
                "每个人都有不在场证明，这本身就很可疑。", "{hero}把照片一张张摊在桌上，目光停在了最后一张。",
                "老旧的挂钟敲了十二下，屋里忽然安静得可怕。", "他终于明白，凶手从一开始就站在所有人的视线里。",
        };
        Category fantasyCat = new Category("101", "玄幻", 1, fantasyTitles, fantasy);
        Category cityCat = new Category("102", "都市", 1, cityTitles, city);
        Category scifiCat = new Category("103", "科幻", 1, scifiTitles, scifi);
        Category ancientCat = new Category("201", "古言", 2, ancientTitles, ancient);
        Category romanceCat = new Category("202", "现言", 2, romanceTitles, romance);
        Category mysteryCat = new Category("203", "悬疑", 2, mysteryTitles, mystery);
        categories.add(fantasyCat);
        categories.add(cityCat);
        categories.add(scifiCat);
        categories.add(ancientCat);
        categories.add(romanceCat);
        categories.add(mysteryCat);

        books.add(new Book("11000001", "青冥剑歌", "云山客", fantasyCat, "萧寒", "青冥山", false, true, 24,
                "山野少年萧寒偶得一柄断剑，从此踏上问剑之路。青冥山上，剑歌再起。", "仙侠", "热血", "成长"));
        books.add(new Book("11000002", "九州星火录", "北辰望", fantasyCat, "陆离", "九州", true, false, 18,
                "九州大地烽烟四起，陆离以凡人之躯点燃星火，照亮一个时代。", "玄幻", "争霸"));
        books.add(new Book("11000003", "长街灯火", "林间拾光", cityCat, "周野", "南城", false, true, 20,
                "从外卖员到创业者，周野在南城的长街上，一步步走出自己的路。", "都市", "奋斗"));
        books.add(new Book("11000004", "逆风而行的少年", "陈默言", cityCat, "江屿", "海州", true, false, 16,
                "高考失利的江屿留在海州，在逆风里学会长大。", "青春", "励志"));
        books.add(new Book("11000005", "星港来信", "舟行远", scifiCat, "沈舟", "星港七号", false, true, 22,
                "深空站星港七号收到一封来自未来的信，站长沈舟必须在七天内找出寄信人。", "科幻", "悬念"));
        books.add(new Book("11000006", "第七个黎明", "许知白", scifiCat, "林澈", "曙光号", true, false, 14,
                "殖民舰曙光号在第七个黎明前醒来，船员林澈发现航线早已被人改写。", "科幻", "冒险"));
        books.add(new Book("11000007", "宫墙柳", "苏晚晴", ancientCat, "沈知意", "长乐宫", false, true, 24,
                "尚书府庶女沈知意一朝入宫，在长乐宫的风雨里守住本心。", "宫斗", "古风"));
        books.add(new Book("11000008", "锦书寄何处", "沈月华", ancientCat, "云舒", "江南", true, false, 18,
                "一封迟到十年的锦书，牵出江南云家与将军府的旧日恩怨。", "古言", "虐恋"));
        books.add(new Book("11000009", "晚风与你", "南栀", romanceCat, "许念", "青屿", false, true, 20,
                "回到海边小城青屿的许念，重遇了少年时喜欢过的人。", "甜宠", "治愈"));
        books.add(new Book("11000010", "半城烟雨半城你", "叶初夏", romanceCat, "顾安然", "临江", true, false, 120,
                "临江的雨季很长，顾安然的暗恋更长。", "现言", "暗恋"));
        books.add(new Book("11000011", "雾港谜案", "白鹭", mysteryCat, "林深", "雾港", false, true, 22,
                "雾港接连发生离奇失踪案，刑警林深循着一串旧钥匙揭开尘封的秘密。", "悬疑", "推理"));
        books.add(new Book("11000012", "消失的第十三号房", "顾微澜", mysteryCat, "苏砚", "白塔公寓", true, false, 15,
                "白塔公寓只有十二间房，可每到午夜，电梯总会停在并不存在的十三楼。", "悬疑", "惊悚"));
        book("11000005").soldWhole = true;
        String[] retain = {"11000090016", "神棍小村医", "11000121715", "算死命", "11000160916", "至尊武魂", "11000116584", "上门女婿",
                "11000072512", "三国之我是皇太子", "11000108158", "铁血战狼", "11000159013", "人间鬼事", "11000089928", "透视医圣",
                "11000140009", "网游之纵横天下", "11000147626", "我和女神在荒岛的日子"};
        for (int i = 0; i < retain.length; i += 2) {
            retainBooks.add(new Book(retain[i], retain[i + 1], String.format("示例作者%02d", i / 2 + 1), cityCat, "方远", "青山镇", false,
                    false, 12, retain[i + 1], "都市"));
        }
    }

    static String fill(String line, Book book) {
        return line.replace("{hero}", book.hero).replace("{place}", book.place);
    }

    Book book(String id) {
        for (Book book : books) {
            if (book.id.equals(id)) {
                return book;
            }
        }
        for (Book book : retainBooks) {
            if (book.id.equals(id)) {
                return book;
            }
        }
        return null;
    }

    Category category(String id) {
        for (Category category : categories) {
            if (category.id.equals(id)) {
                return category;
            }
        }
        return null;
    }

    List<Book> booksOf(Category category) {
        List<Book> list = new ArrayList<>();
        for (Book book : books) {
            if (book.category == category) {
                list.add(book);
            }
        }
        return list;
    }

    /** Books for a reader of the given sex ("1" boys, "2" girls; anything else: all). */
    List<Book> booksFor(String sex) {
        List<Book> list = new ArrayList<>();
        for (Book book : books) {
            if (!"1".equals(sex) && !"2".equals(sex) || String.valueOf(book.category.sex).equals(sex)) {
                list.add(book);
            }
        }
        return list;
    }

    /** Books matching a keyword in name, author, category or tags. */
    List<Book> search(String keyword) {
        List<Book> list = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return list;
        }
        String k = keyword.trim();
        for (Book book : books) {
            boolean match = book.name.contains(k) || book.author.contains(k) || book.category.name.contains(k)
                    || book.intro.contains(k);
            for (String tag : book.tags) {
                match |= tag.contains(k);
            }
            if (match) {
                list.add(book);
            }
        }
        return list;
    }

    /** A rank's books, best first: hot by readers, new by id, end = finished, free = free books. */
    List<Book> rank(String code) {
        List<Book> list = new ArrayList<>();
        for (Book book : books) {
            if ("end".equals(code) && !book.finished || "free".equals(code) && book.charged) {
                continue;
            }
            list.add(book);
        }
        if ("new".equals(code)) {
            list.sort((a, b) -> b.id.compareTo(a.id));
        } else {
            list.sort((a, b) -> b.readers - a.readers);
        }
        return list;
    }

    /**
     * A 120x160 PNG (a banner_... one 360x120) drawn from the name's hash: a two-colour gradient
     * with a lighter band, so each book and banner has its own look.
     */
    synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            Random random = new Random(name.hashCode());
            float hue = random.nextFloat();
            int w = name.startsWith("banner") ? 360 : 120;
            int h = name.startsWith("banner") ? 120 : 160;
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.55f, 0.85f), w, h,
                    Color.getHSBColor((hue + 0.12f) % 1f, 0.65f, 0.45f)));
            g.fillRect(0, 0, w, h);
            g.setColor(new Color(255, 255, 255, 90));
            g.fillRect(w / 12, h * 3 / 5, w * 5 / 6, h * 7 / 40);
            g.setColor(new Color(255, 255, 255, 160));
            g.fillRect(w / 12, h * 33 / 40, w / 2, h * 3 / 80);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }
}
