package cn.pelbedex.image.greendao;

/**
 * Entity registered in DaoSession for HomeHotDao and the element type of HomeBean's hot list.
 * Holds what HomeFragmentHotAdapter shows: title, picture and the sign-up counts.
 */
public class HomeHot {

    /**
     * All fields are boxed and may be null.
     */
    private Long id;
    private String title;
    private String pic;
    private Integer current;
    private Integer total;

    public HomeHot() {
    }

    public HomeHot(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order; the DAO's readEntity builds entities with it.
     */
    public HomeHot(Long id, String title, String pic, Integer current, Integer total) {
        this.id = id;
        this.title = title;
        this.pic = pic;
        this.current = current;
        this.total = total;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getCurrent() {
        return current;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
