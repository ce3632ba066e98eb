/*
 * Gives a book-detail screen a fixed list of free books and opens the reader for a chosen one. The
 * constructor parses the embedded JSON into bookList, and showBookList hands it to the view.
 * startFreeReading runs createFreeReadObservable on the IO scheduler and delivers its single
 * DownloadResult on the main thread to an observer built by createLoadObserverWithDelay. That
 * observer shows and dismisses the view's dialog, opens the reader on success and routes failures
 * to handleLoadFailure. The running subscription is kept in disposables so that dispose() can stop
 * it when the view goes away.
 */
package app.presenter;

import android.text.TextUtils;

import app.helper.BookCache;
import app.helper.NetworkUtil;
import app.helper.UmengTracker;
import app.toast.ToastHelper;
import app.view.BookDetailView;
import com.download.BaseActivity;
import catalog.CatalogLoader;
import catalog.DownloadResult;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.RetainBookListModel;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.service.BookShelfService;
import com.tormedex.service.ReadRequest;
import disposable.DisposableManager;
import hw.sdk.net.bean.BeanBookInfo;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import mainthread.MainScheduler;
import statistics.StatisticsManager;
import scheduler.IoScheduler;

import java.util.ArrayList;

/**
 * Holds the view and its parsed book list for its whole life; every callback reaches back into the
 * view, so a pending load must be disposed before the view is torn down.
 */
public class FreeReadPresenter {

    /**
     * Keyed store of running subscriptions; startFreeReading files its subscription under
     * "freeReading", and dispose() releases everything stored here.
     */
    private DisposableManager disposables = new DisposableManager();
    private BookDetailView view;

    /**
     * Parsed once from bookJson by loadBookList; it stays null until then, but the constructor
     * always calls loadBookList, so showBookList sees a parsed list.
     */
    private ArrayList<BeanBookInfo> bookList;


