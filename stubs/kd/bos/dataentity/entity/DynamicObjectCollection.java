// Stand-in for the platform's DynamicObjectCollection (kd.bos), which no registry serves: the rows of an entry, or flat query rows.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    /** Adds an empty row and returns it. */
    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject();
        add(row);
        return row;
    }
}
