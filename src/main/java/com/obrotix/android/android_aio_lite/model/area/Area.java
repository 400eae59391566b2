/*
 * Models one node of an XStream-mapped area tree: the name, id and parent attributes come from an
 * "area" element, and each node holds child areas plus its own users. Selection lives only on
 * Usr.selected. The counting methods recurse over children and compare "selected" with "terminal"
 * (all users) to get a none/all/partial state, which getIconId and isSelected turn into an icon or
 * flag. selectAll and clickBy change users and then call notifyChange, so data-bound views redraw
 * both the user rows and the area.
 */
package com.obrotix.android.android_aio_lite.model.area;

import androidx.databinding.BaseObservable;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.codec2.ListUtils;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("area")
public class Area extends BaseObservable {
    @XStreamAsAttribute
    private String name;
    @XStreamAsAttribute
    private String id;
    @XStreamAsAttribute
    private String parent;

    /**
     * Long key kept apart from the string id attribute; it is set only through the four-argument
     * constructor or set_id.
     */
    private Long _id;

    public List<Area> children = new ArrayList<>();
    public List<Usr> users;
    public boolean expand;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Counts selected users across the whole subtree: each child's count plus this node's own
     * selected users. A null users list adds nothing.
     */
    public int getSelectedSize() {
        int size = 0;
        if (!ListUtils.isEmpty(children)) {
            for (Area area : children) {
                size += area.getSelectedSize();
            }
        }
        if (users != null) {
            for (Usr usr : users) {
                if (usr.selected) {
                    size++;
                }
            }
        }
        return size;
    }

    /**
     * Counts every user in the subtree, selected or not. Unlike getSelectedSize, children is
     * iterated without an emptiness check, so it must be non-null.
     */
    public int getTerminalSize() {
        int size = 0;
        for (Area area : children) {
            size += area.getTerminalSize();
        }
        return size + ListUtils.size(users);
    }

    /**
     * Example: own users A (selected) and B, plus one child with three unselected users, gives
     * selected 1 and terminal 5, so the partial icon is chosen. An area with no users anywhere
     * gets the unselected icon.
     */
    public int getIconId() {
        // nothing selected
        if (getSelectedSize() == 0) {
            return R.drawable.icon_unselected;
        }

        // everything selected
        if (getTerminalSize() == getSelectedSize()) {
            return R.drawable.icon_selected;
        }

        // partially selected
        return R.drawable.icon_selected_non_all;
    }

    public List<Usr> getSelectedUser() {
        List<Usr> ret = new ArrayList<>();
        for (Area area : children) {
            ret.addAll(area.getSelectedUser());
        }
        if (this.users != null) {
            for (Usr usr : this.users) {
                if (usr.selected) {
                    ret.add(usr);
                }
            }
        }
        return ret;
    }

    /**
     * Follows the same rule as getIconId's "everything selected" case, so a subtree with no users
     * is never reported as selected.
     */
    public boolean isSelected() {
        if (getSelectedSize() == 0) {
            return false;
        }

        return getTerminalSize() == getSelectedSize();
    }

    /**
     * Children are updated first and this node is notified last, so by then its icon and counts
     * reflect every changed user.
     */
    public void selectAll(boolean toCheck) {
        for (Area ch : children) {
            ch.selectAll(toCheck);
        }
        if (this.users != null) {
            for (Usr usr : this.users) {
                usr.selected = toCheck;
                usr.notifyChange();
            }
        }

        this.notifyChange();
    }

    public String getParent() {
        return this.parent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * position indexes only this node's own users, not users in child areas. users must be
     * non-null and position in range. Both the user and the area are notified because toggling one
     * user can change the area's icon.
     */
    public void clickBy(int position) {
        Usr usr = this.users.get(position);
        usr.selected = !usr.selected;
        usr.notifyChange();

        this.notifyChange();
    }

    public Area() {
    }

    public Area(Long _id, String name, String id, String parent) {
        this._id = _id;
        this.name = name;
        this.id = id;
        this.parent = parent;
    }

    @Override
    public String toString() {
        return "Area{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", parent='" + parent + '\'' +
                '}';
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