    /**
     * Fixed JSON array of book records that is parsed locally, with no request made. Each record
     * carries fields such as bookId, bookName, coverWap, tagList and status, and
     * RetainBookListModel turns them into BeanBookInfo objects.
     */
    private String bookJson = "[\n" +
            "   {\n" +
            "\t\"amount\": \"null\",\n" +
            "\t\"author\": \"示例作者01\",\n" +
            "\t\"coverWap\": \"https://img.example/cppartner/1x1/11x0/110x0/11000090016/11000090016.jpg\",\n" +
            "\t\"praiseNum\": 3210,\n" +
            "\t\"control\": 1,\n" +
            "\t\"bookTypeName\": \"异术超能\",\n" +
            "\t\"totalWordSize\": \"619.21万\",\n" +
            "\t\"bookName\": \"神棍小村医\",\n" +
            "\t\"cp\": \"塔读文学\",\n" +
            "\t\"isVip\": 0,\n" +
            "\t\"bookId\": \"11000090016\",\n" +
            "\t\"commentNum\": \"24\",\n" +
            "\t\"tagList\": [ \"美女\", \"都市\"],\n" +
            "\t\"score\": \"9.6\",\n" +
            "\t\"unit\": \"0\",\n" +
            "\t\"isShowAd\": 1,\n" +
            "\t\"totalChapterNum\": \"2705\",\n" +
            "\t\"iconDesc\": \"\",\n" +
            "\t\"iconType\": \"\",\n" +
            "\t\"clickNum\": \"188.95万\",\n" +
            "\t\"isVipBook\": 0,\n" +
            "\t\"introduction\": \"山村少年方小宇，因砸破奇石获异能，从此精通医术、风水、看相和鉴宝。他点中了事业桃花双旺的风水宝地。开塘办厂建电站，带领乡亲奔小康。\",\n" +
            "\t\"status\": 0,\n" +
            "\t\"direction\": 1,\n" +
            "\t\"rating\": \"5\",\n" +
            "\t\"readingPeople\": \"67.1万\",\n" +
            "\t\"favouriteNum\": \"186万\"\n" +
            "\n" +
            "     },\n" +
            "    {\n" +
            "\t\"amount\": \"null\",\n" +
            "\t\"author\": \"示例作者02\",\n" +
            "\t\"coverWap\": \"https://img.example/cppartner/1x1/11x0/110x0/11000121715/11000121715.jpg\",\n" +
            "\t\"praiseNum\": 45,\n" +
            "\t\"control\": 1,\n" +
            "\t\"bookTypeName\": \"原创灵异\",\n" +
            "\t\"totalWordSize\": \"311.8万\",\n" +
            "\t\"bookName\": \"算死命\",\n" +
            "\t\"cp\": \"黑岩\",\n" +
            "\t\"isVip\": 0,\n" +
            "\t\"bookId\": \"11000121715\",\n" +
            "\t\"commentNum\": \"2\",\n" +
            "\t\"tagList\": [ \"热血\", \"惊悚\"],\n" +
            "\t\"score\": \"9.5\",\n" +
            "\t\"unit\": \"0\",\n" +
            "\t\"isShowAd\": 1,\n" +
            "\t\"totalChapterNum\": \"1117\",\n" +
            "\t\"iconDesc\": \"\",\n" +
            "\t\"iconType\": \"\",\n" +
            "\t\"clickNum\": \"1.63万\",\n" +
            "\t\"isVipBook\": 0,\n" +
            "\t\"introduction\": \"我刚出生的时候，喝了几天狼奶，我把这头狼当妈，我以为我一辈子见不到她，直到有一个女人过来找我\",\n" +
            "\t\"status\": 1,\n" +
            "\t\"direction\": 1,\n" +
            "                \"rating\": \"5\",\n" +
            "\t\"readingPeople\": \"41.2万\",\n" +
            "\t\"favouriteNum\": \"172万\"\n" +
            "    },\n" +
            "{\n" +
            "\t\"amount\": \"null\",\n" +
            "\t\"author\": \"示例作者03\",\n" +
            "\t\"coverWap\": \"https://img.example/cppartner/1x1/11x0/110x0/11000160916/11000160916.jpg\",\n" +
            "\t\"praiseNum\": 0,\n" +
            "\t\"control\": 1,\n" +
            "\t\"bookTypeName\": \"东方玄幻\",\n" +
            "\t\"totalWordSize\": \"379.69万\",\n" +
            "\t\"bookName\": \"至尊武魂\",\n" +
            "\t\"cp\": \"瑶池文化\",\n" +
            "\t\"isVip\": 0,\n" +
            "\t\"bookId\": \"11000160916\",\n" +
            "\t\"commentNum\": \"0\",\n" +
            "\t\"tagList\": [ \"逆袭\", \"武魂\"],\n" +
            "\t\"score\": \"9.3\",\n" +
            "\t\"unit\": \"0\",\n" +
            "\t\"isShowAd\": 1,\n" +
            "\t\"totalChapterNum\": \"1524\",\n" +
            "\t\"iconDesc\": \"\",\n" +
            "\t\"iconType\": \"\",\n" +
            "\t\"clickNum\": \"0.5万\",\n" +
            "\t\"isVipBook\": 0,\n" +
            "\t\"introduction\": \"少年本是天骄，却遭受未婚妻夺舍武魂；落魄废物，却觉醒双武魂，踏上崛起之路；疯狂修炼，粉碎一切敌人，从小小的郡城，一步步到诸天万界！\",\n" +
            "\t\"status\": 0,\n" +
            "\t\"direction\": 1,\n" +
            "\t\"rating\": \"4.5\",\n" +
            "\t\"readingPeople\": \"33.7万\",\n" +
            "\t\"favouriteNum\": \"103万\"\n" +
            "},\n" +
            "{\n" +
            "\t\"amount\": \"null\",\n" +
            "\t\"author\": \"示例作者04\",\n" +
            "\t\"coverWap\": \"https://img.example/cppartner/1x1/11x0/110x0/11000116584/11000116584.jpg\",\n" +
            "\t\"praiseNum\": 87,\n" +
            "\t\"control\": 1,\n" +
            "\t\"bookTypeName\": \"都市生活\",\n" +
            "\t\"totalWordSize\": \"278.25万\",\n" +
            "\t\"bookName\": \"上门女婿\",\n" +
            "\t\"cp\": \"网易\",\n" +
            "\t\"isVip\": 0,\n" +
            "\t\"bookId\": \"11000116584\",\n" +
            "\t\"commentNum\": \"5\",\n" +
            "\t\"tagList\": [\"兵王\", \"情感\"],\n" +
            "\t\"score\": \"9.2\",\n" +
            "\t\"unit\": \"0\",\n" +
            "\t\"isShowAd\": 1,\n" +
            "\t\"totalChapterNum\": \"1089\",\n" +
            "\t\"iconDesc\": \"\",\n" +
            "\t\"iconType\": \"\",\n" +
            "\t\"clickNum\": \"3.98万\",\n" +
            "\t\"isVipBook\": 0,\n" +
            "\t\"introduction\": \"韩东本身是一个“被”退伍的军人。回到都市后，被迫成为了夏家的上门女婿……\",\n" +
            "\t\"status\": 0,\n" +
            "\t\"direction\": 1,\n" +
            "\t\"rating\": \"4.5\",\n" +
            "\t\"readingPeople\": \"37.3万\",\n" +
            "\t\"favouriteNum\": \"112万\"\n" +
            "},\n" +
            "{\n" +
            "\t\"amount\": \"null\",\n" +
            "\t\"author\": \"示例作者05\",\n" +
            "\t\"coverWap\": \"https://img.example/cppartner/1x1/11x0/110x0/11000072512/11000072512.jpg\",\n" +
            "\t\"praiseNum\": 333,\n" +
            "\t\"control\": 1,\n" +
            "\t\"bookTypeName\": \"秦汉三国\",\n" +
            "\t\"totalWordSize\": \"396.47万\",\n" +
            "\t\"bookName\": \"三国之我是皇太子\",\n" +
            "\t\"cp\": \"塔读文学\",\n" +
            "\t\"isVip\": 0,\n" +
            "\t\"bookId\": \"11000072512\",\n" +
            "\t\"commentNum\": \"4\",\n" +
            "\t\"tagList\": [\"历史\", \"爽文\"],\n" +
            "\t\"score\": \"9.2\",\n" +
            "\t\"unit\": \"0\",\n" +
            "\t\"isShowAd\": 1,\n" +
            "\t\"totalChapterNum\": \"1684\",\n" +
            "\t\"iconDesc\": \"\",\n" +
            "\t\"iconType\": \"\",\n" +
            "\t\"clickNum\": \"6.14万\",\n" +
            "\t\"isVipBook\": 0,\n" +
            "\t\"introduction\": \"正值汉末大乱，曹操挟天子以令诸侯。他穿越成为汉献帝的皇太子刘冯。面对强大无比的逆贼曹操，刘冯誓要屠贼，以正皇太子之名。逆行向上，我命由我不由天。\",\n" +
            "\t\"status\": 1,\n" +
            "\t\"direction\": 1,\n" +
            "\t\"rating\": \"5\",\n" +
            "\t\"readingPeople\": \"44.9万\",\n" +
            "\t\"favouriteNum\": \"139万\"\t\n" +
            "},\n" +
            "{\n" +
            "\t\"amount\": \"null\",\n" +
            "\t\"author\": \"示例作者06\",\n" +
            "\t\"coverWap\": \"https://img.example/cppartner/1x1/11x0/110x0/11000108158/11000108158.jpg\",\n" +
            "\t\"praiseNum\": 329,\n" +
            "\t\"control\": 1,\n" +
            "\t\"bookTypeName\": \"高手激战\",\n" +
            "\t\"totalWordSize\": \"274.99万\",\n" +
            "\t\"bookName\": \"铁血战狼\",\n" +
            "\t\"cp\": \"海悦网\",\n" +
            "\t\"isVip\": 0,\n" +
            "\t\"bookId\": \"11000108158\",\n" +
            "\t\"commentNum\": \"24\",\n" +
            "\t\"tagList\": [\"兵王\", \"热血\"],\n" +
            "\t\"score\": \"8.9\",\n" +
            "\t\"unit\": \"0\",\n" +
            "\t\"isShowAd\": 1,\n" +
            "\t\"totalChapterNum\": \"872\",\n" +
            "\t\"iconDesc\": \"\",\n" +
            "\t\"iconType\": \"\",\n" +
            "\t\"clickNum\": \"15.63万\",\n" +
            "\t\"isVipBook\": 0,\n" +
            "\t\"introduction\": \"战狼中队特种兵陆无邪，因犯错被开除军籍，服役期满回归都市生活，为了保护亲人，他拳打富少，脚踩权贵，渐渐的卷人了一个深渊之中。为了生存，他只能狼性回归，闯出一条属于自己的铁血之路。\",\n" +
            "\t\"status\": 1,\n" +
            "\t\"direction\": 1,\n" +
            "\t\"rating\": \"4.5\",\n" +
            "\t\"readingPeople\": \"55.4万\",\n" +
            "\t\"favouriteNum\": \"141万\"\n" +
            "},\n" +
            "{\n" +
            "\t\"amount\": \"null\",\n" +
            "\t\"author\": \"示例作者07\",\n" +
            "\t\"coverWap\": \"https://img.example/cppartner/1x1/11x0/110x0/11000159013/11000159013.jpg\",\n" +
            "\t\"praiseNum\": 0,\n" +
            "\t\"control\": 1,\n" +
            "\t\"bookTypeName\": \"原创灵异\",\n" +
            "\t\"totalWordSize\": \"460.61万\",\n" +
            "\t\"bookName\": \"人间鬼事\",\n" +
            "\t\"cp\": \"酷匠\",\n" +
            "\t\"isVip\": 0,\n" +
            "\t\"bookId\": \"11000159013\",\n" +
            "\t\"commentNum\": \"0\",\n" +
            "\t\"tagList\": [\"惊悚\", \"灵异\"],\n" +
            "\t\"score\": \"9.6\",\n" +
            "\t\"unit\": \"0\",\n" +
            "\t\"isShowAd\": 1,\n" +
            "\t\"totalChapterNum\": \"2053\",\n" +
            "\t\"iconDesc\": \"\",\n" +
            "\t\"iconType\": \"\",\n" +
            "\t\"clickNum\": \"0.01万\",\n" +
            "\t\"isVipBook\": 0,\n" +
            "\t\"introduction\": \"这个世界上，有很多事情是你我没有遇见过的，我们没有遇见过的事情，并不代表着它不存在。传说，很多时候不仅仅只是传说。而传统，之所以能成为传统，就一定有着不为人知的理由。\",\n" +
            "\t\"status\": 1,\n" +
            "\t\"direction\": 1,\n" +
            "\t\"rating\": \"5\",\n" +
            "\t\"readingPeople\": \"72.2万\",\n" +
            "\t\"favouriteNum\": \"159万\"\n" +
            "},\n" +
            "{\n" +
            "\t\"amount\": \"null\",\n" +
            "\t\"author\": \"示例作者08\",\n" +
            "\t\"coverWap\": \"https://img.example/cppartner/1x1/11x0/110x0/11000089928/11000089928.jpg\",\n" +
            "\t\"praiseNum\": 2539,\n" +
            "\t\"control\": 1,\n" +
            "\t\"bookTypeName\": \"医道圣手\",\n" +
            "\t\"totalWordSize\": \"422.17万\",\n" +
            "\t\"bookName\": \"透视医圣\",\n" +
            "\t\"cp\": \"塔读文学\",\n" +
            "\t\"isVip\": 0,\n" +
            "\t\"bookId\": \"11000089928\",\n" +
            "\t\"commentNum\": \"308\",\n" +
            "\t\"tagList\": [\"爽文\", \"美女\"],\n" +
            "\t\"score\": \"9.6\",\n" +
            "\t\"unit\": \"0\",\n" +
            "\t\"isShowAd\": 1,\n" +
            "\t\"totalChapterNum\": \"1851\",\n" +
            "\t\"iconDesc\": \"\",\n" +
            "\t\"iconType\": \"\",\n" +
            "\t\"clickNum\": \"132.78万\",\n" +
            "\t\"isVipBook\": 0,\n" +
            "\t\"introduction\": \"林奇得到上古传承，觉醒神瞳后，拥有了不可思议的能力，他不在是一个平凡小医生，还有了很多烦恼，因为昨天冰山女院长要他约在小树林，讨论一些羞羞的事情，但是他今天已经约了清纯校花……\",\n" +
            "\t\"status\": 0,\n" +
            "\t\"direction\": 1,\n" +
            "\t\"rating\": \"5\",\n" +
            "\t\"readingPeople\": \"64.4万\",\n" +
            "\t\"favouriteNum\": \"196万\"\n" +
            "},\n" +
            "{\n" +
            "\t\"amount\": \"null\",\n" +
            "\t\"author\": \"示例作者09\",\n" +
            "\t\"coverWap\": \"https://img.example/cppartner/1x1/11x0/110x0/11000140009/11000140009.jpg\",\n" +
            "\t\"praiseNum\": 30,\n" +
            "\t\"control\": 1,\n" +
            "\t\"bookTypeName\": \"虚拟网游\",\n" +
            "\t\"totalWordSize\": \"472.5万\",\n" +
            "\t\"bookName\": \"网游之纵横天下\",\n" +
            "\t\"cp\": \"中文在线\",\n" +
            "\t\"isVip\": 0,\n" +
            "\t\"bookId\": \"11000140009\",\n" +
            "\t\"commentNum\": \"1\",\n" +
            "\t\"tagList\": [\"升级\", \"游戏\"],\n" +
            "\t\"score\": \"8.9\",\n" +
            "\t\"unit\": \"0\",\n" +
            "\t\"isShowAd\": 1,\n" +
            "\t\"totalChapterNum\": \"1173\",\n" +
            "\t\"iconDesc\": \"\",\n" +
            "\t\"iconType\": \"\",\n" +
            "\t\"clickNum\": \"1.09万\",\n" +
            "\t\"isVipBook\": 0,\n" +
            "\t\"introduction\": \"我本是一个不起眼的玩家，只因偶然救了一个美女，我的生活发生了天翻地覆的变化。游戏中，现实中，高手就是我，从此纵横天下！\",\n" +
            "\t\"status\": 1,\n" +
            "\t\"direction\": 1,\n" +
            "\t\"rating\": \"4.5\",\n" +
            "\t\"readingPeople\": \"37.1万\",\n" +
            "\t\"favouriteNum\": \"116万\"\n" +
            "},\n" +
            "{\n" +
            "\t\"amount\": \"null\",\n" +
            "\t\"author\": \"示例作者10\",\n" +
            "\t\"coverWap\": \"https://img.example/cppartner/1x1/11x0/110x0/11000147626/11000147626.jpg\",\n" +
            "\t\"praiseNum\": 0,\n" +
            "\t\"control\": 1,\n" +
            "\t\"bookTypeName\": \"都市生活\",\n" +
            "\t\"totalWordSize\": \"321.79万\",\n" +
            "\t\"bookName\": \"我和女神在荒岛的日子\",\n" +
            "\t\"cp\": \"看书网-书香\",\n" +
            "\t\"isVip\": 0,\n" +
            "\t\"bookId\": \"11000147626\",\n" +
            "\t\"commentNum\": \"0\",\n" +
            "\t\"tagList\": [\"美女\", \"爽文\"],\n" +
            "\t\"score\": \"8.0\",\n" +
            "\t\"unit\": \"0\",\n" +
            "\t\"isShowAd\": 1,\n" +
            "\t\"totalChapterNum\": \"1438\",\n" +
            "\t\"iconDesc\": \"\",\n" +
            "\t\"iconType\": \"\",\n" +
            "\t\"clickNum\": \"0.02万\",\n" +
            "\t\"isVipBook\": 0,\n" +
            "\t\"introduction\": \"一场空难，我和五个漂亮妹子流落到一个荒岛上，这里远离文明，食物极度匮乏。我是荒岛上唯一的男人，女人们为了能够活下去，不得不出卖自己......\",\n" +
            "\t\"status\": 0,\n" +
            "\t\"direction\": 1,\n" +
            "\t\"rating\": \"4\",\n" +
            "\t\"readingPeople\": \"27.4万\",\n" +
            "\t\"favouriteNum\": \"105万\"\n" +
            "}\n" +
            "]";

