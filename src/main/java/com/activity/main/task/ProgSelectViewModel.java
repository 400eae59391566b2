/*
 * Filters a caller-supplied list of programs down to the mp3 entries found in the local database
 * and totals their durations into summary. It keeps selectedProgs in step by flagging matching
 * entries and dropping selections no longer listed. loadProgs runs the mapping on an io thread
 * through TaskListMapper and posts the result on the main thread. refreshSelection applies the
 * same filter in place, synchronously.
 */
package com.activity.main.task;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.activity.BaseViewModel;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.ProgDao;
import com.obrotix.android.android_aio_lite.model.Prog;

import app.drawable.AppUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ProgSelectViewModel extends BaseViewModel {
    /**
     * Programs chosen earlier; filterAndMarkProgs drops any that are no longer in the filtered
     * list.
     */
    LinkedList<Prog> selectedProgs = new LinkedList<>();
    public ObservableField<String> summary = new ObservableField<String>();

    private LinkedList filterAndMarkProgs(LinkedList result) {
        //只查询.mp3/.MP3文件
        QueryBuilder<Prog> qb = DaoManager.getProgDao().queryBuilder();
        // Only names ending in .mp3 or .MP3 match; mixed casings such as .Mp3 are left out.
        WhereCondition cond1 = qb.or(ProgDao.Properties.Name.like("%.mp3"), ProgDao.Properties.Name.like("%.MP3"));
        List<Prog> progs = qb.where(cond1).list();

        int gapTime = 0;
        // Matching uses Prog.equals, and walking backwards keeps remove(i) indices valid. For
        // example, three entries with one absent from the database leave two, and gapTime sums
        // only their parsed durations.
        for (int i = result.size() - 1; i >= 0; i--) { //移除列表中不在数据库mp3文件里的项, 并累计其余文件的时长
            Prog entry = (Prog) result.get(i);
            boolean unsupported = true;
            for (Prog prog : progs) {
                if (prog.equals(entry)) {
                    gapTime += AppUtils.parseDuration(prog.getFtm());
                    unsupported = false;
                    break;
                }
            }
            if (unsupported) {
                result.remove(i);
            }
        }

        summary.set(AppUtils.getString(R.string.information_media_choose_gap_file) + AppUtils.getString(R.string.information_media_alreadychoosetime) + AppUtils.formatDuration(gapTime, "%02d:%02d:%02d"));

        // Runs after filtering, so only surviving entries can be flagged; a selected program
        // missing from the list is removed from selectedProgs.
        for (int i = selectedProgs.size() - 1; i >= 0; i--) { //标记列表中的已选项, 移除已不在列表中的已选项
            Prog selected = selectedProgs.get(i);
            boolean deleted = true;
            for (Object r : result) {
                Prog entry = (Prog) r;
                if (entry.equals(selected)) {
                    entry.selected = true;
                    deleted = false;
                    break;
                }
            }
            if (deleted) {
                selectedProgs.remove(i);
            }
        }
        return result;
    }

    void loadProgs(MutableLiveData<List<Prog>> result, LinkedList<Prog> beSelect) {
        Observable.just(beSelect)
                .subscribeOn(Schedulers.io())
                .map(new TaskListMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result::setValue);
    }

    public LinkedList refreshSelection(LinkedList processed) {
        filterAndMarkProgs(processed);
        return processed;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(tag -> DaoManager.getProgDao().detachAll());
    }
}
