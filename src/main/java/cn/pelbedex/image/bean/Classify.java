package cn.pelbedex.image.bean;

import java.io.Serializable;

/**
 * A works category. Passed to WorksListFragment in its arguments, hence Serializable.
 */
public class Classify implements Serializable {

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