    /**
     * Parses the book list right away so the presenter has data before any showBookList call, but
     * does not bind it; the caller still has to call showBookList.
     */
    public FreeReadPresenter(BookDetailView view) {
        this.view = view;
        loadBookList();
    }

    /**
     * Replaces bookList with a fresh parse of the same constant string, so calling it again gives
     * equal content in a new list object.
     */
    public void loadBookList() {
        bookList = new RetainBookListModel(bookJson).getBookList();
    }

    /**
     * Passes the current list to the view as it is; the method does not check or copy it.
     */
    public void showBookList() {
        view.bindData(bookList);
    }

    /**
     * Disposes every stored subscription so that no load result reaches a view that has been
     * destroyed; call it from the view's teardown.
     */
    public void dispose() {
        disposables.disposeAll();
    }

    /**
     * Entry point when the user picks a free book: a null book is ignored, otherwise analytics are
     * logged and an asynchronous load is started that ends with the reader open or an error shown.
     */
    public void startFreeReading(BeanBookInfo mBeanBookInfo) {
        if (mBeanBookInfo == null) {
            return;
        }
        // Records the tap with the book's id before any loading begins, so the event is logged
        // even if the load later fails.
        StatisticsManager.getInstance().logEvent("sjxq", "mfsd", mBeanBookInfo.bookId, null, "");
        UmengTracker.setAppChannel(view.getHostActivity(), "d003");
        UmengTracker.onEventWithCode(view.getHostActivity(), "b_detail", "book_detail_start_reader_value", 1L);

        // The loading work touches the cache, the database and the network, so it subscribes on
        // the IO scheduler, while results are observed on the main thread because the observer
        // updates the view. Load type 2 selects which dialog onStart shows.
        Disposable disposable = createFreeReadObservable(
                view.getHostActivity(), mBeanBookInfo
        ).subscribeOn(IoScheduler.io(
        )).observeOn(MainScheduler.mainThread(
        )).subscribeWith(createLoadObserver(2));
        // Keeps the subscription under a fixed key so that dispose() can cancel it.
        disposables.put("freeReading", disposable);
    }

