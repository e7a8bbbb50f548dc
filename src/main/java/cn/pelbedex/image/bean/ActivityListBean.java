/*
 * Holds an int errno, a String err and a list of nested RsmBean records, each with three String
 * fields, all set and read through plain accessors that do no checking.
 */
package cn.pelbedex.image.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityListBean implements Serializable {

    /**
     * None of these fields has an initializer, so errno starts at 0, and err and rsm stay null
     * until their setters run.
     */
    private int errno;
    private String err;
    private List<RsmBean> rsm;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * bean.
     */
    public List<RsmBean> getRsm() {
        return rsm;
    }

    public void setRsm(List<RsmBean> rsm) {
        this.rsm = rsm;
    }

    /**
     * Being static, an RsmBean can be created without an enclosing ActivityListBean, and its three
     * fields stay null until set.
     */
    public static class RsmBean {

        private String activityid;
        private String activitysubject;
        private String documentchannelid;

        public String getActivityid() {
            return activityid;
        }

        public void setActivityid(String activityid) {
            this.activityid = activityid;
        }

        public String getActivitysubject() {
            return activitysubject;
        }

        public void setActivitysubject(String activitysubject) {
            this.activitysubject = activitysubject;
        }

        public String getDocumentchannelid() {
            return documentchannelid;
        }

        public void setDocumentchannelid(String documentchannelid) {
            this.documentchannelid = documentchannelid;
        }
    }
}
