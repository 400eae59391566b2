/*
 * Builds the area-and-user tree for a picker. Both load paths read all areas and their users from
 * the local database on an io thread and drop areas whose id is "{-1}". They then link children to
 * parents and return the root list with a selected-user total, which is copied into the caller's
 * list and LiveData on the main thread. selectedUsers is shared by both paths: refreshAreaTree
 * clears it first, while markSelectedUsers only adds to it. Selection and expand flags sit on
 * freshly loaded entities, so they carry over only by being copied from the caller's previous list
 * or user selection.
 */
package com.activity.main.task;

import android.util.Pair;

import androidx.collection.ArraySet;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.activity.BaseViewModel;
import com.blankj.utilcode.util.StringUtils;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.UsrDao;
import com.obrotix.android.android_aio_lite.model.area.Area;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AreaUserViewModel extends BaseViewModel {
    /**
     * Holds the loaded Usr objects now marked selected. refreshAreaTree clears and refills it, but
     * markSelectedUsers adds without clearing, so entries from an earlier load remain.
     */
    public ArraySet<Usr> selectedUsers = new ArraySet<>(); //已选用户

    /**
     * The caller's list is both input and output: its expand and selected flags are copied onto
     * the fresh areas. refreshAreaTree removes matched areas from it on the io thread before it is
     * cleared and refilled with the new roots here.
     */
    public void loadAreas(MutableLiveData<Integer> totalSelected, List<Area> result) {
        Observable.just(result)
                .subscribeOn(Schedulers.io())
                .map(this::refreshAreaTree)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    result.clear();
                    result.addAll((Collection) pair.first);
                    totalSelected.setValue((Integer) pair.second);
                });
    }

    /**
     * selectedUsrs is consumed: each matched user is removed from it, so entries left afterwards
     * found no user with that id under the area named by their Pid.
     */
    void loadAreasWithUsers(MutableLiveData<Integer> totalSelected, List<Area> result, List<Usr> selectedUsrs) {
        Observable.just(selectedUsrs)
                .subscribeOn(Schedulers.io())
                .map(this::markSelectedUsers)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    result.clear();
                    result.addAll((Collection) pair.first);
                    totalSelected.setValue((Integer) pair.second);
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Detaching on an io thread empties the greenDAO identity scope, so later queries build
        // fresh Area and Usr objects instead of returning the ones whose selected and expand
        // fields were changed here.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(tag -> {
                    DaoManager.getAreaDao().detachAll();
                    DaoManager.getUsrDao().detachAll();
                });
    }

    private Pair markSelectedUsers(List selectedUsrs) {
        int total = 0;
        List<Area> tmpTree = DaoManager.getAreaDao().loadAll();
        // Walks backwards so remove(i) does not shift the indices still to visit.
        for (int i = tmpTree.size() - 1; i >= 0; i--) { //去除id为{-1}的区域
            if ("{-1}".equals(tmpTree.get(i).getId())) {
                tmpTree.remove(i);
                continue;
            }

            Area target = tmpTree.get(i);
            target.users = DaoManager.getUsrDao().queryBuilder().where(UsrDao.Properties.Pid.eq(target.getId())).list(); //找到区域下的所有用户

            // A passed user is matched only inside the area whose id equals its Pid, then by id;
            // the freshly loaded copy, not the passed one, is flagged and stored.
            for (int j = selectedUsrs.size() - 1; j >= 0; j--) {
                Usr ref = (Usr) selectedUsrs.get(j);
                if (ref.getPid().equals(target.getId())) { //在同一个区域下
                    for (Usr tmpUsr : target.users) { //找到对应的用户
                        if (ref.getId().equals(tmpUsr.getId())) {
                            selectedUsrs.remove(j);
                            selectedUsers.add(tmpUsr);
                            tmpUsr.selected = true;

                            break;
                        }
                    }
                }
            }
        }

        // Children are rebuilt for every area, not only roots, so nesting works at any depth. For
        // example, X (empty parent) and Y (parent "x") give one root X with child Y, and total
        // adds only X.getSelectedSize().
        List<Area> tmpAreaTree = new ArrayList<>();
        for (Area tmpArea : tmpTree) { //查找子区域
            tmpArea.children = new ArrayList<>();
            for (Area tmpSubArea : tmpTree) {
                // Parent ids are compared without regard to case. Only areas whose parent is empty
                // become roots and add to total.
                if (tmpArea.getId().equalsIgnoreCase(tmpSubArea.getParent())) {
                    tmpArea.children.add(tmpSubArea);
                }
            }
            if (StringUtils.isEmpty(tmpArea.getParent())) {
                tmpAreaTree.add(tmpArea);
                total += tmpArea.getSelectedSize();
            }
        }
        return Pair.create(tmpAreaTree, total);
    }

    private Pair refreshAreaTree(List consultAreas) { //注意: 会从consultAreas中移除已匹配的区域
        //展开状态和用户的已选状态沿用consultAreas中的值
        int total = 0;

        selectedUsers.clear();
        List<Area> tmpTree = DaoManager.getAreaDao().loadAll();
        for (int i = tmpTree.size() - 1; i >= 0; i--) { //去除id为{-1}的区域
            if ("{-1}".equals(tmpTree.get(i).getId())) {
                tmpTree.remove(i);
                continue;
            }

            Area target = tmpTree.get(i);
            target.users = DaoManager.getUsrDao().queryBuilder().where(UsrDao.Properties.Pid.eq(target.getId())).list();

            // Stops at the first previous area with the same id and removes it from consultAreas,
            // so each previous area feeds at most one new one and later searches scan a shorter
            // list.
            for (int j = 0; j < consultAreas.size(); j++) {
                Area ref = (Area) consultAreas.get(j);
                if (target.getId().equals(ref.getId())) {
                    target.expand = ref.expand;

                    for (Usr mainUsr : target.users) {
                        for (Usr viceUsr : ref.users) {
                            if (mainUsr.getId().equals(viceUsr.getId())) {
                                mainUsr.selected = viceUsr.selected;
                                if (mainUsr.selected) {
                                    selectedUsers.add(mainUsr);
                                }
                                break;
                            }
                        }
                    }
                    consultAreas.remove(j);
                    break;
                }
            }
        }

        List<Area> tmpAreaTree = new ArrayList<>();
        for (Area tmpArea : tmpTree) { //查找子区域
            tmpArea.children = new ArrayList<>();
            for (Area tmpSubArea : tmpTree) {
                if (tmpArea.getId().equalsIgnoreCase(tmpSubArea.getParent())) {
                    tmpArea.children.add(tmpSubArea);
                }
            }
            if (StringUtils.isEmpty(tmpArea.getParent())) {
                tmpAreaTree.add(tmpArea);
                total += tmpArea.getSelectedSize();
            }
        }
        return Pair.create(tmpAreaTree, total);
    }
}
