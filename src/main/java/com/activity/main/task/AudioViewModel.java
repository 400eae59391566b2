/*
 * Loads the programs whose names end in .mp3 or .MP3 on an I/O thread, sorts them by pinyin and
 * inserts letter headers for an index bar. It also keeps selectedProgs limited to programs that
 * still exist, marking those as selected.
 */
package com.activity.main.task;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.activity.BaseViewModel;
import com.activity.main.adapter.LetterIndexAdapter;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.ProgDao;
import com.obrotix.android.android_aio_lite.model.Prog;
import com.data.bean.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class AudioViewModel extends BaseViewModel {

	int mp3Count;
	LinkedList<Prog> selectedProgs = new LinkedList<>();

	private ArrayList loadSortedProgs(LetterIndexAdapter indexAdapter, String query) {
		QueryBuilder<Prog> queryBuilder = DaoManager.getProgDao().queryBuilder();
		Property property = ProgDao.Properties.Name;
		WhereCondition condition1 = property.like("%.mp3");
		WhereCondition condition2 = property.like("%.MP3");
		WhereCondition condition = queryBuilder.or(condition1, condition2);
		List<Prog> progs = queryBuilder.where(condition).list();
		// Goes backwards so removing by index never shifts an entry that has not been checked yet.
		for (int i = selectedProgs.size() - 1; i >= 0; i--) {
			boolean remove = true;
			Prog selectedProg = selectedProgs.get(i);
			for (Prog prog : progs) {
				if (prog.equals(selectedProg)) {
					remove = false;
					prog.selected = true;
					break;
				}
			}
			if (remove)
				selectedProgs.remove(i);
		}
		mp3Count = progs.size();
		ArrayList items = new ArrayList<>();
		for (Prog prog : progs) {
			items.add(prog.pinyin(prog.getName()));
		}
		Collections.sort(items, Pinyin.comparator);

		int index = 0;
		int pos = 0;
		// For each index letter, the scan moves forward until an item starts with that letter.
		// Example: with letters A and B and items "Bao" and "Bei", A meets 'B' first, so its
		// position is null; B matches at 0, "B" is inserted there, its position is 0 and the scan
		// resumes at 2.
		for (String letter : indexAdapter.getLetters()) {
			for (; index < items.size(); index++) {
				int dif = letter.charAt(0) - ((Prog) items.get(index)).getPinyin().charAt(0);
				if (dif == 0) {
					// A "~" letter is shown as a "#" header.
					if ("~".equals(letter))
						letter = "#";
					items.add(index, letter);
					indexAdapter.getPositions()[pos] = index;
					index += 2; //因为Items数据增加了1
					break;
				} else if (dif < 1) {
					indexAdapter.getPositions()[pos] = null;
					break;
				}
			}
			pos++;
		}
		return items;
	}

	void load(MutableLiveData<List<Object>> items, LetterIndexAdapter indexAdapter) {
		// Querying and sorting run on the I/O scheduler, and the list is posted back on the main
		// thread.
		Observable.just("")
				.subscribeOn(Schedulers.io())
				.map((query) -> loadSortedProgs(indexAdapter, query))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(items::setValue);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		Observable.just("")
				.subscribeOn(Schedulers.io())
				.subscribe((p) -> DaoManager.getProgDao().detachAll());
	}

}
