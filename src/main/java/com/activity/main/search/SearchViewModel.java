/*
 * Does the database work for the search screen on RxJava's io scheduler and hands results to the
 * activity through LiveData. loadHistory must run first: its fetchHistory step sets type and seeds
 * selectedResults from the launch intent, and search, searchAndRecord and deleteHistory all read
 * type. Each search records a new keyword once per type and posts it to newHistory from the
 * background thread. It then delivers the matches to searchResults on the main thread, with each
 * selected flag set from selectedResults.
 */
package com.activity.main.search;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.activity.BaseViewModel;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.ProgDao;
import com.obrotix.android.android_aio_lite.dao.SearchHistoryDao;
import com.obrotix.android.android_aio_lite.dao.UsrDao;
import com.obrotix.android.android_aio_lite.model.Prog;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.data.bean.SearchHistory;
import com.data.bean.SearchResult;
import com.google.gson.reflect.TypeToken;

import app.drawable.AppUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SearchViewModel extends BaseViewModel {
    String type;
    MutableLiveData<SearchHistory> newHistory = new MutableLiveData<>();
    MutableLiveData<List<? extends SearchResult>> searchResults = new MutableLiveData<>();
    LinkedList<SearchResult> selectedResults = new LinkedList<>();

    /**
     * Runs on the io thread. Reads type from the intent, clears the matching DAO's cached entities
     * and adds the decoded "list" JSON, as Usr or Prog, to selectedResults. It then returns every
     * stored history row of that type.
     */
    private List fetchHistory(Intent intent) {
        type = intent.getStringExtra("type");

        if (Usr.class.getName().equals(type)) {
            DaoManager.getUsrDao().detachAll();
            selectedResults.addAll(
                            AppUtils.gson.fromJson(intent.getStringExtra("list"), new TypeToken<List<Usr>>() {}.getType())
            );
        } else {
            DaoManager.getProgDao().detachAll();
            selectedResults.addAll(
                            AppUtils.gson.fromJson(intent.getStringExtra("list"), new TypeToken<List<Prog>>() {}.getType())
            );
        }

        return DaoManager.getSession().getSearchHistoryDao()
                .queryBuilder()
                .where(SearchHistoryDao.Properties.Type.eq(type))
                .list();
    }

    /**
     * Runs on the io thread. A history row is inserted only when no row has the same keyword and
     * type, so searching "abc" twice stores and posts one row; postValue is used because this runs
     * off the main thread.
     */
    private List searchAndRecord(String keyword) {
        if (DaoManager.getSession().getSearchHistoryDao()
                .queryBuilder()
                .where(SearchHistoryDao.Properties.Keyword.eq(keyword), SearchHistoryDao.Properties.Type.eq(type))
                .unique() == null) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setInsertTime(System.currentTimeMillis());
            searchHistory.setKeyword(keyword);
            searchHistory.setType(type);
            DaoManager.getSession().getSearchHistoryDao().insert(searchHistory);
            newHistory.postValue(searchHistory);
        }

        List results = null;
        if (Usr.class.getName().equals(type)) {
            // Usr names match when they contain the keyword anywhere; a % or _ in the keyword acts
            // as a LIKE wildcard.
            results = DaoManager.getUsrDao()
                    .queryBuilder()
                    .where(UsrDao.Properties.Name.like("%" + keyword + "%"))
                    .list();
        } else {
            // Only audio files whose name contains the keyword
            QueryBuilder<Prog> queryBuilder = DaoManager.getProgDao()
                    .queryBuilder();
            // Names must contain the keyword and end in .mp3 or .MP3, so "ab" matches "cab.mp3"
            // but not "ab.wav".
            results = queryBuilder
                    .where(queryBuilder.or(
                            ProgDao.Properties.Name.like("%" + keyword + "%.mp3"),
                            ProgDao.Properties.Name.like("%" + keyword + "%.MP3")
                    ))
                    .list();
        }
        // contains compares by equals, so a row counts as selected only if it equals an entry
        // decoded from the caller's JSON or added by a click.
        for (SearchResult searchResult : ((List<SearchResult>) results)) {
            searchResult.selected = selectedResults.contains(searchResult);
        }
        return results;
    }

    /**
     * Deletes every history row of the current type in one transaction; rows of other types stay.
     */
    private void deleteHistory(String ignored) {
        List<SearchHistory> searchHistories = DaoManager.getSession().getSearchHistoryDao()
                .queryBuilder()
                .where(SearchHistoryDao.Properties.Type.eq(type))
                .list();
        DaoManager.getSession()
                .getSearchHistoryDao()
                .deleteInTx(searchHistories);
    }

    void clearAllHistory() {
        // The delete runs on the io thread and nothing reports back to the activity.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(this::deleteHistory);
    }

    void loadHistory(MutableLiveData<List<SearchHistory>> liveData, Intent intent) {
        // The list is set on the main thread, so the activity's updateHistory observer runs there.
        Observable.just(intent)
                .subscribeOn(Schedulers.io())
                .map(this::fetchHistory)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveData::setValue);
    }

    void search(String keyword) {
        // An empty or null keyword starts no query and leaves searchResults unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Observable.just(keyword)
                .subscribeOn(Schedulers.io())
                .map(this::searchAndRecord)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchResults::setValue);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Both DAOs' cached entities are cleared on the io thread after the view model is cleared.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(val -> {
                    DaoManager.getProgDao().detachAll();
                    DaoManager.getUsrDao().detachAll();
                });
    }
}
