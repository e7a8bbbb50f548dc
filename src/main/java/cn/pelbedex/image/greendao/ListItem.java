package cn.pelbedex.image.greendao;

/**
 * Entity registered in DaoSession for ListItemDao. Nothing reads it but its key.
 */
public class ListItem {

    private Long id;

    public ListItem() {
    }

    public ListItem(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
