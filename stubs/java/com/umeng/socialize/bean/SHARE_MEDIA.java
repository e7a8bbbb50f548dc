package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share library: only the members this app calls, written from its calls.
 * The platforms the share panel offers, with the names it shows.
 */
public enum SHARE_MEDIA {
    QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}