    /**
     * Emits exactly one DownloadResult and then completes, choosing among three paths. If the book
     * is not cached, the whole book is loaded. If it is cached but its current chapter is not, the
     * book is loaded again. If both are cached, only that chapter is loaded, through a
     * ReadRequest.
     */
    protected Observable<DownloadResult> createFreeReadObservable(final BaseActivity activity, final BeanBookInfo bookInfo) {
        return Observable.create(emitter -> {
            String bookId = bookInfo.bookId;
            // Cache lookup by id; a null result means the book has not been stored locally, so the
            // code falls back to a full load through CatalogLoader.
            BookInfo book = BookCache.getBook(activity, bookId);
            if (null == book) {
                DownloadResult result = CatalogLoader.getInstance().loadBook(activity, bookInfo.bookId, false);
                emitter.onNext(result);
                emitter.onComplete();
            } else {
                // For a cached book, writes only the id and the price from the incoming bean
                // through a new BookInfo, so the stored record is not rebuilt from the tapped
                // bean.
                BookInfo tmpBook = new BookInfo();
                tmpBook.bookid = bookId;
                tmpBook.price = bookInfo.price;
                BookCache.updateBook(activity, tmpBook);
                // Stores the bean's content list for this book before the chapter lookup, so the
                // catalog query below runs after the save.
                BookShelfService.saveContentList(activity, bookInfo.contentList, bookId, null);

                // An empty or null currentCatalogId becomes "", so the catalog lookup always
                // receives a non-null id, even for a book that has never been opened.
                String catalogId = TextUtils.isEmpty(book.currentCatalogId) ? "" : book.currentCatalogId;
                CatalogInfo catalogInfo = BookCache.getCatalog(activity, book.bookid, catalogId);
                if (catalogInfo == null) {
                    DownloadResult result = CatalogLoader.getInstance().loadBook(activity, bookInfo.bookId, false);
                    emitter.onNext(result);
                    emitter.onComplete();
                } else {
                    // The request carries the cached book plus source data, namely the activity's
                    // name and fixed type values, which loadChapter receives with the chapter to
                    // fetch.
                    ReadRequest readRequest = new ReadRequest("1", book);
                    readRequest.setFromName(activity.getName());
                    readRequest.setFromType("10");
                    DownloadResult loadResult = CatalogLoader.getInstance().loadChapter(activity, book, catalogInfo, readRequest);
                    // The chapter loader's result may be null; when it is not, the chapter that
                    // was read is attached so that the observer's success path can find its bookid
                    // and catalogid.
                    if (loadResult != null) {
                        loadResult.catalogInfo = catalogInfo;
                    }
                    emitter.onNext(loadResult);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Shortcut that uses position 0, so the reader opens the chapter at its start.
     */
    protected DisposableObserver<DownloadResult> createLoadObserver(int loadType) {
        return createLoadObserverWithDelay(loadType, 0L);
    }

    /**
     * Builds the observer that drives the dialog and the outcome. loadType selects the dialog
     * shown in onStart, and pos is written into the chapter's currentPos before the reader opens.
     */
    protected DisposableObserver<DownloadResult> createLoadObserverWithDelay(final int loadType, final long pos) {
        return new DisposableObserver<DownloadResult>() {

            @Override
            public void onNext(DownloadResult loadResult) {
                DownloadResult tmpLoadResult = loadResult;
                handleResult(tmpLoadResult);
            }

            // Dismisses the dialog first, then handles three cases. A null result shows the
            // no-network dialog. A success opens the reader. Any other result is logged with its
            // code and passed to handleLoadFailure.
            public void handleResult(DownloadResult tmpLoadResult) {
                view.dissMissDialog();
                if (tmpLoadResult == null) {
                    ALog.error("LoadResult null");
                    view.getHostActivity().showNotNetDialog();
                } else if (tmpLoadResult.isSuccess()) {
                    // A successful result is expected to carry catalogInfo; its bookid and
                    // catalogid are used to read the chapter again from the cache.
                    CatalogInfo mCatalogInfo = tmpLoadResult.catalogInfo;
                    // Re-reads the chapter from the cache so the reader gets the stored record
                    // after loading; if that lookup returns null, nothing further happens and the
                    // dialog is already gone.
                    mCatalogInfo = BookCache.getCatalog(view.getContext(), mCatalogInfo.bookid, mCatalogInfo.catalogid);
                    if (mCatalogInfo != null) {
                        // Sets the start position on the re-read record; through
                        // createLoadObserver this is 0.
                        mCatalogInfo.currentPos = pos;
                        view.intoReaderCatalogInfo(mCatalogInfo);
                    }
                } else {
                    ALog.error("LoadResult:" + tmpLoadResult.code);
                    handleLoadFailure(tmpLoadResult);
                }
            }

            // Handles an exception from the loading code: it logs the message, dismisses the
            // dialog and shows the no-network dialog, but only when the view still has a host
            // activity.
            @Override
            public void onError(Throwable e) {
                ALog.warn("load ex:" + e.getMessage());
                view.dissMissDialog();
                if (view.getHostActivity() != null) {
                    view.getHostActivity().showNotNetDialog();
                }
            }

            // Runs after onNext on a normal load, so dismissDialog is called twice; the call here
            // also covers a stream that completes without a value.
            @Override
            public void onComplete() {
                ALog.error("load onComplete");
                view.dissMissDialog();
            }

            // Called once when the observer is subscribed and before any loading starts, so the
            // dialog appears while the IO work runs.
            @Override
            protected void onStart() {
                super.onStart();
                view.showDialogByType(loadType);
            }
        };
    }

    /**
     * Chooses how to report a failed load. A result with catalogInfo reports through ReaderUtils
     * using its bookid, and one without it uses a plain toast. Both branches use the same code
     * test to pick between the error message and the no-network dialog.
     */
    private void handleLoadFailure(DownloadResult loadResult) {
        if (loadResult.catalogInfo != null) {
            // 结果码 32、25 以及无网络时的 17 只弹无网对话框
            if (loadResult.code != 32 && loadResult.code != 25
                    && (loadResult.code != 17 || NetworkUtil.getInstance().isNetworkConnected())) {
                // Reached for every code other than 32 and 25, and for 17 only while the network
                // is connected. For example, code 17 online lands here and shows getErrorMessage,
                // while code 17 offline goes to the else branch.
                ReaderUtils.dialogOrToast(view.getHostActivity(), loadResult.getErrorMessage(view.getContext()), true, loadResult.catalogInfo.bookid);
            } else {
                // The no-network dialog appears only when an error message exists and the host
                // activity is still present; otherwise the failure is only logged by the caller.
                if (!TextUtils.isEmpty(loadResult.getErrorMessage(view.getContext())) && view.getHostActivity() != null) {
                    view.getHostActivity().showNotNetDialog();
                }
            }
        } else {
            // Same code test as the branch above, applied to results with no catalogInfo. For
            // example, code 25 always goes to the no-network dialog path, while an unlisted code
            // such as 5 shows its message in a toast.
            if (loadResult.code != 32
                    && loadResult.code != 25
                    && (loadResult.code != 17
                    || NetworkUtil.getInstance().isNetworkConnected())) {
                ToastHelper.showToast(loadResult.getErrorMessage(view.getContext()));
            } else {
                // Same guard as the chapter branch: an empty message or a missing host activity
                // means no dialog is shown.
                if (!TextUtils.isEmpty(loadResult.getErrorMessage(view.getContext())) && view.getHostActivity() != null) {
                    view.getHostActivity().showNotNetDialog();
                }
            }
        }
    }
}
