package cn.pelbedex.image.greendao;

/**
 * Entity registered in DaoSession for WorksTitleDao. Nothing reads it but its key.
 */
public class WorksTitle {

    private Long id;

    public WorksTitle() {
    }

    public WorksTitle(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
