package app.view;

import android.content.Context;

import com.download.BaseActivity;
import com.tormedex.database.bean.CatalogInfo;

import hw.sdk.net.bean.BeanBookInfo;

import java.util.ArrayList;

/**
 * A screen of books to read for free, as FreeReadPresenter sees it: the list, the loading
 * dialog and the chapter to open.
 */
public interface BookDetailView {

    void bindData(ArrayList<BeanBookInfo> list);

    BaseActivity getHostActivity();

    Context getContext();

    void showDialogByType(int type);

    void dissMissDialog();

    void intoReaderCatalogInfo(CatalogInfo catalogInfo);
}
